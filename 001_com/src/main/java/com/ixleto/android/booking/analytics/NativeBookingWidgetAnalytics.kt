/*
 * Holds fixed analytics labels and builds tracking strings for the native flight search widget;
 * callers pass a brand prefix or trip flags and get back a plain string.
 */
package com.ixleto.android.booking.analytics

object NativeBookingWidgetAnalytics {
    const val REVENUE_CALENDAR = "Revenue Calendar"
    const val AWARD_CALENDAR = "Award Calendar"

    const val NO_UPGRADE = "NOUPGRADE"
    const val NO_DISCOUNT_CODE = "NODISCOUNTCODE"

    private const val NATIVE_SEARCH_LINK = "native search widget: search flights"
    const val DATE_FORMAT = "M/d/yyyy"

    fun getNativeSearchLinkTrackingString(analyticsBrandVariable: String): String {
        // Joins the brand and label with an underscore, so "X" gives "X_native search widget:
        // search flights".
        return "${analyticsBrandVariable}_$NATIVE_SEARCH_LINK"
    }


    const val FLIGHT_SEARCH_PAGE_NAME = "Shopping:FlightSearchNative"
    const val SHOPPING_CHANNEL = "Shopping"
    const val SHOPPING_PAGE_TYPE = "Shopping"

    const val FLIGHT_SEARCH_EVENT_26 = "event1"

    // Tealium
    const val FLIGHT_SEARCH_TEALIUM_EVENT = "flight_search"

    fun getSearchTypeString(isAward: Boolean, isRoundTrip: Boolean, isMultiCity: Boolean): String {
        // search type incl. either Revenue or Award Type:[MC, RT, OW]
        val type = if (isAward) "Award" else "Revenue"
        // Multi-city is checked first, so both flags true give "MC"; neither flag gives "OW".
        val tripType = when {
            isMultiCity -> "MC"
            isRoundTrip -> "RT"
            else -> "OW"
        }
        // An award round trip yields "Award:RT".
        return "$type:$tripType"
    }
}
