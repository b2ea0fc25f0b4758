/*
 * Holds a fixed set of Dp measurements for badges: padding, gap, corner radius, border, elevation
 * and icon size. Most come in default, small and xsmall variants, plus a separate group of
 * status-badge values. Every field defaults to Dp.Unspecified, so an instance built with only a
 * few named arguments leaves the rest unspecified.
 */
package com.ixleto.android.ui.theme.components.elements

import androidx.compose.ui.unit.Dp

/**
 * As a data class it compares by value, and copy can override single measurements while keeping
 * the rest.
 */
data class BadgeComponent(
    val dsAuroBadgeStatusPaddingVerticalDefaultDefault:Dp = Dp.Unspecified,
    val dsAuroBadgeStatusPaddingHorizontalDefaultDefault:Dp = Dp.Unspecified,
    val dsAuroBadgeStatusSizeBorderRadiusDefaultDefault:Dp = Dp.Unspecified,
    val dsAuroBadgeStatusElevationDefaultDefault:Dp = Dp.Unspecified,
    val dsAuroBadgeStatusOutlinedBorderDefault:Dp = Dp.Unspecified,

    val dsAuroBadgeSizeBorderThickness:Dp = Dp.Unspecified,
    val dsAuroBadgePaddingHorizontalDefaultDefault:Dp = Dp.Unspecified,
    val dsAuroBadgePaddingHorizontalXsmallDefault:Dp = Dp.Unspecified,
    val dsAuroBadgePaddingHorizontalSmallDefault:Dp = Dp.Unspecified,
    val dsAuroBadgePaddingVerticalXsmallDefault:Dp = Dp.Unspecified,
    val dsAuroBadgePaddingVerticalSmallDefault:Dp = Dp.Unspecified,
    val dsAuroBadgePaddingVerticalDefaultDefault:Dp = Dp.Unspecified,
    val dsAuroBadgePaddingGapDefaultDefault:Dp = Dp.Unspecified,
    val dsAuroBadgePaddingGapXsmallDefault:Dp = Dp.Unspecified,
    val dsAuroBadgePaddingGapSmallDefault:Dp = Dp.Unspecified,
    val dsAuroBadgeSizeBorderRadiusDefaultDefault:Dp = Dp.Unspecified,
    val dsAuroBadgeSizeBorderRadiusSmallDefault:Dp = Dp.Unspecified,
    val dsAuroBadgeSizeBorderRadiusXsmallDefault:Dp = Dp.Unspecified,
    val dsAuroBadgeSizeIconDefaultDefault:Dp = Dp.Unspecified,
    val dsAuroBadgeSizeIconSmallDefault:Dp = Dp.Unspecified,
    val dsAuroBadgeSizeIconXsmallDefault:Dp = Dp.Unspecified,
)
