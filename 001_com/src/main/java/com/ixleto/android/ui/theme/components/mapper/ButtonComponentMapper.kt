/*
 * Builds a ButtonComponent holding the Dp sizes for button padding, gaps, corner radius, border
 * thickness and icon size across its size and state tokens. Each field is filled by looking up its
 * ButtonTokenIdentifier key in the component table to get a primitive token name, and then looking
 * that name up in the primitive table to get a number. getButtonComponentValue does this two-step
 * lookup, and mapButtonComponent calls it once per field. Anything unresolved becomes
 * Dp.Unspecified rather than causing an error.
 */
package com.ixleto.android.ui.theme.components.mapper

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.ixleto.android.ui.theme.components.data.ButtonTokenIdentifier
import com.ixleto.android.ui.theme.components.elements.ButtonComponent

/**
 * The component map is keyed by ButtonTokenIdentifier keys and holds primitive token names as
 * values, while primitiveTokens gives each of those names its number. Both maps are only read
 * here, never modified.
 */
class ButtonComponentMapper(
    private val component: HashMap<String, String>,
    private val primitiveTokens: HashMap<String, Int>,
) {

    /**
     * All 30 fields come from getButtonComponentValue and nothing is cached, so calling this again
     * after the maps change rebuilds the whole object from their current contents.
     */
    fun mapButtonComponent(): ButtonComponent {
        // Each named argument is paired with the identifier of the same name. A new token must be
        // added to ButtonTokenIdentifier, to ButtonComponent and to this call for its value to be
        // read from the maps.
        return ButtonComponent(
            dsAuroButtonPaddingNone = getButtonComponentValue(ButtonTokenIdentifier.dsAuroButtonPaddingNone.key),
            dsAuroButtonPaddingVerticalDefaultDefault = getButtonComponentValue(ButtonTokenIdentifier.dsAuroButtonPaddingVerticalDefaultDefault.key),
            dsAuroButtonPaddingHorizontalDefaultDefault = getButtonComponentValue(ButtonTokenIdentifier.dsAuroButtonPaddingHorizontalDefaultDefault.key),
            dsAuroButtonPaddingVerticalDefaultHover = getButtonComponentValue(ButtonTokenIdentifier.dsAuroButtonPaddingVerticalDefaultHover.key),
            dsAuroButtonPaddingHorizontalDefaultHover = getButtonComponentValue(ButtonTokenIdentifier.dsAuroButtonPaddingHorizontalDefaultHover.key),
            dsAuroButtonPaddingVerticalDefaultDisabled = getButtonComponentValue(ButtonTokenIdentifier.dsAuroButtonPaddingVerticalDefaultDisabled.key),
            dsAuroButtonPaddingHorizontalDefaultDisabled = getButtonComponentValue(ButtonTokenIdentifier.dsAuroButtonPaddingHorizontalDefaultDisabled.key),
            dsAuroButtonPaddingVerticalSlimDefault = getButtonComponentValue(ButtonTokenIdentifier.dsAuroButtonPaddingVerticalSlimDefault.key),
            dsAuroButtonPaddingHorizontalSlimDefault = getButtonComponentValue(ButtonTokenIdentifier.dsAuroButtonPaddingHorizontalSlimDefault.key),
            dsAuroButtonPaddingVerticalMediumDefault = getButtonComponentValue(ButtonTokenIdentifier.dsAuroButtonPaddingVerticalMediumDefault.key),
            dsAuroButtonPaddingHorizontalMediumDefault = getButtonComponentValue(ButtonTokenIdentifier.dsAuroButtonPaddingHorizontalMediumDefault.key),
            dsAuroButtonPaddingGapDefaultDefault = getButtonComponentValue(ButtonTokenIdentifier.dsAuroButtonPaddingGapDefaultDefault.key),
            dsAuroButtonPaddingGapDefaultFocused = getButtonComponentValue(ButtonTokenIdentifier.dsAuroButtonPaddingGapDefaultFocused.key),
            dsAuroButtonPaddingGapDefaultHover = getButtonComponentValue(ButtonTokenIdentifier.dsAuroButtonPaddingGapDefaultHover.key),
            dsAuroButtonPaddingGapDefaultDisabled = getButtonComponentValue(ButtonTokenIdentifier.dsAuroButtonPaddingGapDefaultDisabled.key),
            dsAuroButtonPaddingGapSlimDefault = getButtonComponentValue(ButtonTokenIdentifier.dsAuroButtonPaddingGapSlimDefault.key),
            dsAuroButtonPaddingGapSlimFocused = getButtonComponentValue(ButtonTokenIdentifier.dsAuroButtonPaddingGapSlimFocused.key),
            dsAuroButtonPaddingGapSlimHover = getButtonComponentValue(ButtonTokenIdentifier.dsAuroButtonPaddingGapSlimHover.key),
            dsAuroButtonPaddingGapSlimDisabled = getButtonComponentValue(ButtonTokenIdentifier.dsAuroButtonPaddingGapSlimDisabled.key),
            dsAuroButtonPaddingGapMediumDefault = getButtonComponentValue(ButtonTokenIdentifier.dsAuroButtonPaddingGapMediumDefault.key),
            dsAuroButtonPaddingGapMediumFocused = getButtonComponentValue(ButtonTokenIdentifier.dsAuroButtonPaddingGapMediumFocused.key),
            dsAuroButtonPaddingGapMediumHover = getButtonComponentValue(ButtonTokenIdentifier.dsAuroButtonPaddingGapMediumHover.key),
            dsAuroButtonPaddingGapMediumDisabled = getButtonComponentValue(ButtonTokenIdentifier.dsAuroButtonPaddingGapMediumDisabled.key),
            dsAuroButtonSizeBorderRadiusDefault = getButtonComponentValue(ButtonTokenIdentifier.dsAuroButtonSizeBorderRadiusDefault.key),
            dsAuroButtonSizeBorderThicknessNone = getButtonComponentValue(ButtonTokenIdentifier.dsAuroButtonSizeBorderThicknessNone.key),
            dsAuroButtonSizeBorderThickness10 = getButtonComponentValue(ButtonTokenIdentifier.dsAuroButtonSizeBorderThickness10.key),
            dsAuroButtonSizeBorderThickness50 = getButtonComponentValue(ButtonTokenIdentifier.dsAuroButtonSizeBorderThickness50.key),
            dsAuroButtonSizeIconDefaultDefault = getButtonComponentValue(ButtonTokenIdentifier.dsAuroButtonSizeIconDefaultDefault.key),
            dsAuroButtonSizeIconSlimDefault = getButtonComponentValue(ButtonTokenIdentifier.dsAuroButtonSizeIconSlimDefault.key),
            dsAuroButtonSizeIconMediumDefault = getButtonComponentValue(ButtonTokenIdentifier.dsAuroButtonSizeIconMediumDefault.key),
        )
    }

    /**
     * Both failure cases give the same result: a key absent from component, or a primitive name
     * absent from primitiveTokens, each returns Dp.Unspecified. A stored 0 becomes 0.dp, which is
     * a specified size and stays distinct from that fallback.
     */
    fun getButtonComponentValue(componentToken: String): Dp {
        return component[componentToken]?.let {
            // The number is converted to Float and then to dp with no clamping, so a negative
            // value comes through as a negative Dp.
            primitiveTokens[it]
        }?.toFloat()?.dp ?: Dp.Unspecified
    }
}
