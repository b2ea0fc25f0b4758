/*
 * Reports boarding pass interactions to the shared AnalyticsManager singleton. Share and
 * add-to-wallet taps each go out as a single prop3 label. Viewing the pass from check-in instead
 * sends a page view with a channel, an event and a map of booking variables. The object keeps no
 * state, and each call logs a debug line and then makes one AnalyticsManager call.
 */
package com.ixleto.android.managers.analytics

import android.util.Log
import com.ixleto.android.utils.extension.TAG

object BoardingPassAnalytics {
    private const val CHECK_IN = "Checkin"
    private const val CHECK_IN_BOARDING_PASS = "Checkin Boarding Pass"
    private const val EVENT_CHECK_IN_VIEW_BOARDING_PASS = "event16"
    private const val BOARDING_PASS_SHARE = "Boarding Pass : Share"
    private const val BOARDING_PASS_ADD_TO_WALLET = "Boarding Pass : Add to Wallet"

    /*
    *   eVar7 = pnr for checkin and Login
    *   eVar132 = passenger type for checkin,
    *   eVar45 = departure city during checkin
    * */
    private const val VAR_PNR_FOR_CHECK_IN_AND_LOGIN = "eVar7"
    private const val VAR_CHECK_IN_DEPARTURE_CITY = "eVar45"
    private const val VAR_PASSENGER_TYPE = "&&eVar132"

    fun trackShareButtonClicked() {
        Log.d(TAG, "Boarding Pass Share button is Clicked")
        AnalyticsManager.getInstance()
            .trackProp3(BOARDING_PASS_SHARE)
    }

    fun trackAddToWalletButtonClicked() {
        Log.d(TAG, "Boarding Pass Add To Wallet button is Clicked")
        AnalyticsManager.getInstance()
            .trackProp3(BOARDING_PASS_ADD_TO_WALLET)
    }

    fun trackBoardingPassFromCheckIn(
        confirmationCode: String,
        departureCityCode: String,
        passengerType: String
    ) {
        Log.d(TAG, "Boarding Pass Viewed from Check In")
        // Keys are the variable names declared above, so the confirmation code lands under eVar7,
        // the departure city under eVar45 and the passenger type under the key with the && prefix.
        // Values are sent exactly as passed, with no check for empty strings.
        val variables = hashMapOf(
            VAR_PNR_FOR_CHECK_IN_AND_LOGIN to confirmationCode,
            VAR_CHECK_IN_DEPARTURE_CITY to departureCityCode,
            VAR_PASSENGER_TYPE to passengerType
        )
        // Arguments go in the order page name, channel, event, variables.
        AnalyticsManager.getInstance()
            .trackPageWithEventAndVariables(
                CHECK_IN_BOARDING_PASS,
                CHECK_IN,
                EVENT_CHECK_IN_VIEW_BOARDING_PASS,
                variables
            )
    }
}
