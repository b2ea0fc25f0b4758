/*
 * Holds one immutable snapshot of the emergency contact form: dropdown items, passengers, each
 * passenger's entry in a String-keyed map, and flags for validity, exit, dialogs and saving.
 */
package com.ixleto.android.emergencycontactinfo

import com.ixleto.android.models.Passenger
import com.ixleto.android.ui.components.AlaskaOutlinedDropDownTextFieldItem
import java.util.HashMap

data class EmergencyContactInfoState(
    val isEmergencyContactInfoRequired: Boolean = true,
    val provideEmergencyContactInfoForEachGuest: Boolean = true,
    val isoCountryCodeTextFieldItems: List<AlaskaOutlinedDropDownTextFieldItem>,
    val passengers: List<Passenger>,
    val allPassengerEmergencyContactInfoAreValid: Boolean = false,
    val passengerContactInfoMap: HashMap<String, PassengerEmergencyContactInfo>,
    val exitEmergencyContactInfoScreen: Boolean = false,
    val showExitConfirmationDialog: Boolean = false,
    val showLoadingDialog: Boolean = false,
    val saveEmergencyContactInformationSuccess: Boolean = false,
)
