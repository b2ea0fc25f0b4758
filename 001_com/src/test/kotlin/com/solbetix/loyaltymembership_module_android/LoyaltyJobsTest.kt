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
import com.ixleto.android.managers.analytics.integrations.MembershipCrashAnalytics
import com.ixleto.android.utils.NetworkUtil
import com.solbetix.loyaltymembership_module_android.di.membershipModule
import com.solbetix.loyaltymembership_module_android.enviroment.AppConfigProvider
import com.solbetix.loyaltymembership_module_android.implementations.DefaultMembershipModule
import com.solbetix.loyaltymembership_module_android.infrastructure.analytics.CrashAnalytics
import com.solbetix.loyaltymembership_module_android.infrastructure.logging.Logger
import com.solbetix.loyaltymembership_module_android.infrastructure.logging.SumoLogger
import com.solbetix.loyaltymembership_module_android.interfaces.AnalyticsLogging
import com.solbetix.loyaltymembership_module_android.interfaces.MembershipModule
import com.solbetix.loyaltymembership_module_android.interfaces.models.MembershipProgramData
import com.solbetix.loyaltymembership_module_android.model.signup.Country
import com.solbetix.loyaltymembership_module_android.model.signup.CreateYourAccountUIState
import com.solbetix.loyaltymembership_module_android.model.signup.SignUpStep
import com.solbetix.loyaltymembership_module_android.services.ProgressPointsService
import com.solbetix.loyaltymembership_module_android.viewModels.account.benefits.StatusBenefitsPageViewModel
import com.solbetix.loyaltymembership_module_android.viewModels.membership.MembershipStatusViewModel
import com.solbetix.loyaltymembership_module_android.viewModels.signUp.SignUpFormViewModel
import interfaces.AuthenticationService
import interfaces.ConfigurationProvider
import interfaces.LoyaltyLoginService
import kotlinx.coroutines.runBlocking
import models.common.Headers
import models.loyalty.login.LoyaltySignInRequest
import models.loyalty.membership.Milestone
import models.loyalty.membership.TierCode
import models.loyalty.sign_up.IntakeResponse
import models.loyalty.sign_up.StatusResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.compose.KoinContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.bind
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import services.Auth0AuthenticationService
import standin.server.StandInServer
import java.util.Calendar

/**
 * The loyalty module's jobs through its own Koin wiring (membershipModule) and the app-side
 * bindings from core/AppModule.kt, against the stand-in server.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class LoyaltyJobsTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    /** Lets the view models' main-thread coroutines run until the condition holds. */
    private fun awaitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue("condition not reached in time", condition())
    }

    private val appConfig = object : AppConfigProvider {
        override val authClientId get() = context.getString(com.ixleto.android.R.string.com_auth0_client_id)
        override val domain get() = context.getString(com.ixleto.android.R.string.com_auth0_domain)
        override val baseUrl get() = NetworkUtil.getApimBaseUrl(context)
        override val audience get() = "$baseUrl/mobile"
        override val appScheme = "ixleto"
        override val environment = "test"
        override val env = "test"
        override val buildType = "release"
        override val redirectUrl = "https://www.airline.example"
        override val fullAppVersion = "Android-8.2.1"
        override val appVersion = "8.2.1"
        override val sumoLogicEndpoint get() = "$baseUrl/1/guestservices/customermobile/logs"
        override val headers get() = Headers(NetworkUtil.getBaseHeader(context), "Example Carrier for Android-8.2.1")
        override val deliveryToken = ""
        override val cmsApiKey = ""
    }

    @Before
    fun startKoin() {
        stopKoin()
        startKoin {
            androidContext(context)
            modules(membershipModule, module {
                // The app's bindings for the module (core/AppModule.kt). MembershipAppConfigProvider,
                // MembershipAnalyticsLogger and network/NetworkModule.kt are not in the build yet, so
                // their three bindings are given here from the same sources (NetworkUtil, app strings).
                single<ConfigurationProvider> { appConfig.let { c -> object : ConfigurationProvider {
                    override fun provideBaseUrl() = c.baseUrl.removePrefix("https://")
                    override fun provideReservationsBaseUrl() = c.baseUrl.removePrefix("https://")
                    override fun provideHeaders() = c.headers
                } } }
                single<AppConfigProvider> { appConfig }
                single<AnalyticsLogging> { object : AnalyticsLogging { override fun trackClickEvent(event: String, properties: Map<String, Any>?) {} } }
                single { Auth0AuthenticationService() } bind AuthenticationService::class
                single<MembershipModule> { DefaultMembershipModule() }
                single<Logger> { SumoLogger(get<AppConfigProvider>(), androidContext()) }
                single<CrashAnalytics> { MembershipCrashAnalytics() }
            })
        }
    }

    @After
    fun stopKoinAfter() = stopKoin()

    @Test
    fun programCardShowsTierNumberAndAllianceStatus() {
        fun shownTexts(data: MembershipProgramData): List<String> {
            val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
            activity.setContent { KoinContext { get<MembershipModule>().ModularProgramView(data) } }
            shadowOf(Looper.getMainLooper()).idle()
            fun find(v: View): ViewRootForTest? = v as? ViewRootForTest
                ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
            fun texts(n: SemanticsNode): List<String> =
                n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } + n.children.flatMap(::texts)
            return texts(find(activity.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode)
        }
        fun card(number: String, tier: String, oneWorld: String) = object : MembershipProgramData {
            override val loyaltyNumber = number
            override val loyaltyTier = tier
            override val oneWorldStatus = oneWorld
        }
        assertEquals(listOf("Gold", " / ", "oneworld® Sapphire", "Rewards No. ", "123456789"),
            shownTexts(card("123456789", "Gold", "Sapphire")))
        // No alliance status: no separator; no number: no rewards row
        assertEquals(listOf("Member"), shownTexts(card("", "Member", "")))
    }

    @Test
    fun membershipStatusPointsTierProgressAndMilestone() {
        runBlocking {
            val signIn = get<LoyaltyLoginService>().postLoyaltyLoginManualLogin(LoyaltySignInRequest("jane.traveler", "Fly-2-Seattle"))!!
            get<com.solbetix.loyaltymembership_module_android.auth.UnifiedAuthService>().storeAuthTokensInSecureStorage(
                signIn.accessToken ?: "", signIn.refreshToken, signIn.idToken ?: "", signIn.tokenType ?: "", signIn.expiresIn?.toLong() ?: 0L, signIn.scope)
        }
        val vm = get<MembershipStatusViewModel>()
        awaitUntil { vm.membershipStatusUiState.value.let { !it.isLoading && (it.loyaltyMembershipStatus != null || it.error != null) } }
        val status = vm.membershipStatusUiState.value.loyaltyMembershipStatus
        assertEquals(null, vm.membershipStatusUiState.value.error)
        assertEquals("Welcome, Jane 48,250 TIER_2 true", "${vm.greetingText} ${vm.pointsDisplay} ${vm.tierCode} ${vm.hasPoints}")
        assertEquals(TierCode.TIER_3, status!!.nextTier?.tierCode)
        assertEquals(Milestone.MILESTONE3, status.nextMilestone?.milestoneName)
        assertEquals("55K milestone", ProgressPointsService.getNextMilestoneLabel(status.nextMilestone?.milestoneName))
        assertEquals(3000, status.nextMilestone?.milestonePointsRemaining)
    }

    @Test
    fun joinTheProgrammeFormChecksIntakeStatusPollAndSignIn() {
        val vm = get<SignUpFormViewModel>()
        // Step 1, about you: a bad e-mail shows its error once the field loses focus; too young a date at once
        vm.validateEmail("rosa.joiner@")
        vm.updateEmailErrorVisibility(hasFocus = false)
        assertEquals(context.getString(R.string.must_enter_a_valid_email_address), vm.signUpForm.value.emailState.errorText)
        assertTrue(vm.signUpForm.value.emailState.shouldShowErrorText)
        val tooYoung = Calendar.getInstance().apply { add(Calendar.YEAR, -10) }.timeInMillis
        assertEquals(context.getString(R.string.you_must_be_16_or_older_to_join_label), vm.validateDateOfBirth(tooYoung).errorText)
        vm.validateFirstName("Rosa"); vm.validateLastName("Joiner"); vm.validateZipCode("98101")
        vm.validateCountry(Country("US", "United States", ""))
        assertFalse(vm.isAboutYourselfFormValid())
        vm.validateEmail("rosa.joiner@mail.example")
        assertTrue(vm.validateDateOfBirth(Calendar.getInstance().apply { set(1992, Calendar.MARCH, 4, 12, 0) }.timeInMillis).isValid)
        assertTrue(vm.isAboutYourselfFormValid())
        // Step 2, the account
        vm.validateUserId("rosa.joiner"); vm.validatePassword("SunnyDay42"); vm.validateConfirmPassword("SunnyDay4")
        assertFalse(vm.isCreateAccountFormValid())
        vm.validateConfirmPassword("SunnyDay42")
        assertTrue(vm.isCreateAccountFormValid())

        fun step(expected: SignUpStep, action: () -> Unit): Any? {
            vm.resetCreateYourAccountUiState()
            action()
            awaitUntil { vm.createYourAccountUiState.value.let { it is CreateYourAccountUIState.Success || it is CreateYourAccountUIState.Failure } }
            val state = vm.createYourAccountUiState.value
            assertEquals(expected, (state as? CreateYourAccountUIState.Success)?.currentStep)
            return (state as CreateYourAccountUIState.Success).successResponse
        }
        step(SignUpStep.VALIDATION) { vm.validateSignUpForm() }
        val intake = step(SignUpStep.INTAKE) { vm.intakeSignUpForm() } as IntakeResponse
        val created = step(SignUpStep.STATUS) { vm.signUpStatusCheck(intake.id!!) } as StatusResponse
        assertTrue(created.loyaltyNumber!!.isNotEmpty())
        step(SignUpStep.LOGIN) { vm.handleSignInAndNavigate() }
    }

    @Test
    fun statusBenefitsForTier() {
        val vm = get<StatusBenefitsPageViewModel>()
        vm.loadBenefits(TierCode.TIER_2)
        awaitUntil { vm.uiState.value.benefits.isNotEmpty() }
        assertEquals(TierCode.TIER_2, vm.uiState.value.tierCode)
        assertEquals(listOf("Earn", "At the airport", "Flying Alaska Airlines", "Flying Hawaiian Airlines", "Flying American Airlines", "Service"),
            vm.uiState.value.benefits.map { it.title })
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StandInServer.start()
        }
    }
}
