/*
 * Records, for one name reference, which travel details the reservation holds; every flag except
 * the two emergency-contact ones can be changed after creation.
 */
package com.ixleto.android.models.docverification

data class PassengerReservationDetail(
    val nameRefNumber: String,
    var hasPassport: Boolean,
    var hasSecureFlightInfo: Boolean,
    var hasCountryOfResidence: Boolean,
    var hasPassportRequiringMoreInfo: Boolean = false,
    var countryOfResidence: String? = null,
    val hasEmergencyContact: Boolean = false,
    val isEmergencyContactRequired: Boolean = false
)
