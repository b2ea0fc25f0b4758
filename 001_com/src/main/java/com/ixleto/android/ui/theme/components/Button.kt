/*
 * Renders the design-system buttons. PrimaryButton, SecondaryButton and TertiaryButton each fix a
 * ButtonType and forward to one private Button. That Button reads the type and state lookups below
 * to get the background, text and border colors, the content padding and the border width, then
 * draws a full-width Material Button around ButtonContent. Every lookup reads localColors or
 * localButtonComponent, so each one must run inside composition. BorderedButtonDefault and
 * SolidButtonDefault do not use the type/state tables; they take colors from parameters or from
 * the ThemeService's current theme.
 */
package com.ixleto.android.ui.theme.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.ixleto.android.theme.ThemeService
import com.ixleto.android.ui.theme.colors.data.ColorTokenIdentifier
import com.ixleto.android.ui.theme.colors.extensions.toColor
import com.ixleto.android.ui.theme.colors.localColors
import com.ixleto.android.ui.theme.dimensions.localPadding
import com.ixleto.android.ui.theme.typography.alaskaLocalTypography
import com.ixleto.android.utils.compose.config.DualRebrandButtonConfig
import com.ixleto.android.utils.compose.resource.Dimensions
import org.koin.compose.koinInject

/**
 * PrimaryButton is the only one of the three wrappers that forwards a DualRebrandButtonConfig. A
 * null size is turned into ButtonSize.Default before Button sees it.
 */
@Composable
fun PrimaryButton(
    text: String,
    size: ButtonSize? = ButtonSize.Default,
    state: ButtonState = ButtonState.Default,
    startPainter: Painter? = null,
    endPainter: Painter? = null,
    config: DualRebrandButtonConfig? = null,
    onClick: () -> Unit
) {
    // The type is fixed to Primary, so only the state, size, painters and config vary between
    // calls.
    Button(
        text = text,
        size = size ?: ButtonSize.Default,
        type = ButtonType.Primary,
        state = state,
        startPainter = startPainter,
        endPainter = endPainter,
        config = config,
        onButtonClick = onClick
    )
}

/**
 * The size here is non-nullable and goes through unchanged. No config is passed, so Button's
 * config defaults to null and all colors come from the type/state table.
 */
@Composable
fun SecondaryButton(
    text: String,
    size: ButtonSize = ButtonSize.Default,
    state: ButtonState = ButtonState.Default,
    startPainter: Painter? = null,
    endPainter: Painter? = null,
    onClick: () -> Unit
) {
    Button(
        text = text,
        size = size,
        type = ButtonType.Secondary,
        state = state,
        startPainter = startPainter,
        endPainter = endPainter,
        onButtonClick = onClick
    )
}

/**
 * Handles a nullable size the same way as PrimaryButton. It forwards no config, so the Tertiary
 * table colors are never overridden.
 */
@Composable
fun TertiaryButton(
    text: String,
    size: ButtonSize? = ButtonSize.Default,
    state: ButtonState = ButtonState.Default,
    startPainter: Painter? = null,
    endPainter: Painter? = null,
    onClick: () -> Unit
) {
    Button(
        text = text,
        size = size ?: ButtonSize.Default,
        type = ButtonType.Tertiary,
        state = state,
        startPainter = startPainter,
        endPainter = endPainter,
        onButtonClick = onClick
    )
}

/**
 * A null state is read as ButtonState.Default in each of the three lookups. The raw nullable size
 * and state are still the values handed on to ButtonContent.
 */
@Composable
private fun Button(
    text: String,
    size: ButtonSize?,
    type: ButtonType,
    state: ButtonState?,
    startPainter: Painter?,
    endPainter: Painter?,
    config: DualRebrandButtonConfig? = null,
    onButtonClick: () -> Unit
) {
    // The Triple is ordered background, content/text, border. For example, Secondary with Focused
    // resolves to the secondary focus container, focus text and focus border tokens.
    val buttonColors = type.getButtonColors(state ?: ButtonState.Default)
    // getVerticalAndHorizontalPadding returns its Pair as (vertical, horizontal). The
    // destructuring order here must match, or the two paddings would swap.
    val (verticalPadding, horizontalPadding) = (state ?: ButtonState.Default).getVerticalAndHorizontalPadding()
    val strokeButton = type.getBorderThickness(state ?: ButtonState.Default)

    // The config overrides background and text color independently, so a config with only
    // textColor set keeps the table background. Border color and width always come from the
    // tables.
    val backgroundButtonColor = config?.backgroundButtonColor ?: buttonColors.first
    val textColor = config?.textColor ?: buttonColors.second

    // The padding depends only on state, not on size. A Focused button therefore uses the
    // PaddingNone token on both axes whatever its size.
    Button(
        onClick = onButtonClick,
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(localButtonComponent.current.dsAuroButtonSizeBorderRadiusDefault),
        border = BorderStroke(
            width = strokeButton, color = buttonColors.third
        ),
        colors = ButtonDefaults.outlinedButtonColors(
            backgroundColor = backgroundButtonColor, contentColor = textColor
        ),
        elevation = ButtonDefaults.elevation(
            defaultElevation = Dimensions.Elevation.NO_ELEVATION
        ),
        contentPadding = PaddingValues(
            horizontal = horizontalPadding, vertical = verticalPadding
        ),
    ) {
        // ButtonContent gets the original buttonColors, not the config-adjusted background and
        // text values computed above.
        ButtonContent(
            leftIcon = startPainter,
            text = text,
            size = size,
            colors = buttonColors,
            rightIcon = endPainter,
            state = state,
            dualRebrandButtonConfig = config
        )
    }
}

/**
 * Default and Medium map to the same emphasis body style; only Slim uses the smaller one. Adding a
 * ButtonSize value forces a new branch here because the when is exhaustive.
 */
@Composable
internal fun ButtonSize.getTextStyle() = when (this) {
    ButtonSize.Default -> alaskaLocalTypography.current.textBodyDefaultEmphasis
    ButtonSize.Slim -> alaskaLocalTypography.current.textBodySmEmphasis
    ButtonSize.Medium -> alaskaLocalTypography.current.textBodyDefaultEmphasis
}

/**
 * Primary always has a transparent border color, so its border is invisible even when Focused
 * gives it a non-None thickness.
 */
@Composable
private fun ButtonType.getButtonColors(state: ButtonState): Triple<Color, Color, Color> = when (this) {
    ButtonType.Primary -> when (state) {
        ButtonState.Default -> Triple(
            localColors.current.toColor(ColorTokenIdentifier.dsContainerUiPrimaryDefaultDefault),
            localColors.current.toColor(ColorTokenIdentifier.dsTextPrimaryInverse),
            Color.Transparent
        )

        ButtonState.Focused -> Triple(
            localColors.current.toColor(ColorTokenIdentifier.dsContainerUiPrimaryFocusDefault),
            localColors.current.toColor(ColorTokenIdentifier.dsTextPrimaryInverse),
            Color.Transparent
        )

        ButtonState.Hover -> Triple(
            localColors.current.toColor(ColorTokenIdentifier.dsContainerUiPrimaryHoverDefault),
            localColors.current.toColor(ColorTokenIdentifier.dsTextPrimaryInverse),
            Color.Transparent
        )

        ButtonState.Disabled -> Triple(
            localColors.current.toColor(ColorTokenIdentifier.dsContainerUiPrimaryDisabledDefault),
            localColors.current.toColor(ColorTokenIdentifier.dsTextPrimaryInverse),
            Color.Transparent
        )
    }

    // Secondary is the only type that has a real border color token in every state, which matches
    // its non-None thickness in every state.
    ButtonType.Secondary -> when (state) {
        ButtonState.Default -> Triple(
            localColors.current.toColor(ColorTokenIdentifier.dsContainerUiSecondaryDefaultDefault),
            localColors.current.toColor(ColorTokenIdentifier.dsTextUiDefaultDefault),
            localColors.current.toColor(ColorTokenIdentifier.dsBorderUiDefaultDefault)
        )

        ButtonState.Focused -> Triple(
            localColors.current.toColor(ColorTokenIdentifier.dsContainerUiSecondaryFocusDefault),
            localColors.current.toColor(ColorTokenIdentifier.dsTextUiFocusDefault),
            localColors.current.toColor(ColorTokenIdentifier.dsBorderUiFocusDefault)
        )

        ButtonState.Hover -> Triple(
            localColors.current.toColor(ColorTokenIdentifier.dsContainerUiSecondaryHoverDefault),
            localColors.current.toColor(ColorTokenIdentifier.dsTextUiHoverDefault),
            localColors.current.toColor(ColorTokenIdentifier.dsBorderUiHoverDefault)
        )

        ButtonState.Disabled -> Triple(
            localColors.current.toColor(ColorTokenIdentifier.dsContainerUiSecondaryDisabledDefault),
            localColors.current.toColor(ColorTokenIdentifier.dsTextUiDisabledDefault),
            localColors.current.toColor(ColorTokenIdentifier.dsBorderUiDisabledDefault)
        )
    }

    // Outside Focused, Tertiary uses Color.Unspecified for the border. Those states pair with the
    // None thickness from getBorderThickness.
    ButtonType.Tertiary -> when (state) {
        ButtonState.Default -> Triple(
            localColors.current.toColor(ColorTokenIdentifier.dsContainerUiTertiaryDefaultDefault),
            localColors.current.toColor(ColorTokenIdentifier.dsTextUiDefaultDefault),
            Color.Unspecified
        )

        ButtonState.Focused -> Triple(
            localColors.current.toColor(ColorTokenIdentifier.dsContainerUiTertiaryFocusDefault),
            localColors.current.toColor(ColorTokenIdentifier.dsTextUiFocusDefault),
            localColors.current.toColor(ColorTokenIdentifier.dsBorderUiFocusDefault)
        )

        ButtonState.Hover -> Triple(
            localColors.current.toColor(ColorTokenIdentifier.dsContainerUiTertiaryHoverDefault),
            localColors.current.toColor(ColorTokenIdentifier.dsTextUiHoverDefault),
            Color.Unspecified
        )

        ButtonState.Disabled -> Triple(
            localColors.current.toColor(ColorTokenIdentifier.dsContainerUiTertiaryDisabledDefault),
            localColors.current.toColor(ColorTokenIdentifier.dsTextUiDisabledDefault),
            Color.Unspecified
        )
    }
}

/**
 * The state alone chooses the padding tokens. Hover and Disabled have their own vertical and
 * horizontal tokens, while Focused collapses both to PaddingNone.
 */
@Composable
private fun ButtonState.getVerticalAndHorizontalPadding() = when (this) {
    ButtonState.Default -> Pair(
        localButtonComponent.current.dsAuroButtonPaddingVerticalDefaultDefault,
        localButtonComponent.current.dsAuroButtonPaddingHorizontalDefaultDefault
    )

    ButtonState.Focused -> Pair(
        localButtonComponent.current.dsAuroButtonPaddingNone,
        localButtonComponent.current.dsAuroButtonPaddingNone
    )

    ButtonState.Hover -> Pair(
        localButtonComponent.current.dsAuroButtonPaddingVerticalDefaultHover,
        localButtonComponent.current.dsAuroButtonPaddingHorizontalDefaultHover
    )

    ButtonState.Disabled -> Pair(
        localButtonComponent.current.dsAuroButtonPaddingVerticalDefaultDisabled,
        localButtonComponent.current.dsAuroButtonPaddingHorizontalDefaultDisabled
    )
}

/**
 * Within each type, Focused is the only state whose thickness differs. Primary goes from None to
 * 10, Secondary from 10 to 50, and Tertiary from None to 50. The Default, Hover and Disabled
 * states share one branch per type.
 */
@Composable
private fun ButtonType.getBorderThickness(state: ButtonState): Dp = when (this) {
    ButtonType.Primary -> when (state) {
        ButtonState.Default, ButtonState.Hover, ButtonState.Disabled ->
            localButtonComponent.current.dsAuroButtonSizeBorderThicknessNone

        ButtonState.Focused ->
            localButtonComponent.current.dsAuroButtonSizeBorderThickness10
    }

    ButtonType.Secondary -> when (state) {
        ButtonState.Default, ButtonState.Hover, ButtonState.Disabled ->
            localButtonComponent.current.dsAuroButtonSizeBorderThickness10

        ButtonState.Focused ->
            localButtonComponent.current.dsAuroButtonSizeBorderThickness50
    }

    ButtonType.Tertiary -> when (state) {
        ButtonState.Default, ButtonState.Hover, ButtonState.Disabled ->
            localButtonComponent.current.dsAuroButtonSizeBorderThicknessNone

        ButtonState.Focused ->
            localButtonComponent.current.dsAuroButtonSizeBorderThickness50
    }
}

/**
 * Looks up the gap token for one of twelve size-and-state combinations. Nothing in this file calls
 * it; it is internal so other components in the module can read it.
 */
@Composable
internal fun ButtonSize.getPaddingGap(state: ButtonState) = when (this) {
    ButtonSize.Default -> when (state) {
        ButtonState.Default -> localButtonComponent.current.dsAuroButtonPaddingGapDefaultDefault
        ButtonState.Focused -> localButtonComponent.current.dsAuroButtonPaddingGapDefaultFocused
        ButtonState.Hover -> localButtonComponent.current.dsAuroButtonPaddingGapDefaultHover
        ButtonState.Disabled -> localButtonComponent.current.dsAuroButtonPaddingGapDefaultDisabled
    }

    ButtonSize.Slim -> when (state) {
        ButtonState.Default -> localButtonComponent.current.dsAuroButtonPaddingGapSlimDefault
        ButtonState.Focused -> localButtonComponent.current.dsAuroButtonPaddingGapSlimFocused
        ButtonState.Hover -> localButtonComponent.current.dsAuroButtonPaddingGapSlimHover
        ButtonState.Disabled -> localButtonComponent.current.dsAuroButtonPaddingGapSlimDisabled
    }

    ButtonSize.Medium -> when (state) {
        ButtonState.Default -> localButtonComponent.current.dsAuroButtonPaddingGapMediumDefault
        ButtonState.Focused -> localButtonComponent.current.dsAuroButtonPaddingGapMediumFocused
        ButtonState.Hover -> localButtonComponent.current.dsAuroButtonPaddingGapMediumHover
        ButtonState.Disabled -> localButtonComponent.current.dsAuroButtonPaddingGapMediumDisabled
    }
}

/**
 * Lays out a grid: a header row of the three type names, then one labelled row per state with
 * Primary, Secondary and Tertiary in header order. Every button uses a no-op click handler.
 */
@Composable
fun DefaultButtonPreview() {
    Column(
        modifier = Modifier
            .background(Color.White)
            .padding(Dimensions.Padding.M),
        verticalArrangement = Arrangement.spacedBy(
            5.dp, Alignment.CenterVertically
        ),
        horizontalAlignment = Alignment.Start,
    ) {
        // weight(1f) on each header Text splits the row width into equal thirds.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text("PRIMARY", modifier = Modifier.weight(1f))
            Text("SECONDARY", modifier = Modifier.weight(1f))
            Text("TERTIARY", modifier = Modifier.weight(1f))
        }

        Text("DEFAULT")
        Row(
            horizontalArrangement = Arrangement.spacedBy(
                10.dp, Alignment.CenterHorizontally
            ), verticalAlignment = Alignment.Top
        ) {
            PrimaryButton(text = "Default", onClick = {})
            SecondaryButton(text = "Default", onClick = {})
            TertiaryButton(text = "Default", onClick = {})
        }
        Text("FOCUSED")
        Row(
            horizontalArrangement = Arrangement.spacedBy(
                10.dp, Alignment.CenterHorizontally
            ), verticalAlignment = Alignment.Top
        ) {
            PrimaryButton(text = "Focused", state = ButtonState.Focused, onClick = {})
            SecondaryButton(text = "Focused", state = ButtonState.Focused, onClick = {})
            TertiaryButton(text = "Focused", state = ButtonState.Focused, onClick = {})
        }

        Text("HOVER")
        Row(
            horizontalArrangement = Arrangement.spacedBy(
                10.dp, Alignment.CenterHorizontally
            ), verticalAlignment = Alignment.Top
        ) {
            PrimaryButton(text = "Hover", state = ButtonState.Hover, onClick = {})
            SecondaryButton(text = "Hover", state = ButtonState.Hover, onClick = {})
            TertiaryButton(text = "Hover", state = ButtonState.Hover, onClick = {})
        }

        Text("DISABLED")
        Row(
            horizontalArrangement = Arrangement.spacedBy(
                10.dp, Alignment.CenterHorizontally
            ), verticalAlignment = Alignment.Top
        ) {
            PrimaryButton(text = "Disabled", state = ButtonState.Disabled, onClick = {})
            SecondaryButton(text = "Disabled", state = ButtonState.Disabled, onClick = {})
            TertiaryButton(text = "Disabled", state = ButtonState.Disabled, onClick = {})
        }
    }
}

/**
 * The default colors are the same tokens as Secondary in its Default state. Unlike the private
 * Button, the border width is fixed to thickness10 and does not depend on any state. secondaryText
 * and tertiaryText become the content descriptions of the left and right icons, and they are empty
 * by default.
 */
@Composable
fun BorderedButtonDefault(
    modifier: Modifier = Modifier,
    textModifier: Modifier = Modifier.padding(vertical = localPadding.current.dsPaddingVerticalSize50),
    text: String,
    textColor: Color = localColors.current.toColor(ColorTokenIdentifier.dsTextUiDefaultDefault),
    textStyle: TextStyle = alaskaLocalTypography.current.textBodyDefaultEmphasis,
    startPainter: Painter? = null,
    secondaryText: String = "",
    endPainter: Painter? = null,
    tertiaryText: String = "",
    borderColor: Color = localColors.current.toColor(ColorTokenIdentifier.dsBorderUiDefaultDefault),
    containerColor: Color = localColors.current.toColor(ColorTokenIdentifier.dsContainerUiSecondaryDefaultDefault),
    onButtonClick: () -> Unit = {}
) {
    // The caller's modifier is used unchanged, so this button does not fill the width unless the
    // caller asks for it.
    Button(
        onClick = { onButtonClick() },
        colors = ButtonDefaults.buttonColors(
            backgroundColor = containerColor,
        ),
        elevation = ButtonDefaults.elevation(
            defaultElevation = Dimensions.Elevation.NO_ELEVATION
        ),
        shape = RoundedCornerShape(localButtonComponent.current.dsAuroButtonSizeBorderRadiusDefault),
        border = BorderStroke(
            width = localButtonComponent.current.dsAuroButtonSizeBorderThickness10,
            color = borderColor
        ),
        modifier = modifier,
    ) {
        // textStyle and textModifier go straight to the label, so a caller can change the
        // typography without touching the container colors.
        BorderedButtonDefaultContent(
            leftIcon = startPainter,
            textModifier = textModifier,
            text = text,
            textColor = textColor,
            textStyle = textStyle,
            rightIcon = endPainter,
            leftIconContentDescription = secondaryText,
            rightIconContentDescription = tertiaryText
        )
    }
}


/**
 * Colors and typography come from the ThemeService, which is injected through Koin by default.
 * Tests or previews can pass their own service instead.
 */
@Composable
fun SolidButtonDefault(
    modifier: Modifier = Modifier,
    text: String,
    textModifier: Modifier = Modifier.padding(vertical = localPadding.current.dsPaddingVerticalSize50),
    startPainter: Painter? = null,
    secondaryText: String = "",
    endPainter: Painter? = null,
    tertiaryText: String = "",
    color: Color? = null,
    enabled: Boolean = true,
    service: ThemeService = koinInject(),
    onButtonClick: () -> Unit = {}
) {

    // collectAsState subscribes to currentTheme, so the button recomposes whenever a new theme is
    // emitted. The value is read once per composition into themeInUse.
    val themeState = service.currentTheme.collectAsState()

    val themeInUse = themeState.value

    // The color and typography token sets are taken from the same theme snapshot, so the container
    // and the label always match.
    val colorTokens = themeInUse.basicTokens.color
    val typographyTokens = themeInUse.basicTokens.typography

    // This is the only button in the file that passes enabled to Material. When enabled is false,
    // Material ignores the background below and uses the disabled colors instead.
    Button(
        onClick = { onButtonClick() },
        enabled = enabled,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = color ?: themeInUse.uiTokens.buttons.primary.background,
            disabledBackgroundColor = localColors.current.toColor(ColorTokenIdentifier.dsContainerUiPrimaryDisabledDefault),
            disabledContentColor = colorTokens.textAndIcon.inverse,
        ),
        elevation = ButtonDefaults.elevation(
            defaultElevation = Dimensions.Elevation.NO_ELEVATION
        ),
        shape = RoundedCornerShape(localButtonComponent.current.dsAuroButtonSizeBorderRadiusDefault),
        modifier = modifier,
    ) {
        // The content receives the whole theme color and typography sets rather than one text
        // color, so it chooses the label styling from them.
        SolidButtonDefaultContent(
            leftIcon = startPainter,
            textLabelModifier = textModifier,
            themeColors = colorTokens,
            themeTypography = typographyTokens,
            text = text,
            rightIcon = endPainter,
            leftIconContentDescription = secondaryText,
            rightIconContentDescription = tertiaryText
        )
    }
}
