/*
 * Mutable flags for a flight card's check-in and boarding-pass visibility, all false by default.
 */
package com.ixleto.android.models.flightcard

data class FlightModuleState(
    var checkInVisible: Boolean = false,
    var boardingPassVisible: Boolean = false,
    var isHawaiianOperated: Boolean = false
)
