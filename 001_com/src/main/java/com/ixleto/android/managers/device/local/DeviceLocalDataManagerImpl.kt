/*
 * Stores three boolean flags in the injected SharedPreferences, running each read and write on the
 * injected dispatcher through withContext. Each getter and setter pair shares one key from the
 * companion object, so renaming a key loses previously saved values.
 */
package com.ixleto.android.managers.device.local

import android.content.SharedPreferences
import androidx.core.content.edit
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * The implementation of the [DeviceLocalDataManager] to provide necessary functions related to the device.
 */
class DeviceLocalDataManagerImpl(
    private val sharedPref: SharedPreferences,
    private val dispatcher: CoroutineDispatcher,
) : DeviceLocalDataManager {
    /**
     * Defaults to true, so a fresh install with no stored value reports first time until
     * setFirstTimeInstall(false) is called.
     */
    override suspend fun isFirstTimeInstall() = withContext(dispatcher) {
        sharedPref.getBoolean(
            FIRST_TIME_ONLY, true
        )
    }

    override suspend fun setFirstTimeInstall(isFirstTime: Boolean) {
        withContext(dispatcher) {
            // The androidx edit extension uses apply by default, so the write goes to disk
            // asynchronously but later getBoolean calls on this instance see it at once.
            sharedPref.edit {
                putBoolean(FIRST_TIME_ONLY, isFirstTime)
            }
        }
    }

    /**
     * Defaults to false, unlike the first-install flag, so an unset key means the splash has not
     * been shown.
     */
    override suspend fun hasDisplayedDualBrandSplash() = withContext(dispatcher) {
        sharedPref.getBoolean(HAS_DISPLAYED_DUAL_BRAND_SPLASH, false)
    }

    override suspend fun setHasDisplayedDualBrandSplash(hasDisplayedDualBrandSplash: Boolean) {
        withContext(dispatcher) {
            sharedPref.edit {
                putBoolean(HAS_DISPLAYED_DUAL_BRAND_SPLASH, hasDisplayedDualBrandSplash)
            }
        }
    }

    override suspend fun hasDisplayedThemeSelection() = withContext(dispatcher) {
        sharedPref.getBoolean(HAS_DISPLAYED_THEME_SELECTION, false)
    }

    override suspend fun setHasDisplayedThemeSelection(hasDisplayedThemeSelection: Boolean) {
        withContext(dispatcher) {
            sharedPref.edit {
                putBoolean(HAS_DISPLAYED_THEME_SELECTION, hasDisplayedThemeSelection)
            }
        }
    }

    companion object {
        private const val FIRST_TIME_ONLY = "first_time_only"
        private const val HAS_DISPLAYED_DUAL_BRAND_SPLASH = "has_displayed_dual_brand_splash"
        private const val HAS_DISPLAYED_THEME_SELECTION = "has_displayed_theme_selection"
    }
}
