/*
 * Builds the native seat map's request objects with RequestUtil from the shared SeatTestData
 * reservation and checks the fields of each: the seat map request, the seat assignment and the
 * seat cart. The last test resolves ChooseSeatViewModel from the global Koin container and checks
 * how check-in progress picks the request path type. Each test instance gets its own reservation,
 * which matters because that test marks the passenger as checked in.
 */
package com.ixleto.android.utils

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixleto.android.core.AlaskaApplication
import com.ixleto.android.models.AssignSeatsPassenger
import com.ixleto.android.models.SeatMapPassenger
import com.ixleto.android.seatswebview.SeatTestData
import com.ixleto.android.utils.seatmap.SeatMapRequestPathTypeEnum
import com.ixleto.android.viewmodel.seatmap.ChooseSeatViewModel
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext

/**
 * The requests the native seat map sends: the seat map, the seat assignment and the seat cart of
 * the payment micro-site.
 */
@RunWith(AndroidJUnit4::class)
class SeatRequestsTest {

    private val reservation = SeatTestData.reservation()
    private val flight = reservation.trips.first().flights.first()

    @Test
    fun theSeatMapRequestCarriesEveryGuestAndTheFlight() {
        // The arguments are the reservation, the flight, an option id, three flags and the path
        // type; only the path type's effect is asserted.
        val request = RequestUtil.makeSeatMapRequestObject(
            reservation, flight, "opt-1", false, SeatMapRequestPathTypeEnum.PostPurchase, false, false
        )
        assertEquals("ABC123", request.recordLocator)
        // The request's passenger id is 1 for the single passenger whose reservation id is 1.1.
        assertEquals(1, request.passengers.single().id)
        assertEquals("SEA", request.segments.single().origin)
        assertEquals("LAX", request.segments.single().destination)
        // The selected seat is the passenger's current seat from the reservation, 14A.
        assertEquals("14A", request.passengersSegments.single().selectedSeat)
        // The enum is sent by its name.
        assertEquals("PostPurchase", request.segments.single().pathType)
    }

    @Test
    fun onlyChangedSeatsAreAssigned() {
        // This passenger's currentSeat is left unchanged.
        val kept = SeatMapPassenger("1.1", "Jane", "Doe", "Jane Doe", "14A", true)
        // Setting currentSeat to 10C makes it differ from the 14B given to the constructor, which
        // marks a change.
        val moved = SeatMapPassenger("1.2", "John", "Doe", "John Doe", "14B", true).apply { currentSeat = "10C" }
        // Index 0 selects the segment, and segmentNumber comes out one-based as 1.
        val request = RequestUtil.makeSeatAssignmentRequest("ABC123", 0, flight, listOf(kept, moved), SeatMapRequestPathTypeEnum.PostPurchase)
        val segment = request.segments.single()
        assertEquals("1", segment.segmentNumber)
        assertEquals("SEA", segment.origin)
        // Only the moved passenger appears, paired with the new seat.
        assertEquals(listOf("1.2" to "10C"), segment.seatSelections.map { it.nameNumber to it.seatNumber })

        val nothingChanged = RequestUtil.makeSeatAssignmentRequest("ABC123", 0, flight, listOf(kept), SeatMapRequestPathTypeEnum.PostPurchase)
        // With no change, the request has no segments at all rather than an empty one.
        assertTrue(nothingChanged.segments.isEmpty())
    }

    @Test
    fun onlyPaidSeatsGoIntoTheCartWithTheirProduct() {
        // A paid exit-row seat and a free seat for the same passenger.
        val paidExit = seatPassenger("1.1", "10A", 45f, "EXIT")
        val freeSeat = seatPassenger("1.1", "20C", 0f, "")
        val cart = RequestUtil.makeCartRequestInsideOfCheckin(
            reservation, flight, listOf(paidExit, freeSeat), null, SeatMapRequestPathTypeEnum.PostPurchase
        )
        // The single cart item holds one passenger with one product, so the zero-priced seat was
        // left out.
        val passenger = cart.items.single().paymentRequest.transaction.passengers.single()
        val product = passenger.products.single()
        // Seat code EXIT maps to this product id and name.
        assertEquals("042", product.id)
        assertEquals("Exit Row", product.name)
        // The float 45 is read back as a double, and delta 0 demands exact equality.
        assertEquals(45.0, product.totalPrice.amount, 0.0)
        assertEquals("10A", product.flights.single().seatNumber)
        // The ticket number comes from the reservation's passenger; the seat passenger JSON has
        // none.
        assertEquals("0271234567890", product.flights.single().ticketNumber)
        // The path type also goes into the forwarded request-Type header.
        assertEquals("PostPurchase", cart.forward.headers["request-Type"])
    }

    @Test
    fun theSeatMapPathFollowsCheckInProgress() {
        val viewModel = GlobalContext.get().get<ChooseSeatViewModel>()
        // A first argument of true gives Checkin.
        assertEquals(SeatMapRequestPathTypeEnum.Checkin, viewModel.getSeatMapRequestPathType(true, reservation, flight))
        assertEquals(SeatMapRequestPathTypeEnum.PostPurchase, viewModel.getSeatMapRequestPathType(false, reservation, flight))
        reservation.passengerFlights.first().setIsCheckedIn(true)
        // Once the passenger flight is marked checked in, a false call gives PostCheckin.
        assertEquals(SeatMapRequestPathTypeEnum.PostCheckin, viewModel.getSeatMapRequestPathType(false, reservation, flight))
    }

    /**
     * Gson fills the seat passenger from JSON with equal base and total prices, and the seat codes
     * are set after parsing.
     */
    private fun seatPassenger(id: String, seat: String, total: Float, codes: String): AssignSeatsPassenger =
        Gson().fromJson(
            """{"PassengerId":"$id","FirstName":"Jane","LastName":"Doe","SeatNumber":"$seat","OldSeatNumber":"14A",
                "SeatPrice":{"BaseAmount":{"Value":$total},"TotalAmount":{"Value":$total}}}""",
            AssignSeatsPassenger::class.java
        ).apply { setSeatCodes(codes) }
}
