package models.reservation_details

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class ReservationDetailsResponse {

    /**
     * Missing keys decode to null rather than false, so null means unknown.
     */
    @Serializable
    data class ReservationScheduleChangeDetails(
        @SerialName("flightChangeQualified") val flightChangeQualified: Boolean? = null,
        @SerialName("hasPreviousMajorScheduleChange") val hasPreviousMajorScheduleChange: Boolean? = null,
        @SerialName("hasScheduleChange") val hasScheduleChange: Boolean? = null
    )

    /**
     * The property for key "as" needs backticks because as is a Kotlin keyword.
     */
    @Serializable
    data class ReservationURLs(
        @SerialName("as") val `as`: As? = null,
        @SerialName("ha") val ha: Ha? = null
    )
}
