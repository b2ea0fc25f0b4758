/*
 * An API error built with every constructor argument left at null.
 */
package com.bridavia.ebtlibrary.exception

class UnauthorizedException : BridaviaApiException()
