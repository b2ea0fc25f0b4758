/*
 * Keeps the banner flag as one boolean in SharedPreferences, read as true until it is first
 * written.
 */
package com.ixleto.android.repository.preferences

import android.content.SharedPreferences

class TravelAdvisoryPreferencesRepositoryImpl(
    private val preferences: SharedPreferences,
) : TravelAdvisoryPreferencesRepository {

    override fun canDisplayTravelAdvisoryBanner(): Boolean {
        return preferences.getBoolean(key, true)
    }

    override fun setCanDisplayTravelAdvisoryBanner(isEnabled: Boolean) {
        val editor = preferences.edit()
        editor.putBoolean(key, isEnabled)
        // commit() writes synchronously, so the caller blocks until the value is saved.
        editor.commit()
    }

    companion object {
        private const val key = "travel_advisory_displayed"
    }
}
