/*
 * An open base for scan errors that needs a message and leaves the cause null.
 */
package com.bridavia.ebtlibrary.exception

open class BluetoothScanException(message: String) : BridaviaException(message) {}
