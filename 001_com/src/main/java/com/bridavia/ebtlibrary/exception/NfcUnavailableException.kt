/*
 * An error whose message and cause both default to null when left out.
 */
package com.bridavia.ebtlibrary.exception

class NfcUnavailableException(message: String? = null, cause: Throwable? = null) : BridaviaException(message, cause)
