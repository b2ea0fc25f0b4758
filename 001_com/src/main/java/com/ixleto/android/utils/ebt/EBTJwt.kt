/*
 * Pairs a passenger and bag number with the JWT passed on.
 */
package com.ixleto.android.utils.ebt

data class EBTJwt(
    var passengerName: String,
    var bridaViaNumber: String,
    var jwt: String
)
