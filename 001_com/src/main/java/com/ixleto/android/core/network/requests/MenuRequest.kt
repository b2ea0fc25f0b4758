/*
 * Mutable flight and cabin fields for a menu query, all null until set; equality is by identity.
 */
package com.ixleto.android.core.network.requests

class MenuRequest {
    var flightNumber: String? = null
    var cabin: String? = null
    var departureDate: String? = null
    var departureAirportCode: String? = null
    var arrivalAirportCode: String? = null

}
