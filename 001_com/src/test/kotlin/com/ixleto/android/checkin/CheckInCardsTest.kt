package com.ixleto.android.checkin

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.runEmptyComposeUiTest
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixleto.android.R
import com.ixleto.android.activities.FlightsActivity
import com.ixleto.android.checkin.activities.CheckinBoardingPassActivity
import com.ixleto.android.expresscheckin.activities.ExpressCheckInActivity
import com.ixleto.android.fragments.newhomescreen.TripsScreens
import com.ixleto.android.models.Reservation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Check-in on the trip cards, on the stand-in server: CKNOWX and CKDONE (added by code and last name on the trips tab)
 * fly AS1234, which leaves a few hours after the server starts, so their flight cards offer check-in; CKDONE's
 * passenger is checked in already, so hers also offers the boarding pass, and checking her in again regenerates it.
 * CKNOWX's home card offers check-in too.
 */
@RunWith(AndroidJUnit4::class)
class CheckInCardsTest : TripsScreens() {

    @OptIn(ExperimentalTestApi::class)
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aReservationInTheCheckInWindowOffersCheckInOnItsFlightCard() {
        val flights = flightCard("CKNOWX")
        waitUntil { actions(flights).let { it.visibility == View.VISIBLE && app.getString(R.string.check_in) in texts(it) } }
        flights.onActivity { tap(actions(flights)) }
        val express = next(ExpressCheckInActivity::class.java.name)
        flights.close()
        runEmptyComposeUiTest { // express check-in's travel advisory: its text drawn dark on its light box
            ActivityScenario.launch<Activity>(express).use {
                val advisory = onAllNodesWithText("Allow extra time at security", substring = true)
                this@CheckInCardsTest.waitUntil { mainClock.advanceTimeBy(100); advisory.fetchSemanticsNodes().isNotEmpty() }
                val shot = advisory.onFirst().performScrollTo().captureToImage().asAndroidBitmap()
                val light = (0 until shot.width).flatMap { x -> (0 until shot.height).map { y -> Color.luminance(shot.getPixel(x, y)) } }
                assertTrue("${light.min()} ${light.max()}", light.min() < 0.2f && light.max() > 0.8f)
            }
        }
    }

    @Test
    fun aReservationInTheCheckInWindowOffersCheckInOnTheHomeCard() {
        tripsTab(null)
        addReservation("Checker", "CKNOWX")
        waitUntil { "CKNOWX" in codes() }
        main.onActivity { it.goToExploreTab() } // the home tab's next flight card
        val checkIn = app.getString(R.string.home_check_in)
        var card: View? = null
        waitUntil {
            main.onActivity { a -> card = views(a.window.decorView).firstOrNull { it is ComposeView && it.isShown && it.childCount > 0 && checkIn in texts(it) } }
            card != null
        }
        main.onActivity { click(card!!, labelled(checkIn)) }
        assertEquals(ExpressCheckInActivity::class.java.name, next(ExpressCheckInActivity::class.java.name).component?.className)
    }

    @OptIn(ExperimentalTestApi::class)
    @Test
    fun aCheckedInPassengersBoardingPassOpensFromItsFlightCardAndSavesToTheWallet() {
        val flights = flightCard("CKDONE", "Boarder")
        val label = app.getString(R.string.title_activity_checkin_boarding_pass)
        waitUntil { label in texts(actions(flights)) }
        flights.onActivity { click(actions(flights)) { label in it.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { t -> t.text } } }
        val passes = next(CheckinBoardingPassActivity::class.java.name)
        flights.close()
        runEmptyComposeUiTest { // the pass animates while its wallet link loads: the test drives the Compose clock
            val pass = ActivityScenario.launch<Activity>(passes)
            val wallet = app.getString(R.string.bp_save_to_google_pay)
            val saves = { n: SemanticsNode -> wallet in n.config.getOrElse(SemanticsProperties.ContentDescription) { emptyList() } }
            this@CheckInCardsTest.waitUntil { mainClock.advanceTimeBy(100); boardingPass(pass)?.let { c -> nodes(c).any(saves) } == true }
            pass.onActivity { click(boardingPass(pass)!!, saves) }
            val save = generateSequence { shadowOf(app).nextStartedActivity }.first { it.action == Intent.ACTION_VIEW }
            assertEquals("https://www.carrier.example/wallet/save/CKDONE-1.1-AS1234", save.dataString)
            pass.close()
        }
    }

    @Test
    fun checkingInAgainWhenEveryoneIsCheckedInGetsAFreshBoardingPass() {
        val flights = flightCard("CKDONE", "Boarder")
        val checkIn = app.getString(R.string.check_in)
        waitUntil { checkIn in texts(actions(flights)) }
        flights.onActivity { click(actions(flights), labelled(checkIn)) }
        val express = ActivityScenario.launch<Activity>(next(ExpressCheckInActivity::class.java.name))
        flights.close()
        var screen: View? = null
        waitUntil { screen = boardingPass(express); screen?.let { c -> nodes(c).any { SemanticsActions.OnClick in it.config && labelled(checkIn)(it) } } == true }
        express.onActivity { click(screen!!, labelled(checkIn)) } // the stand-in refuses (she is checked in): the app asks for her pass again
        waitUntil { generateSequence { shadowOf(app).nextStartedActivity }.any { it.component?.className == CheckinBoardingPassActivity::class.java.name } }
        express.close()
    }

    /** A guest adds reservation [code] (and [lastName]) on the trips tab and opens its flight card. */
    private fun flightCard(code: String, lastName: String = "Checker"): ActivityScenario<FlightsActivity> {
        tripsTab(null)
        addReservation(lastName, code)
        waitUntil { code in codes() }
        trips().openReservation(cards().filterIsInstance<Reservation>().first { it.confirmationCode == code })
        return ActivityScenario.launch(next(FlightsActivity::class.java.name))
    }

    /** The boarding pass screen's pass (its first shown Compose view; the pass screen hides the header's). */
    private fun boardingPass(pass: ActivityScenario<Activity>): View? {
        var view: View? = null
        pass.onActivity { a -> view = views(a.window.decorView).firstOrNull { it is ComposeView && it.isShown } }
        return view
    }

    /** Clicks the first clickable Compose node of [compose] that [matches]. */
    private fun click(compose: View, matches: (SemanticsNode) -> Boolean) =
        nodes(compose).first { SemanticsActions.OnClick in it.config && matches(it) }.config[SemanticsActions.OnClick].action!!.invoke()

    private fun labelled(text: String) = { n: SemanticsNode -> text in n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } }

    /** The flight card's check-in and boarding pass buttons. */
    private fun actions(flights: ActivityScenario<FlightsActivity>): View {
        var view: View? = null
        flights.onActivity { view = it.findViewById(R.id.fragment_flight_action_button_compose_view) }
        return view!!
    }
}
