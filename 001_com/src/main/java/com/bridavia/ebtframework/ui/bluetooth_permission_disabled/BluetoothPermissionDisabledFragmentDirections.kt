/*
 * Lets this screen reach every global navigation action without referring to the graph-level class
 * itself. The constructor is private, so only the companion functions are used. Each one forwards
 * its arguments unchanged to the NavGraphUpdateEbtDirections function of the same name and returns
 * the NavDirections it builds. Flag arguments default to false, so callers pass only the flags
 * they need.
 */
package com.bridavia.ebtframework.ui.bluetooth_permission_disabled

import androidx.navigation.NavDirections
import com.bridavia.ebtframework.NavGraphUpdateEbtDirections

class BluetoothPermissionDisabledFragmentDirections private constructor() {
    companion object {
        /**
         * Both flags are passed on in the same order, for example (false, true) to start the flow
         * while clearing a tag.
         */
        fun globalActionToDestinationStart(
            isChangingMail: Boolean = false,
            isClearingTag: Boolean = false
        ):
                NavDirections = NavGraphUpdateEbtDirections.globalActionToDestinationStart(isChangingMail,
            isClearingTag)

        fun globalActionToDestinationLocationDisabled(isClearingTag: Boolean = false):
                NavDirections = NavGraphUpdateEbtDirections.globalActionToDestinationLocationDisabled(isClearingTag)

        fun globalActionToDestinationBluetoothDisabled(isClearingTag: Boolean = false):
                NavDirections = NavGraphUpdateEbtDirections.globalActionToDestinationBluetoothDisabled(isClearingTag)

        fun globalActionToDestinationLocationPermissionDisabled(isClearingTag: Boolean = false):
                NavDirections =
            NavGraphUpdateEbtDirections.globalActionToDestinationLocationPermissionDisabled(isClearingTag)

        fun globalActionToDestinationEnablePermissions(isClearingTag: Boolean = false):
                NavDirections =
            NavGraphUpdateEbtDirections.globalActionToDestinationEnablePermissions(isClearingTag)

        /**
         * These two ready-to-check-in actions take no arguments.
         */
        fun globalActionToDestinationReadyToCheckIn(): NavDirections =
                NavGraphUpdateEbtDirections.globalActionToDestinationReadyToCheckIn()

        fun globalActionToDestinationReadyToCheckInBoardingPasses(): NavDirections =
                NavGraphUpdateEbtDirections.globalActionToDestinationReadyToCheckInBoardingPasses()

        fun globalActionToDestinationBluetoothPermissionDisabled(isClearingTag: Boolean = false):
                NavDirections =
            NavGraphUpdateEbtDirections.globalActionToDestinationBluetoothPermissionDisabled(isClearingTag)

        /**
         * isClearingTagWithinOtherFlow is passed as a separate flag alongside isClearingTag, and
         * both default to false.
         */
        fun globalActionToDestinationUpdateEbt(
            isClearingTag: Boolean = false,
            isClearingTagWithinOtherFlow: Boolean = false
        ): NavDirections =
                NavGraphUpdateEbtDirections.globalActionToDestinationUpdateEbt(isClearingTag,
                    isClearingTagWithinOtherFlow)
    }
}
