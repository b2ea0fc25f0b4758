package com.ixleto.android.utils

import android.os.Build

/**
 * Build Utility Class.
 * THis is to provide util functions related to android build
 */
object BuildUtil {
    /**
     * Checks if the current Android version is greater than or equal to [version].
     */
    fun isBuildVersionGreaterThanOrEqualTo(version: Int): Boolean = Build.VERSION.SDK_INT >= version
}
