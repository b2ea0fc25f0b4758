/*
 * Builds the emergency contact list inside a LazyColumn scope in a fixed order: the toggle item
 * first, then one section per passenger while the shared toggle state is true, then a bottom
 * spacer. The toggle item's handler writes the same MutableState, so flipping the switch changes
 * which items this builder adds.
 */
package com.ixleto.android.emergencycontactinfo

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource

import com.ixleto.android.R

internal class EmergencyContactInfoLazyListContent(
    private val emergencyContactInfoState: EmergencyContactInfoState,
    private val onEvent: (EmergencyContactInfoEvent) -> Unit,
    private val provideEmergencyContactInfoForEachGuest: MutableState<Boolean>
) : (LazyListScope) -> Unit {

    override fun invoke(lazyListScope: LazyListScope) {
        lazyListScope.apply {
            item {
                // Invoking the object inside the item's composable content is what composes the
                // toggle section.
                ProvideEmergencyContactInfoItem(emergencyContactInfoState, onEvent, provideEmergencyContactInfoForEachGuest)()
            }
            // When false, no passenger items are added, even if passengers exist.
            if (provideEmergencyContactInfoForEachGuest.value) {
                // One item per passenger, in list order; an empty list adds none. `this` is the
                // LazyListScope from apply.
                emergencyContactInfoState.passengers.forEach { passenger ->
                    PassengerEmergencyContactInfoItem(emergencyContactInfoState, passenger, onEvent)(this)
                }
            }
            // Always last, adding default_margin of space below the final item.
            item {
                Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.default_margin)))
            }
        }
    }
}

/**
 * Adds the screen's list content to this LazyColumn: see [EmergencyContactInfoLazyListContent].
 */
internal fun LazyListScope.passengerEmergencyContactInfoItems(
    emergencyContactInfoState: EmergencyContactInfoState,
    onEvent: (EmergencyContactInfoEvent) -> Unit,
    provideEmergencyContactInfoForEachGuest: MutableState<Boolean>,
) = EmergencyContactInfoLazyListContent(emergencyContactInfoState, onEvent, provideEmergencyContactInfoForEachGuest)(this)
