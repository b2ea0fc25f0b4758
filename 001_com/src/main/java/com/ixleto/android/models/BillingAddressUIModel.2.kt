package com.ixleto.android.models

import com.ixleto.android.models.preorder.SingleUseBillingAddress
import models.paymentInfo.BillingAddress as PaymentInfoBillingAddress

/**
 * A null receiver yields a model of empty strings with isDefault false, so callers never receive
 * null.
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
 * description, isSelected and isTemporary are not passed to the DTO.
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
 * Arguments are positional, so their order must match the target constructor; id, displayName and
 * isDefault are not carried.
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

/**
 * description, isSelected and isTemporary are not copied to the older model.
 */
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

fun com.ixleto.android.activities.addbillingaddress.model.BillingAddress.toUIModel(): BillingAddressUIModel =
    BillingAddressUIModel(
        city = city,
        countryCode = iso3166CountryCode,
        line1 = addressLine1,
        line2 = addressLine2.orEmpty(),
        postalCode = postalCode,
        stateProvince = state,
        description = description.orEmpty(),
        isSelected = isSelected,
        isTemporary = isTemporary
    )

/**
 * Unqualified BillingAddress is this package's class, because the payment-info type is imported
 * only under its alias.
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
 * A single-use address is always marked as the default.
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
 * Always builds a new instance, even for a non-null receiver; description, isSelected and
 * isTemporary are not copied over.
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
