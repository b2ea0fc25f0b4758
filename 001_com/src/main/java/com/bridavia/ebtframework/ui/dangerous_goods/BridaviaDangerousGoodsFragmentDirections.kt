/*
 * Supplies NavDirections factories for leaving the dangerous-goods screen. One builds the local
 * action to bag check-in from its action id alone, with no arguments. The rest forward to
 * NavGraphUpdateEbtDirections with the same arguments, and every Boolean parameter defaults to
 * false.
 */
package com.bridavia.ebtframework.ui.dangerous_goods

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.bridavia.ebtframework.NavGraphUpdateEbtDirections
import com.bridavia.ebtframework.R

/**
 * The private constructor leaves the companion object as the only way to use this type.
 */
class BridaviaDangerousGoodsFragmentDirections private constructor() {
  companion object {
    /**
     * The fragment navigates by this same action id directly rather than through this factory.
     */
    fun actionDestinationDangerousGoodsToDestinationCheckingBagIn(): NavDirections =
        ActionOnlyNavDirections(R.id.action_destination_dangerous_goods_to_destination_checking_bag_in)

    /**
     * isChangingMail is passed by position and isClearingTag by name to the global directions.
     */
    fun globalActionToDestinationStart(isChangingMail: Boolean = false, isClearingTag: Boolean =
        false) = NavGraphUpdateEbtDirections.globalActionToDestinationStart(isChangingMail,
        isClearingTag = isClearingTag)

    fun globalActionToDestinationLocationDisabled(isClearingTag: Boolean = false) =
        NavGraphUpdateEbtDirections.globalActionToDestinationLocationDisabled(isClearingTag)

    fun globalActionToDestinationBluetoothDisabled(isClearingTag: Boolean = false) =
        NavGraphUpdateEbtDirections.globalActionToDestinationBluetoothDisabled(isClearingTag)

    fun globalActionToDestinationLocationPermissionDisabled(isClearingTag: Boolean = false) =
        NavGraphUpdateEbtDirections.globalActionToDestinationLocationPermissionDisabled(isClearingTag)

    fun globalActionToDestinationEnablePermissions(isClearingTag: Boolean = false) =
        NavGraphUpdateEbtDirections.globalActionToDestinationEnablePermissions(isClearingTag)

    fun globalActionToDestinationReadyToCheckIn() =
        NavGraphUpdateEbtDirections.globalActionToDestinationReadyToCheckIn()

    fun globalActionToDestinationReadyToCheckInBoardingPasses() =
        NavGraphUpdateEbtDirections.globalActionToDestinationReadyToCheckInBoardingPasses()

    fun globalActionToDestinationBluetoothPermissionDisabled(isClearingTag: Boolean = false) =
        NavGraphUpdateEbtDirections.globalActionToDestinationBluetoothPermissionDisabled(isClearingTag)

    /**
     * Both flags default to false, so a call with no arguments forwards false for each.
     */
    fun globalActionToDestinationUpdateEbt(
      isClearingTag: Boolean = false,
      isClearingTagWithinOtherFlow: Boolean = false
    ) =
        NavGraphUpdateEbtDirections.globalActionToDestinationUpdateEbt(isClearingTag,
        isClearingTagWithinOtherFlow = isClearingTagWithinOtherFlow)
  }
}
