/*
 * Draws small text badges, each a rounded Material3 Card holding an optional leading icon and a
 * line of text, and offers ready-made color variants of it. Badge does all the drawing. The other
 * public composables only choose colors, text style, padding and corner radius, then call it.
 * DefaultBadge and the StatusBadge-based variants read tokens from the ThemeService's currentTheme
 * flow. AccentBadge, EmphasisBadge, SubtleBadge, AdvisoryBadge and OutlinedBadge instead read the
 * LocalColors, AlaskaLocalTypography and LocalBadgeComponent composition locals. All variants take
 * their padding from LocalBadgeComponent, so a provider for it must be present above any badge.
 */
package com.ixleto.android.ui.theme.components.badge

import androidx.annotation.DrawableRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.ixleto.android.R
import com.ixleto.android.theme.ThemeService
import com.ixleto.android.theme.applyTypography
import com.ixleto.android.theme.models.BasicTokens
import com.ixleto.android.ui.theme.colors.LocalColors
import com.ixleto.android.ui.theme.colors.data.ColorTokenIdentifier
import com.ixleto.android.ui.theme.colors.extensions.toColor
import com.ixleto.android.ui.theme.components.LocalBadgeComponent
import com.ixleto.android.ui.theme.typography.AlaskaLocalTypography
import org.koin.compose.koinInject

/**
 * Base renderer used by every variant here. Colors, text style and padding come in through
 * badgeTextProperties and containerColor, so this function reads no theme for those. It does read
 * LocalBadgeComponent for elevation and for the icon gap.
 */
@Composable
fun Badge(
    modifier: Modifier = Modifier,
    text: String,
    badgeTextProperties: BadgeTextProperties,
    containerColor: Color,
    borderRadius: Dp? = null,
    border: BorderStroke? = null,
    @DrawableRes icon: Int? = null,
) {
    val colors = CardDefaults.cardColors(
        containerColor = containerColor,
    )
    // A null borderRadius falls back to 0.dp, which gives square corners rather than the Card's
    // default shape.
    val borderShape = borderRadius ?: 0.dp
    val shape = RoundedCornerShape(borderShape)

    // When border is null, the Card draws no stroke. OutlinedBadge is the only variant here that
    // passes one.
    Card(
        modifier = modifier,
        shape = shape,
        colors = colors,
        elevation = CardDefaults.cardElevation(
            defaultElevation = LocalBadgeComponent.current.dsAuroBadgeStatusElevationDefaultDefault,
        ),
        border = border,
    ) {
        // The padding comes from badgeTextProperties, so each variant sets the inner spacing
        // between the card edge and the content.
        Box(
            modifier = Modifier
                .wrapContentHeight()
                .padding(horizontal = badgeTextProperties.textHorizontalPadding, vertical = badgeTextProperties.textVerticalPadding),
            contentAlignment = Alignment.Center,
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The icon is added only when a drawable id is given. Every icon gets the same
                // content description string resource, whatever the badge text says.
                if (icon != null) {
                    Icon(
                        painter = painterResource(icon),
                        stringResource(R.string.flight_status),
                        modifier = Modifier.padding(end = LocalBadgeComponent.current.dsAuroBadgePaddingGapDefaultDefault),
                        tint = badgeTextProperties.textColor,
                    )
                }
                // The caller's text style is copied here and two settings are overridden.
                // includeFontPadding is set on. The line height is aligned to the bottom and
                // trimmed on both ends, so these settings apply to every badge whatever style it
                // passes in.
                Text(
                    text = text,
                    color = badgeTextProperties.textColor,
                    style = badgeTextProperties.textStyle.copy(
                        platformStyle = PlatformTextStyle(
                            includeFontPadding = true,
                        ),
                        lineHeightStyle = LineHeightStyle(
                            alignment = LineHeightStyle.Alignment.Bottom,
                            trim = LineHeightStyle.Trim.Both,
                        ),
                    ),
                )
            }
        }
    }
}

/**
 * Neutral badge that uses the theme's standard text color on the neutralSubtle surface color. It
 * has the same padding and radius tokens as the status variants.
 */
@Composable
fun DefaultBadge(
    modifier: Modifier = Modifier,
    text: String,
    @DrawableRes icon: Int? = null,
    service: ThemeService = koinInject(),
) {
    // collectAsState subscribes to the theme flow, so each new theme emission recomposes the badge
    // with fresh tokens.
    val theme = service.currentTheme.collectAsState()
    val color = theme.value.basicTokens.color
    val typography = theme.value.basicTokens.typography

    val contentColor = color.textAndIcon.standard
    // The Medium-weight base style and the theme's bodySm token are both handed to
    // applyTypography, which builds the text style. StatusBadge builds the same style the same
    // way.
    val contentTextStyle = applyTypography(
        TextStyle(fontWeight = FontWeight.Medium),
        typography.bodySm,
    )
    // The arguments are passed by position, so their order must match the BadgeTextProperties
    // constructor: text color, text style, horizontal padding, vertical padding.
    val badgeTextProperties = BadgeTextProperties(
        contentColor,
        contentTextStyle,
        LocalBadgeComponent.current.dsAuroBadgeStatusPaddingHorizontalDefaultDefault,
        LocalBadgeComponent.current.dsAuroBadgeStatusPaddingVerticalDefaultDefault,
    )
    // This is a positional call in Badge's parameter order: modifier, text, properties, container
    // color, radius, border, icon. The null fills the border slot, so no outline is drawn.
    Badge(modifier, text, badgeTextProperties, color.surface.neutralSubtle, LocalBadgeComponent.current.dsAuroBadgeStatusSizeBorderRadiusDefaultDefault, null, icon)
}

// Badge whose text and container colors are picked from the current theme's color tokens.
@Composable
private fun StatusBadge(
    modifier: Modifier = Modifier,
    text: String,
    @DrawableRes icon: Int? = null,
    service: ThemeService = koinInject(),
    textColorOf: (BasicTokens.ColorTokens) -> Color = {
        it.textAndIcon.standard
    },
    containerColorOf: (BasicTokens.ColorTokens) -> Color,
) {
    // The selector lambdas below run against the current color tokens on each recomposition, so a
    // theme change updates both colors.
    val theme = service.currentTheme.collectAsState()
    val color = theme.value.basicTokens.color
    val typography = theme.value.basicTokens.typography

    // When the caller gives no textColorOf, the default lambda picks textAndIcon.standard.
    val contentColor = textColorOf(color)
    val contentTextStyle = applyTypography(
        TextStyle(fontWeight = FontWeight.Medium),
        typography.bodySm,
    )
    val badgeTextProperties = BadgeTextProperties(
        contentColor,
        contentTextStyle,
        LocalBadgeComponent.current.dsAuroBadgeStatusPaddingHorizontalDefaultDefault,
        LocalBadgeComponent.current.dsAuroBadgeStatusPaddingVerticalDefaultDefault,
    )
    // There is no default for containerColorOf, so every caller must choose the background token.
    val containerColor = containerColorOf(color)
    Badge(modifier, text, badgeTextProperties, containerColor, LocalBadgeComponent.current.dsAuroBadgeStatusSizeBorderRadiusDefaultDefault, null, icon)
}

@Composable
fun ErrorBadge(
    modifier: Modifier = Modifier,
    text: String,
    @DrawableRes icon: Int? = null,
    service: ThemeService = koinInject(),
) {
    // Inverse text on the error status color.
    StatusBadge(
        modifier,
        text,
        icon,
        service,
        textColorOf = { it.textAndIcon.inverse },
        containerColorOf = { it.status.error },
    )
}

@Composable
fun StandardBadge(
    modifier: Modifier = Modifier,
    text: String,
    @DrawableRes icon: Int? = null,
    service: ThemeService = koinInject(),
) {
    // Omits textColorOf, so the text uses the standard color on the status.standard background.
    StatusBadge(
        modifier = modifier,
        text = text,
        icon = icon,
        service = service,
        containerColorOf = { it.status.standard },
    )
}

@Composable
fun SuccessBadge(
    modifier: Modifier = Modifier,
    text: String,
    @DrawableRes icon: Int? = null,
    service: ThemeService = koinInject(),
) {
    // Inverse text on the success status color.
    StatusBadge(
        modifier,
        text,
        icon,
        service,
        textColorOf = { it.textAndIcon.inverse },
        containerColorOf = { it.status.success },
    )
}

@Composable
fun SuccessSubtleBadge(
    modifier: Modifier = Modifier,
    text: String,
    @DrawableRes icon: Int? = null,
    service: ThemeService = koinInject(),
) {
    // Unlike SuccessBadge, this keeps the default standard text color, here on the successSubtle
    // background.
    StatusBadge(
        modifier = modifier,
        text = text,
        icon = icon,
        service = service,
        containerColorOf = { it.status.successSubtle },
    )
}

@Composable
fun WarningBadge(
    modifier: Modifier = Modifier,
    text: String,
    @DrawableRes icon: Int? = null,
    service: ThemeService = koinInject(),
) {
    // Keeps the default standard text color on the warning background.
    StatusBadge(
        modifier = modifier,
        text = text,
        icon = icon,
        service = service,
        containerColorOf = { it.status.warning },
    )
}

@Composable
fun AccentBadge(
    modifier: Modifier = Modifier,
    text: String,
    @DrawableRes icon: Int? = null,
) {
    // This function uses no ThemeService. Its colors and type come from the composition locals, so
    // they follow whatever providers wrap the call site. textColor and textStyle are named but the
    // padding arguments are positional. Kotlin accepts this only while those two named arguments
    // sit in the first two constructor slots.
    Badge(
        modifier = modifier,
        text = text,
        badgeTextProperties = BadgeTextProperties(
            textColor = LocalColors.current.toColor(ColorTokenIdentifier.dsAuroBadgeTextAccentDefault),
            textStyle = AlaskaLocalTypography.current.textBodySmEmphasis,
            LocalBadgeComponent.current.dsAuroBadgeStatusPaddingHorizontalDefaultDefault,
            LocalBadgeComponent.current.dsAuroBadgeStatusPaddingVerticalDefaultDefault,
        ),
        containerColor = LocalColors.current.toColor(ColorTokenIdentifier.dsAuroBadgeContainerAccentDefault),
        borderRadius = LocalBadgeComponent.current.dsAuroBadgeStatusSizeBorderRadiusDefaultDefault,
        icon = icon,
    )
}

@Composable
fun EmphasisBadge(
    modifier: Modifier = Modifier,
    text: String,
    @DrawableRes icon: Int? = null,
) {
    // This has the same structure as AccentBadge and changes only the emphasis text and container
    // color tokens.
    Badge(
        modifier = modifier,
        text = text,
        badgeTextProperties = BadgeTextProperties(
            textColor = LocalColors.current.toColor(ColorTokenIdentifier.dsAuroBadgeTextEmphasisDefault),
            textStyle = AlaskaLocalTypography.current.textBodySmEmphasis,
            LocalBadgeComponent.current.dsAuroBadgeStatusPaddingHorizontalDefaultDefault,
            LocalBadgeComponent.current.dsAuroBadgeStatusPaddingVerticalDefaultDefault,
        ),
        containerColor = LocalColors.current.toColor(ColorTokenIdentifier.dsAuroBadgeContainerEmphasisDefault),
        borderRadius = LocalBadgeComponent.current.dsAuroBadgeStatusSizeBorderRadiusDefaultDefault,
        icon = icon,
    )
}

@Composable
fun SubtleBadge(
    modifier: Modifier = Modifier,
    text: String,
    @DrawableRes icon: Int? = null,
) {
    // This has the same structure as AccentBadge and uses the subtle text and container color
    // tokens.
    Badge(
        modifier = modifier,
        text = text,
        badgeTextProperties = BadgeTextProperties(
            textColor = LocalColors.current.toColor(ColorTokenIdentifier.dsAuroBadgeTextSubtleDefault),
            textStyle = AlaskaLocalTypography.current.textBodySmEmphasis,
            LocalBadgeComponent.current.dsAuroBadgeStatusPaddingHorizontalDefaultDefault,
            LocalBadgeComponent.current.dsAuroBadgeStatusPaddingVerticalDefaultDefault,
        ),
        containerColor = LocalColors.current.toColor(ColorTokenIdentifier.dsAuroBadgeContainerSubtleDefault),
        borderRadius = LocalBadgeComponent.current.dsAuroBadgeStatusSizeBorderRadiusDefaultDefault,
        icon = icon,
    )
}

@Composable
fun InfoBadge(
    modifier: Modifier = Modifier,
    text: String,
    @DrawableRes icon: Int? = null,
    service: ThemeService = koinInject(),
) {
    // Inverse text on the info status color.
    StatusBadge(
        modifier = modifier,
        text = text,
        icon = icon,
        service = service,
        textColorOf = { it.textAndIcon.inverse },
        containerColorOf = { it.status.info },
    )
}

@Composable
fun AdvisoryBadge(
    modifier: Modifier = Modifier,
    text: String,
    @DrawableRes icon: Int? = null,
) {
    // This pairs the secondary text token with the advisory container token. The other
    // composition-local variants use matching text and container token names.
    Badge(
        modifier = modifier,
        text = text,
        badgeTextProperties = BadgeTextProperties(
            textColor = LocalColors.current.toColor(ColorTokenIdentifier.dsAuroBadgeTextSecondaryDefault),
            textStyle = AlaskaLocalTypography.current.textBodySmEmphasis,
            LocalBadgeComponent.current.dsAuroBadgeStatusPaddingHorizontalDefaultDefault,
            LocalBadgeComponent.current.dsAuroBadgeStatusPaddingVerticalDefaultDefault,
        ),
        containerColor = LocalColors.current.toColor(ColorTokenIdentifier.dsAuroBadgeContainerAdvisoryDefault),
        borderRadius = LocalBadgeComponent.current.dsAuroBadgeStatusSizeBorderRadiusDefaultDefault,
        icon = icon,
    )
}

@Composable
fun OutlinedBadge(
    modifier: Modifier = Modifier,
    text: String,
    @DrawableRes icon: Int? = null,
) {
    // This is the only variant that passes a border. Both the stroke thickness and its color come
    // from badge tokens, and the container uses its own outlined color token.
    Badge(
        modifier = modifier,
        text = text,
        badgeTextProperties = BadgeTextProperties(
            textColor = LocalColors.current.toColor(ColorTokenIdentifier.dsAuroBadgeTextTertiaryDefault),
            textStyle = AlaskaLocalTypography.current.textBodySmEmphasis,
            LocalBadgeComponent.current.dsAuroBadgeStatusPaddingHorizontalDefaultDefault,
            LocalBadgeComponent.current.dsAuroBadgeStatusPaddingVerticalDefaultDefault,
        ),
        containerColor = LocalColors.current.toColor(ColorTokenIdentifier.dsAuroBadgeContainerOutlinedDefault),
        borderRadius = LocalBadgeComponent.current.dsAuroBadgeStatusSizeBorderRadiusDefaultDefault,
        border = BorderStroke(
            LocalBadgeComponent.current.dsAuroBadgeSizeBorderThickness,
            LocalColors.current.toColor(ColorTokenIdentifier.dsAuroBadgeContainerOutlinedBorderDefault),
        ),
        icon = icon,
    )
}
