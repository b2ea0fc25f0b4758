/*
 * Holds a passenger's first name, last name and name reference number, all non-null.
 */
package com.ixleto.android.core.network.requests

data class ValidateDocPassenger (
    val firstName: String,
    val lastName: String,
    val nameRefNumber: String,
)
