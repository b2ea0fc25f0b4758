/*
 * Declares a file-private three-second delay, in milliseconds, named for showing a Bluetooth
 * connection error.
 */
package com.bridavia.ebtframework.ui.ebt.firmware

private const val SHOW_BLUETOOTH_CONNECTION_ERROR_AFTER_MILLISECONDS = 3_000L
