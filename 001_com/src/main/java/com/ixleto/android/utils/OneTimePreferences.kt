package com.ixleto.android.utils

/**
 * Store prefs which should happen just one time in the application lifecycle.
 */
object OneTimePreferences {
    /**
     * This is the preferences file name. Renaming it loses every flag stored before.
     */
    const val PREFS = "OneTimePreferences"
}
