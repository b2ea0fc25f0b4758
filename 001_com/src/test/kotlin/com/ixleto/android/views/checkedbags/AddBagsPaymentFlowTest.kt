package com.ixleto.android.views.checkedbags

import android.content.Intent
import android.view.View
import android.webkit.WebView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixleto.android.R
import com.ixleto.android.SeatBagFoodTestCalls.page
import com.ixleto.android.activities.bagspayment.AddBagsPaymentMicroSiteActivity
import com.ixleto.android.activities.checkedbags.CheckedBagsActivity
import com.ixleto.android.fragments.newhomescreen.ComposeTripsScreens
import com.ixleto.android.utils.extension.TAG
import com.ixleto.android.views.baggage.BaggageBottomSheetDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/**
 * After check-in (BAGMOR, Ria has no status and one checked bag), Ria, a guest, adds her trip, opens its flight
 * card's checked bags and adds a second bag: the bag sheet totals $45, the payment micro-site charges that, and once
 * paid the screen shows the bags.
 */
@RunWith(AndroidJUnit4::class)
class AddBagsPaymentFlowTest : ComposeTripsScreens() {
    @Test
    fun aGuestAddsABagAfterCheckInPaysOnTheMicroSiteAndSeesIt() {
        tripsTab(null)
        addReservation("Porter", "BAGMOR")
        waitUntil { "BAGMOR" in codes() }
        val flights = openFlightCards("BAGMOR")
        var row: View? = null
        waitUntil { row = composeWith(flights, R.id.fragment_flight_checked_bags, app.getString(R.string.checked_bag_label)); row != null }
        flights.onActivity { tap(row!!) }
        val screen = ActivityScenario.launch<CheckedBagsActivity>(next(CheckedBagsActivity::class.java.name))
        flights.close()

        tap(app.getString(R.string.add_bags_title))
        // Ria's row, two bags in all (the second costs $45), update.
        waitUntil { compose.onAllNodes(hasTestTag("bottom_sheet_item")).fetchSemanticsNodes().size == 1 }
        compose.onAllNodes(hasTestTag("bottom_sheet_item"))[0].performSemanticsAction(SemanticsActions.OnClick)
        tap("2 Checked Bags - $45")
        waitUntil { shown("$45 USD") }
        tap(app.getString(R.string.check_bag_selection_button_update))

        var payment: Intent? = null
        waitUntil { screen.onActivity { payment = shadowOf(it).nextStartedActivityForResult?.intent }; payment != null }
        assertEquals(AddBagsPaymentMicroSiteActivity::class.java.name, payment!!.component?.className)
        val site = ActivityScenario.launchActivityForResult<AddBagsPaymentMicroSiteActivity>(payment!!)
        var web: WebView? = null
        waitUntil { site.onActivity { web = views(it.window.decorView).filterIsInstance<WebView>().firstOrNull() }; web != null }
        // The page never finishes loading under Robolectric: the guest's card is posted to it, and its answer
        // reaches the screen's WebViewClient.
        val url = shadowOf(web!!).lastLoadedUrl
        assertTrue(page(url).third.contains("$45.00"))
        val done = page(url, "").second!!
        site.onActivity { shadowOf(web!!).webViewClient.shouldOverrideUrlLoading(web, done) }
        assertEquals(AddBagsPaymentMicroSiteActivity.RESULT_SUCCESS, site.result.resultCode)
        screen.onActivity { shadowOf(it).receiveResult(payment!!, site.result.resultCode, site.result.resultData) }

        waitUntil { shown(app.getString(R.string.add_bags_success_message)) }
        waitUntil { shown("Ria Porter") }
        screen.close()
    }

    /** Turned while the bag sheet shows, the screen closes the sheet: its trip and its caller are gone. */
    @Test
    fun theBagSheetClosesWhenTheScreenTurns() {
        tripsTab(null)
        addReservation("Porter", "BAGMOR")
        waitUntil { "BAGMOR" in codes() }
        val flights = openFlightCards("BAGMOR")
        var row: View? = null
        waitUntil { row = composeWith(flights, R.id.fragment_flight_checked_bags, app.getString(R.string.checked_bag_label)); row != null }
        flights.onActivity { tap(row!!) }
        val screen = ActivityScenario.launch<CheckedBagsActivity>(next(CheckedBagsActivity::class.java.name))
        flights.close()
        tap(app.getString(R.string.add_bags_title))
        waitUntil { compose.onAllNodes(hasTestTag("bottom_sheet_item")).fetchSemanticsNodes().size == 1 }
        screen.recreate()
        waitUntil { var open = true; screen.onActivity { open = it.supportFragmentManager.findFragmentByTag(BaggageBottomSheetDialogFragment.TAG) != null }; !open }
        screen.close()
    }

    private fun texts() = compose.onAllNodes(isRoot().not() or isRoot(), true).fetchSemanticsNodes()
        .flatMap { n -> n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } }

    private fun shown(text: String) = texts().any { it.contains(text) }

    /** Taps by the node's click action: the screens are taller than Robolectric's window. */
    private fun tap(text: String) {
        waitUntil { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodesWithText(text, substring = true).onFirst().performSemanticsAction(SemanticsActions.OnClick)
    }
}
