/*
 * Reads and writes device flags by passing each getter and setter straight to
 * DeviceLocalDataManager. Only isThemeSelectionAvailable adds logic: it combines a FeatureManager
 * switch with the stored displayed flag.
 */
package com.ixleto.android.repository.device

import com.ixleto.android.managers.device.local.DeviceLocalDataManager
import com.ixleto.android.managers.feature.FeatureManager

class DeviceRepositoryImpl(
    private val localDataManager: DeviceLocalDataManager,
    private val featureManager: FeatureManager,
) : DeviceRepository {

    override suspend fun isFirstTimeInstall(): Boolean {
        return localDataManager.isFirstTimeInstall()
    }

    override suspend fun setFirstTimeInstall(isFirstTime: Boolean) {
        localDataManager.setFirstTimeInstall(isFirstTime)
    }

    override suspend fun hasDisplayedDualBrandSplash(): Boolean {
        return localDataManager.hasDisplayedDualBrandSplash()
    }

    override suspend fun setHasDisplayedDualBrandSplash(hasDisplayedDualBrandSplash: Boolean) {
        localDataManager.setHasDisplayedDualBrandSplash(hasDisplayedDualBrandSplash)
    }

    /**
     * Theme selection is offered only while the feature is enabled and has not been shown yet.
     * Enabled true with displayed false gives true, and after setHasDisplayedThemeSelection(true)
     * later calls give false. Both values are looked up again on every call.
     */
    override suspend fun isThemeSelectionAvailable(): Boolean {
        val isEnabled = featureManager.isThemeSwitchingMenuOptionEnabled()
        val hasDisplayed = localDataManager.hasDisplayedThemeSelection()
        return isEnabled && !hasDisplayed
    }

    override suspend fun setHasDisplayedThemeSelection(hasDisplayedThemeSelection: Boolean) {
        localDataManager.setHasDisplayedThemeSelection(hasDisplayedThemeSelection)
    }
}
