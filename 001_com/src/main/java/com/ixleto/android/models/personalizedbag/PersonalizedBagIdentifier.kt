/*
 * Carries the three strings that key a cached bag record and passes them between Android
 * components as a Parcelable. The parcel stores the strings in constructor order, and the creator
 * reads them back in that same order.
 */
package com.ixleto.android.models.personalizedbag

import android.os.Parcel
import android.os.Parcelable

data class PersonalizedBagIdentifier(
    val departureAirportCode: String,
    val bridaViaNumber: String,
    val confirmationCode: String
): Parcelable {
    fun getCacheObjectIdentifier(): String {
        // Joins the three fields with hyphens, so "A", "B" and "C" give "A-B-C". The trim only
        // removes whitespace at the two ends of the joined string, not around the hyphens.
        return String.format("%s-%s-%s", departureAirportCode, bridaViaNumber, confirmationCode).trim()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(departureAirportCode)
        parcel.writeString(bridaViaNumber)
        parcel.writeString(confirmationCode)
    }

    companion object CREATOR : Parcelable.Creator<PersonalizedBagIdentifier> {
        override fun createFromParcel(parcel: Parcel): PersonalizedBagIdentifier {
            // Reads must follow the write order in writeToParcel, and each !! throws if a null
            // string was read.
            return PersonalizedBagIdentifier(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<PersonalizedBagIdentifier?> {
            return arrayOfNulls(size)
        }
    }

}
