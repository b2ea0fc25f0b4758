package com.bridavia.ebtframework.ui.ebt.deregister

/**
 * 3000 ms, i.e. 3 seconds. Being private, it is visible only in this file.
 */
private const val SHOW_BLUETOOTH_CONNECTION_ERROR_AFTER_MILLISECONDS = 3000L
