/*
 * An API error whose cause, status code and status message all stay null.
 */
package com.bridavia.ebtlibrary.exception

class BadRequestException : BridaviaApiException()
