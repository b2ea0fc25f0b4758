/*
 * Builds the navigation directions used to leave the ready-to-check-in boarding passes screen. The
 * companion object holds the factory functions. Two local actions carry Boolean flags through
 * private data classes, whose arguments getter packs those flags into a Bundle. The global actions
 * hand off to NavGraphUpdateEbtDirections, so their action ids and argument keys come from there.
 * Each call returns a new object, and no state is kept between calls.
 */
package com.bridavia.ebtframework.ui.ready_to_check_in_boarding_passes

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.bridavia.ebtframework.NavGraphUpdateEbtDirections
import com.bridavia.ebtframework.R

/**
 * The private constructor blocks instances, so callers only use the companion functions.
 */
class ReadyToCheckInBoardingPassesFragmentDirections private constructor() {
  companion object {
    /**
     * ActionOnlyNavDirections carries just the action id and an empty argument bundle, because
     * this transition takes no arguments.
     */
    fun actionDestinationReadyToCheckInBoardingPassesToDestinationCheckingBagIn(): NavDirections =
        ActionOnlyNavDirections(R.id.action_destination_ready_to_check_in_boarding_passes_to_destination_checking_bag_in)

    fun actionDestinationReadyToCheckInBoardingPassesToDestinationDangerousGoods(): NavDirections =
        ActionOnlyNavDirections(R.id.action_destination_ready_to_check_in_boarding_passes_to_destination_dangerous_goods)

    /**
     * Both flags default to false, so a call with no arguments still sends both keys, each set to
     * false.
     */
    fun actionDestinationReadyToCheckInBoardingPassesToDestinationUpdateEbt(isClearingTag: Boolean =
        false, isClearingTagWithinOtherFlow: Boolean = false): NavDirections =
        ActionDestinationReadyToCheckInBoardingPassesToDestinationUpdateEbt(isClearingTag,
        isClearingTagWithinOtherFlow)

    /**
     * This uses the local action id, while globalActionToDestinationStart below reaches the same
     * kind of destination through the global action id. It also takes the same two flags.
     */
    fun actionDestinationReadyToCheckInBoardingPassesToDestinationStart(isChangingMail: Boolean =
        false, isClearingTag: Boolean = false): NavDirections =
        ActionDestinationReadyToCheckInBoardingPassesToDestinationStart(isChangingMail,
        isClearingTag)

    /**
     * The global actions keep the same defaults as the local ones and only forward their flags.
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
        NavGraphUpdateEbtDirections.globalActionToDestinationUpdateEbt(isClearingTag,
        isClearingTagWithinOtherFlow)
  }

  /**
   * Being a data class gives value equality, so two directions with the same flags compare equal.
   */
  private data class ActionDestinationReadyToCheckInBoardingPassesToDestinationUpdateEbt(
    val isClearingTag: Boolean = false,
    val isClearingTagWithinOtherFlow: Boolean = false
  ) : NavDirections {
    override val actionId: Int =
        R.id.action_destination_ready_to_check_in_boarding_passes_to_destination_update_ebt

    /**
     * The getter builds a new Bundle on every access. The key strings must match the argument
     * names the destination reads.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        // For example, calling the UpdateEbt action with isClearingTag = true gives a bundle of
        // isClearingTag = true and isClearingTagWithinOtherFlow = false.
        result.putBoolean("isClearingTag", this.isClearingTag)
        result.putBoolean("isClearingTagWithinOtherFlow", this.isClearingTagWithinOtherFlow)
        return result
      }
  }

  private data class ActionDestinationReadyToCheckInBoardingPassesToDestinationStart(
    val isChangingMail: Boolean = false,
    val isClearingTag: Boolean = false
  ) : NavDirections {
    override val actionId: Int =
        R.id.action_destination_ready_to_check_in_boarding_passes_to_destination_start

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // Both keys are always written, even when the value is false, so the destination receives
        // every argument explicitly.
        result.putBoolean("isChangingMail", this.isChangingMail)
        result.putBoolean("isClearingTag", this.isClearingTag)
        return result
      }
  }
}
