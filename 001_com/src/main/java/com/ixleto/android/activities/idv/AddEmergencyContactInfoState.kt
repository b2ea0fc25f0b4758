/*
 * Immutable state: whether the emergency-contact section shows, and whether it is complete.
 */
package com.ixleto.android.activities.idv

data class AddEmergencyContactInfoState(
    val showEmergencyContactInfoSection: Boolean,
    val isEmergencyContactInfoComplete: Boolean
)
