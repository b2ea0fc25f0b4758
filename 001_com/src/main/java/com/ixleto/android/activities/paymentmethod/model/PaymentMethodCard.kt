/*
 * Holds one saved payment card's display and expiry data, plus selection and temporary flags that
 * can change after creation, and lets it pass between Android components as a Parcelable.
 * writeToParcel and the CREATOR's createFromParcel must handle the fields in the same order,
 * because a Parcel is read back by position. Adding, removing or reordering a field means changing
 * both.
 */
package com.ixleto.android.activities.paymentmethod.model

import android.os.Parcel
import android.os.Parcelable
import com.ixleto.android.models.BillingAddress

data class PaymentMethodCard(
    val cardType: String,
    val nameOnCard: String,
    val displayName: String,
    val expiryMonth: String,
    val expiryYear: String,
    val isDefault: Boolean,
    val lastFourDigits: String,
    val id: String,
    val shortExpiryYear: String,
    val isAlmostExpired: Boolean,
    val isExpired: Boolean,
    var billingAddress: BillingAddress?,
    var isSelected: Boolean = false,
    var isTemporary: Boolean = false,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(
        dest: Parcel,
        flags: Int,
    ) {
        dest.apply {
            writeString(cardType)
            writeString(nameOnCard)
            writeString(displayName)
            writeString(expiryMonth)
            writeString(expiryYear)
            // Booleans are written as 1 or 0 and read back as any nonzero value meaning true.
            writeInt(if (isDefault) 1 else 0)
            writeString(lastFourDigits)
            writeString(id)
            writeString(shortExpiryYear)
            writeInt(if (isAlmostExpired) 1 else 0)
            writeInt(if (isExpired) 1 else 0)
            // Unlike the strings this may be null, and a null address comes back as null.
            writeParcelable(billingAddress, flags)
            writeInt(if (isSelected) 1 else 0)
            writeInt(if (isTemporary) 1 else 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR =
            object : Parcelable.Creator<PaymentMethodCard> {
                // Each readString is forced non-null with !!, which holds for parcels written by
                // writeToParcel because every String field is non-nullable; a parcel with a null
                // in one of these slots would throw here.
                override fun createFromParcel(parcel: Parcel) =
                    PaymentMethodCard(
                        cardType = parcel.readString()!!,
                        nameOnCard = parcel.readString()!!,
                        displayName = parcel.readString()!!,
                        expiryMonth = parcel.readString()!!,
                        expiryYear = parcel.readString()!!,
                        isDefault = parcel.readInt() != 0,
                        lastFourDigits = parcel.readString()!!,
                        id = parcel.readString()!!,
                        shortExpiryYear = parcel.readString()!!,
                        isAlmostExpired = parcel.readInt() != 0,
                        isExpired = parcel.readInt() != 0,
                        billingAddress = parcel.readParcelable(PaymentMethodCard::class.java.classLoader),
                        isSelected = parcel.readInt() != 0,
                        isTemporary = parcel.readInt() != 0,
                    )

                override fun newArray(size: Int): Array<PaymentMethodCard?> = arrayOfNulls(size)
            }
    }
}
