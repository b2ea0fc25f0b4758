/*
 * Supplies the navigation targets reachable from the firmware update screen: one local action to
 * the no-devices-found destination and a set of global actions that forward straight to
 * NavGraphDirections. Each factory builds a NavDirections value for a caller to hand to a
 * NavController, and the class keeps no state. The private constructor leaves the companion as the
 * only way in. Where a factory takes isClearingTag, it defaults to false and is passed on
 * unchanged.
 */
package com.bridavia.ebtframework.ui.ebt.firmware

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.bridavia.ebtframework.NavGraphDirections
import com.bridavia.ebtframework.R

class UpdateFirmwareFragmentDirections private constructor() {
  companion object {
    /**
     * ActionOnlyNavDirections carries just the action id, so this route passes no arguments to the
     * destination.
     */
    fun actionDestinationFirmwareEbtToDestinationNoDevicesFound(): NavDirections =
        ActionOnlyNavDirections(R.id.action_destination_firmware_ebt_to_destination_no_devices_found)

    fun globalActionToDestinationStart(): NavDirections = NavGraphDirections.globalActionToDestinationStart()

    fun globalActionToDestinationReadyToCheckInBoardingPasses(): NavDirections =
        NavGraphDirections.globalActionToDestinationReadyToCheckInBoardingPasses()

    fun globalActionToDestinationLocationDisabled(isClearingTag: Boolean = false): NavDirections =
        NavGraphDirections.globalActionToDestinationLocationDisabled(isClearingTag)

    fun globalActionToDestinationBluetoothDisabled(isClearingTag: Boolean = false): NavDirections =
        NavGraphDirections.globalActionToDestinationBluetoothDisabled(isClearingTag)

    fun globalActionToDestinationLocationPermissionDisabled(isClearingTag: Boolean = false): NavDirections =
        NavGraphDirections.globalActionToDestinationLocationPermissionDisabled(isClearingTag)

    fun globalActionToDestinationEnablePermissions(isClearingTag: Boolean = false): NavDirections =
        NavGraphDirections.globalActionToDestinationEnablePermissions(isClearingTag)

    fun globalActionToDestinationReadyToCheckIn(): NavDirections =
        NavGraphDirections.globalActionToDestinationReadyToCheckIn()

    fun globalActionToDestinationBluetoothPermissionDisabled(isClearingTag: Boolean = false): NavDirections =
        NavGraphDirections.globalActionToDestinationBluetoothPermissionDisabled(isClearingTag)

    fun globalActionToDestinationUpdateEbt(): NavDirections =
        NavGraphDirections.globalActionToDestinationUpdateEbt()
  }
}
