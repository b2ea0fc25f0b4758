/*
 * Lists boarding-pass message keys in priority order, since BoardingPassItemInfo takes each key's
 * declaration index times ten as its sort priority.
 */
package models

enum class BoardingPassMessageKey(val key: String) {
    /**
     * Index 0 gives priority 0 and callReservations, eleventh, gives 100; keys not listed get
     * 1001, so moving an entry reorders items.
     */
    missingSecureFlightDocs("checkIn_missing_secure_flight_docs"),
    linkedPNRItineraryMismatch("checkIn_linkedPnr_itinerary_mismatch"),
    linkedPNRNoAdultsFound("checkIn_linkedPnr_no_adults_found"),
    missingEmergencyContact("checkIn_missing_emergency_contact"),
    linkedPNRNoAdultsCheckedIn("checkIn_linkedPnr_no_adults_checked_in"),
    internationalPassportRequired("checkIn_intl_passport_required"),
    tooEarlyToCheckIn("checkIn_too_early_to_check_in"),
    tooLateToBoard("checkIn_too_late_to_board"),
    tooLateToCheckIn("checkIn_too_late_to_check_in"),
    atAirport("checkIn_at_airport"),
    callReservations("checkIn_call_reservations");
}
