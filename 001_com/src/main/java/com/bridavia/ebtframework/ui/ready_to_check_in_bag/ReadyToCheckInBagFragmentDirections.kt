/*
 * Supplies the navigation directions that the ready-to-check-in-bag screen can follow. Every
 * method is a factory on the companion object that returns a NavDirections for a NavController to
 * run. Local actions use this screen's own action ids, and only the update action carries
 * arguments. Global actions are handed on to NavGraphUpdateEbtDirections, so callers need only
 * this one type.
 */
package com.bridavia.ebtframework.ui.ready_to_check_in_bag

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.bridavia.ebtframework.NavGraphUpdateEbtDirections
import com.bridavia.ebtframework.R

/**
 * The private constructor stops anyone from making an instance, so the companion's functions are
 * the only way in.
 */
class ReadyToCheckInBagFragmentDirections private constructor() {
  /**
   * Being a data class, two instances with the same flags are equal and share a hash code.
   */
  private data class ActionDestinationReadyToCheckInBagToDestinationUpdateEbt(
    val isClearingTag: Boolean = false,
    val isClearingTagWithinOtherFlow: Boolean = false
  ) : NavDirections {
    override val actionId: Int = R.id.action_destination_ready_to_check_in_bag_to_destination_update_ebt

    /**
     * Builds a new Bundle on every read and writes both flags under keys spelled like the
     * properties, so flags left at false are still sent.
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
     * ActionOnlyNavDirections holds just the action id, so the directions carry an empty argument
     * Bundle.
     */
    public fun actionDestinationReadyToCheckInBagToDestinationCheckingBagIn(): NavDirections =
        ActionOnlyNavDirections(R.id.action_destination_ready_to_check_in_bag_to_destination_checking_bag_in)

    public fun actionDestinationReadyToCheckInBagToDestinationDangerousGoods(): NavDirections =
        ActionOnlyNavDirections(R.id.action_destination_ready_to_check_in_bag_to_destination_dangerous_goods)

    public
        /**
         * For example, passing isClearingTag = true yields arguments isClearingTag=true and
         * isClearingTagWithinOtherFlow=false.
         */
        fun actionDestinationReadyToCheckInBagToDestinationUpdateEbt(isClearingTag: Boolean = false,
        isClearingTagWithinOtherFlow: Boolean = false): NavDirections =
        ActionDestinationReadyToCheckInBagToDestinationUpdateEbt(isClearingTag,
        isClearingTagWithinOtherFlow)

    /**
     * Forwards both flags unchanged to the graph-level helper.
     */
    public fun globalActionToDestinationStart(isChangingMail: Boolean = false,
        isClearingTag: Boolean = false): NavDirections =
        NavGraphUpdateEbtDirections.globalActionToDestinationStart(isChangingMail, isClearingTag)

    public fun globalActionToDestinationLocationDisabled(isClearingTag: Boolean = false):
        NavDirections =
        NavGraphUpdateEbtDirections.globalActionToDestinationLocationDisabled(isClearingTag)

    public fun globalActionToDestinationBluetoothDisabled(isClearingTag: Boolean = false):
        NavDirections =
        NavGraphUpdateEbtDirections.globalActionToDestinationBluetoothDisabled(isClearingTag)

    public
        fun globalActionToDestinationLocationPermissionDisabled(isClearingTag: Boolean = false):
        NavDirections =
        NavGraphUpdateEbtDirections.globalActionToDestinationLocationPermissionDisabled(isClearingTag)

    public fun globalActionToDestinationEnablePermissions(isClearingTag: Boolean = false):
        NavDirections =
        NavGraphUpdateEbtDirections.globalActionToDestinationEnablePermissions(isClearingTag)

    /**
     * Takes no parameters, so no flags are forwarded.
     */
    public fun globalActionToDestinationReadyToCheckIn(): NavDirections =
        NavGraphUpdateEbtDirections.globalActionToDestinationReadyToCheckIn()

    public fun globalActionToDestinationReadyToCheckInBoardingPasses(): NavDirections =
        NavGraphUpdateEbtDirections.globalActionToDestinationReadyToCheckInBoardingPasses()

    public
        fun globalActionToDestinationBluetoothPermissionDisabled(isClearingTag: Boolean = false):
        NavDirections =
        NavGraphUpdateEbtDirections.globalActionToDestinationBluetoothPermissionDisabled(isClearingTag)

    public
        /**
         * Unlike the local update action above, this one uses NavGraphUpdateEbtDirections and not
         * this screen's own action id.
         */
        fun globalActionToDestinationUpdateEbt(isClearingTag: Boolean = false,
        isClearingTagWithinOtherFlow: Boolean = false): NavDirections =
        NavGraphUpdateEbtDirections.globalActionToDestinationUpdateEbt(isClearingTag,
        isClearingTagWithinOtherFlow)
  }
}
