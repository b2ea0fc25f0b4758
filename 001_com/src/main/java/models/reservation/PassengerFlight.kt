/*
 * Holds one passenger's booking on one flight as a kotlinx.serialization model, with each property
 * mapped to a PascalCase key through @SerialName.
 */
package models.reservation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * With default Json settings, each property is nullable but has no default value, so every key
 * must be present in the input even when its value is null.
 */
@Serializable
data class PassengerFlight(
    @SerialName("PassengerId") val passengerId: String?,
    @SerialName("FlightId") val flightId: String?,
    @SerialName("DepartureAirportCode") val departureAirportCode: String?,
    @SerialName("ArrivalAirportCode") val arrivalAirportCode: String?,
    @SerialName("FlightNumber") val flightNumber: String?,
    @SerialName("SeatNumber") val seatNumber: String?,
    @SerialName("SeatCode") val seatCode: String?,
    @SerialName("PricePaid") val pricePaid: Int?,
    @SerialName("SeatAnnotation") val seatAnnotation: String?,
    @SerialName("IsCheckedIn") val isCheckedIn: Boolean?,
    @SerialName("NumberOfBags") val numberOfBags: Int?
)
