package com.bridavia.ebtlibrary.exception

/**
 * Extends BridaviaException directly, so a catch for BluetoothScanException will not catch timeouts.
 */
class BluetoothTimeoutException(message: String) : BridaviaException(message)
