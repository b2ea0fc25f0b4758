/*
 * String route names for the four home screen destinations.
 */
package com.ixleto.android.utils

object NewHomeScreenRoutes {
    const val ROUTE_EXPLORE = "explore"
    const val ROUTE_TRIPS = "trips"
    const val ROUTE_BOOK = "book"
    const val ROUTE_ACCOUNT = "account"
}
