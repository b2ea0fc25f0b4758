@file:JvmName("HawaiianLinkHandlerKt")

package com.ixleto.android.views.flightcard

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalUriHandler
import com.ixleto.android.core.AlaskaApplication
import com.ixleto.android.core.environment

/**
 * Creates and remembers a HawaiianLinkHandler instance for the current composition.
 * Uses LocalUriHandler to launch URLs in the appropriate browser/app.
 *
 * @param lastName The last name of the passenger (required for all Hawaiian links)
 * @param confirmationCode The confirmation code for the trip (optional)
 * @return A HawaiianLinkHandler instance configured with URI handler
 */
@Composable
fun rememberHawaiianLinkHandler(
    lastName: String,
    confirmationCode: String? = null
): HawaiianLinkHandler {
    // Read during composition because a CompositionLocal cannot be read inside the non-composable
    // launch callbacks.
    val uriHandler = LocalUriHandler.current

    // Rebuilt only when lastName or confirmationCode changes. URLs are built at launch time, not
    // when this object is remembered.
    return remember(lastName, confirmationCode) {
        object : HawaiianLinkHandler {
            override fun launchSelectSeats() {
                // isDebug is never passed here, so isTestUrl is always false and production URLs
                // are used.
                val url = buildHawaiianSelectSeatsUrl(
                    lastName = lastName,
                    confirmationCode = confirmationCode
                )
                uriHandler.openUri(url)
            }

            override fun launchCheckIn() {
                val url = buildHawaiianCheckInUrl(
                    confirmationCode = confirmationCode,
                    lastName = lastName
                )
                uriHandler.openUri(url)
            }

            override fun launchManageTrip() {
                val url = buildHawaiianManageTripUrl(
                    confirmationCode = confirmationCode,
                    lastName = lastName
                )
                uriHandler.openUri(url)
            }
        }
    }
}

/**
 * Builds a Hawaiian Airlines select seats URL.
 *
 * @param lastName The last name of the passenger (required)
 * @param confirmationCode The confirmation code for the trip (optional)
 * @param isDebug Whether this is a debug environment
 * @return The appropriate Hawaiian select seats URL
 */
fun buildHawaiianSelectSeatsUrl(
    lastName: String,
    confirmationCode: String? = null,
    isDebug: Boolean = false
): String {
    val isTestUrl = isTestUrl(isDebug)
    val baseUrl = if (isTestUrl) {
        "https://mytrips.test.carrier.example/itinerary"
    } else {
        "https://mytrips.carrier.example/itinerary"
    }

    // With no confirmationCode, the bare base URL is returned and lastName is dropped. Example:
    // "Smith", "ABC123" gives ".../itinerary?lastName=Smith&confirmationCode=ABC123".
    return confirmationCode?.let { confirmCode ->
        "$baseUrl?lastName=${Uri.encode(lastName)}&confirmationCode=$confirmCode"
    } ?: baseUrl
}

/**
 * Builds a Hawaiian Airlines check-in URL.
 *
 * @param confirmationCode The confirmation code for the trip (optional)
 * @param lastName The last name of the passenger (required)
 * @param isDebug Whether this is a debug environment
 * @return The appropriate Hawaiian check-in URL
 */
fun buildHawaiianCheckInUrl(
    confirmationCode: String? = null,
    lastName: String,
    isDebug: Boolean = false
): String {
    val isTestUrl = isTestUrl(isDebug)
    val baseUrl = if (isTestUrl) {
        "https://checkin.test.carrier.example/"
    } else {
        "https://checkin.carrier.example/"
    }

    return confirmationCode?.let { code ->
        "$baseUrl?name=${Uri.encode(lastName)}&code=$code"
    } ?: baseUrl
}

/**
 * Builds a Hawaiian Airlines manage trip URL.
 *
 * @param confirmationCode The confirmation code for the trip (optional)
 * @param lastName The last name of the passenger (required)
 * @param isDebug Whether this is a debug environment
 * @return The appropriate Hawaiian manage trip URL
 */
fun buildHawaiianManageTripUrl(
    confirmationCode: String? = null,
    lastName: String,
    isDebug: Boolean = false
): String {
    val isTestUrl = isTestUrl(isDebug)
    val baseUrl = if (isTestUrl) {
        "https://mytrips.test.carrier.example/itinerary"
    } else {
        "https://mytrips.carrier.example/itinerary"
    }

    // This produces the same URL as buildHawaiianSelectSeatsUrl for the same inputs.
    return confirmationCode?.let { confirmCode ->
        "$baseUrl?lastName=${Uri.encode(lastName)}&confirmationCode=$confirmCode"
    } ?: baseUrl
}

/**
 * Determines whether to use test URLs based on debug state and environment.
 *
 * @param isDebug Whether this is a debug build
 * @return true if test URLs should be used, false for production URLs
 */
fun isTestUrl(isDebug: Boolean): Boolean {
    val application = AlaskaApplication.getInstance()
    val environment = application.environment

    // Test URLs are used only when isDebug is true and environment is anything but 2.
    return isDebug && environment != 2
}
