/*
 * Identifies one appointment by departure airport, confirmation code and flight number, and builds
 * a cache key from them. It writes the three strings to a Parcel and reads them back in the same
 * order.
 */
package com.ixleto.android.models.security_line

import android.os.Parcel
import android.os.Parcelable

data class AppointmentIdentifier(
    val departureAirportCode: String,
    val confirmationCode: String,
    val flightNumber: String
) : Parcelable {

    /**
     * For example, "SEA", "ABC123" and "42" give "SEA-ABC123_42"; trim strips only whitespace at
     * either end.
     */
    val cacheObjectIdentifier: String
        get() = String.format(
            "%s-%s_%s",
            departureAirportCode,
            confirmationCode,
            flightNumber
        ).trim()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(departureAirportCode)
        dest.writeString(confirmationCode)
        dest.writeString(flightNumber)
    }

    companion object CREATOR : Parcelable.Creator<AppointmentIdentifier> {

        /**
         * Reads in the order writeToParcel wrote; a null string throws a NullPointerException
         * through !!.
         */
        override fun createFromParcel(parcel: Parcel): AppointmentIdentifier {
            return AppointmentIdentifier(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<AppointmentIdentifier?> {
            return arrayOfNulls(size)
        }
    }
}
