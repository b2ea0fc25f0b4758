/*
 * Result status numbers, separate from HTTP codes: zero means success, and negatives mark
 * failures.
 */
package com.bridavia.ebtlibrary.data.network

internal object StatusCodes {
    const val SUCCESS = 0
    const val UNKNOWN_ERROR = -127
    const val AUTHENTICATION_INVALID = -33
    const val AUTHENTICATION_REFRESH_TOKEN_INVALID = -36
}
