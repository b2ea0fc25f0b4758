/*
 * Declares suspend read and write pairs for three device-level boolean flags that callers can
 * query and update.
 */
package com.ixleto.android.managers.device.local

/**
 * Interface to provide necessary functions related to the device.
 */
interface DeviceLocalDataManager {
    /**
     * Every method here is a suspend function, so callers must invoke them from a coroutine.
     */
    suspend fun isFirstTimeInstall(): Boolean
    suspend fun setFirstTimeInstall(isFirstTime: Boolean)
    suspend fun hasDisplayedDualBrandSplash(): Boolean
    suspend fun setHasDisplayedDualBrandSplash(hasDisplayedDualBrandSplash: Boolean)
    suspend fun hasDisplayedThemeSelection(): Boolean
    suspend fun setHasDisplayedThemeSelection(hasDisplayedThemeSelection: Boolean)
}
