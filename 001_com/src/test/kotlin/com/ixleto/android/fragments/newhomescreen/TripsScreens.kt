package com.ixleto.android.fragments.newhomescreen

import com.ixleto.android.repository.profile.ProfileRepository
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.textfield.TextInputEditText
import com.ixleto.android.R
import com.ixleto.android.activities.FlightsActivity
import com.ixleto.android.activities.MainActivity
import com.ixleto.android.activities.singleloyaltylandingscreen.SingleLoyaltyLandingActivity
import com.ixleto.android.adapters.newhomescreen.NewTripsListAdapter
import com.ixleto.android.core.AlaskaApplication
import com.ixleto.android.core.data.sqlite.AlaskaDbHelper
import com.ixleto.android.models.Reservation
import com.ixleto.android.repository.device.DeviceRepository
import com.ixleto.android.repository.user.UserRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import services.Auth0AuthenticationService
import standin.server.StandInServer
import java.time.Duration

/**
 * What the trips tests share: the app's main screen on its trips tab (a member signed in, or a guest), the member's
 * synced trips and a reservation's flight cards, and finding views and Compose nodes on those screens.
 * A member's trip sync works once a JVM (VolleyServiceManager's singleton keeps the first app's user repository, so a
 * later app sends the first app's token), so each test class that signs in holds one such test.
 */
abstract class TripsScreens {

    protected val app = ApplicationProvider.getApplicationContext<AlaskaApplication>()
    protected lateinit var main: ActivityScenario<MainActivity>

    @Before
    fun returningUser() {
        AlaskaDbHelper.setUp(app)
        runBlocking { GlobalContext.get().get<DeviceRepository>().setHasDisplayedThemeSelection(true) }
    }

    @After
    fun closeScreens() = main.close()

    /** Starts the app's main screen; its landing screen signs [member] in (or is closed), then the trips tab shows. */
    protected fun tripsTab(member: String?) {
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

    /** Signs jane.traveler in, syncs her trips (their codes are [synced]) and opens reservation [code]'s flight cards. */
    protected fun flightCards(code: String = "ABCDEF", synced: Set<String> = setOf("ABCDEF", "XYZQRS")): ActivityScenario<FlightsActivity> {
        tripsTab("jane.traveler")
        main.onActivity { // pull to refresh
            val swipe = it.findViewById<SwipeRefreshLayout>(R.id.fragment_trips_swipe_refresh)
            (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
                .get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        }
        waitUntil { codes() == synced }
        return openFlightCards(code)
    }

    /** Opens the flight cards of reservation [code] from the trips list. */
    protected fun openFlightCards(code: String): ActivityScenario<FlightsActivity> {
        trips().openReservation(cards().filterIsInstance<Reservation>().first { it.confirmationCode == code })
        val flights = ActivityScenario.launch<FlightsActivity>(next(FlightsActivity::class.java.name))
        waitUntil { flights.let { s -> var shown = false; s.onActivity { shown = it.findViewById<View>(R.id.fragment_flight_calendar)?.hasOnClickListeners() == true }; shown } }
        return flights
    }

    /** A guest adds reservation [code] on the trips tab and opens its flight cards. */
    protected fun guestCards(lastName: String, code: String): ActivityScenario<FlightsActivity> {
        tripsTab(null)
        addReservation(lastName, code)
        waitUntil { code in codes() }
        return openFlightCards(code)
    }

    /**
     * Jane signs in on the landing screen and looks at her account; at the app's next start (a new process; the device
     * keeps her sign-in) the app starts as hers, and she adds reservation [code] on the trips tab and opens its flight
     * cards.
     */
    protected fun memberCards(lastName: String, code: String): ActivityScenario<FlightsActivity> {
        tripsTab("jane.traveler")
        main.onActivity { it.goToAccountTab() }
        waitUntil { var shown = false; main.onActivity { shown = it.findViewById<View>(R.id.my_account_container)?.isShown == true }; shown }
        // The next start reads her as a member from the profile that the account tab saves.
        waitUntil { runBlocking { GlobalContext.get().get<ProfileRepository>().getSavedAccountProfileV3() } != null }
        main.close()
        app.onCreate()
        generateSequence { shadowOf(app).nextStartedActivity }.count() // the first start's screens are gone
        main = ActivityScenario.launch(MainActivity::class.java)
        waitUntil { var shown = false; main.onActivity { shown = it.findViewById<View>(R.id.main_activity_container) != null }; shown }
        main.onActivity { it.goToTripsTab() }
        idle()
        addReservation(lastName, code)
        waitUntil { code in codes() }
        return openFlightCards(code)
    }

    /** Taps the flight card's row [id] (a view, or a Compose row) and gives the screen it starts. */
    protected fun tapRow(flights: ActivityScenario<FlightsActivity>, id: Int): Intent {
        var row: View? = null
        waitUntil { flights.onActivity { row = it.findViewById<View>(id)?.takeIf { v -> v.isShown } }; row != null }
        flights.onActivity { if (row!!.hasOnClickListeners()) row!!.performClick() else tap(row!!) }
        var started: Intent? = null
        waitUntil { flights.onActivity { started = shadowOf(app).nextStartedActivity ?: shadowOf(it).nextStartedActivity }; started != null }
        return started!!
    }

    protected fun views(v: View): Sequence<View> = sequenceOf(v) + ((v as? ViewGroup)?.children?.flatMap { views(it) } ?: emptySequence())

    protected fun nodes(compose: View) = ((compose as ViewGroup).getChildAt(0) as ViewRootForTest).semanticsOwner.getAllSemanticsNodes(true)

    /** The shown Compose view of [id] whose texts include [text], or null. */
    protected fun <A : Activity> composeWith(screen: ActivityScenario<A>, id: Int, text: String): View? {
        var found: View? = null
        screen.onActivity { a ->
            found = views(a.window.decorView).firstOrNull { it.id == id && it.isShown && (it as ViewGroup).childCount > 0 && texts(it).any { t -> text in t } }
        }
        return found
    }

    protected fun texts(compose: View) = nodes(compose).flatMap { n -> n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } }

    /** Clicks the first clickable element of a Compose row. */
    protected fun tap(row: View) = nodes(row).first { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!.invoke()

    protected fun addReservation(lastName: String, code: String) {
        main.onActivity { it.findViewById<View>(R.id.add_reservation_fab).performClick(); it.findViewById<View>(R.id.empty_deck_add_trip).performClick() } // "+", "Add trip"
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<TextInputEditText>(R.id.fragment_add_reservation_edittext_lastname).setText(lastName)
        dialog.findViewById<TextInputEditText>(R.id.fragment_add_reservation_edittext_confirmation_eticket).setText(code)
        dialog.findViewById<View>(R.id.fragment_add_reservation_button_add).performClick()
    }

    protected fun trips(): NewTripsFragment {
        var f: NewTripsFragment? = null
        main.onActivity { f = it.supportFragmentManager.fragments.filterIsInstance<NewTripsFragment>().single() }
        return f!!
    }

    protected fun adapter() = trips().requireView().findViewById<RecyclerView>(R.id.fragment_trips_recycler_cards).adapter as NewTripsListAdapter

    protected fun cards(): List<Any> = adapter().mCards.toList()

    protected fun codes() = cards().filterIsInstance<Reservation>().map { it.confirmationCode }.toSet()

    protected fun next(className: String): Intent =
        generateSequence { shadowOf(app).nextStartedActivity }.first { it.component?.className == className }

    protected fun dialogMessage(): String? {
        val dialog: Dialog = ShadowDialog.getLatestDialog() ?: return null
        return dialog.takeIf { it.isShowing }?.findViewById<TextView>(android.R.id.message)?.text?.toString()?.takeIf { it.isNotEmpty() }
    }

    protected fun idle() = shadowOf(Looper.getMainLooper()).idle()

    protected open fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 120_000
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

/** Trips screens with a Compose rule: the screens' coroutines and Compose run on its test clock. */
abstract class ComposeTripsScreens : TripsScreens() {
    @get:Rule
    val compose = createEmptyComposeRule()

    override fun waitUntil(condition: () -> Boolean) = super.waitUntil { compose.mainClock.advanceTimeBy(50); condition() }
}
