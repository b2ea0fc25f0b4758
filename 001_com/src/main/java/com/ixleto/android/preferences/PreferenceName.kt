/*
 * Names of the SharedPreferences files that the lap infant and baggage helpers open.
 */
package com.ixleto.android.preferences

object PreferenceName {
    const val LAP_INFANT = "lapInfant"
    const val BAGGAGE = "baggage"
}
