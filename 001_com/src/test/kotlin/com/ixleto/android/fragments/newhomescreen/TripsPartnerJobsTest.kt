package com.ixleto.android.fragments.newhomescreen

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixleto.android.R
import com.ixleto.android.activities.TravelersActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** A reservation on a flight the partner airline operates refers its traveler to the partner's site. */
@RunWith(AndroidJUnit4::class)
class TripsPartnerJobsTest : TripsScreens() {

    /** HAWNUI's HA21 leaves in ten days; its card's "Manage trip" opens the trip on the partner's site. */
    @Test
    fun aPartnerOperatedFlightCardLinksToThePartnersTrip() {
        tripsTab(null)
        addReservation("Aloha", "HAWNUI")
        waitUntil { "HAWNUI" in codes() }
        val flights = openFlightCards("HAWNUI")
        val manage = app.getString(R.string.manage_trip)
        waitUntil { composeWith(flights, R.id.fragment_flight_action_button_compose_view, manage) != null }
        var link: Intent? = null
        flights.onActivity { a ->
            tap(composeWith(flights, R.id.fragment_flight_action_button_compose_view, manage)!!)
            link = shadowOf(app).nextStartedActivity ?: shadowOf(a).nextStartedActivity
        }
        assertEquals(Intent.ACTION_VIEW, link?.action)
        assertEquals(Uri.parse("https://mytrips.carrier.example/itinerary?lastName=Aloha&confirmationCode=HAWNUI"), link?.data)
        flights.close()
    }

    /** LAPHA1, a code with a digit, comes by the partner path: Travelers shows Mele's card and, scrolled, names Pua on her lap. */
    @Test
    fun aLapInfantOnAPartnerCodeIsNamedOnTravelers() {
        val flights = guestCards("Kai", "LAPHA1")
        flights.onActivity { it.findViewById<View>(R.id.fragment_flight_travelers).performClick() }
        ActivityScenario.launch<TravelersActivity>(next(TravelersActivity::class.java.name)).use { t ->
            fun shown(v: View) = views(v).filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }.toList()
            var texts = listOf<String>()
            waitUntil { t.onActivity { texts = shown(it.findViewById(R.id.activity_travelers_recyclerview)) }; "Mele Kai" in texts }
            t.onActivity { it.findViewById<RecyclerView>(R.id.activity_travelers_recyclerview).run { scrollToPosition(adapter!!.itemCount - 1) } }
            waitUntil { t.onActivity { texts = shown(it.findViewById(R.id.activity_travelers_recyclerview)) }; texts.any { "Pua" in it } }
        }
        flights.close()
    }
}
