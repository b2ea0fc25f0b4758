package com.bridavia.ebtframework.ui.ebt.image

/**
 * Amount of time before showing error text if bluetooth connection is still not made
 */
private const val SHOW_BLUETOOTH_CONNECTION_ERROR_AFTER_MILLISECONDS = 3000L
