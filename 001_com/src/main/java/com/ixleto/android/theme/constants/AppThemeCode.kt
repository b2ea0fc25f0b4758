/*
 * Compile-time string constants naming app themes, usable in when branches and annotations.
 */
package com.ixleto.android.theme.constants

object AppThemeCode {
    const val AS_LIGHT = "asLight"
    const val ATMOS_LIGHT = "atmosLight"
    const val HA_LIGHT = "haLight"
    const val AS_FALLBACK = "asFallback"
    const val TEST = "TEST"
}
