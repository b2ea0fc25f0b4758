package com.ixleto.android.utils

import android.content.Context
import android.webkit.CookieManager
import com.ixleto.android.core.network.VolleySingleton
import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser

/**
 * Signs the web views in with the user's JWT: the token is sent to the web site's target page
 * (booking search, perks hub), and the session cookies that the site answers with are stored in
 * the WebView cookie store for that site, so the page then loads signed in.
 */
object ValidateTokenUtil {

    interface Callbacks {
        fun onSuccess()
        fun onFailure()
    }

    private var appContext: Context? = null

    /**
     * The token last validated, or null when none is (at start, and after sign-out through
     * [resetCookie]); [cookiesStored] says whether its cookies are in the cookie store.
     */
    private var validatedToken: String? = null
    private var cookiesStored = false

    /**
     * Called in the Application's onCreate; the requests use this context's Volley queue.
     */
    fun initialize(context: Context) {
        appContext = context.applicationContext
    }

    /**
     * Forgets the validated token after the cookies were cleared, so the next call validates
     * again.
     */
    fun resetCookie() {
        validatedToken = null
    }

    /**
     * Booking form: the web site is the production site when [isProduction], the test site
     * otherwise ([Constants.ApiEndpoints]). [isBookingFlowOnASCom] says the booking pages are on
     * that site, so its cookies are stored. [isSslBypassEnabled] is not used: this build always
     * checks certificates.
     */
    fun validateJwt(
        token: String,
        target: String,
        callbacks: Callbacks,
        forceValidation: Boolean,
        isBookingFlowOnASCom: Boolean,
        @Suppress("UNUSED_PARAMETER") isSslBypassEnabled: Boolean,
        isProduction: Boolean,
    ) {
        val baseUrl = if (isProduction) {
            Constants.ApiEndpoints.VALIDATE_JWT_PROD
        } else {
            Constants.ApiEndpoints.VALIDATE_JWT_TEST
        }
        validateJwt(token, baseUrl, target, callbacks, forceValidation, isBookingFlowOnASCom)
    }

    /**
     * Sends [token] as a bearer token to [baseUrl]/[target]. A 2xx answer counts as valid: its
     * Set-Cookie values are stored for [baseUrl] when [storeCookies], and [callbacks] gets
     * onSuccess; any failure gets onFailure. Without [forceValidation], a token that was already
     * validated (with its cookies stored, when [storeCookies]) is not sent again and onSuccess
     * follows at once.
     */
    fun validateJwt(
        token: String,
        baseUrl: String,
        target: String,
        callbacks: Callbacks,
        forceValidation: Boolean,
        storeCookies: Boolean,
    ) {
        if (!forceValidation && token == validatedToken && (cookiesStored || !storeCookies)) {
            callbacks.onSuccess()
            return
        }
        val context = appContext
        if (context == null) {
            callbacks.onFailure()
            return
        }
        val url = "${baseUrl.trimEnd('/')}/${target.trimStart('/')}"
        val request = object : Request<List<String>>(
            Method.GET,
            url,
            Response.ErrorListener { callbacks.onFailure() },
        ) {
            override fun getHeaders(): MutableMap<String, String> =
                hashMapOf("Authorization" to "Bearer $token")

            override fun parseNetworkResponse(response: NetworkResponse): Response<List<String>> {
                val cookies = response.allHeaders.orEmpty()
                    .filter { it.name.equals("Set-Cookie", ignoreCase = true) }
                    .map { it.value }
                return Response.success(cookies, HttpHeaderParser.parseCacheHeaders(response))
            }

            override fun deliverResponse(cookies: List<String>) {
                if (storeCookies) {
                    val cookieManager = CookieManager.getInstance()
                    cookies.forEach { cookieManager.setCookie(baseUrl, it) }
                    cookieManager.flush()
                }
                validatedToken = token
                cookiesStored = storeCookies
                callbacks.onSuccess()
            }
        }
        request.setShouldCache(false)
        VolleySingleton.getInstance(context).requestQueue.add(request)
    }
}
