/*
 * Keeps a single BookTripFormState as one JSON string in the default shared preferences. save
 * replaces any earlier entry under the same key, and load returns null when nothing is stored or
 * the text cannot be parsed.
 */
package com.ixleto.android.booking.storage

import android.content.Context
import android.content.SharedPreferences
import com.ixleto.android.booking.utilities.defaultSharedPreferences
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.time.LocalDate

class BookTripFormStorage(
    appContext: Context,
) {
    private val preferences: SharedPreferences = appContext.defaultSharedPreferences()
    /**
     * LocalDate fields go through LocalDateAdapter, so dates are stored as yyyy-MM-dd text.
     */
    private val gson: Gson =
        GsonBuilder()
            .registerTypeAdapter(LocalDate::class.java, LocalDateAdapter())
            .create()

    fun save(state: BookTripFormState) {
        preferences
            .edit()
            .putString(KEY_STATE, gson.toJson(state))
            .apply()
    }

    fun load(): BookTripFormState? {
        val raw = preferences.getString(KEY_STATE, null) ?: return null
        // Parse failures, including those raised by LocalDateAdapter, are absorbed here and yield
        // null.
        return runCatching { gson.fromJson(raw, BookTripFormState::class.java) }.getOrNull()
    }

    private companion object {
        private const val KEY_STATE = "book_trip_native_form_state"
    }
}
