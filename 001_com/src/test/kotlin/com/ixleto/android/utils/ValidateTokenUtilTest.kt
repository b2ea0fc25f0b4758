/*
 * Starts a local HTTP server whose /search path answers with a session cookie. The test calls
 * ValidateTokenUtil.validateJwt against it twice, once without storing cookies and once with, then
 * checks what the WebView cookie store holds for the server's address. Each call is awaited by
 * polling a success flag while idling the main looper.
 */
package com.ixleto.android.utils

import android.os.Looper
import android.webkit.CookieManager
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.net.InetAddress
import java.net.InetSocketAddress

/** The JWT sign-in of the web views: the site's session cookies land in the WebView cookie store. */
@RunWith(AndroidJUnit4::class)
class ValidateTokenUtilTest {

    @Test
    fun aTokenValidatedWithoutCookiesStoresThemWhenTheBookingCallAsks() {
        // Port 0 picks a free port on the loopback address, and backlog 0 uses the system default.
        val site = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        // A length of -1 sends the headers with no body.
        site.createContext("/search") { it.responseHeaders.add("Set-Cookie", "session=s1"); it.sendResponseHeaders(200, -1); it.close() }
        site.start()
        val baseUrl = "http://127.0.0.1:${site.address.port}"
        try {
            validate(baseUrl, storeCookies = false)
            validate(baseUrl, storeCookies = true)
        } finally {
            // Stopping in finally frees the port even when a validation fails.
            site.stop(0)
        }
        // The cookie is expected under the base URL after both calls.
        assertEquals("session=s1", CookieManager.getInstance().getCookie(baseUrl))
    }

    private fun validate(baseUrl: String, storeCookies: Boolean) {
        var succeeded = false
        ValidateTokenUtil.validateJwt("jwt-1", baseUrl, "search", object : ValidateTokenUtil.Callbacks {
            override fun onSuccess() { succeeded = true }
            override fun onFailure() {}
        }, false, storeCookies)
        // A ten-second deadline bounds the wait; if it runs out, assertTrue fails.
        val deadline = System.currentTimeMillis() + 10_000
        while (!succeeded && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            // Idles the main looper on each round so posted callbacks can run.
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(succeeded)
    }
}
