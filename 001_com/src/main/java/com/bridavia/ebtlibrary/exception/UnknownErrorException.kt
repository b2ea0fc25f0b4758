/*
 * An API error that carries no cause, status code or status message.
 */
package com.bridavia.ebtlibrary.exception

class UnknownErrorException : BridaviaApiException()
