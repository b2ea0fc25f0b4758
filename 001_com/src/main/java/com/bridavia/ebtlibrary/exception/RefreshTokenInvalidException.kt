/*
 * An API error created with no cause, status code or status message.
 */
package com.bridavia.ebtlibrary.exception

class RefreshTokenInvalidException : BridaviaApiException()
