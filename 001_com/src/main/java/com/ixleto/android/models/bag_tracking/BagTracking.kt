/*
 * Gathers a first and last name, a bridaViaNumber with its index, a confirmation code, bag scans
 * and itinerary segments into one Parcelable that Gson fills from JSON. Gson maps the keys
 * fullBridaViaNumber, scans and recordLocator onto the renamed properties. Lists are flattened
 * into the parcel inline, so a change to either element type's parcel layout shifts every field
 * read after it.
 */
package com.ixleto.android.models.bag_tracking

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * confirmationCode has no default yet follows defaulted parameters, so Kotlin callers who skip
 * bagScans must pass it by name.
 */
data class BagTracking(
    var firstName : String,
    var lastName : String,
    @SerializedName("fullBridaViaNumber")
    var bridaViaNumber : String,
    var bridaViaIndexNumber : Int = 0,
    @SerializedName("scans")
    var bagScans: List<BagScan> = ArrayList(),

    @SerializedName("recordLocator")
    var confirmationCode : String,

    var scheduledItinerarySegments: List<ScheduleItinerarySegment> = ArrayList()

) : Parcelable {
    // Lists are read as a count followed by that many parcelled items
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        ArrayList<BagScan>().apply { repeat(parcel.readInt()) { add(BagScan.CREATOR.createFromParcel(parcel)) } },
        parcel.readString()!!,
        ArrayList<ScheduleItinerarySegment>().apply { repeat(parcel.readInt()) { add(ScheduleItinerarySegment.CREATOR.createFromParcel(parcel)) } }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(bridaViaNumber)
        parcel.writeInt(bridaViaIndexNumber)

        // Two scans write 2, then both scans' fields; an empty list writes 0, which the
        // constructor's repeat turns into no reads.
        parcel.writeInt(bagScans.size)
        bagScans.forEach { scan -> scan.writeToParcel(parcel, flags) }

        parcel.writeString(confirmationCode)

        parcel.writeInt(scheduledItinerarySegments.size)
        scheduledItinerarySegments.forEach {segment -> segment.writeToParcel(parcel, flags) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BagTracking> {
        override fun createFromParcel(parcel: Parcel): BagTracking {
            return BagTracking(parcel)
        }

        override fun newArray(size: Int): Array<BagTracking?> {
            return arrayOfNulls(size)
        }
    }
}
