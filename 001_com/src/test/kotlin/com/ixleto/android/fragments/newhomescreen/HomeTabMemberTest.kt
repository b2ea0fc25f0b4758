package com.ixleto.android.fragments.newhomescreen

import com.ixleto.android.SeatBagFoodTestCalls.webView
import android.app.Activity
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performScrollTo
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixleto.android.R
import com.ixleto.android.SeatBagFoodTestCalls.page
import com.ixleto.android.activities.MainActivity
import com.ixleto.android.activities.security_line.SecurityLineAppointmentActivity
import com.ixleto.android.repository.device.DeviceRepository
import com.ixleto.android.repository.user.UserRepository
import com.ixleto.android.views.newhomescreen.nfm.NEXT_FLIGHT_MODULE_TEST_TAG
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import services.Auth0AuthenticationService
import standin.server.StandInServer
import java.time.Duration

/**
 * The home tab of a signed-in member: her next flight's card. Its own class, as a member's sign-in outlives the app
 * start in the JVM (see TripsScreens).
 */
@RunWith(AndroidJUnit4::class)
class HomeTabMemberTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()
    private lateinit var main: ActivityScenario<MainActivity>

    @After
    fun closeScreens() = main.close()

    private fun settle() = repeat(12) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
        compose.mainClock.advanceTimeBy(250)
        Thread.sleep(50) // network replies arrive on background threads
    }

    private fun text(id: Int) = app.getString(id)

    @Test
    fun aMemberWhoseNextFlightIsCheckedInSeesItsCardWithTheSecurityLineAndBoardingPass() {
        // A returning member signs in at the landing screen; her one trip leaves tomorrow and she is checked in.
        runBlocking { GlobalContext.get().get<DeviceRepository>().setHasDisplayedThemeSelection(true) }
        main = ActivityScenario.launch(MainActivity::class.java)
        settle()
        val user = runBlocking { GlobalContext.get().get<Auth0AuthenticationService>().loginWithUsernamePassword("mia.early", "Fly-2-Los-Angeles") }!!
        GlobalContext.get().get<UserRepository>().signIn(user.userName!!, user.accessToken!!)
        main.onActivity { shadowOf(it).receiveResult(shadowOf(it).nextStartedActivityForResult.intent, Activity.RESULT_OK, null) }
        repeat(200) { if (compose.onAllNodesWithContentDescription(text(R.string.security_line_content_description)).fetchSemanticsNodes().isEmpty()) settle() }
        compose.onNodeWithText("Los Angeles, CA", substring = true).assertExists()
        // The card holds its security-line slot and, below it, the boarding pass (top and bottom, laid out past the screen's end).
        val (card, securityLine, boardingPass) = listOf(
            compose.onNodeWithTag(NEXT_FLIGHT_MODULE_TEST_TAG),
            compose.onNodeWithContentDescription(text(R.string.security_line_content_description)),
            compose.onNodeWithText(text(R.string.home_boarding_pass)),
        ).map { it.fetchSemanticsNode().let { n -> n.positionInRoot.y to n.positionInRoot.y + n.size.height } }
        assertTrue("$card $securityLine $boardingPass", card.first < securityLine.first && securityLine.second < boardingPass.first && boardingPass.second < card.second)
        // Tapping the security-line slot opens the reservation page for her flight out of Seattle.
        compose.onNodeWithContentDescription(text(R.string.security_line_content_description)).performScrollTo().performClick()
        val reserve = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == SecurityLineAppointmentActivity::class.java.name }
        assertEquals("https://www.airline.example/security-line/sea/reserve/flight", reserve?.getStringExtra("service_url")?.substringBefore('?'))
        assertTrue(reserve!!.getStringExtra("service_url")!!.endsWith("&dest=LAX&airline=AS&flight=1250"))
        // She books the first free time for two on the page; it leads to the booking's address, which the app catches.
        val fields = Regex("name=\"(\\w+)\" value=\"([^\"]*)\"").findAll(page(reserve.getStringExtra("service_url")!!).third)
            .map { it.groupValues[1] to it.groupValues[2] }.distinctBy { it.first } + ("people" to "2")
        val booked = page("https://www.airline.example/security-line/sea/reserve/book", fields.joinToString("&") { "${it.first}=${Uri.encode(it.second)}" }).second!!
        ActivityScenario.launch<SecurityLineAppointmentActivity>(reserve).use { s ->
            s.onActivity { a -> webView(a.window.decorView)!!.let { it.loadUrl(booked); shadowOf(it).webViewClient.doUpdateVisitedHistory(it, booked, false) } }
            settle()
        }
        // Back on the home tab, the card's slot holds the reserved time.
        main.moveToState(Lifecycle.State.STARTED).moveToState(Lifecycle.State.RESUMED)
        repeat(200) { if (compose.onAllNodesWithText(text(R.string.view_appointment_cta)).fetchSemanticsNodes().isEmpty()) settle() }
        compose.onNodeWithText(text(R.string.view_appointment_cta)).assertExists()
    }


    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StandInServer.start()
        }
    }
}
