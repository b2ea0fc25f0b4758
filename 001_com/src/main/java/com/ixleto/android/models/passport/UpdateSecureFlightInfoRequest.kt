/*
 * Holds a secure flight info update: birth date, gender and name, with an optional middle name.
 */
package com.ixleto.android.models.passport

data class UpdateSecureFlightInfoRequest(
    val dateOfBirth: String,
    val genderCode: String,
    val firstName: String,
    val middleName: String? = null,
    val lastName: String,
)
