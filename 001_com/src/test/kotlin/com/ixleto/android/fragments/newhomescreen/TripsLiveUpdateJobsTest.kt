package com.ixleto.android.fragments.newhomescreen

import android.app.NotificationManager
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.urbanairship.liveupdate.LiveUpdateManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/**
 * The live flight notification that the app keeps for a trip leaving within three hours. Its worker runs on after
 * the test, so it has a class (and a JVM) of its own.
 */
@RunWith(AndroidJUnit4::class)
class TripsLiveUpdateJobsTest : TripsScreens() {

    /** LIVEUP's AS1252 (one traveler, LAX-SFO) leaves in two hours: once the trip is added, the app's worker starts its live update. */
    @Test
    fun anAddedTripLeavingSoonGetsItsLiveFlightNotification() {
        tripsTab(null)
        addReservation("Soon", "LIVEUP")
        waitUntil { "LIVEUP" in codes() }
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        waitUntil { runBlocking { LiveUpdateManager.shared().getAllActiveUpdates() }.isNotEmpty() }
        val name = runBlocking { LiveUpdateManager.shared().getAllActiveUpdates() }.single().name
        assertTrue(name, name.contains("-LIVEUP-AS1252-LAXSFO-"))
        waitUntil { notifications.getNotification(name, 1010) != null }
    }
}
