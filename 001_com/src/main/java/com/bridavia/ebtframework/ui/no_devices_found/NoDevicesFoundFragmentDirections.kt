/*
 * Builds the navigation directions that lead away from the no-devices-found screen. One private
 * data class carries the local action to the update screen. It turns its two flags into a Bundle
 * each time the arguments are read. The companion object's factory functions either build that
 * class or hand off to NavGraphUpdateEbtDirections for the graph's global actions. Callers get
 * only the NavDirections interface, never the concrete class.
 */
package com.bridavia.ebtframework.ui.no_devices_found

import android.os.Bundle
import androidx.navigation.NavDirections
import com.bridavia.ebtframework.NavGraphUpdateEbtDirections
import com.bridavia.ebtframework.R

public class NoDevicesFoundFragmentDirections private constructor() {
  /**
   * Being a data class, two instances with the same pair of flags are equal. Both flags default to
   * false, so a caller that sets neither sends two false values.
   */
  private data class ActionDestinationNoDevicesFoundToDestinationUpdateEbt(
    public val isClearingTag: Boolean = false,
    public val isClearingTagWithinOtherFlow: Boolean = false
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_destination_no_devices_found_to_destination_update_ebt

    /**
     * A new Bundle is built on every read. The key strings must match the argument names the
     * destination reads back, or those values will not reach it.
     */
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putBoolean("isClearingTag", this.isClearingTag)
        result.putBoolean("isClearingTagWithinOtherFlow", this.isClearingTagWithinOtherFlow)
        return result
      }
  }

  public companion object {
    /**
     * This is the only way to build the private action class from outside. It passes both flags
     * through in order.
     */
    public fun actionDestinationNoDevicesFoundToDestinationUpdateEbt(isClearingTag: Boolean =
        false, isClearingTagWithinOtherFlow: Boolean = false): NavDirections =
        ActionDestinationNoDevicesFoundToDestinationUpdateEbt(isClearingTag,
        isClearingTagWithinOtherFlow)

    /**
     * This and the functions below add no logic of their own. Each one forwards its arguments,
     * with the same defaults, to the graph-level function of the same name.
     */
    public fun globalActionToDestinationStart(isChangingMail: Boolean = false, isClearingTag: Boolean
        = false): NavDirections = NavGraphUpdateEbtDirections.globalActionToDestinationStart(isChangingMail,
        isClearingTag)

    public fun globalActionToDestinationLocationDisabled(isClearingTag: Boolean = false):
        NavDirections = NavGraphUpdateEbtDirections.globalActionToDestinationLocationDisabled(isClearingTag)

    public fun globalActionToDestinationBluetoothDisabled(isClearingTag: Boolean = false):
        NavDirections = NavGraphUpdateEbtDirections.globalActionToDestinationBluetoothDisabled(isClearingTag)

    public fun globalActionToDestinationLocationPermissionDisabled(isClearingTag: Boolean = false):
        NavDirections = NavGraphUpdateEbtDirections.globalActionToDestinationLocationPermissionDisabled(isClearingTag)

    public fun globalActionToDestinationEnablePermissions(isClearingTag: Boolean = false):
        NavDirections = NavGraphUpdateEbtDirections.globalActionToDestinationEnablePermissions(isClearingTag)

    public fun globalActionToDestinationReadyToCheckIn(): NavDirections =
        NavGraphUpdateEbtDirections.globalActionToDestinationReadyToCheckIn()

    public fun globalActionToDestinationReadyToCheckInBoardingPasses(): NavDirections =
        NavGraphUpdateEbtDirections.globalActionToDestinationReadyToCheckInBoardingPasses()

    public fun globalActionToDestinationBluetoothPermissionDisabled(isClearingTag: Boolean =
        false): NavDirections = NavGraphUpdateEbtDirections.globalActionToDestinationBluetoothPermissionDisabled(isClearingTag)

    public fun globalActionToDestinationUpdateEbt(isClearingTag: Boolean = false,
        isClearingTagWithinOtherFlow: Boolean = false): NavDirections =
        NavGraphUpdateEbtDirections.globalActionToDestinationUpdateEbt(isClearingTag,
        isClearingTagWithinOtherFlow)
  }
}
