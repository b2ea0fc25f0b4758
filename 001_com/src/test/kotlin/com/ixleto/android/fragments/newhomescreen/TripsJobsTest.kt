/*
 * Tests the trips tab and the screens its flight cards open, using the TripsScreens helpers to add
 * reservations, open cards, poll with waitUntil and read the intents that taps start. Most tests
 * launch those intents as ActivityScenarios and assert on views, Compose semantics nodes or shadow
 * WebViews. Some reach private state by reflection: the list field Travelers loads off the main
 * thread, and the MutableState behind MainActivity's alert dialog, whose positive action is run
 * directly. Each test closes the scenarios it opens; the contact tracing test also closes main and
 * reopens the tab so that the trip loads again.
 */
package com.ixleto.android.fragments.newhomescreen

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.provider.CalendarContract
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.view.children
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixleto.android.R
import com.ixleto.android.SeatBagFoodTestCalls.page
import com.ixleto.android.activities.FlightDetailsActivity
import com.ixleto.android.activities.FlightsActivity
import com.ixleto.android.activities.MainActivity
import com.ixleto.android.activities.ScheduleChangeResolveActivity
import com.ixleto.android.activities.TravelersActivity
import com.ixleto.android.activities.idv.InternationalTravelDocsActivity
import com.ixleto.android.checkin.activities.NewContactTracingActivity
import com.ixleto.android.models.Reservation
import com.ixleto.android.repository.reservationservice.NewReservationViewModel
import com.ixleto.android.utils.AlaskaDateUtil
import com.ixleto.android.utils.compose.config.AlertDialogConfig
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import models.reservation_details.ReservationDetailsResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The trips tab: a member's synced trips, adding and removing a reservation, its flight cards and what they open. */
@RunWith(AndroidJUnit4::class)
class TripsJobsTest : TripsScreens() {

    /**
     * The member's synced trip opens on its flight cards, which are checked for layout order, the
     * seats row and the screens three rows open.
     */
    @Test
    fun aMembersTripsSyncIntoTheListAndOpenTheirFlightCards() {
        val flights = flightCards()
        val opened = mutableListOf<Intent>()
        flights.onActivity { a ->
            // The card's sections lie one under another: flight number, departure and arrival times, then the rows.
            val sections = listOf<View>(a.findViewById(R.id.fragment_flight_number_section)) +
                listOf(R.id.fragment_flight_departure, R.id.fragment_flight_arrival).map { a.findViewById<View>(it).findViewById<View>(R.id.item_flight_airport_textview_time) } +
                a.findViewById<View>(R.id.fragment_flight_travelers)
            // Each section's top is the y of its location in the window.
            val tops = sections.map { v -> IntArray(2).also { v.getLocationInWindow(it) }[1] }
            // Comparing with the sorted, distinct copy needs strictly rising tops: [10, 40, 90]
            // passes, while [10, 40, 40] fails because distinct drops the repeated 40.
            assertEquals(tops.sorted().distinct(), tops)
            // Two travelers: the Seats row shows no seat badge and no spinner.
            val seats = a.findViewById<View>(R.id.fragment_flight_seats)
            // isShown is false when the view or any parent is hidden, so the row must show while
            // its badge and spinner are both hidden.
            assertEquals(listOf(true, false, false), listOf(seats, seats.findViewById<View>(R.id.item_flight_seat_badge_composeview), seats.findViewById<View>(R.id.item_flight_seat_loading)).map { it.isShown })
            // Each click is followed at once by reading its intent, so opened keeps the order
            // details, travelers, calendar that the asserts below index.
            listOf(R.id.fragment_flight_flight_details, R.id.fragment_flight_travelers, R.id.fragment_flight_calendar).forEach {
                a.findViewById<View>(it).performClick()
                opened += shadowOf(app).nextStartedActivity ?: shadowOf(a).nextStartedActivity
            }
        }
        assertEquals(FlightDetailsActivity::class.java.name, opened[0].component?.className)
        assertEquals(TravelersActivity::class.java.name, opened[1].component?.className)
        // The calendar row's intent carries the event intent under EXTRA_INTENT, and that inner
        // intent must point at the calendar events URI.
        assertEquals(CalendarContract.Events.CONTENT_URI, (opened[2].getParcelableExtra<Intent>(Intent.EXTRA_INTENT))?.data)
        // Only details and Travelers are launched; each must still be open after idling, that is,
        // it did not finish at once on its extras.
        for (screen in opened.take(2)) ActivityScenario.launch<Activity>(screen).use { s -> idle(); s.onActivity { assertFalse(it.isFinishing) } }
        flights.close()
    }

    /** NEARGO's AS1256 leaves Los Angeles within the hour and is boarding: its card says so and shows the gate and the terminal. */
    @Test
    fun aFlightLeavingWithinTheHourShowsItsGateAndTerminal() {
        val flights = guestCards("Dash", "NEARGO")
        var shown = listOf<String?>()
        // The card fills its boarding info after the data loads, so the four texts are read again
        // until the gate appears.
        waitUntil {
            flights.onActivity { a ->
                shown = listOf(R.id.item_activity_flights_boarding_info_textview_boarding_status, R.id.item_activity_flights_boarding_info_textview_boarding_gate, R.id.terminal_label, R.id.boarding_info_terminal)
                    .map { id -> a.findViewById<TextView>(id).takeIf { it.isShown }?.text?.toString() }
            }
            shown[1] == "65A"
        }
        assertEquals(listOf(app.getString(R.string.now_boarding), "65A", app.getString(R.string.terminal), "6"), shown)
        flights.close()
    }

    /** NEARGO's flight is sold under a partner's name: Flight details shows the reservation's disclosure in its operated-by row. */
    @Test
    fun flightDetailsShowTheOperatorDisclosureOfTheFlight() {
        val flights = guestCards("Dash", "NEARGO")
        val cache = GlobalContext.get().get<NewReservationViewModel>()
        // The test's own save below has to come after the app has stored this reservation, so that
        // the save is the latest write.
        waitUntil { runBlocking { cache.getReservationFromLocalCache("NEARGO") } != null } // the app's own fetch, done before ours
        val details = tapRow(flights, R.id.fragment_flight_flight_details)
        // The details intent carries the reservation as JSON; the first trip's first flight is the
        // one the card shows.
        val flight = Gson().fromJson(details.getStringExtra("extra_reservation"), Reservation::class.java).trips[0].flights[0]
        val disclosure = "Operated by a regional partner"
        // The segment copies the flight's marketing number, airline and airports, and turns the
        // card's display date into the yyyy-MM-dd'T'HH:mm:ss form, so it can be matched to the
        // flight.
        val segment = ReservationDetailsResponse.Itinerary.ItinerarySlice.Segment(
            marketingFlightNumber = flight.marketedBy.flightNumber, marketingAirlineCode = flight.marketedBy.airline.code,
            departureAirport = flight.departureInfo.airport.code, arrivalAirport = flight.arrivalInfo.airport.code, disclosureText = disclosure,
            scheduledDepartureDateTime = AlaskaDateUtil.formatDate(flight.departureInfo.scheduledLocalDateTime, "EEE, MMM dd, yyyy h:mm a", "yyyy-MM-dd'T'HH:mm:ss"))
        runBlocking { cache.saveReservationToLocalCache("NEARGO", ReservationDetailsResponse(itinerary = ReservationDetailsResponse.Itinerary(
            itinerarySlices = listOf(ReservationDetailsResponse.Itinerary.ItinerarySlice(segments = listOf(segment))))), true, false) }
        // Flight details must show the saved disclosure in its operated-by row; waitUntil covers
        // the screen reading the cache after launch.
        ActivityScenario.launch<FlightDetailsActivity>(details).use { s ->
            var shown: CharSequence? = null
            waitUntil { s.onActivity { shown = it.findViewById<View>(R.id.fragment_flight_details_operated_by).findViewById<TextView>(R.id.item_fragment_flight_details_value).text }; shown == disclosure }
        }
        flights.close()
    }

    /**
     * An unknown code gives an error dialog; then a real reservation is added, checked through its
     * cards and Travelers, and removed.
     */
    @Test
    fun aReservationAddedByCodeAndNameShowsAndCanBeRemoved() {
        tripsTab(null)
        addReservation("Guest", "ZZZZZZ")
        waitUntil { dialogMessage() != null }
        // The lookup error's text is compared with a literal, not a string resource.
        assertEquals("We could not find a reservation with that code and last name.", dialogMessage())
        ShadowDialog.getLatestDialog().dismiss()

        addReservation("Guest", "LAPHLD") // Ada holds a lap infant
        waitUntil { "LAPHLD" in codes() }
        // single throws unless there is exactly one reservation card with exactly one passenger,
        // so this also checks that the failed lookup added nothing.
        assertEquals("Ivy", cards().filterIsInstance<Reservation>().single().passengers.single().lapInfant.firstName)
        val flights = openFlightCards("LAPHLD") // her flight leaves within hours: its card offers check-in
        // The action button is Compose, so its texts are read from it, and the poll waits until it
        // shows check-in.
        waitUntil { var v: View? = null; flights.onActivity { v = it.findViewById(R.id.fragment_flight_action_button_compose_view) }; v!!.isShown && app.getString(R.string.check_in) in texts(v!!) }
        // Travelers reads the reservation's details off the main thread; with them in, Ada's card holds Ivy.
        travelers(flights).use { t ->
            t.onActivity { a ->
                val card = a.findViewById<ViewGroup>(R.id.activity_travelers_recyclerview).getChildAt(0)
                // A hidden lap infant line would turn into the text "null" and fail the match, so
                // the infant's name has to be visible.
                assertEquals(listOf("Ada Guest", app.getString(R.string.lap_infant_full_name, "Ivy", "Guest")),
                    listOf(R.id.item_traveler_card_textview_name, R.id.lap_infant_full_name).map { card.findViewById<TextView>(it).takeIf { v -> v.isShown }?.text.toString() })
            }
        }
        flights.close()
        // Deleting a card asks for confirmation first; the reservation goes only when the positive
        // action runs.
        adapter().deleteCard(cards().first { it is Reservation }, false)
        // A delegated Kotlin property keeps its state in a field named with $delegate; here it is
        // read by reflection to run the dialog's positive action without tapping it.
        main.onActivity {
            (MainActivity::class.java.getDeclaredField("alertDialogConfig\$delegate").apply { isAccessible = true }
                .get(it) as androidx.compose.runtime.MutableState<*>).value.let { c -> (c as AlertDialogConfig).onPositiveAction() }
        }
        // The list empties only after the confirmed removal has run.
        waitUntil { codes().isEmpty() }
    }

    /** KINLAP: five travelers, Aiko holds Hana. Only Aiko's card shows the lap infant, also on cards reused as the list scrolls; Emi has no seat: a dash. Its header names the screen. */
    @Test
    fun onlyTheAdultHoldingALapInfantShowsItInTravelers() {
        // With five travelers, the list reuses card views as it scrolls, which is what this test
        // covers.
        val flights = guestCards("Mori", "KINLAP")
        travelers(flights).use { t ->
            t.onActivity { assertTrue(app.getString(R.string.title_activity_travelers) in texts(it.findViewById(R.id.headerComposeView))) }
            // A set keeps each card once, however many scroll positions show it, so exactly the
            // five expected entries must remain, with no mixed ones left over from reused views.
            val cards = mutableSetOf<List<Any>>() // each card as seen at each scroll: name, lap infant line and card shown, seat
            // Positions 0 to 4 bring each of the five travelers into view at least once.
            for (position in 0 until 5) {
                t.onActivity { it.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.activity_travelers_recyclerview).scrollToPosition(position) }
                idle()
                t.onActivity { a ->
                    cards += a.findViewById<ViewGroup>(R.id.activity_travelers_recyclerview).children.map { c ->
                        listOf(c.findViewById<TextView>(R.id.item_traveler_card_textview_name).text.toString(), c.findViewById<View>(R.id.lap_infant).isShown,
                            c.findViewById<View>(R.id.lap_infant_card).isShown, c.findViewById<TextView>(R.id.item_traveler_card_textview_seat_number).text.toString())
                    }
                }
            }
            assertEquals(setOf(listOf("Aiko Mori", true, true, "18A"), listOf("Ren Mori", false, false, "18B"), listOf("Yui Mori", false, false, "18C"),
                listOf("Kaito Mori", false, false, "19A"), listOf("Emi Mori", false, false, "--")), cards)
        }
        flights.close()
    }

    /** Opens Travelers from the flight card; it reads the reservation's details off the main thread, then shows them. */
    private fun travelers(flights: ActivityScenario<FlightsActivity>): ActivityScenario<TravelersActivity> {
        // The Travelers intent is found by class name after the click.
        flights.onActivity { it.findViewById<View>(R.id.fragment_flight_travelers).performClick() }
        val t = ActivityScenario.launch<TravelersActivity>(next(TravelersActivity::class.java.name))
        // The activity fills newPassengerList in the background, and only then can its cards show
        // the details.
        val details = TravelersActivity::class.java.getDeclaredField("newPassengerList").apply { isAccessible = true }
        waitUntil { var loaded = false; t.onActivity { loaded = details.get(it) != null }; loaded }
        // Once the list is loaded, notifyDataSetChanged rebinds the cards already made, and idle
        // lets that finish before the scenario is returned.
        t.onActivity { it.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.activity_travelers_recyclerview).adapter!!.notifyDataSetChanged() }
        idle()
        return t
    }

    /**
     * The travel documents hub's contact tracing module opens its form; a submitted form shows as
     * done in the hub and on the trip's card, also after a reload.
     */
    @Test
    fun aTripNeedingContactTracingOpensItsFormFromTheDocumentsHub() {
        tripsTab(null)
        addReservation("Rastreo", "INTLCT")
        waitUntil { "INTLCT" in codes() }
        val flights = openFlightCards("INTLCT")
        // The flight card's travel documents button opens the documents hub, whose contact tracing module opens the form.
        flights.onActivity { it.findViewById<View>(R.id.fragment_flight_travel_documents).performClick() }
        val hub = ActivityScenario.launch<InternationalTravelDocsActivity>(next(InternationalTravelDocsActivity::class.java.name))
        var add: SemanticsNode? = null
        waitUntil {
            // The hub is Compose, so its semantics nodes are searched for the module's button by
            // test tag until it appears.
            hub.onActivity { a -> add = nodes(a.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)).firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == "ContactTracingCTAButton" } }
            add != null
        }
        // Hub texts are read on the main thread on each call, so waitUntil can poll them as the
        // hub changes.
        val hubTexts = { h: ActivityScenario<InternationalTravelDocsActivity> -> var t = listOf<String>(); h.onActivity { a -> t = texts(a.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)) }; t }
        assertTrue(app.getString(R.string.contact_tracing_requirements) in hubTexts(hub))
        // Running the node's OnClick action taps the module without a Compose test rule.
        hub.onActivity { add!!.config[SemanticsActions.OnClick].action!!.invoke() }
        val form = next(NewContactTracingActivity::class.java.name)
        // The form must receive the trip's confirmation code.
        assertEquals("INTLCT", form.getStringExtra("CONFIRMATION_CODE"))
        // She gives where she stays and submits; the site keeps it with the reservation and the form ends.
        ActivityScenario.launchActivityForResult<NewContactTracingActivity>(form).use { s ->
            s.onActivity { a ->
                val web = a.findViewById<WebView>(R.id.webview)
                val url = shadowOf(web).lastLoadedUrl
                // The form's hidden name/value pairs are copied from the page and sent back with
                // the added address field.
                val fields = Regex("name=\"([^\"]+)\" value=\"([^\"]*)\"").findAll(page(url).third).joinToString("&") { it.groupValues[1] + "=" + it.groupValues[2] }
                // The second item of the post's reply is passed to the WebView client as the next
                // address, the same as if the page had gone there, so the activity can end with
                // its result.
                shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, page(url, "$fields&address.1.1=Calle+Mayor+1").second)
                // Loading the page again shows the address it has kept.
                assertTrue(page(url).third.contains("value=\"Calle Mayor 1\""))
            }
            // The form activity must have ended with RESULT_OK after the override above.
            assertEquals(Activity.RESULT_OK, s.result.resultCode)
        }
        // The hub reloads the reservation on the form's result: the module shows the form done.
        hub.onActivity { shadowOf(it).receiveResult(form, Activity.RESULT_OK, null) }
        waitUntil { app.getString(R.string.contact_tracing_done_desc) in hubTexts(hub) }
        hub.close()
        flights.close()
        // main is closed too, so tripsTab(null) below starts the tab again and the trip is loaded
        // anew.
        main.close()
        // At the trip's next load its card's contact tracing row shows the form done; the hub, visited again, still has the module, done.
        tripsTab(null)
        // The card's done row is found by walking every view under the decor view, and it must
        // show the done text.
        waitUntil { var shown = false; main.onActivity { a -> shown = views(a.window.decorView).any { it.id == R.id.contact_tracing_completed && it.isShown && (it as TextView).text == app.getString(R.string.contact_tracing_done_desc) } }; shown }
        // Neither "needed" row may show once the form is done.
        main.onActivity { a -> assertFalse(views(a.window.decorView).any { it.id in setOf(R.id.contact_tracing_needed, R.id.contact_tracing_within_72) && it.isShown }) }
        val again = openFlightCards("INTLCT")
        again.onActivity { it.findViewById<View>(R.id.fragment_flight_travel_documents).performClick() }
        val hub2 = ActivityScenario.launch<InternationalTravelDocsActivity>(next(InternationalTravelDocsActivity::class.java.name))
        waitUntil { app.getString(R.string.contact_tracing_done_desc) in hubTexts(hub2) }
        hub2.close()
        again.close()
    }

    /** A reservation whose schedule changed (minor) is accepted on its resolve page, then shows in the trips list. */
    @Test
    fun aScheduleChangedReservationIsResolvedOnItsPageAndAdded() {
        // The schedule change dialog's positive button opens the resolve page, whose accept step
        // gives the reservation back to the app.
        tripsTab(null)
        addReservation("Shift", "SCHGMN")
        waitUntil { dialogMessage() != null }
        assertEquals(app.getString(R.string.reservation_schedule_changed_minor), dialogMessage())
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        var resolve: Intent? = null
        // Here the activity's shadow is asked first, then the application's.
        main.onActivity { resolve = shadowOf(it).nextStartedActivity ?: shadowOf(app).nextStartedActivity }
        assertEquals(ScheduleChangeResolveActivity::class.java.name, resolve?.component?.className)
        ActivityScenario.launch<ScheduleChangeResolveActivity>(resolve!!).use { s ->
            idle()
            var web: WebView? = null
            s.onActivity { web = it.findViewById(R.id.sc_webView) }
            val url = shadowOf(web!!).lastLoadedUrl
            // The resolve page is loaded with the last name and code as query parameters.
            assertEquals("https://www.airline.example/schedule-change?lastname=Shift&reservationidentifier=SCHGMN", url)
            // The page lists the new flights; accepting them, its script hands the reservation to the app's bridge.
            val form = Regex("name=\"(\\w+)\" value=\"([^\"]*)\"").findAll(page(url).third).joinToString("&") { it.groupValues[1] + "=" + it.groupValues[2] }
            // Posting the page's own fields to the accept address returns a page whose script
            // names the reservation to add.
            val accepted = page("https://www.airline.example/schedule-change/accept", form).third
            // The script's call gives the code and the name as the two regex groups; a reply
            // without the call fails at the !!.
            val (code, name) = Regex("addOrUpdateReservation\\(\"(\\w+)\", \"(\\w+)\"\\)").find(accepted)!!.destructured
            (shadowOf(web!!).getJavascriptInterface("AppScheduleChange") as ScheduleChangeResolveActivity.JSInterfaceScheduleChange)
                .addOrUpdateReservation(code, name)
            // The confirmation dialog is checked while the resolve screen is still open.
            waitUntil { dialogMessage() == app.getString(R.string.schedule_change_confirmed_message) }
        }
        // The reservation shows in the trips list only after the bridge call.
        waitUntil { "SCHGMN" in codes() }
    }

    @Test
    fun aLookupErrorClosedWithBackReturnsToTheForm() {
        tripsTab(null)
        addReservation("Guest", "ZZZZZZ")
        waitUntil { dialogMessage() != null }
        // The add-reservation form is found among the shown dialogs by its add button, before the
        // error dialog is cancelled.
        val form = ShadowDialog.getShownDialogs().first { it.findViewById<View>(R.id.fragment_add_reservation_button_add) != null }
        // Cancelling the latest dialog closes only the error dialog, not the form under it.
        ShadowDialog.getLatestDialog().cancel() // Back instead of OK
        idle()
        // The form has to stay on screen so that the code can be typed again; it is dismissed
        // afterwards so it is not left open.
        assertTrue(form.isShowing)
        form.dismiss()
    }
}
