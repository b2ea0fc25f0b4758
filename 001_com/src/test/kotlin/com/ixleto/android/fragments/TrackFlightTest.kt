package com.ixleto.android.fragments

import android.app.Dialog
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixleto.android.R
import com.ixleto.android.SeatBagFoodTestCalls.waitUntil
import com.ixleto.android.activities.TrackingFlightCardActivity
import com.ixleto.android.activities.newhomescreen.NewFlightSchedulesActivity
import com.ixleto.android.core.AlaskaApplication
import com.ixleto.android.core.bus.BusProvider
import com.ixleto.android.core.bus.events.Event
import com.ixleto.android.core.bus.events.EventType
import com.ixleto.android.core.data.sqlite.AlaskaDbHelper
import com.ixleto.android.core.network.VolleySingleton
import com.ixleto.android.managers.DataManager
import com.ixleto.android.models.FlightSegment
import com.ixleto.android.models.Reservation
import com.android.volley.RequestQueue
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson
import com.urbanairship.UAirship
import com.urbanairship.push.NotificationInfo
import com.urbanairship.push.PushMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.server.StandInServer
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.TimeZone

/**
 * Flight status by flight number and day (the "Flight status" screen), tracking the flight shown, and the card of a
 * tracked flight opened from its push. The stand-in's AS1234 leaves Seattle about five hours after the server starts,
 * so the device clock is put in Seattle's zone and the day picked is the flight's day.
 */
@RunWith(AndroidJUnit4::class)
class TrackFlightTest {

    private val app = ApplicationProvider.getApplicationContext<AlaskaApplication>()
    private val deviceZone = TimeZone.getDefault()

    @Before
    fun seattleClockAndEmptyCache() {
        TimeZone.setDefault(TimeZone.getTimeZone(SEATTLE))
        AlaskaDbHelper.setUp(app)
    }

    @After
    fun deviceClock() {
        TimeZone.setDefault(deviceZone)
    }

    @Test
    fun aFlightNumberAndDayShowTheFlightAndTrackingItKeepsIt() {
        val scenario = searchFlight("1234")
        waitUntil { top(scenario) is FlightInfoFragment }
        scenario.onActivity { activity ->
            val number = activity.findViewById<TextView>(R.id.item_flight_info_details_textview_flight_number)
            assertTrue(number.text.toString(), number.text.contains("1234"))
            val track = activity.findViewById<View>(R.id.fragment_flight_info_button_track_flight)
            assertTrue(track.isShown && track.height > 0)
            // It reads departure, arrival, then Track flight.
            val tops = listOf(R.id.fragment_flight_info_departure_city, R.id.fragment_flight_info_arrival_city, R.id.fragment_flight_info_button_track_flight)
                .map { id -> IntArray(2).also { activity.findViewById<View>(id).getLocationInWindow(it) }[1] }
            assertEquals(tops.sorted().distinct(), tops)
            track.performClick()
            assertTrue(activity.isFinishing)
        }
        val tracked = DataManager.getInstance().segmentDataManager.getSegments(app)
        assertEquals(listOf("1234"), tracked.map { it.marketedBy.flightNumber })
        assertEquals("SEA", tracked.single().departureInfo.airport.code)
    }

    @Test
    fun anUnknownFlightShowsItsError() {
        val scenario = searchFlight("9999")
        waitUntil { errorMessage() != null }
        assertTrue(errorMessage(), errorMessage()!!.startsWith("No flight AS9999 on ")) // the stand-in's message
        assertTrue(top(scenario) is FlightSchedulesPagerFragment)
    }

    @Test
    fun anOpenedPushAboutATrackedFlightShowsItsCard() {
        val scenario = searchFlight("1234")
        waitUntil { top(scenario) is FlightInfoFragment }
        scenario.onActivity { it.findViewById<View>(R.id.fragment_flight_info_button_track_flight).performClick() }
        val segment = DataManager.getInstance().segmentDataManager.getSegments(app).single()

        val push = Bundle().apply {
            putString("push_tag", segment.pushTags.first())
            putString(PushMessage.EXTRA_ALERT, "AS 1234 now departs from gate C12")
        }
        UAirship.shared().pushManager.openNotification(NotificationInfo(PushMessage(push), 7, null))

        var card: Intent? = null
        waitUntil {
            card = generateSequence { shadowOf(app).nextStartedActivity }
                .firstOrNull { it.component?.className == TrackingFlightCardActivity::class.java.name }
            card != null
        }
        val shown = Gson().fromJson(card!!.getStringExtra("flight_Segment_data"), FlightSegment::class.java)
        assertEquals("1234", shown.marketedBy.flightNumber)
        ActivityScenario.launch<TrackingFlightCardActivity>(card).onActivity {
            idle()
            assertTrue(it.supportFragmentManager.findFragmentById(R.id.container)?.view != null)
            assertTrue(it.findViewById<View>(R.id.fragment_flight_scrollview).height > 0) // the card below the header
        }
    }

    @Test
    fun aFlightLeftBeforeItsSchedulesArriveLeavesTheScreenStanding() {
        var schedules = 0
        val counter = RequestQueue.RequestFinishedListener<Any> { if ("/flights/schedule/" in it.url) schedules++ }
        VolleySingleton.getInstance(app).requestQueue.addRequestFinishedListener(counter)
        val scenario = searchFlight("1234")
        waitUntil { top(scenario) is FlightInfoFragment }
        scenario.onActivity { activity ->
            // The flight opens again and closes at once, before its schedule request returns.
            val fm = activity.supportFragmentManager
            val data = fm.findFragmentById(R.id.container)!!.requireArguments().getString("data")
            fm.beginTransaction().add(R.id.container, FlightInfoFragment.newInstance(true, data, 0)).addToBackStack(null).commit()
            fm.executePendingTransactions()
            fm.popBackStackImmediate()
        }
        waitUntil { schedules >= 2 }
        assertTrue(top(scenario) is FlightInfoFragment)
        VolleySingleton.getInstance(app).requestQueue.removeRequestFinishedListener(counter)
    }

    /** Opens "Flight status", types the flight number, picks the day AS1234 flies and continues. */
    private fun searchFlight(number: String): ActivityScenario<NewFlightSchedulesActivity> {
        idle()
        val scenario = ActivityScenario.launch<NewFlightSchedulesActivity>(
            Intent(app, NewFlightSchedulesActivity::class.java).putExtra("is_track_flight", true)
        )
        idle()
        // The spinner offers yesterday, today and tomorrow; the flight leaves today or, late in the day, tomorrow.
        val now = ZonedDateTime.now(ZoneId.of(SEATTLE))
        val day = if (now.plusMinutes(FLIGHT_LEAVES_IN_MINUTES).toLocalDate() == now.toLocalDate()) 1 else 2
        scenario.onActivity { activity ->
            activity.findViewById<TextInputEditText>(R.id.fragment_track_flight_edittext_flight_number).setText(number)
            activity.findViewById<Spinner>(R.id.fragment_track_flight_spinner_days).setSelection(day)
            val go = activity.findViewById<View>(R.id.fragment_track_flight_button_continue)
            assertTrue(go.getGlobalVisibleRect(Rect())) // the search form shows under its tabs
            go.performClick()
        }
        return scenario
    }

    private fun top(scenario: ActivityScenario<NewFlightSchedulesActivity>): Fragment? {
        var fragment: Fragment? = null
        scenario.onActivity { fragment = it.supportFragmentManager.findFragmentById(R.id.container) }
        return fragment
    }

    /** The message of the dialog on screen, null while none (or only the loading dialog) shows. */
    private fun errorMessage(): String? {
        val dialog: Dialog = ShadowDialog.getLatestDialog() ?: return null
        if (!dialog.isShowing) return null
        return dialog.findViewById<TextView>(android.R.id.message)?.text?.toString()?.takeIf { it.isNotEmpty() }
    }

    private fun idle() {
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aSeatUpdateOfAReservationLeavesTheTrackedFlightsCardStanding() {
        val scenario = searchFlight("1234")
        waitUntil { top(scenario) is FlightInfoFragment }
        scenario.onActivity { it.findViewById<View>(R.id.fragment_flight_info_button_track_flight).performClick() }
        val segment = DataManager.getInstance().segmentDataManager.getSegments(app).single()
        val card = Intent(app, TrackingFlightCardActivity::class.java).putExtra("flight_Segment_data", Gson().toJson(segment))
        ActivityScenario.launch<TrackingFlightCardActivity>(card).onActivity {
            idle()
            // Seats changed on a trip elsewhere in the app; the tracking card has no reservation of its own.
            val trip = Reservation().apply { confirmationCode = "ABCDEF" }
            BusProvider.getInstance().post(Event(EventType.SEATS_UPDATED, trip))
            idle()
            assertTrue(it.supportFragmentManager.findFragmentById(R.id.container)?.view != null)
        }
    }

    companion object {
        private const val SEATTLE = "America/Los_Angeles"
        /** data.json: AS1234 departs 300 minutes after the server starts, rounded up to five minutes. */
        private const val FLIGHT_LEAVES_IN_MINUTES = 305L

        @JvmStatic
        @BeforeClass
        fun startServer() {
            // As on a device: the spinner tells its listener the selected row's view (Robolectric's own way passes null).
            System.setProperty("robolectric.useRealSpinnerSelection", "true")
            StandInServer.start()
        }
    }
}
