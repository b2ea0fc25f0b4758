/*
 * Holds fixed dp spacing values in one object; the number in each sizeN name does not scale at a
 * fixed ratio, since size100 is 8.dp and size200 is 16.dp but size75 is 5.dp.
 */
package com.solbetix.loyaltymembership_module_android.common.token

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

object Padding {
    val size0: Dp = 0.dp
    val size25: Dp = 2.dp
    val size50: Dp = 4.dp
    val size75: Dp = 5.dp
    val size80: Dp = 6.dp
    val size100: Dp = 8.dp
    val size125: Dp = 10.dp
    val size150: Dp = 12.dp
    val size175: Dp = 14.dp
    val size200: Dp = 16.dp
    val size220: Dp = 18.dp
    val size240: Dp = 20.dp
    val size300: Dp = 24.dp
    val size400: Dp = 32.dp
    val size500: Dp = 40.dp
    val size800: Dp = 64.dp
    val size960: Dp = 96.dp
    val size1000: Dp = 100.dp

    /**
     * Carousel paddings step by 10.dp, from 30.dp up to 60.dp.
     */
    val carouselPaddingXSmall: Dp = 30.dp
    val carouselPaddingSmall: Dp = 40.dp
    val carouselPaddingMedium: Dp = 50.dp
    val carouselPaddingLarge: Dp = 60.dp
}
