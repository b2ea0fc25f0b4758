/*
 * Holds one passenger's discount block as Gson-bound JSON that also travels as a Parcelable;
 * writeToParcel and createFromParcel handle the six fields in the same order.
 */
package com.ixleto.android.models.preorder

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A passenger of the food order with the discounts the passenger gets: a header (for example "1
 * complimentary item"), an optional footer and the discount lines. Passengers without discounts
 * have no discount lines.
 */
data class PassengerDiscount(
    @Expose @SerializedName("passengerId") val passengerId: String,
    @Expose @SerializedName("lastName") val lastName: String,
    @Expose @SerializedName("firstName") val firstName: String,
    @Expose @SerializedName("header") val header: String?,
    @Expose @SerializedName("footer") val footer: String?,
    @Expose @SerializedName("discountContents") val discountContents: List<DiscountContent> = emptyList()
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the three id and name strings, then the two optional texts, then the discount list as
     * a typed list whose elements write themselves.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(passengerId)
        parcel.writeString(lastName)
        parcel.writeString(firstName)
        parcel.writeString(header)
        parcel.writeString(footer)
        parcel.writeTypedList(discountContents)
    }

    companion object CREATOR : Parcelable.Creator<PassengerDiscount> {
        override fun createFromParcel(parcel: Parcel): PassengerDiscount {
            // Reads back in write order. The first three strings carry !! because their properties
            // are non-null, header and footer may be null, and createTypedArrayList with
            // DiscountContent.CREATOR rebuilds the list that writeTypedList wrote.
            return PassengerDiscount(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.createTypedArrayList(DiscountContent.CREATOR)!!
            )
        }

        override fun newArray(size: Int): Array<PassengerDiscount?> {
            return arrayOfNulls(size)
        }
    }
}
