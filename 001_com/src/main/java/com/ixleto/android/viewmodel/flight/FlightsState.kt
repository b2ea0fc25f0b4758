/*
 * Mutable flights-screen state; null means a value not set yet, including bag eligibility.
 */
package com.ixleto.android.viewmodel.flight

import com.ixleto.android.models.Flight
import com.ixleto.android.models.Reservation

data class FlightsState(
    var reservation: Reservation? = null,
    var flight: Flight? = null,
    var isBagEligible: Boolean? = null
)
