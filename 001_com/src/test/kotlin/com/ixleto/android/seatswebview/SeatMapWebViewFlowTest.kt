/*
 * Drives the flight card's web seat map and seat payment view models, both resolved from the
 * global Koin container with the flight and reservation from SeatTestData, and checks the state
 * each one publishes in its state flow. The seat map view model first exposes a POST load of the
 * seat page whose form body carries the reservation and flight. After that, shouldLoadUrl inspects
 * each navigation: it hands payment pages over, reports refused payments and ends free seat
 * changes. The payment view model loads nothing until startSeatPayment and classifies later URLs
 * through validateUrl. Both success paths write the chosen seat back into the shared reservation
 * object.
 */
package com.ixleto.android.seatswebview

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixleto.android.core.AlaskaApplication
import com.ixleto.android.seatswebview.base.payment.SeatPaymentWebViewState
import com.ixleto.android.seatswebview.base.seatmap.SeatMapWebViewState
import com.ixleto.android.seatswebview.flightcard.payment.FlightCardSeatPaymentWebViewViewModel
import com.ixleto.android.seatswebview.flightcard.seatmap.FlightCardSeatMapWebViewViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf

/**
 * The web seat map of the flight card: the reservation site's seat page, its hand-over to the
 * payment page and the pages that end a seat change.
 */
@RunWith(AndroidJUnit4::class)
class SeatMapWebViewFlowTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own reservation; the
     * seat-change tests mutate this object's passenger seat, and no test sees another's change.
     */
    private val reservation = SeatTestData.reservation()
    /**
     * The first flight of the first trip; the seat page form is expected to name its origin,
     * number and departure date.
     */
    private val flight = reservation.trips.first().flights.first()

    /**
     * Resolves a fresh view model on each call, passing flight then reservation as parameters;
     * nothing in this class starts Koin, so a global context must already be running.
     */
    private fun seatMap() = GlobalContext.get()
        .get<FlightCardSeatMapWebViewViewModel> { parametersOf(flight, reservation) }

    @Test
    fun theSeatPageIsPostedWithTheReservationAndPaymentPagesGoToThePaymentScreen() {
        val seatMap = seatMap()
        // The initial state must already be the load state; otherwise the cast throws and fails
        // the test.
        val load = (seatMap.seatMapWebViewStateFlow.value as SeatMapWebViewState.LoadSeatMapWebView).loadSeatMapData
        assertEquals("https://reservations.carrier.example/select-seats/seats", load.url)
        // postData is raw bytes; decoding them gives the form text, which the asserts read as
        // key=value pairs joined by &.
        val form = String(load.postData)
        // The form starts with confirmation code, last name and user group, in that order; the
        // message argument prints the whole form on failure.
        assertTrue(form, form.startsWith("CodeOrNumber=ABC123&TravelerLastName=Doe&UserGroup=MobileApp"))
        // The date comes from SeatTestData in yyyy-MM-dd form, so this check holds on whatever day
        // the test runs.
        assertTrue(form, form.contains("&SkipToOrigin=SEA&SkipToFlightNumber=100&SkipToDepartureDate=${SeatTestData.departureDate}"))

        val paymentPage = "https://payment.carrier.example/seats/CART1"
        // A payment-site URL returns true and switches the state to ProceedToPayment, which
        // carries that same URL.
        assertTrue(seatMap.shouldLoadUrl(paymentPage))
        assertEquals(SeatMapWebViewState.ProceedToPayment(paymentPage), seatMap.seatMapWebViewStateFlow.value)

        // While the payment screen is open the seat map does not hand the page over again.
        seatMap.isPaymentOpen = true
        // With isPaymentOpen set, the same payment URL returns false and is not handed over a
        // second time.
        assertFalse(seatMap.shouldLoadUrl(paymentPage))
        // A seat-page URL with an errorCode query parameter is the refused-payment case.
        val refused = "https://reservations.carrier.example/select-seats/seats?errorCode=SEAT_TAKEN"
        assertFalse(seatMap.shouldLoadUrl(refused))
        // The whole refused URL, including its query, is carried in the error state.
        assertEquals(SeatMapWebViewState.LoadSeatMapWithPaymentError(refused), seatMap.seatMapWebViewStateFlow.value)
    }

    @Test
    fun aFreeSeatChangeIsWrittenIntoTheReservation() {
        val seatMap = seatMap()
        // A complete flag plus a seatChanges entry of seat, origin, destination and flight, with
        // %20 after each comma, ends the change without payment.
        seatMap.shouldLoadUrl("https://reservations.carrier.example/select-seats/done?complete&seatChanges=12C,%20SEA,%20LAX,%20AS100")
        assertEquals(SeatMapWebViewState.UnpaidSeatChangeSuccess, seatMap.seatMapWebViewStateFlow.value)
        // The view model wrote 12C into the first passenger flight of the shared reservation,
        // replacing 14A from the test data.
        assertEquals("12C", reservation.passengerFlights.first().seatNumber)
    }

    @Test
    fun aPaidSeatIsConfirmedOnTheCompletePageAndARefusedPaymentShowsTheSeatMapAgain() {
        val paymentPage = "https://payment.carrier.example/seats/CART1"
        // The payment view model takes the payment page URL handed over by the seat map, plus the
        // reservation.
        val payment = GlobalContext.get()
            .get<FlightCardSeatPaymentWebViewViewModel> { parametersOf(paymentPage, reservation) }
        // startSeatPayment publishes the load state with the same URL it was given.
        payment.startSeatPayment()
        assertEquals(SeatPaymentWebViewState.LoadPaymentWebView(paymentPage), payment.seatPaymentWebViewStateFlow.value)

        val refused = "https://reservations.carrier.example/select-seats/seats?errorCode=CARD_DECLINED"
        // An errorCode on the reservation seat page after payment maps to SeatPaymentFailed with
        // that URL.
        payment.validateUrl(refused)
        assertEquals(SeatPaymentWebViewState.SeatPaymentFailed(refused), payment.seatPaymentWebViewStateFlow.value)

        // The complete page carries a URL-encoded product string, where %3B decodes to a
        // semicolon, and the seat change; success follows even after an earlier failure in the
        // same view model.
        payment.validateUrl("https://www.solbetix.com/?complete&ProductString=Seats%3BExitRow&seatChanges=10A,%20SEA,%20LAX,%20AS100")
        val success = payment.seatPaymentWebViewStateFlow.value as SeatPaymentWebViewState.SeatPaymentSuccess
        // The URL carries no confirmation code, so this value comes from the reservation.
        assertEquals("ABC123", success.confirmationCode)
        assertEquals("Seats;ExitRow", success.productString)
        assertEquals("10A", reservation.passengerFlights.first().seatNumber)
    }
}
