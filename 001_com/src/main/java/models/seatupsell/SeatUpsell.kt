/*
 * Holds one passenger's seat upgrade offer for a flight leg as a serializable value, combining
 * passenger, booking, route, cabin, price and seat-count data.
 */
package models.seatupsell

import kotlinx.serialization.Serializable

/**
 * Properties with defaults may be missing from decoded input; those without defaults are required.
 */
@Serializable
data class SeatUpsell(
    val customerId: String? = null,
    val firstName: String,
    val lastName: String,
    val pnrLocatorId: String,
    val legDepartureDate: String? = null,
    val flightNumber: Int,
    val origin: String,
    val destination: String,
    val upgradePrice: Double = 0.0,
    val cabinType: String,
    val remainingSeats: Int = 0,
    val lapInfant: Boolean = false,
    val equipment: String? = null,
    val equipmentType: String? = null,
)
