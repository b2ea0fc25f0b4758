/*
 * Drives a member's and a guest's flight card through web and dialog flows under Robolectric,
 * using the flight card and trips helpers of TripsScreens. Each test captures the intent a tapped
 * row starts, launches it as its own ActivityScenario, and asserts on that screen's views, shadow
 * WebView or result. The flight card scenario stays open while the nested screens run and is
 * closed only at each test's end. The private text helper reads a view's text on the main thread
 * so that waitUntil can poll it.
 */
package com.ixleto.android.fragments.newhomescreen

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixleto.android.R
import com.ixleto.android.activities.specialservicerequest.SpecialServiceRequestActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A member's flight card changes the reservation on the web, and its travelers ask for special services. */
@RunWith(AndroidJUnit4::class)
class TripsChangeJobsTest : TripsScreens() {

    /** A change on the web, and a traveler's special service requests (a web page that calls back the app). */
    @Test
    fun aFlightCardChangesTheReservationAndItsTravelersAskForServices() {
        // The member's trip is expected to be the reservation ABCDEF, as the confirmation code
        // asserted below shows.
        val flights = flightCards()
        var travelers: Intent? = null
        // onActivity cannot return a value, so the travelers intent is handed out through the
        // outer var.
        flights.onActivity { a ->
            tap(a.findViewById(R.id.fragment_flight_change_reservation))
            // Both the application's and the activity's shadow are asked for the started intent,
            // so the check holds whichever context the row starts from; if neither recorded a
            // start, the next line fails.
            val web = shadowOf(app).nextStartedActivity ?: shadowOf(a).nextStartedActivity
            assertEquals("/appredirect/changereservation", web.data?.path)
            assertEquals("ABCDEF", web.data?.getQueryParameter("confirmationcode"))
            // The travelers intent must be taken right after this click, before any other start
            // replaces it as the next started activity.
            a.findViewById<View>(R.id.fragment_flight_travelers).performClick()
            travelers = shadowOf(app).nextStartedActivity ?: shadowOf(a).nextStartedActivity
        }
        // Travelers is launched as a plain Activity, since only its views and the intent it starts
        // are used; idle lets it bind its cards before the click.
        ActivityScenario.launch<Activity>(travelers!!).use { s ->
            idle()
            var ssr: Intent? = null
            s.onActivity { a ->
                a.findViewById<View>(R.id.item_traveler_card_edit_or_add_accessible_services).performClick()
                // The special services intent is recorded on this activity's shadow, not the
                // application's.
                ssr = shadowOf(a).nextStartedActivity
            }
            // launchActivityForResult is needed so that r.result can be read once the activity
            // finishes.
            ActivityScenario.launchActivityForResult<SpecialServiceRequestActivity>(ssr!!).use { r ->
                r.onActivity { a ->
                    val web = shadowOf(a.findViewById<WebView>(R.id.webview))
                    // Only the path is compared, so the query string the screen adds does not
                    // matter.
                    assertEquals("/appredirect/ssrs", Uri.parse(web.lastLoadedUrl).path)
                    (web.getJavascriptInterface("SpecialServiceRequest") as SpecialServiceRequestActivity.SpecialServiceRequestJSInterface).save() // the page's window.saveSsrs()
                    // Calling save on the bridge is enough to finish the screen; no page script
                    // runs in the test.
                    assertTrue(a.isFinishing)
                }
                // r.result is the result set before finishing, so it must be RESULT_OK for the
                // save to count.
                assertEquals(Activity.RESULT_OK, r.result.resultCode)
            }
        }
        flights.close()
    }

    /** A guest's traveler adds a loyalty number and Known Traveler / redress numbers; the traveler card shows them. */
    @Test
    fun aTravelerAddsALoyaltyNumberAndKnownTravelerNumbers() {
        // The reservation is added on a fresh trips tab, and its flight cards can only be opened
        // once its code shows in the list.
        tripsTab(null)
        addReservation("Guest", "LMNOPQ")
        waitUntil { "LMNOPQ" in codes() }
        val flights = openFlightCards("LMNOPQ")
        var travelers: Intent? = null
        flights.onActivity { a ->
            a.findViewById<View>(R.id.fragment_flight_travelers).performClick()
            travelers = shadowOf(app).nextStartedActivity ?: shadowOf(a).nextStartedActivity
        }
        ActivityScenario.launch<Activity>(travelers!!).use { s ->
            idle()
            s.onActivity { it.findViewById<View>(R.id.item_traveler_card_view_or_add_mileage_program).performClick() }
            // getLatestDialog is the mileage dialog just opened by the click above, so the click
            // must come first.
            ShadowDialog.getLatestDialog().apply {
                findViewById<EditText>(R.id.mileage_plan_number).setText("123456789")
                findViewById<View>(R.id.add_mileage_number).performClick()
            }
            // Only the number's last four digits have to end the card's text, so the check also
            // passes if the card shows the number partly hidden.
            waitUntil { text(s, R.id.item_traveler_card_mileage_program).endsWith("6789") }
            s.onActivity { it.findViewById<View>(R.id.item_traveler_card_edit_or_add_tsa_number).performClick() }
            // This is now the Known Traveler / redress dialog, the latest one shown after the
            // click above.
            ShadowDialog.getLatestDialog().apply {
                findViewById<EditText>(R.id.fragment_addktnredress_ktn).setText("KT1234567")
                findViewById<EditText>(R.id.fragment_addktnredress_redress).setText("7654321")
                findViewById<View>(R.id.fragment_addktnredress_update).performClick()
            }
            // Both numbers must show on their own card rows before the screen closes.
            waitUntil { "KT1234567" in text(s, R.id.item_traveler_card_ktn_number) && "7654321" in text(s, R.id.item_traveler_card_redress_number) }
        }
        flights.close()
    }

    /**
     * Reads a view's text on the main thread; a missing view or null text gives "", so waitUntil
     * keeps polling instead of throwing.
     */
    private fun text(screen: ActivityScenario<Activity>, id: Int): String {
        var text = ""
        screen.onActivity { text = it.findViewById<TextView>(id)?.text?.toString().orEmpty() }
        return text
    }
}
