/*
 * Exposes one stored boolean as a StateFlow that starts from the saved value, or true when none is
 * saved. A change listener keeps the flow in step with later writes, so updateSingleLoyaltyIntro
 * updates it indirectly.
 */
package com.ixleto.android.managers

import android.content.SharedPreferences
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class PreferenceManager(
    private val preferences: SharedPreferences
) {
    companion object {
        private const val SINGLE_LOYALTY_INTRODUCTION_PREF = "single_loyalty_introduction"
    }

    private val _singleLoyaltyIntro = MutableStateFlow(
        preferences.getBoolean(SINGLE_LOYALTY_INTRODUCTION_PREF, true),
    )

    val singleLoyaltyIntro: StateFlow<Boolean> = _singleLoyaltyIntro

    /**
     * Held in a field because SharedPreferences keeps registered listeners only weakly.
     */
    private val preferenceChangeListener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
        if (key == SINGLE_LOYALTY_INTRODUCTION_PREF) {
            _singleLoyaltyIntro.value = preferences.getBoolean(key, true)
        }
    }

    init {
        preferences.registerOnSharedPreferenceChangeListener(preferenceChangeListener)
    }

    fun updateSingleLoyaltyIntro() {
        // commit writes synchronously, and the flow turns false through the listener rather than
        // by direct assignment.
        preferences.edit().putBoolean(SINGLE_LOYALTY_INTRODUCTION_PREF, false).commit()
    }
}
