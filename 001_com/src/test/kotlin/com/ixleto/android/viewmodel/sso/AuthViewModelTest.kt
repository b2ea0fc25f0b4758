package com.ixleto.android.viewmodel.sso

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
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
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import services.Auth0AuthenticationService
import standin.server.StandInServer

/**
 * Sign-in, the JWT of the session and sign-out through AuthViewModel and the Auth0 service,
 * against the stand-in sign-in tenant. The member's credentials go to the tenant the way its
 * login form sends them (password grant).
 */
@RunWith(AndroidJUnit4::class)
class AuthViewModelTest {

    private val app = ApplicationProvider.getApplicationContext<AlaskaApplication>()
    private val authViewModel by lazy { GlobalContext.get().get<AuthViewModel>() }
    private val service by lazy { GlobalContext.get().get<Auth0AuthenticationService>() }

    @Before
    fun online() {
        val connectivityManager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(connectivityManager).setNetworkCapabilities(connectivityManager.activeNetwork, wifi)
        authViewModel.initializeAuth0(app, "ixleto")
    }

    @Test
    fun aSignedInMemberHasASessionJwtUntilSigningOut() {
        val user = runBlocking { service.loginWithUsernamePassword("jane.traveler", "Fly-2-Seattle") }
        assertEquals("jane.traveler", user?.userName)
        assertEquals("123456789", user?.loyaltyId)

        var session: NetworkResult<MyAccountTokenResponse>? = null
        authViewModel.checkAuth0Session { session = it }
        waitUntil { session != null }
        assertTrue(session is NetworkResult.Success)
        assertEquals(user?.accessToken, session?.data?.jwt)

        authViewModel.signOutWithOktaAuth0()
        waitUntil { authViewModel.signOutFn.value.let { it is SignOutFnState.Success || it is SignOutFnState.Error } }
        assertEquals(SignOutFnState.Success, authViewModel.signOutFn.value)
        val signedOut = authViewModel.signOutAuth0State.value
        assertTrue(signedOut is Result.Success && signedOut.data == null)
        assertTrue(authViewModel.showSignOutBanner.value)
        assertNull(runBlocking { service.getUserTokenInfo() })
    }

    @Test
    fun aWrongPasswordIsRefusedWithTheTenantsMessage() {
        val refused = runBlocking { service.loginWithUsernamePassword("jane.traveler", "not-her-password") }
        assertEquals("invalid_grant", refused?.errorCode)
        assertEquals("Wrong email or password.", refused?.errorDescription)
        assertNull(runBlocking { service.getUserTokenInfo() })
    }

    private fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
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
