/*
 * Enumerates check-in eligibility failures, each with a message key and a numeric code, and sorts
 * incoming message keys by this enum's declaration order. The companion's sort depends only on
 * entry order, not on the code values, although here codes run 0 to 17 in the same order.
 */
package models

enum class CheckInEligibilityError(val messageKey: String, val code: Int) : Error {
    CHECK_IN_MISSING_SECURE_FLIGHT_DOCS("checkIn_missing_secure_flight_docs", 0),
    CHECK_IN_LINKED_PNR_ITINERARY_MISMATCH("checkIn_linkedPnr_itinerary_mismatch", 1),
    CHECK_IN_LINKED_PNR_NO_ADULTS_FOUND("checkIn_linkedPnr_no_adults_found", 2),
    CHECK_IN_MISSING_EMERGENCY_CONTACT("checkIn_missing_emergency_contact", 3),
    CHECK_IN_TEEN_ASSIST_TOO_YOUNG("checkIn_teen_assist_too_young", 4),
    CHECK_IN_TEEN_ASSIST_NO_UMNR_SSR("checkIn_teen_assist_no_umnr_ssr", 5),
    CHECK_IN_TEEN_ASSIST_PETC_SSR("checkIn_teen_assist_petc_ssr", 6),
    CHECK_IN_TEEN_ASSIST_NO_TEEN_SSR("checkIn_teen_assist_no_teen_ssr", 7),
    CHECK_IN_INTERNATIONAL_PASSPORT_REQUIRED("checkIn_intl_passport_required", 8),
    CHECK_IN_INTERNATIONAL_TRAVEL_DOCS_VALIDATION_FAILED("checkIn_intl_travel_docs_validation_failed", 9),
    CHECK_IN_CONTACT_TRACING_INCOMPLETE("checkIn_contactTracing_incomplete", 10),
    CHECK_IN_LINKED_PNR_NO_ADULTS_CHECKED_IN("checkIn_linkedPnr_no_adults_checked_in", 11),
    CHECK_IN_SEATS_VALIDATION_FAILED("checkIn_seats_validation_failed", 12),

    /**
     * These timing and airport-or-phone cases carry the same keys as the last five
     * BoardingPassMessageKey entries.
     */
    CHECK_IN_TOO_EARLY_TO_CHECK_IN("checkIn_too_early_to_check_in", 13),
    CHECK_IN_TOO_LATE_TO_BOARD("checkIn_too_late_to_board", 14),
    CHECK_IN_TOO_LATE_TO_CHECK_IN("checkIn_too_late_to_check_in", 15),
    CHECK_IN_AT_AIRPORT("checkIn_at_airport", 16),
    CHECK_IN_CALL_RESERVATIONS("checkIn_call_reservations", 17);

    companion object {

        // Returns the given keys that match an entry, in the enum's declaration order
        fun sortMessageKeys(keys: List<String>): List<String> {
            // Walks entries rather than keys, so duplicate keys collapse to one, keys with no
            // entry are dropped, and an empty list gives an empty result; for example
            // [checkIn_at_airport, unknown, checkIn_missing_secure_flight_docs] gives
            // [checkIn_missing_secure_flight_docs, checkIn_at_airport].
            val eivErrorsPriority = values()
                .filter { eivItem ->
                    keys.contains(eivItem.messageKey)
                }
                .map { it.messageKey }

            return eivErrorsPriority
        }
    }
}
