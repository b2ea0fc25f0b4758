/*
 * Identifies a document check by departure airport, confirmation code and flight number. It can be
 * parcelled, and it builds a cache key from those three values.
 */
package com.ixleto.android.models.docverification

import android.os.Parcel
import android.os.Parcelable

data class TimaticDocIdentifier(
    val departureAirportCode: String,
    val confirmationCode: String,
    val flightNumber: String,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeString(departureAirportCode)
        writeString(confirmationCode)
        writeString(flightNumber)
    }

    override fun describeContents(): Int = 0

    fun getCacheObjectIdentifier() : String {
        // The order is confirmation:airport:flight, so ABC123, JFK and 100 give "ABC123:JFK:100".
        // trim strips only whitespace at the outer ends.
        return String.format("%s:%s:%s",
            confirmationCode, departureAirportCode, flightNumber).trim()
    }

    class Creator : Parcelable.Creator<TimaticDocIdentifier> {
        override fun createFromParcel(parcel: Parcel): TimaticDocIdentifier = parcel.run {
            // Reads the fields in write order. The !! assertions throw if a slot is null, which
            // writeToParcel never writes because all three properties are non-null.
            TimaticDocIdentifier(readString()!!, readString()!!, readString()!!)
        }

        override fun newArray(size: Int) = arrayOfNulls<TimaticDocIdentifier>(size)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<TimaticDocIdentifier> = Creator()
    }
}
