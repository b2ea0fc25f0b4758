/*
 * Groups the codes and display names for cart upgrade products, along with the category, channel,
 * booking status and tax values they share.
 */
package com.ixleto.android.utils

/**
 * This class represents a singleton responsible for upgrades in cart.
 */

object Cart {
    const val PRODUCT_ID_FIRST_CLASS = "07I"
    const val PRODUCT_ID_PREMIUM_CLASS = "04D"
    const val PRODUCT_ID_MCP = "09H"
    const val PRODUCT_CATEGORY_ID = "UP"
    const val PRODUCT_CATEGORY_NAME = "Upgrade"
    const val PRODUCT_CHANNEL = "Airport"
    const val BOOKING_STATUS_CONFIRMED = "HK"
    const val TAX_CODE = "US"
    const val PRODUCT_ID_EXIT_ROW = "042"
    const val PRODUCT_NAME_EXIT_ROW = "Exit Row"
    const val PRODUCT_NAME_MAIN_PREFERRED = "Main Preferred"
    const val PRODUCT_NAME_MCP = "Main Cabin Preferred"
    const val PRODUCT_NAME_FIRST_CLASS = "First Class"
    const val PRODUCT_NAME_PREMIUM_CLASS = "Premium Class"
    /**
     * Has the same value as PRODUCT_ID_MCP, so code that matches on the id treats both names as
     * one product.
     */
    const val PRODUCT_ID_MAIN_PREFERRED = "09H"
}
