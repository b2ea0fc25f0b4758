/*
 * Immutable passenger name record; all three fields are optional and compared by value.
 */
package com.ixleto.android.core.network.requests

data class Passenger(
    val firstName: String? = null,
    val lastName: String? = null,
    val nameRefNumber: String? = null
)
