/*
 * Sealed UI event type; its single case reports the add-emergency-contact tap.
 */
package com.ixleto.android.activities.idv

sealed class AddEmergencyContactInfoEvent {
    object OnAddEmergencyContactClicked : AddEmergencyContactInfoEvent()
}
