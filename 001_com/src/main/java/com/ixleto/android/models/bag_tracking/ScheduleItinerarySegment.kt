/*
 * Carries one flight segment of a schedule itinerary so Android can pass it between components
 * through a Parcel: writeToParcel writes an int and then five strings, and createFromParcel reads
 * them back in that same order.
 */
package com.ixleto.android.models.bag_tracking

import android.os.Parcel
import android.os.Parcelable

data class ScheduleItinerarySegment(
    var segmentNumber: Int, var operatingAirlineCode: String = "", var scheduledDepartureDateStnLocal: String = "", var scheduledDepartureStationCode: String = "",
    var scheduledArrivalStationCode: String = "", var operatingFlightNumber: String = ""
): Parcelable{
    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<ScheduleItinerarySegment> {
        override fun createFromParcel(parcel: Parcel): ScheduleItinerarySegment {
            // Reads must follow the exact order of writeToParcel, and a null string read here
            // throws.
            return ScheduleItinerarySegment(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ScheduleItinerarySegment?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(segmentNumber)
        dest.writeString(operatingAirlineCode)
        dest.writeString(scheduledDepartureDateStnLocal)
        dest.writeString(scheduledDepartureStationCode)
        dest.writeString(scheduledArrivalStationCode)
        dest.writeString(operatingFlightNumber)
    }
}
