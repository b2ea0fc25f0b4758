/*
 * Holds the fields of a passport update request; issue date, country code, passenger index and
 * middle name default to null and may be omitted.
 */
package com.ixleto.android.models.passport

data class UpdatePassportRequest(
    val number: String,
    val issuingCountry: String,
    val citizenship: String,
    val dateOfBirth: String,
    val expirationDate: String,
    val issueDate: String? = null,
    val countryCode: String? = null,
    val passengerIndex: String? = null,
    val genderCode: String,
    val firstName: String,
    val middleName: String? = null,
    val lastName: String,
)
