/*
 * Drives the loyalty membership module inside the app's own Koin graph, against a local server
 * started once for the class. View models come from GlobalContext. Screens are composed into fresh
 * Robolectric activities, and the app's MainActivity is launched to reach the account tab. The
 * helpers read semantics trees without a compose test rule: they find the compose root in a
 * window, flatten its texts in tree order and call OnClick actions directly, idling the main
 * looper after each step. Tests that need a member call signIn first, which stores the returned
 * tokens through UnifiedAuthService before the view model or screen is used.
 */
package com.solbetix.loyaltymembership_module_android

import android.app.Application
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.solbetix.loyaltymembership_module_android.di.membershipModule
import com.solbetix.loyaltymembership_module_android.interfaces.MembershipModule
import com.solbetix.loyaltymembership_module_android.interfaces.models.MembershipProgramData
import com.solbetix.loyaltymembership_module_android.services.ProgressPointsService
import com.solbetix.loyaltymembership_module_android.viewModels.account.benefits.StatusBenefitsPageViewModel
import com.solbetix.loyaltymembership_module_android.viewModels.membership.MembershipStatusViewModel
import com.solbetix.loyaltymembership_module_android.viewModels.signUp.SignUpFormViewModel
import interfaces.LoyaltyLoginService
import kotlinx.coroutines.runBlocking
import models.loyalty.login.LoyaltySignInRequest
import models.loyalty.membership.Milestone
import models.loyalty.membership.TierCode
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.dp
import androidx.compose.ui.semantics.SemanticsActions
import org.koin.androidx.compose.koinViewModel
import com.solbetix.loyaltymembership_module_android.auth.UnifiedAuthService
import com.solbetix.loyaltymembership_module_android.features.home.LoyaltyLandingPage
import com.solbetix.loyaltymembership_module_android.features.home.HomePage
import com.solbetix.loyaltymembership_module_android.features.account.statusBenefitsPage.BenefitsPage
import com.solbetix.loyaltymembership_module_android.features.rewards.RewardsLandingPage
import com.solbetix.loyaltymembership_module_android.features.content.ContentCardListScreen
import com.solbetix.loyaltymembership_module_android.model.config.LandingPageConfig
import com.solbetix.loyaltymembership_module_android.model.config.ButtonConfig
import androidx.compose.foundation.layout.Column
import com.solbetix.loyaltymembership_module_android.common.availablePointsFaqs
import com.solbetix.loyaltymembership_module_android.common.statusPointsFaqs
import com.solbetix.loyaltymembership_module_android.features.account.aboutPage.AccountAboutPage
import com.solbetix.loyaltymembership_module_android.features.account.details.AccountDetails
import com.solbetix.loyaltymembership_module_android.features.account.points.AvailablePointsFaqsContent
import com.solbetix.loyaltymembership_module_android.features.account.points.StatusPointsFaqsContent
import com.solbetix.loyaltymembership_module_android.viewModels.account.ExternalLink
import com.solbetix.loyaltymembership_module_android.viewModels.landingpage.LoyaltyLandingPageViewModel
import interfaces.CmsServiceInterface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.compose.KoinContext
import org.koin.core.context.GlobalContext
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.server.StandInServer
import java.util.Calendar
import java.util.Collections
import java.time.Duration
import androidx.test.core.app.ActivityScenario
import com.ixleto.android.R as AppR
import com.ixleto.android.activities.MainActivity
import com.ixleto.android.core.data.sqlite.AlaskaDbHelper
import com.ixleto.android.fragments.newhomescreen.myaccount.MyAccountFragment
import com.ixleto.android.repository.device.DeviceRepository
import com.ixleto.android.repository.user.UserRepository
import com.ixleto.android.viewmodel.sso.AuthViewModel
import services.Auth0AuthenticationService

/**
 * The loyalty module's jobs in the app's own Application (Koin: membershipModule plus the app's
 * bindings in core/AppModule.kt), against the stand-in server. The program card is reached in the
 * account tab and the join form on the app's sign-up screen (JoinTheProgrammeTest); the other
 * screens have no place in the app (nothing calls them or handles their NavigationEvent), so they
 * are shown directly.
 */
@RunWith(AndroidJUnit4::class)
class LoyaltyJobsTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * A getter, so each use reads the current application's shadow; it is used to read the
     * activities that link taps start.
     */
    private val app get() = shadowOf(ApplicationProvider.getApplicationContext<Application>())
    /**
     * Resolves from the global Koin container, which throws if Koin has not been started.
     */
    private inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    /** Lets the view models' main-thread coroutines run until the condition holds. */
    private fun awaitUntil(condition: () -> Boolean) {
        // The two-minute limit only ends the loop; the assert after it reports the failure.
        val end = System.currentTimeMillis() + 120_000
        while (!condition() && System.currentTimeMillis() < end) {
            // idleFor advances the looper clock by 100 ms and runs the tasks that fall due, so
            // delayed posts fire. The short real sleep gives work on other threads, such as
            // network calls, time to finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        assertTrue("condition not reached in time", condition())
    }

    /** Shows [content] in a new activity and returns its root semantics node. */
    private fun show(content: @Composable () -> Unit): () -> SemanticsNode {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // KoinContext gives composables such as koinViewModel access to the global container.
        activity.setContent { KoinContext { content() } }
        shadowOf(Looper.getMainLooper()).idle()
        // Returns a function rather than a node, so every read idles first and sees the current
        // tree.
        return root(activity.window.decorView)
    }
    /** The root semantics node of the compose view in [view]. */
    private fun root(view: View): () -> SemanticsNode {
        // Depth-first search for the first view that implements ViewRootForTest anywhere below the
        // given view.
        fun find(v: View): ViewRootForTest? = v as? ViewRootForTest
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        // Idles so that pending recompositions apply before the tree is read. The !! fails if the
        // view has no compose root. The unmerged tree gives each node its own texts.
        return { shadowOf(Looper.getMainLooper()).idle(); find(view)!!.semanticsOwner.unmergedRootSemanticsNode }
    }
    /**
     * Pre-order: a node's own texts come before its children's, so the list follows the order of
     * the tree.
     */
    private fun texts(n: SemanticsNode): List<String> =
        n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } + n.children.flatMap(::texts)
    /**
     * Parents are tested before their children, and texts covers the whole subtree. The outermost
     * clickable node containing the text therefore wins over the inner text node.
     */
    private fun node(n: SemanticsNode, text: String): SemanticsNode? =
        n.takeIf { text in texts(it) && SemanticsActions.OnClick in it.config } ?: n.children.firstNotNullOfOrNull { node(it, text) }
    private fun click(root: () -> SemanticsNode, text: String) {
        // Invokes the click action's lambda instead of sending a touch event, then idles so the
        // result is composed before the next read.
        node(root(), text)!!.config[SemanticsActions.OnClick].action!!()
        shadowOf(Looper.getMainLooper()).idle()
    }
    /**
     * The !! fails if the login returns null. A missing access token, id token or token type is
     * stored as an empty string, and a missing expiry as 0.
     */
    private fun signIn() = runBlocking {
        val signIn = get<LoyaltyLoginService>().postLoyaltyLoginManualLogin(LoyaltySignInRequest("jane.traveler", "Fly-2-Seattle"))!!
        get<UnifiedAuthService>().storeAuthTokensInSecureStorage(
            signIn.accessToken ?: "", signIn.refreshToken, signIn.idToken ?: "", signIn.tokenType ?: "", signIn.expiresIn?.toLong() ?: 0L, signIn.scope)
    }

    @Test
    fun programCardInTheAccountTabShowsTierNumberAndAllianceStatus() {
        // A member signs in and opens the account tab: with the module's flag on, its program card shows
        AlaskaDbHelper.setUp(context)
        runBlocking { get<DeviceRepository>().setHasDisplayedThemeSelection(true) }
        get<AuthViewModel>().initializeAuth0(context, "ixleto")
        // Signs in with the app's Auth0 service and registers the result with UserRepository, so
        // MainActivity starts with a signed-in user.
        val user = runBlocking { get<Auth0AuthenticationService>().loginWithUsernamePassword("jane.traveler", "Fly-2-Seattle") }!!
        get<UserRepository>().signIn(user.userName!!, user.accessToken!!)
        val main = ActivityScenario.launch(MainActivity::class.java)
        // onActivity runs its block on the main thread and returns no value, so the result comes
        // out through a local var.
        awaitUntil { var shown = false; main.onActivity { shown = it.findViewById<View>(AppR.id.main_activity_container) != null }; shown }
        main.onActivity { it.goToAccountTab() }
        var card: View? = null
        // Polls until MyAccountFragment is attached and its profile view's compose tree shows the
        // rewards label, that is, until the card has its data.
        awaitUntil { main.onActivity { a -> card = a.supportFragmentManager.fragments.filterIsInstance<MyAccountFragment>().firstOrNull()
            ?.view?.findViewById(AppR.id.guest_profile_info_view) }; card?.let { "Rewards No. " in texts(root(it)()) } == true }
        val shown = texts(root(card!!)())
        // indexOfSubList needs these five texts next to each other and in this order. The message
        // prints the full list when it fails.
        assertTrue(shown.toString(), Collections.indexOfSubList(shown, listOf("Atmos gold", " / ", "oneworld® Sapphire", "Rewards No. ", "123456789")) >= 0)
        main.close()
        // No alliance status: no separator; no number: no rewards row
        assertEquals(listOf("Member"), texts(show { get<MembershipModule>().ModularProgramView(object : MembershipProgramData {
            // With empty number and alliance status, the single expected text shows that empty
            // values drop their rows instead of showing blanks.
            override val loyaltyNumber = ""
            override val loyaltyTier = "Member"
            override val oneWorldStatus = ""
        }) }()))
    }

    @Test
    fun membershipStatusPointsTierProgressAndMilestone() {
        signIn()
        val vm = get<MembershipStatusViewModel>()
        // The wait also ends on an error, so a failed call stops the wait and the next assert
        // names the error.
        awaitUntil { vm.membershipStatusUiState.value.let { !it.isLoading && (it.loyaltyMembershipStatus != null || it.error != null) } }
        val status = vm.membershipStatusUiState.value.loyaltyMembershipStatus
        assertEquals(null, vm.membershipStatusUiState.value.error)
        // Four derived values joined into one string, so a single failure shows all of them.
        assertEquals("Welcome, Jane 48,250 TIER_2 true", "${vm.greetingText} ${vm.pointsDisplay} ${vm.tierCode} ${vm.hasPoints}")
        assertEquals(TierCode.TIER_3, status!!.nextTier?.tierCode)
        assertEquals(Milestone.MILESTONE3, status.nextMilestone?.milestoneName)
        assertEquals("55K milestone", ProgressPointsService.getNextMilestoneLabel(status.nextMilestone?.milestoneName))
        // The same 3000 points appear as text on the home page test.
        assertEquals(3000, status.nextMilestone?.milestonePointsRemaining)
    }

    @Test
    fun signUpFormChecks() {
        // The join job itself runs on the app's sign-up screen (JoinTheProgrammeTest); these are its rules
        val vm = get<SignUpFormViewModel>()
        // A birth date ten years before today must fail the age check with the resource's message.
        val tooYoung = Calendar.getInstance().apply { add(Calendar.YEAR, -10) }.timeInMillis
        assertEquals(context.getString(R.string.you_must_be_16_or_older_to_join_label), vm.validateDateOfBirth(tooYoung).errorText)
        assertTrue(vm.validateDateOfBirth(Calendar.getInstance().apply { set(1992, Calendar.MARCH, 4, 12, 0) }.timeInMillis).isValid)
        // Each validate call records its field's result in the view model. The confirm password
        // lacks the last character, so the form stays invalid until the matching value is
        // validated.
        vm.validateUserId("rosa.joiner"); vm.validatePassword("SunnyDay42"); vm.validateConfirmPassword("SunnyDay4")
        assertFalse(vm.isCreateAccountFormValid())
        vm.validateConfirmPassword("SunnyDay42")
        assertTrue(vm.isCreateAccountFormValid())
    }

    @Test
    fun statusBenefitsForTier() {
        val vm = get<StatusBenefitsPageViewModel>()
        vm.loadBenefits(TierCode.TIER_2)
        // loadBenefits works asynchronously, so the test waits for a non-empty list before reading
        // the state.
        awaitUntil { vm.uiState.value.benefits.isNotEmpty() }
        assertEquals(TierCode.TIER_2, vm.uiState.value.tierCode)
        assertEquals(listOf("Earn", "At the airport", "Flying Alaska Airlines", "Flying Hawaiian Airlines", "Flying American Airlines", "Service"),
            vm.uiState.value.benefits.map { it.title })
    }

    @Test
    fun landingThenHome() {
        val tapped = mutableListOf<String>()
        // The button callbacks append to tapped, so the order of the clicks can be checked.
        val landing = show { LoyaltyLandingPage(landingPageConfig = LandingPageConfig(subTitle = ""), onNavigationEvent = {},
            loginConfig = ButtonConfig("Sign in") { tapped += "in" }, signUpConfig = ButtonConfig("Join") { tapped += "join" }) }
        assertEquals(listOf("Sign in", "Join", context.getString(R.string.sign_in_description)), texts(landing()))
        // Clicked in the reverse of their on-screen order, which shows each callback is wired to
        // its own button.
        click(landing, "Join"); click(landing, "Sign in")
        assertEquals(listOf("join", "in"), tapped)
        // Signed in only after the landing page, which needs no member, and before HomePage, which
        // loads the member's status.
        signIn()
        val home = show { HomePage() }
        awaitUntil { "3,000 status points to go" in texts(home()) }
        assertTrue("NEXT UP: 55K MILESTONE" in texts(home()))
    }

    @Test
    fun accountAboutLinksAndSignOut() {
        val about = show { AccountAboutPage(appVersion = "8.2.1") }
        assertEquals(listOf("Version", "8.2.1", "Privacy policy", "Terms and conditions", "Delete account", "About"), texts(about()))
        for ((label, link) in listOf("Terms and conditions" to ExternalLink.TermsAndConditions, "Privacy policy" to ExternalLink.PrivacyPolicy)) {
            click(about, label)
            // nextStartedActivity removes each started activity from the queue, so every pass of
            // the loop checks the intent started by its own tap.
            assertEquals(link.url, app.nextStartedActivity.dataString)
        }
        signIn()
        val auth = get<UnifiedAuthService>()
        assertTrue(runBlocking { auth.getManualAccessTokenFromSecureStorage() } != null)
        // Logout finishes asynchronously; the wait ends once secure storage no longer returns a
        // manual access token.
        get<LoyaltyLandingPageViewModel>().performLogout(context)
        awaitUntil { runBlocking { auth.getManualAccessTokenFromSecureStorage() } == null }
    }

    @Test
    fun explainersRewardsTabsAndContentCards() {
        val benefits = show { BenefitsPage(TierCode.TIER_2, navigateToRewardsTab = {}) }
        // take(6) checks only the header, the tier line and the first section title.
        assertEquals(listOf("Your status benefits", "ATMOS™ GOLD", " / ", "oneworld®", " Sapphire", "Earn"), texts(benefits()).take(6))
        val faqs = show { Column { AvailablePointsFaqsContent(); StatusPointsFaqsContent({}, {}, {}) } }
        val shown = texts(faqs())
        // Skips the entries at indexes 1, 5, 9 and so on (every fourth, starting at 1). Each
        // remaining question and its answer must both be on screen.
        assertTrue((availablePointsFaqs + statusPointsFaqs).filterIndexed { i, _ -> i % 4 != 1 }.all { (q, a) -> q in shown && a in shown })
        // koinViewModel() resolves the page's view model through the KoinContext that show wraps
        // around the content.
        val rewards = show { RewardsLandingPage(koinViewModel(), PaddingValues(0.dp)) }
        assertTrue("Flights" in texts(rewards()))
        // Switching to the Earn tab must bring the partner categories into the tree.
        click(rewards, "Earn")
        assertTrue(texts(rewards()).containsAll(listOf("Airline partners", "Dining")))
        // The app holds no Contentstack keys and never initialises the CMS; the host's call is made here
        get<CmsServiceInterface>().initialize(context, "stand-in-key", "stand-in-token", "test")
        val cards = show { ContentCardListScreen() }
        awaitUntil { "MATCH YOUR STATUS" in texts(cards()) }
        click(cards, "Apply")
        // Apply opens the card's link by starting an activity whose data is the URL.
        assertEquals("https://www.airline.example/status-match", app.nextStartedActivity.dataString)
    }

    @Test
    fun accountDetailsWithoutAStatusShowNoRewardsNumber() {
        // The member's status has not come back: the details show no rewards row and no "null" number
        val shown = texts(show { AccountDetails(status = null) }())
        // Both the literal "null" and the rewards label are checked, so a null status cannot show
        // up as text in the details.
        assertFalse(shown.toString(), "null" in shown || "Rewards No. " in shown)
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            // Started once before any test in the class; every service call in these tests goes to
            // this server.
            StandInServer.start()
        }
    }
}
