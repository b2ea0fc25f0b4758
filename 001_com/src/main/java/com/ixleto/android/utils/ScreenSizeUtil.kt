package com.ixleto.android.utils

import android.content.Context
import com.ixleto.android.utils.ScreenSizes.HEIGHT_FOUR_INCHES_DEVICE
import com.ixleto.android.utils.ScreenSizes.HEIGHT_SEVEN_INCHES_DEVICE
import com.ixleto.android.utils.ScreenSizes.WIDTH_FOUR_INCHES_DEVICE
import com.ixleto.android.utils.ScreenSizes.WIDTH_SEVEN_INCHES_DEVICE
import kotlin.math.pow
import kotlin.math.sqrt

object ScreenSizeUtil {
    // this metric is intended to tag smartphones with
    // a diagonal size of 4 inches or less
    fun isScreenSizeFourInchesOrSmaller(context: Context): Boolean {
        val displayMetrics = context.resources.displayMetrics
        // Both dimensions must be under their limits, so a 480x1000 screen fails on height.
        return displayMetrics.widthPixels < WIDTH_FOUR_INCHES_DEVICE &&
                displayMetrics.heightPixels < HEIGHT_FOUR_INCHES_DEVICE
    }

    // this function identifies tablets with a diagonal size of 7 inches or more
    fun isScreenSizeSevenInchesOrBigger(context: Context): Boolean {
        val displayMetrics = context.resources.displayMetrics
        // The short and long sides are compared, so rotating the device does not change this
        // result.
        return minOf(displayMetrics.widthPixels, displayMetrics.heightPixels) > WIDTH_SEVEN_INCHES_DEVICE &&
                maxOf(displayMetrics.widthPixels, displayMetrics.heightPixels) > HEIGHT_SEVEN_INCHES_DEVICE
    }

    fun computeScreenSize(context: Context): Double {
        val displayMetrics = context.resources.displayMetrics
        // Diagonal in inches: 1080x1920 at 420 dpi gives about 2203 / 420, roughly 5.2.
        return sqrt(
            displayMetrics.widthPixels.toDouble().pow(2.0) +
                    displayMetrics.heightPixels.toDouble().pow(2.0)
        ) / displayMetrics.densityDpi
    }
}
