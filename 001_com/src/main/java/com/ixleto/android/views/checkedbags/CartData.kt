/*
 * Immutable holder pairing a cart id with its confirmation, airport and name.
 */
package com.ixleto.android.views.checkedbags

data class CartData(
    val cartId: String,
    val confirmationCode: String,
    val departureAirportCode: String,
    val lastName: String
)
