/*
 * Holds a flight's airport, gate, spot, terminal and scheduled, estimated and actual times, mapped
 * by kotlinx.serialization to PascalCase JSON keys.
 */
package models.reservation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable with no default, so a key may carry null but must be present; under
 * default Json settings an absent key fails decoding. Times stay unparsed strings.
 */
@Serializable
data class FlightInfo(
    @SerialName("Airport") val airport: Airport?,
    @SerialName("ScheduledLocalDateTime") val scheduledLocalDateTime: String?,
    @SerialName("ScheduledGmtDateTime") val scheduledGmtDateTime: String?,
    @SerialName("EstimatedLocalDateTime") val estimatedLocalDateTime: String?,
    @SerialName("EstimatedGmtDateTime") val estimatedGmtDateTime: String?,
    @SerialName("ActualLocalDateTime") val actualLocalDateTime: String?,
    @SerialName("ActualGmtDateTime") val actualGmtDateTime: String?,
    @SerialName("ActualGmtWheelsTime") val actualGmtWheelsTime: String?,
    @SerialName("Gate") val gate: String?,
    @SerialName("Spot") val spot: String?,
    @SerialName("HasSpot") val hasSpot: Boolean?,
    @SerialName("Terminal") val terminal: String?,
    @SerialName("TimezoneRegionName") val timezoneRegionName: String?
)
