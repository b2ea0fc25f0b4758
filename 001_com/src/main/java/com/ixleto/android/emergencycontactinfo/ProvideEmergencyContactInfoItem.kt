/*
 * Composes the option to provide emergency contact info for each guest. It passes the section the
 * required flag, the current toggle value and a remembered handler. That handler updates the
 * shared state and reports the change.
 */
package com.ixleto.android.emergencycontactinfo

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class ProvideEmergencyContactInfoItem(
    private val emergencyContactInfoState: EmergencyContactInfoState,
    private val onEvent: (EmergencyContactInfoEvent) -> Unit,
    private val provideEmergencyContactInfoForEachGuest: MutableState<Boolean>
) {

    @Composable
    operator fun invoke() {
        val isContactInfoRequired = emergencyContactInfoState.isEmergencyContactInfoRequired
        // Reading the value here makes this composable recompose when the toggle state changes.
        val forEachGuest = provideEmergencyContactInfoForEachGuest.value
        // Recreated only when the event callback changes
        val onCheckedChange = remember(onEvent) {
            ProvideEmergencyContactInfoToggle(
                onEvent,
                provideEmergencyContactInfoForEachGuest
            )
        }
        ProvideEmergencyContactInfoForAllPassengersOptionSection(
            isContactInfoRequired,
            forEachGuest,
            onCheckedChange
        )
    }
}
