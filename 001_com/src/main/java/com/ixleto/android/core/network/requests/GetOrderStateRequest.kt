/*
 * Groups nullable flight and booking strings for an order-state query, each null until set.
 */
package com.ixleto.android.core.network.requests

/**
 * Not a data class, so two instances are equal only if they are the same object.
 */
class GetOrderStateRequest {
    var flightNumber: String? = null
    var departureDate: String? = null
    var departureAirportCode: String? = null
    var arrivalAirportCode: String? = null
    var confirmationCode: String? = null
    var lastName: String? = null
}
