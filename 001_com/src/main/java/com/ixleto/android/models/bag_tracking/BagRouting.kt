/*
 * Carries one routing leg as five non-null strings and moves it between Android components through
 * a Parcel. writeToParcel writes the fields in declaration order and the Parcel constructor reads
 * them back in that same order. Because every field is a String, a mismatch in that order would
 * not fail but would quietly swap values.
 */
package com.ixleto.android.models.bag_tracking

import android.os.Parcel
import android.os.Parcelable

// Represents individual legs of the flight
data class BagRouting(
    var marketingAirlineCode: String,// "AS",
    var operatingAirlineCode: String, // "AS",
    var operatingFlightNumber: String, // "415",
    var scheduledArrivalStationCode: String, // "LAX",
    var scheduledDepartureStationCode: String // "IAD"
) : Parcelable {
    /**
     * The !! on each read throws NullPointerException if that slot holds a null string.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(marketingAirlineCode)
        parcel.writeString(operatingAirlineCode)
        parcel.writeString(operatingFlightNumber)
        parcel.writeString(scheduledArrivalStationCode)
        parcel.writeString(scheduledDepartureStationCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BagRouting> {
        override fun createFromParcel(parcel: Parcel): BagRouting {
            return BagRouting(parcel)
        }

        override fun newArray(size: Int): Array<BagRouting?> {
            return arrayOfNulls(size)
        }
    }
}
