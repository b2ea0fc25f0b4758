/*
 * Builds the NavDirections used to trigger the global actions of the framework's navigation graph.
 * Actions without arguments wrap their action id in ActionOnlyNavDirections. The permission,
 * location and Bluetooth screens get private data classes instead, which carry an isClearingTag
 * flag and write it into a Bundle whenever arguments is read. Callers can reach these objects only
 * through the companion factories, because the constructor and the argument classes are private.
 */
package com.bridavia.ebtframework

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

/**
 * The private constructor means instances are never created; only the companion functions are
 * used.
 */
class NavGraphDirections private constructor() {
    companion object {
        /**
         * These targets take no arguments, so the returned directions carry only the action id.
         */
        fun globalActionToDestinationStart(): NavDirections =
            ActionOnlyNavDirections(R.id.global_action_to_destination_start)

        fun globalActionToDestinationReadyToCheckInBoardingPasses():
            NavDirections = ActionOnlyNavDirections(R.id.global_action_to_destination_ready_to_check_in_boarding_passes)

        /**
         * isClearingTag defaults to false, so a bare call still produces a Bundle holding
         * isClearingTag=false rather than an empty Bundle.
         */
        fun globalActionToDestinationLocationDisabled(isClearingTag: Boolean = false): NavDirections =
            GlobalActionToDestinationLocationDisabled(isClearingTag)

        fun globalActionToDestinationBluetoothDisabled(isClearingTag: Boolean = false): NavDirections =
            GlobalActionToDestinationBluetoothDisabled(isClearingTag)

        fun globalActionToDestinationLocationPermissionDisabled(isClearingTag: Boolean = false):
            NavDirections = GlobalActionToDestinationLocationPermissionDisabled(isClearingTag)

        fun globalActionToDestinationEnablePermissions(isClearingTag: Boolean = false): NavDirections =
            GlobalActionToDestinationEnablePermissions(isClearingTag)

        fun globalActionToDestinationReadyToCheckIn(): NavDirections =
            ActionOnlyNavDirections(R.id.global_action_to_destination_ready_to_check_in)

        fun globalActionToDestinationBluetoothPermissionDisabled(isClearingTag: Boolean = false): NavDirections =
            GlobalActionToDestinationBluetoothPermissionDisabled(isClearingTag)

        /**
         * Like the start and ready-to-check-in actions, this passes no flag to its destination.
         */
        fun globalActionToDestinationUpdateEbt(): NavDirections =
            ActionOnlyNavDirections(R.id.global_action_to_destination_update_ebt)
    }

    /**
     * Because this is a data class, two instances with the same flag are equal, and actionId is
     * fixed for the class.
     */
    private data class GlobalActionToDestinationLocationDisabled(
        val isClearingTag: Boolean = false
    ) : NavDirections {
        override val actionId: Int = R.id.global_action_to_destination_location_disabled

        /**
         * Each read builds a new Bundle, so changes a caller makes to one returned Bundle do not
         * show up in later reads. The string key is what the receiving screen must look up.
         */
        override val arguments: Bundle
            get() {
            val result = Bundle()
            result.putBoolean("isClearingTag", this.isClearingTag)
            return result
        }
    }

    private data class GlobalActionToDestinationLocationPermissionDisabled(
        val isClearingTag: Boolean = false
    ) : NavDirections {
        /**
         * This has the same shape as the location class; only the action id it points to differs.
         */
        override val actionId: Int = R.id.global_action_to_destination_location_permission_disabled

        override val arguments: Bundle
            get() {
            val result = Bundle()
            result.putBoolean("isClearingTag", this.isClearingTag)
            return result
        }
    }

    private data class GlobalActionToDestinationBluetoothDisabled(
        val isClearingTag: Boolean = false
    ) : NavDirections {
        override val actionId: Int = R.id.global_action_to_destination_bluetooth_disabled

        override val arguments: Bundle
            get() {
            val result = Bundle()
            result.putBoolean("isClearingTag", this.isClearingTag)
            return result
        }
    }

    private data class GlobalActionToDestinationBluetoothPermissionDisabled(
        val isClearingTag: Boolean = false
    ) : NavDirections {
        override val actionId: Int = R.id.global_action_to_destination_bluetooth_permission_disabled

        override val arguments: Bundle
            get() {
            val result = Bundle()
            result.putBoolean("isClearingTag", this.isClearingTag)
            return result
        }
    }

    private data class GlobalActionToDestinationEnablePermissions(
        val isClearingTag: Boolean = false
    ) : NavDirections {
        /**
         * The flag here goes to the enable-permissions destination under the same "isClearingTag"
         * key as the other four classes.
         */
        override val actionId: Int = R.id.global_action_to_destination_enable_permissions

        override val arguments: Bundle
            get() {
            val result = Bundle()
            result.putBoolean("isClearingTag", this.isClearingTag)
            return result
        }
    }
}
