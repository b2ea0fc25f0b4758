package com.ixleto.android.booking.utilities

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

import com.ixleto.android.R
import com.ixleto.android.booking.models.TravelersCounts
import com.ixleto.android.booking.models.TripType
import com.ixleto.android.managers.ValidationManager

import java.time.LocalDate

fun formatTravelers(context: Context, counts: TravelersCounts): String {
    // Zero or negative counts give no part, so that category is left out of the summary.
    fun pluralPart(totalRes: Int, count: Int): String? {
        if (count <= 0) return null
        // The count both picks the plural form and fills the placeholder. For example, 2 adults
        // selects the plural text with 2 in it.
        return context.resources.getQuantityString(totalRes, count, count)
    }
    val parts = listOfNotNull(
        pluralPart(R.plurals.book_trip_native_adults_count, counts.adults),
        pluralPart(R.plurals.book_trip_native_children_count, counts.children),
        pluralPart(R.plurals.book_trip_native_lap_infants_count, counts.lapInfants),
    )
    // If every count is zero, the select-travelers prompt is returned instead of an empty string.
    return if (parts.isEmpty()) {
        context.getString(R.string.book_trip_native_select_travelers)
    } else {
        parts.joinToString(", ")
    }
}

fun getDiscountItineraryType(tripType: TripType): String = when (tripType) {
    TripType.OneWay -> "OW"
    TripType.RoundTrip -> "RT"
    TripType.MultiCity -> "MC"
}

/** Return date for the given itinerary type, taken from the selected search dates. */
fun getReturnDate(itineraryType: String, dates: List<LocalDate?>): LocalDate? {
    // Any other value, including "OW", gives null. An empty list also gives null for "MC" and
    // "RT".
    return when (itineraryType) {
        // Multi-city uses the last leg departure as the return-date placeholder.
        "MC" -> dates.lastOrNull()
        // Round trip uses the second selected departure date as the return.
        "RT" -> dates.getOrNull(1)
        else -> null
    }
}

fun isValidJSConfCodeLastNameInput(lastName: String?, confirmCode: String?): Boolean {
    // A null or blank value in either field fails before any pattern check.
    if (lastName.isNullOrBlank() || confirmCode.isNullOrBlank()) return false

    val cleanedLastName = lastName.trim()
    val cleanedConfirmCode = confirmCode.trim().uppercase()
    val validationManager = ValidationManager.getInstance()

    // The code must be exactly six letters or digits after trimming.
    if (validationManager.hasRegexError(cleanedConfirmCode, "^[A-Za-z0-9]{6}$")) return false

    // The last name is 1 to 31 characters long. It starts with a letter or space, then has
    // letters, apostrophes, spaces or hyphens.
    if (validationManager.hasRegexError(cleanedLastName, "^[ A-Za-z][A-Za-z' \\-]{0,30}$")) return false

    return true
}

/** The app's default shared preferences (recent city searches, the saved booking form). */
fun Context.defaultSharedPreferences(): SharedPreferences =
    PreferenceManager.getDefaultSharedPreferences(this)
