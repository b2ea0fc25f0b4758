package models.reservation_details

import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so JSON missing any key still decodes; callers must null-check
 * each field.
 */
@Serializable
class ReservationDetailsResponse(
    val reservation: Reservation? = null,
    val passengers: List<Passenger>? = null,
    val model: Model? = null
) {
    @Serializable
    class Passenger(
        val passengerIndex: PassengerIndex? = null,
    ) {
        @Serializable
        class Ticket(
            val coupons: List<Coupon>? = null
    ) {

            /**
             * Coupons with equal fields compare equal; departureDateTime stays an unparsed string.
             */
            @Serializable
            data class Coupon(
                val departureDateTime: String? = null,
                val destination: String? = null,
                val fareBasis: String? = null,
                val index: Int? = null,
                val marketingFlightNumber: String? = null,
                val origin: String? = null,
                val status: String? = null
            )
        }
    }
}
