package com.ixleto.android.booking

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixleto.android.SeatBagFoodTestCalls.waitUntil
import com.ixleto.android.booking.controls.DatePickerMode
import com.ixleto.android.booking.models.BookTripNativeViewModel
import com.ixleto.android.booking.models.CityField
import com.ixleto.android.booking.models.TravelersCounts
import com.ixleto.android.booking.models.TripType
import com.ixleto.android.booking.models.UpgradeType
import com.ixleto.android.booking.proxies.CityOption
import com.ixleto.android.booking.utilities.BookTripNativeUiEffect
import com.ixleto.android.booking.utilities.BookTripNativeUiEvent
import com.ixleto.android.core.AlaskaApplication
import java.time.LocalDate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import standin.server.StandInServer

/**
 * The native flight search form (Book tab) through its view model as Koin builds it, with the real city
 * search and discount gateways talking to the stand-in server.
 */
@RunWith(AndroidJUnit4::class)
class BookTripNativeViewModelTest {

    private val app = ApplicationProvider.getApplicationContext<AlaskaApplication>()
    /**
     * Set in setUp, so each test gets a fresh instance from the Koin container.
     */
    private lateinit var viewModel: BookTripNativeViewModel
    /**
     * Filled by the collector launched in setUp; the tests read it to see whether a SubmitSearch
     * was emitted.
     */
    private val effects = mutableListOf<BookTripNativeUiEffect>()
    /**
     * The main dispatcher runs on Robolectric's main looper, so the collector only advances when
     * that looper is idled or polled. tearDown cancels this scope.
     */
    private val scope = CoroutineScope(Dispatchers.Main)
    /**
     * Dates are relative to the day of the run, so the future-date and past-date checks hold
     * whenever the suite runs.
     */
    private val today = LocalDate.now()

    @Before
    fun setUp() {
        // Gives the active network Wi-Fi transport capabilities, so a connectivity check made
        // while the view model works reports Wi-Fi.
        val connectivityManager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(connectivityManager).setNetworkCapabilities(connectivityManager.activeNetwork, wifi)
        // Resolving through GlobalContext builds the view model with the dependencies the app's
        // Koin modules supply.
        viewModel = GlobalContext.get().get()
        // The collector starts before Initialize, so effects are captured from the first event
        // onward.
        scope.launch { viewModel.effects.collect { effects += it } }
        viewModel.onEvent(BookTripNativeUiEvent.Initialize)
        // Runs the main-looper work that Initialize queued before the test body begins.
        idle()
    }

    @After
    fun tearDown() {
        // Cancelling stops the collector, so it does not outlive the test and keep appending to a
        // finished test's list.
        scope.cancel()
    }

    @Test
    fun aRoundTripSearchIsSubmittedAsTheBookingSiteQuery() {
        pickCity(CityField.RoundTripFrom, "sea", "SEA")
        pickCity(CityField.RoundTripTo, "anc", "ANC")
        selectDates(DatePickerMode.RoundTrip, null, today.plusDays(10), today.plusDays(14))
        viewModel.onEvent(BookTripNativeUiEvent.TravelerSheetOpened)
        // No lap infant count is given, so the expected query has A=2&C=1 but no L key.
        viewModel.onEvent(BookTripNativeUiEvent.TravelerSheetApplied(TravelersCounts(adults = 2, children = 1)))

        viewModel.onEvent(BookTripNativeUiEvent.SubmitClicked)
        // Polls until an effect arrives instead of idling the looper once.
        waitUntil { effects.isNotEmpty() }

        assertFalse(viewModel.uiState.value.showValidationAlert)
        // single() also fails the test if more than one effect was emitted.
        val submit = effects.single() as BookTripNativeUiEffect.SubmitSearch
        assertEquals(TripType.RoundTrip, submit.form.tripType)
        // No discount code was entered, so the query ends at UPG=none with no E key.
        assertEquals(
            "A=2&C=1&O=SEA&D=ANC&OD=${today.plusDays(10)}&OT=Anytime&DD=${today.plusDays(14)}&DT=Anytime&RT=true&UPG=none",
            submit.queryParams
        )
    }

    @Test
    fun anEmptyFormIsRefusedWithTheMessageOfEachField() {
        // The labels are read before submitting, and the assertions compare against them instead
        // of literal text.
        val labels = viewModel.uiState.value.labels

        viewModel.onEvent(BookTripNativeUiEvent.SubmitClicked)
        idle()

        val state = viewModel.uiState.value
        assertTrue(state.showValidationAlert)
        assertEquals(labels.errorDepartureRequired, state.roundTripErrors.departureError)
        assertEquals(labels.errorArrivalRequired, state.roundTripErrors.arrivalError)
        assertEquals(labels.errorDatesRequired, state.roundTripDatesError)
        // The alert holds one bullet line with the general required message. The per-field
        // messages sit in the field errors.
        assertEquals("${labels.bulletPrefix} ${labels.validationRequiredMessage}", state.validationAlertMessage)
        // A refused form emits no SubmitSearch effect.
        assertTrue(effects.isEmpty())
    }

    @Test
    fun aMultiCityLegBeforeThePreviousOneAndTheSameCityTwiceAreRefused() {
        val labels = viewModel.uiState.value.labels
        viewModel.onEvent(BookTripNativeUiEvent.TripTypeSelected(TripType.MultiCity))
        pickCity(CityField.MultiCityFrom(0), "sea", "SEA")
        pickCity(CityField.MultiCityTo(0), "anc", "ANC")
        pickCity(CityField.MultiCityFrom(1), "anc", "ANC")
        // Leg 1 goes from ANC to ANC, the same city at both ends.
        pickCity(CityField.MultiCityTo(1), "anc", "ANC")
        // Leg 0 departs on day 20 and leg 1 on day 12, so the second leg comes before the first.
        selectDates(DatePickerMode.MultiCity, 0, today.plusDays(20), null)
        selectDates(DatePickerMode.MultiCity, 1, today.plusDays(12), null)

        viewModel.onEvent(BookTripNativeUiEvent.SubmitClicked)
        idle()

        val state = viewModel.uiState.value
        assertTrue(state.showValidationAlert)
        // The out-of-order error is placed on the later leg only; leg 0 keeps a null date error.
        assertNull(state.multiCityErrors[0].date)
        assertEquals(labels.errorDatesOutOfOrder, state.multiCityErrors[1].date)
        assertEquals(labels.errorSameCity, state.multiCityErrors[1].arrivalError)
        // The alert lines come in this order, with the same-city line first. Each line starts with
        // the bullet prefix and a space, and the lines are joined by newlines.
        assertEquals(
            listOf(labels.validationSameCityMessage, labels.validationDatesOutOfOrderMessage)
                .joinToString("\n") { "${labels.bulletPrefix} $it" },
            state.validationAlertMessage
        )
    }

    @Test
    fun aPastDateAndAnUpgradeForTooManyTravelersAreRefused() {
        val labels = viewModel.uiState.value.labels
        viewModel.onEvent(BookTripNativeUiEvent.TripTypeSelected(TripType.OneWay))
        pickCity(CityField.OneWayFrom, "sea", "SEA")
        pickCity(CityField.OneWayTo, "anc", "ANC")
        // Yesterday's date gives the past-date error.
        selectDates(DatePickerMode.OneWay, null, today.minusDays(1), null)
        viewModel.onEvent(BookTripNativeUiEvent.TravelerSheetApplied(TravelersCounts(adults = 3)))
        viewModel.onEvent(BookTripNativeUiEvent.UpgradeSelected(UpgradeType.Gold))

        viewModel.onEvent(BookTripNativeUiEvent.SubmitClicked)
        idle()

        val state = viewModel.uiState.value
        assertEquals(labels.errorDateInPast, state.oneWayDateError)
        // The inline upgrade error is the string resource formatted with the Gold label and 2,
        // after three adults were applied together with the Gold upgrade.
        assertEquals(app.getString(com.ixleto.android.R.string.book_trip_native_error_upgrade_pax_count_n, labels.goldLabel, 2),
            state.upgradeInlineError)
        assertTrue(state.showValidationAlert)
        // These errors block submission, so no effect is emitted.
        assertTrue(effects.isEmpty())
    }

    @Test
    fun theCitySearchFindsAirportsAndCityAreasAndOffersTheNearestAirport() {
        // The nearest airport is resolved asynchronously after Initialize, so the test waits for
        // the resolved flag.
        waitUntil { viewModel.uiState.value.nearbyAirportResolved }
        assertEquals(CityOption("Seattle, WA (SEA)", "SEA"), viewModel.uiState.value.nearbyAirport)

        viewModel.onEvent(BookTripNativeUiEvent.CitySheetOpened(CityField.RoundTripFrom))
        viewModel.onEvent(BookTripNativeUiEvent.CityQueryChanged("sea"))
        waitUntil { !viewModel.uiState.value.citySearchInFlight }
        // "sea" returns one top-level result: an area with code SA2 whose children are SEA and
        // PAE, in that order. single() fails if there are more results.
        val area = viewModel.uiState.value.citySearchResults.single()
        assertEquals("SA2", area.code)
        assertEquals(listOf("SEA", "PAE"), area.children.map { it.code })

        // Tokyo is flown by partners only, so a cash search does not find it.
        viewModel.onEvent(BookTripNativeUiEvent.CityQueryChanged("tokyo"))
        waitUntil { !viewModel.uiState.value.citySearchInFlight }
        assertEquals(viewModel.uiState.value.labels.cityNoMatchMessage, viewModel.uiState.value.citySearchError)
    }

    @Test
    fun aDiscountCodeIsCheckedBeforeTheSearchAndARefusedCodeShowsItsError() {
        viewModel.onEvent(BookTripNativeUiEvent.TripTypeSelected(TripType.OneWay))
        pickCity(CityField.OneWayFrom, "sea", "SEA")
        pickCity(CityField.OneWayTo, "anc", "ANC")
        selectDates(DatePickerMode.OneWay, null, today.plusDays(10), null)

        viewModel.onEvent(BookTripNativeUiEvent.DiscountCodeChanged("ALASKA15"))
        viewModel.onEvent(BookTripNativeUiEvent.SubmitClicked)
        // The code is checked with the server before any search is emitted. A refusal shows as an
        // alert carrying the server's message text.
        waitUntil { viewModel.uiState.value.showDiscountAlert }
        val refused = viewModel.uiState.value
        assertEquals(refused.labels.discountInvalidTitle, refused.discountAlertTitle)
        assertEquals("This discount code cannot be used for this type of trip.", refused.discountAlertMessage)
        assertTrue(effects.isEmpty())

        viewModel.onEvent(BookTripNativeUiEvent.DiscountCodeChanged("SPRING10"))
        // Changing the code hides the alert at once, without idling.
        assertFalse(viewModel.uiState.value.showDiscountAlert)
        viewModel.onEvent(BookTripNativeUiEvent.SubmitClicked)
        waitUntil { effects.isNotEmpty() }
        val submit = effects.single() as BookTripNativeUiEffect.SubmitSearch
        assertEquals("SPRING10", submit.form.discountCode)
        // The accepted code follows the upgrade key at the end of the query.
        assertTrue(submit.queryParams.endsWith("&UPG=none&E=SPRING10"))
    }

    /**
     * Selects a city for a field: it opens the sheet for that field, runs the search, then picks
     * the option with the given code.
     */
    private fun pickCity(field: CityField, query: String, code: String) {
        viewModel.onEvent(BookTripNativeUiEvent.CitySheetOpened(field))
        viewModel.onEvent(BookTripNativeUiEvent.CityQueryChanged(query))
        waitUntil { !viewModel.uiState.value.citySearchInFlight }
        val results = viewModel.uiState.value.citySearchResults
        // Airports can sit as children of an area result, so the top-level results and their
        // children are searched together. first() throws NoSuchElementException when no option has
        // the code.
        val option = (results + results.flatMap { it.children }).first { it.code == code }
        viewModel.onEvent(BookTripNativeUiEvent.CitySelected(option))
    }

    /**
     * Opening the picker sets the mode and, for multi-city, the leg index that the following
     * DatesSelected applies to. Single-date modes pass a null end.
     */
    private fun selectDates(mode: DatePickerMode, leg: Int?, start: LocalDate?, end: LocalDate?) {
        viewModel.onEvent(BookTripNativeUiEvent.DatePickerOpened(mode, leg))
        viewModel.onEvent(BookTripNativeUiEvent.DatesSelected(start, end))
    }

    /**
     * Runs every task queued on the paused main looper; it does not wait for work on other
     * threads.
     */
    private fun idle() {
        shadowOf(Looper.getMainLooper()).idle()
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StandInServer.start()
        }
    }

    @Test
    fun turningOnPointsDropsTheUpgradeCertificateAndTheReturnFliesBack() {
        pickCity(CityField.RoundTripFrom, "sea", "SEA")
        pickCity(CityField.RoundTripTo, "anc", "ANC")
        selectDates(DatePickerMode.RoundTrip, null, today.plusDays(10), today.plusDays(14))
        viewModel.onEvent(BookTripNativeUiEvent.UpgradeSelected(UpgradeType.UpgradeCertificate))
        viewModel.onEvent(BookTripNativeUiEvent.UsePointsToggled(enabled = true, isSignedIn = true))
        // With points on for a signed-in member, the certificate is no longer among the offered
        // upgrades.
        assertFalse(UpgradeType.UpgradeCertificate in viewModel.uiState.value.upgradeOptions)

        viewModel.onEvent(BookTripNativeUiEvent.SubmitClicked)
        waitUntil { effects.isNotEmpty() }

        val submit = effects.single() as BookTripNativeUiEffect.SubmitSearch
        // The certificate chosen earlier is not sent; the query carries UPG=none.
        assertTrue(submit.queryParams.contains("&UPG=none"))
        // The form's return slice runs from ANC back to SEA, reversing the first leg.
        assertEquals("ANC" to "SEA", submit.form.slices[1].let { it.from to it.to })
    }
}
