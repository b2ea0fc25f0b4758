package com.ixleto.android.utils

/**
 * This class represents a singleton responsible to provide required data keys.
 * */
object BundleData {
    const val CHECK_IN_TYPE = "CHECK_IN_TYPE"
    /**
     * The key string differs from the constant name. Always use the constant so the writer and the
     * reader agree.
     */
    const val PASSENGER_STATUS = "PASSENGER_DOC_V_STATUS"
    const val ARRIVAL_ICON = "ARRIVAL_ICON"
    const val DEPARTURE_ICON = "DEPARTURE_ICON"
    const val BOARDING_PASS_ALERT_MESSAGE = "BOARDING_PASS_ALERT_MESSAGE"
    const val OUTSIDE_72_HOURS = "OUTSIDE_72_HOURS"
    const val IS_SEAT_PROMOTION = "IS_SEAT_PROMOTION"
    const val SEAT_UPSELL = "SEAT_UPSELL"
}
