/*
 * Reports seat actions from check-in, seat map and first-class perks screens to the
 * AnalyticsManager singleton; each method writes a debug log line and then sends one page view,
 * one prop3 action or one event. The object keeps no state, so its methods can be called in any
 * order, and they read only their arguments, the constants and the current time. The two
 * change-or-upgrade methods collect event codes from the complimentary and paid seat counters and
 * put the purchase event in front. They attach product, confirmation, payment and loyalty
 * variables only when the paid counters yield a product string. The web view success method
 * instead builds those variables from a product string the caller supplies, and it always sends
 * the purchase event.
 */
package com.ixleto.android.managers.analytics

import android.util.Log
import com.ixleto.android.checkin.activities.PaidSeatsCounters
import com.ixleto.android.models.LoyaltyInfo
import com.ixleto.android.models.seatmap.ComplimentarySeatCounter
import com.ixleto.android.models.seatupsell.SeatType as SeatUpsellType
import com.ixleto.android.utils.AlaskaDateUtil
import com.ixleto.android.utils.extension.getTAG
import com.ixleto.android.utils.extension.isBlankOrEmptyToNull

/**
 * Inside this object the name SeatType resolves to the nested object at the end, so the imported
 * enum is reached through the SeatUpsellType alias.
 */
object SeatUpgradeAnalytics {
    // ===== Constants =====

    // Pages
    private const val PAGE_FIRST_CLASS_PERKS = "View/Change Seats : Upgrade to First Class"
    private const val CHECK_IN_EXPRESS_SUMMARY_START = "Checkin Express Summary Start"
    private const val CHECK_IN_EXPRESS_PAYMENTS = "Checkin Express Payments"
    private const val CHECKIN = "Checkin"

    // Actions
    private const val ACTION_VIEW_PERKS = "Seats : View First Class Perks"
    private const val ACTION_UPGRADE = "Seats : Upgrade to First Class Ancillary Seat"
    private const val ACTION_FIRST_CLASS_PERKS_DONE = "Upgrade to First Class : Done"
    private const val ACTION_FIRST_CLASS_PERKS_STAY_IN_MAIN = "Upgrade to First Class : Stay in Main Cabin"
    private const val ACTION_FIRST_CLASS_PERKS_CONTINUE_PURCHASE = "Upgrade to First Class : Continue with Upgrade to First Class"
    private const val ACTION_SUBMIT_PAYMENT = "Seats Payment : Submit Payment"
    /**
     * Const templates are joined at compile time, so this reads "Checkin Express Summary Start:
     * Change or upgrade seat"; the two constants below are built the same way.
     */
    private const val EXPRESS_SUMMARY_CHANGE_OR_UPGRADE = "$CHECK_IN_EXPRESS_SUMMARY_START: Change or upgrade seat"
    private const val EXPRESS_SUMMARY_PAYMENT_MICROSITE = "$CHECK_IN_EXPRESS_SUMMARY_START: Payment Microsite"
    private const val EXPRESS_PAYMENTS_PURCHASE = "$CHECK_IN_EXPRESS_PAYMENTS: Purchase"

    private const val DEFAULT_PAYMENT_METHOD = "Credit Card"
    private const val PURCHASE = "purchase"
    private const val PURCHASE_ID = "purchaseID"
    private const val PRODUCTS = "&&products"
    /**
     * Public positional format taking a string, an integer and a two-decimal number, so
     * String.format(PRODUCT_FORMAT, "Exit Row", 2, 45.5) gives ";Fee:Exit Row Seat - Purchase
     * ;2;45.50".
     */
    const val PRODUCT_FORMAT = ";Fee:%1\$s Seat - Purchase ;%2\$d;%3\$.2f"
    /**
     * Matches any single non-digit character; replacing every match with an empty string leaves
     * only the digits of the formatted time.
     */
    private const val PRODUCT_FORMAT_REGEX = "\\D"
    /**
     * After the non-digits are stripped, this pattern leaves 14 digits in month, day, year, hour,
     * minute, second order, which are appended to the confirmation code to form the purchase ID.
     */
    private const val PRODUCT_FORMAT_DATE_TIME = "MM-dd-yyyy HH:mm:ss"

    // Event Variables
    private const val VAR_PNR = "&&eVar51" // Confirmation Code
    private const val VAR_PAYMENT_METHOD = "&&eVar31"
    private const val VAR_MILEAGE_PLAN_TYPE = "&&eVar5"
    private const val VAR_MILEAGE_PLAN_NUMBER = "&&eVar6"

    // Channels
    private const val CHANNEL_FLIGHT_CARD = "Flight Cards"
    
    // Events
    private const val EVENT_FCAA_AVAILABLE = "event155"
    private const val EVENT_SEAT_UPSELL_EXIT_ROW = "event176"
    private const val EVENT_SEAT_UPSELL_PREMIUM_CLASS = "event177"
    private const val EVENT_SEAT_UPSELL_FIRST_CLASS = "event178"
    
    // Seatmap seat selection events
    const val MAIN_SEAT_SELECTED_CHANGED = "event113"
    const val PREMIUM_CLASS_SEAT_SELECTED_CHANGED = "event114"
    const val EXIT_ROW_SEAT_SELECTED_CHANGED = "event115"
    const val MAIN_PREFERRED_SEAT_SELECTED_CHANGED = "event112"

    // ===== Constants Ends =====
    fun trackSeatUpsellRecommendation(seatType: SeatUpsellType) {
        // Only three enum values map to an event; any other value yields null.
        val event = when (seatType) {
            SeatUpsellType.FIRST_CLASS -> EVENT_SEAT_UPSELL_FIRST_CLASS
            SeatUpsellType.EXIT_ROW -> EVENT_SEAT_UPSELL_EXIT_ROW
            SeatUpsellType.PREMIUM_CLASS -> EVENT_SEAT_UPSELL_PREMIUM_CLASS
            else -> null
        }
        // For an unmapped seat type neither the log line nor the event is sent.
        if (event != null) {
            Log.d(getTAG(), "Seat Upsell Event: $event")
            AnalyticsManager.getInstance().trackEventNewFormat(event)
        }
    }

    fun trackExpressSummaryChangeOrUpgradeSeatsClicked() {
        Log.d(getTAG(), "Change or upgrade seats clicked")
        AnalyticsManager.getInstance().trackProp3(EXPRESS_SUMMARY_CHANGE_OR_UPGRADE)
    }

    fun trackExpressSummaryNavigatedToPaymentMicrosite() {
        Log.d(getTAG(), "Navigated to Payment Microsite")

        // Recorded as a page view on the Checkin channel, unlike the two neighbouring methods,
        // which send prop3 actions.
        AnalyticsManager.getInstance().trackPage(EXPRESS_SUMMARY_PAYMENT_MICROSITE, CHECKIN)
    }

    fun trackExpressSummaryPaymentMicrositePaymentSuccess() {
        Log.d(getTAG(), "Payment success in Payment Microsite")
        // Sends the express payments purchase label as a prop3 action only; no purchase event or
        // product variables go with it.
        AnalyticsManager.getInstance().trackProp3(EXPRESS_PAYMENTS_PURCHASE)
    }

    fun trackExpressChangeOrUpgradeSeats(
        confirmationCode: String,
        changedSeatCounter: ComplimentarySeatCounter? = null,
        upgradeSeatsCounters: PaidSeatsCounters? = null,
        loyaltyInfo: LoyaltyInfo? = null
    ) {
        Log.d(getTAG(), "Seat changed or upgraded successfully")

        // A null counter contributes an empty list, so either counter, or both, may be omitted.
        val seatChangedAnalytics = changedSeatCounter?.getSeatChangedEventsAnalytics() ?: emptyList()
        val seatUpgradedAnalytics = upgradeSeatsCounters?.getSeatUpgradedEventsAnalytics() ?: emptyList()

        // Changed-seat codes come first; duplicates across the two lists survive here and are
        // removed only when the event string is built.
        val allEvents = seatChangedAnalytics + seatUpgradedAnalytics

        // Returns null when neither counter produced an event; otherwise it puts PURCHASE first
        // and joins the distinct codes with commas, keeping first occurrences, e.g. changed
        // [event113] and upgraded [event115, event113] give "purchase,event113,event115".
        fun getEventSeatChangeOrUpgrade(): String? {
            return if (allEvents.isEmpty()) {
                null
            } else {
                (listOf(PURCHASE) + allEvents)
                    .distinct()
                    .joinToString(",")
            }
        }

        fun getVariables(): Map<String, String> {
            val productVariables: MutableMap<String, String> = mutableMapOf()
            // Without purchased products the variables stay empty
            val seatProductsString = upgradeSeatsCounters?.getSeatUpgradedProductsAnalytics().isBlankOrEmptyToNull() ?: return productVariables

            // The formatted current time, stripped to its 14 digits, is appended to the
            // confirmation code, so "ABC123" becomes "ABC123" followed by those digits.
            AlaskaDateUtil.convertTimeFromMilliSecondsForGMT(System.currentTimeMillis(), PRODUCT_FORMAT_DATE_TIME)
                .replace(PRODUCT_FORMAT_REGEX.toRegex(), "").also { purchaseID ->
                productVariables[PURCHASE_ID] = confirmationCode + purchaseID
            }

            productVariables[PRODUCTS] = seatProductsString
            productVariables[VAR_PNR] = confirmationCode
            // The payment method is always the fixed credit card label here; no caller value is
            // read.
            productVariables[VAR_PAYMENT_METHOD] = DEFAULT_PAYMENT_METHOD

            // Loyalty keys are added only for a non-null loyaltyInfo; a missing tier code falls
            // back to "STANDARD" and a missing number to an empty string.
            loyaltyInfo?.apply {
                productVariables[VAR_MILEAGE_PLAN_TYPE] = this.tierStatusCode ?: "STANDARD"
                productVariables[VAR_MILEAGE_PLAN_NUMBER] = this.number ?: ""
            }

            return productVariables
        }

        // No events means no tracking call at all; otherwise the joined string becomes the
        // receiver this, and getVariables runs only here, so the purchase ID uses the time of this
        // call.
        getEventSeatChangeOrUpgrade()?.run {
            AnalyticsManager.getInstance().trackPageWithEventAndVariables(
                CHECK_IN_EXPRESS_SUMMARY_START,
                CHECKIN,
                this,
                getVariables()
            )
        }
    }


    /**
     * Tracks the successful processing of an added seat payment from the web view.
     *
     * This function sends analytic data to track a successful payment for an upgraded seat,
     * including details such as the product string, confirmation code, loyalty information,
     * and a dynamically generated purchase ID.
     *
     * @param pageName The name of the page where the payment was initiated. or page on which you want to track the success
     * @param channel The channel where the payment was completed.
     * @param productString A string representing the products associated with the payment.
     * @param confirmationCode The confirmation code of the booking.
     * @param loyaltyInfo Optional loyalty information to include in the variables if available.
     */
    fun trackSeatPaymentWebViewSuccess(pageName: String, channel: String, productString: String, confirmationCode: String, loyaltyInfo: LoyaltyInfo? = null) {
        // All five keys are always set here, unlike in the change-or-upgrade methods, and no
        // payment method key is added.
        val variables: MutableMap<String, String> = mutableMapOf<String, String>().apply {
            this[PRODUCTS] = productString
            this[VAR_PNR] = confirmationCode
            // Without loyaltyInfo both loyalty keys are sent as empty strings rather than left
            // out, and the tier has no "STANDARD" fallback.
            this[VAR_MILEAGE_PLAN_TYPE] = loyaltyInfo?.tierStatusCode ?: ""
            this[VAR_MILEAGE_PLAN_NUMBER] = loyaltyInfo?.number ?: ""

            val timeDuration = AlaskaDateUtil.convertTimeFromMilliSecondsForGMT(System.currentTimeMillis(), PRODUCT_FORMAT_DATE_TIME)
            // Same purchase ID scheme as the change-or-upgrade methods: the confirmation code
            // followed by only the digits of the formatted time.
            val current = confirmationCode + timeDuration.replace(PRODUCT_FORMAT_REGEX.toRegex(), "")

            put(PURCHASE_ID, current)
        }
        Log.d(
            "AdobeAnalytics",
            "$pageName | $channel | $variables"
        )
        // The event is always PURCHASE alone, whatever products the string lists, and it is sent
        // on the page and channel the caller chooses.
        AnalyticsManager.getInstance().trackPageWithEventAndVariables(
            pageName,
            channel,
            PURCHASE,
            variables
        )
    }


    /**
     * This method tracks the seat change or upgrade events based on the changedSeatCounter and upgradeSeatsCounters
     * parameters.
     * @param confirmationCode: The confirmation code for the booking.
     * @param changedSeatCounter: The counter of changed seats, providing their analytics events.
     * @param upgradeSeatsCounters: The counters of upgraded seats, providing their analytics events and products.
     * @param loyaltyInfo: The loyalty information for the user.
     */
    fun trackSeatChangeOrUpgrade(
        confirmationCode: String,
        changedSeatCounter: ComplimentarySeatCounter? = null,
        upgradeSeatsCounters: PaidSeatsCounters? = null,
        loyaltyInfo: LoyaltyInfo? = null
    ) {
        Log.d(getTAG(), "Seat changed or upgraded successfully")

        val seatChangedAnalytics = changedSeatCounter?.getSeatChangedEventsAnalytics() ?: emptyList()
        val seatUpgradedAnalytics = upgradeSeatsCounters?.getSeatUpgradedEventsAnalytics() ?: emptyList()

        // The counters are combined exactly as in trackExpressChangeOrUpgradeSeats, with
        // changed-seat events first.
        val allEvents = seatChangedAnalytics + seatUpgradedAnalytics

        fun getEventSeatChangeOrUpgrade(): String? {
            return if (allEvents.isEmpty()) {
                null
            } else {
                (listOf(PURCHASE) + allEvents)
                    .distinct()
                    .joinToString(",")
            }
        }

        // Builds the same variables as the express variant, including the "STANDARD" tier
        // fallback, and returns an empty map when the paid counters give no product string.
        fun getVariables(): Map<String, String> {
            val productVariables: MutableMap<String, String> = mutableMapOf()
            // Without purchased products the variables stay empty
            val seatProductsString = upgradeSeatsCounters?.getSeatUpgradedProductsAnalytics().isBlankOrEmptyToNull() ?: return productVariables

            AlaskaDateUtil.convertTimeFromMilliSecondsForGMT(System.currentTimeMillis(), PRODUCT_FORMAT_DATE_TIME)
                .replace(PRODUCT_FORMAT_REGEX.toRegex(), "").also { purchaseID ->
                productVariables[PURCHASE_ID] = confirmationCode + purchaseID
            }

            productVariables[PRODUCTS] = seatProductsString
            productVariables[VAR_PNR] = confirmationCode
            productVariables[VAR_PAYMENT_METHOD] = DEFAULT_PAYMENT_METHOD

            loyaltyInfo?.apply {
                productVariables[VAR_MILEAGE_PLAN_TYPE] = this.tierStatusCode ?: "STANDARD"
                productVariables[VAR_MILEAGE_PLAN_NUMBER] = this.number ?: ""
            }

            return productVariables
        }

        // Sent only when at least one event exists; compared with
        // trackExpressChangeOrUpgradeSeats, only the fixed page name and the Flight Cards channel
        // differ.
        getEventSeatChangeOrUpgrade()?.run {
            AnalyticsManager.getInstance().trackPageWithEventAndVariables(
                "Seats Payment Successful",
                CHANNEL_FLIGHT_CARD,
                this,
                getVariables()
            )
        }
    }

    fun trackFCAASeatsAvailable() {
        Log.d(getTAG(), "Tracking FCAA Seats are available")
        AnalyticsManager.getInstance().trackEventNewFormat(EVENT_FCAA_AVAILABLE)
    }

    fun trackViewFirstClassPerksClicked () {
        Log.d(getTAG(), "Tracking View First Class Perks Clicked")
        AnalyticsManager.getInstance().trackProp3(ACTION_VIEW_PERKS)
    }
    fun trackUpgradeToFCAAClicked () {
        Log.d(getTAG(), "Tracking Upgrade to FCAA Clicked")
        AnalyticsManager.getInstance().trackProp3(ACTION_UPGRADE)
    }
    fun trackFirstClassPerksDisplayed () {
        Log.d(getTAG(), "Tracking First Class Perks is displayed")
        // The only first-class perks call sent as a page view, on the Flight Cards channel; the
        // button taps around it go out as prop3 actions.
        AnalyticsManager.getInstance().trackPage(PAGE_FIRST_CLASS_PERKS, CHANNEL_FLIGHT_CARD)
    }

    fun trackFirstClassPerksDone () {
        Log.d(getTAG(), "Tracking First Class Perks Done Clicked")
        AnalyticsManager.getInstance().trackProp3(ACTION_FIRST_CLASS_PERKS_DONE)
    }
    fun trackFirstClassPerksStayInMain () {
        Log.d(getTAG(), "Tracking First Class Perks Stay in Main Clicked")
        AnalyticsManager.getInstance().trackProp3(ACTION_FIRST_CLASS_PERKS_STAY_IN_MAIN)
    }
    fun trackFirstClassPerksContinuePurchase () {
        Log.d(getTAG(), "Tracking First Class Perks Continue to Purchase Clicked")
        AnalyticsManager.getInstance().trackProp3(ACTION_FIRST_CLASS_PERKS_CONTINUE_PURCHASE)
    }
    fun trackSubmitPayment () {
        Log.d(getTAG(), "Tracking Pay Now Clicked")
        AnalyticsManager.getInstance().trackProp3(ACTION_SUBMIT_PAYMENT)
    }
    fun trackSeatmapLoaded() {
        Log.d(getTAG(), "Seatmap loads")
        // The event code is written inline here rather than taken from a constant above.
        AnalyticsManager.getInstance().trackEventNewFormat("event14")
    }

    /**
     * Public display labels for seat categories, kept as plain string constants separate from the
     * imported SeatUpsellType enum.
     */
    object SeatType {
        const val PREMIUM_CLASS = "Premium Class"
        const val FIRST_CLASS = "First Class"
        const val EXIT_ROW = "Exit Row"
        const val MAIN_PREFERRED = "Main Preferred"
    }
}
