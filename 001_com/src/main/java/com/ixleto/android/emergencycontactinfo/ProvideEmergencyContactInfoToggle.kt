/*
 * Check-change handler that stores the new toggle value in the shared state, then reports it as a
 * toggled event.
 */
package com.ixleto.android.emergencycontactinfo

import androidx.compose.runtime.MutableState

internal class ProvideEmergencyContactInfoToggle(
    private val onEvent: (EmergencyContactInfoEvent) -> Unit,
    private val provideEmergencyContactInfoForEachGuest: MutableState<Boolean>
) : (Boolean) -> Unit {

    override fun invoke(forEachGuest: Boolean) {
        // Written before the event, so the event carries the value just set.
        provideEmergencyContactInfoForEachGuest.value = forEachGuest
        onEvent(
            EmergencyContactInfoEvent.OnProvideEmergencyContactInfoForEachGuestToggled(
                provideEmergencyContactInfoForEachGuest.value
            )
        )
    }
}
