/*
 * Derives emergency-contact UI state from a passenger list and publishes it through a read-only
 * StateFlow, which holds null until initializeState runs.
 */
package com.ixleto.android.activities.idv

import androidx.lifecycle.ViewModel
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.docverification.PassengerReservationDetail
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class AddEmergencyContactInfoViewModel(
    private val featureManager: FeatureManager
) : ViewModel() {

    private val _addEmergencyContactInfoStateFlow = MutableStateFlow<AddEmergencyContactInfoState?>(null)
    val addEmergencyContactInfoStateFlow: StateFlow<AddEmergencyContactInfoState?> = _addEmergencyContactInfoStateFlow.asStateFlow()

    fun initializeState(passengerReservationDetails: List<PassengerReservationDetail>) {
        var passengerRequiresEmergencyContactInfo = false
        // Starts true, so an empty list, or one where no passenger needs a contact, counts as
        // complete.
        var isEmergencyContactInfoComplete = true

        passengerReservationDetails.forEach {
            if(it.isEmergencyContactRequired) {
                passengerRequiresEmergencyContactInfo = true
            }

            // Only passengers who need a contact can make it incomplete. For example,
            // [required+missing, required+present] gives false.
            if(!it.hasEmergencyContact && it.isEmergencyContactRequired) {
                isEmergencyContactInfoComplete = false
            }
        }

        // The section shows only when the feature flag is on and a passenger needs a contact;
        // completeness ignores the flag.
        _addEmergencyContactInfoStateFlow.value = AddEmergencyContactInfoState(
            showEmergencyContactInfoSection = featureManager.isCarrierConnectClimb2Enabled && passengerRequiresEmergencyContactInfo,
            isEmergencyContactInfoComplete = isEmergencyContactInfoComplete
        )
    }
}
