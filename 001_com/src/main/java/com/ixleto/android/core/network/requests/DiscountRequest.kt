/*
 * Holds discount lookup fields, all nullable and unset until a caller assigns them.
 */
package com.ixleto.android.core.network.requests

class DiscountRequest {
    var arrivalAirportCode: String? = null
    var confirmationCode: String? = null
    var departureAirportCode: String? = null
    var departureDate: String? = null
    var flightNumber: String? = null
    var lastName: String? = null
}
