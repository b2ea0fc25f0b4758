/*
 * A parcelable key for one passenger's flight that also gives a combined string id.
 */
package com.ixleto.android.models.docverification

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PassengerDocIdentifier(
    val departureAirportCode: String,
    val confirmationCode: String,
    val flightNumber: String,
) : Parcelable {

    /**
     * Built again on each access. For example, ABC123, JFK and 100 give "ABC123:JFK-100".
     */
    val cacheObjectIdentifier: String
        get() = String.format(
            "%s:%s-%s",
            confirmationCode, departureAirportCode, flightNumber
        ).trim()
}
