/*
 * Builds the app user agent, checks internet connectivity and returns the flight search base URL.
 */
package com.ixleto.android.booking.utilities

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.webkit.WebSettings

import com.ixleto.android.utils.BuildUtil
import com.ixleto.android.utils.NetworkUtil

/**
 * Appends " ALKApp/Android" to the system WebView default user agent. The leading space keeps it a
 * separate token.
 */
fun buildAppUserAgent(context: Context): String =
    WebSettings.getDefaultUserAgent(context) + " ALKApp/Android"

private const val TEST_FLIGHT_SEARCH_URL = "https://testcert.airline.example/search/"
private const val QA_FLIGHT_SEARCH_URL = "https://qacert.airline.example/search/"
private const val TEST_FLIGHT_SEARCH_PR_URL = "https://testcert.airline.example/search-pr-"
private const val FLIGHT_SEARCH_URL = "https://www.airline.example/search/"

fun isInternetAvailable(context: Context): Boolean {
    // A missing service, or one that is not a ConnectivityManager, is treated as offline and
    // returns false instead of throwing.
    val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return false

    // NetworkUtil receives the manager together with whether the OS is API 23 (M) or newer.
    return NetworkUtil.connectedToTheInternet(
        connectivityManager,
        BuildUtil.isBuildVersionGreaterThanOrEqualTo(Build.VERSION_CODES.M)
    )
}

fun getBookingUrl(context: Context): String {
    return FLIGHT_SEARCH_URL
}
