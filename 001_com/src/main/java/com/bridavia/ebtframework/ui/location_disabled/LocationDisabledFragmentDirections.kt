/*
 * Lists the global navigation actions that can be started from the location-disabled screen. Each
 * function only forwards its arguments unchanged to the matching function in
 * NavGraphUpdateEbtDirections and returns the NavDirections it builds. Boolean flags default to
 * false, so callers pass only the flags they need. The ready-to-check-in actions take no
 * arguments, and the update action takes a second flag.
 */
package com.bridavia.ebtframework.ui.location_disabled

import androidx.navigation.NavDirections
import com.bridavia.ebtframework.NavGraphUpdateEbtDirections

/**
 * The private constructor allows no instances, so these actions are reached only through the
 * companion object.
 */
class LocationDisabledFragmentDirections private constructor() {
    companion object {
        /**
         * Calling it with no arguments sends both isChangingMail and isClearingTag as false.
         */
        fun globalActionToDestinationStart(isChangingMail: Boolean = false, isClearingTag: Boolean = false): NavDirections = NavGraphUpdateEbtDirections.globalActionToDestinationStart(isChangingMail, isClearingTag)

        fun globalActionToDestinationLocationDisabled(isClearingTag: Boolean = false): NavDirections =
            NavGraphUpdateEbtDirections.globalActionToDestinationLocationDisabled(isClearingTag)

        fun globalActionToDestinationBluetoothDisabled(isClearingTag: Boolean = false): NavDirections =
            NavGraphUpdateEbtDirections.globalActionToDestinationBluetoothDisabled(isClearingTag)

        fun globalActionToDestinationLocationPermissionDisabled(isClearingTag: Boolean = false): NavDirections =
            NavGraphUpdateEbtDirections.globalActionToDestinationLocationPermissionDisabled(isClearingTag)

        fun globalActionToDestinationEnablePermissions(isClearingTag: Boolean = false): NavDirections =
            NavGraphUpdateEbtDirections.globalActionToDestinationEnablePermissions(isClearingTag)

        /**
         * Takes no arguments; LocationDisabledFragment reaches the same destination by its action
         * id instead.
         */
        fun globalActionToDestinationReadyToCheckIn(): NavDirections =
            NavGraphUpdateEbtDirections.globalActionToDestinationReadyToCheckIn()

        fun globalActionToDestinationReadyToCheckInBoardingPasses(): NavDirections =
            NavGraphUpdateEbtDirections.globalActionToDestinationReadyToCheckInBoardingPasses()

        fun globalActionToDestinationBluetoothPermissionDisabled(isClearingTag: Boolean = false): NavDirections =
            NavGraphUpdateEbtDirections.globalActionToDestinationBluetoothPermissionDisabled(isClearingTag)

        /**
         * Forwards both flags in the same order; when omitted, both are false.
         */
        fun globalActionToDestinationUpdateEbt(isClearingTag: Boolean = false, isClearingTagWithinOtherFlow: Boolean = false): NavDirections =
            NavGraphUpdateEbtDirections.globalActionToDestinationUpdateEbt(isClearingTag, isClearingTagWithinOtherFlow)
    }
}
