package models.reservation_details

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so a body missing any of these keys still decodes.
 */
@Serializable
class ReservationDetailsResponse(
    val metadata: Metadata? = null,
    val reservation: Reservation? = null,
    val flightReservation: Reservation.FlightReservation? = null
) {
    /**
     * Both `as` and `ha` lack defaults, so decoding fails if either key is absent. `as` needs
     * backticks because it is a Kotlin keyword; its JSON key stays "as".
     */
    @Serializable
    data class ReservationURLs (
        val `as`: As,
        val ha: Ha
    ) {
        @Serializable
        data class As (
            val cancelURL: String? = null,
            val changeURL: String? = null,
            val seatChangesURL: String? = null
        )
        @Serializable
        data class Ha (
            val cancelURL: String? = null,
            val changeURL: String? = null,
            val seatChangesURL: String? = null
        )
    }

    /**
     * This is a plain class, not a data class, so two tickets compare by identity.
     */
    @Serializable
    class Ticket (
        // Represents the confirmation code for the reservation.
        val confirmationCode: String? = null,

        // A list of coupon objects associated with the reservation.
        val coupons: List<Coupon>? = null,

        // Represents the ticket designator.
        val designator: String? = null,

        // Represents the first name of the passenger.
        val firstName: String? = null,

        // Indicates whether the ticket has a non-refundable endorsement.
        val hasNonRefEndorsement: Boolean? = null,

        // Indicates whether the ticket is active.
        val isActive: Boolean? = null,

        // Indicates whether the ticket is purged.
        val isPurged: Boolean? = null,

        // Represents the last name of the passenger.
        val lastName: String? = null,

        // Represents the ticket number.
        val number: String? = null,

        // Represents the passenger name number.
        val passengerNameNumber: String? = null,

        // Represents the system creation date and time of the ticket.
        val systemCreateDateTime: String? = null,

        // Represents the type of ticket.
        val type: String? = null,
    )
}
