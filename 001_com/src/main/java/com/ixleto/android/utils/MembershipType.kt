/*
 * Upper-case string identifiers for mileage plan and lounge memberships.
 */
package com.ixleto.android.utils

object MembershipType {
    const val MILEAGE_PLAN = "MILEAGEPLAN"
    const val LOUNGE = "LOUNGE"
}
