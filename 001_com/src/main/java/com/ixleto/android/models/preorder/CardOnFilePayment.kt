/*
 * Holds a saved card's Gson-mapped details and moves them through a Parcel. The five strings are
 * written in constructor order and read back in that same order, so any field that is added or
 * moved must change on both sides together.
 */
package com.ixleto.android.models.preorder

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CardOnFilePayment(
    @Expose @SerializedName("id") var id: String?,
    @Expose @SerializedName("memberGuid") var memberGuid: String,
    @Expose @SerializedName("name") var name: String,
    @Expose @SerializedName("creditCardLastFour") var creditCardLastFour: String,
    @Expose @SerializedName("creditCardType") var creditCardType: String
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(memberGuid)
        parcel.writeString(name)
        parcel.writeString(creditCardLastFour)
        parcel.writeString(creditCardType)
    }

    companion object CREATOR : Parcelable.Creator<CardOnFilePayment> {
        override fun createFromParcel(parcel: Parcel): CardOnFilePayment {
            return CardOnFilePayment(
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<CardOnFilePayment?> {
            return arrayOfNulls(size)
        }
    }
}
