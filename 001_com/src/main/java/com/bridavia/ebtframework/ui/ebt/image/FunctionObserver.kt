/*
 * Wraps a plain function as a LiveData Observer that calls it on each change; two wrappers are
 * equal when their functions are equal.
 */
package com.bridavia.ebtframework.ui.ebt.image

import androidx.lifecycle.Observer

private class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T> {
    override fun onChanged(t: T) {
        function(t)
    }

    // Observers wrapping the same function are equal
    override fun equals(other: Any?): Boolean =
        other is FunctionObserver<*> && function == other.function

    override fun hashCode(): Int = function.hashCode()
}
