/*
 * Builds the NavDirections the update screen uses to leave itself. Most entries forward to the
 * matching global action on the update graph's directions and pass the clearing flags through,
 * defaulting to false. The last three wrap screen-local action ids and carry no arguments.
 */
package com.bridavia.ebtframework.ui.ebt.update

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.bridavia.ebtframework.NavGraphUpdateEbtDirections
import com.bridavia.ebtframework.R

class UpdateTagFragmentDirections private constructor() {
    companion object {
        /**
         * Both flags default to false. For example, globalActionToDestinationStart(isClearingTag =
         * true) forwards (false, true) positionally, so the parameter order must match the graph's
         * own signature.
         */
        fun globalActionToDestinationStart(
            isChangingMail: Boolean = false,
            isClearingTag: Boolean = false,
        ): NavDirections = NavGraphUpdateEbtDirections.globalActionToDestinationStart(isChangingMail, isClearingTag)

        fun globalActionToDestinationLocationDisabled(isClearingTag: Boolean = false): NavDirections =
            NavGraphUpdateEbtDirections.globalActionToDestinationLocationDisabled(isClearingTag)

        fun globalActionToDestinationBluetoothDisabled(isClearingTag: Boolean = false): NavDirections =
            NavGraphUpdateEbtDirections.globalActionToDestinationBluetoothDisabled(isClearingTag)

        fun globalActionToDestinationLocationPermissionDisabled(isClearingTag: Boolean = false): NavDirections =
            NavGraphUpdateEbtDirections.globalActionToDestinationLocationPermissionDisabled(isClearingTag)

        fun globalActionToDestinationEnablePermissions(isClearingTag: Boolean = false): NavDirections =
            NavGraphUpdateEbtDirections.globalActionToDestinationEnablePermissions(isClearingTag)

        /**
         * Neither ready-to-check-in global action takes a flag, so a clearing flow cannot be
         * carried through these two.
         */
        fun globalActionToDestinationReadyToCheckIn(): NavDirections = NavGraphUpdateEbtDirections.globalActionToDestinationReadyToCheckIn()

        fun globalActionToDestinationReadyToCheckInBoardingPasses(): NavDirections =
            NavGraphUpdateEbtDirections.globalActionToDestinationReadyToCheckInBoardingPasses()

        fun globalActionToDestinationBluetoothPermissionDisabled(isClearingTag: Boolean = false): NavDirections =
            NavGraphUpdateEbtDirections.globalActionToDestinationBluetoothPermissionDisabled(isClearingTag)

        /**
         * The isClearingTagWithinOtherFlow value passed here is what UpdateTagFragmentArgs later
         * reads back under the same name.
         */
        fun globalActionToDestinationUpdateEbt(
            isClearingTag: Boolean = false,
            isClearingTagWithinOtherFlow: Boolean = false,
        ): NavDirections = NavGraphUpdateEbtDirections.globalActionToDestinationUpdateEbt(isClearingTag, isClearingTagWithinOtherFlow)

        /**
         * ActionOnlyNavDirections carries only the action id and no arguments, so these target
         * screens receive no clearing flags.
         */
        fun actionDestinationUpdateEbtToDestinationReadyToCheckInBag(): NavDirections =
            ActionOnlyNavDirections(R.id.action_destination_update_ebt_to_destination_ready_to_check_in_bag)

        fun actionDestinationUpdateEbtToDestinationNoDevicesFound(): NavDirections =
            ActionOnlyNavDirections(R.id.action_destination_update_ebt_to_destination_no_devices_found)

        fun actionDestinationUpdateEbtToDestinationReadyToCheckInBoardingPasses(): NavDirections =
            ActionOnlyNavDirections(R.id.action_destination_update_ebt_to_destination_ready_to_check_in_boarding_passes)
    }
}
