package com.ixleto.android.fragments.newhomescreen

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixleto.android.R
import com.ixleto.android.activities.specialservicerequest.SpecialServiceRequestActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** A member's flight card changes the reservation on the web, and its travelers ask for special services. */
@RunWith(AndroidJUnit4::class)
class TripsChangeJobsTest : TripsScreens() {

    /** Job 8 (change on the web) and job 9 (a traveler's special service requests, a web page that calls back the app). */
    @Test
    fun aFlightCardChangesTheReservationAndItsTravelersAskForServices() {
        val flights = flightCards()
        var travelers: Intent? = null
        flights.onActivity { a ->
            tap(a.findViewById(R.id.fragment_flight_change_reservation))
            val web = shadowOf(app).nextStartedActivity ?: shadowOf(a).nextStartedActivity
            assertEquals("/appredirect/changereservation", web.data?.path)
            assertEquals("ABCDEF", web.data?.getQueryParameter("confirmationcode"))
            a.findViewById<View>(R.id.fragment_flight_travelers).performClick()
            travelers = shadowOf(app).nextStartedActivity ?: shadowOf(a).nextStartedActivity
        }
        ActivityScenario.launch<Activity>(travelers!!).use { s ->
            idle()
            var ssr: Intent? = null
            s.onActivity { a ->
                a.findViewById<View>(R.id.item_traveler_card_edit_or_add_accessible_services).performClick()
                ssr = shadowOf(a).nextStartedActivity
            }
            ActivityScenario.launchActivityForResult<SpecialServiceRequestActivity>(ssr!!).use { r ->
                r.onActivity { a ->
                    val web = shadowOf(a.findViewById<WebView>(R.id.webview))
                    assertEquals("/appredirect/ssrs", Uri.parse(web.lastLoadedUrl).path)
                    (web.getJavascriptInterface("SpecialServiceRequest") as SpecialServiceRequestActivity.SpecialServiceRequestJSInterface).save() // the page's window.saveSsrs()
                    assertTrue(a.isFinishing)
                }
                assertEquals(Activity.RESULT_OK, r.result.resultCode)
            }
        }
        flights.close()
    }
}
