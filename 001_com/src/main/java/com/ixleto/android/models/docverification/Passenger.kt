/*
 * Holds a passenger's name fields, reference number and a changeable verification flag.
 */
package com.ixleto.android.models.docverification

data class Passenger(
    val firstName: String,
    var isVerified: Boolean,
    val lastName: String,
    val nameRefNumber: String,
)
