/*
 * Holds a single fractional guideline value, 0.16f, which is sixteen percent.
 */
package com.ixleto.android.utils

/**
 * IndicatorGuideline value.
 */
object IndicatorGuideline {
    const val SIXTEEN_PERCENT = 0.16f
}
