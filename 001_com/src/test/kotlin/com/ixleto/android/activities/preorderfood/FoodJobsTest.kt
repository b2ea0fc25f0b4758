package com.ixleto.android.activities.preorderfood

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.android.volley.Response
import com.android.volley.VolleyError
import com.google.gson.Gson
import com.ixleto.android.SeatBagFoodTestCalls.page
import com.ixleto.android.SeatBagFoodTestCalls.reservation
import com.ixleto.android.SeatBagFoodTestCalls.waitUntil
import com.ixleto.android.core.AlaskaApplication
import com.ixleto.android.core.network.response.GetOrderStateResponse
import com.ixleto.android.core.network.response.MenuResponse
import com.ixleto.android.core.network.response.PricesResponse
import com.ixleto.android.managers.VolleyServiceManager
import com.ixleto.android.models.preorder.AvailabilityStatus
import com.ixleto.android.models.preorder.CardOnFilePayment
import com.ixleto.android.models.preorder.Discount
import com.ixleto.android.models.preorder.FoodOrder
import com.ixleto.android.models.preorder.Passenger
import com.ixleto.android.utils.AlaskaDateUtil
import com.ixleto.android.utils.PreorderUtil
import com.ixleto.android.utils.VolleyNetworkExceptionUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import standin.server.StandInServer

/** Pre-ordering food for ABCDEF's flight AS1234 SEA-SFO (leaving in five hours) on the stand-in server. */
@RunWith(AndroidJUnit4::class)
class FoodJobsTest {

    private val app = ApplicationProvider.getApplicationContext<AlaskaApplication>()
    private val vsm get() = VolleyServiceManager.getInstance(app)
    private val flight by lazy { reservation(app, "ABCDEF", "Traveler").trips.first().flights.first() }
    private val date by lazy {
        AlaskaDateUtil.formatDate(flight.departureInfo.scheduledLocalDateTime, "EEE, MMM dd, yyyy h:mm a", "yyyy-MM-dd")
    }

    private fun <T> call(request: (Response.Listener<T>, Response.ErrorListener) -> Unit): T {
        var answer: T? = null
        request(Response.Listener { answer = it }, Response.ErrorListener { throw it })
        waitUntil { answer != null }
        return answer!!
    }

    @Test
    fun theMenuMemberDiscountAndPricesLeadToAPaidOrderShownOnTheFlight() {
        val menu = call<MenuResponse> { ok, no -> vsm.getPreorderMenu(PreorderUtil.toMenuRequest(flight, "Main"), ok, no) }
        assertTrue(menu.canPreorder())
        assertEquals("$10.50", menu.getItemById("M100")?.displayPrice)
        val discount = call<Discount> { ok, no -> vsm.getPreorderDiscounts(PreorderUtil.toDiscountRequest(flight, "ABCDEF", "Traveler"), ok, no) }
        assertTrue(discount.hasDiscounts)

        val order = FoodOrder(confirmationCode = "ABCDEF", flightNumber = "1234", departureDate = date, departureCityCode = "SEA",
            arrivalCityCode = "SFO", cabin = "Main", passengers = mutableListOf(
                Passenger(id = "1.1", menuItemIds = mutableListOf("M100")), Passenger(id = "2.1", menuItemIds = mutableListOf("M100"))))
        // Jane's platter is 20% off for her status.
        assertEquals(18.90, call<PricesResponse> { ok, no -> vsm.getFoodMenuPrices(order, ok, no) }.discountedTotal, 0.001)

        var refused: VolleyError? = null
        vsm.savePreorder(Gson().toJsonTree(order).asJsonObject, {}, { refused = it })
        waitUntil { refused != null }
        assertEquals("Add a card to pay for your order.", VolleyNetworkExceptionUtil.getErrorMessage(refused!!, app))

        order.cardOnFilePayment = CardOnFilePayment(null, "guid-1", "Jane Traveler", "1111", "VI")
        val saved = call<FoodOrder> { ok, no -> vsm.savePreorder(Gson().toJsonTree(order).asJsonObject, ok, no) }
        val state = call<GetOrderStateResponse> { ok, no ->
            vsm.getPreorderState(PreorderUtil.toGetOrderStateRequest(flight, "ABCDEF", "Traveler"), false, ok, no)
        }
        assertEquals(saved.id, state.foodOrder?.id)
        assertEquals(AvailabilityStatus.Open, state.availability?.status)
    }

    @Test
    fun theWebPreorderPageTakesAnOrderAndASignedInGuestPassesTheSiteSignIn() {
        val url = buildPreorderFoodUrl(2, false, "en-us", "Traveler", "ABCDEF", "1234-SEA-SFO-$date")
        assertEquals(url, page(buildPreorderFoodUrl(2, true, "en-us", "Traveler", "ABCDEF", "1234-SEA-SFO-$date")).second)
        assertTrue(page(url).third.contains("<p id=\"status\">Open</p>"))
        assertTrue(page(url, "1.1=M200").third.contains("Your order: $7.20"))
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StandInServer.start()
        }
    }
}
