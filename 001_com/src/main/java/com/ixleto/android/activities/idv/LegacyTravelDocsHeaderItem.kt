/*
 * Composes the legacy travel documents header as a single lazy-list item. The passengers, contact
 * tracing status, flight end point, and emergency contact state and click callback are fixed at
 * construction. Three Boolean states are read on each composition and bundled into a
 * PassportVerificationViewState.
 */
package com.ixleto.android.activities.idv

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color

import com.ixleto.android.models.FlightEndPoint
import com.ixleto.android.models.Passenger

internal class LegacyTravelDocsHeaderItem(
    private val activity: InternationalTravelDocsActivity,
    private val backgroundColor: Color,
    private val passengers: List<Passenger>,
    private val contactTracingStatus: String,
    private val currentFlightEndPoint: FlightEndPoint,
    private val addEmergencyContactInfoState: AddEmergencyContactInfoState,
    private val addEmergencyContactInfoClicked: () -> Unit,
    private val hasVerifiedPassengerState: State<Boolean>,
    private val isAirsideAppInstalledState: State<Boolean>,
    private val isDeviceAlreadyUsedState: State<Boolean>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(item: LazyItemScope) {
        activity.LegacyTravelDocsHeaderSection(
            backgroundColor = backgroundColor,
            passengers = passengers,
            contactTracingStatus = contactTracingStatus,
            currentFlightEndPoint = currentFlightEndPoint,
            addEmergencyContactInfoState = addEmergencyContactInfoState,
            addEmergencyContactInfoClicked = addEmergencyContactInfoClicked,
            passportVerificationState = PassportVerificationViewState(
                hasVerifiedPassenger = hasVerifiedPassengerState.value,
                isAirsideAppInstalled = isAirsideAppInstalledState.value,
                isDeviceAlreadyUsed = isDeviceAlreadyUsedState.value,
            ),
        )
    }
}
