package com.ixleto.android.viewmodel.seatmap

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import android.webkit.WebView
import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.platform.InfiniteAnimationPolicy
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.platform.WindowRecomposerPolicy
import androidx.compose.ui.platform.createLifecycleAwareWindowRecomposer
import kotlinx.coroutines.awaitCancellation
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.core.view.children
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixleto.android.R
import com.ixleto.android.SeatBagFoodTestCalls.page
import com.ixleto.android.SeatBagFoodTestCalls.reservation
import com.ixleto.android.SeatBagFoodTestCalls.result
import com.ixleto.android.SeatBagFoodTestCalls.waitUntil
import com.ixleto.android.activities.ChooseSeatActivity
import com.ixleto.android.activities.FlightsActivity
import com.ixleto.android.activities.firstclassupgrade.FirstClassPerksActivity
import com.ixleto.android.activities.seatpayment.SeatPaymentMicroSiteActivity
import com.ixleto.android.checkin.CheckinSelectPassengerRequest
import com.ixleto.android.checkin.CheckinSession
import com.ixleto.android.checkin.CheckinUtility
import com.ixleto.android.checkin.activities.CheckinBagsActivity
import com.ixleto.android.checkin.activities.CheckinChgFltSeatMapActivity
import com.ixleto.android.checkin.activities.CheckinChooseSeatActivity
import com.ixleto.android.checkin.activities.ViewFirstClassSeatActivity
import com.ixleto.android.checkin.activities.CheckInViewFirstClassSeatActivity
import com.ixleto.android.checkin.models.CheckinTransaction
import com.ixleto.android.checkin.models.CheckinUpgradeSegment
import com.ixleto.android.managers.DataManager
import com.ixleto.android.managers.SupportDataManager
import com.ixleto.android.managers.VolleyServiceManager
import com.ixleto.android.utils.RequestUtil
import com.ixleto.android.checkin.models.CheckinAvailableFlight
import com.ixleto.android.checkin.models.CheckinAvailableFlightSegment
import com.ixleto.android.core.AlaskaApplication
import com.ixleto.android.fragments.SeatMapViewOnlyViewPagerFragment
import com.ixleto.android.fragments.SeatmapFragment
import com.ixleto.android.models.SeatMap
import com.ixleto.android.models.SeatMapPassenger
import com.ixleto.android.models.ancillary.entity.FlightForUpgrade
import com.ixleto.android.models.network.State
import com.ixleto.android.seatswebview.base.seatmap.SeatMapWebViewState
import com.ixleto.android.seatswebview.flightcard.payment.FlightCardSeatPaymentWebViewActivity
import com.ixleto.android.seatswebview.flightcard.seatmap.FlightCardSeatMapWebViewActivity
import com.ixleto.android.utils.AlaskaDateUtil
import com.ixleto.android.utils.SeatsUtil
import com.ixleto.android.utils.seatmap.SeatMapRequestPathTypeEnum
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import com.google.gson.Gson
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.server.StandInServer

/**
 * Seats of ABCDEF's return flight AS1235 SFO-SEA (Jane has status, Sam has none) on the stand-in
 * server: the native seat map and change, paying for a seat, a first class upgrade, the web seat map and the view-only map.
 */
@RunWith(AndroidJUnit4::class)
class SeatJobsTest {

    private val app = ApplicationProvider.getApplicationContext<AlaskaApplication>()
    private val reservation by lazy { reservation(app, "ABCDEF", "Traveler") }
    private val flight by lazy { reservation.trips[1].flights.first() }
    private val path = SeatMapRequestPathTypeEnum.PostPurchase

    private fun seatMap(seats: ChooseSeatViewModel): SeatMap =
        (result(seats.getSeatMap(reservation, flight, null, false, path)) as State.DataState).data

    private fun sam(seat: String) = SeatMapPassenger("2.1", "Sam", "Traveler", "Sam Traveler", "", false).apply { currentSeat = seat }

    /**
     * Jane picks an exit-row seat on the seat map and confirms the exit-row terms; a seat taken meanwhile is
     * refused with the server's message, another one becomes hers.
     */
    @Test
    fun anExitRowSeatIsConfirmedOnTheSeatMapAndATakenSeatIsRefusedWithTheServersMessage() {
        val screen = ActivityScenario.launch<ChooseSeatActivity>(ChooseSeatActivity.getIntent(app, reservation, 1))
        waitUntil { seat(screen, "15B") != null }
        // Sam takes 15B while Jane's map still shows it open.
        val seats = GlobalContext.get().get<ChooseSeatViewModel>()
        seats.initializeSeatMapValues(seatMap(seats))
        seats.seatMapPassengers = listOf(sam("15B"))
        assertTrue(result(seats.assignSeat("ABCDEF", 1, flight, path)) is State.DataState)

        pickExitSeat(screen, "15B")
        waitUntil { dialogMessage() != null }
        assertEquals("Seat 15B is no longer available. Please choose another seat.", dialogMessage())
        ShadowDialog.getLatestDialog().dismiss()

        pickExitSeat(screen, "15C")
        var next: Intent? = null
        waitUntil { screen.onActivity { next = shadowOf(it).nextStartedActivity ?: shadowOf(app).nextStartedActivity }; check(dialogMessage() == null) { dialogMessage()!! }; next != null }
        assertEquals(FlightsActivity::class.java.name, next!!.component?.className)
        val janes = reservation(app, "ABCDEF", "Traveler").passengerFlights.filter { it.passengerId == "1.1" }
        assertEquals("15C", janes.single { it.flightId == flight.flightId }.seatNumber)
        screen.close()
    }

    /** Taps Jane's button and the seat, then Done, and accepts the exit-row terms once they are read. */
    private fun pickExitSeat(screen: ActivityScenario<ChooseSeatActivity>, number: String) {
        screen.onActivity { it.findViewById<ViewGroup>(R.id.fragment_seatmap_pax_select).getChildAt(0).performClick() }
        screen.onActivity { seat(it, number)!!.performClick() }
        idle()
        screen.onActivity { it.doneButton.performClick() }
        idle()
        screen.onActivity { acceptExitRowTerms(it) }
    }

    /** Accepts the exit-row terms (once they are read) that Done opens while an exit-row seat is chosen. */
    private fun acceptExitRowTerms(screen: FragmentActivity) {
        val terms = (screen.supportFragmentManager.findFragmentByTag("ExitRow") as DialogFragment).requireView()
        terms.findViewById<ScrollView>(R.id.exit_seat_scrollview).fullScroll(View.FOCUS_DOWN)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val accept = terms.findViewById<View>(R.id.exit_seat_accept_button)
        // Accept's action colour draws on the dialog's light surface, not on a navy fill.
        assertEquals(0, Color.alpha(accept.backgroundTintList!!.getColorForState(accept.drawableState, 0)))
        accept.performClick()
    }

    private fun seat(screen: ActivityScenario<ChooseSeatActivity>, number: String): View? {
        var found: View? = null
        screen.onActivity { found = seat(it, number) }
        return found
    }

    private fun seat(activity: Activity, number: String): View? = views(activity.window.decorView)
        .firstOrNull { it.contentDescription == number }?.findViewById(R.id.seatmap_singleseat_button)

    private fun views(v: View): Sequence<View> = sequenceOf(v) + ((v as? ViewGroup)?.children?.flatMap { views(it) } ?: emptySequence())

    private fun dialogMessage(): String? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        ?.findViewById<TextView>(android.R.id.message)?.text?.toString()?.takeIf { it.isNotEmpty() }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Sam picks a premium seat ($55, he has no status) and pays for it on the payment micro-site. */
    @Test
    fun aPremiumSeatIsPricedAndBoughtOnThePaymentMicroSite() {
        val screen = ActivityScenario.launch<ChooseSeatActivity>(ChooseSeatActivity.getIntent(app, reservation, 1))
        waitUntil { seat(screen, "7C") != null }
        screen.onActivity { it.findViewById<ViewGroup>(R.id.fragment_seatmap_pax_select).getChildAt(1).performClick() }
        screen.onActivity { seat(it, "7C")!!.performClick() }
        idle()
        screen.onActivity { it.doneButton.performClick() }
        var payment: Intent? = null
        waitUntil { screen.onActivity { payment = shadowOf(it).nextStartedActivity }; payment != null }
        assertEquals(SeatPaymentMicroSiteActivity::class.java.name, payment!!.component?.className)

        ActivityScenario.launch<SeatPaymentMicroSiteActivity>(payment).use { site ->
            var web: WebView? = null
            waitUntil { site.onActivity { web = views(it.window.decorView).filterIsInstance<WebView>().firstOrNull() }; web != null }
            val url = shadowOf(web!!).lastLoadedUrl
            assertTrue(page(url).third.contains("$55.00"))
            val done = page(url, "").second!!
            site.onActivity {
                assertTrue(shadowOf(web!!).webViewClient.shouldOverrideUrlLoading(web, done))
                assertEquals(FlightsActivity::class.java.name, shadowOf(it).nextStartedActivity.component?.className)
            }
        }
        val sams = reservation(app, "ABCDEF", "Traveler").passengerFlights.filter { it.passengerId == "2.1" }
        assertEquals("7C", sams.single { it.flightId == flight.flightId }.seatNumber)
        screen.close()
    }

    /**
     * The seat map of a flight open for a first class upgrade ($139 a guest) shows the upgrade banner; tapping
     * it opens the perks with the price, and upgrading from there opens the first class seat map.
     */
    @Test
    fun theUpgradeBannerOpensTheFirstClassPerksWithThePriceAndUpgradingShowsFirstClassSeats() {
        val date = AlaskaDateUtil.formatDate(flight.departureInfo.scheduledLocalDateTime, "EEE, MMM dd, yyyy h:mm a", "yyyy-MM-dd'T'HH:mm:ss")
        val offer = FlightForUpgrade("ABCDEF", "1235", "SFO", date, "SEA", date, "Y", 2, true, 139.0, "F")
        val map = ActivityScenario.launch<ChooseSeatActivity>(ChooseSeatActivity.getIntent(app, reservation, 1, offer))
        waitUntil { seat(map, "15B") != null }
        var perksIntent: Intent? = null
        map.onActivity { a ->
            tap(a.findViewById(R.id.activity_choose_seat_fc_upgrade_banner_compose_view), app.getString(R.string.seatmap_view_first_class_perks))
            perksIntent = shadowOf(a).nextStartedActivity
        }
        assertEquals(FirstClassPerksActivity::class.java.name, perksIntent!!.component?.className)

        ActivityScenario.launch<FirstClassPerksActivity>(perksIntent).use { perks ->
            idle()
            var upgrade: Intent? = null
            perks.onActivity { a ->
                val compose = views(a.window.decorView).first { it is ViewRootForTest }
                assertTrue(texts(compose).contains(app.getString(R.string.first_class_upgrade_price, "139")))
                tap(compose, app.getString(R.string.first_class_perks_upgrade_all_passengers))
                upgrade = shadowOf(a).nextStartedActivity
            }
            ActivityScenario.launch<ChooseSeatActivity>(upgrade).use { first ->
                waitUntil { seat(first, "1A") != null }
                assertEquals(null, seat(first, "15B"))
            }
        }
        map.close()
    }

    private fun nodes(compose: View) = views(compose).filterIsInstance<ViewRootForTest>().first().semanticsOwner.getAllSemanticsNodes(true)

    private fun texts(compose: View) = nodes(compose).flatMap { n -> n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } }

    /** Clicks the clickable Compose element that shows [text]. */
    private fun tap(compose: View, text: String) = nodes(compose).first { n ->
        SemanticsActions.OnClick in n.config && n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { it.text == text }
    }.config[SemanticsActions.OnClick].action!!.invoke()

    /**
     * The flight card's web seat map; Sam chooses 8A ($55, premium) on the reservation site's page, pays on its
     * payment page and the screen ends as a paid seat change with 8A his; the card tells of a paid seat, not a first
     * class one. Then, on the same card, he buys first class seat 2A ($139) the same way and the banner tells of that.
     */
    @Test
    @OptIn(InternalComposeUiApi::class)
    fun theWebSeatMapHandsAPaidSeatToItsPaymentPageAndEndsWithTheNewSeat() = WindowRecomposerPolicy.withFactory({
        // The screens' loading spinner would animate forever on the idling looper; it stands still here.
        it.createLifecycleAwareWindowRecomposer(object : InfiniteAnimationPolicy {
            override suspend fun <R> onInfiniteOperation(block: suspend () -> R): R = awaitCancellation()
        })
    }) {
        // The return flight's card (as the app opens it after a seat purchase) opens the web seat map from its Seats row.
        val card = ActivityScenario.launch<FlightsActivity>(SeatsUtil.getFlightActivityIntent(app, null, reservation.confirmationCode, 1, false))
        buySeatOnTheWebSeatMap(card, "8A", "$55.00", app.getString(R.string.paid_seats_upgrade_message))
        buySeatOnTheWebSeatMap(card, "2A", "$139.00", app.getString(R.string.first_class_seat_purchase_successful_singlepax))
        card.close()
    }

    /** Sam buys [seat] at [price] from the card's Seats row; the card's banner then says [banner]. */
    private fun buySeatOnTheWebSeatMap(card: ActivityScenario<FlightsActivity>, seat: String, price: String, banner: String) {
        var mapIntent: Intent? = null
        waitUntil {
            card.onActivity { a ->
                views(a.window.decorView).firstOrNull { it.id == R.id.fragment_flight_seats && it.isEnabled && onPage(it) }?.performClick()
                mapIntent = shadowOf(a).nextStartedActivityForResult?.intent
            }
            mapIntent != null
        }
        val screen = ActivityScenario.launchActivityForResult<FlightCardSeatMapWebViewActivity>(mapIntent!!)
        idle()
        var web: WebView? = null
        var load: SeatMapWebViewState? = null
        screen.onActivity { a ->
            web = views(a.window.decorView).filterIsInstance<WebView>().first()
            load = a.seatMapWebViewViewModel.seatMapWebViewStateFlow.value
        }
        // The WebView never loads under Robolectric: the page is fetched here and its callbacks are driven as it would.
        val data = (load as SeatMapWebViewState.LoadSeatMapWebView).loadSeatMapData
        val body = page(data.url, String(data.postData)).third
        assertTrue(body.contains("<option value=\"$seat\">$seat $price</option>"))
        val client = shadowOf(web!!).webViewClient
        client.onPageStarted(web, data.url, null)
        client.onPageFinished(web, data.url)
        val paymentPage = page("https://reservations.carrier.example/select-seats/choose", form(body, "Sam") + "&Seat=$seat").second!!
        var payment: Intent? = null
        screen.onActivity {
            assertTrue(client.shouldOverrideUrlLoading(web, paymentPage))
            payment = shadowOf(it).nextStartedActivityForResult?.intent
        }
        assertEquals(FlightCardSeatPaymentWebViewActivity::class.java.name, payment!!.component?.className)

        val site = ActivityScenario.launchActivityForResult<FlightCardSeatPaymentWebViewActivity>(payment!!)
        var payWeb: WebView? = null
        waitUntil { site.onActivity { payWeb = views(it.window.decorView).filterIsInstance<WebView>().firstOrNull() }; payWeb != null && shadowOf(payWeb!!).lastLoadedUrl != null }
        assertEquals(paymentPage, shadowOf(payWeb!!).lastLoadedUrl)
        assertTrue(page(paymentPage).third.contains(price))
        val done = page(paymentPage, "").second!!
        var paid: Activity? = null
        site.onActivity { paid = it; assertEquals(false, shadowOf(payWeb!!).webViewClient.shouldOverrideUrlLoading(payWeb, done)) }
        waitUntil { paid!!.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(paid).resultCode)

        var map: Activity? = null
        screen.onActivity { map = it; shadowOf(it).receiveResult(payment, shadowOf(paid).resultCode, shadowOf(paid).resultIntent) }
        waitUntil { map!!.isFinishing }
        assertEquals(FlightCardSeatMapWebViewActivity.PAID_SEAT_CHANGE_SUCCESS, shadowOf(map).resultCode)
        val sams = reservation(app, "ABCDEF", "Traveler").passengerFlights.filter { it.passengerId == "2.1" }
        assertEquals(seat, sams.single { it.flightId == flight.flightId }.seatNumber)

        card.onActivity { shadowOf(it).receiveResult(mapIntent, shadowOf(map).resultCode, shadowOf(map).resultIntent) }
        var shown = emptyList<String>()
        waitUntil {
            card.onActivity { a ->
                shown = views(a.window.decorView).filter { it.id == R.id.seatPurchaseSuccessBannerComposeView && it.isShown && onPage(it) && (it as ViewGroup).childCount > 0 }
                    .flatMap { texts(it) }.toList()
            }
            banner in shown
        }
    }

    /** Whether [v] is on the flight card page shown (the pager lays the others beside it). */
    private fun onPage(v: View) = IntArray(2).also { v.getLocationInWindow(it) }[0] in 0 until v.rootView.width

    /** The hidden fields of the seat page's form of the guest named [firstName], as its Choose button posts them. */
    private fun form(body: String, firstName: String): String = body.lines().first { it.contains("<label>$firstName (") }
        .let { Regex("<input type=\"hidden\" name=\"([^\"]+)\" value=\"([^\"]*)\">").findAll(it) }
        .joinToString("&") { it.groupValues[1] + "=" + java.net.URLEncoder.encode(it.groupValues[2], "UTF-8") }

    @Test
    fun theViewOnlySeatMapShowsBothCabins() {
        // As the same-day change list's View Seats puts it: the offered flight, here AS1235 SFO-SEA.
        val segment = flight.run { CheckinAvailableFlightSegment(aircraft, arrivalInfo, departureInfo, false, false, marketedBy, 0, operatedBy) }
        val offered = CheckinAvailableFlight().apply { segments = listOf(segment) }
        val intent = Intent(app, CheckinChgFltSeatMapActivity::class.java).putExtra("CHECKIN_SDC_SELECTED_CHECKINAVAILABLEFLIGHT", offered)
        ActivityScenario.launch<CheckinChgFltSeatMapActivity>(intent).use { screen ->
            var cabins: List<String?> = emptyList()
            waitUntil { screen.onActivity { cabins = it.supportFragmentManager.fragments.filterIsInstance<SeatMapViewOnlyViewPagerFragment>().flatMap { f -> f.childFragmentManager.fragments.map { c -> c.tag } } }; cabins.isNotEmpty() }
            assertEquals(listOf("First", "Main"), cabins)
        }
    }

    /** The seat map's advisory (on by the shipped defaults) reads its message; a tap opens its "Read more" link. */
    @Test
    fun theSeatMapAdvisoryShowsItsMessageAndOpensItsLink() {
        val screen = ActivityScenario.launch<ChooseSeatActivity>(ChooseSeatActivity.getIntent(app, reservation, 1))
        waitUntil { seat(screen, "15B") != null }
        screen.onActivity {
            val advisory = it.findViewById<TextView>(R.id.fragment_seatmap_general_advisory)
            assertTrue(advisory.isShown)
            assertEquals("Seat assignments may change before departure. Read more", advisory.text.toString())
            advisory.performClick()
            val link = shadowOf(it).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW to "https://www.airline.example/seats", link.action to link.dataString)
        }
        screen.close()
    }

    /**
     * The step-by-step check-in of CKNOWX (AS1234, open for check-in): after the passenger step (both guests,
     * as the start and passenger screens send them), the seat step shows the flight's seat map;
     * Mia moves from exit-row seat 15A to 16A, and Continue (the exit-row terms accepted) goes on to the bags step
     * with 16A hers.
     */
    @Test
    fun theCheckInSeatStepShowsTheSeatMapAndAPickedSeatGoesOnToBags() {
        // CKNOWX is on the trips list (kept as adding the trip keeps it), where its card starts check-in.
        DataManager.getInstance().reservationsDataManager.addOrUpdateReservationToCache(app, "CKNOWX", Long.MAX_VALUE, reservation(app, "CKNOWX", "Checker"), true, false)
        val volley = VolleyServiceManager.getInstance(app)
        var tx: CheckinTransaction? = null
        volley.checkinStart(RequestUtil.makeCheckinStartConfirmationObject("CKNOWX", "SEA", "SFO"), { tx = it }, { throw it })
        waitUntil { tx != null }
        val started = tx!!.also { tx = null }
        val chosen = CheckinSelectPassengerRequest(started.transactionId, CheckinUtility.getPassengerCheckinRecords(started, started.passengers))
        volley.checkinSelectPassenger(chosen.json, { tx = it }, { throw it })
        waitUntil { tx != null }
        // The seat step as the mileage step starts it (CheckinEnterMileageInfoActivity.finishedSettingFFNorKTN).
        val session = CheckinSession(SupportDataManager.getInstance().getSupport(app).checkinConfig, tx, "SEA", "SFO", "1234", false)
        val seatStep = Intent(app, CheckinChooseSeatActivity::class.java).putExtra("CHECKIN_SESSION", session)
        ActivityScenario.launch<CheckinChooseSeatActivity>(seatStep).use { screen ->
            var shown: View? = null
            waitUntil { screen.onActivity { shown = seat(it, "16A") }; shown != null }
            screen.onActivity { it.findViewById<ViewGroup>(R.id.fragment_seatmap_pax_select).getChildAt(0).performClick() }
            screen.onActivity { seat(it, "16A")!!.performClick() }
            idle()
            screen.onActivity { it.findViewById<View>(R.id.checkin_choose_seat_continue_button).performClick() }
            idle()
            screen.onActivity { acceptExitRowTerms(it) }
            var bags: Intent? = null
            waitUntil { screen.onActivity { bags = shadowOf(it).nextStartedActivityForResult?.intent; check(dialogMessage() == null) { dialogMessage()!! } }; bags != null }
            assertEquals(CheckinBagsActivity::class.java.name, bags!!.component?.className)
        }
        assertEquals("16A", reservation(app, "CKNOWX", "Checker").passengerFlights.single { it.passengerId == "1.1" }.seatNumber)
    }

    /** The first class seat map of a check-in arrives while the user is away from the screen; it shows on coming back. */
    @Test
    fun theFirstClassSeatMapArrivingInTheBackgroundShowsOnComingBack() {
        var tx: CheckinTransaction? = null
        VolleyServiceManager.getInstance(app).checkinStart(RequestUtil.makeCheckinStartConfirmationObject("CKNOWX", "SEA", "SFO"), { tx = it }, { throw it })
        waitUntil { tx != null }
        val segment = Gson().fromJson("""{"Origin":"SEA","Destination":"SFO","FlightNumber":"1234"}""", CheckinUpgradeSegment::class.java)
        // The check-in upgrade flow's twin screen takes the same extras.
        for (screenClass in listOf(ViewFirstClassSeatActivity::class.java, CheckInViewFirstClassSeatActivity::class.java)) {
            val intent = Intent(app, screenClass).putExtra("CHECKIN_CHECKINUPGRADESEGMENT", segment)
                .putExtra("CHECKIN_TRANSACTION_ID", tx!!.transactionId)
            val screen = Robolectric.buildActivity(screenClass, intent).create().start().resume().pause().stop()
            waitUntil { screen.get().supportFragmentManager.fragments.any { it is SeatmapFragment } }
            screen.start().resume()
            assertTrue(screen.get().supportFragmentManager.fragments.single { it is SeatmapFragment }.isResumed)
            screen.pause().stop().destroy()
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
