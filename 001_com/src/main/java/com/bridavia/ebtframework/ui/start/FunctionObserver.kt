/*
 * Wraps a function taking a nullable value so it can be registered as an androidx Observer,
 * passing each onChanged value straight to it.
 */
package com.bridavia.ebtframework.ui.start

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

// Adapts a function to a LiveData Observer; equality follows the wrapped function.
internal class FunctionObserver<T>(private val function: (T?) -> Unit) : Observer<T>, FunctionAdapter {
  override fun onChanged(value: T) {
    function(value)
  }

  override fun equals(other: Any?): Boolean {
    // Any Observer that is also a FunctionAdapter can match, so a second wrapper around the same
    // function counts as equal to the first, and hashCode agrees with it.
    if (!(other is Observer<*> && other is FunctionAdapter)) return false
    return functionDelegate == other.functionDelegate
  }

  override fun getFunctionDelegate(): kotlin.Function<*> = function

  override fun hashCode(): Int {
    return functionDelegate.hashCode()
  }
}
