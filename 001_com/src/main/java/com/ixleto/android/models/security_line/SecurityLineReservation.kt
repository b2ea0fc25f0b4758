/*
 * Wraps the Gson-parsed airport list and looks airports up by code.
 */
package com.ixleto.android.models.security_line

import com.google.gson.annotations.SerializedName

data class SecurityLineReservation(
    @SerializedName("Airports")
    val airports: List<Airport>
)  {

    fun getAirport(code: String): Airport? {
        // Takes the first exact code match; gives null when none matches.
        return airports.firstOrNull { it.code == code }
    }

}
