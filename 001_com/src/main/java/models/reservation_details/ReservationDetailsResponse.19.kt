package models.reservation_details

import kotlinx.serialization.Serializable

@Serializable
class ReservationDetailsResponse {

    /**
     * Both names have no default, so decoding fails if either key is absent.
     */
    @Serializable
    class Passenger(
        private val firstName: String,
        private val lastName: String,
    ) {
        /**
         * Every field defaults to null, so a ticket missing any key still decodes; coupon entries
         * may be null too.
         */
        @Serializable
        data class Ticket(
            val confirmationCode: String? = null,
            val coupons: List<Coupon?>? = null,
            val designator: String? = null,
            val firstName: String? = null,
            val hasNonRefEndorsement: Boolean? = null,
            val isActive: Boolean? = null,
            val isPurged: Boolean? = null,
            val lastName: String? = null,
            val number: String? = null,
            val passengerNameNumber: String? = null,
            val systemCreateDateTime: String? = null,
            val type: String? = null
        )
    }
}
