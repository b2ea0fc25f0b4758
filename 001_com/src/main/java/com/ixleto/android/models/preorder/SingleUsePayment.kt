/*
 * Holds a single-use credit card and billing address, named for Gson JSON by their serialized
 * names and passed between Android components as a Parcelable. writeToParcel writes the card and
 * then the address, and Creator reads them back in that same order.
 */
package com.ixleto.android.models.preorder

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SingleUsePayment(
    @Expose
    @SerializedName("creditCard")
    var creditCard: SingleUseCreditCard,
    @Expose
    @SerializedName("billingAddress")
    var billingAddress: SingleUseBillingAddress
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The card must be written before the address, because createFromParcel reads the card
        // first; swapping either side misreads the parcel.
        creditCard.writeToParcel(dest, flags);
        billingAddress.writeToParcel(dest, flags);
    }

    class Creator : Parcelable.Creator<SingleUsePayment> {
        override fun createFromParcel(parcel: Parcel): SingleUsePayment {
            return SingleUsePayment(
                SingleUseCreditCard.CREATOR.createFromParcel(parcel),
                SingleUseBillingAddress.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<SingleUsePayment?> {
            return arrayOfNulls<SingleUsePayment>(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }
}
