package models.reservation.search

import kotlinx.serialization.Serializable

/**
 * Details about a hit in the search results.
 * Contains details, such as the 'hit' departure date, passenger's names, departure city etc.
 */
@Serializable
data class Hit(
    /**
     * Departure city for the reservation (or for the segment belonging to the reservation).
     */
    val departureCity: String,
    /**
     * Departure date for the reservation (or for the segment belonging to the reservation).
     */
    val departureDate: String,
    /**
     * Departure date and time in UTC.
     * Note: this is an optional field.
     */
    val departureDateTimeUtc: String? = null,
    /**
     * Passenger's first name (given name).
     */
    val firstName: String,
    /**
     * Flag indicating if this is a group booking.
     */
    val isGroupBooking: Boolean = false,
    /**
     * Passenger's last name (family name).
     */
    val lastName: String,
    /**
     * Locator for the reservation containing this segment.
     */
    val locator: String,

    /**
     * Flag indicating if booking was made at OAL
     * Note: this is an optional field.
     */
    val redirectToOAL: Boolean = false,

    /**
     * Locator for the reservation at OAL
     * Note: this is an optional field.
     */
    val oalLocator: String? = null,

    /**
     * Locator for the operating carrier(OC)
     * Note: this is an optional field.
     */
    val operatingLocator: String? = null,

    /**
     * Operating carrier FlightDesignator Carrier code(OC)
     * Note: this is an optional field.
     */
    val operatingCarrier: String? = null,

    /**
     * Operating carrier FlightDesignator number code(OC)
     * Note: this is an optional field.
     */
    val operatingFlightNumber: String? = null,

    /**
     * Flag indicating whether the hit is international/domestic.
     * Note: this is an optional field.
     */
    val isInternational: Boolean = false
)
