/*
 * Builds flight text as prefix, space, number; the prefix is flightLabel when the code is null or
 * in the set, otherwise the code itself.
 */
package com.ixleto.android.views

private val flightLabelAirlineCodes = setOf("AS", "HA", "QX", "OO")

fun formatNfmFlightDisplayText(
    airlineCode: String?,
    flightNumber: String,
    flightLabel: String,
): String {
    val prefix = if (airlineCode in flightLabelAirlineCodes || airlineCode == null) {
        flightLabel
    } else {
        airlineCode
    }
    return "$prefix $flightNumber"
}
