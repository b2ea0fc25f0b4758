/*
 * Turns the content gap token table into a ContentGap of Dp values by resolving each gap through a
 * second table of primitive integer tokens. Gap entries hold the name of a primitive rather than a
 * number. Each lookup follows that name to the primitive's value, which becomes the Dp. Any token
 * that cannot be resolved becomes Dp.Unspecified instead of causing a failure.
 */
package com.ixleto.android.ui.theme.dimensions.mapper

import androidx.compose.ui.unit.Dp
import com.ixleto.android.ui.theme.dimensions.components.ContentGap
import com.ixleto.android.ui.theme.dimensions.data.ContentGapTokenIdentifier

/**
 * contentGap maps gap token keys to primitive token names, and primitiveTokens maps those names to
 * integer dp amounts.
 */
class ContentGapMapper(
    private val contentGap: HashMap<String, String>,
    private val primitiveTokens: HashMap<String, Int>
) {

    /**
     * Builds the whole ContentGap in one pass, with one lookup per token. The tables are only
     * read, so repeated calls give equal results.
     */
    fun mapContentGap(): ContentGap {
        // The arguments are positional: fifteen vertical sizes from None through 1000, then the
        // same fifteen horizontal sizes. Their order must match the ContentGap parameter order, or
        // values will land in the wrong fields.
        return ContentGap(
            getContentGapValue(ContentGapTokenIdentifier.dsContentGapVerticalSizeNone.key),
            getContentGapValue(ContentGapTokenIdentifier.dsContentGapVerticalSize25.key),
            getContentGapValue(ContentGapTokenIdentifier.dsContentGapVerticalSize50.key),
            getContentGapValue(ContentGapTokenIdentifier.dsContentGapVerticalSize75.key),
            getContentGapValue(ContentGapTokenIdentifier.dsContentGapVerticalSize100.key),
            getContentGapValue(ContentGapTokenIdentifier.dsContentGapVerticalSize150.key),
            getContentGapValue(ContentGapTokenIdentifier.dsContentGapVerticalSize200.key),
            getContentGapValue(ContentGapTokenIdentifier.dsContentGapVerticalSize300.key),
            getContentGapValue(ContentGapTokenIdentifier.dsContentGapVerticalSize400.key),
            getContentGapValue(ContentGapTokenIdentifier.dsContentGapVerticalSize500.key),
            getContentGapValue(ContentGapTokenIdentifier.dsContentGapVerticalSize600.key),
            getContentGapValue(ContentGapTokenIdentifier.dsContentGapVerticalSize700.key),
            getContentGapValue(ContentGapTokenIdentifier.dsContentGapVerticalSize800.key),
            getContentGapValue(ContentGapTokenIdentifier.dsContentGapVerticalSize900.key),
            getContentGapValue(ContentGapTokenIdentifier.dsContentGapVerticalSize1000.key),
            getContentGapValue(ContentGapTokenIdentifier.dsContentGapHorizontalSizeNone.key),
            getContentGapValue(ContentGapTokenIdentifier.dsContentGapHorizontalSize25.key),
            getContentGapValue(ContentGapTokenIdentifier.dsContentGapHorizontalSize50.key),
            getContentGapValue(ContentGapTokenIdentifier.dsContentGapHorizontalSize75.key),
            getContentGapValue(ContentGapTokenIdentifier.dsContentGapHorizontalSize100.key),
            getContentGapValue(ContentGapTokenIdentifier.dsContentGapHorizontalSize150.key),
            getContentGapValue(ContentGapTokenIdentifier.dsContentGapHorizontalSize200.key),
            getContentGapValue(ContentGapTokenIdentifier.dsContentGapHorizontalSize300.key),
            getContentGapValue(ContentGapTokenIdentifier.dsContentGapHorizontalSize400.key),
            getContentGapValue(ContentGapTokenIdentifier.dsContentGapHorizontalSize500.key),
            getContentGapValue(ContentGapTokenIdentifier.dsContentGapHorizontalSize600.key),
            getContentGapValue(ContentGapTokenIdentifier.dsContentGapHorizontalSize700.key),
            getContentGapValue(ContentGapTokenIdentifier.dsContentGapHorizontalSize800.key),
            getContentGapValue(ContentGapTokenIdentifier.dsContentGapHorizontalSize900.key),
            getContentGapValue(ContentGapTokenIdentifier.dsContentGapHorizontalSize1000.key),
        )
    }

    // Resolves the content gap token to its primitive token, then to the primitive's value
    fun getContentGapValue(contentGapToken: String): Dp {
        // Example: if contentGap maps "gapA" to "prim8" and primitiveTokens maps "prim8" to 8, the
        // result is Dp(8f). A missing entry at either step yields Dp.Unspecified.
        return primitiveTokens[contentGap[contentGapToken]]?.let {
            // The integer is used as a dp count without any scaling.
            Dp(it.toFloat())
        } ?: Dp.Unspecified
    }
}
