/*
 * Checks that MerchandiseCard's JavaScript interface loads the front web view's default asset URL
 * on the main thread when it receives error-page HTML from another thread. The test replaces the
 * front WebView with a subclass whose loadUrl only records the URL and the calling thread.
 */
package com.solbetix.android.card

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.webkit.WebView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.solbetix.android.carddata.MerchandiseCardData
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import kotlin.concurrent.thread

@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class MerchandiseCardTest {

    @Test
    fun aTitledPageLoadsTheDefaultOnTheMainThread() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val card = MerchandiseCard(activity)
        card.cardData = MerchandiseCardData(null, "m1", JSONObject(), "https://front.example/", "https://back.example/",
            "file:///android_asset/merchandise_front_content.html", "file:///android_asset/merchandise_back_content.html")
        val loads = mutableListOf<Pair<String, Thread>>()
        card.webviewFront = object : WebView(activity) {
            override fun loadUrl(url: String) { loads += url to Thread.currentThread() }
        }

        // Run on a separate thread and joined, the way WebView JavaScript interface calls arrive
        // off the main thread. Idling the looper afterwards runs any load the call posted.
        thread { card.MerchandiseJSInterface().processHTML("<html><title>Error</title></html>", "https://front.example/") }.join()
        shadowOf(Looper.getMainLooper()).idle()

        // Exactly one load, recorded on the main looper's thread, rules out a direct call from the
        // worker thread.
        assertEquals(listOf("file:///android_asset/merchandise_front_content.html" to Looper.getMainLooper().thread), loads)
    }
}
