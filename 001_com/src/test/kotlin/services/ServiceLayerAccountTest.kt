/*
 * Calls the shared service layer directly, without any screen, against a local server started once
 * for the class. Each test gets a fresh Koin container that holds only the network module.
 * Services are either resolved from that container or built by passing its HTTP client and
 * configuration providers to a constructor. Two tests sign in through the loyalty login service
 * first and use the returned access token for the calls that follow. The sign-in test builds and
 * initialises its own authentication service instead.
 */
package services

import android.app.Application
import android.content.Context
import android.webkit.CookieManager
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixleto.android.network.getNetworkModule
import interfaces.ConfigurationProvider
import interfaces.HttpClientProvider
import interfaces.LoyaltyMembershipStatusService
import interfaces.PaymentInfoService
import interfaces.ProfileService
import interfaces.ProfileServiceV2
import kotlinx.coroutines.runBlocking
import models.loyalty.login.LoyaltySignInRequest
import models.loyalty.membership.TierCode
import models.loyalty.rewards.RewardType
import models.loyalty.sign_up.SignUpForm
import models.loyalty.sign_up.Status
import models.profile.AccountProfileRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import standin.server.StandInServer

/**
 * The member jobs of the shared service layer against the stand-in server: profile and payment methods,
 * the loyalty services, CMS content (Contentstack) and sign-in through the Auth0 service and provider.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class ServiceLayerAccountTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private inline fun <reified T : Any> get(): T = GlobalContext.get().get()
    /**
     * Constructor references such as ::DefaultLoyaltyLoginService fit this shape, so these
     * services share the module's client and configuration without being bound in it.
     */
    private fun <T> build(service: (HttpClientProvider, ConfigurationProvider) -> T): T = service(get(), get())
    /**
     * Blocks on the suspend login call; callers use the response's access token as the JWT for
     * later calls.
     */
    private fun signIn(user: String, password: String) =
        runBlocking { build(::DefaultLoyaltyLoginService).postLoyaltyLoginManualLogin(LoyaltySignInRequest(user, password)) }

    @Before
    fun startKoin() {
        // stopKoin first clears any container left by the application or an earlier test, because
        // startKoin throws when one is already running.
        stopKoin()
        startKoin { androidContext(context); modules(getNetworkModule()) }
    }

    @After
    fun stopKoinAfter() = stopKoin()

    @Test
    fun profileAndPaymentMethods() = runBlocking {
        val jwt = signIn("jane.traveler", "Fly-2-Seattle").accessToken!!
        val profile = get<ProfileService>().getAccountProfile(AccountProfileRequest("jane.traveler"), jwt)
        assertEquals("Jane Traveler MVP Gold 48250", "${profile.fullName} ${profile.tier} ${profile.milesAvailable}")
        val profileV2 = get<ProfileServiceV2>().getAccountProfileV2(AccountProfileRequest("jane.traveler"), jwt)
        assertEquals("123456789", profileV2.mileagePlanNumber)
        // Looked up by the loyalty number that the V2 profile returned for the same member.
        val cards = get<PaymentInfoService>().getPaymentInfo("123456789", jwt).creditCards
        assertEquals(listOf("Visa ending in 1111, Seattle"), cards.map { "${it.displayName}, ${it.billingAddress?.city}" })
    }

    @Test
    fun loyaltyStatusRewardsSignUpAndSignIn() = runBlocking {
        val jwt = signIn("jane.traveler", "Fly-2-Seattle").accessToken!!
        val status = get<LoyaltyMembershipStatusService>().getLoyaltyMembershipStatus(jwt)
        assertEquals("123456789 TIER_2 52000 TIER_3", "${status.loyaltyNumber} ${status.tierCode} ${status.points} ${status.nextTier?.tierCode}")
        val rewards = build(::DefaultLoyaltyRewardsSummaryService).getLoyaltyRewardsSummary(jwt).rewards
        assertEquals(listOf(RewardType.LoungePass to 2, RewardType.UpgradeCertificates to 4), rewards.map { it.code to it.count })

        val signUp = build(::DefaultLoyaltySignUpService)
        val form = SignUpForm("Pat", "Newman", "pat.newman@mail.example", "1992-03-04", "US", "98101", "pat.newman", "Sunny-Day-42", false)
        // The order matters: validation passes, intake creates the account and returns an id, and
        // the status call reports CREATED. Validating the same form again is then refused because
        // the user id is now taken.
        assertEquals(Status.VALIDATED, signUp.postLoyaltySignUpFormValidation(form).status)
        val created = signUp.getLoyaltySignUpStatus(signUp.postLoyaltySignUpIntake(form).id!!)
        assertEquals(Status.CREATED, created.status)
        assertEquals("USERNAME_EXISTS", signUp.postLoyaltySignUpFormValidation(form).message)
        // The new credentials sign in, and the new member starts at TIER_0 with the loyalty number
        // reported at creation.
        val newMember = get<LoyaltyMembershipStatusService>().getLoyaltyMembershipStatus(signIn("pat.newman", "Sunny-Day-42").accessToken!!)
        assertEquals("${created.loyaltyNumber} ${TierCode.TIER_0}", "${newMember.loyaltyNumber} ${newMember.tierCode}")
    }

    @Test
    fun cmsStandardPageAndContentModels() = runBlocking {
        // Built directly and initialised with fixed keys rather than taken from Koin.
        val cms = CmsService().apply { initialize(context, "standin-api-key", "standin-delivery-token", "production") }
        val page = cms.getStandardPage("blt9e29974fc3b708c5")
        // Flattens each block's content references into one list of entry uids, in page order.
        val uids = page.blocks.orEmpty().flatMap { it.block.content.map { ref -> ref.uid } }
        assertEquals("Account start page", page.title)
        assertEquals(listOf("Relax before you fly", "Sit up front"), uids.take(2).map { cms.getUniversalContentModel(it).headline.large })
        // runCatching keeps the failure as a value so its message can be compared; an unknown uid
        // throws rather than returning null.
        val missing = runCatching { cms.getUniversalContentModel("blt-missing") }.exceptionOrNull()
        assertEquals("Error fetching entry for uid: blt-missing - The requested object doesn't exist.", missing?.message)
    }

    @Test
    fun signInCredentialsAndWebSso() = runBlocking {
        val service = Auth0AuthenticationService()
        service.initialize(context, "ixleto-android", "signin.airline.example", "ixleto", "https://apis.airline.example/mobile")
        val user = service.loginWithUsernamePassword("jane.traveler", "Fly-2-Seattle")
        assertEquals("jane.traveler 100200300 123456789", "${user?.userName} ${user?.personId} ${user?.loyaltyId}")
        assertTrue(service.enableWebSSO())
        // enableWebSSO is expected to put a session transfer cookie for the sign-in host into the
        // WebView cookie store.
        assertTrue(CookieManager.getInstance().getCookie("https://signin.airline.example").contains("auth0_session_transfer_token=stt_"))
        assertTrue(service.logout(clearWebSession = true, redirectAfterLogout = false))
        // After a logout that also clears the web session, no token info remains.
        assertNull(service.getUserTokenInfo())
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            // Started once before any test; each test's Koin container points its network module
            // at this server.
            StandInServer.start()
        }
    }
}
