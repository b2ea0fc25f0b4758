/*
 * Classifies one trimmed, upper-cased part of a seat-change segment by its format.
 */
package com.ixleto.android.seatswebview.base.changeseat

import kotlin.text.Regex

enum class ChangeSeatSuccessParamType(val pattern: Regex) {
    SEAT_NUMBER(Regex("^\\d{1,3}[A-Z]$")),
    AIRPORT_CODE(Regex("^[A-Z]{3}$")),
    FLIGHT_NUMBER(Regex("^[A-Z]{2}\\d+$"));

    companion object {
        fun from(part: String): ChangeSeatSuccessParamType? {
            // The patterns cannot overlap, so order is irrelevant: "73F" is a seat, "AS00001" a
            // flight, "1234A" null.
            return entries.firstOrNull { it.pattern.matches(part) }
        }
    }
}
