/*
 * Supplies booking labels, plus formatted strings for flight numbers and for upgrade passenger
 * counts of one or many.
 */
package com.ixleto.android.booking.utilities

interface BookTripNativeStringProvider {
    fun labels(): BookTripNativeLabels
    fun flightNumber(index: Int): String
    fun upgradePaxCountOne(label: String): String
    fun upgradePaxCountN(label: String, maxPax: Int): String
}
