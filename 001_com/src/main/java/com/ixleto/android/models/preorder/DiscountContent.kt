/*
 * Describes one passenger discount's type and texts, mapped by Gson and parceled as three strings
 * in constructor order.
 */
package com.ixleto.android.models.preorder

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class DiscountContent(
    @Expose @SerializedName("passengerDiscountType") val passengerDiscountType: String,
    @Expose @SerializedName("description") val description: String,
    @Expose @SerializedName("appliedDescription") val appliedDescription: String
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * These three writes set the parcel layout that createFromParcel reads back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(passengerDiscountType)
        parcel.writeString(description)
        parcel.writeString(appliedDescription)
    }

    companion object CREATOR : Parcelable.Creator<DiscountContent> {
        override fun createFromParcel(parcel: Parcel): DiscountContent {
            // Reads follow the write order in writeToParcel; each !! throws if a null string was
            // written for that field.
            return DiscountContent(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<DiscountContent?> {
            return arrayOfNulls(size)
        }
    }

}
