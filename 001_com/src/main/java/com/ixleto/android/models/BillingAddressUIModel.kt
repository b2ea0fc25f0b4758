/*
 * Holds a billing address for display and converts it to and from the payment-info DTO, the
 * add-billing-address screen model, the same-package BillingAddress and SingleUseBillingAddress.
 * As a Parcelable it is written field by field in writeToParcel and rebuilt in the same order by
 * Creator, which CREATOR exposes to the framework. Each converter copies its own subset of fields,
 * and the nullable-receiver ones turn null into empty strings with isDefault false.
 */
package com.ixleto.android.models

import android.os.Parcel
import android.os.Parcelable
import com.ixleto.android.models.preorder.SingleUseBillingAddress
import models.paymentInfo.BillingAddress as PaymentInfoBillingAddress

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
        // line1 is always appended, even when empty, and each later part brings its own separator,
        // so a blank city lets the state join the previous line. Example: "1 Main St", "",
        // "Springfield", "IL", "62701", "US" gives "1 Main St\nSpringfield, IL 62701 US".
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
     * Writes nine strings, then three ints; createFromParcel reads them back in exactly this
     * order, so a field added, removed or moved here must change there too. Booleans are encoded
     * as 1 or 0.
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
        dest.writeInt(if (isDefault) 1 else 0)
        dest.writeInt(if (isSelected) 1 else 0)
        dest.writeInt(if (isTemporary) 1 else 0)
    }

    class Creator : Parcelable.Creator<BillingAddressUIModel> {
        override fun createFromParcel(parcel: Parcel): BillingAddressUIModel {
            // Arguments are positional in constructor order, matching the write order; each
            // readString()!! expects the string written there, and any nonzero int reads as true.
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

/**
 * A null receiver yields empty strings, and == true maps anything but true to false; description,
 * isSelected and isTemporary keep their defaults.
 */
fun PaymentInfoBillingAddress?.toUIModel(): BillingAddressUIModel = BillingAddressUIModel(
    this?.id.orEmpty(),
    this?.city.orEmpty(),
    this?.countryCode.orEmpty(),
    this?.displayName.orEmpty(),
    this?.line1.orEmpty(),
    this?.line2.orEmpty(),
    this?.postalCode.orEmpty(),
    this?.stateProvince.orEmpty(),
    isDefault = this?.isDefault == true
)

/**
 * description, isSelected and isTemporary are not carried into the DTO.
 */
fun BillingAddressUIModel.toDTO(): PaymentInfoBillingAddress = PaymentInfoBillingAddress(
    id = id,
    city = city,
    countryCode = countryCode,
    displayName = displayName,
    line1 = line1,
    line2 = line2,
    postalCode = postalCode,
    stateProvince = stateProvince,
    isDefault = isDefault
)

/**
 * Arguments are positional, so they must follow that constructor's parameter order; id,
 * displayName and isDefault are not passed.
 */
fun BillingAddressUIModel.toBillingAddress(): com.ixleto.android.activities.addbillingaddress.model.BillingAddress = com.ixleto.android.activities.addbillingaddress.model.BillingAddress(
    countryCode,
    line1,
    line2,
    postalCode,
    city,
    stateProvince,
    description,
    isSelected,
    isTemporary
)

fun BillingAddressUIModel.toOldBillingAddress(): com.ixleto.android.models.BillingAddress =
    com.ixleto.android.models.BillingAddress().apply {
        this.id = this@toOldBillingAddress.id
        this.city = this@toOldBillingAddress.city
        this.displayName = this@toOldBillingAddress.displayName
        this.line1 = this@toOldBillingAddress.line1
        this.line2 = this@toOldBillingAddress.line2
        this.postalCode = this@toOldBillingAddress.postalCode
        this.stateProvince = this@toOldBillingAddress.stateProvince
        this.isDefault = this@toOldBillingAddress.isDefault
        this.countryCode = this@toOldBillingAddress.countryCode
    }

/**
 * Only AddressLine2 and Description are null-guarded; id and displayName stay empty and isDefault
 * false.
 */
fun com.ixleto.android.activities.addbillingaddress.model.BillingAddress.toUIModel(): BillingAddressUIModel =
    BillingAddressUIModel(
        city = City,
        countryCode = ISO3166CountryCode,
        line1 = AddressLine1,
        line2 = AddressLine2.orEmpty(),
        postalCode = PostalCode,
        stateProvince = State,
        description = Description.orEmpty(),
        isSelected = IsSelected,
        isTemporary = IsTemporary
    )

/**
 * The receiver is the same-package BillingAddress, the type toOldBillingAddress builds; null
 * becomes an all-empty address.
 */
fun BillingAddress?.toUIModel(): BillingAddressUIModel = BillingAddressUIModel(
    id = this?.id.orEmpty(),
    city = this?.city.orEmpty(),
    countryCode = this?.countryCode.orEmpty(),
    displayName = this?.displayName.orEmpty(),
    line1 = this?.line1.orEmpty(),
    line2 = this?.line2.orEmpty(),
    postalCode = this?.postalCode.orEmpty(),
    stateProvince = this?.stateProvince.orEmpty(),
    isDefault = this?.isDefault ?: false
)

/**
 * Always marked default; id, displayName and description stay empty, and only line2 is
 * null-guarded.
 */
fun SingleUseBillingAddress.toBillingAddressUIModel(): BillingAddressUIModel = BillingAddressUIModel(
    line1 = this.line1,
    line2 = this.line2.orEmpty(),
    city = this.city,
    stateProvince = this.stateProvince,
    postalCode = this.postalCode,
    countryCode = this.countryCode,
    isDefault = true
)

/**
 * Always builds a new instance copying only the listed fields, so even a non-null receiver comes
 * back with description, isSelected and isTemporary at their defaults.
 */
fun BillingAddressUIModel?.orEmpty(): BillingAddressUIModel = BillingAddressUIModel(
    id = this?.id.orEmpty(),
    city = this?.city.orEmpty(),
    countryCode = this?.countryCode.orEmpty(),
    displayName = this?.displayName.orEmpty(),
    line1 = this?.line1.orEmpty(),
    line2 = this?.line2.orEmpty(),
    postalCode = this?.postalCode.orEmpty(),
    stateProvince = this?.stateProvince.orEmpty(),
    isDefault = this?.isDefault ?: false
)
