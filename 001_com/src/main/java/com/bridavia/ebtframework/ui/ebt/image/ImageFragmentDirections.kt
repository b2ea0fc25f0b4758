/*
 * Provides the navigation actions used from this screen: one local action and a set of global
 * actions delegated to NavGraphDirections. Each function only builds a NavDirections value;
 * navigating is left to the caller.
 */
package com.bridavia.ebtframework.ui.ebt.image

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.bridavia.ebtframework.NavGraphDirections
import com.bridavia.ebtframework.R

/**
 * The private constructor leaves the companion functions as the only entry point.
 */
class ImageFragmentDirections private constructor() {
  companion object {
    /**
     * Plain action with no arguments, identified only by its resource id.
     */
    fun actionDestinationFirmwareEbtToDestinationNoDevicesFound(): NavDirections =
        ActionOnlyNavDirections(R.id.action_destination_firmware_ebt_to_destination_no_devices_found)

    /**
     * Global actions forward to NavGraphDirections unchanged, so both give the same destination
     * and arguments.
     */
    fun globalActionToDestinationStart(): NavDirections =
        NavGraphDirections.globalActionToDestinationStart()

    /**
     * isClearingTag defaults to false and is passed through as given; the other flag-taking
     * actions follow the same pattern.
     */
    fun globalActionToDestinationLocationDisabled(isClearingTag: Boolean = false):
        NavDirections =
        NavGraphDirections.globalActionToDestinationLocationDisabled(isClearingTag)

    fun globalActionToDestinationBluetoothDisabled(isClearingTag: Boolean = false): NavDirections =
        NavGraphDirections.globalActionToDestinationBluetoothDisabled(isClearingTag)

    fun globalActionToDestinationLocationPermissionDisabled(isClearingTag: Boolean = false):
        NavDirections =
        NavGraphDirections.globalActionToDestinationLocationPermissionDisabled(isClearingTag)

    fun globalActionToDestinationEnablePermissions(isClearingTag: Boolean = false): NavDirections =
        NavGraphDirections.globalActionToDestinationEnablePermissions(isClearingTag)

    fun globalActionToDestinationReadyToCheckIn(): NavDirections =
        NavGraphDirections.globalActionToDestinationReadyToCheckIn()

    fun globalActionToDestinationReadyToCheckInBoardingPasses(): NavDirections =
        NavGraphDirections.globalActionToDestinationReadyToCheckInBoardingPasses()

    fun globalActionToDestinationBluetoothPermissionDisabled(isClearingTag: Boolean = false):
        NavDirections =
        NavGraphDirections.globalActionToDestinationBluetoothPermissionDisabled(isClearingTag)

    fun globalActionToDestinationUpdateEbt(): NavDirections =
        NavGraphDirections.globalActionToDestinationUpdateEbt()
  }
}
