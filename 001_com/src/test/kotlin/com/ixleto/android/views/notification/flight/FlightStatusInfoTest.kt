/*
 * Tests FlightStatusInfo's rules on one three-hour flight: how interceptUnsupportedStatus maps
 * feed statuses, how validatedLiveUpdateName is built, and the time-based progress, remaining-time
 * and one-hour-after-arrival checks. Times are passed as epoch millis parsed in GMT, so results do
 * not depend on the device's zone. The plain Application in Config keeps the app's own startup out
 * of these tests.
 */
package com.ixleto.android.views.notification.flight

import android.app.Application
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * The rules of a live flight update's content: feed statuses the notification does not know, the live update's name,
 * and the in-flight progress and end an hour after arrival.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class FlightStatusInfoTest {

    @Test
    fun feedStatusesTheNotificationDoesNotKnowAreMappedOntoItsStates() {
        // Departing is shown as Boarding and its original name is kept in interceptedStatus.
        // InFlight becomes Inflight with nothing kept, and Diverted is not supported by live
        // updates.
        val departing = flight("Departing").apply { interceptUnsupportedStatus() }
        assertEquals("Boarding", departing.status)
        assertEquals("Departing", departing.interceptedStatus)

        val inFlight = flight("InFlight").apply { interceptUnsupportedStatus() }
        assertEquals("Inflight", inFlight.status)
        assertNull(inFlight.interceptedStatus)

        assertEquals("Completed", flight("Arrived").apply { interceptUnsupportedStatus() }.status)
        assertEquals("Delayed", flight("Delayed").apply { interceptUnsupportedStatus() }.status)
        assertFalse(flight("Diverted").isLiveUpdatesStateSupported)
    }

    @Test
    fun theLiveUpdateNameComesFromTheStatusReservationFlightRouteAndDay() {
        // The name joins a phase, the confirmation code, airline and flight number, both airports,
        // the departure day and a fixed suffix. Delayed gives PREBOARDING and Completed gives
        // ARRIVAL, and a liveUpdateName that is given is used as it stands.
        assertEquals("PREBOARDING-LMNOPQ-AS521-LAXPDX-20261215-LIVEACTIVITY", flight("Delayed").validatedLiveUpdateName)
        assertEquals("ARRIVAL-LMNOPQ-AS521-LAXPDX-20261215-LIVEACTIVITY", flight("Completed").validatedLiveUpdateName)
        assertEquals("given", flight("Delayed").copy(liveUpdateName = "given").validatedLiveUpdateName)
    }

    @Test
    fun progressFollowsTheClockAndTheUpdateEndsAnHourAfterArrival() {
        val info = flight("Inflight")
        // One hour into the three-hour flight gives 33 percent. After arrival the progress stays
        // at 100, and two hours remain at the one-hour mark.
        assertEquals(33, info.getInFlightProgress(at("2026-12-15 11:00Z")))
        assertEquals(100, info.getInFlightProgress(at("2026-12-15 13:30Z")))
        assertEquals("2 hr", info.getInFlightRemainingTimeDisplay(at("2026-12-15 11:00Z")))
        // Arrival is 13:00Z, so 13:59Z is one minute short of the hour and 14:00Z counts as past
        // it.
        assertFalse(info.is60MinutesPastArrival(at("2026-12-15 13:59Z")))
        assertTrue(info.is60MinutesPastArrival(at("2026-12-15 14:00Z")))
    }

    /** AS521 LAX-PDX on 15 Dec 2026, 10:00Z to 13:00Z. */
    private fun flight(status: String) = FlightStatusInfo(
        status = status,
        confirmationCode = "LMNOPQ",
        operatingAirlineCode = "AS",
        operatingFlightNumber = "521",
        departureAirportCode = "LAX",
        arrivalAirportCode = "PDX",
        arrivalAirportLocation = "Portland, OR",
        estimatedDepartureGmtDateTime = "2026-12-15 10:00Z",
        estimatedDepartureLocalDateTime = "Tue, Dec 15, 2026 2:00 AM",
        estimatedArrivalGmtDateTime = "2026-12-15 13:00Z",
        estimatedArrivalLocalDateTime = "Tue, Dec 15, 2026 5:00 AM",
        passengerNameRefNumber = "1.1",
    )

    /**
     * Fixes the parser's zone to GMT so the fixture strings map to the same millis on any machine.
     */
    private fun at(gmt: String): Long = SimpleDateFormat("yyyy-MM-dd HH:mm'Z'", Locale.US)
        .apply { timeZone = TimeZone.getTimeZone("GMT") }.parse(gmt)!!.time

    @Test
    fun progressIsZeroBeforeTheFlightLeaves() {
        // An hour before departure, progress is 0.
        assertEquals(0, flight("Delayed").getInFlightProgress(at("2026-12-15 09:00Z")))
    }
}
