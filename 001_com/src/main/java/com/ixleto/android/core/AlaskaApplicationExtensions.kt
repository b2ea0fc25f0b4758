package com.ixleto.android.core

/**
 * True only when the stored value is 2; a missing key reads as 0.
 */
val AlaskaApplication.isProduction get() = prefs.getInt("environment", 0) == 2

val AlaskaApplication.environment get() = prefs.getInt("environment", 0)
