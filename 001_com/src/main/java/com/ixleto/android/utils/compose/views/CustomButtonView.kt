/*
 * Renders a themed Material button from a CustomButtonConfig, both inside Compose and, through
 * setCustomButtonView, inside a classic ComposeView. CustomButtonView reads the current AppTheme
 * from the injected ThemeService. It asks getThemedButtonColors for a border, content and
 * background colour triple chosen by button type, and lets each colour resource id in the config
 * replace its own slot. It then sizes the icons by screen size, writes a text style back into the
 * config, and lays out an optional leading icon, the text and an optional trailing icon inside the
 * button. The preview functions render each of the three types with light, dark, disabled and
 * custom-colour configs.
 */
package com.ixleto.android.utils.compose.views

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.ixleto.android.R
import com.ixleto.android.theme.ThemeService
import com.ixleto.android.theme.applyTypography
import com.ixleto.android.theme.models.AppTheme
import com.ixleto.android.utils.ScreenSizeUtil
import com.ixleto.android.utils.compose.config.CustomButtonConfig
import com.ixleto.android.utils.compose.config.CustomButtonMode
import com.ixleto.android.utils.compose.config.CustomButtonType
import com.ixleto.android.utils.compose.resource.Dimensions
import org.koin.compose.koinInject

/**
 * Bridges view-based layouts to the composable. setContent replaces whatever the ComposeView
 * showed before, so calling this again on the same view swaps in the new config and click handler
 * rather than adding a second button.
 */
fun setCustomButtonView(
    composeView: ComposeView,
    buttonConfig: CustomButtonConfig,
    onButtonClick: () -> Unit
) {
    composeView.setContent {
        CustomButtonView(
            buttonConfig = buttonConfig,
            onButtonClick = onButtonClick,
        )
    }
}

/**
 * Colours resolve in two stages: first the theme triple, then per-slot overrides from the config's
 * colour ids. collectAsState subscribes to the theme service's state, so a theme change recomposes
 * the button with fresh tokens. The caller's modifier comes first, and the config's height and
 * width modifiers are chained after it.
 */
@Composable
fun CustomButtonView(
    modifier: Modifier = Modifier,
    buttonConfig: CustomButtonConfig,
    service: ThemeService = koinInject(),
    onButtonClick: () -> Unit
) {
    // Access theme-related tokens
    val theme = service.currentTheme.collectAsState()
    // Only bodyDefault from these tokens is used. It becomes the base of a weight-450 TextStyle
    // that is written into buttonConfig.textStyle on every composition, replacing any style the
    // caller put there.
    val typography = theme.value.basicTokens.typography

    // Get themed button colors from the theme
    val themeButtonColors = getThemedButtonColors(buttonConfig, theme.value, buttonConfig.isEnabled)

    // Determine border, content, and background colors
    val borderColor = buttonConfig.borderColorId?.let { colorResource(id = it) }
        ?: themeButtonColors.first
    // Each override is independent. For example, contentColorId alone changes the text and the
    // icon tint, while the border and background still come from the theme triple.
    val contentColor = buttonConfig.contentColorId?.let { colorResource(id = it) }
        ?: themeButtonColors.second
    // Only the Secondary type draws a border, a stroke of Dimensions.Thickness.S in borderColor. A
    // borderColorId therefore has a visible effect only on Secondary buttons.
    val backgroundColor = buttonConfig.backgroundColorId?.let { colorResource(id = it) }
        ?: themeButtonColors.third

    // Calculate icon size based on screen dimensions
    val context = LocalContext.current
    // Screens of four inches or less get the smaller XL icon and larger screens get XXL. A
    // non-null iconSize in the config replaces either choice.
    val calculatedIconSize = if (ScreenSizeUtil.isScreenSizeFourInchesOrSmaller(context)) {
        Dimensions.IconSize.XL
    } else {
        Dimensions.IconSize.XXL
    }

    // Use custom icon size if provided, otherwise use calculated size
    val iconSize = buttonConfig.iconSize ?: calculatedIconSize

    // Configure border stroke for the button
    val buttonBorderStroke: BorderStroke? =
        if (buttonConfig.type == CustomButtonType.Secondary) BorderStroke(
            Dimensions.Thickness.S,
            borderColor
        ) else null

    // Define text style using the provided typography and font weight
    buttonConfig.textStyle = TextStyle(
        fontWeight = FontWeight(450),
    ).applyTypography(typography.bodyDefault)

    // Set up button colors with the appropriate background, content, and disabled content colors
    val buttonColors = ButtonDefaults.outlinedButtonColors(
        backgroundColor = backgroundColor,
        contentColor = contentColor,
        disabledContentColor = contentColor,
    )

    // Elevation settings for the button
    val elevation = ButtonDefaults.elevation(
        defaultElevation = Dimensions.Elevation.NO_ELEVATION
    )

    // Apply the configured height and width to the button
    val buttonSizing = modifier
        .height(buttonConfig.height)
        .then(buttonConfig.width)

    // The same flag picks the theme colours above and sets Button's own enabled state. Outlined
    // button colours keep the background unchanged when disabled, and disabledContentColor is set
    // to contentColor, so a disabled button shows exactly the colours picked here. For Primary
    // those are the theme's disabled tokens. Only the resting elevation is set to NO_ELEVATION;
    // pressed and other states keep the library defaults.
    val enabledState = buttonConfig.isEnabled

    // Button UI implementation
    Button(
        onClick = onButtonClick,
        modifier = buttonSizing,
        enabled = enabledState,
        elevation = elevation,
        shape = RoundedCornerShape(buttonConfig.cornerRadius),
        border = buttonBorderStroke,
        colors = buttonColors,
        contentPadding = PaddingValues(buttonConfig.horizontalPadding, buttonConfig.verticalPadding)
    ) {
        // Leading icon section
        buttonConfig.leadingIconResourceId?.let {
            // The button content lays its children out in a row, in this order: leading icon,
            // spacer, text, gap, trailing icon. The spacer after the leading icon exists only when
            // that icon does, and spacerSize sets its size.
            Icon(
                painter = painterResource(id = it),
                contentDescription = "Custom button leading icon",
                modifier = Modifier.size(iconSize),
                tint = contentColor
            )
            Spacer(modifier = Modifier.size(buttonConfig.spacerSize))
        }

        // Button text
        Text(
            text = buttonConfig.text,
            textAlign = TextAlign.Center,
            style = buttonConfig.textStyle
        )

        // Trailing icon section
        buttonConfig.trailingIconResourceId?.let {
            // Dp.Unspecified means no explicit gap was given. In that case Dimensions.Padding.S is
            // used; a trailingGapSize of 4.dp gives exactly 4.dp.
            if (buttonConfig.trailingGapSize != Dp.Unspecified)
                Spacer(modifier = Modifier.size(buttonConfig.trailingGapSize))
            else
                Spacer(modifier = Modifier.size(Dimensions.Padding.S))

            // Both icons share iconSize and the content tint, so they match each other and the
            // text colour.
            Icon(
                painter = painterResource(id = it),
                contentDescription = "Custom button trailing icon",
                modifier = Modifier.size(iconSize),
                tint = contentColor
            )
        }
    }
}

/**
 * Returns the theme colours as (border, content, background), the order CustomButtonView reads as
 * first, second and third. Only the Primary branch reads isButtonEnabled; Secondary and Tertiary
 * return the same colours whether the button is enabled or not.
 */
@Composable
private fun getThemedButtonColors(
    config: CustomButtonConfig,
    theme: AppTheme,
    isButtonEnabled: Boolean
): Triple<Color, Color, Color> {
    // buttons holds the per-type component colours. colorTokens supplies the text and icon colours
    // used for content and for the Secondary fill.
    val buttons = theme.uiTokens.buttons
    val colorTokens = theme.basicTokens.color

    // The when has no else branch, so it must cover every CustomButtonType. Adding a type needs a
    // new branch here.
    return when (config.type) {
        CustomButtonType.Primary -> {
            val contentColor =
                if (isButtonEnabled) colorTokens.textAndIcon.inverse else colorTokens.textAndIcon.disabled
            val backgroundColor =
                if (isButtonEnabled) buttons.primary.background else buttons.disabled.background
            // Primary's border always equals its background. Since only Secondary gets a stroke,
            // this value is not drawn.
            val borderColor =
                if (isButtonEnabled) buttons.primary.background else buttons.disabled.background

            Triple(borderColor, contentColor, backgroundColor)
        }

        // Secondary inverts Primary: the primary background colour becomes the border and the
        // text, and the inverse text colour fills the button.
        CustomButtonType.Secondary -> Triple(
            buttons.primary.background, // border color
            buttons.primary.background, // content color
            colorTokens.textAndIcon.inverse // background color
        )

        // Tertiary has no visible surface. Its border and background are transparent, and only the
        // text and icons carry the primary colour.
        CustomButtonType.Tertiary -> Triple(
            Color.Transparent, // border
            buttons.primary.background, // content
            Color.Transparent // background
        )
    }
}

/**
 * Shows Primary, Secondary and Tertiary, each with both icons, spaced 20.dp apart on a white
 * column. Colours come from the injected ThemeService.
 */
@Composable
@Preview
fun CustomButtonViewsPreviewLight() {
    Column(
        verticalArrangement = Arrangement.spacedBy(20.dp, Alignment.CenterVertically),
        modifier = Modifier
            .background(Color.White)
            .padding(Dimensions.Padding.M),
        horizontalAlignment = Alignment.Start
    ) {
        CustomButtonView(
            buttonConfig = CustomButtonConfig(
                text = stringResource(id = R.string.check_in),
                type = CustomButtonType.Primary,
                leadingIconResourceId = R.drawable.ic_close,
                trailingIconResourceId = R.drawable.ic_close,
            ),
            onButtonClick = {},
        )

        CustomButtonView(
            buttonConfig = CustomButtonConfig(
                text = stringResource(id = R.string.check_in),
                type = CustomButtonType.Secondary,
                leadingIconResourceId = R.drawable.ic_close,
                trailingIconResourceId = R.drawable.ic_close,
            ),
            onButtonClick = {},
        )
        CustomButtonView(
            buttonConfig = CustomButtonConfig(
                text = stringResource(id = R.string.check_in),
                type = CustomButtonType.Tertiary,
                leadingIconResourceId = R.drawable.ic_close,
                trailingIconResourceId = R.drawable.ic_close,
            ),
            onButtonClick = {},
        )
    }
}

/**
 * Same three buttons with mode set to Dark. The colour selection above reads type, isEnabled and
 * the colour ids, not mode.
 */
@Composable
@Preview
fun CustomButtonViewsPreviewDark() {
    Column(
        verticalArrangement = Arrangement.spacedBy(20.dp, Alignment.CenterVertically),
        modifier = Modifier
            .background(Color.White)
            .padding(Dimensions.Padding.M),
        horizontalAlignment = Alignment.Start
    ) {
        CustomButtonView(
            buttonConfig = CustomButtonConfig(
                text = stringResource(id = R.string.check_in),
                mode = CustomButtonMode.Dark,
                type = CustomButtonType.Primary,
                leadingIconResourceId = R.drawable.ic_close,
                trailingIconResourceId = R.drawable.ic_close,
            ), onButtonClick = {}
        )

        CustomButtonView(
            buttonConfig = CustomButtonConfig(
                text = stringResource(id = R.string.check_in),
                mode = CustomButtonMode.Dark,
                type = CustomButtonType.Secondary,
                leadingIconResourceId = R.drawable.ic_close,
                trailingIconResourceId = R.drawable.ic_close,
            ), onButtonClick = {}
        )
        CustomButtonView(
            buttonConfig = CustomButtonConfig(
                text = stringResource(id = R.string.check_in),
                mode = CustomButtonMode.Dark,
                type = CustomButtonType.Tertiary,
                leadingIconResourceId = R.drawable.ic_close,
                trailingIconResourceId = R.drawable.ic_close,
            ), onButtonClick = {}
        )
    }
}

/**
 * With isEnabled false, Primary switches to the theme's disabled tokens, while Secondary and
 * Tertiary keep their normal colours. All three ignore clicks.
 */
@Composable
@Preview
fun CustomButtonViewsPreviewLightDisabled() {
    Column(
        verticalArrangement = Arrangement.spacedBy(20.dp, Alignment.CenterVertically),
        modifier = Modifier
            .background(Color.White)
            .padding(Dimensions.Padding.M),
        horizontalAlignment = Alignment.Start
    ) {
        CustomButtonView(
            buttonConfig = CustomButtonConfig(
                text = stringResource(id = R.string.check_in),
                type = CustomButtonType.Primary,
                leadingIconResourceId = R.drawable.ic_close,
                trailingIconResourceId = R.drawable.ic_close,
                isEnabled = false
            ),
            onButtonClick = {},
        )

        CustomButtonView(
            buttonConfig = CustomButtonConfig(
                text = stringResource(id = R.string.check_in),
                type = CustomButtonType.Secondary,
                leadingIconResourceId = R.drawable.ic_close,
                trailingIconResourceId = R.drawable.ic_close,
                isEnabled = false
            ),
            onButtonClick = {},
        )
        CustomButtonView(
            buttonConfig = CustomButtonConfig(
                text = stringResource(id = R.string.check_in),
                type = CustomButtonType.Tertiary,
                leadingIconResourceId = R.drawable.ic_close,
                trailingIconResourceId = R.drawable.ic_close,
                isEnabled = false
            ),
            onButtonClick = {},
        )
    }
}

/**
 * Dark-mode counterpart of the disabled preview, with the same colour behaviour per type.
 */
@Composable
@Preview
fun CustomButtonViewsPreviewDarkDisabled() {
    Column(
        verticalArrangement = Arrangement.spacedBy(20.dp, Alignment.CenterVertically),
        modifier = Modifier
            .background(Color.White)
            .padding(Dimensions.Padding.M),
        horizontalAlignment = Alignment.Start
    ) {
        CustomButtonView(
            buttonConfig = CustomButtonConfig(
                text = stringResource(id = R.string.check_in),
                mode = CustomButtonMode.Dark,
                type = CustomButtonType.Primary,
                leadingIconResourceId = R.drawable.ic_close,
                trailingIconResourceId = R.drawable.ic_close,
                isEnabled = false
            ), onButtonClick = {}
        )

        CustomButtonView(
            buttonConfig = CustomButtonConfig(
                text = stringResource(id = R.string.check_in),
                mode = CustomButtonMode.Dark,
                type = CustomButtonType.Secondary,
                leadingIconResourceId = R.drawable.ic_close,
                trailingIconResourceId = R.drawable.ic_close,
                isEnabled = false
            ), onButtonClick = {}
        )
        CustomButtonView(
            buttonConfig = CustomButtonConfig(
                text = stringResource(id = R.string.check_in),
                mode = CustomButtonMode.Dark,
                type = CustomButtonType.Tertiary,
                leadingIconResourceId = R.drawable.ic_close,
                trailingIconResourceId = R.drawable.ic_close,
                isEnabled = false
            ), onButtonClick = {}
        )
    }
}

/**
 * Exercises the overrides. Primary replaces background and content, and Secondary replaces content
 * and border. Tertiary replaces only content, so its border and background stay transparent from
 * the theme.
 */
@Composable
@Preview
fun CustomButtonViewsPreviewWithDiffColorLight() {
    Column(
        verticalArrangement = Arrangement.spacedBy(20.dp, Alignment.CenterVertically),
        modifier = Modifier
            .background(Color.White)
            .padding(Dimensions.Padding.M),
        horizontalAlignment = Alignment.Start
    ) {
        CustomButtonView(
            buttonConfig = CustomButtonConfig(
                text = stringResource(id = R.string.check_in),
                type = CustomButtonType.Primary,
                leadingIconResourceId = R.drawable.ic_close,
                trailingIconResourceId = R.drawable.ic_close,
                backgroundColorId = R.color.gray_light_disabled,
                contentColorId = R.color.action_button_color,
            ),
            onButtonClick = {},
        )

        CustomButtonView(
            buttonConfig = CustomButtonConfig(
                text = stringResource(id = R.string.check_in),
                type = CustomButtonType.Secondary,
                leadingIconResourceId = R.drawable.ic_close,
                trailingIconResourceId = R.drawable.ic_close,
                contentColorId = R.color.text_on_light_error,
                borderColorId = R.color.text_on_light_error
            ),
            onButtonClick = {},
        )
        CustomButtonView(
            buttonConfig = CustomButtonConfig(
                text = stringResource(id = R.string.check_in),
                type = CustomButtonType.Tertiary,
                leadingIconResourceId = R.drawable.ic_close,
                trailingIconResourceId = R.drawable.ic_close,
                contentColorId = R.color.text_on_light_error,
            ),
            onButtonClick = {},
        )
    }
}
