/*
 * Builds a BadgeComponent of Dp sizes from two lookup tables. One table maps each badge token key
 * to the name of a primitive token, and the other maps primitive token names to whole numbers.
 * mapBadgeComponent fills each field by passing the matching BadgeTokenIdentifier key to
 * getBadgeComponentValue, which follows both lookups and turns the number into dp. A key that
 * cannot be resolved becomes Dp.Unspecified instead of failing, so a partial token set still
 * yields a complete object.
 */
package com.ixleto.android.ui.theme.components.mapper

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.ixleto.android.ui.theme.components.data.BadgeTokenIdentifier
import com.ixleto.android.ui.theme.components.elements.BadgeComponent

/**
 * The mapper keeps references to the maps it was given and reads them on every call. Entries added
 * or changed before mapBadgeComponent runs are therefore reflected in its result.
 */
class BadgeComponentMapper(
    private val component: HashMap<String, String>,
    private val primitiveTokens: HashMap<String, Int>,
) {

    /**
     * Each of the 21 fields is resolved on its own, so a missing token leaves only that one field
     * unspecified and does not affect the rest.
     */
    fun mapBadgeComponent(): BadgeComponent {
        return BadgeComponent(
            dsAuroBadgeStatusPaddingVerticalDefaultDefault = getBadgeComponentValue(BadgeTokenIdentifier.dsAuroBadgeStatusPaddingVerticalDefaultDefault.key),
            dsAuroBadgeStatusPaddingHorizontalDefaultDefault = getBadgeComponentValue(BadgeTokenIdentifier.dsAuroBadgeStatusPaddingHorizontalDefaultDefault.key),
            dsAuroBadgeStatusSizeBorderRadiusDefaultDefault = getBadgeComponentValue(BadgeTokenIdentifier.dsAuroBadgeStatusSizeBorderRadiusDefaultDefault.key),
            dsAuroBadgeStatusElevationDefaultDefault = getBadgeComponentValue(BadgeTokenIdentifier.dsAuroBadgeStatusElevationDefaultDefault.key),
            dsAuroBadgeStatusOutlinedBorderDefault = getBadgeComponentValue(BadgeTokenIdentifier.dsAuroBadgeStatusOutlinedBorderDefault.key),
            dsAuroBadgeSizeBorderThickness = getBadgeComponentValue(BadgeTokenIdentifier.dsAuroBadgeSizeBorderThickness.key),
            dsAuroBadgePaddingHorizontalDefaultDefault = getBadgeComponentValue(BadgeTokenIdentifier.dsAuroBadgePaddingHorizontalDefaultDefault.key),
            dsAuroBadgePaddingHorizontalXsmallDefault = getBadgeComponentValue(BadgeTokenIdentifier.dsAuroBadgePaddingHorizontalXsmallDefault.key),
            dsAuroBadgePaddingHorizontalSmallDefault = getBadgeComponentValue(BadgeTokenIdentifier.dsAuroBadgePaddingHorizontalSmallDefault.key),
            dsAuroBadgePaddingVerticalXsmallDefault = getBadgeComponentValue(BadgeTokenIdentifier.dsAuroBadgePaddingVerticalXsmallDefault.key),
            dsAuroBadgePaddingVerticalSmallDefault = getBadgeComponentValue(BadgeTokenIdentifier.dsAuroBadgePaddingVerticalSmallDefault.key),
            dsAuroBadgePaddingVerticalDefaultDefault = getBadgeComponentValue(BadgeTokenIdentifier.dsAuroBadgePaddingVerticalDefaultDefault.key),
            dsAuroBadgePaddingGapDefaultDefault = getBadgeComponentValue(BadgeTokenIdentifier.dsAuroBadgePaddingGapDefaultDefault.key),
            dsAuroBadgePaddingGapXsmallDefault = getBadgeComponentValue(BadgeTokenIdentifier.dsAuroBadgePaddingGapXsmallDefault.key),
            dsAuroBadgePaddingGapSmallDefault = getBadgeComponentValue(BadgeTokenIdentifier.dsAuroBadgePaddingGapSmallDefault.key),
            dsAuroBadgeSizeBorderRadiusDefaultDefault = getBadgeComponentValue(BadgeTokenIdentifier.dsAuroBadgeSizeBorderRadiusDefaultDefault.key),
            dsAuroBadgeSizeBorderRadiusSmallDefault = getBadgeComponentValue(BadgeTokenIdentifier.dsAuroBadgeSizeBorderRadiusSmallDefault.key),
            dsAuroBadgeSizeBorderRadiusXsmallDefault = getBadgeComponentValue(BadgeTokenIdentifier.dsAuroBadgeSizeBorderRadiusXsmallDefault.key),
            dsAuroBadgeSizeIconDefaultDefault = getBadgeComponentValue(BadgeTokenIdentifier.dsAuroBadgeSizeIconDefaultDefault.key),
            dsAuroBadgeSizeIconSmallDefault = getBadgeComponentValue(BadgeTokenIdentifier.dsAuroBadgeSizeIconSmallDefault.key),
            dsAuroBadgeSizeIconXsmallDefault = getBadgeComponentValue(BadgeTokenIdentifier.dsAuroBadgeSizeIconXsmallDefault.key),
        )
    }

    /**
     * Resolves a key through both maps. For example, if component maps the key to "p" and
     * primitiveTokens maps "p" to 8, the result is 8.dp. A missing key in either map yields
     * Dp.Unspecified, which callers can detect with isSpecified before using the value.
     */
    fun getBadgeComponentValue(componentToken: String): Dp {
        return component[componentToken]?.let {
            // The Int-to-Float conversion is exact for magnitudes up to 16,777,216; larger numbers
            // would be rounded.
            primitiveTokens[it]
        }?.toFloat()?.dp ?: Dp.Unspecified
    }
}
