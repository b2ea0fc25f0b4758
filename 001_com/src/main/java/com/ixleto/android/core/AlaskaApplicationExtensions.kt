package com.ixleto.android.core

import com.ixleto.android.utils.Constants

/**
 * True only when the stored value is PROD (2); a missing key reads as 0.
 */
val AlaskaApplication.isProduction get() = prefs.getInt("environment", 0) == Constants.EnvironmentValues.PROD

val AlaskaApplication.environment get() = prefs.getInt("environment", 0)
