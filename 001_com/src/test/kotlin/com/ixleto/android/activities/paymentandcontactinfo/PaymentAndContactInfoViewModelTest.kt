/*
 * Checks the sections that PaymentAndContactInfoViewModel builds after a refresh, with no screen
 * involved. The test reports Wi-Fi, logs in through Auth0AuthenticationService, sends OnRefresh,
 * and polls the state until either the e-mail section fills or an error appears. An empty error
 * string marks a load that succeeded. The local waitUntil only idles the main looper, because
 * there is no compose clock here.
 */
package com.ixleto.android.activities.paymentandcontactinfo

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixleto.android.core.AlaskaApplication
import com.ixleto.android.models.PaymentAndContactInfoData
import com.ixleto.android.models.PaymentAndContactInfoData.AddType
import com.ixleto.android.viewmodel.sso.AuthViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import services.Auth0AuthenticationService
import standin.server.StandInServer

/**
 * The payment and contact info screen's sections for a signed-in member, loaded from the
 * stand-in back end: the saved e-mail addresses and phone numbers, each with its add row.
 */
@RunWith(AndroidJUnit4::class)
class PaymentAndContactInfoViewModelTest {

    private val app = ApplicationProvider.getApplicationContext<AlaskaApplication>()

    @Test
    fun theMembersAddressesAndNumbersAreListedWithTheirAddRows() {
        // Reports the active network as Wi-Fi through the shadow connectivity manager before any
        // network call.
        val connectivityManager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(connectivityManager).setNetworkCapabilities(connectivityManager.activeNetwork, wifi)
        val koin = GlobalContext.get()
        koin.get<AuthViewModel>().initializeAuth0(app, "ixleto")
        // runBlocking waits for the suspending login before the view model is fetched from Koin
        // and asked to load.
        runBlocking { koin.get<Auth0AuthenticationService>().loginWithUsernamePassword("jane.traveler", "Fly-2-Seattle") }

        val viewModel = koin.get<PaymentAndContactInfoViewModel>()
        viewModel.onEvent(PaymentAndContactInfoEvent.OnRefresh)
        // Stops on either outcome, so a failed load ends the wait with its error instead of
        // running to the 120-second timeout; the next assertion then shows the error text.
        waitUntil { viewModel.paymentAndContactInfoState.value.let { it.emailSection.isNotEmpty() || it.error.isNotEmpty() } }
        val state = viewModel.paymentAndContactInfoState.value
        assertEquals("", state.error)

        val emails = state.emailSection
        // The e-mail section starts with a header row.
        assertTrue(emails.first() is PaymentAndContactInfoData.PaymentAndContactInfoHeader)
        assertEquals(
            listOf("jane.traveler@mail.example"),
            emails.filterIsInstance<PaymentAndContactInfoData.PaymentAndContactInfoEmailAddress>().map { it.emailAddress.address }
        )
        // With fewer than two addresses another one can be added.
        assertEquals(PaymentAndContactInfoData.PaymentAndContactInfoAddButton(AddType.EMAIL_ADDRESS), emails.last())

        val phones = state.phoneSection
        // The single saved number is expected, with the phone section ending in its own add row.
        assertEquals(
            listOf("2065550142"),
            phones.filterIsInstance<PaymentAndContactInfoData.PaymentAndContactInfoPhoneNumber>().map { it.phoneNumber.number }
        )
        assertEquals(PaymentAndContactInfoData.PaymentAndContactInfoAddButton(AddType.PHONE_NUMBER), phones.last())
    }

    /**
     * Polls for up to 120 seconds, idling the main looper and sleeping 20 ms each round, and
     * throws "timed out" once past the deadline.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 120_000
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
            // Runs once before this class's test.
            StandInServer.start()
        }
    }
}
