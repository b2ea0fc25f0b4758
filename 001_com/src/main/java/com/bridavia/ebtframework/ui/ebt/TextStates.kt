/*
 * Keys for the progress and result texts, each of which the deregister fragment maps to a string
 * resource.
 */
package com.bridavia.ebtframework.ui.ebt

enum class TextStates {
    DEVICE_FOUND,
    CONNECTING,
    UPDATING,
    VERIFYING,
    SUCCESS,
    ERROR
}
