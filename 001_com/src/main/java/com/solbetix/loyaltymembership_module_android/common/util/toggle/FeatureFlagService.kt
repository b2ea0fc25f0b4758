/*
 * Declares one feature-flag query whose Boolean result may also be null.
 */
package com.solbetix.loyaltymembership_module_android.common.util.toggle

interface FeatureFlagService {

    fun isLifetimeMilesEnabled(): Boolean?
}
