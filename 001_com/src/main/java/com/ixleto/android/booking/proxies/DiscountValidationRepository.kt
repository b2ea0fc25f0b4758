/*
 * Validates a discount code against the booking backend and reduces every handled outcome to a
 * DiscountValidationState. validateDiscountCode checks connectivity, builds the endpoint URL and
 * JSON body, then hands off to executeDiscountValidationRequest, which posts through Volley and
 * returns a Result. A successful body goes to parseDiscountValidationResponse, and a failure goes
 * to mapDiscountValidationErrorMessage, which looks for a server-supplied message in the error
 * response. Localized strings are resolved first so that each error branch carries ready
 * user-facing text.
 */
package com.ixleto.android.booking.proxies

import android.content.Context

import com.ixleto.android.R
import com.ixleto.android.booking.models.DiscountValidationError
import com.ixleto.android.booking.models.DiscountValidationPayload
import com.ixleto.android.booking.models.DiscountValidationResponse
import com.ixleto.android.booking.models.DiscountValidationState
import com.ixleto.android.booking.utilities.getBookingUrl
import com.ixleto.android.booking.utilities.isInternetAvailable
import com.ixleto.android.core.network.VolleySingleton
import com.ixleto.android.core.reactive.WrapperUtils
import com.ixleto.android.managers.VolleyServiceManager
import com.ixleto.android.models.network.NetworkQueue
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest

import kotlin.text.Charsets

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONObject

internal suspend fun validateDiscountCode(
    context: Context,
    payload: DiscountValidationPayload,
    userAgent: String,
    dispatchers: CoroutineDispatcher = Dispatchers.IO,
): DiscountValidationState {
    // The work runs on the supplied dispatcher, IO by default, and all three messages are read
    // before any network check so that both fold branches can use them.
    return withContext(dispatchers) {
        val offlineMessage = context.getString(R.string.book_trip_native_offline_error)
        val emptyResponseMessage = context.getString(R.string.book_trip_native_empty_response)
        val genericErrorMessage = context.getString(R.string.book_trip_native_discount_validation_generic_error)

        // When offline, no request is built or sent and the offline message is returned directly.
        if (!isInternetAvailable(context)) {
            return@withContext DiscountValidationState.Error(message = offlineMessage)
        }

        val baseEndpoint = getBookingUrl(context)
        // Joins the path with exactly one slash: a base of "base/" and a base of "base" both
        // produce "base/api/discounts".
        val url =
            if (baseEndpoint.endsWith("/")) {
                "${baseEndpoint}api/discounts"
            } else {
                "$baseEndpoint/api/discounts"
            }

        val requestBody =
            JSONObject()
                .put("discountCode", payload.discountCode)
                .put("from", payload.from)
                .put("to", payload.to)
                .put("date", payload.date.toString())
                .put("paxCount", payload.paxCount)
                .put("itineraryType", payload.itineraryType)
                .apply {
                    // returnDate is added only when it is non-null, so a payload without it omits
                    // the key entirely instead of sending a JSON null.
                    payload.returnDate?.let { put("returnDate", it.toString()) }
                }
                .toString()

        // Only the application context is passed on to the singletons and the service manager used
        // for the request.
        executeDiscountValidationRequest(
            context = context.applicationContext,
            url = url,
            userAgent = userAgent,
            requestBody = requestBody,
        )
            .fold(
                onSuccess = { responseBody ->
                    parseDiscountValidationResponse(
                        responseBody = responseBody,
                        emptyResponseMessage = emptyResponseMessage,
                        defaultMessage = genericErrorMessage,
                    )
                },
                onFailure = { throwable ->
                    DiscountValidationState.Error(
                        message =
                            mapDiscountValidationErrorMessage(
                                error = throwable,
                                defaultMessage = genericErrorMessage,
                            ),
                    )
                },
            )
    }
}

private suspend fun executeDiscountValidationRequest(
    context: Context,
    url: String,
    userAgent: String,
    requestBody: String,
): Result<String> {
    val volleySingleton = VolleySingleton.getInstance(context)
    val networkQueue = NetworkQueue(volleySingleton)
    val volleyServiceManager = VolleyServiceManager.getInstance(context)

    // The request is built with the listener pair that wrapVolley supplies and is then added to
    // the shared network queue.
    return WrapperUtils.wrapVolley<String>(Dispatchers.IO) { listener, errorListener ->
        object : StringRequest(
            Request.Method.POST,
            url,
            listener,
            errorListener,
        ) {
            override fun getHeaders(): MutableMap<String, String> {
                // The API-management headers are copied into a new map before User-Agent and
                // Content-Type are set, so these two values replace any same-named entries from
                // the manager.
                val headers = HashMap(volleyServiceManager.getApimHeaders())
                headers["User-Agent"] = userAgent
                headers["Content-Type"] = "application/json"
                return headers
            }

            override fun getBodyContentType(): String = "application/json"

            override fun getBody(): ByteArray = requestBody.toByteArray(Charsets.UTF_8)
        }.apply {
            // Caching is off, and the policy gives a 60-second timeout, zero retries and a backoff
            // multiplier of 1, so the POST is sent once and a slow reply fails after a minute.
            setShouldCache(false)
            setRetryPolicy(
                DefaultRetryPolicy(
                    60_000,
                    0,
                    1f,
                ),
            )
        }.let(networkQueue::addToRequestQueue)
    }
}

internal fun parseDiscountValidationResponse(
    responseBody: String,
    emptyResponseMessage: String,
    defaultMessage: String,
): DiscountValidationState =
    runCatching {
        // A blank body yields the empty-response error, and this return leaves the whole function
        // without passing through getOrElse.
        if (responseBody.isBlank()) return DiscountValidationState.Error(message = emptyResponseMessage)
        val payload = JSONObject(responseBody)
        // A missing validationErrors array becomes an empty list, and entries that are not objects
        // are skipped by the continue below.
        val validationErrorsJson = payload.optJSONArray("validationErrors") ?: JSONArray()
        val validationErrors =
            buildList {
                for (index in 0 until validationErrorsJson.length()) {
                    val errorJson = validationErrorsJson.optJSONObject(index) ?: continue
                    add(
                        DiscountValidationError(
                            code = errorJson.optNullableString("Code"),
                            message = errorJson.optNullableString("Message"),
                            userMessage = errorJson.optNullableString("UserMessage"),
                        ),
                    )
                }
            }
        DiscountValidationState.Loaded(
            DiscountValidationResponse(
                status = payload.optInt("status", -1).takeIf { it >= 0 },
                message = payload.optNullableString("message"),
                validationErrors = validationErrors,
            ),
        )
    }.getOrElse {
        DiscountValidationState.Error(message = defaultMessage)
    }

internal fun mapDiscountValidationErrorMessage(
    error: Throwable?,
    defaultMessage: String,
): String {
    // A server message is only possible for a VolleyError that carries response data; any other
    // throwable, or a null error, falls through to the default message.
    val volleyError = error as? VolleyError
    val responseBody =
        volleyError
            ?.networkResponse
            ?.data
            ?.toString(Charsets.UTF_8)
            .orEmpty()

    if (responseBody.isBlank()) return defaultMessage

    return runCatching {
        // Falls back to the default when the body is not JSON, lacks "message", or that message is
        // blank.
        JSONObject(responseBody).optNullableString("message").orEmpty().ifBlank { defaultMessage }
    }.getOrElse {
        defaultMessage
    }
}

/**
 * Returns null for a missing key, a JSON null or an empty string; a non-string value comes back in
 * optString's string form, so 5 becomes "5".
 */
internal fun JSONObject.optNullableString(key: String): String? =
    if (has(key) && !isNull(key)) {
        optString(key).takeIf { it.isNotEmpty() }
    } else {
        null
    }
