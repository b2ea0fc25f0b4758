/*
 * Holds a trip's purpose of stay and an optional, nullable return date.
 */
package com.ixleto.android.core.network.response

data class TripDetails(val purposeOfStay: String, val returnDate: String?)
