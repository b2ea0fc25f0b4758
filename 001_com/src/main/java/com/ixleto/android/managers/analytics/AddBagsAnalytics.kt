/*
 * Reports add-bags activity on the flight card to analytics. trackProp3 handles button taps by
 * sending a state straight through MobileCore with one prop3 value. trackEventCheckedBags fires a
 * single event through AnalyticsManager. A finished purchase goes through trackBagsConfirmation:
 * it builds a product string and a time-stamped purchase ID, then sends them in one
 * page-with-event call along with the bag counts, confirmation code and flight number. Nothing is
 * stored between calls.
 */
package com.ixleto.android.managers.analytics

import android.util.Log
import com.adobe.marketing.mobile.MobileCore
import com.ixleto.android.utils.AlaskaDateUtil
import com.ixleto.android.utils.extension.TAG
import java.util.Locale

object AddBagsAnalytics {
    // Props
    private const val PROP_3 = "prop3"

    // Events
    private const val EVENT_PURCHASE = "purchase"

    // Page
    private const val FLIGHT_CARD_PAGE = "Flight card"
    private const val FLIGHT_CARD = "Flight Card"

    // Variables
    private const val VAR_NUMBER_OF_CHECKED_BAGS_KEY = "&&eVar130"
    private const val VAR_NUMBER_OF_PAID_BAGS_KEY = "&&eVar131"
    private const val PRODUCTS = "&&products"
    private const val PURCHASE_ID = "&&purchase_id"
    private const val VAR_CUSTOMER_PNR = "&&eVar51"
    private const val VAR_FLIGHT_NUMBER = "&&eVar126"

    /**
     * Produces a semicolon-separated product entry: the checked-bag count, then the total price
     * rounded to whole units with no decimals. For example, 2 bags at 69.5 give ";Fee:Bag;2;70".
     */
    private const val PRODUCT_FORMAT = ";Fee:Bag;%1\$d;%2\$.0f"
    /**
     * Matches every non-digit, so stripping it from a time in the pattern below leaves 14 digits
     * in MMddyyyyHHmmss order.
     */
    private const val PRODUCT_FORMAT_REGEX = "\\D"
    private const val PRODUCT_FORMAT_DATE_TIME = "MM-dd-yyyy HH:mm:ss"

    enum class AnalyticsProp3(val title: String, val property: String) {
        ADD_BAGS_FLIGHT_CARD(FLIGHT_CARD, "Add Bags"),
        CHECKED_BAGS_FLIGHT_CARD(FLIGHT_CARD, "Checked Bags"),
        ADD_MORE_BAGS_FLIGHT_CARD(FLIGHT_CARD, "Add More Bags"),
        ADD_BAGS_CLOSE_FLIGHT_CARD(FLIGHT_CARD, "Add Bags Close"),
        ADD_BAGS_EXEMPT_ITEMS_FLIGHT_CARD(FLIGHT_CARD, "Add Bags Exempt Items")
    }

    /**
     * Track Props and Events for Add Bags
     */
    fun trackProp3(property: AnalyticsProp3) {
        // Joins title and property with a spaced colon, so ADD_MORE_BAGS_FLIGHT_CARD gives "Flight
        // Card : Add More Bags".
        val value = "${property.title} : ${property.property}"
        Log.d(TAG, "trackProp3: $value")
        MobileCore.trackState(
            "event200",
            mapOf(PROP_3 to value)
        )
    }

    /**
     * Track Event for Check Bags
     */
    fun trackEventCheckedBags(isAddBag: Boolean = false) {
        AnalyticsManager.getInstance().trackEventNewFormat("event200")
        // The flag only changes the log line; the same event is tracked either way.
        if (isAddBag)
            Log.d(TAG, "trackEvents: AddBagsEnabled = event200")
        else
            Log.d(TAG, "trackEvents: CheckedBagsEnabled = event200")
    }

    /**
     * Tracking of the Add Bags Purchase Confirmation page
     * InitEvent = purchase and Page = Flight Card
     */
    fun trackBagsConfirmation(
        confirmationCode: String,
        numberOfCheckedInBags: Int,
        numberOfPaidBags: Int,
        totalPrice: Double,
        flightNumber: String
    ) {
        Log.d(TAG, "Bags confirmation of $numberOfCheckedInBags checked in and $numberOfPaidBags paid bags " +
                "for a total price of $totalPrice for $confirmationCode and $flightNumber")

        // Locale.US keeps the digits and separators of the count and price the same whatever the
        // device locale is.
        val productString: String =
            String.format(Locale.US, PRODUCT_FORMAT, numberOfCheckedInBags, totalPrice)
        val dateTime = System.currentTimeMillis()

        val currentTime =
            AlaskaDateUtil.convertTimeFromMilliSecondsForGMT(dateTime, PRODUCT_FORMAT_DATE_TIME)
        // The date utility must return a non-null time here, or the !! throws before anything is
        // sent. Removing the separators yields a digit-only suffix.
        val dateWithoutFormat = currentTime!!.replace(Regex(PRODUCT_FORMAT_REGEX), "")

        // The confirmation code is followed by the 14 time digits, so two purchases under the same
        // code get different IDs only when made in different seconds.
        val purchaseID = confirmationCode + dateWithoutFormat
        val variables = hashMapOf<String, String?>().apply {
            put(PRODUCTS, productString)
            put(VAR_NUMBER_OF_CHECKED_BAGS_KEY, numberOfCheckedInBags.toString())
            put(VAR_NUMBER_OF_PAID_BAGS_KEY, numberOfPaidBags.toString())
            put(PURCHASE_ID, purchaseID)
            put(VAR_CUSTOMER_PNR, confirmationCode)
            put(VAR_FLIGHT_NUMBER, flightNumber)
        }
        AnalyticsManager.getInstance().trackPageWithEventAndVariables(
            FLIGHT_CARD_PAGE,
            FLIGHT_CARD,
            EVENT_PURCHASE,
            (variables as HashMap<String, String>?)!!
        )
    }
}
