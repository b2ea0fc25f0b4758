/*
 * Builds the boarding-pass request body, with Gson key names fixed by the SerializedName
 * annotations and each traveller nested as a Passenger. Version and the rebranding flag are
 * mutable and have defaults, so they can be set after construction. The request can also be turned
 * into an eligibility request.
 */
package com.ixleto.android.core.network.requests

import com.ixleto.android.models.config.ExpressCheckInConfig
import com.google.gson.annotations.SerializedName
import models.checkin.boardingpass.BoardingPassEligibilityRequest

data class BoardingPassRequest(
    @SerializedName("ConfirmationCode")
    val confirmationCode: String,
    @SerializedName("Passengers")
    val passengers: List<Passenger>,
    @SerializedName("LastName")
    val lastName: String,
    @SerializedName("DepartureAirportCode")
    val departureAirportCode: String,
    @SerializedName("Version")
    var version: Int? = null,
    @SerializedName("IsRebrandingEnabled")
    var isRebrandingEnabled: Boolean = false
) {
    /**
     * Only the confirmation code and last name are carried over; the passengers, departure
     * airport, this object's own version and the rebranding flag are not, and the version comes
     * from ExpressCheckInConfig instead.
     */
    fun toNewBoardingPassEligibilityRequest(): BoardingPassEligibilityRequest {
        return BoardingPassEligibilityRequest(
            confirmationCode,
            "",
            lastName,
            false,
            ExpressCheckInConfig.apiVersion
        )
    }

    data class Passenger(
        @SerializedName("FirstName")
        val firstName: String,
        @SerializedName("LastName")
        val lastName: String,
        @SerializedName("NameRefNumber")
        val nameRefNumber: String
    )
}
