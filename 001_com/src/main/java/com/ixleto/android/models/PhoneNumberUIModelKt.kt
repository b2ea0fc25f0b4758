/*
 * Maps two phone number source types to PhoneNumberUIModel by copying the fields one to one, and
 * JvmName sets the Java class name for these top-level extensions.
 */
@file:JvmName("PhoneNumberUIModelKt")

package com.ixleto.android.models

// A missing default flag counts as not default.
fun models.profile.PhoneNumber.toUIModel() = PhoneNumberUIModel(
    countryCode = countryCode,
    number = number,
    displayName = displayName,
    id = id,
    isDefault = isDefault == true,
)

/**
 * Unlike the mapping above, isDefault is copied as it is, with no null check.
 */
fun PhoneNumber.toUIModel() = PhoneNumberUIModel(
    countryCode = countryCode,
    number = number,
    displayName = displayName,
    id = id,
    isDefault = isDefault,
)
