/*
 * Exposes the navigation graph's global actions for this screen by forwarding each call, with its
 * arguments unchanged, to NavGraphUpdateEbtDirections. The class has a private constructor and a
 * companion only, so it is used through static-style calls and never instantiated. Every Boolean
 * parameter defaults to false, so callers pass only the flags they need.
 */
package com.bridavia.ebtframework.ui.bluetooth_disabled

import androidx.navigation.NavDirections

import com.bridavia.ebtframework.NavGraphUpdateEbtDirections

public class BluetoothDisabledFragmentDirections private constructor() {
  public companion object {
    /**
     * Both flags are passed through in the same order, isChangingMail first.
     */
    public fun globalActionToDestinationStart(isChangingMail: Boolean = false,
        isClearingTag: Boolean = false): NavDirections =
        NavGraphUpdateEbtDirections.globalActionToDestinationStart(isChangingMail, isClearingTag)

    public fun globalActionToDestinationLocationDisabled(isClearingTag: Boolean = false):
        NavDirections =
        NavGraphUpdateEbtDirections.globalActionToDestinationLocationDisabled(isClearingTag)

    /**
     * This action also leads back to the Bluetooth-disabled destination, so a caller can re-enter
     * this screen with a different isClearingTag.
     */
    public fun globalActionToDestinationBluetoothDisabled(isClearingTag: Boolean = false):
        NavDirections =
        NavGraphUpdateEbtDirections.globalActionToDestinationBluetoothDisabled(isClearingTag)

    public fun globalActionToDestinationLocationPermissionDisabled(isClearingTag: Boolean = false):
        NavDirections =
        NavGraphUpdateEbtDirections.globalActionToDestinationLocationPermissionDisabled(isClearingTag)

    public fun globalActionToDestinationEnablePermissions(isClearingTag: Boolean = false):
        NavDirections =
        NavGraphUpdateEbtDirections.globalActionToDestinationEnablePermissions(isClearingTag)

    /**
     * Takes no arguments, so no tag-clearing mode is passed along.
     */
    public fun globalActionToDestinationReadyToCheckIn(): NavDirections =
        NavGraphUpdateEbtDirections.globalActionToDestinationReadyToCheckIn()

    /**
     * Takes no arguments, like the action above.
     */
    public fun globalActionToDestinationReadyToCheckInBoardingPasses(): NavDirections =
        NavGraphUpdateEbtDirections.globalActionToDestinationReadyToCheckInBoardingPasses()

    public fun globalActionToDestinationBluetoothPermissionDisabled(isClearingTag: Boolean = false):
        NavDirections =
        NavGraphUpdateEbtDirections.globalActionToDestinationBluetoothPermissionDisabled(isClearingTag)

    /**
     * Two separate flags are passed through: isClearingTag and isClearingTagWithinOtherFlow, both
     * false unless given.
     */
    public fun globalActionToDestinationUpdateEbt(isClearingTag: Boolean = false,
        isClearingTagWithinOtherFlow: Boolean = false): NavDirections =
        NavGraphUpdateEbtDirections.globalActionToDestinationUpdateEbt(isClearingTag,
            isClearingTagWithinOtherFlow)
  }
}
