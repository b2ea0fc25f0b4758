/*
 * Contract for device-local flags: first install, whether the dual brand splash was shown, and
 * whether theme selection should still be offered.
 */
package com.ixleto.android.repository.device

interface DeviceRepository {
    suspend fun isFirstTimeInstall(): Boolean
    suspend fun setFirstTimeInstall(isFirstTime: Boolean)
    suspend fun hasDisplayedDualBrandSplash(): Boolean
    suspend fun setHasDisplayedDualBrandSplash(hasDisplayedDualBrandSplash: Boolean)
    suspend fun isThemeSelectionAvailable(): Boolean
    suspend fun setHasDisplayedThemeSelection(hasDisplayedThemeSelection: Boolean)
}
