/*
 * Passenger type codes: one revenue type and two non-revenue space types.
 */
package com.ixleto.android.utils

object PassengerType {
    const val REVENUE = "Revenue"
    const val NON_REV_SPACE_AVAILABLE = "NRSA"
    const val NON_REV_POSITIVE_SPACE = "NRPS"
}
