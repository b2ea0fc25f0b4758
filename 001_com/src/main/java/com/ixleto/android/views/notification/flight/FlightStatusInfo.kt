/*
 * Holds one passenger's flight segment as strings (codes, gates, local and GMT times) and turns
 * them into display text and a timeline status for live updates and widgets. The companion
 * builders fill it from a Reservation and Flight, preferring gate and terminal from a live status
 * object when one is given. By default the constructor derives the boarding GMT time and the
 * departure date from the local strings. Every time check goes through getTimeDifferenceInMillis
 * or getTimeRangesDifferenceInMillis, which parse 'yyyy-MM-dd HH:mm'Z'' strings, truncate now to
 * the minute and clamp negatives to zero. getStatusByComputedTime walks the boarding, departure
 * and arrival windows in order, while interceptUnsupportedStatus rewrites incoming status
 * spellings into the State strings that typeByStatus and validatedLiveUpdateName map.
 */
package com.ixleto.android.views.notification.flight

import com.ixleto.android.models.Flight
import com.ixleto.android.models.FlightStatus
import com.ixleto.android.models.Reservation
import com.ixleto.android.utils.AlaskaDateUtil
import com.ixleto.android.utils.extension.isBlankOrEmptyToNull
import com.ixleto.android.utils.log
import com.ixleto.android.utils.states.StateFlightStatus
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Only status, isLocalPushUpdates, segmentIndex, liveUpdateName and interceptedStatus are mutable,
 * yet as a data class equals and hashCode still cover them, so changing status changes the hash of
 * an instance already stored in a hashed collection. The defaults of boardingGmtDateTime and
 * departureDate are computed from the earlier local-time parameters only when the caller passes no
 * value.
 */
data class FlightStatusInfo(
    var status: String? = null,
    val confirmationCode: String,
    val operatingAirlineCode: String,
    val operatingFlightNumber: String,
    val departureAirportCode: String,
    val departureGate: String? = null,
    val departureTerminal: String? = null,
    val arrivalAirportCode: String,
    val arrivalAirportLocation: String,
    val arrivalGate: String? = null,
    val arrivalTerminal: String? = null,
    val estimatedDepartureGmtDateTime: String,
    val estimatedDepartureLocalDateTime: String,
    val estimatedArrivalGmtDateTime: String,
    val estimatedArrivalLocalDateTime: String,
    val passengerNameRefNumber: String,
    val boardingLocalDateTime: String = "",
    val seat: String = "",
    val boardingGroup: String? = null,
    val type: String = "",
    val action: String = "",
    val eventType: String = "",
    val boardingGmtDateTime: String =
        AlaskaDateUtil.formatDate(
            boardingLocalDateTime, "EEE, MMM dd, yyyy h:mm a", "yyyy-MM-dd HH:mm'Z'", "GMT",
        ),
    val departureDate: String =
        AlaskaDateUtil.formatDate(
            estimatedDepartureLocalDateTime,
            "EEE, MMM dd, yyyy h:mm a",
            "yyyy-MM-dd",
        ),
    val scheduledDepartureAirportCode: String = "",
    val scheduledArrivalAirportCode: String = "",
    var isLocalPushUpdates: Boolean = false,
    var segmentIndex: Int = 0,
    var liveUpdateName: String = "",
    // Original status kept when interceptUnsupportedStatus masks it
    var interceptedStatus: String? = null,
) {
    // h:mm a
    fun getDepartureTimeDisplay(): String =
        getDateTimeDisplay(estimatedDepartureLocalDateTime, estimatedDepartureGmtDateTime)

    /**
     * Like the departure display, uses the local arrival string when it is non-blank and falls
     * back to the GMT string otherwise.
     */
    fun getArrivalTimeDisplay(): String =
        getDateTimeDisplay(estimatedArrivalLocalDateTime, estimatedArrivalGmtDateTime)

    /* Remaining { Boarding Time | Arrival Time } */

    // H hr, m min
    fun getRemainingBoardingTimeDisplay(currentTimeInMillis: Long = System.currentTimeMillis()): String {
        // Milliseconds from now, truncated to the minute, until boarding, floored at zero, so once
        // boarding time has passed this shows "0 min".
        val remainingTime =
            getTimeDifferenceInMillis(
                boardingGmtDateTime,
                currentTimeInMillis,
            )
        return formatTime(remainingTime)
    }

    // H hr, m min
    fun getRemainingArrivalTimeDisplay(currentTimeInMillis: Long = System.currentTimeMillis()): String {
        // Floored at zero in the same way, so after arrival the text stays "0 min".
        val remainingTime =
            getTimeDifferenceInMillis(
                estimatedArrivalGmtDateTime,
                currentTimeInMillis,
            )
        return formatTime(remainingTime)
    }

    // %
    fun getInFlightProgress(currentTimeInMillis: Long = System.currentTimeMillis()): Int {
        // Departure is parsed as GMT to millis and then fed in as the "now" of
        // getTimeDifferenceInMillis, so maxTime is the flight length, arrival minus departure,
        // clamped at zero.
        val departureGmtDateMillis =
            AlaskaDateUtil.convertGMTTimeToMilliSeconds(
                estimatedDepartureGmtDateTime,
                "yyyy-MM-dd HH:mm'Z'",
            )
        val maxTime =
            getTimeDifferenceInMillis(
                estimatedArrivalGmtDateTime,
                departureGmtDateMillis,
            )
        val currentTime =
            getTimeDifferenceInMillis(
                estimatedArrivalGmtDateTime,
                currentTimeInMillis,
            )
        // Before departure the remaining time exceeds the flight length, so progress is pinned to
        // maxTime and the result is 0; after arrival currentTime is 0 and the result is 100.
        // Example: departure 10:00, arrival 12:00, now 11:30 gives maxTime 120 min and currentTime
        // 30 min, so (120 - 30) * 100 / 120 = 75.
        val progress =
            if (maxTime - currentTime < 0) {
                maxTime.toInt()
            } else {
                currentTime.toInt()
            }
        // A zero-length or reversed flight gives maxTime 0, and this guard returns 0 instead of
        // dividing by it.
        return if (maxTime > 0) {
            ((maxTime - progress) * INFLIGHT_PROGRESS_MAX / maxTime).toInt()
        } else {
            0
        }
    }

    /**
     * Local strings use the long 'EEE, MMM dd, yyyy h:mm a' form and GMT strings the 'yyyy-MM-dd
     * HH:mm'Z'' form, so the input pattern must switch together with the chosen source; both are
     * reduced to 'h:mm a'.
     */
    private fun getDateTimeDisplay(
        dateTimeLocal: String,
        dateTimeGmt: String,
    ): String =
        AlaskaDateUtil.formatDate(
            dateTimeLocal.isBlankOrEmptyToNull() ?: dateTimeGmt,
            if (dateTimeLocal.isBlankOrEmptyToNull() != null) {
                "EEE, MMM dd, yyyy h:mm a"
            } else {
                "yyyy-MM-dd HH:mm'Z'"
            },
            "h:mm a",
        )

    // Remaining Time
    private fun getTimeDifferenceInMillis(
        dateTimeGmt: String,
        currentTimeInMillis: Long = System.currentTimeMillis(),
        isMinuendLast: Boolean = false,
    ): Long {
        // The target time and the current time go through the same parser, so both sides share
        // whatever zone it applies.
        val minuend =
            AlaskaDateUtil.convertTimeToMilliSeconds(
                dateTimeGmt,
                "yyyy-MM-dd HH:mm'Z'",
            )
        // Now is formatted to GMT minute precision and parsed back, dropping seconds and
        // milliseconds, so every window check changes only on whole-minute boundaries. Example:
        // 10:14:59 counts as 10:14.
        val subtrahend =
            AlaskaDateUtil.convertTimeToMilliSeconds(
                AlaskaDateUtil.convertTimeFromMilliSecondsForGMT(
                    currentTimeInMillis,
                    "yyyy-MM-dd HH:mm'Z'",
                ),
                "yyyy-MM-dd HH:mm'Z'",
            )
        // isMinuendLast flips the sign to measure time elapsed since dateTimeGmt instead of time
        // left until it.
        val remainingTime = if (!isMinuendLast) minuend - subtrahend else subtrahend - minuend
        // Past or equal times collapse to 0 instead of going negative, which is why callers use
        // ranges starting at 1 to mean strictly before.
        return if (remainingTime > 0) remainingTime else 0
    }

    /**
     * Returns the time left until endTime only while now lies inside [startTime, endTime);
     * otherwise -1, which callers test as outside the window.
     */
    private fun getTimeRangesDifferenceInMillis(
        startTime: String,
        endTime: String,
        currentTimeInMillis: Long = System.currentTimeMillis(),
    ): Long {
        val totalTimeRanges =
            getTimeDifferenceInMillis(
                endTime,
                AlaskaDateUtil.convertGMTTimeToMilliSeconds(
                    startTime,
                    "yyyy-MM-dd HH:mm'Z'",
                ),
            )
        val remainingTimeRanges =
            getTimeDifferenceInMillis(
                endTime,
                currentTimeInMillis,
            )
        // Remaining longer than total means now is before startTime, and remaining 0 means endTime
        // has been reached. Example: start 9:30, end 10:00; at 9:45 total is 30 min and remaining
        // 15 min, so 15 min is returned; at 9:20 remaining 40 min exceeds 30, so -1. A reversed
        // range gives total 0, so any positive remaining also returns -1.
        return if (totalTimeRanges - remainingTimeRanges < 0 || remainingTimeRanges <= 0) {
            -1
        } else {
            remainingTimeRanges
        }
    }

    /**
     * Truncates instead of rounding. Example: 5,400,000 ms gives 1 hour and 30 minutes, "1 hr, 30
     * min"; exactly 3,600,000 ms gives "1 hr"; anything under a minute, 0 included, gives "0 min".
     */
    private fun formatTime(remainingTime: Long): String {
        val remainingHours = TimeUnit.MILLISECONDS.toHours(remainingTime)
        val remainingMinutes = TimeUnit.MILLISECONDS.toMinutes(remainingTime) % 60
        return if (remainingHours > 0) {
            // A zero minute part is left out once there is at least one whole hour.
            val minutes = if (remainingMinutes > 0) ", $remainingMinutes min" else ""
            "$remainingHours hr$minutes"
        } else {
            "$remainingMinutes min"
        }
    }

    /* Status Time Computing Logic */

    // ============ Status list currently support by Live Update/Widget ===========
    val stateStatus: StateFlightStatus
        get() = StateFlightStatus.getFlightStatus(status)

    val stateStatusDisplayName: String
        get() =
            stateStatus
                .let {
                    // Only the in-flight state gets a custom label; every other state shows its
                    // toString().
                    if (it == StateFlightStatus.STATUS_INFLIGHT) {
                        "In flight"
                    } else {
                        it.toString()
                    }
                }

    /**
     * Lists the six StateFlightStatus values that live updates and widgets handle; any other value
     * counts as unsupported.
     */
    val isLiveUpdatesStateSupported: Boolean
        get() =
            when (stateStatus) {
                StateFlightStatus.STATUS_SCHEDULED,
                StateFlightStatus.STATUS_BOARDING,
                StateFlightStatus.STATUS_INFLIGHT,
                StateFlightStatus.STATUS_COMPLETED,
                StateFlightStatus.STATUS_DELAYED,
                StateFlightStatus.STATUS_CANCELED,
                -> {
                    true
                }

                else -> {
                    false
                }
            }

    // ============ Start General Checks ===========
    fun isWithin3HoursBeforeBoardingStarts(
        currentTimeInMillis: Long = System.currentTimeMillis(),
    ): Boolean {
        // The range starts at 1 because a passed boarding time is clamped to 0, which must not
        // count as within three hours before.
        val remainingTime = getTimeDifferenceInMillis(boardingGmtDateTime, currentTimeInMillis)
        return remainingTime in 1..THREE_HOURS
    }

    fun isWithin3HoursBeforeDepartureStarts(
        currentTimeInMillis: Long = System.currentTimeMillis(),
        bufferTimeMillis: Long = 0,
    ): Boolean {
        val remainingTime =
            getTimeDifferenceInMillis(estimatedDepartureGmtDateTime, currentTimeInMillis)
        // bufferTimeMillis widens only the upper end, letting a caller start earlier than three
        // hours out; a departure already reached still gives 0 and false.
        val mIsWithin3Hours = remainingTime in 1..(THREE_HOURS + bufferTimeMillis)
        log("AlaskaLiveUpdatesListener", "Is Within 3 Hours : $mIsWithin3Hours")
        log("AlaskaLiveUpdatesListener", "Remaining Time: $remainingTime")
        return mIsWithin3Hours
    }

    fun isInside3HoursDeparture(currentTimeInMillis: Long = System.currentTimeMillis()): Boolean {
        val remainingTime =
            getTimeDifferenceInMillis(estimatedDepartureGmtDateTime, currentTimeInMillis)
        // Unlike the Within variants there is no lower bound, so this also returns true once
        // departure has passed and the difference is clamped to 0.
        return remainingTime <= THREE_HOURS
    }

    fun isWithin5MinutesBeforeBoardingStarts(
        currentTimeInMillis: Long = System.currentTimeMillis(),
    ): Boolean {
        val remainingTime = getTimeDifferenceInMillis(boardingGmtDateTime, currentTimeInMillis)
        // Also true at and after boarding time, since elapsed times clamp to 0.
        return remainingTime <= FIVE_MINUTES
    }

    // ============ Start Boarding Checks ===========
    fun getGateCloseRemainingTimeDisplay(
        currentTimeInMillis: Long = System.currentTimeMillis(),
        bufferTime: Long = ELEVEN_MINUTES,
    ): String {
        // Time left in the boarding window before estimated departure, or -1 outside that window.
        val remainingTime = getGateCloseRemainingTime(currentTimeInMillis)
        // Subtracting the buffer makes the display count down to a point bufferTime before
        // departure; -1, or anything at or under the buffer, shows "0 min". Example: 25 min to
        // departure with the 11 min default shows "14 min".
        val showRemainingTime =
            (remainingTime - bufferTime).takeUnless { it <= 0 }
                ?: 0L
        return formatTime(showRemainingTime)
    }

    /**
     * The window runs from boarding time up to estimated departure.
     */
    private fun getGateCloseRemainingTime(currentTimeInMillis: Long = System.currentTimeMillis()): Long =
        getTimeRangesDifferenceInMillis(
            boardingGmtDateTime,
            estimatedDepartureGmtDateTime,
            currentTimeInMillis,
        )

    private fun isWithinNowBoardingTime(currentTimeInMillis: Long = System.currentTimeMillis()): Boolean =
        getGateCloseRemainingTime(currentTimeInMillis) != -1L

    /**
     * True in the last 11 minutes before departure while the boarding window is open; the range
     * excludes both 0 and -1.
     */
    fun isWithin11MinutesBeforeBoardingEnds(currentTimeInMillis: Long = System.currentTimeMillis()): Boolean =
        getGateCloseRemainingTime(currentTimeInMillis) in 1..ELEVEN_MINUTES

    // ============ Start In Flight Checks ===========
    fun getInFlightRemainingTimeDisplay(currentTimeInMillis: Long = System.currentTimeMillis()): String {
        val remainingTime = getInFlightRemainingTime(currentTimeInMillis)
        // -1 outside the departure-to-arrival window becomes 0, so the text reads "0 min".
        val showRemainingTime =
            remainingTime.takeUnless { it <= 0 }
                ?: 0L
        return formatTime(showRemainingTime)
    }

    private fun getInFlightRemainingTime(currentTimeInMillis: Long = System.currentTimeMillis()): Long =
        getTimeRangesDifferenceInMillis(
            estimatedDepartureGmtDateTime,
            estimatedArrivalGmtDateTime,
            currentTimeInMillis,
        )

    /**
     * True from estimated departure, inclusive, until arrival, exclusive, at minute precision.
     */
    fun isWithinInFlightTime(currentTimeInMillis: Long = System.currentTimeMillis()): Boolean =
        getInFlightRemainingTime(currentTimeInMillis) != -1L

    // ============ Start Landed Checks ===========
    private fun isWithinLandedTime(currentTimeInMillis: Long = System.currentTimeMillis()): Boolean {
        // Zero after clamping means the arrival time has been reached or passed.
        val remainingtime = getTimeDifferenceInMillis(estimatedArrivalGmtDateTime, currentTimeInMillis)
        return remainingtime <= 0
    }

    fun is60MinutesPastArrival(currentTimeInMillis: Long = System.currentTimeMillis()): Boolean {
        // Measures time elapsed since arrival instead of time left, so before arrival this is 0
        // and the check is false.
        val remainingTime =
            getTimeDifferenceInMillis(
                estimatedArrivalGmtDateTime,
                currentTimeInMillis,
                isMinuendLast = true,
            )
        return remainingTime >= ONE_HOUR
    }

    /**
     * Returns null without a boarding GMT time, because the first two windows are anchored on it.
     */
    fun getStatusByComputedTime(currentTimeInMillis: Long = System.currentTimeMillis()): String? {
        if (boardingGmtDateTime.isBlankOrEmptyToNull() == null) return null
        // Order matters: windows are tried from earliest to latest and the first match wins. More
        // than three hours before boarding none matches and null is returned. Exactly at boarding
        // time the scheduled check fails (remaining 0) and the boarding window opens; exactly at
        // departure the boarding window closes and the in-flight one opens.
        return when {
            isWithin3HoursBeforeBoardingStarts(currentTimeInMillis) -> {
                State.SCHEDULED.string
            }

            isWithinNowBoardingTime(currentTimeInMillis) -> {
                State.BOARDING.string
            }

            isWithinInFlightTime(currentTimeInMillis) -> {
                State.IN_FLIGHT.string
            }

            isWithinLandedTime(currentTimeInMillis) -> {
                State.COMPLETED.string
            }

            else -> {
                null
            }
        }
    }

    /**
     * A non-blank type wins; otherwise status maps through State.fromString, which needs the exact
     * State spellings, so "InFlight" or "Arrived" map to "" unless interceptUnsupportedStatus ran
     * first. Scheduled and Delayed share preBoarding.
     */
    val typeByStatus: String
        get() {
            return type.isBlankOrEmptyToNull()
                ?: when (State.fromString(status)) {
                    State.SCHEDULED, State.DELAYED -> "preBoarding"
                    State.CANCELED -> "canceled"
                    State.BOARDING -> "boarding"
                    State.IN_FLIGHT -> "inflight"
                    State.COMPLETED -> "arrival"
                    else -> ""
                }
        }

    /**
     * A non-blank stored name is kept; otherwise the name is rebuilt from the current type, so it
     * changes as status moves between states. Example: type boarding, confirmation ABC123, flight
     * QQ 100 from AAA to BBB gives "BOARDING-ABC123-QQ100-AAABBB-<departure date without
     * dashes>-LIVEACTIVITY".
     */
    val validatedLiveUpdateName: String
        get() {
            return liveUpdateName.isBlankOrEmptyToNull()
                ?: "${typeByStatus.uppercase(Locale.ROOT)}-$confirmationCode-$operatingAirlineCode$operatingFlightNumber-$departureAirportCode$arrivalAirportCode-${departureDate.replace(
                    "-",
                    "",
                )}-LIVEACTIVITY"
        }

    /**
     * Rewrites spellings that State does not match: Departing becomes Boarding, InFlight becomes
     * Inflight and Arrived becomes Completed; other values are left alone. Only Departing is
     * recorded in interceptedStatus, and nothing here clears it, so a second call keeps the
     * earlier recorded value.
     */
    fun interceptUnsupportedStatus() {
        when (status) {
            UnSupportedState.DEPARTING -> {
                status = State.BOARDING.string
                // Mask Departing as Boarding, keeping Departing as the intercepted status
                interceptedStatus = UnSupportedState.DEPARTING
            }
            UnSupportedState.IN_FLIGHT -> status = State.IN_FLIGHT.string
            UnSupportedState.ARRIVED -> status = State.COMPLETED.string
        }
    }

    companion object {
        /**
         * Prefers gate and terminal from flightStatus and falls back to the flight's own values
         * when flightStatus or that field is null. Passenger id, seat and boarding group come from
         * the first passengerFlights entry, so an empty list makes first() throw.
         */
        fun buildFlightStatusInfo(
            reservation: Reservation,
            flight: Flight,
            flightStatus: FlightStatus?,
            status: String? = null,
        ): FlightStatusInfo {
            // Computed Value
            val boardingGmtDateTime =
                AlaskaDateUtil.formatDate(
                    flight.boardingLocalDateTime,
                    "EEE, MMM dd, yyyy h:mm a",
                    "yyyy-MM-dd HH:mm'Z'",
                    "GMT",
                )

            // The GMT values use the pattern that getTimeDifferenceInMillis parses, and the local
            // values the pattern that getDateTimeDisplay and the departureDate default expect.
            val estimatedDepartureGmtDateTime =
                AlaskaDateUtil.formatBestGmtDate(flight.departureInfo, "yyyy-MM-dd HH:mm'Z'")
            val estimatedDepartureLocalDateTime =
                AlaskaDateUtil.formatBestLocalDate(flight.departureInfo, "EEE, MMM dd, yyyy h:mm a")
            val estimatedArrivalGmtDateTime =
                AlaskaDateUtil.formatBestGmtDate(flight.arrivalInfo, "yyyy-MM-dd HH:mm'Z'")
            val estimatedArrivalLocalDateTime =
                AlaskaDateUtil.formatBestLocalDate(flight.arrivalInfo, "EEE, MMM dd, yyyy h:mm a")

            // boardingGmtDateTime is passed explicitly, so its constructor default is skipped,
            // while departureDate still comes from its default via the local departure string.
            // orEmpty() turns null into "", so boardingGroup is never null here.
            return FlightStatusInfo(
                status = status,
                confirmationCode = reservation.confirmationCode,
                operatingAirlineCode = flight.operatedBy.airline.code,
                operatingFlightNumber = flight.operatedBy.flightNumber,
                departureAirportCode = flight.departureInfo.airport.code,
                departureGate = flightStatus?.departureInfo?.gate ?: flight.departureInfo.gate,
                departureTerminal = flightStatus?.departureInfo?.terminal ?: flight.departureInfo.terminal,
                arrivalAirportCode = flight.arrivalInfo.airport.code,
                arrivalAirportLocation = flight.arrivalInfo.airport.location,
                arrivalGate = flightStatus?.arrivalInfo?.gate ?: flight.arrivalInfo.gate,
                arrivalTerminal = flightStatus?.arrivalInfo?.terminal ?: flight.arrivalInfo.terminal,
                estimatedDepartureGmtDateTime = estimatedDepartureGmtDateTime,
                estimatedDepartureLocalDateTime = estimatedDepartureLocalDateTime,
                estimatedArrivalGmtDateTime = estimatedArrivalGmtDateTime,
                estimatedArrivalLocalDateTime = estimatedArrivalLocalDateTime,
                passengerNameRefNumber = reservation.passengerFlights.first().passengerId,
                boardingLocalDateTime = flight.boardingLocalDateTime.isBlankOrEmptyToNull().orEmpty(),
                seat = reservation.passengerFlights.first().seatNumber.isBlankOrEmptyToNull().orEmpty(),
                boardingGroup = reservation.passengerFlights.first().boardingGroup.isBlankOrEmptyToNull().orEmpty(),
                boardingGmtDateTime = boardingGmtDateTime.isBlankOrEmptyToNull().orEmpty(),
            )
        }

        /**
         * Same construction as buildFlightStatusInfo, but takes the status model from
         * models.flightstatus, read through the same gate and terminal property names.
         */
        fun buildNewFlightStatusInfo(
            reservation: Reservation,
            flight: Flight,
            flightStatus: models.flightstatus.FlightStatus?,
            status: String? = null,
        ): FlightStatusInfo {
            // Computed Value
            val boardingGmtDateTime =
                AlaskaDateUtil.formatDate(
                    flight.boardingLocalDateTime,
                    "EEE, MMM dd, yyyy h:mm a",
                    "yyyy-MM-dd HH:mm'Z'",
                    "GMT",
                )

            val estimatedDepartureGmtDateTime =
                AlaskaDateUtil.formatBestGmtDate(flight.departureInfo, "yyyy-MM-dd HH:mm'Z'")
            val estimatedDepartureLocalDateTime =
                AlaskaDateUtil.formatBestLocalDate(flight.departureInfo, "EEE, MMM dd, yyyy h:mm a")
            val estimatedArrivalGmtDateTime =
                AlaskaDateUtil.formatBestGmtDate(flight.arrivalInfo, "yyyy-MM-dd HH:mm'Z'")
            val estimatedArrivalLocalDateTime =
                AlaskaDateUtil.formatBestLocalDate(flight.arrivalInfo, "EEE, MMM dd, yyyy h:mm a")

            return FlightStatusInfo(
                status = status,
                confirmationCode = reservation.confirmationCode,
                operatingAirlineCode = flight.operatedBy.airline.code,
                operatingFlightNumber = flight.operatedBy.flightNumber,
                departureAirportCode = flight.departureInfo.airport.code,
                departureGate = flightStatus?.departureInfo?.gate ?: flight.departureInfo.gate,
                departureTerminal = flightStatus?.departureInfo?.terminal ?: flight.departureInfo.terminal,
                arrivalAirportCode = flight.arrivalInfo.airport.code,
                arrivalAirportLocation = flight.arrivalInfo.airport.location,
                arrivalGate = flightStatus?.arrivalInfo?.gate ?: flight.arrivalInfo.gate,
                arrivalTerminal = flightStatus?.arrivalInfo?.terminal ?: flight.arrivalInfo.terminal,
                estimatedDepartureGmtDateTime = estimatedDepartureGmtDateTime,
                estimatedDepartureLocalDateTime = estimatedDepartureLocalDateTime,
                estimatedArrivalGmtDateTime = estimatedArrivalGmtDateTime,
                estimatedArrivalLocalDateTime = estimatedArrivalLocalDateTime,
                passengerNameRefNumber = reservation.passengerFlights.first().passengerId,
                boardingLocalDateTime = flight.boardingLocalDateTime.isBlankOrEmptyToNull().orEmpty(),
                seat = reservation.passengerFlights.first().seatNumber.isBlankOrEmptyToNull().orEmpty(),
                boardingGroup = reservation.passengerFlights.first().boardingGroup.isBlankOrEmptyToNull().orEmpty(),
                boardingGmtDateTime = boardingGmtDateTime.isBlankOrEmptyToNull().orEmpty(),
            )
        }

        /**
         * THREE_HOURS, FIVE_MINUTES, ELEVEN_MINUTES and ONE_HOUR are millisecond thresholds
         * compared against the clamped differences above; FIVE_MINUTES is the only one visible
         * outside the companion.
         */
        private val THREE_HOURS = TimeUnit.HOURS.toMillis(3)
        val FIVE_MINUTES = TimeUnit.MINUTES.toMillis(5)
        private val ELEVEN_MINUTES = TimeUnit.MINUTES.toMillis(11)
        private val ONE_HOUR = TimeUnit.MINUTES.toMillis(60)

        /**
         * Upper bound of the percentage returned by getInFlightProgress.
         */
        const val INFLIGHT_PROGRESS_MAX = 100

        /**
         * The string values are what status holds and what fromString compares against; the match
         * is case-sensitive, so "Inflight" here and the unsupported "InFlight" are distinct.
         */
        enum class State(
            val string: String,
        ) {
            SCHEDULED("Scheduled"),
            BOARDING("Boarding"),
            IN_FLIGHT("Inflight"),
            COMPLETED("Completed"),
            DELAYED("Delayed"),
            CANCELED("Canceled"),
            ;

            companion object {
                /**
                 * Exact match on string; null or an unknown value returns null, which typeByStatus
                 * maps to "".
                 */
                fun fromString(status: String?): State? = entries.find { it.string == status }
            }
        }

        /**
         * Spellings that differ from State and are rewritten by interceptUnsupportedStatus.
         */
        object UnSupportedState {
            const val DEPARTING = "Departing"
            const val IN_FLIGHT = "InFlight"
            const val ARRIVED = "Arrived"
        }
    }
}
