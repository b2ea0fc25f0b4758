/*
 * Holds an address as a Gson-bound data class that is also Parcelable. Reading and writing go
 * through the six fields in one fixed order, and line2 is the only nullable field.
 */
package com.ixleto.android.models.preorder

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The billing address of a guest's single-use card.
 */
data class SingleUseBillingAddress(
    @Expose @SerializedName("line1") var line1: String,
    @Expose @SerializedName("line2") var line2: String?,
    @Expose @SerializedName("city") var city: String,
    @Expose @SerializedName("stateProvince") var stateProvince: String,
    @Expose @SerializedName("postalCode") var postalCode: String,
    @Expose @SerializedName("countryCode") var countryCode: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(line1)
        dest.writeString(line2)
        dest.writeString(city)
        dest.writeString(stateProvince)
        dest.writeString(postalCode)
        dest.writeString(countryCode)
    }

    class Creator : Parcelable.Creator<SingleUseBillingAddress> {
        override fun createFromParcel(parcel: Parcel): SingleUseBillingAddress {
            // Reads in write order. Every value except the second uses !!, matching the non-null
            // properties, so line2 alone may come back null.
            return SingleUseBillingAddress(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<SingleUseBillingAddress?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }
}
