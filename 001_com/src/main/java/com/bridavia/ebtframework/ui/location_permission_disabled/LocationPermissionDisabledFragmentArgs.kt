/*
 * Holds this screen's single navigation argument, isClearingTag, and turns it into or out of a
 * Bundle or a SavedStateHandle under the same key. Both readers fall back to false when the key is
 * absent, which matches the constructor default. As a result, navigating here without arguments
 * behaves like passing false.
 */
package com.bridavia.ebtframework.ui.location_permission_disabled

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class LocationPermissionDisabledFragmentArgs(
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
    fun fromBundle(bundle: Bundle): LocationPermissionDisabledFragmentArgs {
      // Sets the class loader on the bundle before any value is read.
      bundle.setClassLoader(LocationPermissionDisabledFragmentArgs::class.java.classLoader)
      val __isClearingTag : Boolean
      // An empty bundle gives isClearingTag = false rather than an error.
      if (bundle.containsKey("isClearingTag")) {
        __isClearingTag = bundle.getBoolean("isClearingTag")
      } else {
        __isClearingTag = false
      }
      return LocationPermissionDisabledFragmentArgs(__isClearingTag)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        LocationPermissionDisabledFragmentArgs {
      val __isClearingTag : Boolean?
      if (savedStateHandle.contains("isClearingTag")) {
        __isClearingTag = savedStateHandle["isClearingTag"]
        // A key that is present but holds null is rejected with IllegalArgumentException. A
        // missing key is not an error and falls back to false.
        if (__isClearingTag == null) {
          throw IllegalArgumentException("Argument \"isClearingTag\" of type boolean does not support null values")
        }
      } else {
        __isClearingTag = false
      }
      return LocationPermissionDisabledFragmentArgs(__isClearingTag)
    }
  }
}
