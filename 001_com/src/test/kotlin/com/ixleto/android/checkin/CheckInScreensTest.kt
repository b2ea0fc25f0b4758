/*
 * Drives the check-in screens through Robolectric and an empty Compose rule, from link lookup and
 * express check-in to the health agreement and flight changes. Each test launches its activities
 * itself through open, which settles the UI and records the scenario in opened so that close can
 * shut them all, both between steps and after the test. settle pumps the main looper and the
 * Compose clock while giving background network answers time to land, and waitUntil repeats it
 * until a condition holds. Screens are read from the unmerged semantics tree through texts and
 * shown, and tapped through semantics click actions. The next screen is taken from the intents
 * that the shadow application or activity recorded as started, then launched explicitly.
 */
package com.ixleto.android.checkin

import com.ixleto.android.SeatBagFoodTestCalls.webView
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.Parcel
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.gson.Gson
import com.ixleto.android.R
import com.ixleto.android.SeatBagFoodTestCalls.reservation
import com.ixleto.android.activities.CheckInOptionActivity
import com.ixleto.android.SeatBagFoodTestCalls.page
import com.ixleto.android.activities.bagspayment.BagsPaymentMicroSiteActivity
import com.ixleto.android.activities.newpremiumintroduction.FirstScreenActivity
import com.ixleto.android.checkin.activities.CheckinBoardingPassActivity
import com.ixleto.android.checkin.activities.CheckinChoosePassengerActivity
import com.ixleto.android.checkin.activities.CheckinEnterMileageInfoActivity
import com.ixleto.android.checkin.activities.CheckinFromMenuActivity
import com.ixleto.android.checkin.activities.CheckinHealthAgreementActivity
import com.ixleto.android.checkin.activities.CheckinHealthAgreementDeclinedActivity
import com.ixleto.android.checkin.activities.CheckinPaymentActivity
import com.ixleto.android.checkin.activities.CheckinStartActivity
import com.ixleto.android.checkin.activities.NewCheckinFromMenuActivity
import com.ixleto.android.checkin.activities.NewContactTracingActivity
import com.ixleto.android.checkin.models.CheckinPassenger
import com.ixleto.android.expresscheckin.activities.ExpressCheckInActivity
import com.ixleto.android.managers.SupportDataManager
import com.ixleto.android.models.lapinfant.LapInfantModel
import com.ixleto.android.seatswebview.expresscheckin.seatmap.ExpressCheckInSeatMapWebViewActivity
import com.ixleto.android.views.FindAirportView
import com.ixleto.android.views.lapinfant.LapInfantBottomDialogFragment
import com.android.volley.RequestQueue
import com.ixleto.android.checkin.activities.CheckinChgFltConfirmationActivity
import com.ixleto.android.checkin.activities.CheckinChgFltOptionsActivity
import com.ixleto.android.checkin.activities.CheckinChgFltSummaryActivity
import com.ixleto.android.checkin.models.CheckinAvailableFlight
import com.ixleto.android.checkin.models.CheckinAvailableFlightSegment
import com.ixleto.android.checkin.models.CheckinFlight
import com.ixleto.android.checkin.models.CheckinTransaction
import com.ixleto.android.core.network.VolleySingleton
import com.ixleto.android.managers.VolleyServiceManager
import com.ixleto.android.utils.RequestUtil
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * Check-in as the user reaches it, on the stand-in server: a check-in link (or the menu) with a confirmation code,
 * express check-in (passengers, bags and fees paid on the payment micro-site, the seat upsell, on to boarding passes), lap infants, the contact
 * tracing form, the step-by-step check-in's health agreement (agreed: the traveler is checked in; declined: its screen).
 * CKNOWX flies AS1234, which leaves a few hours after the server starts, so check-in is open.
 */
@RunWith(AndroidJUnit4::class)
class CheckInScreensTest {
    /**
     * An empty rule owns no activity, so it attaches to whatever Compose content the launched
     * activities set.
     */
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()
    /**
     * Holds every scenario that open launched, so close can shut each one mid-test before the next
     * screen opens and again after the test.
     */
    private val opened = mutableListOf<ActivityScenario<*>>()

    /**
     * Runs after each test so that no launched activity outlives it.
     */
    @After
    fun close() = opened.forEach { it.close() }

    @Test
    fun aCheckInLinkFindsTheReservationAndAnUnknownCodeShowsItsError() {
        // An unknown code is tried first: the lookup fails and no reservation screen follows.
        lookUp("ZZZZZZ")
        waitUntil("error") { shown(app.getString(R.string.network_error_generic)) } // the app's answer to any failed search
        // Closing here shuts the failed lookup screen before the real lookup starts a new one.
        close()
        // expressCheckIn returns the started intent without launching it, so its extra is read
        // straight off the intent.
        val express = expressCheckIn()
        assertEquals("CKNOWX", express.getStringExtra("CONFIRMATION_CODE"))
        // This time the intent is launched, so the passenger list renders.
        open<ExpressCheckInActivity>(expressCheckIn("LAPHLD", "Guest")) // Ada holds her lap infant Ivy
        waitUntil("lap infant") { shown("Ada Guest") && shown("Ivy Guest") }
        click(app.getString(R.string.check_in)) // her boarding pass names Ivy
        // openPass waits for the boarding-pass intent that check-in started, then launches it.
        openPass()
        // The pass line puts the lap-infant label before the infant's name, and barcodeShown
        // checks that the pass itself was drawn, not only its text.
        waitUntil("her pass") { shown("${app.getString(R.string.lap_infant)} Ivy Guest") && barcodeShown() }
    }

    @Test
    fun theCheckInLinkWithAnOriginOpensTheFormFilledIn() {
        // Only the RECLOC and ORIGIN query parameters carry data: the confirmation field and the
        // airport picker are expected to come filled from them.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.carrier.example/checkin?RECLOC=CKNOWX&ORIGIN=SEA"))
        // setPackage limits resolution of the implicit VIEW intent to this app's own intent
        // filters.
        open<CheckinFromMenuActivity>(link.setPackage(app.packageName)).onActivity {
            assertEquals("CKNOWX", it.findViewById<TextView>(R.id.confirmCodeOrEticketOrMPNum).text.toString())
            // FindAirportView wraps its own text field, hence the double text.
            assertEquals("SEA", it.findViewById<FindAirportView>(R.id.checkin_from_menu_airport).text.text.toString())
        }
    }

    @Test
    fun expressCheckInPaysForBagsOffersABetterSeatAndGivesABoardingPass() {
        open<FirstScreenActivity>(Intent(app, FirstScreenActivity::class.java)) // the app's start keeps its check-in options
        close()
        while (shadowOf(app).nextStartedActivity != null) continue // the splash screen it goes on to
        // s is the express check-in screen that all later activity results are delivered to.
        val s = open<ExpressCheckInActivity>(expressCheckIn())
        // No wait is needed here because open has already settled; both travelers and the current
        // seat 15A must be listed.
        assertTrue(shown("Mia Checker") && shown("Noah Checker") && shown("15A"))
        tap(compose.onAllNodes(hasTestTag("PassengerCheckBoxTag")).onFirst()) // Mia
        click(app.getString(R.string.express_check_in_add_bags_cta))
        waitUntil("bag fees") { shown("$0 USD") } // Mia is MVP Gold: her first bags are free
        click(app.getString(R.string.check_bag_selection_button_close))
        waitUntil("seat upsell") { shown("Upgrade to Premium Class") }
        click(app.getString(R.string.check_in)) // the upsell comes first: the seat map opens
        var seats: Intent? = null
        // The seat map is started for a result, so its intent is read from the activity's shadow,
        // not the application's.
        s.onActivity { seats = shadowOf(it).nextStartedActivityForResult?.intent }
        assertEquals(ExpressCheckInSeatMapWebViewActivity::class.java.name, seats?.component?.className)
        s.onActivity { shadowOf(it).receiveResult(seats, Activity.RESULT_CANCELED, null) } // back without a new seat
        // Discards one recorded start so that later reads of the application's queue begin after
        // it.
        shadowOf(app).nextStartedActivity
        // Her third bag costs $150: it is paid first, on the payment micro-site's page of the cart; check-in then goes on.
        click(app.getString(R.string.express_check_in_add_bags_cta))
        // The first bottom-sheet row is found by its tag, and the bag count is then picked by its
        // label.
        tap(compose.onAllNodes(hasTestTag("bottom_sheet_item")).onFirst())
        click("3 Checked Bags - $150")
        waitUntil("bag fees") { shown("$150 USD") }
        click(app.getString(R.string.check_bag_selection_button_save))
        // With a fee due, the check-in button carries the check_in_with_bags label instead.
        click(app.getString(R.string.check_in_with_bags))
        var pay: Intent? = null
        // The payment screen is also started for a result, so polling reads the express screen's
        // shadow: pay is assigned inside onActivity and then tested.
        waitUntil("payment") { s.onActivity { pay = shadowOf(it).nextStartedActivityForResult?.intent }; pay != null }
        // Empties the application's queue so that openPass later picks up the boarding-pass intent
        // and nothing older.
        while (shadowOf(app).nextStartedActivity != null) continue
        // launchActivityForResult lets the test read the micro-site's result code and data once it
        // finishes.
        val site = ActivityScenario.launchActivityForResult<BagsPaymentMicroSiteActivity>(pay!!).also { opened += it; settle() }
        var web: WebView? = null
        // Polled, because the WebView may appear in the decor view only after the activity starts.
        waitUntil("payment page") { site.onActivity { web = webView(it.window.decorView) }; web != null }
        val url = shadowOf(web!!).lastLoadedUrl
        // The third value that page gives for the loaded URL must hold the cart total of $150.00.
        assertTrue(page(url).third.contains("$150.00"))
        // The second value from page is handed to the site's WebView client as a URL being loaded,
        // as if the page had navigated there.
        site.onActivity { shadowOf(web!!).webViewClient.shouldOverrideUrlLoading(web, page(url, "").second) }
        // The micro-site's result is passed to the express screen by hand, so that check-in goes
        // on.
        s.onActivity { shadowOf(it).receiveResult(pay, site.result.resultCode, site.result.resultData) }
        openPass()
        // The pass must show the code, the kept seat 15A, C12 and a barcode.
        waitUntil("the pass") { shown("Confirmation CKNOWX") && shown("15A") && shown("C12") && barcodeShown() }
    }

    @Test
    fun aLapInfantIsAddedAndRemovedOnExpressCheckIn() {
        val s = open<ExpressCheckInActivity>(expressCheckIn())
        click(app.getString(R.string.add_lap_infants_button))
        var sheet: LapInfantBottomDialogFragment? = null
        // single() fails if the add button opened no sheet, or opened more than one.
        s.onActivity { sheet = it.supportFragmentManager.fragments.filterIsInstance<LapInfantBottomDialogFragment>().single() }
        sheet!!.run { // what the sheet's fields and pickers hand on
            onSelectedPassengerUpdate(LapInfantModel.SelectedPassenger("Noah", "Checker"))
            onFirstNameUpdate("Ivy"); onLastNameUpdate("Checker"); onGenderUpdate("Female")
            // An age of six months, passed as the MM/dd/yyyy text that the sheet's birthdate
            // picker hands on.
            onBirthdateUpdate(LocalDate.now().minusMonths(6).format(DateTimeFormatter.ofPattern("MM/dd/yyyy")))
        }
        click(app.getString(R.string.lap_infant_bottom_sheet_button_add))
        waitUntil("infant added") { shown("Ivy Checker") }
        // The summary row's update control is found by a tag kept in strings, and it reopens the
        // sheet with a Remove button.
        tap(compose.onAllNodes(hasTestTag(app.getString(R.string.lap_infant_summary_update_test_tag))).onFirst())
        click(app.getString(R.string.lap_infant_bottom_sheet_button_remove))
        // Waits for the name to be absent: shown is checked again after every settle until Ivy's
        // name leaves the tree.
        waitUntil("infant removed") { !shown("Ivy Checker") }
    }

    @Test
    fun theContactTracingFormOpensOnTheWeb() {
        // The extras are the ones this screen reads; the status string names an incomplete form
        // still inside its acknowledgement window.
        val form = Intent(app, NewContactTracingActivity::class.java).putExtra("CONFIRMATION_CODE", "CKNOWX")
            .putExtra("LastName", "Checker").putExtra("contact_tracing_status", "IncompleteWithinAcknowledgementWindow")
        open<NewContactTracingActivity>(form).onActivity {
            // No wait is needed: open has already run the looper, and by then the WebView has
            // loaded its redirect URL.
            val url = Uri.parse(shadowOf(it.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
            assertEquals("/appredirect/contactTracing", url.path)
            assertEquals("CKNOWX", url.getQueryParameter("confirmationCode"))
        }
    }

    @Test
    fun checkInShowsTheHealthAgreementAndAgreeingGoesOnCheckedIn() {
        // Uses the default LAPHLD, whose single traveler needs no passenger choice.
        healthAgreement().onActivity {
            val url = shadowOf(it.findViewById<WebView>(R.id.health_agreement_webview)).lastLoadedUrl
            // page turns the WebView's loaded URL into content, and the agreement's wording must
            // be in it.
            assertTrue(page(url).third.contains("Our health agreement"))
            // Agreeing sends the check-in, and the next screen appears only after the answer
            // arrives, hence the wait below.
            it.findViewById<View>(R.id.health_agreement_agree).performClick()
        }
        var next: Intent? = null
        waitUntil("after the agreement") { next = shadowOf(app).nextStartedActivity; next != null }
        // Agreeing moves on to the mileage entry step.
        assertEquals(CheckinEnterMileageInfoActivity::class.java.name, next!!.component?.className)
        // The session handed on carries the transaction, whose passenger is now checked in;
        // single() also requires that there is exactly one passenger.
        assertTrue(next!!.getParcelableExtra<CheckinSession>("CHECKIN_SESSION")!!.transaction.passengers.single().isCheckedIn)
    }

    @Test
    fun decliningTheHealthAgreementShowsTheDeclinedScreen() {
        // CKNOWX has two travelers, so healthAgreement passes through the passenger chooser first.
        healthAgreement("CKNOWX").onActivity { it.findViewById<View>(R.id.health_agreement_decline).performClick() }
        // Read at once, without a wait: declining starts its screen without a server round trip
        // here.
        val declined = shadowOf(app).nextStartedActivity
        assertEquals(CheckinHealthAgreementDeclinedActivity::class.java.name, declined.component?.className)
        // Launched as a plain Activity, because only its WebView is read.
        open<Activity>(declined).onActivity {
            val url = shadowOf(it.findViewById<WebView>(R.id.health_agreement_declined_webview)).lastLoadedUrl
            assertTrue(page(url).third.contains("call Reservations"))
        }
    }

    /**
     * After the app's start (which keeps the support data), check-in of [code] on AS1234 starts: Ada (LAPHLD) travels
     * alone; CKNOWX's two travelers are both chosen first. The health agreement opens.
     */
    private fun healthAgreement(code: String = "LAPHLD"): ActivityScenario<Activity> {
        // The start screen is opened only to load support data, which the check-in session config
        // comes from.
        open<FirstScreenActivity>(Intent(app, FirstScreenActivity::class.java))
        // Polled until the support data is non-null, because it appears only once the start
        // screen's loading completes.
        waitUntil("support data") { SupportDataManager.getInstance().getSupport(app) != null }
        close()
        // Empties the started-activity queue, so the wait below sees only what check-in start
        // launches.
        while (shadowOf(app).nextStartedActivity != null) continue
        // The extras give the departure city, the arrival city and the operating flight number of
        // AS1234 from SEA to SFO.
        open<CheckinStartActivity>(Intent(app, CheckinStartActivity::class.java).putExtra("CONFIRMATION_CODE", code)
            .putExtra("DEPART_CITY", "SEA").putExtra("ARRIVE_CITY", "SFO").putExtra("OPERATING_FLIGHT_NUMBER", "1234"))
        var next: Intent? = null
        waitUntil("check-in started") { next = shadowOf(app).nextStartedActivity; next != null }
        // A reservation with several travelers stops on the passenger chooser, while one with a
        // single traveler goes straight to the agreement.
        if (next!!.component?.className == CheckinChoosePassengerActivity::class.java.name) {
            close()
            open<Activity>(next!!).onActivity {
                // The all-passengers toggle selects both travelers before continuing.
                it.findViewById<View>(R.id.checkin_choose_all_pax_toggle).performClick()
                it.findViewById<View>(R.id.checkin_choose_continue).performClick()
            }
            // Read at once, without a wait, after the continue click.
            next = shadowOf(app).nextStartedActivity
        }
        assertEquals(CheckinHealthAgreementActivity::class.java.name, next!!.component?.className)
        // The previous screen is closed before the agreement intent is launched, and the scenario
        // is returned for the caller to drive.
        close()
        return open(next!!)
    }

    /** The check-in link (as from an e-mail) fills in the code; the user types the last name and continues. */
    private fun lookUp(code: String, lastName: String = "Checker") {
        // Only RECLOC is supplied, so the last name has to be typed.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.airline.example/checkin?RECLOC=$code")).setPackage(app.packageName)
        open<NewCheckinFromMenuActivity>(link)
        // The first node with a set-text action is taken as the last-name field, because the code
        // is already filled in from the link.
        compose.onAllNodes(hasSetTextAction()).onFirst().performTextInput(lastName)
        click(app.getString(R.string.continue_to_checkin_str))
    }

    /** CKNOWX (or [code]) looked up from its link: express check-in starts. */
    private fun expressCheckIn(code: String = "CKNOWX", lastName: String = "Checker"): Intent {
        lookUp(code, lastName)
        var next: Intent? = null
        // Consumes the next started intent, checks that it is express check-in, and closes the
        // lookup screen; the caller decides whether to launch the intent.
        waitUntil("express check-in") { next = shadowOf(app).nextStartedActivity; next != null }
        assertEquals(ExpressCheckInActivity::class.java.name, next!!.component?.className)
        close()
        return next!!
    }

    /** The boarding pass screen that check-in goes on to, opened. */
    private fun openPass() {
        var passes: Intent? = null
        // Polled, because the pass opens only after check-in's answer returns.
        waitUntil("boarding pass") { passes = shadowOf(app).nextStartedActivity; passes != null }
        assertEquals(CheckinBoardingPassActivity::class.java.name, passes!!.component?.className)
        close()
        open<Activity>(passes!!)
    }

    /** The pass's barcode: an image drawn as wide as the pass (its logos and icons are small). */
    private fun barcodeShown() = compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Image), true)
        .fetchSemanticsNodes().any { it.size.width > app.resources.displayMetrics.widthPixels / 2 }

    /**
     * Every launch is recorded for close and settled, so the caller can inspect the screen right
     * away.
     */
    private fun <A : Activity> open(intent: Intent) = ActivityScenario.launch<A>(intent).also { opened += it; settle() }

    /**
     * Eight rounds move both the looper clock and the Compose clock forward by 2000 ms, and wait
     * about 400 ms of real time.
     */
    private fun settle() = repeat(8) {
        // idleFor advances Robolectric's paused main looper and runs the posted tasks and timers
        // that fall due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
        // The Compose clock is driven separately, so animations and delayed effects progress with
        // the looper.
        compose.mainClock.advanceTimeBy(250)
        Thread.sleep(50) // answers arrive on background threads
    }

    /**
     * The condition is tested before any settle, so a condition that is already true returns at
     * once.
     */
    private fun waitUntil(what: String, condition: () -> Boolean) {
        // A two-minute real-time limit, checked only between rounds; the failure message lists
        // every text on screen.
        val deadline = System.currentTimeMillis() + 120_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out: $what; shown: ${texts()}" }
            settle()
        }
    }

    /**
     * isRoot().not() or isRoot() matches every node, and true selects the unmerged tree, so each
     * Text is read from its own node.
     */
    private fun texts() = compose.onAllNodes(isRoot().not() or isRoot(), true).fetchSemanticsNodes()
        .flatMap { n -> n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } }

    /**
     * A substring match: "Ada Guest" also counts when it is part of a longer label.
     */
    private fun shown(text: String) = texts().any { it.contains(text) }

    /** Taps by the node's click action: the screens are taller than Robolectric's window. */
    private fun tap(node: SemanticsNodeInteraction) = node.performSemanticsAction(SemanticsActions.OnClick).also { settle() }

    /**
     * onAllNodesWithText matches the whole text by default, and the first match is tapped.
     */
    private fun click(text: String) = tap(compose.onAllNodesWithText(text).onFirst())

    @Test
    fun paymentForBagsOpensDuringCheckIn() {
        // Agreeing lets check-in proceed, so the next intent carries the session.
        healthAgreement().onActivity { it.findViewById<View>(R.id.health_agreement_agree).performClick() }
        var next: Intent? = null
        waitUntil("after the agreement") { next = shadowOf(app).nextStartedActivity; next != null }
        // The payment screen is built by hand, with the BAGS type and the session from the mileage
        // step.
        val pay = Intent(app, CheckinPaymentActivity::class.java).putExtra("CHECKIN_PAYMENT_TYPE", CheckinPaymentType.BAGS)
            .putExtra("CHECKIN_SESSION", next!!.getParcelableExtra<CheckinSession>("CHECKIN_SESSION"))
        // Passes if the screen accepts that session and does not finish at once.
        open<CheckinPaymentActivity>(pay).onActivity { assertTrue(!it.isFinishing) }
    }

    @Test
    fun aPassengersBagsComeBackFromAParcel() {
        // Gson fills the passenger from the JSON field names, and one tagged bag is enough to
        // check the parcel round trip.
        val mia = Gson().fromJson("""{"FirstName":"Mia","Bags":[{"TagNumber":"0027123456"}]}""", CheckinPassenger::class.java)
        // setDataPosition(0) rewinds the parcel, so CREATOR reads from the start what
        // writeToParcel wrote.
        val parcel = Parcel.obtain().apply { mia.writeToParcel(this, 0); setDataPosition(0) }
        assertEquals("0027123456", CheckinPassenger.CREATOR.createFromParcel(parcel).bags.single().tagNumber)
    }

    @Test
    fun theCheckInOptionsStandBelowTheToolbar() {
        // The reservation is handed to the screen as JSON in extra_reservation.
        val extra = Gson().toJson(reservation(app, "CKNOWX", "Checker"))
        open<CheckInOptionActivity>(Intent(app, CheckInOptionActivity::class.java).putExtra("extra_reservation", extra))
        // The first node with the check_in text is taken as the toolbar title.
        val toolbarTitle = compose.onAllNodesWithText(app.getString(R.string.check_in)).onFirst().fetchSemanticsNode().boundsInRoot
        // parentInfo is the layout that holds the options title; its top must not sit above the
        // toolbar title's bottom.
        val options = compose.onAllNodesWithText(app.getString(R.string.check_in_title)).onFirst().fetchSemanticsNode().layoutInfo.parentInfo!!
        assertTrue(options.coordinates.positionInRoot().y >= toolbarTitle.bottom)
    }

    @Test
    fun theChangeFlightOptionsShowTheCurrentAndTheOfferedFlight() {
        // A complimentary offer of the same flight, so both the current and the offered flight
        // must show SEA as departure.
        val options = Intent(app, CheckinChgFltOptionsActivity::class.java).putExtra("CHECKIN_SESSION", changeFlightSession("""{"Complimentary":true}"""))
        open<CheckinChgFltOptionsActivity>(options).onActivity {
            // The same departure_city id occurs in both included layouts, so each is looked up
            // inside its own container.
            val current = it.findViewById<View>(R.id.cf_current_flight_info).findViewById<TextView>(R.id.departure_city)
            val offered = it.findViewById<View>(R.id.flight_offer).findViewById<TextView>(R.id.departure_city)
            assertEquals(listOf("SEA", "SEA"), listOf(current.text.toString(), offered.text.toString()))
        }
    }

    @Test
    fun aPaidFlightChangeIsRequestedOnceThoughItsSummaryIsRecreated() {
        val sent = mutableListOf<String>()
        // The listener sees every request queued on the app's shared Volley queue, and only
        // itinerary requests are counted.
        VolleySingleton.getInstance(app).requestQueue.addRequestEventListener { r, event ->
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED && r.url.endsWith("/flights/itinerary")) sent += r.url
        }
        val summary = Intent(app, CheckinChgFltSummaryActivity::class.java).putExtra("chgflt_selected_index", 0)
            .putExtra("CHECKIN_SESSION", changeFlightSession("""{"Paid":true}"""))
        // recreate rebuilds the summary as on rotation, so a second queued request would mean the
        // new instance asked again.
        open<CheckinChgFltSummaryActivity>(summary).recreate() // the device is turned
        settle()
        assertEquals(1, sent.size)
    }

    @Test
    fun aLateReservationAnswerShowsNoDialogOnAClosedConfirmation() {
        // Appended from listener callbacks that may run off the test thread, hence synchronized.
        val finished = mutableListOf<String>()
        val queue = VolleySingleton.getInstance(app).requestQueue
        queue.addRequestEventListener { r, event ->
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) synchronized(finished) { finished += r.url }
        }
        // A standby offer, with a session that also holds the flight as standby.
        val confirmation = Intent(app, CheckinChgFltConfirmationActivity::class.java).putExtra("chgflt_selected_offer_type", OfferType.standby)
            .putExtra("CHECKIN_SESSION", changeFlightSession("""{"Standby":true}""", standby = true))
        // Stopping the queue holds back the reservation request until the screen is gone.
        queue.stop() // the answer is slow
        // The whole lifecycle runs at once: the screen is created, paused, stopped and destroyed
        // before any answer.
        Robolectric.buildActivity(CheckinChgFltConfirmationActivity::class.java, confirmation).setup().pause().stop().destroy() // turned or closed
        // The dialog count before the answer is delivered; it must stay the same afterwards.
        val dialogs = ShadowDialog.getShownDialogs().size
        queue.start()
        // Waits for a finished request whose URL holds CKNOWX.
        waitUntil("the reservation") { synchronized(finished) { finished.any { it.contains("CKNOWX") } } }
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size)
    }

    /** CKNOWX's check-in, started on the stand-in server, offers its own flight again with [offers] (on standby: held as a standby flight too). */
    private fun changeFlightSession(offers: String, standby: Boolean = false): CheckinSession {
        var tx: CheckinTransaction? = null
        // Starts check-in through the app's own service manager, and the error callback rethrows
        // what it receives.
        VolleyServiceManager.getInstance(app).checkinStart(RequestUtil.makeCheckinStartConfirmationObject("CKNOWX", "SEA", "SFO"), { tx = it }, { throw it })
        // tx is set by the success callback while waitUntil pumps the looper.
        waitUntil("check-in started") { tx != null }
        val flight = tx!!.flights.first()
        // The offered segment copies the booked flight's aircraft, departure, arrival and
        // carriers, so the offer is the same flight.
        val segment = flight.run { CheckinAvailableFlightSegment(aircraft, arrivalInfo, departureInfo, false, false, marketedBy, 0, operatedBy) }
        // Index 0 matches the chgflt_selected_index of 0 used above, and offers sets which kind of
        // offer this is.
        tx!!.availableFlights.add(Gson().fromJson("""{"Index":0,"Offers":$offers}""", CheckinAvailableFlight::class.java).apply { segments = listOf(segment) })
        // A deep copy made through Gson and marked standby is appended, so the session also lists
        // the flight held on standby.
        if (standby) tx!!.flights.add(Gson().fromJson(Gson().toJson(flight), CheckinFlight::class.java).apply { setStandby(true) })
        // The config comes from support data when it is loaded and is null otherwise, followed by
        // SEA, SFO and flight 1234.
        return CheckinSession(SupportDataManager.getInstance().getSupport(app)?.checkinConfig, tx, "SEA", "SFO", "1234", false)
    }
}
