/*
 * Holds one scan event for a bag, built by Gson from JSON and passed between components as a
 * Parcelable. Gson fills scanDescription from the readingLocationDescription key and fills the
 * other properties from keys matching their names. writeToParcel and the Parcel constructor walk
 * the same order: four strings, one Int, then one string. Nulls survive the round trip because the
 * strings are read without !!.
 */
package com.ixleto.android.models.bag_tracking

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class BagScan(
    // "stationCode":"PDX"
    var stationCode : String?,

    //readingLocation": "Baggage Unloaded"
    var readingLocation: String?,

    //"readingLocationDescription": "HLTP0-LD BAG RECEIVE:LH"
    @SerializedName("readingLocationDescription")
    var scanDescription : String?,

    //"processingDateTimeUTC": "2019-02-12T07:32:00"
    var processingDateTimeUTC: String?,

    //" segmentNumber": 1,
    var segmentNumber: Int,

    var bannerMessage: String?

) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString()
    ) {
    }

    /**
     * BagTracking writes these bytes inline with no separator, so the reads in the Parcel
     * constructor must stay in step with these writes.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(stationCode)
        parcel.writeString(readingLocation)
        parcel.writeString(scanDescription)
        parcel.writeString(processingDateTimeUTC)
        parcel.writeInt(segmentNumber)
        parcel.writeString(bannerMessage)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BagScan> {
        override fun createFromParcel(parcel: Parcel): BagScan {
            return BagScan(parcel)
        }

        override fun newArray(size: Int): Array<BagScan?> {
            return arrayOfNulls(size)
        }
    }
}
