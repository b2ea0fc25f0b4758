/*
 * Lists, as companion functions, the global navigation actions reachable from the
 * enable-permissions screen. Each one passes its arguments unchanged to the same-named function on
 * `NavGraphUpdateEbtDirections` and returns that `NavDirections`. The private constructor means
 * the class is used only through its companion. Every boolean parameter defaults to false, so
 * callers can omit any of them. The fragment above navigates by raw action IDs and bundles rather
 * than through these functions.
 */
package com.bridavia.ebtframework.ui.enable_permissions

import androidx.navigation.NavDirections
import com.bridavia.ebtframework.NavGraphUpdateEbtDirections

class EnablePermissionsFragmentDirections private constructor() {
  companion object {
    /**
     * The only action that takes `isChangingMail` together with `isClearingTag`; both are
     * forwarded in the same order.
     */
    fun globalActionToDestinationStart(isChangingMail: kotlin.Boolean = false,
        isClearingTag: kotlin.Boolean = false): NavDirections =
        NavGraphUpdateEbtDirections.globalActionToDestinationStart(isChangingMail, isClearingTag)

    fun globalActionToDestinationLocationDisabled(isClearingTag: kotlin.Boolean = false):
        NavDirections =
        NavGraphUpdateEbtDirections.globalActionToDestinationLocationDisabled(isClearingTag)

    fun globalActionToDestinationBluetoothDisabled(isClearingTag: kotlin.Boolean = false):
        NavDirections =
        NavGraphUpdateEbtDirections.globalActionToDestinationBluetoothDisabled(isClearingTag)

    fun globalActionToDestinationLocationPermissionDisabled(isClearingTag: kotlin.Boolean = false):
        NavDirections =
        NavGraphUpdateEbtDirections.globalActionToDestinationLocationPermissionDisabled(isClearingTag)

    fun globalActionToDestinationEnablePermissions(isClearingTag: kotlin.Boolean = false):
        NavDirections =
        NavGraphUpdateEbtDirections.globalActionToDestinationEnablePermissions(isClearingTag)

    /**
     * This action and the boarding-passes one below take no arguments, so no `isClearingTag` value
     * is carried to these destinations.
     */
    fun globalActionToDestinationReadyToCheckIn(): NavDirections =
        NavGraphUpdateEbtDirections.globalActionToDestinationReadyToCheckIn()

    fun globalActionToDestinationReadyToCheckInBoardingPasses(): NavDirections =
        NavGraphUpdateEbtDirections.globalActionToDestinationReadyToCheckInBoardingPasses()

    fun globalActionToDestinationBluetoothPermissionDisabled(isClearingTag: kotlin.Boolean = false):
        NavDirections =
        NavGraphUpdateEbtDirections.globalActionToDestinationBluetoothPermissionDisabled(isClearingTag)

    /**
     * Carries two separate flags, `isClearingTag` and `isClearingTagWithinOtherFlow`, forwarded
     * positionally, so swapping their order at the call site would silently swap their meaning.
     */
    fun globalActionToDestinationUpdateEbt(isClearingTag: kotlin.Boolean = false,
        isClearingTagWithinOtherFlow: kotlin.Boolean = false): NavDirections =
        NavGraphUpdateEbtDirections.globalActionToDestinationUpdateEbt(isClearingTag,
        isClearingTagWithinOtherFlow)
  }
}
