/*
 * Defines the closed set of emergency contact actions, so a `when` over them can be exhaustive;
 * each edit carries its new value and the passenger it targets.
 */
package com.ixleto.android.emergencycontactinfo

import com.ixleto.android.models.Passenger

sealed class EmergencyContactInfoEvent {
    /**
     * Text-field edits pair the raw new string with the passenger whose contact entry it updates.
     */
    data class OnFirstNameChanged(
        val newFirstNameValue: String,
        val passenger: Passenger
    ) : EmergencyContactInfoEvent()
    data class OnLastNameChanged(
        val newLastNameValue: String,
        val passenger: Passenger
    ) : EmergencyContactInfoEvent()
    data class OnCountryCodeChanged(
        val newCountryCodeValue: String,
        val passenger: Passenger
    ) : EmergencyContactInfoEvent()
    data class OnPhoneNumberChanged(
        val newPhoneNumberValue: String,
        val passenger: Passenger
    ) :EmergencyContactInfoEvent()
    data class OnReUseFirstPassengerEmergencyContactInformationToggled(
        val newReUseFirstPassengerEmergencyContactInfoValue: Boolean,
        val passenger: Passenger
    ) : EmergencyContactInfoEvent()
    /**
     * Unlike the other toggle, this one names no passenger, so it applies to all guests at once.
     */
    data class OnProvideEmergencyContactInfoForEachGuestToggled(
        val newProvideEmergencyContactInfoForEachGuestValue: Boolean
    ) : EmergencyContactInfoEvent()
    /**
     * Data-free actions are singleton objects, so they match by identity.
     */
    object OnSaveClicked : EmergencyContactInfoEvent()
    object OnUpButtonClicked : EmergencyContactInfoEvent()
    object CancelExitEmergencyContactInfo : EmergencyContactInfoEvent()
    object ExitEmergencyContactInfo :EmergencyContactInfoEvent()
}
