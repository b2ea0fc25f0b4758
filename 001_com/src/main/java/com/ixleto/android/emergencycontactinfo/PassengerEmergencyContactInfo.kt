/*
 * Holds one passenger's emergency contact entry and flags for its validity and for reusing the
 * first passenger's details.
 */
package com.ixleto.android.emergencycontactinfo

import com.ixleto.android.models.Passenger

data class PassengerEmergencyContactInfo(
    val isFirstPassenger: Boolean = false,
    val isPassengerEmergencyContactInfoValid: Boolean = false,
    val passenger: Passenger,
    val reUseFirstPassengerEmergencyContactInfo: Boolean,
    val showReUseFirstPassengerEmergencyContactInfo: Boolean = false,
    val firstPassengerDisplayName: String = "",
    val emergencyContactFirstName: String = "",
    val emergencyContactLastName: String = "",
    val emergencyContactNumber: String = "",
    val emergencyContactCountryCode: String? = "",
)
