/*
 * Builds a complete AlaskaTypography from a map of typography token data keyed by string. Each
 * theme slot looks up its token identifier's key in that map and converts the entry through the
 * Typography extension functions. Any slot whose key is absent gets TextStyle.Default instead of
 * failing. The Atmos variant first builds the full Alaska set, then replaces the textHeading800
 * style with one whose font comes from the Teodor mapper. The map is only read here, so these
 * methods can be called in any order and any number of times.
 */
package com.ixleto.android.ui.theme.typography.mapper

import androidx.compose.ui.text.TextStyle
import com.ixleto.android.ui.theme.typography.AlaskaTypography
import com.ixleto.android.ui.theme.typography.data.Typography
import com.ixleto.android.ui.theme.typography.data.TypographyTokenIdentifier
import java.util.HashMap

/**
 * The map is kept as the passed reference, not copied, so entries added to it later are seen by
 * later mapping calls.
 */
class AlaskaTypographyMapper(
    private val typographyHashMap: HashMap<String, Typography>
) {
    /**
     * Each call builds new TextStyle and FontFamily objects for every slot. A token missing from
     * the map shows up as default, unstyled text rather than as an error.
     */
    fun mapTypographyTokensToAlaskaTypography(): AlaskaTypography {
        // Named arguments pair each slot with the identifier of the same name, so a mismatched
        // pair would give that slot another token's style without any error.
        return AlaskaTypography(
            textHeadingDisplayLg = mapToComposeTextStyle(
                typographyTokenIdentifier = TypographyTokenIdentifier.textHeadingDisplayLg,
            ),
            textHeadingDisplay = mapToComposeTextStyle(
                typographyTokenIdentifier = TypographyTokenIdentifier.textHeadingDisplay,
            ),
            textHeadingDisplayEmphasis = mapToComposeTextStyle(
                typographyTokenIdentifier = TypographyTokenIdentifier.textHeadingDisplayEmphasis,
            ),
            textHeading800 = mapToComposeTextStyle(
                typographyTokenIdentifier = TypographyTokenIdentifier.textHeading800,
            ),
            textHeading700 = mapToComposeTextStyle(
                typographyTokenIdentifier = TypographyTokenIdentifier.textHeading700,
            ),
            textHeading600 = mapToComposeTextStyle(
                typographyTokenIdentifier = TypographyTokenIdentifier.textHeading600,
            ),
            textHeading500 = mapToComposeTextStyle(
                typographyTokenIdentifier = TypographyTokenIdentifier.textHeading500,
            ),
            textHeading400 = mapToComposeTextStyle(
                typographyTokenIdentifier = TypographyTokenIdentifier.textHeading400,
            ),
            textHeading300 = mapToComposeTextStyle(
                typographyTokenIdentifier = TypographyTokenIdentifier.textHeading300,
            ),
            textBodyLg = mapToComposeTextStyle(
                typographyTokenIdentifier = TypographyTokenIdentifier.textBodyLg,
            ),
            textBodyLgEmphasis = mapToComposeTextStyle(
                typographyTokenIdentifier = TypographyTokenIdentifier.textBodyLgEmphasis,
            ),
            textBodyDefault = mapToComposeTextStyle(
                typographyTokenIdentifier = TypographyTokenIdentifier.textBodyDefault,
            ),
            textBodyDefaultEmphasis = mapToComposeTextStyle(
                typographyTokenIdentifier = TypographyTokenIdentifier.textBodyDefaultEmphasis,
            ),
            textBodySm = mapToComposeTextStyle(
                typographyTokenIdentifier = TypographyTokenIdentifier.textBodySm,
            ),
            textBodySmEmphasis = mapToComposeTextStyle(
                typographyTokenIdentifier = TypographyTokenIdentifier.textBodySmEmphasis,
            ),
            textBodyXs = mapToComposeTextStyle(
                typographyTokenIdentifier = TypographyTokenIdentifier.textBodyXs,
            ),
            textBodyXsEmphasis = mapToComposeTextStyle(
                typographyTokenIdentifier = TypographyTokenIdentifier.textBodyXsEmphasis,
            ),
            textBody2xs = mapToComposeTextStyle(
                typographyTokenIdentifier = TypographyTokenIdentifier.textBody2xs,
            ),
            textBody2xsEmphasis = mapToComposeTextStyle(
                typographyTokenIdentifier = TypographyTokenIdentifier.textBody2xsEmphasis,
            ),
            textBody2xsEmphasisBold = mapToComposeTextStyle(
                typographyTokenIdentifier = TypographyTokenIdentifier.textBody2xsEmphasisBold,
            ),
            textSecondaryHeadingDisplayLg = mapToComposeTextStyle(
                typographyTokenIdentifier = TypographyTokenIdentifier.textSecondaryHeadingDisplayLg,
            ),
            textSecondaryHeadingDisplay = mapToComposeTextStyle(
                typographyTokenIdentifier = TypographyTokenIdentifier.textSecondaryHeadingDisplay,
            ),
            textSecondaryHeading800 = mapToComposeTextStyle(
                typographyTokenIdentifier = TypographyTokenIdentifier.textSecondaryHeading800,
            ),
            textSecondaryHeading700 = mapToComposeTextStyle(
                typographyTokenIdentifier = TypographyTokenIdentifier.textSecondaryHeading700,
            ),
            textSecondaryHeading600 = mapToComposeTextStyle(
                typographyTokenIdentifier = TypographyTokenIdentifier.textSecondaryHeading600,
            ),
            textSecondaryHeading500 = mapToComposeTextStyle(
                typographyTokenIdentifier = TypographyTokenIdentifier.textSecondaryHeading500,
            ),
            textSecondaryBodyParagraph = mapToComposeTextStyle(
                typographyTokenIdentifier = TypographyTokenIdentifier.textSecondaryBodyParagraph,
            ),
            textSecondaryBodyLabel = mapToComposeTextStyle(
                typographyTokenIdentifier = TypographyTokenIdentifier.textSecondaryBodyLabel,
            ),
            textPrimaryBodyDefaultEmphasis = mapToComposeTextStyle(
                typographyTokenIdentifier = TypographyTokenIdentifier.textPrimaryBodyDefaultEmphasis,
            ),
            textPrimaryBodySmEmphasis = mapToComposeTextStyle(
                typographyTokenIdentifier = TypographyTokenIdentifier.textPrimaryBodySmEmphasis,
            ),
            textPrimaryBodyXsEmphasisBold = mapToComposeTextStyle(
                typographyTokenIdentifier = TypographyTokenIdentifier.textPrimaryBodyXsEmphasisBold,
            ),
            textPrimaryBodyXsEmphasis = mapToComposeTextStyle(
                typographyTokenIdentifier = TypographyTokenIdentifier.textPrimaryBodyXsEmphasis,
            ),
        )
    }

    /**
     * textHeading800 is first built with the ascircular font by the full mapping, and copy then
     * overwrites it. Every other slot keeps the value from the Alaska mapping.
     */
    fun mapTypographyTokensToAtmosTypography(): AlaskaTypography {
        return mapTypographyTokensToAlaskaTypography().copy(
            textHeading800 = mapToAtmosTextStyle(
                typographyTokenIdentifier = TypographyTokenIdentifier.textHeading800,
            ),
        )
    }

    /**
     * Maps a Typography token (identified by the [typographyTokenIdentifier]) to
     * compose [TextStyle].
     */
    fun mapToComposeTextStyle(typographyTokenIdentifier: TypographyTokenIdentifier): TextStyle {
        // HashMap.get returns null for a missing key, so an unknown or absent token arrives here
        // as null.
        val tokenData: Typography? = typographyHashMap[typographyTokenIdentifier.key]
        // The return inside let leaves the function, so the elvis branch runs only when tokenData
        // is null. For example, a map without this key yields TextStyle.Default, which has
        // unspecified size, weight and family.
        tokenData?.let { nonNullTypographyTokenData ->
            return nonNullTypographyTokenData.mapToTextStyle()
        }
            ?: return TextStyle.Default
    }

    /**
     * Maps a Typography token (identified by the [typographyTokenIdentifier]) to
     * compose [TextStyle].
     */
    fun mapToAtmosTextStyle(typographyTokenIdentifier: TypographyTokenIdentifier): TextStyle {
        // The lookup is the same as in mapToComposeTextStyle, so both methods find the same entry
        // for a given identifier.
        val tokenData: Typography? = typographyHashMap[typographyTokenIdentifier.key]
        // A found token keeps its size, weight, line height and tracking, and only its font family
        // changes. A missing token returns TextStyle.Default, so it gets no Teodor font either.
        tokenData?.let { nonNullTypographyTokenData ->
            return nonNullTypographyTokenData.mapToAtmosTextStyle()
        }
            ?: return TextStyle.Default
    }
}
