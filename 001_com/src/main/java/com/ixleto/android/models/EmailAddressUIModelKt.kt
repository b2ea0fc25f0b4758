/*
 * Maps EmailAddressUIModel to and from the older EmailAddress type and the profile EmailAddress,
 * where the older type's isPrimary corresponds to isDefault.
 */
package com.ixleto.android.models

fun EmailAddressUIModel.toOldModel(): EmailAddress {
    // The old model is filled through its properties after the no-arg constructor runs, so any
    // field not set here keeps its constructed value.
    return EmailAddress().also { emailAddress ->
        emailAddress.id = this.id
        emailAddress.address = this.address
        emailAddress.isPrimary = this.isDefault
    }
}

fun EmailAddress.toUIModel(): EmailAddressUIModel{
    return EmailAddressUIModel(
        id = this.id,
        address = this.address,
        isDefault = this.isPrimary
    )
}

/**
 * A null isDefault on the profile model counts as false.
 */
fun models.profile.EmailAddress.toUIModel() : EmailAddressUIModel{
    return EmailAddressUIModel(
        id = this.id,
        address = this.address,
        isDefault = this.isDefault == true
    )
}
