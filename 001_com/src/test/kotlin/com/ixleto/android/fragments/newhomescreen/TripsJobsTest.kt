package com.ixleto.android.fragments.newhomescreen

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.provider.CalendarContract
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.core.view.children
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.android.material.textfield.TextInputEditText
import com.ixleto.android.R
import com.ixleto.android.activities.FlightDetailsActivity
import com.ixleto.android.activities.FlightsActivity
import com.ixleto.android.activities.MainActivity
import com.ixleto.android.activities.ScheduleChangeResolveActivity
import com.ixleto.android.activities.TravelersActivity
import com.ixleto.android.activities.modernwaitlist.ModernWaitlistActivity
import com.ixleto.android.activities.specialservicerequest.SpecialServiceRequestActivity
import com.ixleto.android.adapters.newhomescreen.NewTripsListAdapter
import com.ixleto.android.core.AlaskaApplication
import com.ixleto.android.managers.DataManager
import com.ixleto.android.core.data.sqlite.AlaskaDbHelper
import com.ixleto.android.models.Reservation
import com.ixleto.android.repository.device.DeviceRepository
import com.ixleto.android.repository.user.UserRepository
import com.ixleto.android.activities.singleloyaltylandingscreen.SingleLoyaltyLandingActivity
import com.ixleto.android.utils.compose.config.AlertDialogConfig
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import services.Auth0AuthenticationService
import standin.server.StandInServer
import java.time.Duration
import java.time.LocalDate
import java.time.ZoneId

/** The trips tab: a member's synced trips, adding and removing a reservation, its flight cards and what they open. */
@RunWith(AndroidJUnit4::class)
class TripsJobsTest {

    private val app = ApplicationProvider.getApplicationContext<AlaskaApplication>()
    private lateinit var main: ActivityScenario<MainActivity>

    @Before
    fun returningUser() {
        AlaskaDbHelper.setUp(app)
        runBlocking { GlobalContext.get().get<DeviceRepository>().setHasDisplayedThemeSelection(true) }
    }

    @After
    fun closeScreens() = main.close()

    /** Starts the app's main screen; its landing screen signs [member] in (or is closed), then the trips tab shows. */
    private fun tripsTab(member: String?) {
        main = ActivityScenario.launch(MainActivity::class.java)
        waitUntil { generateSequence { shadowOf(app).nextStartedActivity }.any { it.component?.className == SingleLoyaltyLandingActivity::class.java.name } }
        val user = member?.let {
            runBlocking { GlobalContext.get().get<Auth0AuthenticationService>().loginWithUsernamePassword(it, "Fly-2-Seattle") }!!
        }
        user?.let { GlobalContext.get().get<UserRepository>().signIn(it.userName!!, it.accessToken!!) }
        main.onActivity { a ->
            val landing = shadowOf(a).nextStartedActivityForResult
            shadowOf(a).receiveResult(landing.intent, if (user != null) Activity.RESULT_OK else Activity.RESULT_CANCELED, null)
        }
        waitUntil { var shown = false; main.onActivity { shown = it.findViewById<View>(R.id.main_activity_container) != null }; shown }
        main.onActivity { it.goToTripsTab() }
        idle()
    }

    @Test
    fun aMembersTripsSyncIntoTheListAndOpenTheirFlightCards() {
        val flights = flightCards()
        val opened = mutableListOf<Intent>()
        flights.onActivity { a ->
            listOf(R.id.fragment_flight_flight_details, R.id.fragment_flight_travelers, R.id.fragment_flight_calendar).forEach {
                a.findViewById<View>(it).performClick()
                opened += shadowOf(app).nextStartedActivity ?: shadowOf(a).nextStartedActivity
            }
        }
        assertEquals(FlightDetailsActivity::class.java.name, opened[0].component?.className)
        assertEquals(TravelersActivity::class.java.name, opened[1].component?.className)
        assertEquals(CalendarContract.Events.CONTENT_URI, (opened[2].getParcelableExtra<Intent>(Intent.EXTRA_INTENT))?.data)
        for (screen in opened.take(2)) ActivityScenario.launch<Activity>(screen).use { s -> idle(); s.onActivity { assertFalse(it.isFinishing) } }
        flights.close()
    }

    /** Signs in, syncs the member's trips and opens reservation ABCDEF's flight cards. */
    private fun flightCards(): ActivityScenario<FlightsActivity> {
        tripsTab("jane.traveler")
        main.onActivity { // pull to refresh
            val swipe = it.findViewById<SwipeRefreshLayout>(R.id.fragment_trips_swipe_refresh)
            (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
                .get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        }
        waitUntil { codes() == setOf("ABCDEF", "XYZQRS") }
        trips().openReservation(cards().filterIsInstance<Reservation>().first { it.confirmationCode == "ABCDEF" })
        val flights = ActivityScenario.launch<FlightsActivity>(next(FlightsActivity::class.java.name))
        waitUntil { flights.let { s -> var shown = false; s.onActivity { shown = it.findViewById<View>(R.id.fragment_flight_calendar)?.hasOnClickListeners() == true }; shown } }
        return flights
    }

    private fun views(v: View): Sequence<View> = sequenceOf(v) + ((v as? ViewGroup)?.children?.flatMap { views(it) } ?: emptySequence())

    private fun nodes(compose: View) = ((compose as ViewGroup).getChildAt(0) as ViewRootForTest).semanticsOwner.getAllSemanticsNodes(true)

    private fun texts(compose: View) = nodes(compose).flatMap { n -> n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } }

    /** Clicks the first clickable element of a Compose row. */
    private fun tap(row: View) = nodes(row).first { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!.invoke()

    @Test
    fun aReservationAddedByCodeAndNameShowsAndCanBeRemoved() {
        tripsTab(null)
        addReservation("Guest", "ZZZZZZ")
        waitUntil { dialogMessage() != null }
        assertEquals("We could not find a reservation with that code and last name.", dialogMessage())
        ShadowDialog.getLatestDialog().dismiss()

        addReservation("Guest", "LMNOPQ")
        waitUntil { "LMNOPQ" in codes() }
        adapter().deleteCard(cards().first { it is Reservation }, false)
        main.onActivity {
            (MainActivity::class.java.getDeclaredField("alertDialogConfig\$delegate").apply { isAccessible = true }
                .get(it) as androidx.compose.runtime.MutableState<*>).value.let { c -> (c as AlertDialogConfig).onPositiveAction() }
        }
        waitUntil { codes().isEmpty() }
    }

    /** Job 8: a reservation whose schedule changed (minor) offers its resolve page, opened with the code and name. */
    @Test
    fun aScheduleChangedReservationOpensItsResolvePage() {
        tripsTab(null)
        addReservation("Shift", "SCHGMN")
        waitUntil { dialogMessage() != null }
        assertEquals(app.getString(R.string.reservation_schedule_changed_minor), dialogMessage())
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        var resolve: Intent? = null
        main.onActivity { resolve = shadowOf(it).nextStartedActivity ?: shadowOf(app).nextStartedActivity }
        assertEquals(ScheduleChangeResolveActivity::class.java.name, resolve?.component?.className)
        assertEquals(listOf("SCHGMN", "Shift"), listOf(resolve!!.getStringExtra("CONFIRMATION_CODE"), resolve!!.getStringExtra("LastName")))
    }

    private fun addReservation(lastName: String, code: String) {
        main.onActivity { it.findViewById<View>(R.id.empty_deck_add_trip).performClick() } // the trips tab's "Add trip"
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<TextInputEditText>(R.id.fragment_add_reservation_edittext_lastname).setText(lastName)
        dialog.findViewById<TextInputEditText>(R.id.fragment_add_reservation_edittext_confirmation_eticket).setText(code)
        dialog.findViewById<View>(R.id.fragment_add_reservation_button_add).performClick()
    }

    private fun trips(): NewTripsFragment {
        var f: NewTripsFragment? = null
        main.onActivity { f = it.supportFragmentManager.fragments.filterIsInstance<NewTripsFragment>().single() }
        return f!!
    }

    private fun adapter() = trips().requireView().findViewById<RecyclerView>(R.id.fragment_trips_recycler_cards).adapter as NewTripsListAdapter

    private fun cards(): List<Any> = adapter().mCards.toList()

    private fun codes() = cards().filterIsInstance<Reservation>().map { it.confirmationCode }.toSet()

    private fun next(className: String): Intent =
        generateSequence { shadowOf(app).nextStartedActivity }.first { it.component?.className == className }

    private fun dialogMessage(): String? {
        val dialog: Dialog = ShadowDialog.getLatestDialog() ?: return null
        return dialog.takeIf { it.isShowing }?.findViewById<TextView>(android.R.id.message)?.text?.toString()?.takeIf { it.isNotEmpty() }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (condition()) return
            check(System.currentTimeMillis() < deadline) { "timed out" }
            Thread.sleep(20)
        }
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StandInServer.start()
        }
    }
}
