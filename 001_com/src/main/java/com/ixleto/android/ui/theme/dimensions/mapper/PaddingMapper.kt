package com.ixleto.android.ui.theme.dimensions.mapper

import androidx.compose.ui.unit.Dp
import com.ixleto.android.ui.theme.dimensions.components.Padding
import com.ixleto.android.ui.theme.dimensions.data.PaddingTokenIdentifier

/**
 *  A class for mapping padding values
 *
 *  @param padding [HashMap] to hold the token graph data
 *  @param primitiveTokens [HashMap] to hold primitive token identifiers and their integer values
 *
 */
class PaddingMapper(
    private val padding: HashMap<String, String>,
    private val primitiveTokens: HashMap<String, Int>) {

    /**
     *  A method that creates and returns a [Padding] instance
     *  by using the passed in [padding] and [primitiveTokens] HashMaps
     *
     *  @return A [Padding] class instance
     *
     */
    fun mapPadding(): Padding {

        return Padding(
            // Padding: Gap 0
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingGapSizeNone.key),
            // Padding: Gap 25
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingGapSize25.key),
            // Padding: Gap 50
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingGapSize50.key),
            // Padding: Gap 75
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingGapSize75.key),
            // Padding: Gap 100
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingGapSize100.key),
            // Padding: Gap 150
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingGapSize150.key),
            // Padding: Gap 200
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingGapSize200.key),
            // Padding: Gap 300
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingGapSize300.key),
            // Padding: Gap 400
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingGapSize400.key),
            // Padding: Gap 500
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingGapSize500.key),
            // Padding: Gap 600
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingGapSize600.key),
            // Padding: Gap 700
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingGapSize700.key),
            // Padding: Gap 800
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingGapSize800.key),
            // Padding: Gap 900
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingGapSize900.key),
            // Padding: Gap 1000
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingGapSize1000.key),
            // Padding: Vertical 0
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingVerticalSizeNone.key),
            // Padding: Vertical 25
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingVerticalSize25.key),
            // Padding: Vertical 50
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingVerticalSize50.key),
            // Padding: Vertical 75
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingVerticalSize75.key),
            // Padding: Vertical 100
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingVerticalSize100.key),
            // Padding: Vertical 150
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingVerticalSize150.key),
            // Padding: Vertical 200
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingVerticalSize200.key),
            // Padding: Vertical 300
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingVerticalSize300.key),
            // Padding: Vertical 400
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingVerticalSize400.key),
            // Padding: Vertical 500
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingVerticalSize500.key),
            // Padding: Vertical 600
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingVerticalSize600.key),
            // Padding: Vertical 700
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingVerticalSize700.key),
            // Padding: Vertical 800
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingVerticalSize800.key),
            // Padding: Vertical 900
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingVerticalSize900.key),
            // Padding: Vertical 1000
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingVerticalSize1000.key),
            // Padding: Horizontal 0
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingHorizontalSizeNone.key),
            // Padding: Horizontal 25
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingHorizontalSize25.key),
            // Padding: Horizontal 50
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingHorizontalSize50.key),
            // Padding: Horizontal 75
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingHorizontalSize75.key),
            // Padding: Horizontal 100
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingHorizontalSize100.key),
            // Padding: Horizontal 150
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingHorizontalSize150.key),
            // Padding: Horizontal 200
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingHorizontalSize200.key),
            // Padding: Horizontal 300
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingHorizontalSize300.key),
            // Padding: Horizontal 400
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingHorizontalSize400.key),
            // Padding: Horizontal 500
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingHorizontalSize500.key),
            // Padding: Horizontal 600
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingHorizontalSize600.key),
            // Padding: Horizontal 700
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingHorizontalSize700.key),
            // Padding: Horizontal 800
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingHorizontalSize800.key),
            // Padding: Horizontal 900
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingHorizontalSize900.key),
            // Padding: Horizontal 1000
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingHorizontalSize1000.key),
            // Padding: Top 0
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingTopSizeNone.key),
            // Padding: Top 25
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingTopSize25.key),
            // Padding: Top 50
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingTopSize50.key),
            // Padding: Top 75
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingTopSize75.key),
            // Padding: Top 100
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingTopSize100.key),
            // Padding: Top 150
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingTopSize150.key),
            // Padding: Top 200
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingTopSize200.key),
            // Padding: Top 300
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingTopSize300.key),
            // Padding: Top 400
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingTopSize400.key),
            // Padding: Top 500
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingTopSize500.key),
            // Padding: Top 600
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingTopSize600.key),
            // Padding: Top 700
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingTopSize700.key),
            // Padding: Top 800
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingTopSize800.key),
            // Padding: Top 900
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingTopSize900.key),
            // Padding: Top 1000
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingTopSize1000.key),
            // Padding: Bottom 0
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingBottomSizeNone.key),
            // Padding: Bottom 25
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingBottomSize25.key),
            // Padding: Bottom 50
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingBottomSize50.key),
            // Padding: Bottom 75
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingBottomSize75.key),
            // Padding: Bottom 100
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingBottomSize100.key),
            // Padding: Bottom 150
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingBottomSize150.key),
            // Padding: Bottom 200
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingBottomSize200.key),
            // Padding: Bottom 300
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingBottomSize300.key),
            // Padding: Bottom 400
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingBottomSize400.key),
            // Padding: Bottom 500
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingBottomSize500.key),
            // Padding: Bottom 600
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingBottomSize600.key),
            // Padding: Bottom 700
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingBottomSize700.key),
            // Padding: Bottom 800
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingBottomSize800.key),
            // Padding: Bottom 900
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingBottomSize900.key),
            // Padding: Bottom 1000
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingBottomSize1000.key),
            // Padding: Left 0
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingLeftSizeNone.key),
            // Padding: Left 25
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingLeftSize25.key),
            // Padding: Left 50
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingLeftSize50.key),
            // Padding: Left 75
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingLeftSize75.key),
            // Padding: Left 100
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingLeftSize100.key),
            // Padding: Left 150
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingLeftSize150.key),
            // Padding: Left 200
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingLeftSize200.key),
            // Padding: Left 300
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingLeftSize300.key),
            // Padding: Left 400
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingLeftSize400.key),
            // Padding: Left 500
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingLeftSize500.key),
            // Padding: Left 600
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingLeftSize600.key),
            // Padding: Left 700
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingLeftSize700.key),
            // Padding: Left 800
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingLeftSize800.key),
            // Padding: Left 900
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingLeftSize900.key),
            // Padding: Left 1000
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingLeftSize1000.key),
            // Padding: Right 0
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingRightSizeNone.key),
            // Padding: Right 25
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingRightSize25.key),
            // Padding: Right 50
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingRightSize50.key),
            // Padding: Right 75
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingRightSize75.key),
            // Padding: Right 100
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingRightSize100.key),
            // Padding: Right 150
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingRightSize150.key),
            // Padding: Right 200
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingRightSize200.key),
            // Padding: Right 300
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingRightSize300.key),
            // Padding: Right 400
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingRightSize400.key),
            // Padding: Right 500
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingRightSize500.key),
            // Padding: Right 600
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingRightSize600.key),
            // Padding: Right 700
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingRightSize700.key),
            // Padding: Right 800
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingRightSize800.key),
            // Padding: Right 900
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingRightSize900.key),
            // Padding: Right 1000
            getPaddingValue(paddingToken = PaddingTokenIdentifier.dsPaddingRightSize1000.key)
        )
    }

    /**
     *  A method that creates and returns a [Dp] value
     *  by using the passed in [paddingToken] value
     *  on the [padding] and [primitiveTokens] HashMaps
     *
     *  @param paddingToken Token to use for the value lookup
     *  @return A [Dp] value for the passed in [paddingToken]
     *
     */
    fun getPaddingValue(paddingToken: String): Dp {

        // Get the first token key using the passed in padding token
        val primaryPaddingToken = padding[paddingToken]

        // Get the Int value using the first token key
        val primaryTokenValueIntValue = primitiveTokens[primaryPaddingToken]

        return if (primaryTokenValueIntValue != null) {
            // Return Dp value from the found Int
            Dp(primaryTokenValueIntValue.toFloat())
        } else {
            // Return Dp.Unspecified if value was null
            Dp.Unspecified
        }
    }
}
