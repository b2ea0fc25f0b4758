package models.reservation_details

import kotlinx.serialization.Serializable

@Serializable
class ReservationDetailsResponse {

    /**
     * Every field defaults to null, so missing JSON keys decode as null, and coupon list entries
     * may also be null.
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
