package com.ixleto.android.views.checkedbags

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performSemanticsAction
import androidx.core.view.children
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.gson.Gson
import com.ixleto.android.R
import com.ixleto.android.SeatBagFoodTestCalls.page
import com.ixleto.android.SeatBagFoodTestCalls.reservation
import com.ixleto.android.activities.bagspayment.AddBagsPaymentMicroSiteActivity
import com.ixleto.android.activities.checkedbags.CheckedBagsActivity
import com.ixleto.android.core.AlaskaApplication
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import standin.server.StandInServer

/**
 * Job 8: after check-in (BAGMOR, Ria has no status and one checked bag), Ria adds a second bag from the checked bags screen: the
 * bag sheet totals $45, the payment micro-site charges that, and once paid the screen shows the bags.
 */
@RunWith(AndroidJUnit4::class)
class AddBagsPaymentFlowTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<AlaskaApplication>()

    @Test
    fun aBagAddedAfterCheckInIsPaidOnTheMicroSiteAndShown() {
        val intent = Intent(app, CheckedBagsActivity::class.java)
            .putExtra("extra_reservation", Gson().toJson(reservation(app, "BAGMOR", "Porter")))
            .putExtra("CONFIRMATION_CODE", "BAGMOR").putExtra("INDEX", 0).putExtra("IS_CHECKIN_ELIGIBLE", false)
        ActivityScenario.launch<CheckedBagsActivity>(intent).use { screen ->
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
        }
    }

    private fun views(v: View): Sequence<View> = sequenceOf(v) + ((v as? ViewGroup)?.children?.flatMap { views(it) } ?: emptySequence())

    private fun texts() = compose.onAllNodes(isRoot().not() or isRoot(), true).fetchSemanticsNodes()
        .flatMap { n -> n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } }

    private fun shown(text: String) = texts().any { it.contains(text) }

    /** Taps by the node's click action: the screens are taller than Robolectric's window. */
    private fun tap(text: String) {
        waitUntil { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodesWithText(text, substring = true).onFirst().performSemanticsAction(SemanticsActions.OnClick)
        settle()
    }

    private fun settle() = repeat(4) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
        compose.mainClock.advanceTimeBy(250)
        Thread.sleep(50) // answers arrive on background threads
    }

    private fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out; shown: ${texts()}" }
            settle()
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
