/*
 * Names HTTP statuses 400 and 401 for matching against Response.code().
 */
package com.bridavia.ebtlibrary.data.network

internal object ResponseCodes {
    const val BAD_REQUEST = 400
    const val UNAUTHORIZED = 401
}
