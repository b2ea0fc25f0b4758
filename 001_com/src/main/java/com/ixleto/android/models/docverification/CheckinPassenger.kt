/*
 * Holds the first name, last name and name reference number of a check-in passenger.
 */
package com.ixleto.android.models.docverification

data class CheckinPassenger(
    val firstName: String,
    val lastName: String,
    val nameRefNumber: String
)
