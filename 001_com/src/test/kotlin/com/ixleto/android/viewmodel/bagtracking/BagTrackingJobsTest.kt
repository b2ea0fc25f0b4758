/*
 * Robolectric tests of the checked bag flows against StandInServer, which the companion object
 * starts once before any test here runs. Before each test, AlaskaDbHelper.setUp runs against the
 * app. The tests then call BagsService and PersonalizedBagViewModel from Koin's GlobalContext
 * directly, or launch CheckedBagsActivity and read what it shows. Screen text comes from walking
 * the whole view tree (views), keeping only Compose hosts and collecting their semantic Text
 * values (texts). Those texts are polled with waitUntil until the expected strings appear, because
 * the screen fills in asynchronously.
 */
package com.ixleto.android.viewmodel.bagtracking

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.core.view.children
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.Gson
import com.ixleto.android.R
import com.ixleto.android.SeatBagFoodTestCalls.reservation
import com.ixleto.android.SeatBagFoodTestCalls.result
import com.ixleto.android.SeatBagFoodTestCalls.waitUntil
import com.ixleto.android.activities.checkedbags.CheckedBagsActivity
import com.ixleto.android.core.AlaskaApplication
import com.ixleto.android.core.data.sqlite.AlaskaDbHelper
import com.ixleto.android.managers.DataManager
import com.ixleto.android.models.network.State
import interfaces.BagsService
import kotlinx.coroutines.runBlocking
import models.addBags.AddBagsRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import standin.server.StandInServer

/** Checked bags on the stand-in server: a bag checked for ABCDEF's first flight is tracked, and bags are described. */
@RunWith(AndroidJUnit4::class)
class BagTrackingJobsTest {

    private val app = ApplicationProvider.getApplicationContext<AlaskaApplication>()

    /**
     * JUnit calls this before every test method, after startServer has run once for the class.
     */
    @Before
    fun emptyCache() {
        AlaskaDbHelper.setUp(app)
    }

    @Test
    fun aCheckedBagIsTrackedFromItsCheckInScan() {
        // Jane has status, so her first bag is free and checked at once.
        val added = runBlocking {
            // runBlocking holds the test thread until the suspend addBags call returns. The bag
            // list and the passenger list are tied together by the same passenger id "1.1".
            GlobalContext.get().get<BagsService>().addBags(AddBagsRequest(null, "ABCDEF", "SEA", "Traveler",
                listOf(AddBagsRequest.PassengerBags(listOf(AddBagsRequest.PassengerBag("STANDARD")), "1.1")),
                listOf(AddBagsRequest.Passenger("Jane", null, "Traveler", "1.1")), 8))
        }
        // Comparing with false, rather than using assertFalse, also fails the test when the
        // response itself is null.
        assertEquals(false, added?.isPaymentRequired)

        // The flight card's "Checked bags" opens the screen with the reservation.
        val intent = Intent(app, CheckedBagsActivity::class.java)
            .putExtra("extra_reservation", Gson().toJson(reservation(app, "ABCDEF", "Traveler")))
            .putExtra("CONFIRMATION_CODE", "ABCDEF").putExtra("INDEX", 0).putExtra("IS_CHECKIN_ELIGIBLE", false)
        // use closes the scenario when the block ends, even if an assertion throws, so the
        // activity does not outlive the test.
        ActivityScenario.launch<CheckedBagsActivity>(intent).use { screen ->
            var shown = emptyList<String>()
            // Each poll re-reads the texts on the main thread. It waits for both the name and
            // "Checked in", so the later assertions see the loaded tracking and not a partial
            // screen.
            waitUntil { screen.onActivity { shown = texts(it.window.decorView) }; "Jane Traveler" in shown && "Checked in" in shown }
            // The flight has not left yet: checked in at Seattle, checked through to San Francisco; the screen reads as words.
            assertTrue(shown.toString(), shown.containsAll(listOf("Your bag is checked to SFO.", "SEA", "Checked bags", "Add bags")))
            // Back on the screen (another app, the payment page), the tracking reloads: before arrival no sheet covers the bags.
            screen.moveToState(Lifecycle.State.CREATED).moveToState(Lifecycle.State.RESUMED)
            // After the activity drops to CREATED and comes back to RESUMED, the name must show
            // again before the sheet state is read.
            waitUntil { screen.onActivity { shown = texts(it.window.decorView) }; "Jane Traveler" in shown }
            screen.onActivity { assertEquals(BottomSheetBehavior.STATE_HIDDEN, BottomSheetBehavior.from(it.findViewById<View>(R.id.bottom_sheet_layout)).state) }
        }
    }

    /**
     * Pre-order walk: each view comes first, then the whole subtree of each child; a view that is
     * not a ViewGroup yields only itself.
     */
    private fun views(v: View): Sequence<View> = sequenceOf(v) + ((v as? ViewGroup)?.children?.flatMap { views(it) } ?: emptySequence())

    /**
     * Only ViewRootForTest views, the Compose hosts, contribute. The unmerged semantics tree
     * (false) keeps each Text node's strings separate, and nodes without Text add nothing.
     */
    private fun texts(root: View) = views(root).filterIsInstance<ViewRootForTest>().flatMap { r ->
        r.semanticsOwner.getAllSemanticsNodes(false).flatMap { n -> n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } }
    }.toList()

    @Test
    fun theBagDescriptionOptionsComeFromTheServer() {
        // The cast fails with ClassCastException, and so fails the test, when the call yields any
        // state other than State.DataState.
        val options = result(GlobalContext.get().get<PersonalizedBagViewModel>().getBagPersonalizationOptions())
        assertEquals(listOf("Suitcase", "Duffel bag", "Backpack"),
            (options as State.DataState).data.bagTypeOptions.map { it.displayName })
    }

    /** Opened with the confirmation code alone, the screen reads the reservation kept on the device. */
    @Test
    fun theCodeAloneOpensTheCheckedBagsOfAReservationKeptOnTheDevice() {
        // The cache entry expires one day after now: 86,400,000 ms is 24 h.
        DataManager.getInstance().reservationsDataManager.addOrUpdateReservationToCache(app, "ABCDEF",
            System.currentTimeMillis() + 86_400_000L, reservation(app, "ABCDEF", "Traveler"), false, false)
        // No extra_reservation is passed, so the screen can only get the reservation from the
        // cache entry added above.
        val intent = Intent(app, CheckedBagsActivity::class.java).putExtra("CONFIRMATION_CODE", "ABCDEF").putExtra("INDEX", 0)
        ActivityScenario.launch<CheckedBagsActivity>(intent).use { screen ->
            var shown = emptyList<String>()
            waitUntil { screen.onActivity { shown = texts(it.window.decorView) }; "Checked bags" in shown }
            // The activity is still open, not finishing, once "Checked bags" has shown.
            screen.onActivity { assertFalse(it.isFinishing) }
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
