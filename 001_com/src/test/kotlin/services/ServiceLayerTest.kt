/*
 * Runs the shared service layer's reservation, check-in, bag, lap infant, flight status, same-day
 * change, seat upsell, travel document and advisory calls against the HTTP server that the
 * companion object starts once for the class. Before each test, a new Koin context is made from
 * getNetworkModule. Services are either taken from it with get or assembled by build from its two
 * providers. Several tests change server state for SVCTST or LMNOPQ and read it back through
 * reservation. The bag test compares counts taken before and after, and the lap infant test
 * removes what it adds.
 */
package services

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixleto.android.network.getNetworkModule
import interfaces.BagsService
import interfaces.CheckInEligibilityService
import interfaces.ConfigurationProvider
import interfaces.ContentService
import interfaces.FlightStatusService
import interfaces.HttpClientProvider
import interfaces.LapInfantService
import interfaces.ReservationSearchService
import interfaces.ReservationService
import interfaces.SameDayChangeService
import interfaces.SeatUpsellService
import io.ktor.http.HttpStatusCode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import models.CheckInEligibilitySummaryRequest
import models.CheckInToggleConfig
import models.NetworkResult
import models.addBags.AddBagsRequest
import models.bags.BagEligibilityRequest
import models.checkin.CheckInEligibilityRequest
import models.checkin.boardingpass.BoardingPassEligibilityRequest
import models.checkin.lapinfants.AddLapInfantRequest
import models.checkin.lapinfants.LapInfantDetailsRequest
import models.checkin.lapinfants.LapInfantDetailsResponse.LapInfantDetails
import models.checkin.lapinfants.LapInfantResultStatus
import models.checkin.lapinfants.RemoveLapInfantRequest
import models.checkin.upcomingflights.Filters
import models.checkin.upcomingflights.UpcomingFlightsRequest
import models.exceptions.ApiException
import models.flightstatus.FlightStatusV2Request
import models.reservation.ReservationRequest
import models.reservation.search.ReservationSearchRequest
import models.reservation_details.ReservationDetailsRequest
import models.sameDayChange.SameDayChangeRequest
import models.seatupsell.SeatUpsellRequest
import models.travelDocuments.TravelDocumentsRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import standin.server.StandInServer
import java.net.HttpURLConnection
import java.net.URL
import java.time.LocalDate
import java.time.ZoneId

/**
 * The trip and check-in jobs of the shared Ktor service layer, with the services the app's network module
 * joins (or built from its HttpClientProvider and ConfigurationProvider, as the app's other modules do),
 * against the stand-in server. SVCTST (two travelers, SEA-SFO in a few hours) is this test's reservation.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class ServiceLayerTest {

    /**
     * Looks up T in the global Koin context, so it only works between startKoin and stopKoinAfter.
     * The reified type argument is what Koin resolves against.
     */
    private inline fun <reified T : Any> get(): T = GlobalContext.get().get()
    /**
     * Takes a constructor reference such as ::DefaultUpcomingFlightsService and passes it the
     * HttpClientProvider and ConfigurationProvider from Koin. Services built by hand therefore
     * share the same client and configuration as injected ones.
     */
    private fun <T> build(service: (HttpClientProvider, ConfigurationProvider) -> T): T = service(get(), get())
    /**
     * Blocks on getReservation with the fixed carrier code "AS" and throws ApiException when the
     * server refuses. Tests use it both for assertions and to read back state that other calls
     * changed.
     */
    private fun reservation(code: String, lastName: String) = runBlocking { get<ReservationService>().getReservation(ReservationRequest(code, lastName, "AS")) }

    @Before
    fun startKoin() {
        // Koin's global context can be started only once, so any context left by an earlier test
        // is stopped before starting a new one. Without this, startKoin would throw.
        stopKoin()
        // androidContext hands the network module Robolectric's application context.
        startKoin { androidContext(ApplicationProvider.getApplicationContext()); modules(getNetworkModule()) }
    }

    /**
     * Stopping after each test makes the next test resolve new instances instead of reusing this
     * test's ones.
     */
    @After
    fun stopKoinAfter() = stopKoin()

    @Test
    fun reservationDetailSearchAndDetails() = runBlocking {
        val detail = reservation("ABCDEF", "Traveler")
        assertEquals(listOf("Jane Traveler", "Sam Traveler"), detail.passengers?.map { it.fullName })
        // The last flight of each trip gives that trip's arrival, so a round trip reads SFO then
        // SEA.
        assertEquals(listOf("SFO", "SEA"), detail.trips?.map { it.flights?.last()?.arrivalInfo?.airport?.code })
        // A search by e-ticket number returns only the ticket holder's hit. The result is
        // nullable, hence the !!.
        val search = get<ReservationSearchService>().getReservationSearch(ReservationSearchRequest("0272100000002", "eTicketNumber", null, null))
        assertEquals(listOf("ABCDEF Sam"), search!!.hits.map { "${it.locator} ${it.firstName}" })
        val details = get<DefaultReservationDetailsService>().getReservationDetails(ReservationDetailsRequest("ABCDEF", "Traveler"))
        assertEquals(listOf("SEA-SFO", "SFO-SEA"), details.itinerary?.itinerarySlices?.map { "${it?.origin}-${it?.destination}" })
        // A wrong last name makes reservation throw. If the call succeeded instead,
        // exceptionOrNull would be null and the cast would throw, failing the test.
        val refused = runCatching { reservation("ABCDEF", "Nobody") }.exceptionOrNull() as ApiException
        assertEquals(HttpStatusCode.NotFound, refused.httpStatusCode)
        assertEquals("We could not find a reservation with that code and last name.", refused.error.message)
    }

    @Test
    fun checkInEligibilityIsPolledIntoTheCache() = runBlocking {
        // The cache is fed by four services: eligibility from Koin, plus upcoming flights,
        // boarding passes and bag eligibility built here. It polls every 500 ms, with a 60 s
        // expiry, in a scope on Dispatchers.IO.
        val cache = CheckInEligibilityCacheServiceImpl(
            service = get(),
            checkInUpcomingFlightsService = CheckInUpcomingFlightsServiceImpl(build(::DefaultUpcomingFlightsService)),
            boardingPassEligibilityService = BoardingPassEligibilityServiceImpl(build(::DefaultBoardingPassService)),
            bagEligibilityService = BagEligibilityServiceImpl(get()),
            pollingIntervalMillis = 500, expirationMillis = 60_000,
            scope = CoroutineScope(Dispatchers.IO), checkInToggleConfig = CheckInToggleConfig(true),
        )
        val request = CheckInEligibilityRequest("SVCTST", null, "Tester", validateOnly = true, version = 1)
        // The state flow can hold null, so filterNotNull().first() suspends until the first real
        // state arrives. withTimeout fails the test if nothing comes within 120 s.
        val polled = withTimeout(120_000) { cache.getCheckInEligibilityState(request).filterNotNull().first() }
        val trip = polled.upcomingFlightsEligibilitySegments!!
        assertEquals(listOf("SEA-SFO"), trip.segments.map { "${it.departureAirport}-${it.arrivalAirport}" })
        assertTrue(trip.isEligibleToAddBags && trip.ineligibleItems.isEmpty())
        // The summary service reads from the same cache, so its segments must equal the polled
        // ones.
        val summary = CheckInEligibilitySummaryServiceImpl(cache)
            .getCheckInEligibilitySummary(CheckInEligibilitySummaryRequest("SEA", "SVCTST", "Tester", true, 1), false, false)
        assertEquals(trip.segments, summary.upcomingFlightsEligibilitySegments?.segments)
        // Nothing else cancels the scope given to the cache, so stopAll is the only call here that
        // ends its work before the next test.
        cache.stopAll()
    }

    @Test
    fun upcomingFlights() = runBlocking {
        val request = UpcomingFlightsRequest(Filters("", ignoreOpenForCheckinStatus = true, permitFirstSegmentOutsideCheckinWindow = true), "Traveler", "XYZQRS")
        val result = CheckInUpcomingFlightsServiceImpl(build(::DefaultUpcomingFlightsService)).getUpcomingFlightsResult(request)
        // The cast fails the test for any NetworkResult other than Success. Each single() call
        // requires exactly one segment and exactly one passenger on it.
        val flight = (result as NetworkResult.Success).data.segments.single()
        assertEquals("AS83 SEA-ANC 2A TT1234567", "AS${flight.marketingFlightNumber} ${flight.departureAirport}-${flight.arrivalAirport} " +
            "${flight.passengers.single().seat} ${flight.passengers.single().hasKTN?.tsaPreCheckNumber}")
    }

    @Test
    fun boardingPassesAfterCheckIn() = runBlocking {
        val boardingPasses = BoardingPassEligibilityServiceImpl(build(::DefaultBoardingPassService))
        // LMNOPQ is not yet open, so its only item carries the too-early message key.
        val early = boardingPasses.getBoardingPassEligibilitySummary(BoardingPassEligibilityRequest("LMNOPQ", null, "Guest", true, 1))
        assertEquals(listOf("checkIn_too_early_to_check_in"), early.boardingPassItemInfo.map { it.messageKey })
        // SVCTST is checked in at SEA first, and every passenger must be completed. After that,
        // the summary holds exactly one experience with one pass per traveler.
        val checkIn = get<CheckInEligibilityService>().getCheckInEligibility(CheckInEligibilityRequest("SVCTST", "SEA", "Tester", false, 1))
        assertTrue(checkIn.passengerState.allCompleted)
        val passes = boardingPasses.getBoardingPassEligibilitySummary(BoardingPassEligibilityRequest("SVCTST", "SEA", "Tester", false, 1))
            .boardingPassEligibility?.experiences?.single()?.item?.boardingPasses?.passes
        assertEquals(listOf("Lee 20C", "Kim 20D"), passes?.map { "${it.firstName} ${it.seat}" })
    }

    @Test
    fun bagEligibilityAndAddingABagPaidOnTheMicroSite() = runBlocking {
        val bags = get<BagsService>()
        assertEquals(true, BagEligibilityServiceImpl(bags).getBagEligibility(BagEligibilityRequest("SVCTST", "Tester", "SEA"))?.isEligibleForAddBags)
        assertEquals(false, BagEligibilityServiceImpl(bags).getBagEligibility(BagEligibilityRequest("LMNOPQ", "Guest", "LAX"))?.isEligibleForAddBags)
        // Kim's bags are counted before adding, so the final check holds however many bags earlier
        // runs left.
        val before = reservation("SVCTST", "Tester").bags.orEmpty().count { it.firstName == "Kim" }
        val request = AddBagsRequest(null, "SVCTST", "SEA", "Tester",
            listOf(AddBagsRequest.PassengerBags(listOf(AddBagsRequest.PassengerBag("Standard")), "2.1")),
            listOf(AddBagsRequest.Passenger("Kim", null, "Tester", "2.1")), 8)
        // The first call creates a cart that still needs payment.
        val cart = bags.addBags(request)!!
        assertTrue(cart.isPaymentRequired)
        // With redirects off, the server's redirect is returned as is. The POST is sent when
        // getHeaderField reads the response, and the Location header must be the completion page.
        val pay = URL(cart.paymentRedirectUrl).openConnection() as HttpURLConnection
        pay.requestMethod = "POST"
        pay.instanceFollowRedirects = false
        assertEquals("https://www.carrier.example/?complete", pay.getHeaderField("Location"))
        // After payment, a second call sends the cart's id in cardId with no passengers or bags.
        // It finishes the cart, so Kim's count rises by exactly one.
        val paid = bags.addBags(request.copy(cardId = cart.cartId, passengerBags = emptyList(), passengers = emptyList()))!!
        assertFalse(paid.isPaymentRequired)
        assertEquals(before + 1, reservation("SVCTST", "Tester").bags.orEmpty().count { it.firstName == "Kim" })
    }

    @Test
    fun lapInfantAddDetailsAndRemove() = runBlocking {
        val lapInfants = get<LapInfantService>()
        // Both ages are relative to today, 8 months for the accepted infant and 3 years for the
        // refused one, so the test does not go stale.
        val infant = LapInfantDetails(LocalDate.now().minusMonths(8).toString(), "Mia", "Guest", 2)
        val tooOld = infant.copy(dateOfBirth = LocalDate.now().minusYears(3).toString())
        assertEquals(LapInfantResultStatus.FAILED, lapInfants.addLapInfant(AddLapInfantRequest("LAX", "Ana", "Guest", "LMNOPQ", tooOld))?.result?.status)
        assertEquals(LapInfantResultStatus.SUCCESS, lapInfants.addLapInfant(AddLapInfantRequest("LAX", "Ana", "Guest", "LMNOPQ", infant))?.result?.status)
        // Exactly one passenger must hold an infant. The gender in the reply comes from the
        // server, since the test sends none by that name.
        val held = lapInfants.getLapInfantDetails(LapInfantDetailsRequest("LMNOPQ", "Guest", "LAX"))?.result?.passengersWithLapInfant?.single()
        assertEquals("Ana Guest holds Mia Guest, Female", "${held?.fullName} holds ${held?.lapInfant?.fullName}, ${held?.lapInfant?.gender}")
        // Removing the infant leaves LMNOPQ with no lap infants, which the last assertion checks
        // and the next run relies on.
        assertEquals(LapInfantResultStatus.SUCCESS, lapInfants.removeLapInfant(RemoveLapInfantRequest("LMNOPQ", "LAX", "Guest", "Ana"))?.result?.status)
        assertEquals(true, lapInfants.getLapInfantDetails(LapInfantDetailsRequest("LMNOPQ", "Guest", "LAX"))?.result?.passengersWithLapInfant?.isEmpty())
    }

    @Test
    fun flightStatusV1AndV2() = runBlocking {
        // The date is taken 14 days ahead in Los Angeles time, so it does not depend on the
        // machine's time zone.
        val date = LocalDate.now(ZoneId.of("America/Los_Angeles")).plusDays(14).toString()
        val v1 = get<FlightStatusService>().getFlightStatusWithCityCode("AS", "83", date, "SEA")
        assertEquals("Delayed SEA-ANC", "${v1.status} ${v1.departureInfo.airport.code}-${v1.arrivalInfo.airport.code}")
        // The V2 call asks for the same flight without a city code, and its estimated departure
        // must equal V1's.
        val v2 = build(::DefaultFlightStatusV2Service).getFlightStatusV2(FlightStatusV2Request("AS", "83", date))
        assertEquals(v1.departureInfo.estimatedLocalDateTime, v2.departureInfo.estimatedLocalDateTime)
    }

    @Test
    fun sameDayChangeEligibility() = runBlocking {
        val sameDayChange = get<SameDayChangeService>()
        assertEquals(true, sameDayChange.geSameDayChangeEligibility(SameDayChangeRequest("SVCTST", "Tester")).isEligible)
        assertEquals(false, sameDayChange.geSameDayChangeEligibility(SameDayChangeRequest("LMNOPQ", "Guest")).isEligible)
    }

    @Test
    fun seatUpsellOffersFirstClassOnMainCabinFlights() = runBlocking {
        val offers = get<SeatUpsellService>().checkSeatUpsellEligibility("SVCTST", SeatUpsellRequest("visitor-1"))
        // Two travelers on two flights give four offers, ordered by flight and then by traveler.
        assertEquals(listOf("Lee 1234", "Kim 1234", "Lee 1235", "Kim 1235"), offers.map { "${it.firstName} ${it.flightNumber}" })
        assertTrue(offers.all { it.cabinType == "First" && it.remainingSeats > 0 })
        // XYZQRS gets no first-class offers at all.
        assertTrue(get<SeatUpsellService>().checkSeatUpsellEligibility("XYZQRS", SeatUpsellRequest("visitor-1")).isEmpty())
    }

    @Test
    fun travelDocumentsAreSaved() = runBlocking {
        // Passenger 2.1 is Kim, so her known traveler and redress numbers must read back from the
        // reservation.
        build(::DefaultTravelDocumentsService).postTravelDocumentsRequest("SVCTST", "2.1", TravelDocumentsRequest("KT7654321", "1234567"))
        val kim = reservation("SVCTST", "Tester").passengers?.single { it.passengerId == "2.1" }
        assertEquals("KT7654321 1234567", "${kim?.knownTravelerNumber} ${kim?.redressNumber}")
    }

    @Test
    fun travelAdvisories() = runBlocking {
        val advisories = get<ContentService>().getTravelAdvisories()?.advisories
        assertEquals(listOf("Allow extra time at security.", "Snow in Anchorage."), advisories?.map { it.shortDescriptionText })
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            // Runs once before any test in the class, so every Koin context talks to a server that
            // is already up.
            StandInServer.start()
        }
    }
}
