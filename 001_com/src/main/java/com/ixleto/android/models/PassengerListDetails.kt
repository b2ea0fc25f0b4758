package com.ixleto.android.models

/**
 * Pairs a passenger list with a separate list of lap infants.
 */
data class PassengerListDetails(
    val passengerList : List<Passenger>,
    val lapInfantList : List<LapInfant>
)
