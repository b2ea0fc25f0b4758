package com.ixleto.android.utils

/**
 * Production and CTE builds of Airside use different package names; check the one matching the
 * environment.
 */
object AppPackageName {
    /**
     * Constant representing the Airside package name.
     */
    const val AIRSIDE_PACKAGE_NAME = "com.airsidemobile.digitalid.android.prod"

    /**
     * Airside package name for CTE
     */
    const val AIRSIDE_CTE_PACKAGE_NAME = "com.airsidemobile.digitalid.android.cte"
}
