/*
 * Builds the HTTPS address of the preorder-food redirect page for a flight and booking. The host
 * comes from the environment number. When the user is logged in, that address is wrapped as the
 * originref query parameter of the same host's account/login page.
 */
package com.ixleto.android.activities.preorderfood

import android.net.Uri

/**
 * Environments 0 and 1 map to test hosts, and every other value falls to the production host.
 */
fun getPreorderFoodDomain(environment: Int): String =
    when (environment) {
        0 -> "qacert.airline.example"
        1 -> "testcert.airline.example"
        else -> "www.airline.example"
    }

fun buildPreorderFoodUrl(
    environment: Int,
    isLoggedIn: Boolean,
    locale: String?,
    lastName: String,
    confirmationCode: String,
    flightId: String,
): String {
    val domain = getPreorderFoodDomain(environment)

    val targetUrl =
        Uri.Builder()
            .scheme("https")
            .encodedAuthority(domain)
            .apply {
                // The locale path segment is added only for environment 2. For example, locale
                // "en" gives /en/preorderfood/appredirect/<flightId>, while environments 0 and 1
                // drop it even when a locale is given.
                if (!locale.isNullOrEmpty() && environment == 2) {
                    appendPath(locale)
                }
            }.appendPath("preorderfood")
            .appendPath("appredirect")
            .appendPath(flightId)
            .appendQueryParameter("lastName", lastName)
            .appendQueryParameter("confirmationCode", confirmationCode)
            .build()
            .toString()

    if (isLoggedIn) {
        return Uri.Builder()
            .scheme("https")
            .encodedAuthority(domain)
            .appendPath("account")
            .appendPath("login")
            .appendQueryParameter("originref", targetUrl)
            .build()
            .toString()
    }

    return targetUrl
}
