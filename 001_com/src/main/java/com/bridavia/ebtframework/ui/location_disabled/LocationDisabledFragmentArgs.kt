/*
 * Carries one navigation argument, isClearingTag, for the location-disabled screen. It converts
 * that argument to and from a Bundle or a SavedStateHandle, always under the key "isClearingTag".
 * A missing key gives false, the same as the constructor default.
 */
package com.bridavia.ebtframework.ui.location_disabled

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

data class LocationDisabledFragmentArgs(
    val isClearingTag: Boolean = false,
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
        fun fromBundle(bundle: Bundle): LocationDisabledFragmentArgs {
            // Sets the class loader on the bundle before any value is read from it.
            bundle.classLoader = LocationDisabledFragmentArgs::class.java.classLoader
            val __isClearingTag : Boolean
            if (bundle.containsKey("isClearingTag")) {
                __isClearingTag = bundle.getBoolean("isClearingTag")
            } else {
                // An absent key is not an error; for example, an empty Bundle yields
                // LocationDisabledFragmentArgs(false).
                __isClearingTag = false
            }
            return LocationDisabledFragmentArgs(__isClearingTag)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): LocationDisabledFragmentArgs {
            val __isClearingTag : Boolean?
            if (savedStateHandle.contains("isClearingTag")) {
                __isClearingTag = savedStateHandle["isClearingTag"]
                // A key that is present but holds null is rejected, unlike an absent key, which
                // falls back to false.
                if (__isClearingTag == null) {
                    throw IllegalArgumentException("Argument \"isClearingTag\" of type boolean does not support null values")
                }
            } else {
                __isClearingTag = false
            }
            return LocationDisabledFragmentArgs(__isClearingTag)
        }
    }
}
