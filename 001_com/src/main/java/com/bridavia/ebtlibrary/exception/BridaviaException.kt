/*
 * The root exception: every other exception class here derives from it.
 */
package com.bridavia.ebtlibrary.exception

open class BridaviaException(message: String? = null, cause: Throwable? = null) : Exception(message, cause)
