/*
 * Adapts a Kotlin function to a LiveData Observer: each change goes straight to the function, and
 * equality and hash code come from that function, so two wrappers of one function compare equal.
 */
package com.bridavia.ebtframework.ui.ebt.update

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class UpdateEbtFragmentObserver(
    private val `function`: (Any?) -> Unit,
) : Observer<Any?>,
    FunctionAdapter {
    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    override fun equals(other: Any?): Boolean = other is Observer<*> && other is FunctionAdapter && functionDelegate == other.functionDelegate

    override fun getFunctionDelegate(): Function<*> = function

    override fun hashCode(): Int = functionDelegate.hashCode()
}
