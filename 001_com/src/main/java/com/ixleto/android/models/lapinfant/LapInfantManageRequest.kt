package com.ixleto.android.models.lapinfant

import com.ixleto.android.expresscheckin.models.entity.ReservationForCheckIn
import com.ixleto.android.models.FlightEndPoint
import com.ixleto.android.utils.AlaskaDateUtil
import com.ixleto.android.utils.extension.isBlankOrEmptyToNull

data class LapInfantManageRequest(
    val confirmationCode: String? = null,
    val flightEndPoint: FlightEndPoint? = null,
    val selectedPassengers: List<ReservationForCheckIn.Flight.Passenger> = listOf(),
    var lapInfantUpdate: LapInfantModel? = null
) {

    /**
     * Gets the trip start date from the api values with a date output format
     * @param dateOutputFormat : Expected output format by default it is UI expected format "MM/dd/yyyy"
     * */
    fun getTripStartDate(dateOutputFormat: String = "MM/dd/yyyy"): String? {
        // GMT times come first, then local; in each group estimated beats scheduled beats actual,
        // and blank values are skipped.
        val dateSring = (flightEndPoint?.estimatedGmtDateTime.isBlankOrEmptyToNull()
            ?: flightEndPoint?.scheduledGmtDateTime.isBlankOrEmptyToNull()
            ?: flightEndPoint?.actualGmtDateTime.isBlankOrEmptyToNull())?.let {
            AlaskaDateUtil.formatDate(it, "yyyy-MM-dd", dateOutputFormat)
        } ?: (flightEndPoint?.estimatedLocalDateTime.isBlankOrEmptyToNull()
            ?: flightEndPoint?.scheduledLocalDateTime.isBlankOrEmptyToNull()
            ?: flightEndPoint?.actualLocalDateTime.isBlankOrEmptyToNull())?.let {
            // Reached when no GMT value gave a result; local values are parsed with a different
            // input pattern.
            AlaskaDateUtil.formatDate(it, "EEE, MMM d, yyyy", dateOutputFormat)
        }

        // Null when flightEndPoint is null or every time field is blank.
        return dateSring
    }
}
