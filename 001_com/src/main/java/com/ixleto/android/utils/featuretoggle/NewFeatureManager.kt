/*
 * Exposes the rebranding_enabled flag through an injected NewOptimizelyManager's isEnabled.
 */
package com.ixleto.android.utils.featuretoggle

class NewFeatureManager(
    private val newOptimizelyManager: NewOptimizelyManager
) {
    fun isRebrandingEnabled(): Boolean {
        return newOptimizelyManager.isEnabled("rebranding_enabled")
    }
}
