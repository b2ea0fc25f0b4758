/*
 * Holds one passenger's name, bag number and optional tier statuses.
 */
package com.ixleto.android.utils.ebt

data class EBTBag(
    var passengerName: String,
    var bridaViaNumber: String,
    var alaskaTierStatus: String?,
    var oneWorldTierStatus: String?
)
