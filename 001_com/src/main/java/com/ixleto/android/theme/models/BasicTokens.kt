/*
 * Holds one immutable set of design values for a theme: colors grouped by role and text styles
 * grouped by size scale. BasicTokens is the root and has exactly two branches, ColorTokens and
 * TypographyTokens. Every leaf is either a Compose Color or a TypographyToken. The types contain
 * no logic. Every property is a non-null val with no default value, so a complete token set must
 * be supplied at construction. Because each class is a data class, a variant theme can be made by
 * calling copy() at the level that changes, and two token sets compare equal when all their values
 * match.
 */
package com.ixleto.android.theme.models

import androidx.compose.ui.graphics.Color

/**
 * The root value that is passed around as a whole. Replacing one color means copying down the
 * nested path, for example color.copy(brand = brand.copy(primary = x)).
 */
data class BasicTokens(
    val color: ColorTokens,
    val typography: TypographyTokens,
) {
    /**
     * Groups colors into eight role families. Each family is its own data class, so a caller reads
     * a value as color.surface.neutral rather than from a flat list.
     */
    data class ColorTokens(
        val background: BackgroundColors,
        val border: BorderColors,
        val brand: BrandColors,
        val fare: FareColors,
        val status: StatusColors,
        val surface: SurfaceColors,
        val textAndIcon: TextAndIconColors,
        val tier: TierColors
    ) {
        /**
         * Only two background roles exist. Anything else that fills an area comes from
         * SurfaceColors.
         */
        data class BackgroundColors(
            val standard: Color,
            val utility: Color
        )

        data class BorderColors(
            val bold: Color,
            val brand: Color,
            val standard: Color,
            val divider: Color,
            val dividerInverse: Color,
            val inverse: Color,
            val subtle: Color
        )

        data class BrandColors(
            val primary: Color,
            val primaryBold: Color,
            val primaryMuted: Color,
            val primarySubtle: Color,
            val secondary: Color,
            val secondaryBold: Color,
            val secondaryMuted: Color,
            val secondarySubtle: Color,
            val tertiary: Color,
            val tertiaryBold: Color,
            val tertiaryMuted: Color,
            val tertiarySubtle: Color
        )

        data class FareColors(
            val basicEconomy: Color,
            val business: Color,
            val economy: Color,
            val first: Color,
            val premiumEconomy: Color
        )

        /**
         * Most statuses pair a full color with a Subtle variant. The exception is standard, which
         * has no subtle counterpart.
         */
        data class StatusColors(
            val standard: Color,
            val error: Color,
            val errorSubtle: Color,
            val info: Color,
            val infoSubtle: Color,
            val success: Color,
            val successSubtle: Color,
            val warning: Color,
            val warningSubtle: Color
        )

        data class SurfaceColors(
            val accent1: Color,
            val accent1Muted: Color,
            val accent1Subtle: Color,
            val accent2: Color,
            val accent2Muted: Color,
            val standard: Color,
            val inverse: Color,
            val inverseSubtle: Color,
            val neutral: Color,
            val neutralMedium: Color,
            val neutralSubtle: Color
        )

        data class TextAndIconColors(
            val accent1: Color,
            val standard: Color,
            val disabled: Color,
            val inverse: Color,
            val inverseDisabled: Color,
            val inverseMuted: Color,
            val linkStandard: Color,
            val linkInverseStandard: Color,
            val muted: Color
        )

        /**
         * Unlike the other groups, this one nests three more groups instead of holding Colors
         * directly, so a lookup is one level deeper, for example tier.loyalty.gold.
         */
        data class TierColors(
            val lounge: LoungeColors,
            val loyalty: LoyaltyColors,
            val oneworld: OneworldColors
        ) {
            data class LoungeColors(
                val lounge: Color,
                val loungePlus: Color
            )

            data class LoyaltyColors(
                val gold: Color,
                val goldMuted: Color,
                val platinum: Color,
                val platinumMuted: Color,
                val silver: Color,
                val silverMuted: Color,
                val titanium: Color,
                val titaniumMuted: Color
            )

            data class OneworldColors(
                val emerald: Color,
                val ruby: Color,
                val sapphire: Color
            )
        }

    }

    /**
     * Font weight and line height are kept as strings, not numbers, so any code that builds a
     * Compose text style from this has to convert them first. The Float fields carry no unit in
     * their type.
     */
    data class TypographyToken(
        val fontFamily: String,
        val fontSize: Float,
        val fontWeight: String,
        val lineHeight: String,
        val letterSpacing: Float
    )

    /**
     * Holds 24 styles across four families: display, heading, body and accent. All fields share
     * one type, so swapped positional arguments would still compile. Named arguments keep each
     * style in its intended slot.
     */
    data class TypographyTokens(
        val display2xl: TypographyToken,
        val displayXl: TypographyToken,
        val displayLg: TypographyToken,
        val displayMd: TypographyToken,
        val displaySm: TypographyToken,
        val displayXs: TypographyToken,
        val headingXl: TypographyToken,
        val headingLg: TypographyToken,
        val headingMd: TypographyToken,
        val headingSm: TypographyToken,
        val headingXs: TypographyToken,
        val heading2xs: TypographyToken,
        val bodyLg: TypographyToken,
        val bodyDefault: TypographyToken,
        val bodySm: TypographyToken,
        val bodyXs: TypographyToken,
        val body2xs: TypographyToken,
        val accent2xl: TypographyToken,
        val accentXl: TypographyToken,
        val accentLg: TypographyToken,
        val accentMd: TypographyToken,
        val accentSm: TypographyToken,
        val accentXs: TypographyToken,
        val accent2xs: TypographyToken,
    )
}
