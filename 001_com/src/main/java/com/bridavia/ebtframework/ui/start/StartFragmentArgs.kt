/*
 * Holds the start screen's two boolean navigation flags and converts them to and from a Bundle or
 * a SavedStateHandle. Writing always stores both keys. Reading falls back to false for any key
 * that is absent, so an empty Bundle yields StartFragmentArgs(false, false).
 */
package com.bridavia.ebtframework.ui.start

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class StartFragmentArgs(
  val isChangingMail: Boolean = false,
  val isClearingTag: Boolean = false
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putBoolean("isChangingMail", this.isChangingMail)
    result.putBoolean("isClearingTag", this.isClearingTag)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result["isChangingMail"] = this.isChangingMail
    result["isClearingTag"] = this.isClearingTag
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): StartFragmentArgs {
      bundle.setClassLoader(StartFragmentArgs::class.java.classLoader)
      val _isChangingMail : Boolean
      // containsKey is checked first so the default for a missing key is set explicitly; a key
      // holding a non-boolean value still reads as false through getBoolean.
      if (bundle.containsKey("isChangingMail")) {
        _isChangingMail = bundle.getBoolean("isChangingMail")
      } else {
        _isChangingMail = false
      }
      val _isClearingTag : Boolean
      if (bundle.containsKey("isClearingTag")) {
        _isClearingTag = bundle.getBoolean("isClearingTag")
      } else {
        _isClearingTag = false
      }
      return StartFragmentArgs(_isChangingMail, _isClearingTag)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): StartFragmentArgs {
      val _isChangingMail : Boolean?
      if (savedStateHandle.contains("isChangingMail")) {
        _isChangingMail = savedStateHandle["isChangingMail"]
        // A key that is present but holds null is rejected with IllegalArgumentException, unlike a
        // missing key, which becomes false. For example, a handle whose isChangingMail was set to
        // null throws here.
        if (_isChangingMail == null) {
          throw IllegalArgumentException("Argument \"isChangingMail\" of type boolean does not support null values")
        }
      } else {
        _isChangingMail = false
      }
      val _isClearingTag : Boolean?
      if (savedStateHandle.contains("isClearingTag")) {
        _isClearingTag = savedStateHandle["isClearingTag"]
        if (_isClearingTag == null) {
          throw IllegalArgumentException("Argument \"isClearingTag\" of type boolean does not support null values")
        }
      } else {
        _isClearingTag = false
      }
      return StartFragmentArgs(_isChangingMail, _isClearingTag)
    }
  }
}
