/*
 * Adapts a plain function taking Any? into a lifecycle Observer that passes each changed value
 * straight to that function.
 */
package com.bridavia.ebtframework.ui.ebt.firmware

import androidx.lifecycle.Observer

class UpdateFirmwareFragmentObserver(private val function: (Any?)->Unit) : Observer<Any?> {
    override fun onChanged(value: Any?) = function(value)

    // Observers wrapping the same function compare equal
    override fun equals(other: Any?): Boolean =
        other is UpdateFirmwareFragmentObserver && function == other.function

    /**
     * Hashing goes through the function as well, so it stays consistent with equals in hash-based
     * collections.
     */
    override fun hashCode(): Int = function.hashCode()
}
