/*
 * Builds the NavDirections used to navigate away from the start destination. Two local actions
 * carry no arguments and use ActionOnlyNavDirections. The local update-ebt action puts its two
 * booleans into a private data class that writes them to a Bundle. The global actions forward
 * their arguments to NavGraphUpdateEbtDirections, which handles them.
 */
package com.bridavia.ebtframework.ui.start

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.bridavia.ebtframework.NavGraphUpdateEbtDirections
import com.bridavia.ebtframework.R

/**
 * The private constructor prevents instances, so the companion functions are the only entry point.
 */
class StartFragmentDirections private constructor() {
  /**
   * Because this is a data class, two instances with the same flags are equal; both flags default
   * to false.
   */
  private data class ActionDestinationStartToDestinationUpdateEbt(
    val isClearingTag: Boolean = false,
    val isClearingTagWithinOtherFlow: Boolean = false
  ) : NavDirections {
    override val actionId: Int = R.id.action_destination_start_to_destination_update_ebt

    /**
     * A new Bundle is built on every read, and both keys are always written; for example, (true,
     * false) gives isClearingTag=true and isClearingTagWithinOtherFlow=false.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putBoolean("isClearingTag", this.isClearingTag)
        result.putBoolean("isClearingTagWithinOtherFlow", this.isClearingTagWithinOtherFlow)
        return result
      }
  }

  companion object {
    fun actionDestinationStartToDestinationReadyToCheckInBag(): NavDirections =
        ActionOnlyNavDirections(R.id.action_destination_start_to_destination_ready_to_check_in_bag)

    fun actionDestinationStartToDestinationReadyToCheckInBoardingPasses(): NavDirections =
        ActionOnlyNavDirections(R.id.action_destination_start_to_destination_ready_to_check_in_boarding_passes)

    /**
     * Builds the start-specific action with its own actionId, whereas
     * globalActionToDestinationUpdateEbt below passes the same two flags to
     * NavGraphUpdateEbtDirections.
     */
    fun actionDestinationStartToDestinationUpdateEbt(isClearingTag: Boolean = false,
        isClearingTagWithinOtherFlow: Boolean = false): NavDirections =
        ActionDestinationStartToDestinationUpdateEbt(isClearingTag, isClearingTagWithinOtherFlow)

    /**
     * Defaults are applied here before forwarding, so any omitted argument reaches
     * NavGraphUpdateEbtDirections as false.
     */
    fun globalActionToDestinationStart(isChangingMail: Boolean = false, isClearingTag: Boolean =
        false): NavDirections = NavGraphUpdateEbtDirections.globalActionToDestinationStart(isChangingMail,
        isClearingTag)

    fun globalActionToDestinationLocationDisabled(isClearingTag: Boolean = false): NavDirections =
        NavGraphUpdateEbtDirections.globalActionToDestinationLocationDisabled(isClearingTag)

    fun globalActionToDestinationBluetoothDisabled(isClearingTag: Boolean = false): NavDirections =
        NavGraphUpdateEbtDirections.globalActionToDestinationBluetoothDisabled(isClearingTag)

    fun globalActionToDestinationLocationPermissionDisabled(isClearingTag: Boolean = false): NavDirections
        = NavGraphUpdateEbtDirections.globalActionToDestinationLocationPermissionDisabled(isClearingTag)

    fun globalActionToDestinationEnablePermissions(isClearingTag: Boolean = false): NavDirections =
        NavGraphUpdateEbtDirections.globalActionToDestinationEnablePermissions(isClearingTag)

    fun globalActionToDestinationReadyToCheckIn(): NavDirections =
        NavGraphUpdateEbtDirections.globalActionToDestinationReadyToCheckIn()

    fun globalActionToDestinationReadyToCheckInBoardingPasses(): NavDirections =
        NavGraphUpdateEbtDirections.globalActionToDestinationReadyToCheckInBoardingPasses()

    fun globalActionToDestinationBluetoothPermissionDisabled(isClearingTag: Boolean = false): NavDirections =
        NavGraphUpdateEbtDirections.globalActionToDestinationBluetoothPermissionDisabled(isClearingTag)

    fun globalActionToDestinationUpdateEbt(isClearingTag: Boolean = false,
        isClearingTagWithinOtherFlow: Boolean = false): NavDirections =
        NavGraphUpdateEbtDirections.globalActionToDestinationUpdateEbt(isClearingTag,
        isClearingTagWithinOtherFlow)
  }
}
