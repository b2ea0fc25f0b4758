package com.ixleto.android.models.lapinfant

import com.ixleto.android.expresscheckin.models.entity.ReservationForCheckIn

/**
 * Request body carrying an action, a confirmation code and a passenger with a lap infant.
 */
data class LapInfantPostRequest(
    val action: String,
    val confirmationCode: String,
    val passenger: Passenger
) {
    /**
     * The lap infant is nested under the adult passenger who holds it.
     */
    data class Passenger(
        val firstName: String,
        val lastName: String,
        val lapInfant: ReservationForCheckIn.Flight.Passenger.LapInfant
    )
}
