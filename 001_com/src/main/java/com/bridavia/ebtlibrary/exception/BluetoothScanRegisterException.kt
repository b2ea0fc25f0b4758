/*
 * An error that a catch for BluetoothScanException also catches.
 */
package com.bridavia.ebtlibrary.exception

class BluetoothScanRegisterException(message: String) : BluetoothScanException(message)
