/*
 * Decides whether the skip-the-security-line module is shown for a flight, and drives reserving,
 * loading and dismissing a security appointment for it. setupSkipSecurityLine runs first: it
 * checks airport eligibility and the departure-time windows, seeds the module state from the
 * airport config, and merges any appointment already in the local cache, keyed by airport code,
 * confirmation code and flight number. getAppointmentDetails fetches an appointment by its booking
 * token, and the parsed status either saves it and recomputes visibility or deletes it from the
 * cache. Every path writes one shared state flow, and reserve and close need the airport code and
 * confirmation code stored by setup to build their cache key.
 */
package com.ixleto.android.viewmodel.securityline

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixleto.android.activities.security_line.SecurityLineAppointmentActivity
import com.ixleto.android.core.AlaskaApplication
import com.ixleto.android.managers.DataManager
import com.ixleto.android.managers.analytics.SecurityLineAnalytics
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.Flight
import com.ixleto.android.models.FlightEndPoint
import com.ixleto.android.models.security_line.Airport
import com.ixleto.android.models.security_line.AppointmentDetails
import com.ixleto.android.models.security_line.AppointmentIdentifier
import com.ixleto.android.models.security_line.SecurityAppointmentResponse
import com.ixleto.android.models.security_line.SecurityAppointmentStatus
import com.ixleto.android.models.security_line.SecurityLineModuleState
import com.ixleto.android.models.security_line.SecurityLineReservation
import com.ixleto.android.models.security_line.SupportedAirports
import com.ixleto.android.utils.AlaskaDateUtil
import com.ixleto.android.utils.NetworkResult
import com.ixleto.android.utils.log
import com.ixleto.android.utils.extension.isNotBlankOrEmpty
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ClearSecurityLineViewModel(
    private val context: AlaskaApplication,
    private val dataManager: DataManager,
    private val featureManager: FeatureManager,
    private val securityLineRepository: SecurityLineRepository,
) : ViewModel() {

    /**
     * Filled by setAppointment or buildAppointmentDetails. reserveAppointment returns early while
     * it is null, so one of those must be called first.
     */
    private var _appointmentParam: AppointmentDetails? = null
    /**
     * Both are set only after setupSkipSecurityLine passes its eligibility checks. With the flight
     * number, they form the AppointmentIdentifier used as the cache key by closeModule,
     * reserveAppointment and getSkipSecurityLineVisibility.
     */
    private var _airportCode: String? = null
    private var _confirmationCode: String = ""
    private var _isSkipSecurityLineEligible = false

    /**
     * Returns the same mutable flow object as the private backing field, so collectors see every
     * update made through either name.
     */
    val securityLineModuleState: MutableStateFlow<SecurityLineModuleState?>
        get() = _securityLineModuleState

    private val _securityLineModuleState: MutableStateFlow<SecurityLineModuleState?> =
        MutableStateFlow(null)

    /**
     * True only after setupSkipSecurityLine passes all checks. It is reset to false by the failing
     * checks and by the sync path once departure is under an hour away.
     */
    val isSkipSecurityLineEligible: Boolean
        get() = _isSkipSecurityLineEligible

    companion object {
        private const val TIME_SEPARATOR = "-"
        private const val TIME_FROM = 0
        private const val TIME_TO = 1
        private const val TIME_RANGE_COMPLETE_COUNT = 2
        /**
         * The number of hours added to an airport's maximum eligible hours before departure in
         * isWithinMinimumAndMaximumHours.
         */
        private const val TIME_ADDITIONAL_VALIDITY_PERIOD = 24
        /**
         * Marks where the booking token starts in an appointment URL; everything after its first
         * occurrence is taken as the token.
         */
        private const val BOOKING_ID = "bookingId="
    }

    fun setAppointment(appointmentParam: AppointmentDetails) {
        this._appointmentParam = appointmentParam
    }


    /**
     * Returns false when both codeshare and unified-trips features are on and the trip is flagged
     * isAmadeus. In every other case the result follows the new-security-appointment feature flag
     * alone.
     */
    fun shouldDisplaySecurityLine(
        isAmadeus: Boolean,
    ): Boolean {
        if (
            featureManager.isASHACodeShareEnabled() &&
            featureManager.isUnifiedTripsListEnabled() &&
            isAmadeus
        ) {
            return false
        }

        return featureManager.isNewSecurityAppointmentEnabled()
    }

    fun setupSkipSecurityLine(
        context: Context,
        securityLineReservation: SecurityLineReservation,
        flight: Flight,
        confirmationCode: String,
    ) {
        // With the feature off, this returns without touching the eligibility flag or the state,
        // so earlier values remain.
        if (!featureManager.isNewSecurityAppointmentEnabled()) return

        val airportCode = flight.departureInfo.airport.code
        // A null result means the departure airport is not in the reservation config, and the
        // flight is ineligible.
        val airportEligibility = securityLineReservation.getAirport(airportCode)

        if (airportEligibility == null) {
            _isSkipSecurityLineEligible = false
            return
        }

        // All three checks must pass: the local departure clock time is inside the airport's
        // range, the time to departure is inside the min/max window, and at least one hour
        // remains.
        if (
            !isWithinDepartureTimeRange(flight.departureInfo, airportEligibility.departureTimeRange) ||
            !isWithinMinimumAndMaximumHours(flight.departureInfo, airportEligibility) ||
            !isHourBeforeDepartureIsValid(flight.departureInfo)
        ) {
            _isSkipSecurityLineEligible = false
            return
        }

        val flightNumber = flight.operatedBy.flightNumber
        // Replaces any earlier state wholesale. The hasAppointment() here reads the flow value
        // before this assignment, so it reflects the previous flight's state, not this one.
        _securityLineModuleState.value = SecurityLineModuleState(
            headerLogoUrl = airportEligibility.logoUrl,
            description = airportEligibility.description,
            ctaButtonText = airportEligibility.ctaLabel,
            serviceUrl = airportEligibility.serviceUrl,
            apptGracePeriodInMinutes = airportEligibility.apptGracePeriodInMinutes,
            airlineName = flight.operatedBy.airline.name,
            airportCode = airportEligibility.code,
            airportTimezone = airportEligibility.timeZoneRegionName,
            flightNumber = flightNumber,
            hasAppointment = hasAppointment()
        )

        this._confirmationCode = confirmationCode
        this._airportCode = airportEligibility.code
        this._isSkipSecurityLineEligible = true

        // Start Saving the Data to Local Cache
        val identifier = AppointmentIdentifier(
            airportEligibility.code,
            _confirmationCode,
            flightNumber,
        )

        val dataManager = this.dataManager.securityLineDataManager

        // The cache is keyed by the identifier above. On a first visit an entry with VISIBLE is
        // stored, and getSkipSecurityLineVisibility later reads visibility from that entry.
        val cachedData = dataManager.getDataInCache(context, identifier)
        if (cachedData == null) {
            dataManager.addOrUpdateDataInCache(
                context,
                identifier,
                SecurityLineModuleState(
                    visibility = View.VISIBLE,
                )
            )
        } else {
            // The copy restores the cached appointment URL, token and data. Inside update,
            // hasAppointment() still reads the value from before this copy is applied.
            _securityLineModuleState.update {
                it?.copy(
                    appointmentUrl = cachedData.appointmentUrl,
                    token = cachedData.token,
                    data = cachedData.data,
                    hasAppointment = hasAppointment(),
                )
            }
        }

        // By now the state holds any cached appointmentUrl. A non-blank URL takes the
        // appointment-time path; otherwise visibility comes from the stored module visibility.
        if (hasAppointment()) {
            securityLineModuleState.value?.let {
                // The appointment time is converted from ISO form to the "yyyy-MM-dd HH:mm'Z'"
                // form that checkIfWithinAppointmentSchedule expects. The !! below relies on
                // formatUtcDate returning non-null for a present time.
                val apptDate = it.data?.appointmentTime ?: ""
                val formattedApptDate = AlaskaDateUtil.formatUtcDate(
                    apptDate,
                    "yyyy-MM-dd'T'HH:mm:ss'Z'",
                    "yyyy-MM-dd HH:mm'Z'",
                    "GMT"
                )
                if (it.data?.appointmentTime != null) {
                    checkIfWithinAppointmentSchedule(
                        formattedApptDate!!,
                        it.apptGracePeriodInMinutes
                    )
                }
            } ?: run {
                // Runs only if the state flow is null at this point.
                _isSkipSecurityLineEligible = false
            }
        } else {
            _securityLineModuleState.update {
                it?.copy(
                    visibility = getSkipSecurityLineVisibility(context),
                    hasAppointment = hasAppointment()
                )
            }
        }
    }


    /*
   * To get appointment time diff from current
   * */
    private fun getSecurityTimeDifferenceFromCurrentTime(
        appointmentTime: String,
        timeZoneRegionName: String,
    ): Long {
        // Both instants are rendered as text in the airport's time zone and parsed back with the
        // same pattern. The pattern keeps only hours and minutes, so the difference has minute
        // resolution. If a parse returns null, 0 is used for that side.
        val departureTime = AlaskaDateUtil.formatUtcDate(
            appointmentTime, "yyyy-MM-dd'T'HH:mm:ss'Z'",
            "EEE, MMM dd, yyyy h:mm a z", timeZoneRegionName
        )
        val receivedDate: String = AlaskaDateUtil.formatDate(
            Date().toString(),
            "EEE MMM dd kk:mm:ss z yyyy",
            "EEE, MMM dd, yyyy h:mm a z",
            timeZoneRegionName
        )
        val format: DateFormat =
            SimpleDateFormat("EEE, MMM dd, yyyy h:mm a z", Locale.US)
        var diff: Long = 0
        val dateDepartureTime = format.parse(departureTime)
        val dateCurrentDate = format.parse(receivedDate)
        diff = (dateDepartureTime?.time ?: 0L) - (
            dateCurrentDate?.time
                ?: 0L
            )
        return diff
    }

    /**
     * Splits the millisecond gap between the appointment and now into hours and minutes, and picks
     * a display state. For example, 5,400,000 ms gives 90 minutes, so hours 1 and minutes 30,
     * which is MINUTES_AND_HOUR. 3,600,000 ms gives HOUR_ONLY (1, 0), and 1,800,000 ms gives
     * MINUTES_ONLY (0, 30).
     */
    fun getSecurityAppointmentTimeCountDownValue(
        appointmentTime: String,
        timeZoneRegionName: String,
    ): SecurityLineCountDownValue {
        val timeCountDownValue = SecurityLineCountDownValue()
        try {
            val diff: Long = getSecurityTimeDifferenceFromCurrentTime(
                appointmentTime, timeZoneRegionName
            )
            // Integer division drops partial seconds and minutes, so anything under one full
            // minute counts as zero minutes.
            var time = diff / 1000 // Because we converted to milli second
            val resultInMins: Long = time / 60
            val hours = if (resultInMins / 60 == 0L) {
                0
            } else {
                (resultInMins / 60).toInt()
            }
            time = resultInMins % 60
            val minutes = time.toInt()
            // A past or under-a-minute appointment reports NOW. This check runs before the hour
            // and minute cases, so negative gaps never reach them.
            if (resultInMins <= 0L) {
                return SecurityLineCountDownValue(securityLineCountDownState = SecurityLineCountDownState.NOW)
            }
            if (hours == 0 && minutes > 0) {
                return SecurityLineCountDownValue(
                    minutesValue = minutes,
                    securityLineCountDownState = SecurityLineCountDownState.MINUTES_ONLY
                )
            }
            if (hours > 0 && minutes == 0) {
                return SecurityLineCountDownValue(
                    hourValue = hours,
                    securityLineCountDownState = SecurityLineCountDownState.HOUR_ONLY
                )
            }
            // Reached when both hours and minutes are positive.
            return SecurityLineCountDownValue(hours, minutes, SecurityLineCountDownState.MINUTES_AND_HOUR)
        } catch (e: Exception) {
            e.printStackTrace()
            // On any failure, the default-constructed value is returned instead of throwing.
            return timeCountDownValue
        }
    }


    // region Security Appointment Checks
    fun isWithinDepartureTimeRange(
        departureInfo: FlightEndPoint,
        departureTimeRange: String,
    ): Boolean {
        /**
         * departureTimeRange would be in string format
         * ex. string "04:00-22:00"
         * it's parsed to list of string ["04:00", "22:00"]
         */

        val timeRangeParsed = departureTimeRange.split(TIME_SEPARATOR)
        // A range without a separator, such as "04:00", yields one part and is rejected. Only the
        // first two parts are ever compared.
        if (timeRangeParsed.size < TIME_RANGE_COMPLETE_COUNT) return false

        val scheduleTime = AlaskaDateUtil.formatBestLocalDate(
            departureInfo,
            "HH:mm"
        )

        // The comparison is on strings, which orders correctly because both sides are zero-padded
        // "HH:mm". Against "04:00-22:00", "21:30" passes and "22:15" fails. "- -" is the
        // placeholder for a missing time.
        return scheduleTime != "- -" && scheduleTime >= timeRangeParsed[TIME_FROM] && scheduleTime <= timeRangeParsed[TIME_TO]
    }

    fun isWithinMinimumAndMaximumHours(
        departureInfo: FlightEndPoint,
        airport: Airport,
    ): Boolean {
        val departureScheduleUtcTime = AlaskaDateUtil.formatBestGmtDate(
            departureInfo,
            "yyyy-MM-dd HH:mm'Z'"
        )

        // If no departureTime return false
        if (departureScheduleUtcTime.isNullOrEmpty() || departureScheduleUtcTime == "- -") return false

        val timeDifferenceOfGivenTime =
            AlaskaDateUtil.getTimeDifferenceWithCurrentGmtDateInMillisecond(
                departureScheduleUtcTime
            )
        val oneHourInMills = 3600000L
        // With a minimum of 2 and a maximum of 48 hours, the window runs from 7,200,000 ms to (48
        // + 24) × 3,600,000 = 259,200,000 ms. Both bounds are inclusive.
        val minimumInMills = airport.minimumEligibleHoursUntilDeparture * oneHourInMills
        val maximumInMills =
            (airport.maximumEligibleHoursUntilDeparture + TIME_ADDITIONAL_VALIDITY_PERIOD) * oneHourInMills

        return minimumInMills <= timeDifferenceOfGivenTime && timeDifferenceOfGivenTime <= maximumInMills
    }

    fun isHourBeforeDepartureIsValid(
        departureInfo: FlightEndPoint,
    ): Boolean {
        val departureScheduleUtcTime = AlaskaDateUtil.formatBestGmtDate(
            departureInfo,
            "yyyy-MM-dd HH:mm'Z'"
        )

        // If no departureTime return false
        if (departureScheduleUtcTime.isNullOrEmpty() || departureScheduleUtcTime == "- -") return false

        val timeDifferenceOfGivenTime =
            AlaskaDateUtil.getTimeDifferenceWithCurrentGmtDateInMillisecond(
                departureScheduleUtcTime
            )
        // One hour in milliseconds. Departures less than an hour away fail this check, both during
        // setup and in the sync path.
        val killSwitchDate = 3600000L

        return timeDifferenceOfGivenTime >= killSwitchDate
    }

    fun checkIfWithinAppointmentSchedule(
        appointmentSchedule: String,
        gracePeriodInMinutes: Int,
    ) {
        // The difference is in whole minutes against the current GMT time, and the grace period is
        // added to it. With a 15-minute grace, a difference of -10 sums to 5 and the module stays
        // VISIBLE, while -20 sums to -5 and turns it INVISIBLE.
        val timeDifference = AlaskaDateUtil.getTimeDifferenceWithCurrentGmtDateInMinutes(
            appointmentSchedule
        )

        _securityLineModuleState.update {
            it?.copy(
                visibility = if (gracePeriodInMinutes + timeDifference > 0) {
                    View.VISIBLE
                } else {
                    View.INVISIBLE
                },
                hasAppointment = hasAppointment(),
            )
        }
    }

    // endregion

    fun hasAppointment(): Boolean {
        // A null state, null URL or blank URL all count as no appointment. Every caller therefore
        // depends on what the flow holds at the moment of the call.
        return securityLineModuleState.value?.appointmentUrl?.isNotBlankOrEmpty() ?: false
    }

    /**
     * Captures the flight's local departure time, flight number and destination code for
     * reserveAppointment to put into the reservation URL.
     */
    fun buildAppointmentDetails(upcomingFlight: Flight) {
        setAppointment(
            AppointmentDetails(
                departureTime = AlaskaDateUtil.formatBestLocalDate(
                    upcomingFlight.departureInfo,
                    "yyyy-MM-dd'T'HH:mm:ss'Z'"
                ),
                flightNumber = upcomingFlight.operatedBy.flightNumber,
                destinationCode = upcomingFlight.arrivalInfo.airport.code
            )
        )
    }

    /**
     * Needs the appointment details, a non-blank service URL from the state and a non-blank
     * airport code. If any of these is missing, nothing happens.
     */
    fun reserveAppointment(context: Context) {
        val param = _appointmentParam ?: return
        securityLineModuleState.value?.serviceUrl?.takeIf { it.isNotBlank() }?.let { service ->
            _airportCode?.takeIf { it.isNotBlank() }?.let { code ->
                val url = when (SupportedAirports.fromCode(code)) {
                    // Seattle is the only airport that yields a URL. Every other supported airport
                    // gets null and returns without opening anything or tracking analytics.
                    SupportedAirports.SEATTLE -> constructSeattlePortAppointmentUrl(
                        serviceUrl = service,
                        param = param
                    )

                    else -> null
                }

                log("SPOT SAVER URL: ", url ?: "")

                if (url != null) {
                    // The activity starts only when a flight number is in the state. The click is
                    // still tracked below whenever a URL was built.
                    _securityLineModuleState.value?.flightNumber?.let { flightNumber ->
                        _airportCode?.let {
                            val appt = AppointmentIdentifier(
                                it,
                                _confirmationCode,
                                flightNumber
                            )
                            // The activity receives the built URL, the departure time and the
                            // identifier. It hands the identifier back for caching, via the
                            // appointmentIdentifier argument of getAppointmentDetails.
                            val intent = Intent(
                                context,
                                SecurityLineAppointmentActivity::class.java
                            )
                            intent.putExtra(
                                "service_url",
                                url
                            )
                            intent.putExtra("appointment_date", param.departureTime)
                            intent.putExtra(
                                "security_line_appointment",
                                appt
                            )
                            context.startActivity(intent)
                        }
                    }
                    SecurityLineAnalytics.trackReserveAppointmentClicked()
                }
            }
        }
    }

    fun openAppointment(context: Context) {
        // Returns without action when no appointment URL is stored in the state.
        val appointmentUrl = _securityLineModuleState.value?.appointmentUrl ?: return

        val intent = Intent(context, SecurityLineAppointmentActivity::class.java)
        intent.putExtra("appointment_url", appointmentUrl)
        context.startActivity(intent)
        SecurityLineAnalytics.trackViewAppointmentClicked()
    }

    /**
     * Placeholders are swapped by plain text replacement, and null fields become empty strings.
     * With service "S", date "T", destination "ABC", airline "XX" and flight "123", the result is
     * "S/flight?date=T&dest=ABC&airline=XX&flight=123".
     */
    fun constructSeattlePortAppointmentUrl(serviceUrl: String, param: AppointmentDetails): String {
        val queryParams = "/flight?date={scheduleTime}&dest={destinationCode}&airline={airlineCode}&flight={flightNumber}"
            .replace(oldValue = "{airlineCode}", newValue = param.airlineCode)
            .replace(oldValue = "{scheduleTime}", newValue = param.departureTime ?: "")
            .replace(oldValue = "{flightNumber}", newValue = param.flightNumber ?: "")
            .replace(oldValue = "{destinationCode}", newValue = param.destinationCode ?: "")

        return "${serviceUrl}${queryParams}"
    }

    fun getAppointmentDetails(
        url: String,
        appointmentDate: String? = null,
        appointmentIdentifier: AppointmentIdentifier,
        withinReservationFlow: Boolean? = false,
    ) {
        // URLs without the booking marker are ignored entirely, including the analytics call.
        if (url.contains(BOOKING_ID)) {
            // For ".../confirm?bookingId=abc", the token is "abc". Any text after the marker,
            // including later query parameters, becomes part of the token.
            val token = url.substringAfter(BOOKING_ID)
            val appointmentDetails = AppointmentDetails(
                appointmentUrl = url,
                appointmentToken = token,
                appointmentDate = appointmentDate,
                appointmentIdentifier = appointmentIdentifier
            )
            viewModelScope.launch {
                val appointmentFlow =
                    securityLineRepository.getSecurityAppointment(token)
                // Collected in viewModelScope, so collection stops when the view model is cleared.
                // Loading and Error results are dropped, and only a Success carrying data goes on
                // to the status check.
                appointmentFlow.onEach {
                    when (it) {
                        is NetworkResult.Loading -> {}
                        is NetworkResult.Success -> it.data?.let { result ->
                            checkAppointmentStatus(
                                appointmentDetails = appointmentDetails,
                                securityAppointmentResponse = result
                            )
                        }

                        is NetworkResult.Error -> {}
                    }
                }.launchIn(viewModelScope)
            }
            // This is tracked as soon as the fetch is started, without waiting for its result.
            withinReservationFlow?.let {
                if (it) {
                    SecurityLineAnalytics.trackAppointmentReservedSuccessfully()
                }
            }
        }
    }

    fun checkAppointmentStatus(
        appointmentDetails: AppointmentDetails,
        securityAppointmentResponse: SecurityAppointmentResponse,
    ) {
        // Active saves the appointment and refreshes visibility; Cancelled and Expired remove it
        // from cache and state. An unrecognized status, which parses as null, leaves everything
        // unchanged.
        when (parseSecurityAppointmentStatus(securityAppointmentResponse)) {
            SecurityAppointmentStatus.Active -> getAppointmentSuccess(
                appointmentDetails = appointmentDetails,
                securityLineAppointment = securityAppointmentResponse
            )

            SecurityAppointmentStatus.Cancelled -> deleteSecurityAppointmentFromLocalCache(appointmentDetails)
            SecurityAppointmentStatus.Expired -> deleteSecurityAppointmentFromLocalCache(appointmentDetails)
            null -> {}
        }
    }

    fun getAppointmentSuccess(
        appointmentDetails: AppointmentDetails,
        securityLineAppointment: SecurityAppointmentResponse,
    ) {
        viewModelScope.launch {
            // The stored appointment time is replaced with the flight's scheduled departure time
            // from the response. That value then drives the visibility check below.
            val appointment = securityLineAppointment.copy(
                appointmentTime = securityLineAppointment.flight.departureDetails.scheduleTime
            )

            // Saving runs first so that the state holds the new URL before
            // checkIfWithinAppointmentSchedule recomputes hasAppointment. The !! below requires
            // the departure time to be in the ISO form formatUtcDate parses.
            saveAppointmentDetails(context, appointment, appointmentDetails)
            _securityLineModuleState.value?.let {
                val apptDate = appointment.appointmentTime
                checkIfWithinAppointmentSchedule(
                    AlaskaDateUtil.formatUtcDate(
                        apptDate,
                        "yyyy-MM-dd'T'HH:mm:ss'Z'",
                        "yyyy-MM-dd HH:mm'Z'",
                        "GMT"
                    )!!,
                    it.apptGracePeriodInMinutes
                )
            }
        }
    }

    fun deleteSecurityAppointmentFromLocalCache(appointmentDetails: AppointmentDetails) {
        viewModelScope.launch {
            // Without an identifier, neither the cache nor the state is cleared.
            appointmentDetails.appointmentIdentifier?.let {

                dataManager.securityLineDataManager.deleteDataInCache(
                    context,
                    it
                )
                // Blanking the URL makes hasAppointment() false, so later setup and sync calls
                // take the no-appointment path.
                _securityLineModuleState.update {
                    it?.copy(
                        appointmentUrl = "",
                        token = "",
                        data = null,
                        hasAppointment = false,
                    )
                }
            }
        }
    }

    fun parseSecurityAppointmentStatus(
        securityLineAppointment: SecurityAppointmentResponse,
    ): SecurityAppointmentStatus? {
        return try {
            // valueOf needs the exact enum constant name. A differently cased or unknown status
            // throws and is turned into null.
            SecurityAppointmentStatus.valueOf(securityLineAppointment.status)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun closeModule(context: Context) {
        // Hides the module in memory, then stores INVISIBLE under the cache key, so the next setup
        // for the same flight reads it back through getSkipSecurityLineVisibility.
        _securityLineModuleState.update {
            it?.copy(visibility = View.INVISIBLE)
        }

        _securityLineModuleState.value?.flightNumber?.let { flightNumber ->
            _airportCode?.let { airportCode ->
                val identifier = AppointmentIdentifier(
                    airportCode,
                    _confirmationCode,
                    flightNumber,
                )

                dataManager.securityLineDataManager.setModuleVisibility(
                    context,
                    identifier,
                    View.INVISIBLE
                )
            }
        }
        // The dismissal is tracked even when no identifier could be built and nothing was stored.
        SecurityLineAnalytics.trackModuleDismissed()
    }

    /**
     * Falls back to INVISIBLE when the state has no flight number or no airport code is set, so
     * the module stays hidden until setup has run.
     */
    private fun getSkipSecurityLineVisibility(context: Context): Int {
        securityLineModuleState.value?.flightNumber?.let {
            _airportCode?.let { airportCode ->
                val identifier = AppointmentIdentifier(airportCode, _confirmationCode, it)
                return dataManager.securityLineDataManager.getModuleVisibility(context, identifier)
            }
        }

        return View.INVISIBLE
    }

    private fun saveAppointmentDetails(
        context: Context,
        securityLineAppointment: SecurityAppointmentResponse,
        appointmentDetails: AppointmentDetails,
    ) {

        // The cache is written only when the details carry an identifier. The state below is
        // updated either way.
        appointmentDetails.appointmentIdentifier?.let {
            dataManager.securityLineDataManager.setAppointmentInfo(
                context,
                it,
                appointmentDetails.appointmentUrl ?: "",
                appointmentDetails.appointmentToken ?: "",
                securityLineAppointment
            )
        }

        // Within this update, hasAppointment() reads the state from before the copy, so the flag
        // can still be false right after the first save.
        _securityLineModuleState.update {
            it?.copy(
                appointmentUrl = appointmentDetails.appointmentUrl ?: "",
                token = appointmentDetails.appointmentToken ?: "",
                data = securityLineAppointment,
                hasAppointment = hasAppointment(),
            )
        }

    }

    fun syncSecurityLineAppointmentDetailsFromApi(
        context: Context,
        airportCode: String,
        confirmationCode: String,
        flight: Flight,
    ) {
        // The cache key here is built from this method's own arguments, not from the fields stored
        // during setup.
        val identifier = AppointmentIdentifier(
            airportCode,
            confirmationCode,
            flight.operatedBy.flightNumber,
        )

        // This path gets the security-line data manager from the DataManager singleton rather than
        // from the constructor's instance.
        val dataManager = DataManager.getInstance().securityLineDataManager

        val cachedData = dataManager.getDataInCache(context, identifier)

        // Return if data is null
        if (cachedData == null) return

        // Get Appointment
        if (hasAppointment()) {
            // Re-fetches using the cached URL and appointment time. Both must be non-null in the
            // cache, or the !! throws.
            getAppointmentDetails(
                url = cachedData.appointmentUrl!!,
                appointmentDate = cachedData.data?.appointmentTime!!,
                appointmentIdentifier = identifier,
            )
        } else {
            // Hide the module when less than an hour remains before departure
            if (!isHourBeforeDepartureIsValid(flight.departureInfo)) {
                // Hides the module and clears eligibility. A still-valid departure leaves both
                // unchanged.
                _securityLineModuleState.update {
                    it?.copy(
                        visibility = View.INVISIBLE,
                        hasAppointment = hasAppointment()
                    )
                }
                _isSkipSecurityLineEligible = false
            }

        }
    }
}
