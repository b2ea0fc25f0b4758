/*
 * An error whose message and cause may both be left out as null.
 */
package com.bridavia.ebtlibrary.exception

class BluetoothUnavailableException(message: String? = null, cause: Throwable? = null) : BridaviaException(message, cause)
