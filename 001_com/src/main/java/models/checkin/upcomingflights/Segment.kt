/*
 * Holds one flight segment of an upcoming-flights check-in payload, decoded by
 * kotlinx.serialization, with nested ArrivalCity, DepartureCity and Passenger objects.
 */
package models.checkin.upcomingflights

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Properties without defaults must be present when decoding, or it fails; the five nullable ones
 * default to null when absent. Dates stay raw strings, unparsed.
 */
@Serializable
data class Segment(
    val arrivalAirport: String,
    @SerialName("arrivalCity")
    val arrivalCity: ArrivalCity,
    val cabin: String,
    val departureAirport: String,
    @SerialName("departureCity")
    val departureCity: DepartureCity,
    val departureDate: String,
    val departureDateTimeUtc: String,
    val disclosureText: String,
    val marketingAirlineCode: String,
    val marketingFlightNumber: String,
    val operatingAirlineCode: String,
    val operatingAirlineShortName: String,
    val operatingFlightNumber: String,
    val operatingAirlineFullName: String? = null,
    val dangerousGoodsPolicyUrl: String? = null,
    val brandAirlineName: String? = null,
    val brandAirlineCode: String? = null,
    val passengers: List<Passenger>
)
