/*
 * Groups per-passenger discounts and parcels them as a count followed by each PassengerDiscount in
 * list order. The creator reads the count and then rebuilds that many entries from the same
 * parcel, so both sides must stay in step.
 */
package com.ixleto.android.models.preorder

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Discount(
    @Expose @SerializedName("passengerDiscounts") val passengerDiscounts: List<PassengerDiscount> = emptyList()
): Parcelable {

    val hasDiscounts: Boolean
        get() = passengerDiscounts.any { it.discountContents.isNotEmpty() }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val discounts = passengerDiscounts
        parcel.writeInt(discounts.size)
        for (discount in discounts) {
            discount.writeToParcel(parcel, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<Discount> {
        override fun createFromParcel(parcel: Parcel): Discount {
            val size = parcel.readInt()
            // The size read from the parcel presizes the list, and a zero count yields an empty
            // Discount.
            val discounts = ArrayList<PassengerDiscount>(size)
            var i = 0
            while (i < size) {
                discounts.add(PassengerDiscount.CREATOR.createFromParcel(parcel))
                i++
            }
            return Discount(passengerDiscounts = discounts)
        }

        override fun newArray(size: Int): Array<Discount?> {
            return arrayOfNulls(size)
        }
    }
}
