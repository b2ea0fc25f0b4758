package com.ixleto.android.utils.listener.airship

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixleto.android.SeatBagFoodTestCalls.waitUntil
import com.ixleto.android.activities.FlightsActivity
import com.ixleto.android.core.AlaskaApplication
import com.ixleto.android.core.data.sqlite.AlaskaDbHelper
import com.ixleto.android.managers.DataManager
import com.ixleto.android.managers.VolleyServiceManager
import com.ixleto.android.models.Reservation
import com.urbanairship.UAirship
import com.urbanairship.push.NotificationInfo
import com.urbanairship.push.PushMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import standin.server.StandInServer

/**
 * Pushes from Airship: a received push refreshes the cached reservation (and, for a boarding pass update, the check-in
 * and boarding pass data); an opened push shows the screen of the flight it is about.
 */
@RunWith(AndroidJUnit4::class)
class PushTest {

    private val app = ApplicationProvider.getApplicationContext<AlaskaApplication>()
    private val reservations get() = DataManager.getInstance().reservationsDataManager

    /** The cache helper is process-wide; each test starts from an empty cache of its own. */
    @Before
    fun emptyCache() {
        AlaskaDbHelper.setUp(app)
    }

    @Test
    fun aReceivedBoardingPassUpdateRefreshesTheReservationAndTheCheckInData() {
        val reservation = cachedReservation("ABCDEF", "Traveler")
        // The cached copy goes stale: the server still has seat 12A.
        reservation.passengerFlights.first().seatNumber = "30F"
        reservations.addOrUpdateReservationToCache(app, "ABCDEF", System.currentTimeMillis() + 86_400_000L, reservation, false, false)
        assertFalse(app.prefs.getBoolean("should_update_boarding_pass", false))

        UAirship.shared().pushManager.deliverPush(PushMessage(Bundle().apply {
            putString("event", "BoardingPassUpdate")
            putString("recordLocator", "ABCDEF")
        }))

        waitUntil { reservations.getReservation(app, "ABCDEF")?.passengerFlights?.first()?.seatNumber == "12A" }
        assertTrue(app.prefs.getBoolean("should_update_boarding_pass", false))
    }

    @Test
    fun anOpenedPushShowsTheTripOfItsFlight() {
        val reservation = cachedReservation("ABCDEF", "Traveler")
        val returnFlightTag = reservation.trips[1].flights.first().pushTags.first()
        val push = Bundle().apply {
            putString("push_tag", returnFlightTag)
            putString(PushMessage.EXTRA_ALERT, "Check-in is open for your flight to Seattle")
        }

        UAirship.shared().pushManager.openNotification(NotificationInfo(PushMessage(push), 3, null))

        var shown: Intent? = null
        waitUntil {
            shown = generateSequence { shadowOf(app).nextStartedActivity }
                .firstOrNull { it.component?.className == FlightsActivity::class.java.name }
            shown != null
        }
        assertEquals("ABCDEF", shown!!.getStringExtra("CONFIRMATION_CODE"))
        assertEquals(1, shown!!.getIntExtra("INDEX", -1))
    }

    /** Looks the reservation up the way the trips screen does, which keeps it in the cache. */
    private fun cachedReservation(code: String, lastName: String): Reservation {
        shadowOf(Looper.getMainLooper()).idle()
        VolleyServiceManager.getInstance(app).getReservation(code, lastName, false, {}, { error -> throw error })
        waitUntil { reservations.getReservation(app, code) != null }
        return reservations.getReservation(app, code)
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StandInServer.start()
        }
    }
}
