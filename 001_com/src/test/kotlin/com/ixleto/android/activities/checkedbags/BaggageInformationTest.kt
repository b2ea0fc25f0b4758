/*
 * Walks from the shell's drawer to the baggage screen and then to each of its support options.
 * Every started intent is launched by hand, since Robolectric only records starts. For each
 * option, the test fetches the URL its web view loaded and checks that a page comes back. A second
 * test builds the support screen with no address and expects it to finish at once. settle pumps
 * the main looper and the Compose clock, and click matches Compose text taken from resources.
 */
package com.ixleto.android.activities.checkedbags

import com.ixleto.android.SeatBagFoodTestCalls.webView
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixleto.android.R
import com.ixleto.android.SeatBagFoodTestCalls.page
import com.ixleto.android.activities.MainActivity
import com.ixleto.android.models.OnboardingRoute
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.server.StandInServer

/**
 * The baggage information screen from the "More" menu and the support page it opens.
 */
@RunWith(AndroidJUnit4::class)
class BaggageInformationTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()

    /** More → Baggage: each support option opens its page, and the stand-in serves a page at its address. */
    @Test
    fun eachBaggageSupportOptionOpensItsPage() {
        val main = ActivityScenario.launch(MainActivity::class.java)
        // Skips onboarding so the drawer can be opened straight away.
        main.onActivity { it.handleOnboardingRoute(OnboardingRoute.MAIN_SCREEN) }
        settle()
        main.onActivity { it.toggleDrawer() }
        settle()
        compose.onNodeWithTag("BottomNavTestTag").performScrollToNode(hasText(app.getString(R.string.more_menu_baggage)))
        click(R.string.more_menu_baggage)
        var next: Intent? = null
        main.onActivity { next = shadowOf(it).nextStartedActivity }
        // use closes each screen when its block ends, the support screens inside the baggage
        // screen.
        ActivityScenario.launch<BaggageActivity>(next).use { baggage ->
            for (option in listOf(R.string.baggage_information, R.string.mishandled_baggage)) {
                click(option)
                baggage.onActivity { next = shadowOf(it).nextStartedActivity }
                ActivityScenario.launch<BaggageSupportOption>(next).use { support ->
                    var url: String? = null
                    // The web view found in the screen's view tree reports through its shadow the
                    // last URL it was told to load.
                    support.onActivity { url = shadowOf(webView(it.window.decorView)).lastLoadedUrl }
                    // Spaces are encoded before the fetch, as a web view would send them; status,
                    // headers and body come back as a triple.
                    val (status, _, body) = page(url!!.replace(" ", "%20")) // as the web view sends it
                    // The URL is the failure message, so a failing option names its address.
                    assertEquals(url, 200, status)
                    assertTrue(body, body.contains("<h1>"))
                }
            }
        }
        main.close()
    }

    private fun click(id: Int) = compose.onAllNodesWithText(app.getString(id)).onFirst().performClick().also { settle() }

    /**
     * Eight rounds of 250 ms, about 2 seconds of app time per call, with real sleeps for
     * background replies.
     */
    private fun settle() = repeat(8) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
        compose.mainClock.advanceTimeBy(250)
        Thread.sleep(50)
    }


    @Test
    fun theSupportPageClosesWithoutAnAddress() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), BaggageSupportOption::class.java)
        // setup runs the activity through creation to resume; with no address in the intent, the
        // screen finishes itself.
        val activity = Robolectric.buildActivity(BaggageSupportOption::class.java, intent).setup().get()
        assertTrue(activity.isFinishing)
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StandInServer.start()
        }
    }
}
