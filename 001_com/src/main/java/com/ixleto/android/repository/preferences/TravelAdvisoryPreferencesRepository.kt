/*
 * Declares a read and a write for the travel advisory banner flag.
 */
package com.ixleto.android.repository.preferences

interface TravelAdvisoryPreferencesRepository {

    fun canDisplayTravelAdvisoryBanner(): Boolean

    fun setCanDisplayTravelAdvisoryBanner(isEnabled: Boolean)
}
