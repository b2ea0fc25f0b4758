/*
 * Holds the billing address fields for a request. Every field is optional and defaults to null,
 * except isFutile, which defaults to false.
 */
package com.ixleto.android.core.network.requests

data class AddBillingAddressRequest(
    var isPrimary: Boolean? = null,
    var organization: String? = null,
    var streetNumber: String? = null,
    var buildingRoom: String? = null,
    var cityName: String? = null,
    var stateProvince: String? = null,
    var postalCode: String? = null,
    var countryCode: String? = null,
    var isFutile: Boolean? = false,
)
