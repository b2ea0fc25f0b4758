/*
 * Exercises the app's WebView client and chrome client directly, without loading any page. One
 * test feeds onPageFinished a URL and reads the client's history. The other asks for geolocation
 * from two origins and records what each callback grants.
 */
package com.solbetix.android.webview

import android.app.Activity
import android.app.Application
import android.webkit.GeolocationPermissions
import android.webkit.WebView
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class CustomWebViewClientTest {

    @Test
    fun aPageFinishedWithoutTheDialogIsRecorded() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Built with false as the second argument; with that value, a finished page is expected to
        // be added to history.
        val client = CustomWebViewClient(activity, false)

        client.onPageFinished(WebView(activity), "https://m.airline.example/shopping")

        assertEquals(listOf("https://m.airline.example/shopping"), client.history.toList())
    }

    @Test
    fun anOutsidePageGetsNoLocation() {
        val client = CustomWebChromeClient(Robolectric.buildActivity(Activity::class.java).setup().get())
        val grants = mutableMapOf<String, Boolean>()
        // The callback stores each origin's allow flag, so both answers are compared in one map.
        val callback = GeolocationPermissions.Callback { origin, allow, _ -> grants[origin] = allow }

        client.onGeolocationPermissionsShowPrompt("https://m.airline.example/", callback)
        client.onGeolocationPermissionsShowPrompt("https://maps.outside.example/", callback)

        assertEquals(mapOf("https://m.airline.example/" to true, "https://maps.outside.example/" to false), grants)
    }
}
