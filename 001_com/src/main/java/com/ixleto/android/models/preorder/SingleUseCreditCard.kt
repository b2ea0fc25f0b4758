/*
 * Holds one card's details as a Gson-bound data class that is also Parcelable. writeToParcel and
 * the Creator go through the eight fields in the same order: the token first as a nested
 * Parcelable, then the expiry ints, then the strings. Every property is non-null.
 */
package com.ixleto.android.models.preorder

import android.os.Parcel
import android.os.Parcelable
import com.ixleto.android.core.network.response.Token
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A guest's card for one food order: the card token from the card vault, expiry, the first six and
 * last four digits, the holder's name and the card type and brand the vault reported.
 */
data class SingleUseCreditCard(
    @Expose @SerializedName("token") var token: Token,
    @Expose @SerializedName("expiryMonth") var expiryMonth: Int,
    @Expose @SerializedName("expiryYear") var expiryYear: Int,
    @Expose @SerializedName("firstSix") var firstSix: String,
    @Expose @SerializedName("lastFour") var lastFour: String,
    @Expose @SerializedName("nameOnCard") var nameOnCard: String,
    @Expose @SerializedName("type") var type: String,
    @Expose @SerializedName("brandName") var brandName: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeParcelable records the token's class along with its data, so the reader needs a
        // class loader that can find Token.
        dest.writeParcelable(token, flags)
        dest.writeInt(expiryMonth)
        dest.writeInt(expiryYear)
        dest.writeString(firstSix)
        dest.writeString(lastFour)
        dest.writeString(nameOnCard)
        dest.writeString(type)
        dest.writeString(brandName)
    }

    class Creator : Parcelable.Creator<SingleUseCreditCard> {
        override fun createFromParcel(parcel: Parcel): SingleUseCreditCard {
            // Reads in write order using Token's class loader. The !! on the token and on each
            // string matches the non-null properties, and the two ints for month and year need no
            // check.
            return SingleUseCreditCard(
                parcel.readParcelable(Token::class.java.classLoader)!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<SingleUseCreditCard?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }
}
