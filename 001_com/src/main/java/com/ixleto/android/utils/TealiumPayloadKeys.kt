/*
 * Holds the key names that TealiumPayloadBuilder uses for every payload map, so the fields sent
 * with each TealiumView come from one place. Changing a value renames that field in every event
 * that uses it.
 */
package com.ixleto.android.utils

object TealiumPayloadKeys {

    /**
     * Field in the flight search payload whose value matches the view name TealiumHelper tracks.
     */
    const val TEALIUM_EVENT = "tealium_event"
    const val EVENTS = "events"
    const val APP_ID = "app_id"
    const val CHANNEL = "channel"
    const val CURRENCY = "currency"
    const val DEPARTURE_DATE = "departure_date"
    const val LINK_TYPE = "link_type"
    const val NUMBER_LAP_INFANTS = "number_lap_infants"
    const val OF_ADULTS = "of_adults"
    const val OF_CHILDREN = "of_children"
    const val OF_PASSENGERS = "of_passengers"
    const val RETURN_DATE = "return_date"
    const val SERVER = "server"
    const val TO_DEPARTURE = "to_departure"
    const val TRIP_DURATION = "trip_duration"
    const val BRAND = "brand"
    const val SEARCH_TYPE = "search_type"
    const val BY_OPTION = "by_option"
    const val CITY_PAIR = "city_pair"
    /**
     * Same string as the link tracking event name in TealiumAnalyticsConstants, but used here as a
     * data key.
     */
    const val LINK_TRACKING = "link_tracking"
    const val PAGE_NAME = "page_name"
    const val PAGE_TYPE = "page_type"
    const val MEMBERSHIP_LEVEL = "membership_level"
    const val COUPONS_DISCOUNTS = "coupons_discounts"
    const val SHOP_UPGRADES = "shop_upgrades"
    const val PRODUCTS = "products"
    const val ORIGIN_CITY = "origin_city"
    const val DESTINATION_CITY = "destination_city"
    const val ERROR_DESCRIPTION = "error_description"
}
