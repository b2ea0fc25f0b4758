/*
 * Wraps a one-argument function as a LiveData Observer that forwards each value to it. Equality
 * and hash follow the wrapped function, so lookups that compare observers with equals treat two
 * adapters over one function as the same observer.
 */
package com.bridavia.ebtframework.ui.ebt.register

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

internal class ObserverFunctionAdapter(private val function: Function1<Any?, Unit>) : Observer<Any?>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> {
        return this.function
    }

    override fun equals(other: Any?): Boolean {
        return if (other is Observer<*> && other is FunctionAdapter) this.getFunctionDelegate() == other.getFunctionDelegate() else false
    }

    override fun hashCode(): Int {
        return this.getFunctionDelegate().hashCode()
    }

    override fun onChanged(value: Any?) {
        this.function.invoke(value)
    }

}
