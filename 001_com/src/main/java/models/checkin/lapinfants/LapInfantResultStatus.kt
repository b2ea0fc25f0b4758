/*
 * Serializable statuses for the outcome of adding or removing a lap infant.
 */
package models.checkin.lapinfants

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class LapInfantResultStatus {
    SUCCESS,
    FAILED,
    /**
     * Wire values have no underscores, so SerialName maps them to these constants.
     */
    @SerialName("TOOLATETOADD")
    TOO_LATE_TO_ADD,
    @SerialName("TOOLATETOREMOVE")
    TOO_LATE_TO_REMOVE
}
