/*
 * Adds one lazy-list item showing a passenger's emergency contact section. The section is built
 * from that passenger's map entry, the shared country code field items and the event callback.
 */
package com.ixleto.android.emergencycontactinfo

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable

import com.ixleto.android.models.Passenger

internal class PassengerEmergencyContactInfoItem(
    private val emergencyContactInfoState: EmergencyContactInfoState,
    private val passenger: Passenger,
    private val onEvent: (EmergencyContactInfoEvent) -> Unit
) : (LazyListScope) -> Unit {

    /**
     * getValue throws NoSuchElementException if the passenger's id has no entry; the lookup runs
     * when the item composes, not when it is added.
     */
    private val PassengerEmergencyContactInfo: @Composable LazyItemScope.() -> Unit = {
        EmergencyContactInfoSection(
            emergencyContactInfoState.passengerContactInfoMap.getValue(passenger.passengerId),
            emergencyContactInfoState.isoCountryCodeTextFieldItems,
            onEvent
        )
    }

    override fun invoke(items: LazyListScope) = items.item(
        content = PassengerEmergencyContactInfo
    )
}
