package com.ixleto.android.fragments

import android.app.Activity
import android.app.Application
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
        // As the Book tab's web page builds it: no progress dialog.
        val client = CustomWebViewClient(activity, false)

        client.onPageFinished(WebView(activity), "https://www.airline.example/search/results")

        assertEquals(listOf("https://www.airline.example/search/results"), client.history.toList())

        // A load error marks the data lost, as the Book tab's onReceivedError does; online, the next
        // finished page is recorded again.
        client.hasLostData = true
        client.onPageFinished(WebView(activity), "https://www.airline.example/search/flights")

        assertEquals("https://www.airline.example/search/flights", client.history.peek())
    }
}
