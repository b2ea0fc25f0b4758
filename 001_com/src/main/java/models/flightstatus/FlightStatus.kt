/*
 * Holds one flight's status as kotlinx.serialization maps it to and from JSON keys named by
 * @SerialName, with carriers, endpoints, legs and diverted airports held in nested serializable
 * types.
 */
package models.flightstatus

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only pushTags, flightLegStatuses and the two new airports have defaults, so only those keys may
 * be absent from the input; any other missing key fails decoding. Dates stay unparsed strings.
 */
@Serializable
data class FlightStatus(
    @SerialName("ShowPriorityList")
    val showPriorityList: Boolean,
    @SerialName("PushTags")
    val pushTags: List<String> = listOf(),
    @SerialName("DepartureDate")
    val departureDate: String,
    @SerialName("MarketedBy")
    val marketedBy: AirlineFlight,
    @SerialName("DisplayCarrier")
    val displayCarrier: AirlineFlight,
    @SerialName("Status")
    val status: String,
    @SerialName("FlightLegStatuses")
    val flightLegStatuses: List<FlightLegStatus> = listOf(),
    @SerialName("OperatedBy")
    val operatedBy: AirlineFlight,
    @SerialName("ArrivalDate")
    val arrivalDate: String,
    @SerialName("DepartureInfo")
    val departureInfo: FlightEndPoint,
    @SerialName("FlightNumber")
    val flightNumber: String,
    @SerialName("BoardingLocalDateTime")
    val boardingLocalDateTime: String,
    @SerialName("ArrivalInfo")
    val arrivalInfo: FlightEndPoint,
    @SerialName("NewArrivalAirport")
    val newArrivalAirport: Airport? = null,
    @SerialName("NewDepartureAirport")
    val newDepartureAirport: Airport? = null,
)
