/*
 * Holds a guest card's token, type and brand name, all required.
 */
package com.ixleto.android.core.network.response

data class GuestCardResponse(
    var token: Token,
    var type: String,
    var brandName: String
)
