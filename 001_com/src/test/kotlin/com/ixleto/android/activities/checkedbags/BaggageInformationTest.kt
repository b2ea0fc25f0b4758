package com.ixleto.android.activities.checkedbags

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The baggage information screen from the "More" menu and the support page it opens.
 */
@RunWith(AndroidJUnit4::class)
class BaggageInformationTest {

    @Test
    fun theSupportPageOpensTheGivenBaggagePage() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), BaggageSupportOption::class.java)
            .putExtra("BAGGAGE_SUPPORT_URL", "https://www.airline.example/content/travel-info/baggage/overview")
            .putExtra("BAGGAGE_SUPPORT_PAGE_TITLE", "Baggage information")
        val activity = Robolectric.buildActivity(BaggageSupportOption::class.java, intent).setup().get()
        assertFalse(activity.isFinishing)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("https://www.airline.example/content/travel-info/baggage/overview",
            shadowOf(webView(activity.window.decorView)).lastLoadedUrl)
    }

    private fun webView(v: View): WebView? = v as? WebView
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { webView(g.getChildAt(it)) } }

    @Test
    fun theSupportPageClosesWithoutAnAddress() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), BaggageSupportOption::class.java)
        val activity = Robolectric.buildActivity(BaggageSupportOption::class.java, intent).setup().get()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theBaggageScreenStarts() {
        val activity = Robolectric.buildActivity(BaggageActivity::class.java).setup().get()
        assertFalse(activity.isFinishing)
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }
}
