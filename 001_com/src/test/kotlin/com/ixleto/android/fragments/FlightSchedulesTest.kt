package com.ixleto.android.fragments

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixleto.android.R
import com.ixleto.android.SeatBagFoodTestCalls.waitUntil
import com.ixleto.android.activities.MainActivity
import com.ixleto.android.activities.newhomescreen.NewFlightSchedulesActivity
import com.ixleto.android.core.AlaskaApplication
import com.ixleto.android.core.data.sqlite.AlaskaDbHelper
import com.ixleto.android.managers.DataManager
import com.ixleto.android.models.OnboardingRoute
import com.ixleto.android.views.FindAirportView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowListPopupWindow
import standin.server.StandInServer
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.TimeZone

/**
 * Flight schedules between two airports on a day (the "Flight schedules" screen): the stand-in's AS1234 flies Seattle
 * to San Francisco on the day the server starts (or the next, late in the day), so the device clock is put in a zone
 * whose today is that day; the search date starts at today.
 */
@RunWith(AndroidJUnit4::class)
class FlightSchedulesTest {

    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<AlaskaApplication>()
    private val deviceZone = TimeZone.getDefault()
    private val opened = mutableListOf<ActivityScenario<*>>()

    @Before
    fun clockOnTheFlightsDay() {
        val seattle = ZoneId.of("America/Los_Angeles")
        val flightDay = ZonedDateTime.now(seattle).plusMinutes(305).toLocalDate()
        // Kiritimati is 22 hours ahead of Seattle: its today is Seattle's tomorrow for most of the day.
        val zone = listOf("America/Los_Angeles", "Pacific/Kiritimati").first { LocalDate.now(ZoneId.of(it)) == flightDay }
        TimeZone.setDefault(TimeZone.getTimeZone(zone))
        AlaskaDbHelper.setUp(app)
    }

    @After
    fun deviceClock() {
        opened.forEach { it.close() }
        TimeZone.setDefault(deviceZone)
    }

    @Test
    fun theFlightsBetweenTwoAirportsAreListed() {
        val scenario = search("SEA", "SFO")
        waitUntil { top(scenario) is FlightScheduleListFragment }
        scenario.onActivity { activity ->
            val list = activity.supportFragmentManager.findFragmentById(R.id.container)!!.requireView() as RecyclerView
            assertEquals(1, list.adapter!!.itemCount)
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
            val card = list.getChildAt(0)
            assertEquals("AS 1234", card.findViewById<TextView>(R.id.item_flight_schedule_card_textview_flight_number).text.toString())
            assertEquals("SEA", card.findViewById<TextView>(R.id.item_flight_schedule_card_textview_departure_location).text.toString())
            assertEquals("SFO", card.findViewById<TextView>(R.id.item_flight_schedule_card_textview_arrival_location).text.toString())
            // The texts lie apart: the flight number above the times and places, departure beside arrival.
            val (number, from, to) = listOf(R.id.item_flight_schedule_card_textview_flight_number, R.id.item_flight_schedule_card_textview_departure_location,
                R.id.item_flight_schedule_card_textview_arrival_location).map { card.findViewById<View>(it) }
            assertTrue(number.bottom <= from.top && from.right <= to.left)
        }
    }

    @Test
    fun aRouteWithoutFlightsThatDayShowsAnError() {
        val scenario = search("SEA", "PDX")
        waitUntil { errorMessage() != null }
        assertEquals(app.getString(R.string.network_error_generic), errorMessage())
        assertTrue(top(scenario) is FlightSchedulesPagerFragment)
    }

    /**
     * Starts the app, whose sync loads the airport list, opens "Flight schedules" from the drawer, types the two
     * airport codes and continues with today's date.
     */
    private fun search(from: String, to: String): ActivityScenario<NewFlightSchedulesActivity> {
        idle()
        lateinit var main: MainActivity
        opened += ActivityScenario.launch(MainActivity::class.java).onActivity {
            main = it
            it.handleOnboardingRoute(OnboardingRoute.MAIN_SCREEN)
        }
        waitUntil { DataManager.getInstance().airportsDataManager.getAirports(app).isNotEmpty() }
        main.toggleDrawer()
        val item = app.getString(R.string.more_menu_flight_schedules)
        compose.onNodeWithTag("BottomNavTestTag").performScrollToNode(hasText(item))
        compose.onAllNodesWithText(item).onFirst().performClick()
        val schedules = generateSequence { shadowOf(main).nextStartedActivity }.first { it.component?.className == NewFlightSchedulesActivity::class.java.name }
        val scenario = ActivityScenario.launch<NewFlightSchedulesActivity>(schedules).also { opened += it }
        idle()
        scenario.onActivity { activity ->
            // Typed letter by letter as a keyboard does, then the first suggestion of the dropdown is picked.
            listOf(R.id.departing to from, R.id.arriving to to).forEach { (id, code) ->
                val airport = activity.findViewById<FindAirportView>(id)
                val field = airport.text.apply { requestFocus() }
                val keyboard = field.onCreateInputConnection(EditorInfo())!!
                code.forEach { keyboard.commitText(it.toString(), 1); idle() }
                // The host keeps its windows GONE, so it leaves to the test the dropdown that Android shows here.
                field.showDropDown()
                assertTrue(ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(0))
                assertEquals(airport.airport.location, field.text.toString())
            }
            activity.findViewById<View>(R.id.continue_button).performClick()
        }
        return scenario
    }

    private fun top(scenario: ActivityScenario<NewFlightSchedulesActivity>): Fragment? {
        var fragment: Fragment? = null
        scenario.onActivity { fragment = it.supportFragmentManager.findFragmentById(R.id.container) }
        return fragment
    }

    private fun errorMessage(): String? {
        val dialog: Dialog = ShadowDialog.getLatestDialog() ?: return null
        if (!dialog.isShowing) return null
        return dialog.findViewById<TextView>(android.R.id.message)?.text?.toString()?.takeIf { it.isNotEmpty() }
    }

    private fun idle() {
        shadowOf(Looper.getMainLooper()).idle()
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StandInServer.start()
        }
    }
}
