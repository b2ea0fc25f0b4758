/*
 * Holds one flight endpoint decoded by kotlinx.serialization from PascalCase JSON keys: the
 * airport, terminal, gate and region, plus actual, estimated and scheduled times in both GMT and
 * local form, all as unparsed strings.
 */
package models.flightstatus

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Gate is the only nullable property, so a null value in any other field makes decoding fail; no
 * property has a default value.
 */
@Serializable
data class FlightEndPoint(
    @SerialName("ActualGmtDateTime") val actualGmtDateTime: String,
    @SerialName("ActualLocalDateTime") val actualLocalDateTime: String,
    @SerialName("Airport") val airport: Airport,
    @SerialName("EstimatedGmtDateTime") val estimatedGmtDateTime: String,
    @SerialName("EstimatedLocalDateTime") val estimatedLocalDateTime: String,
    @SerialName("Gate") val gate: String?,
    @SerialName("ScheduledGmtDateTime") val scheduledGmtDateTime: String,
    @SerialName("ScheduledLocalDateTime") val scheduledLocalDateTime: String,
    @SerialName("Terminal") val terminal: String,
    @SerialName("TimezoneRegionName") val timezoneRegionName: String
)
