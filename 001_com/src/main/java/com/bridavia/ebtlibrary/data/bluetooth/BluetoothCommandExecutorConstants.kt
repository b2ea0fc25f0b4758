@file:JvmName("BluetoothCommandExecutorKt")

package com.bridavia.ebtlibrary.data.bluetooth

/**
 * Maximum amount of time in milliseconds that should be waited
 * when executing a given Bluetooth command
 */
private const val BLUETOOTH_COMMAND_TIMEOUT_MILLIS =
    8L * 1000L

/**
 * Maximum amount of time in milliseconds that the connection
 * for Bluetooth commands must take
 */
private const val BLUETOOTH_CONNECTION_TIMEOUT_MILLIS =
    BLUETOOTH_COMMAND_TIMEOUT_MILLIS + 2L * 1000L

/**
 * Extra margin of time in milliseconds that should be waited
 * when executing a given Bluetooth command
 */
private const val BLUETOOTH_COMMAND_TIMEOUT_MARGIN_MILLIS =
    2L * 1000L
