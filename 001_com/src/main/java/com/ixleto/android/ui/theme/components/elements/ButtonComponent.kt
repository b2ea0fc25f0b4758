package com.ixleto.android.ui.theme.components.elements

import androidx.compose.ui.unit.Dp

/**
 * Button padding, gap, border and icon size tokens; any value not given is Dp.Unspecified.
 */
data class ButtonComponent(
    val dsAuroButtonPaddingNone: Dp = Dp.Unspecified,
    val dsAuroButtonPaddingVerticalDefaultDefault: Dp = Dp.Unspecified,
    val dsAuroButtonPaddingHorizontalDefaultDefault: Dp = Dp.Unspecified,
    val dsAuroButtonPaddingVerticalDefaultHover: Dp = Dp.Unspecified,
    val dsAuroButtonPaddingHorizontalDefaultHover: Dp = Dp.Unspecified,
    val dsAuroButtonPaddingVerticalDefaultDisabled: Dp = Dp.Unspecified,
    val dsAuroButtonPaddingHorizontalDefaultDisabled: Dp = Dp.Unspecified,
    val dsAuroButtonPaddingVerticalSlimDefault: Dp = Dp.Unspecified,
    val dsAuroButtonPaddingHorizontalSlimDefault: Dp = Dp.Unspecified,
    val dsAuroButtonPaddingVerticalMediumDefault: Dp = Dp.Unspecified,
    val dsAuroButtonPaddingHorizontalMediumDefault: Dp = Dp.Unspecified,
    val dsAuroButtonPaddingGapDefaultDefault: Dp = Dp.Unspecified,
    val dsAuroButtonPaddingGapDefaultFocused: Dp = Dp.Unspecified,
    val dsAuroButtonPaddingGapDefaultHover: Dp = Dp.Unspecified,
    val dsAuroButtonPaddingGapDefaultDisabled: Dp = Dp.Unspecified,
    val dsAuroButtonPaddingGapSlimDefault: Dp = Dp.Unspecified,
    val dsAuroButtonPaddingGapSlimFocused: Dp = Dp.Unspecified,
    val dsAuroButtonPaddingGapSlimHover: Dp = Dp.Unspecified,
    val dsAuroButtonPaddingGapSlimDisabled: Dp = Dp.Unspecified,
    val dsAuroButtonPaddingGapMediumDefault: Dp = Dp.Unspecified,
    val dsAuroButtonPaddingGapMediumFocused: Dp = Dp.Unspecified,
    val dsAuroButtonPaddingGapMediumHover: Dp = Dp.Unspecified,
    val dsAuroButtonPaddingGapMediumDisabled: Dp = Dp.Unspecified,
    val dsAuroButtonSizeBorderRadiusDefault: Dp = Dp.Unspecified,
    val dsAuroButtonSizeBorderThicknessNone: Dp = Dp.Unspecified,
    val dsAuroButtonSizeBorderThickness10: Dp = Dp.Unspecified,
    val dsAuroButtonSizeBorderThickness50: Dp = Dp.Unspecified,
    val dsAuroButtonSizeIconDefaultDefault: Dp = Dp.Unspecified,
    val dsAuroButtonSizeIconSlimDefault: Dp = Dp.Unspecified,
    val dsAuroButtonSizeIconMediumDefault: Dp = Dp.Unspecified,
)
