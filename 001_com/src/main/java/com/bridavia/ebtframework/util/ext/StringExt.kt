package com.bridavia.ebtframework.util.ext

import java.util.Calendar
import java.util.Locale

fun String.capitalizeWords(): String {
    // Splits on single spaces only, so repeated spaces produce empty words that are kept.
    return this.split(" ").joinToString(" ") { it.capitalize() }
}

/**
 * Returns "" when the receiver isn't an integer. Example: "007" with reference day 200 and year
 * 2021 gives 7 < 200, so the date is 7 Jan 2022 and the result is "7 Jan".
 */
fun String.dayInYearToDateString(rootFlightDate: Int, flightYear: Int): String {
    val calendar = Calendar.getInstance()

    // Reference flight date the day of year is compared against
    val monthOfCreatedFlight = rootFlightDate

    // This is the day of year we are trying to convert, for example 90
    val dayOfYear = this.toIntOrNull()

    if (dayOfYear != null) {
        // The BCBP only delivers the day of year, for example January 7 = 007.
        // If that day is smaller than the reference date, the flight is in the next year.
        val isYearAlreadyPast: Boolean = dayOfYear < monthOfCreatedFlight

        // If it's a flight for next year, add +1 to the year
        val currentYear = if (isYearAlreadyPast) flightYear + 1 else flightYear

        // Set the year and dayOfYear in the calendar
        calendar.set(Calendar.YEAR, currentYear)
        calendar.set(Calendar.DAY_OF_YEAR, dayOfYear)

        // Return date as string
        return "" + calendar.get(Calendar.DAY_OF_MONTH) + " " + calendar.getDisplayName(
            Calendar.MONTH,
            Calendar.SHORT,
            Locale.ENGLISH
        )
    }
    return ""
}
