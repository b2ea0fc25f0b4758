/*
 * Links a passengerId to residence and citizenship strings; every field is mutable and non-null.
 */
package com.ixleto.android.models.passport

data class PassengerCountryDetails(
    var passengerId: String,
    var countryOfResidence: String,
    var citizenship: String,
)
