/*
 * Builds the string-to-string maps that TealiumHelper passes as TealiumView data, one function per
 * event. Each function takes values the caller has already gathered, adds fixed page, channel and
 * currency entries and returns a new map without touching Tealium. The flight search and error
 * payloads lowercase their base values through lowercasedValues, while entries added afterwards
 * keep or force their own casing.
 */
package com.ixleto.android.utils

import com.ixleto.android.booking.analytics.NativeBookingWidgetAnalytics
import com.ixleto.android.booking.models.FlightSearchAnalyticsModel
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

object TealiumPayloadBuilder {

    /**
     * Values are sent as given. The brand is added after the base map is built, and unlike the
     * flight search payload nothing here is lowercased.
     */
    fun bookPageViewPayload(
        optimizelyUserId: String,
        analyticsBrandVariable: String,
        server: String
    ): Map<String, String> {

        val basePayload = mutableMapOf(
            TealiumPayloadKeys.PAGE_NAME to "Shopping:FlightSearchNative",
            TealiumPayloadKeys.PAGE_TYPE to "Shopping",
            TealiumPayloadKeys.CHANNEL to "Shopping",
            TealiumPayloadKeys.APP_ID to optimizelyUserId,
            TealiumPayloadKeys.CURRENCY to TealiumAnalyticsConstants.CURRENCY,
            TealiumPayloadKeys.SERVER to server
        )

        basePayload[TealiumPayloadKeys.BRAND] = analyticsBrandVariable

        return basePayload
    }

    fun bookPageSearchFlightPayload(
        analyticsModel: FlightSearchAnalyticsModel,
        server: String
    ): Map<String, String> {

        // Month and day have no leading zeros and the year has four digits.
        val dtf = DateTimeFormatter.ofPattern("M/d/yyyy")

        val basePayload = mutableMapOf(
            TealiumPayloadKeys.TEALIUM_EVENT to "flight_search",
            TealiumPayloadKeys.EVENTS to "event1",
            TealiumPayloadKeys.APP_ID to analyticsModel.optimizelyUserId,
            TealiumPayloadKeys.CHANNEL to "Shopping",
            TealiumPayloadKeys.CURRENCY to TealiumAnalyticsConstants.CURRENCY,
            TealiumPayloadKeys.DEPARTURE_DATE to analyticsModel.departDate.format(dtf),
            TealiumPayloadKeys.LINK_TYPE to TealiumAnalyticsConstants.LINK_TYPE,
            TealiumPayloadKeys.NUMBER_LAP_INFANTS to analyticsModel.infantCount.toString(),
            TealiumPayloadKeys.OF_ADULTS to analyticsModel.adultCount.toString(),
            TealiumPayloadKeys.OF_CHILDREN to analyticsModel.childCount.toString(),
            TealiumPayloadKeys.OF_PASSENGERS to analyticsModel.paxCount.toString())
        // The return date is included whenever it is present, even on one-way searches, while
        // trip_duration below is set only for round trips.
        analyticsModel.returnDate?.let {
            basePayload[TealiumPayloadKeys.RETURN_DATE] = it.format(dtf)
        }
        basePayload[TealiumPayloadKeys.SERVER] = server
        // Whole days from today to departure, negative if departure is in the past. Example: a
        // departure 10 days ahead and a return 17 days ahead give to_departure "10" and
        // trip_duration "7".
        basePayload[TealiumPayloadKeys.TO_DEPARTURE] = ChronoUnit.DAYS
            .between(LocalDate.now(), analyticsModel.departDate)
            .toString()
        if (analyticsModel.isRoundTrip) {
            analyticsModel.returnDate?.let {
                basePayload[TealiumPayloadKeys.TRIP_DURATION] =
                    ChronoUnit.DAYS.between(analyticsModel.departDate, it).toString()
            }
        }

        // Only the base entries are lowercased. The entries put afterwards keep their case, and
        // membership level, coupon and upgrade codes are forced to upper case.
        val augmentedPayload = basePayload.lowercasedValues().toMutableMap().apply {
            put(TealiumPayloadKeys.BY_OPTION, if (analyticsModel.isAwardBooking) "Award Calendar" else "Revenue Calendar")
            put(TealiumPayloadKeys.BRAND, analyticsModel.analyticsBrandVariable)
            put(TealiumPayloadKeys.CITY_PAIR, "${analyticsModel.originIATA}-${analyticsModel.destinationIATA}")
            put(TealiumPayloadKeys.PRODUCTS, analyticsModel.products)
            put(TealiumPayloadKeys.ORIGIN_CITY, analyticsModel.originIATA)
            put(TealiumPayloadKeys.DESTINATION_CITY, analyticsModel.destinationIATA)
            put(TealiumPayloadKeys.SEARCH_TYPE, NativeBookingWidgetAnalytics.getSearchTypeString(
                analyticsModel.isAwardBooking,
                analyticsModel.isRoundTrip,
                analyticsModel.isMultiCity,
            ))
            // Membership level is left out when empty, whereas coupon and upgrade fall back to
            // placeholder values when null.
            if(analyticsModel.membershipLevel.isNotEmpty()) put(TealiumPayloadKeys.MEMBERSHIP_LEVEL, analyticsModel.membershipLevel.uppercase())
            put(TealiumPayloadKeys.COUPONS_DISCOUNTS, analyticsModel.couponDiscountCode?.uppercase() ?:  "NODISCOUNTCODE")
            put(TealiumPayloadKeys.SHOP_UPGRADES, analyticsModel.shopUpgradeTier?.uppercase() ?: "NOUPGRADE")
        }
        return augmentedPayload
    }

    fun bookPageLinkTrackingPayload(analyticsBrandVariable: String): Map<String, String> {

        val linkTrackingValue = NativeBookingWidgetAnalytics.getNativeSearchLinkTrackingString(analyticsBrandVariable)

        return mapOf(TealiumPayloadKeys.LINK_TRACKING to linkTrackingValue)
    }

    fun errorEventPayload(errors: String): Map<String, String> {
        val basePayload = mapOf(
            TealiumPayloadKeys.EVENTS to TealiumAnalyticsConstants.ERROR_EVENT,
            TealiumPayloadKeys.ERROR_DESCRIPTION to errors,
        )
        // Both the event code and the error description are lowercased.
        return basePayload.lowercasedValues()
    }


    /**
     * Returns a new map with the same keys and leaves the receiver unchanged.
     */
    private fun Map<String, String>.lowercasedValues(): Map<String, String> =
        mapValues { (_, v) -> v.lowercase() }
}
