/*
 * Builds the POST request that opens the seat map in a WebView and turns URLs the WebView
 * navigates to into SeatMapWebViewState values on a StateFlow. The flow starts at
 * LoadSeatMapWebView, whose data getLoadSeatMapData gathers from the flight, reservation and
 * wrappers and encodes with postDataToByteArray. After that, shouldLoadUrl replaces the state with
 * ProceedToPayment, UnpaidSeatChangeSuccess (through the inherited changeSeatSuccess) or
 * LoadSeatMapWithPaymentError, and isPaymentOpen gates the payment case.
 */
package com.ixleto.android.seatswebview.base.seatmap

import com.ixleto.android.checkin.utils.CheckInUtilityWrapper
import com.ixleto.android.models.Flight
import com.ixleto.android.models.Reservation
import com.ixleto.android.repository.trips.TripsRepository
import com.ixleto.android.seatswebview.base.SeatsFlightWindowViewModel
import com.ixleto.android.seatswebview.base.changeseat.ChangeSeatViewModel
import com.ixleto.android.seatswebview.base.changeseat.ParseSuccessSeatChangeURLWrapper
import com.ixleto.android.utils.NetworkConfigUtilWrapper
import com.ixleto.android.utils.v2.GetOptimizelyUserIdWrapper
import java.net.URLEncoder
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

open class SeatMapWebViewViewModel(
    protected val flight: Flight,
    protected val reservation: Reservation,
    private val checkInUtilityWrapper: CheckInUtilityWrapper,
    private val networkConfigUtilWrapper: NetworkConfigUtilWrapper,
    private val seatsFlightWindowViewModel: SeatsFlightWindowViewModel,
    private val getOptimizelyUserIdWrapper: GetOptimizelyUserIdWrapper,
    tripsRepository: TripsRepository,
    parseSuccessSeatChangeURLWrapper: ParseSuccessSeatChangeURLWrapper
) : ChangeSeatViewModel(reservation, tripsRepository, parseSuccessSeatChangeURLWrapper) {

    companion object {
        private const val URL_PATH = "select-seats/seats"
        private const val CONFIRMATION_CODE_KEY = "CodeOrNumber"
        private const val ON_COMPLETE_KEY = "mobile"
        private const val ERROR_PAYMENT_REDIRECT_URL = "errorCode"
        private const val UTF_8_ENCODING = "UTF-8"
        private const val UNPAID_SEAT_CHANGE_URL_PATH = "?complete"
    }

    /**
     * Only read here: while true, payment-site URLs no longer yield ProceedToPayment and fall
     * through to the later checks.
     */
    var isPaymentOpen: Boolean = false

    /**
     * Set up during construction, so getLoadSeatMapData runs then; an empty passenger list or an
     * unparsable departure time makes construction throw.
     */
    private val _seatMapWebViewStateFlow = MutableStateFlow<SeatMapWebViewState>(
        SeatMapWebViewState.LoadSeatMapWebView(
            loadSeatMapData = getLoadSeatMapData()
        )
    )

    val seatMapWebViewStateFlow: StateFlow<SeatMapWebViewState> = _seatMapWebViewStateFlow.asStateFlow()

    fun shouldLoadUrl(url: String): Boolean {
        // The seat map's own URL (base + select-seats/seats) also matches this prefix, so ordinary
        // seat map navigation returns false without changing state.
        val reservationBaseUrl = networkConfigUtilWrapper.reservationSiteBaseUrl + "select-seats/"
        val paymentBaseUrl = networkConfigUtilWrapper.paymentMicroSiteBaseUrl

        // Branch order matters: a payment URL is checked first, so it wins even if it also
        // contains "?complete" or the reservation prefix; every path except ProceedToPayment
        // returns false.
        return when {
            url.contains(paymentBaseUrl) && !isPaymentOpen -> {
                _seatMapWebViewStateFlow.value = SeatMapWebViewState.ProceedToPayment(url)
                true
            }

            url.contains(UNPAID_SEAT_CHANGE_URL_PATH) -> {
                // The UnpaidSeatChangeSuccess state is set only when changeSeatSuccess invokes
                // this callback; false is returned either way.
                changeSeatSuccess(url) {
                    _seatMapWebViewStateFlow.value = SeatMapWebViewState.UnpaidSeatChangeSuccess
                }
                false
            }

            url.contains(reservationBaseUrl) -> {
                if (url.contains(ERROR_PAYMENT_REDIRECT_URL)) {
                    _seatMapWebViewStateFlow.value = SeatMapWebViewState.LoadSeatMapWithPaymentError(url)
                }
                false
            }

            else -> false
        }
    }

    fun getAreAnyPaxCheckedInForFlight(): Boolean {
        return checkInUtilityWrapper.areAnyPaxCheckedInForFlight(reservation, flight.flightId)
    }

    fun getLoadSeatMapData(): LoadSeatMapData {
        val isDepartingFlightInsideCheckInPeriod =
            seatsFlightWindowViewModel.isFlightInsideCheckInPeriod(flight)

        // CONFIRMATION_CODE_KEY must stay first, because postDataToByteArray omits the leading '&'
        // only for that key; first() requires at least one passenger.
        val postData = listOf(
            CONFIRMATION_CODE_KEY to reservation.confirmationCode,
            "TravelerLastName" to reservation.passengers.first().lastName,
            "UserGroup" to "MobileApp",
            "OnComplete" to ON_COMPLETE_KEY,
            "IsSaverFare" to flight.isSaverFare.toString(),
            "IsInCheckinWindow" to isDepartingFlightInsideCheckInPeriod.toString(),
            "AreAnyGuestsCheckedIn" to getAreAnyPaxCheckedInForFlight().toString(),
            "IsPositiveSpace" to reservation.isNonRevPositiveSpace.toString(),
            "IsDirectorBenefit" to "false",
            "SkipToOrigin" to flight.departureInfo.airport.code,
            "SkipToFlightNumber" to flight.operatedBy.flightNumber,
            "SkipToDepartureDate" to formattedDepartureDate(flight.departureInfo.scheduledGmtDateTime),
            "MobileOptimizelyUserId" to getOptimizelyUserIdWrapper.getUserID()
        )

        return LoadSeatMapData(
            url = networkConfigUtilWrapper.reservationSiteBaseUrl + URL_PATH,
            postData = postDataToByteArray(postData)
        )
    }

    /**
     * Folds the pairs into a form-encoded string, URL-encoding each value; e.g.
     * [("CodeOrNumber","AB C"), ("UserGroup","MobileApp")] gives
     * "CodeOrNumber=AB+C&UserGroup=MobileApp", then UTF-8 bytes. Any other key prefixes '&', so a
     * different first key would leave a leading '&'.
     */
    fun postDataToByteArray(postData: List<Pair<String, String>>): ByteArray {
        return postData.fold("") { accu, item ->
            when (item.first) {
                CONFIRMATION_CODE_KEY -> {
                    "${accu}${item.first}=${URLEncoder.encode(item.second, UTF_8_ENCODING)}"
                }

                else -> {
                    "$accu&${item.first}=${URLEncoder.encode(item.second, UTF_8_ENCODING)}"
                }
            }
        }.toByteArray()
    }

    fun formattedDepartureDate(date: String): String {
        // Input must look like "yyyy-MM-dd HH:mm" followed by an offset such as Z or +01, or parse
        // throws; the output keeps the date as written in that offset, with no conversion to UTC.
        val dateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mmX")
        val dateFormatter2 = DateTimeFormatter.ISO_LOCAL_DATE
        return OffsetDateTime.parse(
            date,
            dateFormatter
        ).format(dateFormatter2).orEmpty()
    }
}
