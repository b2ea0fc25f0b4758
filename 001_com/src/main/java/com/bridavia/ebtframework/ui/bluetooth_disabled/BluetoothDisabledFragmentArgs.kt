/*
 * Holds the single navigation argument of the Bluetooth-disabled screen and converts it to and
 * from a Bundle or a SavedStateHandle under the key "isClearingTag". When the key is absent,
 * either reader falls back to false, which matches the constructor default.
 */
package com.bridavia.ebtframework.ui.bluetooth_disabled

import android.os.Bundle

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

public data class BluetoothDisabledFragmentArgs(
  public val isClearingTag: Boolean = false,
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putBoolean("isClearingTag", this.isClearingTag)
    return result
  }

  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("isClearingTag", this.isClearingTag)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): BluetoothDisabledFragmentArgs {
      // The class loader is set before any value is read from the bundle.
      bundle.classLoader = BluetoothDisabledFragmentArgs::class.java.classLoader
      val __isClearingTag : Boolean
      // A missing key yields false, and a present key is read as a boolean.
      if (bundle.containsKey("isClearingTag")) {
        __isClearingTag = bundle.getBoolean("isClearingTag")
      } else {
        __isClearingTag = false
      }
      return BluetoothDisabledFragmentArgs(__isClearingTag)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        BluetoothDisabledFragmentArgs {
      val __isClearingTag : Boolean?
      if (savedStateHandle.contains("isClearingTag")) {
        // The handle can hold an explicit null under the key; that null is rejected rather than
        // defaulted, so only an absent key gives false.
        __isClearingTag = savedStateHandle["isClearingTag"]
        if (__isClearingTag == null) {
          throw IllegalArgumentException("Argument \"isClearingTag\" of type boolean does not support null values")
        }
      } else {
        __isClearingTag = false
      }
      // At this point the value is known to be non-null.
      return BluetoothDisabledFragmentArgs(__isClearingTag)
    }
  }
}
