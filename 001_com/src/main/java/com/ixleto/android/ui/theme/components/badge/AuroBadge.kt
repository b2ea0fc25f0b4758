/*
 * Draws a rounded badge made of an optional tinted icon and a text label. Two enums drive the
 * styling: AuroBadgeColor picks container, text and border colors from the colors composition
 * local, and AuroBadgeSize picks paddings, gap, corner radius, icon size and text style from the
 * badge-component and typography locals. AuroBadge resolves these through getBadgeConfig and small
 * per-enum lookup functions, then lays them out in a single Row. Every lookup reads a composition
 * local, so each one is @Composable and must run where localColors, localBadgeComponent and
 * alaskaLocalTypography are provided. Only the Outlined color gets a border; the other colors rely
 * on their filled container.
 */
package com.ixleto.android.ui.theme.components.badge

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.ixleto.android.R
import com.ixleto.android.ui.theme.colors.Colors
import com.ixleto.android.ui.theme.colors.data.ColorTokenIdentifier
import com.ixleto.android.ui.theme.colors.extensions.toColor
import com.ixleto.android.ui.theme.colors.localColors
import com.ixleto.android.ui.theme.components.elements.BadgeComponent
import com.ixleto.android.ui.theme.components.localBadgeComponent
import com.ixleto.android.ui.theme.typography.AlaskaTypography
import com.ixleto.android.ui.theme.typography.alaskaLocalTypography
import com.ixleto.android.ui.theme.typography.data.Typography
import com.ixleto.android.ui.theme.typography.mapper.mapToTextStyle

/**
 * Lays out the badge from the resolved tokens. label is required and iconRes may be null; with no
 * icon only the text is emitted, and spacedBy puts no gap before it because it adds space only
 * between children that exist.
 */
@Composable
fun AuroBadge(
    @DrawableRes iconRes: Int? = null,
    label: String,
    color: AuroBadgeColor = AuroBadgeColor.Default,
    size: AuroBadgeSize = AuroBadgeSize.Default
) {
    // Gathers the size and color tokens into one object so the modifier chain below reads them
    // from one place instead of repeating the local lookups.
    val config = getBadgeConfig(color, size)
    // Held separately because the label box height below is derived from this style's line height.
    val textStyle = getTextStyle(size)

    // Modifier order matters: the border is outermost, the background fills the same rounded shape
    // inside it, and padding comes last so the colored area includes the space around the content.
    // With the preview tokens, a Default badge with an icon is 6 + 22 + 2 + text width + 6 dp
    // wide.
    Row(
        modifier = Modifier
            .getBorderModifier(color, size)
            .background(
                color = config.backgroundColor,
                shape = RoundedCornerShape(config.cornerRadius)
            )
            .padding(
                horizontal = config.horizontalPadding,
                vertical = config.verticalPadding
            ),
        horizontalArrangement = Arrangement.spacedBy(config.horizontalGap, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (iconRes != null) {
            // The icon takes the same tint as the label text, so both match for every color.
            // padding(1.dp) sits outside size(), so the icon occupies its token size plus 2 dp,
            // e.g. 20 dp drawn in a 22 dp slot for Default.
            Icon(
                painter = painterResource(id = iconRes),
                contentDescription = "Auro badge icon",
                modifier = Modifier
                    .padding(1.dp)
                    .size(getIconSize(size)),
                tint = config.textColor
            )
        }

        // caja con altura idéntica al lineHeight del texto y contenido centrado
        Box(
            modifier = Modifier.height(lineHeightToDp(textStyle)),
            contentAlignment = Alignment.Center
        ) {
            // Reads the text color through getTextColor rather than config.textColor; both come
            // from the same lookup, so changing that mapping changes the label and the icon tint
            // together.
            Text(
                text = label,
                color = color.getTextColor(),
                textAlign = TextAlign.Center,
                style = textStyle
            )
        }
    }
}

/**
 * Space between icon and label, taken per size from the badge component tokens of the current
 * composition.
 */
@Composable
private fun AuroBadgeSize.getHorizontalGap(): Dp = when (this) {
    AuroBadgeSize.Default -> localBadgeComponent.current.dsAuroBadgePaddingGapDefaultDefault
    AuroBadgeSize.Small -> localBadgeComponent.current.dsAuroBadgePaddingGapSmallDefault
    AuroBadgeSize.XSmall -> localBadgeComponent.current.dsAuroBadgePaddingGapXsmallDefault
}

/**
 * Builds AuroBadgeConfig by calling each size or color lookup in turn, so its values reflect the
 * locals provided at this point of the composition.
 */
@Composable
private fun getBadgeConfig(color: AuroBadgeColor, size: AuroBadgeSize): AuroBadgeConfig {
    return AuroBadgeConfig(
        horizontalPadding = size.getHorizontalPadding(),
        verticalPadding = size.getVerticalPadding(),
        horizontalGap = size.getHorizontalGap(),
        cornerRadius = size.getCornerRadius(),
        backgroundColor = color.getBackgroundColor(),
        borderColor = color.getBorderColor(),
        textColor = color.getTextColor(),
        textStyle = getTextStyle(size)
    )
}

/**
 * Horizontal inner padding per size. Each size lookup is a when expression over the three sizes,
 * so a new AuroBadgeSize value needs a branch here and in every sibling function to stay
 * exhaustive.
 */
@Composable
private fun AuroBadgeSize.getHorizontalPadding(): Dp = when (this) {
    AuroBadgeSize.Default -> localBadgeComponent.current.dsAuroBadgePaddingHorizontalDefaultDefault
    AuroBadgeSize.Small -> localBadgeComponent.current.dsAuroBadgePaddingHorizontalSmallDefault
    AuroBadgeSize.XSmall -> localBadgeComponent.current.dsAuroBadgePaddingHorizontalXsmallDefault
}

/**
 * Vertical inner padding per size; added on both top and bottom of the row.
 */
@Composable
private fun AuroBadgeSize.getVerticalPadding(): Dp = when (this) {
    AuroBadgeSize.Default -> localBadgeComponent.current.dsAuroBadgePaddingVerticalDefaultDefault
    AuroBadgeSize.Small -> localBadgeComponent.current.dsAuroBadgePaddingVerticalSmallDefault
    AuroBadgeSize.XSmall -> localBadgeComponent.current.dsAuroBadgePaddingVerticalXsmallDefault
}

/**
 * Corner radius per size; getBorderModifier also uses it, so the outline and the background share
 * one shape.
 */
@Composable
private fun AuroBadgeSize.getCornerRadius(): Dp = when (this) {
    AuroBadgeSize.Default -> localBadgeComponent.current.dsAuroBadgeSizeBorderRadiusDefaultDefault
    AuroBadgeSize.Small -> localBadgeComponent.current.dsAuroBadgeSizeBorderRadiusSmallDefault
    AuroBadgeSize.XSmall -> localBadgeComponent.current.dsAuroBadgeSizeBorderRadiusXsmallDefault
}

/**
 * Container fill per color, resolved from the current color token table with toColor.
 */
@Composable
private fun AuroBadgeColor.getBackgroundColor(): Color = when (this) {
    AuroBadgeColor.Default -> localColors.current.toColor(ColorTokenIdentifier.dsAuroBadgeContainerDefaultDefault)
    AuroBadgeColor.Error -> localColors.current.toColor(ColorTokenIdentifier.dsAuroBadgeContainerErrorDefault)
    AuroBadgeColor.Success -> localColors.current.toColor(ColorTokenIdentifier.dsAuroBadgeContainerSuccessDefault)
    AuroBadgeColor.Warning -> localColors.current.toColor(ColorTokenIdentifier.dsAuroBadgeContainerWarningDefault)
    AuroBadgeColor.Accent -> localColors.current.toColor(ColorTokenIdentifier.dsAuroBadgeContainerAccentDefault)
    AuroBadgeColor.Emphasis -> localColors.current.toColor(ColorTokenIdentifier.dsAuroBadgeContainerEmphasisDefault)
    AuroBadgeColor.Subtle -> localColors.current.toColor(ColorTokenIdentifier.dsAuroBadgeContainerSubtleDefault)
    AuroBadgeColor.Info -> localColors.current.toColor(ColorTokenIdentifier.dsAuroBadgeContainerInfoDefault)
    AuroBadgeColor.Advisory -> localColors.current.toColor(ColorTokenIdentifier.dsAuroBadgeContainerAdvisoryDefault)
    AuroBadgeColor.Outlined -> localColors.current.toColor(ColorTokenIdentifier.dsAuroBadgeContainerOutlinedDefault)
}

/**
 * Color used for both the label and the icon tint, per badge color.
 */
@Composable
private fun AuroBadgeColor.getTextColor(): Color = when (this) {
    AuroBadgeColor.Default -> localColors.current.toColor(ColorTokenIdentifier.dsAuroBadgeTextPrimaryDefault)
    AuroBadgeColor.Error -> localColors.current.toColor(ColorTokenIdentifier.dsAuroBadgeTextErrorDefault)
    AuroBadgeColor.Success -> localColors.current.toColor(ColorTokenIdentifier.dsAuroBadgeTextSuccessDefault)
    AuroBadgeColor.Warning -> localColors.current.toColor(ColorTokenIdentifier.dsAuroBadgeTextWarningDefault)
    AuroBadgeColor.Accent -> localColors.current.toColor(ColorTokenIdentifier.dsAuroBadgeTextAccentDefault)
    AuroBadgeColor.Emphasis -> localColors.current.toColor(ColorTokenIdentifier.dsAuroBadgeTextEmphasisDefault)
    AuroBadgeColor.Subtle -> localColors.current.toColor(ColorTokenIdentifier.dsAuroBadgeTextSubtleDefault)
    AuroBadgeColor.Info -> localColors.current.toColor(ColorTokenIdentifier.dsAuroBadgeTextInfoDefault)
    // The mapping does not follow the names: Advisory uses the secondary text token and Outlined
    // the tertiary one, so any color table must supply both of those tokens.
    AuroBadgeColor.Advisory -> localColors.current.toColor(ColorTokenIdentifier.dsAuroBadgeTextSecondaryDefault)
    AuroBadgeColor.Outlined -> localColors.current.toColor(ColorTokenIdentifier.dsAuroBadgeTextTertiaryDefault)
}

/**
 * Adds a 1 dp border only for Outlined; every other color returns the receiver unchanged, so no
 * border is drawn.
 */
@Composable
private fun Modifier.getBorderModifier(color: AuroBadgeColor, size: AuroBadgeSize): Modifier {
    // Uses the same corner radius as the background so the outline traces the filled shape
    // exactly.
    return if (color == AuroBadgeColor.Outlined) {
        this.border(
            width = 1.dp,
            color = color.getBorderColor(),
            shape = RoundedCornerShape(size.getCornerRadius())
        )
    } else {
        this
    }
}

/**
 * For Outlined the color comes from the general primary border token, not a badge-specific one;
 * every other color gets Transparent, which is what AuroBadgeConfig.borderColor holds for them.
 */
@Composable
private fun AuroBadgeColor.getBorderColor(): Color = if (this == AuroBadgeColor.Outlined) {
    localColors.current.toColor(ColorTokenIdentifier.dsBorderPrimaryDefault)
} else {
    Color.Transparent
}

/**
 * Picks the emphasis body style one step smaller for each smaller size: Sm for Default, Xs for
 * Small and 2xs for XSmall.
 */
@Composable
private fun getTextStyle(size: AuroBadgeSize): TextStyle {
    val typography = alaskaLocalTypography.current

    return when (size) {
        AuroBadgeSize.Default -> typography.textBodySmEmphasis
        AuroBadgeSize.Small -> typography.textBodyXsEmphasis
        AuroBadgeSize.XSmall -> typography.textBody2xsEmphasis
    }
}

/**
 * Icon edge length per size; with the preview tokens this is 20, 16 and 12 dp for Default, Small
 * and XSmall.
 */
@Composable
private fun getIconSize(size: AuroBadgeSize): Dp {
    return when (size) {
        AuroBadgeSize.Default -> localBadgeComponent.current.dsAuroBadgeSizeIconDefaultDefault
        AuroBadgeSize.Small -> localBadgeComponent.current.dsAuroBadgeSizeIconSmallDefault
        AuroBadgeSize.XSmall -> localBadgeComponent.current.dsAuroBadgeSizeIconXsmallDefault
    }
}

/**
 * Converts the style's line height to dp with the current density so the label box is exactly one
 * text line tall. The conversion expects an sp line height; at a font scale of 1, an 18 sp line
 * height gives an 18 dp box.
 */
@Composable
private fun lineHeightToDp(style: TextStyle): Dp {
    val density = LocalDensity.current
    return with(density) { style.lineHeight.toDp() }
}


/**
 * Builds the three theme locals by hand so the badge renders in a preview without the app theme.
 */
@Preview
@Composable
fun AuroBadgePreview() {
    // Typography records are turned into text styles with mapToTextStyle below. The three records
    // share a name and differ only in size, line height, line-height percentage and tracking.
    val body2XSmallEmphasisResponse = Typography(
        name = "Body 2XSmall Emphasis",
        fontFamily = "AS Circular",
        weight = "Book",
        weightId = 450,
        size = 10,
        lineHeight = 14,
        lineHeightPercentage = 140,
        tracking = .1
    )

    val badgeLabelSmallResponse = Typography(
        name = "Body 2XSmall Emphasis",
        fontFamily = "AS Circular",
        weight = "Book",
        weightId = 450,
        size = 12,
        lineHeight = 18,
        lineHeightPercentage = 165,
        tracking = .1
    )

    val badgeLabelDefaultResponse = Typography(
        name = "Body 2XSmall Emphasis",
        fontFamily = "AS Circular",
        weight = "Book",
        weightId = 450,
        size = 12,
        lineHeight = 18,
        lineHeightPercentage = 150,
        tracking = .0
    )

    // Only three typography slots are set. Default badges read textBodySmEmphasis (the size-12,
    // line-height-18 record), Small badges read textBodyXsEmphasis (the size-10, line-height-14
    // record), and XSmall reads textBody2xsEmphasis, which this call leaves to AlaskaTypography's
    // own default. The color table covers every container and text token the lookups read, plus
    // dsBorderPrimaryDefault for the Outlined border. In BadgeComponent all padding, gap and
    // radius tokens are equal across sizes, so sizes differ only in icon size and text style.
    CompositionLocalProvider(
        alaskaLocalTypography provides AlaskaTypography(
            textBodySm = badgeLabelDefaultResponse.mapToTextStyle(),
            textBodySmEmphasis = badgeLabelSmallResponse.mapToTextStyle(),
            textBodyXsEmphasis = body2XSmallEmphasisResponse.mapToTextStyle()
        ),
        localColors provides Colors(
            hashMapOf(
                ColorTokenIdentifier.dsBorderPrimaryDefault to Color(0xFF2E2E2E),
                ColorTokenIdentifier.dsBorderPrimaryInverse to Color(0xFFFFFFFF),
                ColorTokenIdentifier.dsAuroBadgeTextTertiaryDefault to Color(0xFF2E2E2E),
                ColorTokenIdentifier.dsAuroBadgeContainerDefaultDefault to Color(0xFF3EE7F1),
                ColorTokenIdentifier.dsAuroBadgeContainerErrorDefault to Color(0xFFFF6861),
                ColorTokenIdentifier.dsAuroBadgeContainerSuccessDefault to Color(0xFFB4F6A3),
                ColorTokenIdentifier.dsAuroBadgeContainerWarningDefault to Color(0xFFF2C153),
                ColorTokenIdentifier.dsAuroBadgeContainerAccentDefault to Color(0xFF68DDBE),
                ColorTokenIdentifier.dsAuroBadgeContainerEmphasisDefault to Color(0xFF00446A),
                ColorTokenIdentifier.dsAuroBadgeContainerSubtleDefault to Color(0xFFA3ECF0),
                ColorTokenIdentifier.dsAuroBadgeContainerInfoDefault to Color(0xFFF2FCFA),
                ColorTokenIdentifier.dsAuroBadgeContainerAdvisoryDefault to Color(0xFFFEF8E9),
                ColorTokenIdentifier.dsAuroBadgeContainerOutlinedDefault to Color(0xFFFFFFFF),
                ColorTokenIdentifier.dsAuroBadgeTextPrimaryDefault to Color(0xFF2E2E2E),
                ColorTokenIdentifier.dsAuroBadgeTextErrorDefault to Color(0xFF2E2E2E),
                ColorTokenIdentifier.dsAuroBadgeTextSuccessDefault to Color(0xFF2E2E2E),
                ColorTokenIdentifier.dsAuroBadgeTextWarningDefault to Color(0xFF2E2E2E),
                ColorTokenIdentifier.dsAuroBadgeTextAccentDefault to Color(0xFF2E2E2E),
                ColorTokenIdentifier.dsAuroBadgeTextEmphasisDefault to Color(0xFFFFFFFF),
                ColorTokenIdentifier.dsAuroBadgeTextSubtleDefault to Color(0xFF2E2E2E),
                ColorTokenIdentifier.dsAuroBadgeTextInfoDefault to Color(0xFF2E2E2E),
                ColorTokenIdentifier.dsAuroBadgeTextSecondaryDefault to Color(0xFF2E2E2E),
                ColorTokenIdentifier.dsAuroBadgeTextTertiaryDefault to Color(0xFF2E2E2E)
            )
        ),
        localBadgeComponent provides BadgeComponent(
            dsAuroBadgePaddingHorizontalDefaultDefault = 6.dp,
            dsAuroBadgePaddingHorizontalSmallDefault = 6.dp,
            dsAuroBadgePaddingHorizontalXsmallDefault = 6.dp,
            dsAuroBadgePaddingVerticalDefaultDefault = 2.dp,
            dsAuroBadgePaddingVerticalSmallDefault = 2.dp,
            dsAuroBadgePaddingVerticalXsmallDefault = 2.dp,
            dsAuroBadgePaddingGapDefaultDefault = 2.dp,
            dsAuroBadgePaddingGapSmallDefault = 2.dp,
            dsAuroBadgePaddingGapXsmallDefault = 2.dp,
            dsAuroBadgeSizeBorderRadiusDefaultDefault = 4.dp,
            dsAuroBadgeSizeBorderRadiusSmallDefault = 4.dp,
            dsAuroBadgeSizeBorderRadiusXsmallDefault = 4.dp,
            dsAuroBadgeSizeIconDefaultDefault = 20.dp,
            dsAuroBadgeSizeIconSmallDefault = 16.dp,
            dsAuroBadgeSizeIconXsmallDefault = 12.dp
        )
    ) {
        // Rows of badges 8 dp apart: first all ten colors at Default size, then the three sizes,
        // then mixed size and color pairs, and last two badges with an icon.
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // Variaciones de color con tamaño por defecto
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            AuroBadge(label = "Default", color = AuroBadgeColor.Default, size = AuroBadgeSize.Default)
            AuroBadge(label = "Accent", color = AuroBadgeColor.Accent, size = AuroBadgeSize.Default)
            AuroBadge(label = "Emphasis", color = AuroBadgeColor.Emphasis, size = AuroBadgeSize.Default)
            AuroBadge(label = "Error", color = AuroBadgeColor.Error, size = AuroBadgeSize.Default)
            AuroBadge(label = "Subtle", color = AuroBadgeColor.Subtle, size = AuroBadgeSize.Default)
        }

        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            AuroBadge(label = "Success", color = AuroBadgeColor.Success, size = AuroBadgeSize.Default)
            AuroBadge(label = "Warning", color = AuroBadgeColor.Warning, size = AuroBadgeSize.Default)
            AuroBadge(label = "Info", color = AuroBadgeColor.Info, size = AuroBadgeSize.Default)
            AuroBadge(label = "Advisory", color = AuroBadgeColor.Advisory, size = AuroBadgeSize.Default)
            AuroBadge(label = "Outlined", color = AuroBadgeColor.Outlined, size = AuroBadgeSize.Default)
        }

        // Tamaños XSmall y Small con color por defecto
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Same color across the three sizes; because the preview's padding tokens are equal
            // for every size, any height difference here comes from the text style alone.
            AuroBadge(label = "XSmall", color = AuroBadgeColor.Default, size = AuroBadgeSize.XSmall)
            AuroBadge(label = "Small", color = AuroBadgeColor.Default, size = AuroBadgeSize.Small)
            AuroBadge(label = "Default", color = AuroBadgeColor.Default, size = AuroBadgeSize.Default)
        }

        // Tamaños XSmall y Small con cada color
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // XSmall with several colors; the container and text colors change while the XSmall
            // size tokens stay fixed.
            AuroBadge(label = "XS Default", color = AuroBadgeColor.Default, size = AuroBadgeSize.XSmall)
            AuroBadge(label = "XS Error", color = AuroBadgeColor.Error, size = AuroBadgeSize.XSmall)
            AuroBadge(label = "XS Success", color = AuroBadgeColor.Success, size = AuroBadgeSize.XSmall)
        }

        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Small with further colors, including Emphasis, whose preview text token differs from
            // the other text tokens.
            AuroBadge(label = "S Warning", color = AuroBadgeColor.Warning, size = AuroBadgeSize.Small)
            AuroBadge(label = "S Accent", color = AuroBadgeColor.Accent, size = AuroBadgeSize.Small)
            AuroBadge(label = "S Emphasis", color = AuroBadgeColor.Emphasis, size = AuroBadgeSize.Small)
        }

        // Combinaciones de tamaño y color - Row 1
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Mixed pairs place different sizes side by side, and the row's CenterVertically
            // alignment centers the shorter badges against the tallest one.
            AuroBadge(label = "XS Error", color = AuroBadgeColor.Error, size = AuroBadgeSize.XSmall)
            AuroBadge(label = "S Subtle", color = AuroBadgeColor.Subtle, size = AuroBadgeSize.Small)
            AuroBadge(label = "Default", color = AuroBadgeColor.Accent, size = AuroBadgeSize.Default)
        }

        // Combinaciones de tamaño y color - Row 2
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            AuroBadge(label = "Default", color = AuroBadgeColor.Emphasis, size = AuroBadgeSize.Default)
            AuroBadge(label = "Default", color = AuroBadgeColor.Default, size = AuroBadgeSize.Default)
            AuroBadge(label = "XS Info", color = AuroBadgeColor.Info, size = AuroBadgeSize.XSmall)
        }

        // Combinaciones de tamaño y color - Row 3
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            AuroBadge(label = "S Success", color = AuroBadgeColor.Success, size = AuroBadgeSize.Small)
            AuroBadge(label = "S Advisory", color = AuroBadgeColor.Advisory, size = AuroBadgeSize.Small)
            AuroBadge(label = "Default", color = AuroBadgeColor.Outlined, size = AuroBadgeSize.Default)
        }

        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With an icon, the row height is the larger of the 22 dp icon slot and the label box,
            // plus 2 dp of vertical padding on each side; with an 18 dp label box that gives 22 +
            // 4 = 26 dp.
            AuroBadge(
                iconRes = R.drawable.ic_flight,
                label = "Default",
                color = AuroBadgeColor.Emphasis,
                size = AuroBadgeSize.Default
            )

            // Small icon is 16 dp in an 18 dp slot. Small's preview style has line height 14, so
            // if that maps to 14 sp the icon slot sets the height, giving 18 + 4 = 22 dp.
            AuroBadge(
                iconRes = R.drawable.ic_flight,
                label = "S Advisory",
                color = AuroBadgeColor.Advisory,
                size = AuroBadgeSize.Small
            )
        }
        }
    }
}
