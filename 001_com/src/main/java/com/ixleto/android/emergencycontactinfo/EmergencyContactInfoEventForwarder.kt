/*
 * Wraps an event callback as a function object that passes each event straight through.
 */
package com.ixleto.android.emergencycontactinfo

internal class EmergencyContactInfoEventForwarder(
    private val onEvent: (EmergencyContactInfoEvent) -> Unit
) : (EmergencyContactInfoEvent) -> Unit {

    override fun invoke(event: EmergencyContactInfoEvent) = onEvent(event)
}
