/*
 * Builds NavDirections for the actions that lead away from the check-in screen. The private data
 * class pairs the local action id with two boolean flags, which arguments writes into a Bundle
 * under the keys "isClearingTag" and "isClearingTagWithinOtherFlow". The receiving destination
 * must read those exact keys. The private constructor leaves the companion functions as the only
 * entry point, and the global actions pass their flags unchanged to NavGraphUpdateEbtDirections.
 */
package com.bridavia.ebtframework.ui.checking_bag_in

import android.os.Bundle
import androidx.navigation.NavDirections
import com.bridavia.ebtframework.NavGraphUpdateEbtDirections
import com.bridavia.ebtframework.R

class CheckingBagInFragmentDirections private constructor() {
  /**
   * Being a data class, two instances are equal when both flags match.
   */
  private data class ActionDestinationCheckingBagInToDestinationUpdateEbt(
    val isClearingTag: Boolean = false,
    val isClearingTagWithinOtherFlow: Boolean = false
  ) : NavDirections {
    override val actionId: Int =
        R.id.action_destination_checking_bag_in_to_destination_update_ebt

    /**
     * The getter builds a new Bundle on every read, so changes to a returned bundle never reach
     * later reads.
     */
    override val arguments: Bundle get() {
      val result = Bundle()
      result.putBoolean("isClearingTag", this.isClearingTag)
      result.putBoolean("isClearingTagWithinOtherFlow", this.isClearingTagWithinOtherFlow)
      return result
    }
  }

  companion object {
    /**
     * Returns the private class typed as NavDirections; calling it with no arguments gives a
     * bundle with both flags false.
     */
    fun actionDestinationCheckingBagInToDestinationUpdateEbt(isClearingTag: Boolean = false,
        isClearingTagWithinOtherFlow: Boolean = false): NavDirections =
        ActionDestinationCheckingBagInToDestinationUpdateEbt(isClearingTag, isClearingTagWithinOtherFlow)

    /**
     * Each global action carries only the flags its target takes; the two ready-to-check-in
     * actions take none.
     */
    fun globalActionToDestinationStart(isChangingMail: Boolean = false, isClearingTag: Boolean =
        false): NavDirections =
        NavGraphUpdateEbtDirections.globalActionToDestinationStart(isChangingMail, isClearingTag)

    fun globalActionToDestinationLocationDisabled(isClearingTag: Boolean = false): NavDirections =
        NavGraphUpdateEbtDirections.globalActionToDestinationLocationDisabled(isClearingTag)

    fun globalActionToDestinationBluetoothDisabled(isClearingTag: Boolean = false): NavDirections =
        NavGraphUpdateEbtDirections.globalActionToDestinationBluetoothDisabled(isClearingTag)

    fun globalActionToDestinationLocationPermissionDisabled(isClearingTag: Boolean = false):
        NavDirections =
        NavGraphUpdateEbtDirections.globalActionToDestinationLocationPermissionDisabled(isClearingTag)

    fun globalActionToDestinationEnablePermissions(isClearingTag: Boolean = false): NavDirections =
        NavGraphUpdateEbtDirections.globalActionToDestinationEnablePermissions(isClearingTag)

    fun globalActionToDestinationReadyToCheckIn(): NavDirections =
        NavGraphUpdateEbtDirections.globalActionToDestinationReadyToCheckIn()

    fun globalActionToDestinationReadyToCheckInBoardingPasses(): NavDirections =
        NavGraphUpdateEbtDirections.globalActionToDestinationReadyToCheckInBoardingPasses()

    fun globalActionToDestinationBluetoothPermissionDisabled(isClearingTag: Boolean = false):
        NavDirections =
        NavGraphUpdateEbtDirections.globalActionToDestinationBluetoothPermissionDisabled(isClearingTag)

    fun globalActionToDestinationUpdateEbt(isClearingTag: Boolean = false,
        isClearingTagWithinOtherFlow: Boolean = false): NavDirections =
        NavGraphUpdateEbtDirections.globalActionToDestinationUpdateEbt(isClearingTag, isClearingTagWithinOtherFlow)
  }
}
