package com.ixleto.android.ui.theme.dimensions.mapper

import androidx.compose.ui.unit.Dp
import com.ixleto.android.ui.theme.dimensions.components.Size
import com.ixleto.android.ui.theme.dimensions.data.SizeTokenIdentifier

/**
 *  A class for mapping size values
 *
 *  @param size [HashMap] to hold the token graph data
 *  @param primitiveTokens [HashMap] to hold primitive token identifiers and their integer values
 *
 */
class SizeMapper(
    private val size: HashMap<String, String>,
    private val primitiveTokens: HashMap<String, Int>) {

    /**
     *  A method that creates and returns a [Size] instance
     *  by using the passed in [size] and [primitiveTokens] HashMaps
     *
     *  @return A [Size] class instance
     *
     */
    fun mapSize(): Size {

        // Arguments are passed by name, so their order here does not matter. Each of the eight
        // values is resolved separately, and a missing token leaves only that property
        // unspecified.
        return Size(
            // Size: IconSm
            dsSizeIconSm = getSizeValue(SizeTokenIdentifier.dsSizeIconSm.key),
            // Size: IconMd
            dsSizeIconMd = getSizeValue(SizeTokenIdentifier.dsSizeIconMd.key),
            // Size: IconLg
            dsSizeIconLg = getSizeValue(SizeTokenIdentifier.dsSizeIconLg.key),
            // Size: BorderRadiusDefault
            dsSizeBorderRadiusDefault = getSizeValue(SizeTokenIdentifier.dsSizeBorderRadiusDefault.key),
            // Size: BorderRadiusMedium
            dsSizeBorderRadiusMedium = getSizeValue(SizeTokenIdentifier.dsSizeBorderRadiusMedium.key),
            // Size: BorderRadiusLarge
            dsSizeBorderRadiusLarge = getSizeValue(SizeTokenIdentifier.dsSizeBorderRadiusLarge.key),
            // Size: BorderRadiusStraight
            dsSizeBorderRadiusStraight = getSizeValue(SizeTokenIdentifier.dsSizeBorderRadiusStraight.key),
            // Size: BorderRadiusRound
            dsSizeBorderRadiusRound = getSizeValue(SizeTokenIdentifier.dsSizeBorderRadiusRound.key)
        )
    }

    /**
     *  A method that creates and returns a [Dp] value
     *  by using the passed in [sizeToken] value
     *  on the [size] and [primitiveTokens] HashMaps
     *
     *  @param sizeToken Token to use for the value lookup
     *  @return A [Dp] value for the passed in [sizeToken]
     *
     */
    fun getSizeValue(sizeToken: String): Dp {

        // Get the first token key using the passed in size token
        val primarySizeToken = size[sizeToken]

        // Get the Int value using the first token key
        val primaryTokenValueIntValue = primitiveTokens[primarySizeToken]

        // This uses the same two-hop lookup as padding. A size token name maps to a primitive key,
        // and that key maps to an Int that is used directly as dp. A missing link at either step,
        // including an alias that is not itself a primitive key, yields Dp.Unspecified. A stored 0
        // gives a specified 0.dp.
        return if (primaryTokenValueIntValue != null) {
            // Return Dp value from the found Int
            Dp(primaryTokenValueIntValue.toFloat())
        } else {
            // Return Dp.Unspecified if value was null
            Dp.Unspecified
        }
    }
}
