package models.reservation_details

import kotlinx.serialization.Serializable

/**
 * Every property is nullable with a null default, so a payload missing any key still decodes and
 * each field needs its own null check.
 */
@Serializable
data class ReservationDetailsResponse(
    val success: Boolean? = null,
    val errorMessage: String? = null,
    val recordLocator: String? = null,
    val status: String? = null,
    val createdDateTime: String? = null,
    val modifiedDateTime: String? = null,
    val pointOfSale: String? = null,
    val bookingCurrencyCode: String? = null,
    val bookingContacts: ArrayList<BookingContact>? = null,
    val passengers: ArrayList<Passenger>? = null,
    val journeys: ArrayList<Journey>? = null,
    val tickets: ArrayList<Ticket>? = null,
    val basePriceTotal: Double? = null,
    val bsrCollected: Double? = null,
    val discount: Int? = null,
    val totalPrice: Double? = null,
    val markup: Int? = null,
    val notRefundable: Boolean? = null,
    val canCancelBooking: Boolean? = null,
    val isSpecialOffer: Boolean? = null,
    val okToBoard: String? = null,
    val foID: String? = null,
    val hasFlight: Boolean? = null,
    val hasPax: Boolean? = null,
    val isCancelled: Boolean? = null
) {
    /**
     * Unlike the outer fields, taxes and coupons default to empty lists: an absent key gives an
     * empty list, but an explicit JSON null still decodes to null.
     */
    @Serializable
    data class Ticket(
        val paxEmail: String? = null,
        val ticketNumber: String? = null,
        val issuedByAgentID: String? = null,
        val issuedDateTime: String? = null,
        val validatingAirline: String? = null,
        val taxes: ArrayList<Double>? = arrayListOf(),
        val coupons: ArrayList<Coupon>? = arrayListOf()
    ) {
        /**
         * The empty companion lets extension functions be declared on Ticket.Companion.
         */
        companion object
        @Serializable
        data class Coupon(
            val departureDateTime: String? = null,
            val destination: String? = null,
            val fareBasis: String? = null,
            val index: Int? = null,
            val marketingFlightNumber: String? = null,
            val origin: String? = null,
            val status: String? = null
        ) {
            /**
             * Same as Ticket: a target for extensions on Coupon.Companion.
             */
            companion object
        }
    }
}
