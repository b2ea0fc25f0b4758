/*
 * Contract for supplying a user-agent string on each call.
 */
package com.ixleto.android.booking.utilities

interface BookTripUserAgentProvider {
    fun userAgent(): String
}
