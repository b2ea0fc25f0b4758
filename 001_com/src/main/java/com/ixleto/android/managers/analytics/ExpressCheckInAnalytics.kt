/*
 * Reports express check-in funnel interactions to the shared AnalyticsManager singleton, which is
 * fetched through getInstance() on every call. Button and link taps go through trackProp3 with a
 * fixed action string. Screen views and the success step go through trackPageWithEventAndVariables
 * with a page name, the CHECK_IN channel, one or more event ids and a map of variable keys to
 * values. Each method writes a debug log line before it tracks, and no state is kept between
 * calls.
 */
package com.ixleto.android.managers.analytics

import android.util.Log
import com.ixleto.android.models.FlightEndPoint
import com.ixleto.android.models.Reservation
import com.ixleto.android.utils.AlaskaDateUtil
import com.ixleto.android.utils.extension.TAG

/**
 * Tracking the functions for Express check in funnel
 */

object ExpressCheckInAnalytics {

    /**
     * Action labels for the Check in Options screen; CHECK_IN_OPTIONS is also the page name sent
     * when that screen is shown.
     */
    private const val CHECK_IN_OPTIONS = "Checkin Options"
    private const val CHECK_IN_OPTION = "Checkin Options : Check In"
    private const val EXPRESS_CHECK_IN = "Checkin Options : Express Check In"

    /**
     * Channel passed with every page-level track here; the summary-start name is the page name for
     * both the summary view and the successful check-in.
     */
    private const val CHECK_IN = "Checkin"
    private const val CHECK_IN_EXPRESS_SUMMARY_START = "Checkin Express Summary Start"
    private const val HAZMAT_LINK = "Checkin Express Summary Start : LearnMoreHazMat"
    private const val FIREARMS_LINK = "Checkin Express Summary Start : LearnMoreFirearms"
    private const val POWDER_LINK = "Checkin Express Summary Start : LearnMorePowder"
    /**
     * Prefix only; trackFlightSwitcherClicked appends the displayed flight to it.
     */
    private const val CHECK_IN_EXPRESS_SUMMARY_FLIGHT_SWITCHER = "Checkin Express Summary : "
    private const val START_EXPRESS_CHECK_IN = "Checkin Express Summary Start : Checkin"

    /**
     * Keys of the variable maps sent with page tracks; each key string is sent exactly as written,
     * including any leading ampersands.
     */
    private const val VAR_MILEAGE_PLAN_TYPE = "eVar5"
    private const val VAR_NUMBER_OF_PASSENGERS_CHECKING_IN = "eVar9"
    private const val VAR_PNR_FOR_CHECK_IN_AND_LOGIN = "eVar7"
    private const val VAR_CHECK_IN_DEPARTURE_CITY = "eVar45"
    private const val VAR_CHECK_IN_TIME = "&&eVar50"
    private const val VAR_CHECK_IN_TIME_BEFORE_FLIGHT = "&&eVar52"
    private const val VAR_CHECK_IN_FUNNEL = "&&eVar117"
    /**
     * Fixed value sent under VAR_CHECK_IN_FUNNEL so the summary view is tagged as part of the
     * express flow.
     */
    private const val EXPRESS_CHECK_IN_FUNNEL = "Express Check in"
    private const val VAR_OPERATING_AIRLINES = "&&eVar33"
    private const val VAR_PASSENGER_TYPE = "&&eVar132"

    /**
     * Event ids: express-enabled and check-in-enabled are sent together on the options screen, and
     * start and success on the summary steps.
     */
    private const val EVENT_EXPRESS_CHECK_IN_ENABLED = "event138"
    private const val EVENT_CHECK_IN_ENABLED = "event140"
    private const val EVENT_CHECK_IN_START = "event11"
    private const val EVENT_CHECK_IN_SUCCESS = "event12"

    /**
     * Tracks when on Check in Options screen, Express Check in button is clicked
     */
    fun trackExpressCheckInButtonClicked() {
        Log.d(TAG, "Express Check in button is Clicked")
        AnalyticsManager.getInstance().trackProp3(
            EXPRESS_CHECK_IN
        )
    }

    /**
     * Tracks when on Check in Options screen, Check in button is clicked
     */
    fun trackLegacyCheckInButtonClicked() {
        Log.d(TAG, "Check in button is Clicked")
        AnalyticsManager.getInstance().trackProp3(
            CHECK_IN_OPTION
        )
    }

    /**
     * Tracks when on Check in Summary scree, Hazmat link is clicked
     */
    fun trackHazmatLinkClicked() {
        Log.d(TAG, "Hazmat link is Clicked")
        AnalyticsManager.getInstance().trackProp3(
            HAZMAT_LINK
        )
    }

    /**
     * Tracks when on Check in Summary scree, Firearm link is clicked
     */
    fun trackFirearmsLinkClicked() {
        Log.d(TAG, "Firearm link is Clicked")
        AnalyticsManager.getInstance().trackProp3(
            FIREARMS_LINK
        )
    }

    /**
     * Tracks when on Check in Summary scree, Powder link is clicked
     */
    fun trackPowderLinkClicked() {
        Log.d(TAG, "Powder link is Clicked")
        AnalyticsManager.getInstance().trackProp3(
            POWDER_LINK
        )
    }

    /**
     * Tracks when on Check in Summary screen, Flight switcher is clicked
     *
     * @param flightDisplayed
     */
    fun trackFlightSwitcherClicked(flightDisplayed: String) {
        Log.d(TAG, "Flight Switcher is Clicked")
        // Builds one label per flight, e.g. flightDisplayed "SEA-LAX" gives "Checkin Express
        // Summary : SEA-LAX".
        AnalyticsManager.getInstance().trackProp3(
            CHECK_IN_EXPRESS_SUMMARY_FLIGHT_SWITCHER + flightDisplayed
        )
    }

    /**
     * Tracks on page is displayed, when on Check in options screen, Express Check in button is shown
     *
     * @param confirmationCode
     */
    fun trackExpressCheckInViewDisplayed(confirmationCode: String) {
        Log.d(TAG, "Express check in page is Displayed")
        // Both event ids go in one comma-separated string, "event138, event140", and the
        // confirmation code is the only variable sent.
        AnalyticsManager.getInstance().trackPageWithEventAndVariables(
            CHECK_IN_OPTIONS, CHECK_IN,
            "$EVENT_EXPRESS_CHECK_IN_ENABLED, $EVENT_CHECK_IN_ENABLED", hashMapOf(
                VAR_PNR_FOR_CHECK_IN_AND_LOGIN to confirmationCode
            )
        )
    }

    /**
     * Tracks on page is displayed, when start check in is clicked
     *
     * @param reservation
     * @param operatingAirlines
     * @param departureInfo
     */
    fun trackExpressCheckInSummaryViewDisplayed(
        reservation: Reservation,
        operatingAirlines: String,
        departureInfo: FlightEndPoint?
    ) {
        Log.d(TAG, "Express check in summary page is Displayed")
        // With a null departureInfo nothing is tracked at all; inside run, timezoneRegionName and
        // airport.code are read from the departure endpoint.
        departureInfo?.run {
            val mileagePlanNumber = reservation.passengers.run {
                // Only the first passenger's tier is reported, falling back to "STANDARD" when it
                // is null; first() throws on an empty passenger list, so at least one passenger is
                // required.
                first().loyaltyInfo.tierStatusCode ?: "STANDARD"
            }
            val noOfPassengers = reservation.passengers.size.toString()
            val passengerType = reservation.passengerType

            // Current instant rendered as a GMT string in the same pattern that formatDate is told
            // to parse in the next step.
            val currentTimeInGmtForFlight =
                AlaskaDateUtil.convertTimeFromMilliSecondsForGMT(
                    System.currentTimeMillis(),
                    "yyyy-MM-dd HH:mm'Z'"
                )

            // Reformats that GMT string to HH:mm for the departure endpoint's timezoneRegionName,
            // so only hour and minute are sent, with no date.
            val currentTimeInLocalForFlight =
                AlaskaDateUtil.formatDate(
                    currentTimeInGmtForFlight,
                    "yyyy-MM-dd HH:mm'Z'",
                    "HH:mm",
                    timezoneRegionName
                )

            // Departure time is turned into a GMT string in the same pattern so it can be compared
            // with the current GMT time below.
            val departureBestTimeInGmtForFlight =
                AlaskaDateUtil.formatBestGmtDate(departureInfo, "yyyy-MM-dd HH:mm'Z'")

            // Hours and minutes left until departure, sent as the check-in-time-before-flight
            // variable.
            val timeRemainingForFlight =
                AlaskaDateUtil.getTimeDifferenceWithCurrentGmtDateInHoursAndMinutes(
                    departureBestTimeInGmtForFlight
                )

            // Sent once per summary view with event11; the PNR comes from the reservation rather
            // than from a parameter.
            AnalyticsManager.getInstance().trackPageWithEventAndVariables(
                CHECK_IN_EXPRESS_SUMMARY_START,
                CHECK_IN,
                EVENT_CHECK_IN_START,
                hashMapOf(
                    VAR_MILEAGE_PLAN_TYPE to mileagePlanNumber,
                    VAR_NUMBER_OF_PASSENGERS_CHECKING_IN to noOfPassengers,
                    VAR_CHECK_IN_DEPARTURE_CITY to airport.code,
                    VAR_CHECK_IN_FUNNEL to EXPRESS_CHECK_IN_FUNNEL,
                    VAR_OPERATING_AIRLINES to operatingAirlines,
                    VAR_CHECK_IN_TIME to currentTimeInLocalForFlight,
                    VAR_CHECK_IN_TIME_BEFORE_FLIGHT to timeRemainingForFlight,
                    VAR_PASSENGER_TYPE to passengerType,
                    VAR_PNR_FOR_CHECK_IN_AND_LOGIN to reservation.confirmationCode
                )
            )
        }
    }

    /**
     * Tracks when on Check in Summary screen, Check in button is clicked
     */
    fun trackExpressCheckInStarted() {
        Log.d(TAG, "Express check in Started")
        AnalyticsManager.getInstance().trackProp3(START_EXPRESS_CHECK_IN)
    }

    /**
     * Tracks After succesfull express check in
     *
     * @param confirmationCode
     * @param passengerType
     * @param departureAirportCode
     * @param operatingAirlines
     */
    fun trackSuccessfulCheckIn(
        confirmationCode: String,
        passengerType: String,
        departureAirportCode: String,
        operatingAirlines: String
    ) {
        Log.d(TAG, "Express check in is Successful - $operatingAirlines")

        // Reuses the summary-start page name and check-in channel, told apart by event12; unlike
        // the summary view it sends no tier, passenger count or times.
        AnalyticsManager.getInstance().trackPageWithEventAndVariables(
            CHECK_IN_EXPRESS_SUMMARY_START, CHECK_IN,
            EVENT_CHECK_IN_SUCCESS, hashMapOf(
                VAR_OPERATING_AIRLINES to operatingAirlines,
                VAR_PASSENGER_TYPE to passengerType,
                VAR_PNR_FOR_CHECK_IN_AND_LOGIN to confirmationCode,
                VAR_CHECK_IN_DEPARTURE_CITY to departureAirportCode
            )
        )
    }
}
