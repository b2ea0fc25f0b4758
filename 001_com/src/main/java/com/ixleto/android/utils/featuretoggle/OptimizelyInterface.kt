package com.ixleto.android.utils.featuretoggle

interface OptimizelyInterface {

    /**
     * Determines whether a feature is enabled for a specific Optimizely user.
     *
     * This function evaluates if a particular feature identified by `key` is enabled
     * for the user represented by this object, considering several factors, including
     * the current application version and environment settings. The evaluation logic
     * also accounts for debug builds and specific configuration variations provided
     * by Optimizely.
     *
     * @param key The key identifying the feature flag to check.
     * @param currentAppVersionName The name of the current application version, defaults to the application version.
     * @param isDebugBuild A boolean indicating whether the application is in debug mode, defaults to false.
     * @param currentEnvironment The environment identifier for the current context, defaults to 0.
     * @return A boolean indicating whether the feature is enabled for the user. Returns null if the evaluation could not be performed.
     */
    fun isEnabled(
        key: String,
        currentAppVersionName: String = "8.2.1",
        isDebugBuild: Boolean = false
        ,currentEnvironment: Int = 0
    ): Boolean?

    fun getVariationKey(key: String): String?

    fun getBooleanVariable(key: String, variableKey: String): Boolean?

    fun getJsonMapVariable(key: String, variableKey: String): HashMap<String, Any?>?

    fun getDoubleVariable(key: String, variableKey: String): Double?
}
