/*
 * Builds the NavDirections available from this fragment: one local action to the no-devices-found
 * destination, plus the graph's global actions. Each global method forwards to NavGraphDirections
 * and passes isClearingTag through, with false as its default. The private constructor leaves the
 * companion functions as the only entry points.
 */
package com.bridavia.ebtframework.ui.ebt.deregister

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.bridavia.ebtframework.NavGraphDirections
import com.bridavia.ebtframework.R

class DeregisterFragmentDirections private constructor() {
  companion object {
    /**
     * Carries only the action id and no arguments.
     */
    public fun actionDestinationFirmwareEbtToDestinationNoDevicesFound(): NavDirections =
        ActionOnlyNavDirections(R.id.action_destination_firmware_ebt_to_destination_no_devices_found)

    public fun globalActionToDestinationStart(): NavDirections =
        NavGraphDirections.globalActionToDestinationStart()

    public
        fun globalActionToDestinationReadyToCheckInBoardingPasses(): NavDirections =
        NavGraphDirections.globalActionToDestinationReadyToCheckInBoardingPasses()

    /**
     * isClearingTag is the only argument any of these actions takes. Leaving it out sends false.
     */
    public fun globalActionToDestinationLocationDisabled(isClearingTag: Boolean = false): NavDirections =
        NavGraphDirections.globalActionToDestinationLocationDisabled(isClearingTag)

    public fun globalActionToDestinationBluetoothDisabled(isClearingTag: Boolean = false): NavDirections =
        NavGraphDirections.globalActionToDestinationBluetoothDisabled(isClearingTag)

    public
        fun globalActionToDestinationLocationPermissionDisabled(isClearingTag: Boolean = false): NavDirections =
        NavGraphDirections.globalActionToDestinationLocationPermissionDisabled(isClearingTag)

    public fun globalActionToDestinationEnablePermissions(isClearingTag: Boolean = false):
        NavDirections = NavGraphDirections.globalActionToDestinationEnablePermissions(isClearingTag)

    public fun globalActionToDestinationReadyToCheckIn(): NavDirections =
        NavGraphDirections.globalActionToDestinationReadyToCheckIn()

    public
        fun globalActionToDestinationBluetoothPermissionDisabled(isClearingTag: Boolean = false):
        NavDirections = NavGraphDirections.globalActionToDestinationBluetoothPermissionDisabled(isClearingTag)

    public fun globalActionToDestinationUpdateEbt(): NavDirections =
        NavGraphDirections.globalActionToDestinationUpdateEbt()
  }
}
