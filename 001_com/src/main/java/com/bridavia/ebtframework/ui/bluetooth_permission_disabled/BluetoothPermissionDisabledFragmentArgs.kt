/*
 * Holds the single isClearingTag navigation argument and converts it to and from a Bundle and a
 * SavedStateHandle under the key "isClearingTag". In every path an absent key gives false, the
 * same as the constructor default.
 */
package com.bridavia.ebtframework.ui.bluetooth_permission_disabled

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class BluetoothPermissionDisabledFragmentArgs(
    val isClearingTag: Boolean = false
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean("isClearingTag", this.isClearingTag)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("isClearingTag", this.isClearingTag)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): BluetoothPermissionDisabledFragmentArgs {
            // Sets the bundle's class loader to this class's loader before any value is read from
            // it.
            bundle.classLoader = BluetoothPermissionDisabledFragmentArgs::class.java.classLoader
            val __isClearingTag : Boolean
            // Checks the key explicitly so that a missing entry maps to false rather than
            // depending on getBoolean's fallback.
            if (bundle.containsKey("isClearingTag")) {
                __isClearingTag = bundle.getBoolean("isClearingTag")
            } else {
                __isClearingTag = false
            }
            return BluetoothPermissionDisabledFragmentArgs(__isClearingTag)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                BluetoothPermissionDisabledFragmentArgs {
            val __isClearingTag : Boolean?
            if (savedStateHandle.contains("isClearingTag")) {
                __isClearingTag = savedStateHandle["isClearingTag"]
                // A key that is present but holds null is rejected with an exception instead of
                // quietly becoming false.
                if (__isClearingTag == null) {
                    throw IllegalArgumentException("Argument \"isClearingTag\" of type boolean does not support null values")
                }
            } else {
                __isClearingTag = false
            }
            return BluetoothPermissionDisabledFragmentArgs(__isClearingTag)
        }
    }
}
