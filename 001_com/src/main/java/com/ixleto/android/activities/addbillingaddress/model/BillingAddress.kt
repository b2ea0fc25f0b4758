/*
 * Holds one billing address with selection and temporary flags, and implements Parcelable by hand
 * so it can be passed inside an Android Parcel. writeToParcel writes the fields in declaration
 * order and createFromParcel reads them back in that same order, so both must change together
 * whenever a field is added, removed or reordered.
 */
package com.ixleto.android.activities.addbillingaddress.model

import android.os.Parcel
import android.os.Parcelable

data class BillingAddress(
    val ISO3166CountryCode: String,
    val AddressLine1: String,
    val AddressLine2: String?,
    val PostalCode: String,
    val City: String,
    val State: String,
    val Description: String? = null,
    var IsSelected: Boolean = false,
    var IsTemporary: Boolean = false
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<BillingAddress> {

        override fun createFromParcel(parcel: Parcel): BillingAddress {
            // Fields declared non-null are read with !!, so a parcel holding null in one of those
            // slots throws here.
            return BillingAddress(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<BillingAddress?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(ISO3166CountryCode)
            writeString(AddressLine1)
            writeString(AddressLine2)
            writeString(PostalCode)
            writeString(City)
            writeString(State)
            writeString(Description)
            // Booleans are written as ints, 1 for true and 0 for false; on reading, any nonzero
            // value counts as true.
            writeInt(if (IsSelected) 1 else 0)
            writeInt(if (IsTemporary) 1 else 0)
        }
    }

}
