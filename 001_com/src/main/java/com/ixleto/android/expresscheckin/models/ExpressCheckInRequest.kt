/*
 * Holds the express check-in request body that Gson turns into JSON, mapping each property to a
 * capitalized key through its SerializedName annotation. Only the confirmation code and last name
 * are required.
 */
package com.ixleto.android.expresscheckin.models

import com.ixleto.android.models.baggage.PassengerBagsRequest
import com.google.gson.annotations.SerializedName

/**
 * Version and the rebranding flag are var, so they can be set after construction; the flag
 * defaults to false rather than null.
 */
data class ExpressCheckInRequest(
    @SerializedName("ConfirmationCode")
    val confirmationCode: String,
    @SerializedName("Passengers")
    val passengers: List<Passenger>? = null,
    @SerializedName("PassengerBags")
    val passengerBags: List<PassengerBagsRequest>? = null,
    @SerializedName("LastName")
    val lastName: String,
    @SerializedName("DepartureAirportCode")
    val departureAirportCode: String? = null,
    @SerializedName("CartId")
    val cartId: String? = null,
    @SerializedName("Version")
    var version: Int? = null,
    @SerializedName("IsRebrandingEnabled")
    var isRebrandingEnabled: Boolean = false
) {
    /**
     * Identifies one traveller by first name, last name and name reference number, all required.
     */
    data class Passenger(
        @SerializedName("FirstName")
        val firstName: String,
        @SerializedName("LastName")
        val lastName: String,
        @SerializedName("NameRefNumber")
        val nameRefNumber: String
    )
}
