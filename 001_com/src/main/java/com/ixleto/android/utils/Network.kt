/*
 * Shared header names, a timeout value and a no-connection message.
 */
package com.ixleto.android.utils

object Network {

    const val API_HEADER_AUTH_TOKEN = "X-UserAuthToken"
    const val OCP_APIM_SUBSCRIPTION_KEY = "Ocp-Apim-Subscription-Key"
    const val API_TIMEOUT = 60L
    const val API_INTERNET_MESSAGE = "No Internet Connection"
}
