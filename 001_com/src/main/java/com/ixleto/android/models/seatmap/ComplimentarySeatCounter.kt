/*
 * Keeps mutable counts of complimentary seats per seat class, and derives from them a yes-or-no
 * check and a list of analytics event strings.
 */
package com.ixleto.android.models.seatmap

data class ComplimentarySeatCounter(
    var preferredPlusSeatCount: Int = 0,
    var premiumSeatCount: Int = 0,
    var exitRowSeatCount: Int = 0,
    var mainSeatCount: Int = 0,
    var mainPreferredSeatCount: Int = 0,
) {
    fun hasComplimentarySeat(): Boolean {
        return mainPreferredSeatCount > 0 || preferredPlusSeatCount > 0 ||
                premiumSeatCount > 0 || exitRowSeatCount > 0 || mainSeatCount > 0
    }

    fun getSeatChangedEventsAnalytics(): List<String> {
        val events = mutableListOf<String>()
        // Yields one event per positive count, in this fixed order; preferred-plus is not mapped.
        // For example, premium 1 and main 2 give [event114, event113].
        listOf(
            premiumSeatCount to "event114",
            mainPreferredSeatCount to "event112",
            exitRowSeatCount to "event115",
            mainSeatCount to "event113"
        ).forEach { (count, event) ->
            if (count > 0) events.add(event)
        }
        return events
    }
}
