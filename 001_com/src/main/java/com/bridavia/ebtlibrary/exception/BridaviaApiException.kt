/*
 * The base for API errors. Only the cause is passed up, so the message is null, and the status
 * details stay in their own fields.
 */
package com.bridavia.ebtlibrary.exception

open class BridaviaApiException (cause: Throwable? = null, val statusCode: Int? = null, val statusMessage: String? = null) : BridaviaException(cause = cause)
