/*
 * Click handler that sends the up-button event to the callback on each call.
 */
package com.ixleto.android.emergencycontactinfo

internal class OnUpButtonClickedAction(
    private val onEvent: (EmergencyContactInfoEvent) -> Unit
) : () -> Unit {

    override fun invoke() = onEvent(
        EmergencyContactInfoEvent.OnUpButtonClicked
    )
}
