/*
 * Holds the confirmation code, an optional partner code and a boarding-pass message string.
 */
package com.ixleto.android.viewmodel.boardingpass

data class ConfirmationCodeState(
    val confirmCodeArgs: String,
    val partnerConfirmCodeArgs: String?,
    val boardingPassMessage: String
)
