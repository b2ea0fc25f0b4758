/*
 * Pairs each reason check-in is refused with its string code in value.
 */
package com.ixleto.android.expresscheckin.models.dto

enum class CheckInIneligibleReasons(val value: String) {
    MISSING_TRAVEL_DOCS("ITEMSUBTYPE_TRAVELDOCS_ATLEASTONE"),
    ALL_PASSENGERS_CHECKED_IN("alreadyCheckedIn")
}
