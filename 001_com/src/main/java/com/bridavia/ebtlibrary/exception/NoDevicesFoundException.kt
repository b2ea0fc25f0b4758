/*
 * An error that needs a message and always leaves its cause null.
 */
package com.bridavia.ebtlibrary.exception

class NoDevicesFoundException(message: String) : BridaviaException(message)
