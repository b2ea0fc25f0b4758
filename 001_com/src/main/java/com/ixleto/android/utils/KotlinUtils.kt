package com.ixleto.android.utils

import android.content.res.Resources
import androidx.compose.ui.unit.Dp
import kotlin.math.roundToInt

fun Float.pxToDp(): Float {
    // Uses system density, not a window's: at 480 dpi the factor is 3, so 30px gives 10dp.
    return this / (Resources.getSystem().displayMetrics.densityDpi / 160f)
}

fun Int.pxToDp(): Int {
    return (this / (Resources.getSystem().displayMetrics.densityDpi / 160f)).roundToInt()
}

fun Float.dpToPx(): Float {
    return this * (Resources.getSystem().displayMetrics.densityDpi / 160f)
}

fun Int.dpToPx(): Int {
    return (this * (Resources.getSystem().displayMetrics.densityDpi / 160f)).roundToInt()
}

/**
 * Negative odd numbers leave remainder -1, so only zero counts as even.
 */
fun Int.isOdd() = this % 2 != 0

/**
 * Call forms of the extensions above: dpToPx(token) for a design-token Dp, pxToDp(px) and
 * isOdd(i). They give the same results as value.dpToPx(), px.pxToDp() and i.isOdd().
 */
fun dpToPx(dp: Dp): Float = dp.value.dpToPx()

@JvmName("pxToDpOf")
fun pxToDp(px: Int): Int = px.pxToDp()

@JvmName("isOddOf")
fun isOdd(value: Int) = value.isOdd()
