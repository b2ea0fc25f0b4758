/*
 * Lists the graph-wide navigation actions that can be taken from this screen. Each function only
 * delegates to NavGraphUpdateEbtDirections with the same arguments, so the resulting NavDirections
 * are those of the graph-level actions. The private constructor leaves the companion functions as
 * the only entry points. Every Boolean flag defaults to false, so callers pass only the flags they
 * set.
 */
package com.bridavia.ebtframework.ui.location_permission_disabled

import androidx.navigation.NavDirections
import com.bridavia.ebtframework.NavGraphUpdateEbtDirections

class LocationPermissionDisabledFragmentDirections private constructor() {
  companion object {
    /**
     * Carries two flags, isChangingMail and isClearingTag, to the start destination.
     */
    fun globalActionToDestinationStart(isChangingMail: Boolean = false, isClearingTag: Boolean =
        false): NavDirections =
        NavGraphUpdateEbtDirections.globalActionToDestinationStart(isChangingMail, isClearingTag)

    fun globalActionToDestinationLocationDisabled(isClearingTag: Boolean = false): NavDirections =
        NavGraphUpdateEbtDirections.globalActionToDestinationLocationDisabled(isClearingTag)

    fun globalActionToDestinationBluetoothDisabled(isClearingTag: Boolean = false): NavDirections =
        NavGraphUpdateEbtDirections.globalActionToDestinationBluetoothDisabled(isClearingTag)

    /**
     * Targets this same location-permission screen, for example to show it again with a different
     * isClearingTag.
     */
    fun globalActionToDestinationLocationPermissionDisabled(isClearingTag: Boolean = false): NavDirections
        = NavGraphUpdateEbtDirections.globalActionToDestinationLocationPermissionDisabled(isClearingTag)

    fun globalActionToDestinationEnablePermissions(isClearingTag: Boolean = false): NavDirections =
        NavGraphUpdateEbtDirections.globalActionToDestinationEnablePermissions(isClearingTag)

    /**
     * Takes no arguments, so an isClearingTag value is not carried into the ready-to-check-in
     * destination by this action.
     */
    fun globalActionToDestinationReadyToCheckIn(): NavDirections =
        NavGraphUpdateEbtDirections.globalActionToDestinationReadyToCheckIn()

    fun globalActionToDestinationReadyToCheckInBoardingPasses(): NavDirections =
        NavGraphUpdateEbtDirections.globalActionToDestinationReadyToCheckInBoardingPasses()

    fun globalActionToDestinationBluetoothPermissionDisabled(isClearingTag: Boolean = false):
        NavDirections =
        NavGraphUpdateEbtDirections.globalActionToDestinationBluetoothPermissionDisabled(isClearingTag)

    /**
     * The two flags are independent; for instance, passing only isClearingTag = true leaves
     * isClearingTagWithinOtherFlow false.
     */
    fun globalActionToDestinationUpdateEbt(isClearingTag: Boolean = false,
        isClearingTagWithinOtherFlow: Boolean = false): NavDirections =
        NavGraphUpdateEbtDirections.globalActionToDestinationUpdateEbt(isClearingTag,
        isClearingTagWithinOtherFlow)
  }
}
