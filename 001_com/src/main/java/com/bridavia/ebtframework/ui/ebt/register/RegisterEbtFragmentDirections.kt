/*
 * Builds the navigation directions available from the register screen. The directions are reached
 * only through the companion, because the constructor is private. One action leads locally to the
 * no-devices-found destination. Every other function forwards to the matching global action of the
 * navigation graph and returns its directions unchanged.
 */
package com.bridavia.ebtframework.ui.ebt.register

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.bridavia.ebtframework.NavGraphDirections
import com.bridavia.ebtframework.R

class RegisterEbtFragmentDirections private constructor() {
  companion object {
    /**
     * The only local action; it carries no arguments, so it is wrapped as action-only directions.
     */
    fun actionDestinationRegisterEbtToDestinationNoDevicesFound(): NavDirections =
        ActionOnlyNavDirections(R.id.action_destination_register_ebt_to_destination_no_devices_found)

    fun globalActionToDestinationStart(): NavDirections =
        NavGraphDirections.globalActionToDestinationStart()

    fun globalActionToDestinationReadyToCheckInBoardingPasses(): NavDirections =
        NavGraphDirections.globalActionToDestinationReadyToCheckInBoardingPasses()

    /**
     * isClearingTag defaults to false and is passed straight through as the destination's
     * argument. The other disabled-state and permission functions below work the same way.
     */
    fun globalActionToDestinationLocationDisabled(isClearingTag: Boolean = false):
        NavDirections = NavGraphDirections.globalActionToDestinationLocationDisabled(isClearingTag)

    fun globalActionToDestinationBluetoothDisabled(isClearingTag: Boolean = false):
        NavDirections = NavGraphDirections.globalActionToDestinationBluetoothDisabled(isClearingTag)

    fun globalActionToDestinationLocationPermissionDisabled(isClearingTag: Boolean = false):
        NavDirections =
            NavGraphDirections.globalActionToDestinationLocationPermissionDisabled(isClearingTag)

    fun globalActionToDestinationEnablePermissions(isClearingTag: Boolean = false):
        NavDirections = NavGraphDirections.globalActionToDestinationEnablePermissions(isClearingTag)

    fun globalActionToDestinationReadyToCheckIn(): NavDirections =
        NavGraphDirections.globalActionToDestinationReadyToCheckIn()

    fun globalActionToDestinationBluetoothPermissionDisabled(isClearingTag: Boolean = false):
        NavDirections =
            NavGraphDirections.globalActionToDestinationBluetoothPermissionDisabled(isClearingTag)

    fun globalActionToDestinationUpdateEbt(): NavDirections =
        NavGraphDirections.globalActionToDestinationUpdateEbt()
  }
}
