/*
 * Wraps one Optimizely user context and turns its flag decisions into typed values. Each lookup
 * calls decide for the flag key and returns null when the decision has no variation key, so
 * callers can tell a missing decision from a false or absent variable. isEnabled adds environment
 * and minimum-version rules on top of the decision's enabled state. compareVersions orders dotted
 * version strings.
 */
package com.ixleto.android.utils.featuretoggle

import com.ixleto.android.utils.Constants
import com.google.gson.JsonParseException
import com.optimizely.ab.OptimizelyUserContext

open class OptimizelyInstance(private val user: OptimizelyUserContext) : OptimizelyInterface {

    override fun getDoubleVariable(key: String, variableKey: String): Double? {
        // Every lookup runs its own decide call, so two variables read from the same flag come
        // from separate decisions.
        val decision = user.decide(key)
        if (decision.variationKey.isNullOrBlank()) {
            return null
        }
        return decision.variables.getValue(variableKey, Double::class.java)
    }

    override fun getJsonMapVariable(key: String, variableKey: String): HashMap<String, Any?>? {
        val decision = user.decide(key)
        if (decision.variationKey.isNullOrBlank()) {
            return null
        }
        // Only a nested map stored under variableKey is returned, as a copied map cast to HashMap;
        // any other value gives null. A JsonParseException is printed and also gives null.
        return try {
            val variablesMap = decision.variables.toMap()
            when (val item = variablesMap?.get(variableKey)) {
                is Map<*, *> -> item.toMutableMap() as? HashMap<String, Any?>
                else -> null
            }
        } catch (e: JsonParseException) {
            e.printStackTrace()
            null
        }
    }

    override fun isEnabled(
        key: String,
        currentAppVersionName: String,
        isDebugBuild: Boolean,
        currentEnvironment: Int
    ): Boolean? {
        val decision = user.decide(key)
        if (decision.variationKey.isNullOrBlank()) {
            return null
        }

        // Order matters: the debug environment match can only switch the flag on, and the version
        // gate that follows can still switch it off.
        var featureEnabledForUser = decision.enabled
        val newProductionUIEnabled = decision.variables.getValue(KEY_NEW_APP_UI_ENABLED, Boolean::class.java) ?: false
        val newProductionUIEnabledAndAlaskaEnvironment: Boolean = newProductionUIEnabled

        if (isDebugBuild) {
            // When the environment variable is missing, Constants.NO_RESOURCE is compared against
            // currentEnvironment instead.
            val featureIsEnabledForEnvironment = decision.variables.getValue(KEY_ENVIRONMENT, Int::class.java) ?: Constants.NO_RESOURCE
            if (featureIsEnabledForEnvironment == currentEnvironment) {
                featureEnabledForUser = true
            }
        }

        // For Non-Debug builds we don't need to check Optimizely for environment
        if (isDebugBuild.not() || newProductionUIEnabledAndAlaskaEnvironment) {
            val minimumAppVersion = decision.variables.getValue(KEY_MIN_ENABLE_VERSION, String::class.java)
            if (minimumAppVersion != null) {
                // Example: current "8.2" against minimum "8.10" compares 2 with 10, giving -1, so
                // the flag is off even if the decision was enabled.
                featureEnabledForUser = compareVersions(currentAppVersionName, minimumAppVersion) >= 0 && featureEnabledForUser

                val enablePreReleaseVersionsInProd = decision.variables.getValue(KEY_ENABLE_PRE_RELEASE_PROD, Boolean::class.java)
                if (enablePreReleaseVersionsInProd != null) {
                    // When the pre-release variable is true and the version meets the minimum,
                    // this enables the flag even if the decision was not enabled. When it is
                    // false, the earlier result is kept.
                    featureEnabledForUser = (compareVersions(currentAppVersionName, minimumAppVersion) >= 0 && enablePreReleaseVersionsInProd) || featureEnabledForUser
                }
            }
        }
        return featureEnabledForUser
    }

    override fun getVariationKey(key: String): String? {
        val decision = user.decide(key)
        return if (decision.variationKey.isNullOrBlank()) return null
        else decision.variationKey
    }

    override fun getBooleanVariable(key: String, variableKey: String): Boolean? {
        val decision = user.decide(key)
        if (decision.variationKey.isNullOrBlank()) {
            return null
        }
        return decision.variables.getValue(variableKey, Boolean::class.java)
    }

    /**
     * Returns the id the context was created with, which is either the account guid or the device
     * UUID chosen by NewOptimizelyManager.
     */
    fun getUserId(): String {
        return user.userId
    }

    companion object {
        internal const val KEY_ENVIRONMENT = "environment"
        internal const val KEY_NEW_APP_UI_ENABLED = "newAppUIEnabled"
        internal const val KEY_MIN_ENABLE_VERSION = "minEnableVersion"
        internal const val KEY_ENABLE_PRE_RELEASE_PROD = "enablePreReleaseProd"

        /**
         * Compares part by part as integers, counting non-numeric parts as 0 and padding the
         * shorter version with zeros. Examples: "8.2" against "8.2.0" gives 0, and "8.10" against
         * "8.9" gives 1. "8.2-beta" against "8.1" gives -1, because "2-beta" counts as 0.
         */
        internal fun compareVersions(version1: String, version2: String): Int {
            val v1Parts = version1.split('.').map { it.toIntOrNull() ?: 0 }
            val v2Parts = version2.split('.').map { it.toIntOrNull() ?: 0 }

            val maxLength = maxOf(v1Parts.size, v2Parts.size)
            for (i in 0 until maxLength) {
                val part1 = v1Parts.getOrElse(i) { 0 }
                val part2 = v2Parts.getOrElse(i) { 0 }

                if (part1 != part2) {
                    return part1.compareTo(part2)
                }
            }
            return 0
        }
    }
}
