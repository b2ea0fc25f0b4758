/*
 * Converts dp to pixels and computes an image height that fits a padded width.
 */
package com.ixleto.android.utils.v2

import android.content.Context
import android.content.res.Resources
import android.util.DisplayMetrics

import androidx.compose.ui.unit.Dp

object ResourceUtils {
    fun convertDpToPixel(context: Context, dp: Float): Int {
        val resources: Resources = context.resources
        val metrics: DisplayMetrics = resources.displayMetrics
        // Scales by densityDpi/160 and then truncates, so 10 dp at 480 dpi gives 30 px.
        return (dp * (metrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)).toInt()
    }
    fun getAspectRatioHeight(currentWidth: Dp, imageHeight: Int, imageWidth: Int, padding: Dp): Dp {
        // Padding is taken off both sides, so 360dp with 20dp padding and a 400x200 image gives
        // 320/2 = 160dp.
        return (currentWidth - padding * 2) / (imageWidth / imageHeight.toDouble()).toFloat()
    }
}
