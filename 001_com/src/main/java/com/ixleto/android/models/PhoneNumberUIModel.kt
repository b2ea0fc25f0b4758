/*
 * Display phone entry; every field except isDefault may be null.
 */
package com.ixleto.android.models

data class PhoneNumberUIModel(
    val countryCode: String?,
    val number: String?,
    val displayName: String? = null,
    val id: String?,
    val isDefault: Boolean = false,
)
