package com.ixleto.android.fragments.newhomescreen.myaccount

import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixleto.android.R
import com.ixleto.android.activities.MainActivity
import com.ixleto.android.activities.atmosloyaltycard.AtmosLoyaltyCardActivity
import com.ixleto.android.activities.digitalmembershipcard.ModernMileagePlanCardActivity
import com.ixleto.android.activities.forgotcredentials.ForgotCredentialsActivity
import com.ixleto.android.activities.mileage.MileageActivity
import com.ixleto.android.activities.modernmpactivity.ModernMileagePlanActivity
import com.ixleto.android.activities.paymentandcontactinfo.PaymentAndContactInfoActivity
import com.ixleto.android.core.AlaskaApplication
import com.ixleto.android.core.data.sqlite.AlaskaDbHelper
import com.ixleto.android.models.MileagePlanActivityResponse
import com.ixleto.android.models.digitalmembershipcard.AddToWalletRequest
import com.ixleto.android.models.state.NetworkCallState
import com.ixleto.android.repository.device.DeviceRepository
import com.ixleto.android.repository.user.UserRepository
import com.ixleto.android.utils.AlaskaUtil
import com.ixleto.android.utils.Constants
import com.ixleto.android.viewmodel.digitalmembershipcard.DigitalMembershipCardViewModel
import com.ixleto.android.viewmodel.mileageplan.MileagePlanViewModel
import kotlinx.coroutines.runBlocking
import models.UserTokenInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import services.Auth0AuthenticationService
import standin.server.StandInServer

/**
 * The account tab of a signed-in member: the member signs in at the tenant's login form, the app starts and shows the
 * tab with the profile. A member signs in once a JVM (the app's singletons keep the first sign-in), so a job of
 * another member is a class of its own (AccountCardsTest).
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

    /** The member signs in at the tenant's login form (its password grant). */
    protected fun signIn(userName: String, password: String): UserTokenInfo {
        GlobalContext.get().get<com.ixleto.android.viewmodel.sso.AuthViewModel>().initializeAuth0(app, "ixleto")
        val user = runBlocking { GlobalContext.get().get<Auth0AuthenticationService>().loginWithUsernamePassword(userName, password) }!!
        GlobalContext.get().get<UserRepository>().signIn(user.userName!!, user.accessToken!!)
        return user
    }

    protected fun accountTab(userName: String, password: String): ActivityScenario<MainActivity> {
        signIn(userName, password)
        return accountTab()
    }

    /** The app starts and shows the account tab, once its rows work with the signed-in member's profile. */
    protected fun accountTab(): ActivityScenario<MainActivity> {
        val main = ActivityScenario.launch(MainActivity::class.java)
        waitUntil { var shown = false; main.onActivity { shown = it.findViewById<View>(R.id.main_activity_container) != null }; shown }
        main.onActivity { it.goToAccountTab() }
        waitUntil { var shown = false; main.onActivity { shown = it.findViewById<View>(R.id.my_account_mileage_card)?.hasOnClickListeners() == true }; shown }
        return main
    }

    /** Scrolls the tab to the row, which then shows whole on the screen, and taps it. */
    protected fun tapRow(main: ActivityScenario<MainActivity>, id: Int) = main.onActivity { a ->
        val row = a.findViewById<View>(id)
        row.requestRectangleOnScreen(Rect(0, 0, row.width, row.height), true)
        val shown = Rect()
        assertTrue(row.getGlobalVisibleRect(shown) && shown.height() == row.height && row.height > 0)
        row.performClick()
    }

    protected fun next(className: String): Intent {
        var started: Intent? = null
        waitUntil { started = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == className }; started != null }
        return started!!
    }

    protected fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 120_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            compose.mainClock.advanceTimeBy(100) // compose's delays and animations run on the test clock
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

/** The account tab: signing in, the profile, its rows, the rewards card and its activity, the membership card, sign-out; forgotten credentials. */
@RunWith(AndroidJUnit4::class)
class AccountJobsTest : SignedInAccountTab() {
    @Test
    fun aMemberSignsInSeesTheProfileAndActivityAddsTheCardToTheWalletAndSignsOut() {
        val user = signIn("jane.traveler", "Fly-2-Seattle")
        val main = accountTab()
        var account: MyAccountViewModel? = null
        main.onActivity { a -> account = a.supportFragmentManager.fragments.filterIsInstance<MyAccountFragment>().first().vm("myAccountViewModel") }
        val profile = account!!.profile.value!!
        assertEquals("123456789", profile.mileagePlanNumber)

        // The rewards card opens the rewards screen with her tier as the tab labels it; its points activity lists her history.
        val mileage = rewards()
        compose.onNode(hasText(app.getString(R.string.atmos_gold)) and hasAnySibling(hasText(app.getString(R.string.status)))).assertExists()
        compose.onNodeWithTag("mileage_points_activity").performScrollTo().performClick()
        val history = ActivityScenario.launch<ModernMileagePlanActivity>(next(ModernMileagePlanActivity::class.java.name))
        var plan: MileagePlanViewModel? = null
        history.onActivity { plan = it.vm("mileagePlanViewModel") }
        waitUntil { plan!!.mileagePlanActivityListCallState.value.let { it is NetworkCallState.SuccessState || it is NetworkCallState.ErrorState } }
        val activity = (plan!!.mileagePlanActivityListCallState.value as NetworkCallState.SuccessState).data as MileagePlanActivityResponse
        assertEquals(listOf("SEA-LAX AS1234", "Card purchases", "SEA-HNL AS83"), activity.loyaltyActivity.map { it.activityDescription })
        history.close()
        compose.onNodeWithTag("mileage_rewards_card").performScrollTo().performClick()
        // The stand-in's feature flags turn the rebranding on, so the card is the Atmos card screen.
        val card = ActivityScenario.launch<AtmosLoyaltyCardActivity>(next(AtmosLoyaltyCardActivity::class.java.name))
        var wallet: DigitalMembershipCardViewModel? = null
        card.onActivity { wallet = it.vm("digitalMembershipCardViewModel") }
        wallet!!.addToGoogleWallet(user.userName!!, AddToWalletRequest(profile.fullName, profile.tierStatus, false, false, "", "", "123456789", false, "MILEAGEPLAN", "", null))
        waitUntil { wallet!!.addToWalletCallState.value is NetworkCallState.SuccessState }
        card.onActivity { assertTrue(shadowOf(it).nextStartedActivity.data.toString().startsWith("https://pay.google.com/gp/v/save/")) }
        card.close(); mileage.close()

        // Each row of the tab shows once scrolled to, and opens its screen.
        for ((row, screen) in listOf(R.id.my_account_mileage_plan to ModernMileagePlanActivity::class.java,
                R.id.payment_and_contact_info to PaymentAndContactInfoActivity::class.java)) {
            tapRow(main, row)
            next(screen.name)
        }
        tapRow(main, R.id.my_account_button_sign_out)
        waitUntil { !AlaskaUtil.isUserSignedIn() }
    }

    /**
     * At the app's next start Jane is a member to the flags, who keep the classic brand: her points activity explains
     * itself, and her rewards card is the classic card screen with the year she enrolled.
     */
    @Test
    fun aMembersRewardsCardIsTheClassicCardScreenAtTheNextStart() {
        accountTab("jane.traveler", "Fly-2-Seattle").close()
        app.onCreate() // the next start: a new process; the device keeps her sign-in
        generateSequence { shadowOf(app).nextStartedActivity }.count()
        val main = accountTab()
        val mileage = rewards()
        compose.onNodeWithTag("mileage_points_activity").performScrollTo().performClick()
        val history = ActivityScenario.launch<ModernMileagePlanActivity>(next(ModernMileagePlanActivity::class.java.name))
        waitUntil { compose.onAllNodesWithText(app.getString(R.string.mileage_plan_description)).fetchSemanticsNodes().isNotEmpty() }
        history.close()
        compose.onNodeWithTag("mileage_rewards_card").performScrollTo().performClick()
        val card = ActivityScenario.launch<ModernMileagePlanCardActivity>(next(ModernMileagePlanCardActivity::class.java.name))
        waitUntil { compose.onAllNodesWithText(app.getString(R.string.membership_card_member_since, "2012")).fetchSemanticsNodes().isNotEmpty() }
        card.close(); mileage.close(); main.close()
    }

    /** The tab's rewards card opens the rewards screen. */
    private fun rewards(): ActivityScenario<MileageActivity> {
        compose.onNode(hasText(app.getString(R.string.rewards)) and hasClickAction()).performClick()
        return ActivityScenario.launch(next(MileageActivity::class.java.name))
    }

    @Test
    fun aForgottenUserIdIsSentOnlyForAKnownMember() {
        val intent = Intent(app, ForgotCredentialsActivity::class.java).putExtra("extra_forgot_credentials_is_password", false)
        ActivityScenario.launch<ForgotCredentialsActivity>(intent).onActivity { a ->
            fun fill(email: String) {
                a.findViewById<EditText>(R.id.forgot_creds_firstname).setText("Jane")
                a.findViewById<EditText>(R.id.forgot_creds_lastname).setText("Traveler")
                a.findViewById<EditText>(R.id.forgot_creds_email).setText(email)
                a.javaClass.getDeclaredField("birthDate").apply { isAccessible = true }.set(a, java.util.GregorianCalendar(1985, 3, 12).time)
                a.findViewById<View>(R.id.forgot_creds_continue_btn).performClick()
            }
            fill("someone@mail.example")
            waitUntil { dialogText() == a.getString(R.string.forgot_creds_error) }
            ShadowDialog.getLatestDialog().dismiss()
            fill("jane.traveler@mail.example")
            waitUntil { dialogText()?.contains("jane.traveler@mail.example") == true }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> Any.vm(name: String) = (javaClass.getDeclaredField("$name\$delegate").apply { isAccessible = true }.get(this) as Lazy<T>).value

    private fun dialogText() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        ?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /** The environment picked on the home screen belongs to the device, not the member: signing out keeps it. */
    @Test
    fun signingOutKeepsThePickedEnvironment() {
        val main = accountTab("jane.traveler", "Fly-2-Seattle")
        app.prefs.edit().putInt("environment", Constants.EnvironmentValues.TEST).commit()
        tapRow(main, R.id.my_account_button_sign_out)
        waitUntil { !AlaskaUtil.isUserSignedIn() }
        assertEquals(Constants.EnvironmentValues.TEST, app.prefs.getInt("environment", 0))
    }
}
