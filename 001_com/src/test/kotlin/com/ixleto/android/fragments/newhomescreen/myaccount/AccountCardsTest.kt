package com.ixleto.android.fragments.newhomescreen.myaccount

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixleto.android.R
import com.ixleto.android.activities.MainActivity
import com.ixleto.android.activities.atmosloyaltycard.AtmosLoyaltyCardActivity
import com.ixleto.android.activities.digitalmembershipcard.ModernLoungeCardActivity
import com.ixleto.android.core.AlaskaApplication
import com.ixleto.android.core.data.sqlite.AlaskaDbHelper
import com.ixleto.android.repository.device.DeviceRepository
import com.ixleto.android.repository.user.UserRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import services.Auth0AuthenticationService
import standin.server.StandInServer

/**
 * The account tab of a signed-in member, as AccountJobsTest reaches it. A member signs in once a JVM (the app's
 * singletons keep the first sign-in), so each job here is a class of its own.
 */
abstract class SignedInAccountTab {
    @get:Rule
    val compose = createEmptyComposeRule()
    protected val app = ApplicationProvider.getApplicationContext<AlaskaApplication>()

    @Before
    fun returningUser() {
        AlaskaDbHelper.setUp(app)
        runBlocking { GlobalContext.get().get<DeviceRepository>().setHasDisplayedThemeSelection(true) }
    }

    /** The member signs in at the tenant's login form; the app starts and shows the account tab with the profile. */
    protected fun accountTab(userName: String, password: String): ActivityScenario<MainActivity> {
        GlobalContext.get().get<com.ixleto.android.viewmodel.sso.AuthViewModel>().initializeAuth0(app, "ixleto")
        val user = runBlocking { GlobalContext.get().get<Auth0AuthenticationService>().loginWithUsernamePassword(userName, password) }!!
        GlobalContext.get().get<UserRepository>().signIn(user.userName!!, user.accessToken!!)
        val main = ActivityScenario.launch(MainActivity::class.java)
        waitUntil { var shown = false; main.onActivity { shown = it.findViewById<View>(R.id.main_activity_container) != null }; shown }
        main.onActivity { it.goToAccountTab() }
        waitUntil { var shown = false; main.onActivity { shown = it.findViewById<View>(R.id.my_account_mileage_card)?.hasOnClickListeners() == true }; shown }
        return main
    }

    protected fun next(className: String): Intent =
        generateSequence { shadowOf(app).nextStartedActivity }.first { it.component?.className == className }

    protected fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            compose.mainClock.advanceTimeBy(100)
            Thread.sleep(20)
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

/** The rewards card and the lounge card of a Platinum lounge member. */
@RunWith(AndroidJUnit4::class)
class RewardsAndLoungeCardsTest : SignedInAccountTab() {
    @Test
    fun aPlatinumLoungeMembersCardsShowTheTierOfTheAccountTabAndTheLoungeBarcode() {
        val main = accountTab("pia.lounge", "Lounge-2-Anchorage")
        main.onActivity { it.findViewById<View>(R.id.my_account_mileage_card).performClick() }
        val card = ActivityScenario.launch<AtmosLoyaltyCardActivity>(next(AtmosLoyaltyCardActivity::class.java.name))
        val badge = app.getString(R.string.atmos_loyalty_card_tier, "Atmos Platinum").uppercase()
        waitUntil { compose.onAllNodesWithText(badge).fetchSemanticsNodes().isNotEmpty() }
        card.close()
        main.onActivity { it.findViewById<View>(R.id.my_account_board_room_card).performClick() }
        val lounge = ActivityScenario.launch<ModernLoungeCardActivity>(next(ModernLoungeCardActivity::class.java.name))
        waitUntil { compose.onAllNodesWithContentDescription(app.getString(R.string.access_barcode)).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Atmos Platinum").assertExists()
        lounge.onActivity { assertFalse(it.isFinishing) }
    }
}

/** The co-brand card offer on the account tab, its image from the web host. */
@RunWith(AndroidJUnit4::class)
class CardOfferTest : SignedInAccountTab() {
    @Test
    fun theCardOfferShowsOnTheAccountTab() {
        val main = accountTab("jane.traveler", "Fly-2-Seattle")
        waitUntil { var shown = false; main.onActivity { shown = it.findViewById<View>(R.id.credit_card_offer_placement).isShown }; shown }
    }
}
