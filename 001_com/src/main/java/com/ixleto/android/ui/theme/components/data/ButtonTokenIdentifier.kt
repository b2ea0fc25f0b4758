/*
 * Lists button design token identifiers, each constant carrying an explicit kebab-case string key
 * that matches its name. Keys combine a property, a size variant such as default, slim or medium,
 * and a state. valueOf resolves constant names, not these keys, so mapping a key string back to a
 * constant needs a search of entries by key.
 */
package com.ixleto.android.ui.theme.components.data

enum class ButtonTokenIdentifier(val key: String) {
    /**
     * Has neither a variant nor a state segment, unlike the other padding tokens.
     */
    dsAuroButtonPaddingNone("ds-auro-button-padding-none"),
    dsAuroButtonPaddingVerticalDefaultDefault("ds-auro-button-padding-vertical-default-default"),
    dsAuroButtonPaddingHorizontalDefaultDefault("ds-auro-button-padding-horizontal-default-default"),
    dsAuroButtonPaddingVerticalDefaultHover("ds-auro-button-padding-vertical-default-hover"),
    dsAuroButtonPaddingHorizontalDefaultHover("ds-auro-button-padding-horizontal-default-hover"),
    dsAuroButtonPaddingVerticalDefaultDisabled("ds-auro-button-padding-vertical-default-disabled"),
    dsAuroButtonPaddingHorizontalDefaultDisabled("ds-auro-button-padding-horizontal-default-disabled"),
    /**
     * Slim and medium padding exist only for the default state; hover and disabled padding are
     * defined for the default variant alone.
     */
    dsAuroButtonPaddingVerticalSlimDefault("ds-auro-button-padding-vertical-slim-default"),
    dsAuroButtonPaddingHorizontalSlimDefault("ds-auro-button-padding-horizontal-slim-default"),
    dsAuroButtonPaddingVerticalMediumDefault("ds-auro-button-padding-vertical-medium-default"),
    dsAuroButtonPaddingHorizontalMediumDefault("ds-auro-button-padding-horizontal-medium-default"),
    dsAuroButtonPaddingGapDefaultDefault("ds-auro-button-padding-gap-default-default"),
    /**
     * Gap tokens add a focused state that the vertical and horizontal padding tokens lack, and
     * cover all four states for every variant.
     */
    dsAuroButtonPaddingGapDefaultFocused("ds-auro-button-padding-gap-default-focused"),
    dsAuroButtonPaddingGapDefaultHover("ds-auro-button-padding-gap-default-hover"),
    dsAuroButtonPaddingGapDefaultDisabled("ds-auro-button-padding-gap-default-disabled"),
    dsAuroButtonPaddingGapSlimDefault("ds-auro-button-padding-gap-slim-default"),
    dsAuroButtonPaddingGapSlimFocused("ds-auro-button-padding-gap-slim-focused"),
    dsAuroButtonPaddingGapSlimHover("ds-auro-button-padding-gap-slim-hover"),
    dsAuroButtonPaddingGapSlimDisabled("ds-auro-button-padding-gap-slim-disabled"),
    dsAuroButtonPaddingGapMediumDefault("ds-auro-button-padding-gap-medium-default"),
    dsAuroButtonPaddingGapMediumFocused("ds-auro-button-padding-gap-medium-focused"),
    dsAuroButtonPaddingGapMediumHover("ds-auro-button-padding-gap-medium-hover"),
    dsAuroButtonPaddingGapMediumDisabled("ds-auro-button-padding-gap-medium-disabled"),
    dsAuroButtonSizeBorderRadiusDefault("ds-auro-button-size-border-radius-default"),
    dsAuroButtonSizeBorderThicknessNone("ds-auro-button-size-border-thickness-none"),
    /**
     * Thickness tokens carry a numeric suffix in place of a variant and state, and that number is
     * part of the key text.
     */
    dsAuroButtonSizeBorderThickness10("ds-auro-button-size-border-thickness-10"),
    dsAuroButtonSizeBorderThickness50("ds-auro-button-size-border-thickness-50"),
    dsAuroButtonSizeIconDefaultDefault("ds-auro-button-size-icon-default-default"),
    dsAuroButtonSizeIconSlimDefault("ds-auro-button-size-icon-slim-default"),
    dsAuroButtonSizeIconMediumDefault("ds-auro-button-size-icon-medium-default")
}
