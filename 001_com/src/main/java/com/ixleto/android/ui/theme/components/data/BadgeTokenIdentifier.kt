/*
 * Lists badge design token identifiers, each constant carrying an explicit string key spelled as
 * the kebab-case form of its name. The enum only names tokens and holds no values. Because the key
 * is a separate constructor argument, renaming a constant leaves its key unchanged, and valueOf
 * accepts the constant name, not the key, so going from a key string back to a constant means
 * searching entries by key.
 */
package com.ixleto.android.ui.theme.components.data

enum class BadgeTokenIdentifier(val key: String) {
    dsAuroBadgeStatusPaddingVerticalDefaultDefault("ds-auro-badge-status-padding-vertical-default-default"),
    dsAuroBadgeStatusPaddingHorizontalDefaultDefault("ds-auro-badge-status-padding-horizontal-default-default"),
    /**
     * Differs from dsAuroBadgeSizeBorderRadiusDefaultDefault only by the status segment, so the
     * two keys name distinct tokens.
     */
    dsAuroBadgeStatusSizeBorderRadiusDefaultDefault("ds-auro-badge-status-size-border-radius-default-default"),
    dsAuroBadgeStatusElevationDefaultDefault("ds-auro-badge-status-elevation-default-default"),
    dsAuroBadgeStatusOutlinedBorderDefault("ds-auro-badge-status-outlined-border-default"),
    /**
     * The only entry whose key has no size variant or state segment.
     */
    dsAuroBadgeSizeBorderThickness("ds-auro-badge-size-border-thickness"),
    dsAuroBadgePaddingHorizontalDefaultDefault("ds-auro-badge-padding-horizontal-default-default"),
    dsAuroBadgePaddingHorizontalXsmallDefault("ds-auro-badge-padding-horizontal-xsmall-default"),
    dsAuroBadgePaddingHorizontalSmallDefault("ds-auro-badge-padding-horizontal-small-default"),
    dsAuroBadgePaddingVerticalXsmallDefault("ds-auro-badge-padding-vertical-xsmall-default"),
    dsAuroBadgePaddingVerticalSmallDefault("ds-auro-badge-padding-vertical-small-default"),
    dsAuroBadgePaddingVerticalDefaultDefault("ds-auro-badge-padding-vertical-default-default"),
    dsAuroBadgePaddingGapDefaultDefault("ds-auro-badge-padding-gap-default-default"),
    dsAuroBadgePaddingGapXsmallDefault("ds-auro-badge-padding-gap-xsmall-default"),
    dsAuroBadgePaddingGapSmallDefault("ds-auro-badge-padding-gap-small-default"),
    dsAuroBadgeSizeIconDefaultDefault("ds-auro-badge-size-icon-default-default"),
    dsAuroBadgeSizeIconSmallDefault("ds-auro-badge-size-icon-small-default"),
    dsAuroBadgeSizeIconXsmallDefault("ds-auro-badge-size-icon-xsmall-default"),
    dsAuroBadgeSizeBorderRadiusDefaultDefault("ds-auro-badge-size-border-radius-default-default"),
    dsAuroBadgeSizeBorderRadiusSmallDefault("ds-auro-badge-size-border-radius-small-default"),
    dsAuroBadgeSizeBorderRadiusXsmallDefault("ds-auro-badge-size-border-radius-xsmall-default")
}
