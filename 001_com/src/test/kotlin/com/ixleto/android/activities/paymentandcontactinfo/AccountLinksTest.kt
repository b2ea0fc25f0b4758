/*
 * Drives the account tab of MainActivity twice, first as a guest and then signed in, and checks
 * the link each tapped entry hands to AccountScreens against the URL NetworkConfigUtil builds for
 * it. Views are only read inside onActivity, and each wait polls until the view it needs exists.
 */
package com.ixleto.android.activities.paymentandcontactinfo

import android.graphics.Rect
import android.view.View
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixleto.android.R
import com.ixleto.android.activities.MainActivity
import com.ixleto.android.models.OnboardingRoute
import com.ixleto.android.utils.NetworkConfigUtil
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import standin.server.StandInServer

/** The account tab's links: joining the rewards programme (signed out) and the co-brand card offer. */
@RunWith(AndroidJUnit4::class)
class AccountLinksTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val screens = AccountScreens(compose)
    private val app = screens.app

    /**
     * Runs before each test, so both launches start from the same returning-user state.
     */
    @Before
    fun returningUserOnline() = screens.returningUserOnline()

    @Test
    fun theAccountTabOpensTheSignUpPageAndTheCoBrandCardOffer() {
        // Signed out, the account tab offers to join.
        val guest = ActivityScenario.launch(MainActivity::class.java)
        guest.onActivity { it.handleOnboardingRoute(OnboardingRoute.MAIN_SCREEN) } // past the landing screen, as a guest
        // A non-null container shows the main layout is in place; goToAccountTab is only called
        // after that.
        screens.waitUntil { var shown = false; guest.onActivity { shown = it.findViewById<View>(R.id.main_activity_container) != null }; shown }
        guest.onActivity { it.goToAccountTab() }
        screens.idle()
        // Matching text and a click action together picks the clickable sign-up node, which is
        // scrolled into view before the tap.
        compose.onNode(hasText(app.getString(R.string.sign_up)) and hasClickAction()).performScrollTo().performClick()
        assertEquals(NetworkConfigUtil.getAtmosEnrollmentUrl(app), screens.nextLink())
        // Closing the guest screen before signing in means the signed-in check launches a new
        // MainActivity.
        guest.close()

        // Signed in, the tab's co-brand card placement opens the card's page.
        screens.signIn()
        val main = ActivityScenario.launch(MainActivity::class.java)
        screens.waitUntil { var shown = false; main.onActivity { shown = it.findViewById<View>(R.id.main_activity_container) != null }; shown }
        main.onActivity { it.goToAccountTab() }
        var placement: View? = null
        screens.waitUntil {
            // Either id may hold the offer: mapNotNull drops any not in the layout, and the first
            // one shown, laid out with a height above zero and clickable is kept. If only
            // credit_card_offer_placement qualifies, it is the one tapped.
            main.onActivity { a -> placement = listOf(R.id.credit_card_placement, R.id.credit_card_offer_placement).mapNotNull { a.findViewById<View>(it) }.firstOrNull { it.isShown && it.height > 0 && it.hasOnClickListeners() } }
            placement != null
        }
        // The rectangle is in the view's own coordinates and covers all of it; true asks for the
        // scroll to happen at once.
        main.onActivity { placement!!.requestRectangleOnScreen(Rect(0, 0, placement!!.width, placement!!.height), true) } // scrolled to
        placement!!.performClick()
        // The flag is true only when the card placement, not the offer placement, was the one
        // found.
        assertEquals(NetworkConfigUtil.getCreditCardDetailsUrl(app, placement!!.id == R.id.credit_card_placement), screens.nextLink())
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            // Started once for the class, before the @Before step and the test run.
            StandInServer.start()
        }
    }
}
