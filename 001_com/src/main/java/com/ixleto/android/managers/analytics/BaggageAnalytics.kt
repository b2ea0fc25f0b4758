/*
 * Reports baggage screens, menu taps and the express check-in bag flow to analytics through
 * AnalyticsManager. Each tap method logs a fixed message and sends one prop3 string made of a
 * section, a colon and an action. Each screen method sends a page name and its section instead.
 * The action strings are built from the express check-in section names, so renaming a section
 * changes every action under it. trackExpressCheckedAndPaidBags closes the flow: it builds the
 * same kind of product string and time-stamped purchase ID as the flight-card purchase and sends
 * them with the bag counts as a purchase event.
 */
package com.ixleto.android.managers.analytics

import android.util.Log
import com.ixleto.android.utils.AlaskaDateUtil
import com.ixleto.android.utils.extension.TAG
import java.util.Locale

object BaggageAnalytics {

    // Events
    private const val PURCHASE = "purchase"

    // Page
    private const val CHECKIN = "Checkin"
    /**
     * This is the page name sent by trackCheckedBagsDisplayed, paired with "Flight Cards" as its
     * section.
     */
    private const val CHECKED_BAGS = "Checked Bags"

    // Navigations
    private const val FLIGHT_CARD_CHECKED_BAGS = "Flight Card : Checked Bags"
    private const val BAGGAGE = "More : Baggage"
    private const val MISHANDLED_BAGGAGE = "Baggage : Mishandled Baggage"
    private const val CHECK_IN_EXPRESS_SUMMARY_START = "Checkin Express Summary Start"
    private const val CHECK_IN_EXPRESS_ADD_BAGS = "Checkin Express Add Bags"
    private const val CHECK_IN_EXPRESS_PAYMENTS = "Checkin Express Payments"

    // Actions
    private const val SUMMARY_ADD_BAGS = "$CHECK_IN_EXPRESS_SUMMARY_START: Add bags"
    /**
     * These templates join section and action with a colon and one space, giving for example
     * "Checkin Express Summary Start: Add or remove". The navigation strings above use a spaced "
     * : " instead.
     */
    private const val SUMMARY_ADD_OR_REMOVE_BAGS = "$CHECK_IN_EXPRESS_SUMMARY_START: Add or remove"
    private const val SUMMARY_PAY_FOR_BAGS_AND_CHECK_IN = "$CHECK_IN_EXPRESS_SUMMARY_START: Pay for bags & Check in"
    private const val SUMMARY_PAYMENT_MICROSITE = "$CHECK_IN_EXPRESS_SUMMARY_START: Payment Microsite"
    private const val BOTTOM_SHEET_ADD_BAGS = "$CHECK_IN_EXPRESS_ADD_BAGS: Add bags"
    private const val BOTTOM_SHEET_UPDATE_BAGS = "$CHECK_IN_EXPRESS_ADD_BAGS: Update bags"
    private const val BOTTOM_SHEET_CLOSE = "$CHECK_IN_EXPRESS_ADD_BAGS: Close"
    private const val BOTTOM_SHEET_DISCARD_CHANGES = "$CHECK_IN_EXPRESS_ADD_BAGS: Discard changes"
    private const val BOTTOM_SHEET_EXEMPT_ITEMS = "$CHECK_IN_EXPRESS_ADD_BAGS: Exempt Items"
    private const val PAYMENTS_FAILURE = "$CHECK_IN_EXPRESS_PAYMENTS: Purchase-Failure"
    private const val PAYMENTS_SUCCESS = "$CHECK_IN_EXPRESS_PAYMENTS: Purchase-Success"

    // Variables
    private const val PURCHASE_ID = "purchaseID"
    private const val PRODUCTS = "&&products"
    private const val NUMBER_OF_CHECKED_BAGS_KEY = "&&eVar130"
    private const val NUMBER_OF_PAID_BAGS_KEY = "&&eVar131"

    /**
     * Count first, then the price rounded to whole units with no decimals, so 1 bag at 35.0 gives
     * ";Fee:Bag;1;35".
     */
    private const val PRODUCT_FORMAT = ";Fee:Bag;%1\$d;%2\$.0f"
    /**
     * Removes every non-digit, turning a time in the pattern below into 14 digits in
     * MMddyyyyHHmmss order.
     */
    private const val PRODUCT_FORMAT_REGEX = "\\D"
    private const val PRODUCT_FORMAT_DATE_TIME = "MM-dd-yyyy HH:mm:ss"

    // Flight Card
    fun trackCheckedBagsClicked() {
        val value = "Checked Bags is clicked"
        Log.d(TAG, value)
        // A tap is recorded as a prop3 only; no page or event is sent.
        AnalyticsManager.getInstance().trackProp3(FLIGHT_CARD_CHECKED_BAGS)
    }

    // Checked Bags page
    fun trackCheckedBagsDisplayed() {
        val pageName = "Checked Bags is displayed"
        Log.d(TAG, pageName)
        // A screen view goes through trackPage with the page name and its section, not through
        // prop3.
        AnalyticsManager.getInstance().trackPage(CHECKED_BAGS, "Flight Cards")
    }

    // Baggage menu
    fun trackMoreMenuBaggageClicked() {
        val value = "Baggage More Menu is clicked"
        Log.d(TAG, value)
        AnalyticsManager.getInstance().trackProp3(BAGGAGE)
    }

    fun trackMishandledBaggageMenuClicked() {
        val value = "Mishandled Baggage Menu is clicked"
        Log.d(TAG, value)
        AnalyticsManager.getInstance().trackProp3(MISHANDLED_BAGGAGE)
    }

    // Express checked/paid bags summary screen
    fun trackExpressSummaryAddBagsClicked() {
        val value = "Add bags is clicked"
        Log.d(TAG, value)
        AnalyticsManager.getInstance().trackProp3(SUMMARY_ADD_BAGS)
    }

    fun trackExpressSummaryAddOrRemoveBagsClicked() {
        val value = "Add or remove bags is clicked"
        Log.d(TAG, value)
        AnalyticsManager.getInstance().trackProp3(SUMMARY_ADD_OR_REMOVE_BAGS)
    }

    fun trackExpressSummaryPayForBagsAndCheckInClicked() {
        val value = "Pay for bags & Check in is clicked"
        Log.d(TAG, value)
        AnalyticsManager.getInstance().trackProp3(SUMMARY_PAY_FOR_BAGS_AND_CHECK_IN)
    }

    fun trackExpressSummaryNavigatedToPaymentMicrosite() {
        val value = "Navigated to Payment Microsite"
        Log.d(TAG, value)
        // Reaching the microsite is sent as a page view under the Checkin section rather than as a
        // prop3.
        AnalyticsManager.getInstance().trackPage(SUMMARY_PAYMENT_MICROSITE, CHECKIN)
    }

    // Add bags bottom sheet
    fun trackBottomSheetAddBagsClicked() {
        val value = "Add bags in bottom sheet is clicked"
        Log.d(TAG, value)
        AnalyticsManager.getInstance().trackProp3(BOTTOM_SHEET_ADD_BAGS)
    }

    fun trackBottomSheetUpdateBagsClicked() {
        val value = "Update bags in bottom sheet is clicked"
        Log.d(TAG, value)
        AnalyticsManager.getInstance().trackProp3(BOTTOM_SHEET_UPDATE_BAGS)
    }

    fun trackBottomSheetCloseBottomSheetClicked() {
        val value = "Close bottom sheet is clicked"
        Log.d(TAG, value)
        AnalyticsManager.getInstance().trackProp3(BOTTOM_SHEET_CLOSE)
    }

    fun trackBottomSheetDiscardChangesClicked() {
        val value = "Discard changes in bottom sheet is clicked"
        Log.d(TAG, value)
        AnalyticsManager.getInstance().trackProp3(BOTTOM_SHEET_DISCARD_CHANGES)
    }

    fun trackBottomSheetExemptItemsClicked() {
        val value = "Exempt items in bottom sheet is clicked"
        Log.d(TAG, value)
        AnalyticsManager.getInstance().trackProp3(BOTTOM_SHEET_EXEMPT_ITEMS)
    }

    // Payment Microsite
    fun trackPaymentMicrositePaymentsFailure() {
        val value = "Payment failure in Payment Microsite"
        Log.d(TAG, value)
        // Failure and success differ only in the prop3 text; neither sends an event or the
        // purchase variables.
        AnalyticsManager.getInstance().trackProp3(PAYMENTS_FAILURE)
    }

    fun trackPaymentMicrositePaymentsSuccess() {
        val value = "Payment success in Payment Microsite"
        Log.d(TAG, value)
        AnalyticsManager.getInstance().trackProp3(PAYMENTS_SUCCESS)
    }

    fun trackExpressCheckedAndPaidBags(
        confirmationCode: String,
        numberOfCheckedInBags: Int,
        numberOfPaidBags: Int,
        totalPrice: Double,
    ) {
        val value = "Successful purchase of checked in and paid bags in Payment Microsite"
        Log.d(TAG, value)
        // Locale.US keeps the count and price digits and separators fixed regardless of the device
        // locale.
        val productString: String =
            String.format(Locale.US, PRODUCT_FORMAT, numberOfCheckedInBags, totalPrice)
        val dateTime = System.currentTimeMillis()

        val currentTime =
            AlaskaDateUtil.convertTimeFromMilliSecondsForGMT(dateTime, PRODUCT_FORMAT_DATE_TIME)
        // The date utility must return a non-null time, or the !! throws before anything is sent.
        // The remaining digits become the purchase ID suffix.
        val dateWithoutFormat = currentTime!!.replace(Regex(PRODUCT_FORMAT_REGEX), "")

        // The confirmation code is followed by 14 time digits, so purchases under one code made
        // within the same second get the same ID.
        val purchaseID = confirmationCode + dateWithoutFormat
        val variables = hashMapOf<String, String?>().apply {
            // The purchase ID goes under the plain "purchaseID" key, while the products and bag
            // counts use keys prefixed with &&.
            put(PURCHASE_ID, purchaseID)
            put(PRODUCTS, productString)
            put(NUMBER_OF_CHECKED_BAGS_KEY, numberOfCheckedInBags.toString())
            put(NUMBER_OF_PAID_BAGS_KEY, numberOfPaidBags.toString())
        }
        // Unlike the flight-card purchase, no confirmation code or flight number variable is sent.
        // The page is the summary-start name in the Checkin section, with the purchase event.
        AnalyticsManager.getInstance().trackPageWithEventAndVariables(
            CHECK_IN_EXPRESS_SUMMARY_START,
            CHECKIN,
            PURCHASE,
            (variables as HashMap<String, String>?)!!
        )
    }
}
