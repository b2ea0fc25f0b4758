/*
 * Reformats a timestamp of date, T and time to the second into a month-name, day and
 * four-digit-year form in the default locale, returning the input unchanged if parsing fails.
 */
package com.solbetix.loyaltymembership_module_android.common.util

import java.text.SimpleDateFormat
import java.util.Locale

object DateFormatter {
    fun convertDateFormat(dateString: String): String {
        return try {
            val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
            val outputFormat = SimpleDateFormat("MMMM d, yyyy", Locale.getDefault())
            val date = inputFormat.parse(dateString)
            date?.let { outputFormat.format(it) } ?: dateString
        } catch (e: Exception) {
            dateString
        }
    }
}
