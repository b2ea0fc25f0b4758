/*
 * Attribute key strings for version, tier status, account, plan number and sign-in state.
 */
package com.ixleto.android.utils

object OptimizelyAttribute {
    const val VERSION = "version"
    const val TIER_STATUS = "tierStatus"
    const val ACCOUNT_GUID = "accountGuid"
    const val MILEAGE_PLAN_NUMBER = "mileagePlanNumber"
    const val IS_SIGNED_IN = "isSignedIn"
}
