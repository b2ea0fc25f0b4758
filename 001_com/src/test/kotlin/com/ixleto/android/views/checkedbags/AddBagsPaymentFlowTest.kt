package com.ixleto.android.views.checkedbags

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixleto.android.SeatBagFoodTestCalls.page
import com.ixleto.android.SeatBagFoodTestCalls.reservation
import com.ixleto.android.SeatBagFoodTestCalls.waitUntil
import com.ixleto.android.core.AlaskaApplication
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import models.addBags.AddBagsRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import standin.server.StandInServer

/**
 * Adding bags after check-in on the stand-in server: the bag costs money, the guest pays on the payment
 * micro-site, and the cart is sent again to confirm the paid bag.
 */
@RunWith(AndroidJUnit4::class)
class AddBagsPaymentFlowTest {

    private val app = ApplicationProvider.getApplicationContext<AlaskaApplication>()

    private fun kimsBags() = reservation(app, "SVCTST", "Tester").bags.orEmpty().count { it.firstName == "Kim" }

    @Test
    fun aPaidBagGoesThroughTheMicroSiteAndIsConfirmedWithTheCartId() {
        val before = kimsBags()
        val viewModel = GlobalContext.get().get<AddBagsViewModel>()
        val request = AddBagsRequest(null, "SVCTST", "SEA", "Tester",
            listOf(AddBagsRequest.PassengerBags(listOf(AddBagsRequest.PassengerBag("STANDARD")), "2.1")),
            listOf(AddBagsRequest.Passenger("Kim", null, "Tester", "2.1")), 8)

        viewModel.dispatch(AddBagsViewIntent.RequestAddBag(request, PostPaymentAnalytics(1, 1, 35.0)))
        waitUntil { viewModel.state.value.pendingMicroSiteProcessing }
        val cartId = viewModel.state.value.request?.cardId!!
        assertEquals("https://www.carrier.example/?complete", page(viewModel.state.value.paymentUrl!!, "").second)

        viewModel.dispatch(AddBagsViewIntent.MicroSitePaymentSuccess)
        waitUntil { viewModel.state.value.isPaymentConfirmFromAddBagsSuccess }
        assertNull(viewModel.state.value.error)
        assertEquals(before + 1, kimsBags())
        // The paid cart stays stored until the reservation shows the bags, so a confirmation cut short can be sent again.
        waitUntil { runBlocking { GlobalContext.get().get<CartStorage>().cart.first()?.cartId } == cartId }
    }

    @Test
    fun aFailedPaymentKeepsTheBagsUnpaidWithTheMessage() {
        val viewModel = GlobalContext.get().get<AddBagsViewModel>()
        viewModel.dispatch(AddBagsViewIntent.MicroSitePaymentFailure("Card declined"))
        val state = viewModel.state.value
        assertEquals("Card declined", state.error)
        assertFalse(state.isPaymentConfirmFromAddBagsSuccess)
        assertTrue(state.paymentUrl == null && !state.pendingMicroSiteProcessing)
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StandInServer.start()
        }
    }
}
