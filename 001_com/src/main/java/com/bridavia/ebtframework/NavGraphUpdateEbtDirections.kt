/*
 * Builds NavDirections objects for the global actions of a navigation graph, which callers pass to
 * a navigation controller to move to a destination. The constructor and every direction class are
 * private, so the companion's factory functions are the only way to get these objects. Each
 * factory either wraps a fixed action id in ActionOnlyNavDirections or creates a private data
 * class that pairs an action id with Boolean flags. Those flags are written into a fresh Bundle
 * under their property names each time arguments is read. Because every flag defaults to false, a
 * call with no arguments still sends each flag explicitly as false.
 */
package com.bridavia.ebtframework

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

/**
 * The private constructor means no instance is ever created, so all access goes through the
 * companion.
 */
class NavGraphUpdateEbtDirections private constructor() {
    public companion object {
        /**
         * Both flags default to false, so globalActionToDestinationStart(isClearingTag = true)
         * produces a Bundle with isChangingMail false and isClearingTag true.
         */
        public fun globalActionToDestinationStart(isChangingMail: Boolean = false,
                isClearingTag: Boolean = false): NavDirections = GlobalActionToDestinationStart(
                isChangingMail, isClearingTag)

        public fun globalActionToDestinationLocationDisabled(isClearingTag: Boolean = false):
                NavDirections = GlobalActionToDestinationLocationDisabled(isClearingTag)

        public fun globalActionToDestinationBluetoothDisabled(isClearingTag: Boolean = false):
                NavDirections = GlobalActionToDestinationBluetoothDisabled(isClearingTag)

        public fun globalActionToDestinationLocationPermissionDisabled(isClearingTag: Boolean =
                false): NavDirections = GlobalActionToDestinationLocationPermissionDisabled(
                isClearingTag)

        public fun globalActionToDestinationEnablePermissions(isClearingTag: Boolean = false):
                NavDirections = GlobalActionToDestinationEnablePermissions(isClearingTag)

        /**
         * There are no flags here, so ActionOnlyNavDirections carries only the action id and its
         * arguments Bundle is empty.
         */
        public fun globalActionToDestinationReadyToCheckIn(): NavDirections =
                ActionOnlyNavDirections(R.id.global_action_to_destination_ready_to_check_in)

        public fun globalActionToDestinationReadyToCheckInBoardingPasses(): NavDirections =
                ActionOnlyNavDirections(R.id.global_action_to_destination_ready_to_check_in_boarding_passes)

        public fun globalActionToDestinationBluetoothPermissionDisabled(isClearingTag: Boolean =
                false): NavDirections = GlobalActionToDestinationBluetoothPermissionDisabled(
                isClearingTag)

        public fun globalActionToDestinationUpdateEbt(isClearingTag: Boolean = false,
                isClearingTagWithinOtherFlow: Boolean = false): NavDirections =
                GlobalActionToDestinationUpdateEbt(isClearingTag, isClearingTagWithinOtherFlow)
    }

    /**
     * As a data class, two instances with the same flag values compare equal, and equality ignores
     * actionId because it is not a constructor property.
     */
    private data class GlobalActionToDestinationStart(
        val isChangingMail: Boolean = false,
        val isClearingTag: Boolean = false
    ) : NavDirections {
        override val actionId: Int = R.id.global_action_to_destination_start

        /**
         * The getter builds a new Bundle on every read, so changes a caller makes to one returned
         * Bundle do not show up in later reads.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The key strings must match the names the receiving side uses to read these
                // flags, so renaming a property alone leaves the key unchanged.
                result.putBoolean("isChangingMail", this.isChangingMail)
                result.putBoolean("isClearingTag", this.isClearingTag)
                return result
            }
    }

    /**
     * This class and the four that follow it differ only in their action id, and each carries the
     * single isClearingTag flag.
     */
    private data class GlobalActionToDestinationLocationDisabled(
        val isClearingTag: Boolean = false
    ) : NavDirections {
        override val actionId: Int = R.id.global_action_to_destination_location_disabled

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

    private data class GlobalActionToDestinationLocationPermissionDisabled(
        val isClearingTag: Boolean = false
    ) : NavDirections {
        override val actionId: Int = R.id.global_action_to_destination_location_permission_disabled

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
        override val actionId: Int = R.id.global_action_to_destination_enable_permissions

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

    /**
     * This is the only direction that sends isClearingTagWithinOtherFlow, and it puts that flag in
     * the Bundle alongside isClearingTag.
     */
    private data class GlobalActionToDestinationUpdateEbt(
        val isClearingTag: Boolean = false,
        val isClearingTagWithinOtherFlow: Boolean = false
    ) : NavDirections {
        override val actionId: Int = R.id.global_action_to_destination_update_ebt

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putBoolean("isClearingTag", this.isClearingTag)
                result.putBoolean("isClearingTagWithinOtherFlow", this.isClearingTagWithinOtherFlow)
                return result
            }
    }
}
