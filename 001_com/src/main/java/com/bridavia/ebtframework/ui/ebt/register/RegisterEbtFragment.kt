package com.bridavia.ebtframework.ui.ebt.register

/**
 * 3000 milliseconds, which is three seconds.
 */
private const val SHOW_BLUETOOTH_CONNECTION_ERROR_AFTER_MILLISECONDS = 3000L
