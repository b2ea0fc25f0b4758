package com.ixleto.android.fragments.newhomescreen.myaccount

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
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
import com.ixleto.android.activities.singleloyaltylandingscreen.SingleLoyaltyLandingActivity
import com.ixleto.android.core.AlaskaApplication
import com.ixleto.android.core.data.sqlite.AlaskaDbHelper
import com.ixleto.android.models.MileagePlanActivityResponse
import com.ixleto.android.models.digitalmembershipcard.AddToWalletRequest
import com.ixleto.android.repository.device.DeviceRepository
import com.ixleto.android.repository.user.UserRepository
import com.ixleto.android.utils.AlaskaUtil
import com.ixleto.android.models.state.NetworkCallState
import com.ixleto.android.viewmodel.digitalmembershipcard.DigitalMembershipCardViewModel
import com.ixleto.android.viewmodel.mileageplan.MileagePlanViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import java.time.Duration

/** The account tab: signing in, the profile, the rewards card and its activity, the membership card, sign-out; forgotten credentials. */
@RunWith(AndroidJUnit4::class)
class AccountJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<AlaskaApplication>()

    @Before
    fun returningUser() {
        AlaskaDbHelper.setUp(app)
        runBlocking { GlobalContext.get().get<DeviceRepository>().setHasDisplayedThemeSelection(true) }
    }

    @Test
    fun aMemberSignsInSeesTheProfileAndActivityAddsTheCardToTheWalletAndSignsOut() {
        // The member signs in at the tenant's login form (its password grant).
        GlobalContext.get().get<com.ixleto.android.viewmodel.sso.AuthViewModel>().initializeAuth0(app, "ixleto")
        val service = GlobalContext.get().get<Auth0AuthenticationService>()
        val user = runBlocking { service.loginWithUsernamePassword("jane.traveler", "Fly-2-Seattle") }!!
        GlobalContext.get().get<UserRepository>().signIn(user.userName!!, user.accessToken!!)
        val main = ActivityScenario.launch(MainActivity::class.java)
        waitUntil { var shown = false; main.onActivity { shown = it.findViewById<View>(R.id.main_activity_container) != null }; shown }
        main.onActivity { it.goToAccountTab() }
        var account: MyAccountViewModel? = null
        waitUntil { main.onActivity { a -> account = a.supportFragmentManager.fragments.filterIsInstance<MyAccountFragment>().firstOrNull()?.vm("myAccountViewModel") }; account?.profile?.value != null }
        val profile = account!!.profile.value!!
        assertEquals("123456789", profile.mileagePlanNumber)

        // The rewards card opens the rewards screen, its points activity lists the member's history.
        account!!.openLoyaltyCard()
        val mileage = ActivityScenario.launch<MileageActivity>(next(MileageActivity::class.java.name))
        idle()
        compose.onNodeWithTag("mileage_points_activity").performScrollTo().performClick()
        val history = ActivityScenario.launch<ModernMileagePlanActivity>(next(ModernMileagePlanActivity::class.java.name))
        var plan: MileagePlanViewModel? = null
        history.onActivity { plan = it.vm("mileagePlanViewModel") }
        waitUntil { plan!!.mileagePlanActivityListCallState.value.let { it is NetworkCallState.SuccessState || it is NetworkCallState.ErrorState } }
        val activity = (plan!!.mileagePlanActivityListCallState.value as NetworkCallState.SuccessState).data as MileagePlanActivityResponse
        assertEquals(listOf("SEA-LAX AS1234", "Card purchases", "SEA-HNL AS83"), activity.loyaltyActivity.map { it.activityDescription })
        history.close()
        mileage.onActivity { compose.onNodeWithTag("mileage_rewards_card").performScrollTo().performClick() }
        // The stand-in's feature flags turn the rebranding on, so the card is the Atmos card screen.
        val card = ActivityScenario.launch<AtmosLoyaltyCardActivity>(next(AtmosLoyaltyCardActivity::class.java.name))
        var wallet: DigitalMembershipCardViewModel? = null
        card.onActivity { wallet = it.vm("digitalMembershipCardViewModel") }
        wallet!!.addToGoogleWallet(user.userName!!, AddToWalletRequest(profile.fullName, profile.tierStatus, false, false, "", "", "123456789", false, "MILEAGEPLAN", "", null))
        waitUntil { wallet!!.addToWalletCallState.value is NetworkCallState.SuccessState }
        card.onActivity { assertTrue(shadowOf(it).nextStartedActivity.data.toString().startsWith("https://pay.google.com/gp/v/save/")) }
        card.close(); mileage.close()

        main.onActivity { it.findViewById<View>(R.id.my_account_button_sign_out).performClick() }
        waitUntil { !AlaskaUtil.isUserSignedIn() }
    }

    /** At the app's next start Jane is a member to the flags, who keep the classic brand: her rewards card is the classic card screen. */
    @Test
    fun aMembersRewardsCardIsTheClassicCardScreenAtTheNextStart() {
        GlobalContext.get().get<com.ixleto.android.viewmodel.sso.AuthViewModel>().initializeAuth0(app, "ixleto")
        val user = runBlocking { GlobalContext.get().get<Auth0AuthenticationService>().loginWithUsernamePassword("jane.traveler", "Fly-2-Seattle") }!!
        GlobalContext.get().get<UserRepository>().signIn(user.userName!!, user.accessToken!!)
        accountTab().first.close()
        app.onCreate() // the next start: a new process; the device keeps her sign-in
        generateSequence { shadowOf(app).nextStartedActivity }.count()
        val (main, account) = accountTab()
        account.openLoyaltyCard()
        val mileage = ActivityScenario.launch<MileageActivity>(next(MileageActivity::class.java.name))
        idle()
        mileage.onActivity { compose.onNodeWithTag("mileage_rewards_card").performScrollTo().performClick() }
        assertEquals(ModernMileagePlanCardActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
        mileage.close(); main.close()
    }

    /** The main screen on the account tab, once it shows the signed-in member's profile. */
    private fun accountTab(): Pair<ActivityScenario<MainActivity>, MyAccountViewModel> {
        val main = ActivityScenario.launch(MainActivity::class.java)
        waitUntil { var shown = false; main.onActivity { shown = it.findViewById<View>(R.id.main_activity_container) != null }; shown }
        main.onActivity { it.goToAccountTab() }
        var account: MyAccountViewModel? = null
        waitUntil { main.onActivity { a -> account = a.supportFragmentManager.fragments.filterIsInstance<MyAccountFragment>().firstOrNull()?.vm("myAccountViewModel") }; account?.profile?.value != null }
        return main to account!!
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

    private fun next(className: String): Intent =
        generateSequence { shadowOf(app).nextStartedActivity }.first { it.component?.className == className }

    private fun idle() = repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }

    private fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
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
