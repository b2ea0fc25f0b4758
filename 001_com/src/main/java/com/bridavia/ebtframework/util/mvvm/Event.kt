package com.bridavia.ebtframework.util.mvvm

/**
 * Wraps a value that LiveData delivers once, such as a navigation or error signal: a screen that
 * comes back reads the LiveData again but does not act on an event it already handled.
 */
open class Event<out T>(private val content: T) {

    var hasBeenHandled = false
        private set

    /**
     * Returns the content the first time and null after that.
     */
    fun getContentIfNotHandled(): T? {
        return if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            content
        }
    }

    /**
     * Returns the content whether or not it was handled.
     */
    fun peekContent(): T = content
}
