package com.ixleto.android.viewmodel.seatmap

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.android.volley.VolleyError
import com.google.gson.Gson
import com.ixleto.android.SeatBagFoodTestCalls.page
import com.ixleto.android.SeatBagFoodTestCalls.reservation
import com.ixleto.android.SeatBagFoodTestCalls.result
import com.ixleto.android.SeatBagFoodTestCalls.waitUntil
import com.ixleto.android.activities.seatpayment.SeatPaymentMicroSiteViewModel
import com.ixleto.android.core.AlaskaApplication
import com.ixleto.android.managers.VolleyServiceManager
import com.ixleto.android.models.SeatMap
import com.ixleto.android.models.SeatMapPassenger
import com.ixleto.android.models.SeatmapViewOnly
import com.ixleto.android.models.cart.CartResponse
import com.ixleto.android.models.network.OperationCallback
import com.ixleto.android.models.network.State
import com.ixleto.android.repository.cart.CartRepository
import com.ixleto.android.seatswebview.base.payment.SeatPaymentWebViewState
import com.ixleto.android.seatswebview.base.seatmap.SeatMapWebViewState
import com.ixleto.android.seatswebview.flightcard.payment.FlightCardSeatPaymentWebViewViewModel
import com.ixleto.android.seatswebview.flightcard.seatmap.FlightCardSeatMapWebViewViewModel
import com.ixleto.android.utils.AlaskaDateUtil
import com.ixleto.android.utils.RequestUtil
import com.ixleto.android.utils.SeatsUtil
import com.ixleto.android.utils.VolleyNetworkExceptionUtil
import com.ixleto.android.utils.seatmap.SeatMapRequestPathTypeEnum
import com.ixleto.android.viewmodel.seatupgrade.SeatUpgradeViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import standin.server.StandInServer

/**
 * Seats of ABCDEF's return flight AS1235 SFO-SEA (Jane has status, Sam has none) on the stand-in
 * server: the native seat map and change, paying for a seat, a first class upgrade, the web seat map and the view-only map.
 */
@RunWith(AndroidJUnit4::class)
class SeatJobsTest {

    private val app = ApplicationProvider.getApplicationContext<AlaskaApplication>()
    private val reservation by lazy { reservation(app, "ABCDEF", "Traveler") }
    private val flight by lazy { reservation.trips[1].flights.first() }
    private val path = SeatMapRequestPathTypeEnum.PostPurchase

    private fun seatMap(seats: ChooseSeatViewModel): SeatMap =
        (result(seats.getSeatMap(reservation, flight, null, false, path)) as State.DataState).data

    private fun sam(seat: String) = SeatMapPassenger("2.1", "Sam", "Traveler", "Sam Traveler", "", false).apply { currentSeat = seat }

    @Test
    fun aSeatIsChangedOnTheMapAndATakenSeatIsRefusedWithTheServersMessage() {
        val seats = GlobalContext.get().get<ChooseSeatViewModel>()
        seats.initializeSeatMapValues(seatMap(seats))
        assertEquals("Main", seats.activeCabinSeatMap?.cabin)
        // Row 15 is an exit row: choosing it asks the guest to confirm first.
        assertTrue(SeatsUtil.isExit(seats.getSeatBaseOnActiveCabin("15B")))
        assertTrue(SeatsUtil.isOccupied(seats.getSeatBaseOnActiveCabin("10A")))

        seats.seatMapPassengers = listOf(sam("15B"))
        val assigned = result(seats.assignSeat("ABCDEF", 1, flight, path)) as State.DataState
        assertEquals("15B", assigned.data.segments.single().seatAssignments.single().seatNumber)

        seats.seatMapPassengers = listOf(sam("10A"))
        val refused = result(seats.assignSeat("ABCDEF", 1, flight, path)) as State.ErrorState
        assertEquals("Seat 10A is no longer available. Please choose another seat.",
            VolleyNetworkExceptionUtil.getErrorMessage(refused.exception as VolleyError, app))
    }

    @Test
    fun aPremiumSeatIsPricedAndBoughtOnThePaymentMicroSite() {
        val main = seatMap(GlobalContext.get().get()).cabinSeatMaps.first()
        val quote = result(GlobalContext.get().get<SeatUpgradeViewModel>()
            .calculateSeatUpgradePrices(reservation, flight, listOf(sam("7C")), main)) as State.DataState
        // $25 and $10 for each of the flight's three started hours; Sam has no status.
        assertEquals(55f, quote.data.total, 0.01f)

        val carts = GlobalContext.get().get<CartRepository>()
        var cartId: String? = null
        carts.subscribe(object : OperationCallback {
            override fun operationSuccess(data: Any?) {
                cartId = Gson().fromJson(data.toString(), CartResponse::class.java).cartId
            }
            override fun operationFailed(volleyError: VolleyError?) = throw volleyError!!
        })
        val paid = SeatsUtil.getAssignSeatsPassengers(listOf(sam("7C")), main)
        runBlocking { carts.createCart(RequestUtil.makeCartRequestInsideOfCheckin(reservation, flight, paid, null, path)) }
        waitUntil { cartId != null }

        val site = GlobalContext.get().get<SeatPaymentMicroSiteViewModel> { parametersOf(cartId!!) }.buildPaymentMicroSiteUrl()
        assertTrue(page(site).third.contains("$55.00"))
        assertEquals("https://www.carrier.example/?complete", page(site, "").second)
        val sams = reservation(app, "ABCDEF", "Traveler").passengerFlights.filter { it.passengerId == "2.1" }
        assertEquals("7C", sams.single { it.flightId == flight.flightId }.seatNumber)
    }

    @Test
    fun aFirstClassUpgradeIsPricedOnTheUpgradeSeatMap() {
        val seats = GlobalContext.get().get<ChooseSeatViewModel>()
        val first = (result(seats.getSeatMap(reservation, flight, null, true, path)) as State.DataState).data.cabinSeatMaps.first()
        assertEquals("First", first.cabin)
        val quote = result(GlobalContext.get().get<SeatUpgradeViewModel>()
            .calculateSeatUpgradePrices(reservation, flight, listOf(sam("2A")), first)) as State.DataState
        // $49 and $30 for each of the flight's three started hours.
        assertEquals(139f, quote.data.total, 0.01f)
    }

    @Test
    fun theWebSeatMapHandsAPaidSeatToItsPaymentPageAndEndsWithTheNewSeat() {
        val seatMap = GlobalContext.get().get<FlightCardSeatMapWebViewViewModel> { parametersOf(flight, reservation) }
        val load = (seatMap.seatMapWebViewStateFlow.value as SeatMapWebViewState.LoadSeatMapWebView).loadSeatMapData
        assertTrue(page(load.url, String(load.postData)).third.contains("<option value=\"8A\">8A $55.00</option>"))

        val date = AlaskaDateUtil.formatDate(flight.departureInfo.scheduledLocalDateTime, "EEE, MMM dd, yyyy h:mm a", "yyyy-MM-dd")
        val paymentPage = page("https://reservations.carrier.example/select-seats/choose",
            "CodeOrNumber=ABCDEF&TravelerLastName=Traveler&Origin=SFO&Flight=AS1235&Date=$date&PassengerId=2.1&Seat=8A").second!!
        assertTrue(seatMap.shouldLoadUrl(paymentPage))
        assertEquals(SeatMapWebViewState.ProceedToPayment(paymentPage), seatMap.seatMapWebViewStateFlow.value)

        val payment = GlobalContext.get().get<FlightCardSeatPaymentWebViewViewModel> { parametersOf(paymentPage, reservation) }
        payment.validateUrl(page(paymentPage, "").second!!)
        val success = payment.seatPaymentWebViewStateFlow.value as SeatPaymentWebViewState.SeatPaymentSuccess
        assertEquals(";PREM;1;55.00", success.productString)
    }

    @Test
    fun theViewOnlySeatMapShowsBothCabins() {
        var map: SeatmapViewOnly? = null
        val date = AlaskaDateUtil.formatDate(flight.departureInfo.scheduledLocalDateTime, "EEE, MMM dd, yyyy h:mm a", "MM-dd-yyyy")
        VolleyServiceManager.getInstance(app).checkinViewOnlySeatmap("1235", "SFO", "SEA", date, { map = it }, { throw it })
        waitUntil { map != null }
        assertEquals(listOf("First", "Main"), map!!.cabinSeatMaps.map { it.cabin })
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StandInServer.start()
        }
    }
}
