package com.ixleto.android.theme.models

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these classes by reflection and skips the Kotlin constructor. A key missing from the
 * JSON leaves a non-null-typed String or object property null, and the null only shows up when the
 * property is read. With Gson's default naming, each unannotated property name is its JSON key, so
 * renaming one stops it from being filled.
 */
data class AppThemeJSON(
    val basicTokens: BasicTokensJSON,
    val uiTokens: UITokensJSON,
    val themeMetadata: MetadataJSON
) {
    data class BasicTokensJSON(
        val color: ColorJSON,
        val typography: TypographyJSON
    ) {
        data class ColorJSON(
            @SerializedName("pageBackground")
            val background: BackgroundJSON,
            val border: BorderJSON,
            val brand: BrandJSON,
            val fare: FareJSON,
            val status: StatusJSON,
            val surface: SurfaceJSON,
            @SerializedName("textIcon")
            val textAndIcon: TextAndIconJSON,
            @SerializedName("tierProgram")
            val tier: TierJSON
        ) {
            data class BackgroundJSON(
                val standard: String,
                val utility: String
            )

            data class BorderJSON(
                val bold: String,
                val brand: String,
                val standard: String,
                val divider: String,
                val dividerInverse: String,
                val inverse: String,
                val subtle: String
            )

            data class BrandJSON(
                val primary: String,
                val primaryBold: String,
                val primaryMuted: String,
                val primarySubtle: String,
                val secondary: String,
                val secondaryBold: String,
                val secondaryMuted: String,
                val secondarySubtle: String,
                val tertiary: String,
                val tertiaryBold: String,
                val tertiaryMuted: String,
                val tertiarySubtle: String
            )

            data class FareJSON(
                val basicEconomy: String,
                val business: String,
                val economy: String,
                val first: String,
                val premiumEconomy: String
            )

            data class StatusJSON(
                val standard: String,
                val error: String,
                val errorSubtle: String,
                val info: String,
                val infoSubtle: String,
                val success: String,
                val successSubtle: String,
                val warning: String,
                val warningSubtle: String
            )

            data class SurfaceJSON(
                val accent1: String,
                val accent1Muted: String,
                val accent1Subtle: String,
                val accent2: String,
                val accent2Muted: String,
                val standard: String,
                val inverse: String,
                val inverseSubtle: String,
                val neutral: String,
                val neutralMedium: String,
                val neutralSubtle: String
            )

            /**
             * linkStandard and linkInverseStandard read the "linkDefault" and "linkInverseDefault"
             * keys. The other properties here match their keys by name.
             */
            data class TextAndIconJSON(
                val accent1: String,
                val standard: String,
                val disabled: String,
                val inverse: String,
                val inverseDisabled: String,
                val inverseMuted: String,
                @SerializedName("linkDefault")
                val linkStandard: String,
                @SerializedName("linkInverseDefault")
                val linkInverseStandard: String,
                val muted: String
            )

            /**
             * lounge and loyalty read "loungeTier" and "loyaltyTier". oneworld is matched by its
             * own name.
             */
            data class TierJSON(
                @SerializedName("loungeTier")
                val lounge: LoungeJSON,
                @SerializedName("loyaltyTier")
                val loyalty: LoyaltyJSON,
                val oneworld: OneworldJSON
            ) {
                data class LoungeJSON(
                    val lounge: String,
                    val loungePlus: String
                )

                data class LoyaltyJSON(
                    val gold: String,
                    val goldMuted: String,
                    val platinum: String,
                    val platinumMuted: String,
                    val silver: String,
                    val silverMuted: String,
                    val titanium: String,
                    val titaniumMuted: String
                )

                data class OneworldJSON(
                    val emerald: String,
                    val ruby: String,
                    val sapphire: String
                )
            }
        }

        /**
         * Every size must be present in the JSON. An absent one is left null even though the type
         * is non-null.
         */
        data class TypographyJSON(
            val display2xl: TypographyTokenJSON,
            val displayXl: TypographyTokenJSON,
            val displayLg: TypographyTokenJSON,
            val displayMd: TypographyTokenJSON,
            val displaySm: TypographyTokenJSON,
            val displayXs: TypographyTokenJSON,
            val headingXl: TypographyTokenJSON,
            val headingLg: TypographyTokenJSON,
            val headingMd: TypographyTokenJSON,
            val headingSm: TypographyTokenJSON,
            val headingXs: TypographyTokenJSON,
            val heading2xs: TypographyTokenJSON,
            val bodyLg: TypographyTokenJSON,
            val bodyDefault: TypographyTokenJSON,
            val bodySm: TypographyTokenJSON,
            val bodyXs: TypographyTokenJSON,
            val body2xs: TypographyTokenJSON,
            val accent2xl: TypographyTokenJSON,
            val accentXl: TypographyTokenJSON,
            val accentLg: TypographyTokenJSON,
            val accentMd: TypographyTokenJSON,
            val accentSm: TypographyTokenJSON,
            val accentXs: TypographyTokenJSON,
            val accent2xs: TypographyTokenJSON,
        )

        /**
         * fontSize and letterSpacing are primitive floats. A missing key leaves 0.0 rather than
         * null, so a token without "fontSize" reads as size 0f with no error. fontWeight and
         * lineHeight are kept as strings, so converting them is up to the reader.
         */
        data class TypographyTokenJSON(
            val fontFamily: String,
            val fontSize: Float,
            val fontWeight: String,
            val lineHeight: String,
            val letterSpacing: Float
        )
    }

    /**
     * All six fields are required strings with no defaults. A theme file lacking one leaves that
     * field null.
     */
    data class MetadataJSON(
        val code: String,
        val displayName: String,
        val name: String,
        val webviewCode: String,
        val analyticsTrackingPrefix: String,
        val analyticsBrandVariable: String,
    )

    data class UITokensJSON(
        val buttons: ButtonsJSON,
        val component: ComponentJSON,
        val componentInverse: ComponentInverseJSON,
        val searchWidget: SearchWidgetJSON
    ) {
        /**
         * Each inverse variant has the same type as its base variant. Changing one type means
         * changing the other.
         */
        data class ButtonsJSON(
            val primary: ButtonJSON,
            val primaryInverse: ButtonJSON,
            val secondary: ButtonJSON,
            val secondaryInverse: ButtonJSON,
            val tertiary: ButtonWithBorderJSON,
            val tertiaryInverse: ButtonWithBorderJSON,
            val quaternary: ButtonNoBackgroundJSON,
            val quaternaryInverse: ButtonNoBackgroundJSON,
            val disabled: ButtonNoPressJSON,
            val disabledInverse: ButtonNoPressJSON
        ) {
            data class ButtonJSON(
                val background: String,
                val backgroundPressed: String,
                val text: String
            )

            /**
             * This type has no background, only a pressed background and text.
             */
            data class ButtonNoBackgroundJSON(
                val backgroundPressed: String,
                val text: String
            )

            /**
             * This type has no pressed color, since it only holds background and text.
             */
            data class ButtonNoPressJSON(
                val background: String,
                val text: String
            )

            data class ButtonWithBorderJSON(
                val background: String,
                val backgroundPressed: String,
                val border: String,
                val text: String
            )
        }

        data class ComponentInverseJSON(
            val elevated: String,
            val error: String,
            val pressed: String,
            val selected: String,
            val selectedMuted: String,
        )

        data class ComponentJSON(
            val elevated: String,
            val pressed: String,
            val selected: String,
            val selectedMuted: String,
        )

        data class SearchWidgetJSON(
            val fieldIcon: String,
            val routeDestination: String,
            val routeOrigin: String,
        )
    }
}
