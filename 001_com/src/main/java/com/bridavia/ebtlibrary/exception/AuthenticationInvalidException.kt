/*
 * An API error thrown with no cause, status code or status message.
 */
package com.bridavia.ebtlibrary.exception

class AuthenticationInvalidException : BridaviaApiException()
