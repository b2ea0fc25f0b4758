/*
 * Holds the single boolean navigation argument `isClearingTag` and converts it to and from a
 * `Bundle` or a `SavedStateHandle` under the key "isClearingTag". Both readers fall back to false
 * when the key is absent, the same default as the constructor.
 */
package com.bridavia.ebtframework.ui.enable_permissions

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class EnablePermissionsFragmentArgs(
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
    fun fromBundle(bundle: Bundle): EnablePermissionsFragmentArgs {
      bundle.classLoader = EnablePermissionsFragmentArgs::class.java.classLoader
      val __isClearingTag : Boolean
      // An absent key gives false; a key that is present is read as a boolean.
      if (bundle.containsKey("isClearingTag")) {
        __isClearingTag = bundle.getBoolean("isClearingTag")
      } else {
        __isClearingTag = false
      }
      return EnablePermissionsFragmentArgs(__isClearingTag)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): EnablePermissionsFragmentArgs {
      // Nullable because the handle may hold an explicit null under the key. That case throws
      // `IllegalArgumentException`, while a missing key still defaults to false.
      val __isClearingTag : Boolean?
      if (savedStateHandle.contains("isClearingTag")) {
        __isClearingTag = savedStateHandle["isClearingTag"]
        if (__isClearingTag == null) {
          throw IllegalArgumentException("Argument \"isClearingTag\" of type boolean does not support null values")
        }
      } else {
        __isClearingTag = false
      }
      return EnablePermissionsFragmentArgs(__isClearingTag)
    }
  }
}
