/*
 * Drives AuthViewModel and Auth0AuthenticationService end to end against StandInServer, which
 * starts once for the class, while Robolectric reports a Wi-Fi network. The first test signs in
 * with a password grant, reads the session JWT through checkAuth0Session and then signs out. The
 * second has its password refused. The third signs in through MainActivity's account tab and
 * Auth0's AuthenticationActivity. Both objects come from Koin's GlobalContext, and initializeAuth0
 * runs before each test. Replies arrive on background threads, so the test polls and pumps the
 * main looper and the Compose clock between checks.
 */
package com.ixleto.android.viewmodel.sso

import com.ixleto.android.models.OnboardingRoute
import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.filterToOne
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.auth0.android.provider.AuthenticationActivity
import com.ixleto.android.R
import com.ixleto.android.activities.MainActivity
import com.ixleto.android.core.AlaskaApplication
import com.ixleto.android.core.network.response.MyAccountTokenResponse
import com.ixleto.android.models.state.Result
import com.ixleto.android.utils.NetworkResult
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import services.Auth0AuthenticationService
import standin.server.StandInServer
import java.time.Duration

/**
 * Sign-in, the JWT of the session and sign-out through AuthViewModel and the Auth0 service,
 * against the stand-in sign-in tenant: from the account tab on the tenant's login page (Web Auth),
 * or with the member's credentials sent as a password grant.
 */
@RunWith(AndroidJUnit4::class)
class AuthViewModelTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<AlaskaApplication>()
    /**
     * Lazy, so the Koin lookup happens inside the test, after the application exists.
     */
    private val authViewModel by lazy { GlobalContext.get().get<AuthViewModel>() }
    private val service by lazy { GlobalContext.get().get<Auth0AuthenticationService>() }

    @Before
    fun online() {
        // Registers Wi-Fi capabilities on the active network, so code that reads network
        // capabilities finds the device online.
        val connectivityManager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(connectivityManager).setNetworkCapabilities(connectivityManager.activeNetwork, wifi)
        authViewModel.initializeAuth0(app, "ixleto")
    }

    @Test
    fun aSignedInMemberHasASessionJwtUntilSigningOut() {
        // runBlocking holds the test thread until the grant answers. The returned user must carry
        // the member's userName and loyaltyId.
        val user = runBlocking { service.loginWithUsernamePassword("jane.traveler", "Fly-2-Seattle") }
        assertEquals("jane.traveler", user?.userName)
        assertEquals("123456789", user?.loyaltyId)

        var session: NetworkResult<MyAccountTokenResponse>? = null
        // checkAuth0Session answers through a callback, so the result is captured and polled for.
        // Its JWT must equal the access token from the login.
        authViewModel.checkAuth0Session { session = it }
        waitUntil { session != null }
        assertTrue(session is NetworkResult.Success)
        assertEquals(user?.accessToken, session?.data?.jwt)

        authViewModel.signOutWithOktaAuth0()
        // The wait also accepts Error, so a failed sign-out shows up as a failed assertion rather
        // than a timeout.
        waitUntil { authViewModel.signOutFn.value.let { it is SignOutFnState.Success || it is SignOutFnState.Error } }
        assertEquals(SignOutFnState.Success, authViewModel.signOutFn.value)
        // After sign-out, signOutAuth0State holds a Success with null data, the banner flag is
        // set, and the service returns no token info.
        val signedOut = authViewModel.signOutAuth0State.value
        assertTrue(signedOut is Result.Success && signedOut.data == null)
        assertTrue(authViewModel.showSignOutBanner.value)
        assertNull(runBlocking { service.getUserTokenInfo() })
    }

    @Test
    fun aWrongPasswordIsRefusedWithTheTenantsMessage() {
        // A refused grant comes back as an object carrying the tenant's error code and
        // description, not as a thrown error, and no token is stored.
        val refused = runBlocking { service.loginWithUsernamePassword("jane.traveler", "not-her-password") }
        assertEquals("invalid_grant", refused?.errorCode)
        assertEquals("Wrong email or password.", refused?.errorDescription)
        assertNull(runBlocking { service.getUserTokenInfo() })
    }

    @Test
    fun aNewUserSignsInOnTheTenantsLoginPageFromTheAccountTab() {
        // The shell as after a guest's start (splash, premium landing, theme choice: MainShellTest); the account tab's
        // Sign in opens the tenant's login page.
        ActivityScenario.launch(MainActivity::class.java).onActivity { it.handleOnboardingRoute(OnboardingRoute.MAIN_SCREEN) }
        settle()
        click(R.string.account)
        // Several nodes can show the Sign in text, so the filter keeps the one with the Button
        // role. Scrolling first brings it into the small window.
        compose.onAllNodesWithText(app.getString(R.string.sign_in)).filterToOne(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button)).performScrollTo().performClick()
        settle()
        // Launches the intent the click recorded, so the tenant's login page runs in the test.
        val login = ActivityScenario.launch<AuthenticationActivity>(shadowOf(app).nextStartedActivity)
        // Collects the classic Android views in the login window whose visible text matches.
        fun shown(text: String) = ArrayList<View>().also { found ->
            login.onActivity { it.window.decorView.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT) }
        }
        fun signIn(password: String) {
            // Waits for an enabled Sign in button before filling the fields, which are found by
            // their tags.
            waitUntil { shown("Sign in").any { it is Button && it.isEnabled } }
            login.onActivity {
                it.window.decorView.findViewWithTag<EditText>("username").setText("jane.traveler")
                it.window.decorView.findViewWithTag<EditText>("password").setText(password)
            }
            shown("Sign in").first { it is Button }.performClick()
        }
        // The wrong password comes first and must show the tenant's message. The right one must
        // then bring the member's name and loyalty number into the Compose shell.
        signIn("not-her-password")
        waitUntil { shown("Wrong email or password.").isNotEmpty() }
        signIn("Fly-2-Seattle")
        waitUntil { compose.onAllNodesWithText("Jane Traveler").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("123456789").assertExists()
    }

    /**
     * Twelve rounds of 250 ms advance the looper and the Compose clock by three seconds in all.
     */
    private fun settle() = repeat(12) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
        compose.mainClock.advanceTimeBy(250)
        Thread.sleep(50) // network replies arrive on background threads
    }

    private fun click(id: Int) = compose.onAllNodesWithText(app.getString(id)).onFirst().performClick().also { settle() }

    /**
     * Polls for up to 120 seconds of wall time. Each round advances the looper and the Compose
     * clock by 100 ms, and the wait fails with "timed out" once the deadline passes.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 120_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            compose.mainClock.advanceTimeBy(100)
            Thread.sleep(20)
        }
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            // Runs once, before any test and before online() initializes Auth0.
            StandInServer.start()
        }
    }
}
