package com.ixleto.android.models

import android.os.Parcel
import android.os.Parcelable

data class BillingAddressUIModel(
    val id: String = "",
    val city: String,
    val countryCode: String,
    val displayName: String = "",
    val line1: String,
    val line2: String,
    val postalCode: String,
    val stateProvince: String,
    val description: String = "",
    val isDefault: Boolean = false,
    val isSelected: Boolean = false,
    val isTemporary: Boolean = false
) : Parcelable {

    /**
     * Builds a multi-line display form of the address, skipping empty parts.
     */
    fun formatBillingAddress(): StringBuilder {
        // Example: "1 Main", "", "Seattle", "WA", "98101", "US" gives "1 Main\nSeattle, WA 98101
        // US".
        val displayAddress = StringBuilder()
        displayAddress.append(line1)
        if (line2.isNotEmpty()) {
            displayAddress.append("\n$line2")
        }
        if (city.isNotEmpty()) {
            displayAddress.append("\n$city")
        }
        if (stateProvince.isNotEmpty()) {
            displayAddress.append(", $stateProvince")
        } else {
            displayAddress.append(", ")
        }
        if (postalCode.isNotEmpty()) {
            displayAddress.append(" $postalCode")
        }
        if (countryCode.isNotEmpty()) {
            displayAddress.append(" $countryCode")
        }
        return displayAddress
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the constructor argument order used in createFromParcel, or the
     * fields shift.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(city)
        dest.writeString(countryCode)
        dest.writeString(displayName)
        dest.writeString(line1)
        dest.writeString(line2)
        dest.writeString(postalCode)
        dest.writeString(stateProvince)
        dest.writeString(description)
        // Each boolean is written as 1 or 0 and read back as nonzero.
        dest.writeInt(if (isDefault) 1 else 0)
        dest.writeInt(if (isSelected) 1 else 0)
        dest.writeInt(if (isTemporary) 1 else 0)
    }

    class Creator : Parcelable.Creator<BillingAddressUIModel> {
        override fun createFromParcel(parcel: Parcel): BillingAddressUIModel {
            // The arguments are positional, so they follow the constructor order. The `!!` throws
            // if any string was written as null.
            return BillingAddressUIModel(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
            )
        }

        override fun newArray(size: Int): Array<BillingAddressUIModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BillingAddressUIModel> = Creator()
    }
}
