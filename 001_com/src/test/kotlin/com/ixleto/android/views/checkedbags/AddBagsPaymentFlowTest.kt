package com.ixleto.android.views.checkedbags

import android.app.Application
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.test.ext.junit.runners.AndroidJUnit4
import interfaces.BagsService
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import models.addBags.AddBagsRequest
import models.addBags.AddBagsResponse
import models.bags.BagEligibilityRequest
import models.bags.BagEligibilityResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * Adding bags after check-in: the bags service asks for payment, the guest pays on the payment
 * micro-site, and the cart is sent again to confirm the paid bags.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class AddBagsPaymentFlowTest {

    private val sent = mutableListOf<AddBagsRequest>()
    private val bagsService = object : BagsService {
        override suspend fun getBagEligibility(bagEligibilityRequest: BagEligibilityRequest): BagEligibilityResponse =
            throw UnsupportedOperationException()

        // The first request of a cart needs payment; once the cart id comes back it is paid.
        override suspend fun addBags(addBagsRequest: AddBagsRequest): AddBagsResponse {
            sent += addBagsRequest
            return if (addBagsRequest.cardId.isNullOrEmpty()) {
                AddBagsResponse(true, "CART9", "SEA", "Doe", "https://payment.carrier.example/bags/CART9", null)
            } else {
                AddBagsResponse(false, null, "SEA", "Doe", "", null)
            }
        }
    }

    private lateinit var cartStorage: CartStorage

    @Before
    fun setUp() {
        Dispatchers.setMain(UnconfinedTestDispatcher())
        val file = File.createTempFile("cart", ".preferences_pb").apply { delete() }
        cartStorage = CartStorage(
            PreferenceDataStoreFactory.create(scope = CoroutineScope(Dispatchers.IO + SupervisorJob())) { file }
        )
    }

    @After
    fun tearDown() = Dispatchers.resetMain()

    @Test
    fun paidBagsGoThroughTheMicroSiteAndAreConfirmedWithTheCartId() {
        val viewModel = AddBagsViewModel(bagsService, cartStorage)
        val request = AddBagsRequest(
            null, "ABC123", "SEA", "Doe",
            listOf(AddBagsRequest.PassengerBags(listOf(AddBagsRequest.PassengerBag("STANDARD")), "1.1")),
            listOf(AddBagsRequest.Passenger("Jane", null, "Doe", "1.1")),
            8
        )

        viewModel.dispatch(AddBagsViewIntent.RequestAddBag(request, PostPaymentAnalytics(1, 1, 35.0)))
        waitUntil { viewModel.state.value.pendingMicroSiteProcessing }
        val awaitingPayment = viewModel.state.value
        assertEquals("https://payment.carrier.example/bags/CART9", awaitingPayment.paymentUrl)
        assertEquals("CART9", awaitingPayment.request?.cardId)
        assertFalse(awaitingPayment.isPaymentConfirmFromAddBagsSuccess)

        viewModel.dispatch(AddBagsViewIntent.MicroSitePaymentSuccess)
        waitUntil { viewModel.state.value.isPaymentConfirmFromAddBagsSuccess }
        assertEquals(listOf(null, "CART9"), sent.map { it.cardId })
        assertNull(viewModel.state.value.error)
        // The paid cart stays stored until the reservation shows the bags, so a confirmation cut
        // short can be sent again.
        waitUntil { runBlocking { cartStorage.cart.first()?.cartId } == "CART9" }
    }

    @Test
    fun aFailedPaymentKeepsTheBagsUnpaidWithTheMessage() {
        val viewModel = AddBagsViewModel(bagsService, cartStorage)
        viewModel.dispatch(AddBagsViewIntent.MicroSitePaymentFailure("Card declined"))
        val state = viewModel.state.value
        assertEquals("Card declined", state.error)
        assertFalse(state.isPaymentConfirmFromAddBagsSuccess)
        assertTrue(state.paymentUrl == null && !state.pendingMicroSiteProcessing)
    }

    private fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            Thread.sleep(20)
        }
    }
}
