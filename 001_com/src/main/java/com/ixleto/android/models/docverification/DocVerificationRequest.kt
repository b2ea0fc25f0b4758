/*
 * Carries a confirmation code and last name for a verification lookup; addDelay defaults to false.
 */
package com.ixleto.android.models.docverification

data class DocVerificationRequest(
    val confirmationCode: String,
    val lastName: String,
    val addDelay: Boolean = false
)
