/*
 * Holds the two boolean navigation arguments for the update screen and converts them to and from a
 * Bundle or a SavedStateHandle. Writing and reading must use identical key strings, and a key
 * missing on read falls back to false, matching the constructor defaults.
 */
package com.bridavia.ebtframework.ui.ebt.update

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class UpdateTagFragmentArgs(
    val isClearingTag: Boolean = false,
    val isClearingTagWithinOtherFlow: Boolean = false,
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result =
            Bundle().apply {
                putBoolean("isClearingTag", this@UpdateTagFragmentArgs.isClearingTag)
                putBoolean("isClearingTagWithinOtherFlow", this@UpdateTagFragmentArgs.isClearingTagWithinOtherFlow)
            }

        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        // Uses the same two keys as toBundle, so fromSavedStateHandle reads back exactly what is
        // written here.
        val result =
            SavedStateHandle().apply {
                set("isClearingTag", this@UpdateTagFragmentArgs.isClearingTag)
                set("isClearingTagWithinOtherFlow", this@UpdateTagFragmentArgs.isClearingTagWithinOtherFlow)
            }

        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): UpdateTagFragmentArgs {
            bundle.setClassLoader(UpdateTagFragmentArgs::class.java.classLoader)
            val isClearingTag: Boolean
            // A missing key yields false rather than an error, which keeps the fallback tied to
            // the constructor's default.
            if (bundle.containsKey("isClearingTag")) {
                isClearingTag = bundle.getBoolean("isClearingTag")
            } else {
                isClearingTag = false
            }
            val isClearingTagWithinOtherFlow: Boolean
            if (bundle.containsKey("isClearingTagWithinOtherFlow")) {
                isClearingTagWithinOtherFlow = bundle.getBoolean("isClearingTagWithinOtherFlow")
            } else {
                isClearingTagWithinOtherFlow = false
            }

            return UpdateTagFragmentArgs(isClearingTag, isClearingTagWithinOtherFlow)
        }

        /**
         * @throws IllegalArgumentException if an argument is present with a null value.
         */
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): UpdateTagFragmentArgs {
            val isClearingTag: Boolean
            if (savedStateHandle.contains("isClearingTag")) {
                // A key that is present but holds null throws, because a SavedStateHandle can
                // store null where a boolean bundle entry cannot; an absent key still falls back
                // to false.
                isClearingTag = savedStateHandle.get<Boolean>("isClearingTag")
                    ?: throw IllegalArgumentException("Argument \"isClearingTag\" of type boolean does not support null values")
            } else {
                isClearingTag = false
            }
            val isClearingTagWithinOtherFlow: Boolean
            if (savedStateHandle.contains("isClearingTagWithinOtherFlow")) {
                isClearingTagWithinOtherFlow = savedStateHandle.get<Boolean>("isClearingTagWithinOtherFlow")
                    ?: throw IllegalArgumentException("Argument \"isClearingTagWithinOtherFlow\" of type boolean does not support null values")
            } else {
                isClearingTagWithinOtherFlow = false
            }

            return UpdateTagFragmentArgs(isClearingTag, isClearingTagWithinOtherFlow)
        }
    }
}
