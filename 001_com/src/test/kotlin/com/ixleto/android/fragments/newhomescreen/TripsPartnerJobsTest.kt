package com.ixleto.android.fragments.newhomescreen

import android.content.Intent
import android.net.Uri
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixleto.android.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** A reservation on a flight the partner airline operates refers its traveler to the partner's site. */
@RunWith(AndroidJUnit4::class)
class TripsPartnerJobsTest : TripsScreens() {

    /** Job 12: HAWNUI's HA21 leaves in ten days; its card's "Manage trip" opens the trip on the partner's site. */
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
}
