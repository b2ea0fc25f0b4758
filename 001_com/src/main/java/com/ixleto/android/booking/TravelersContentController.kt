/*
 * Applies increment and decrement requests to a traveler-count snapshot and passes each accepted
 * result through updateCounts to onCountsChange. The controller never reassigns counts, so every
 * request and enablement property reads the snapshot given at construction. Both paths keep the
 * total at or below maxTravelers and lap infants at or below adults.
 */
package com.ixleto.android.booking

import com.ixleto.android.booking.models.TravelersCounts

class TravelersContentController(
    val counts: TravelersCounts,
    private val maxTravelers: Int = 7,
    private val onCountsChange: (TravelersCounts) -> Unit
) {

    /**
     * Final gate for every change: a total over maxTravelers is dropped silently, and lap infants
     * above the adult count are cut to it, e.g. 2 adults and 3 lap infants become 2 and 2.
     */
    private fun updateCounts(updated: TravelersCounts) {
        if (updated.total > maxTravelers) return

        val clampedInfants = if (updated.lapInfants > updated.adults) {
            updated.withLapInfants(updated.adults)
        } else {
            updated
        }
        onCountsChange(clampedInfants)
    }

    fun onAdultsDecrement() {
        if (counts.adults > 0) {
            // Lap infants drop with the adult in the same update, e.g. 2 adults and 2 infants
            // become 1 and 1, instead of the decrement being refused.
            updateCounts(
                counts.withAdults(counts.adults - 1)
                    .withLapInfants(minOf(counts.lapInfants, counts.adults - 1))
            )
        }
    }

    fun onAdultsIncrement() {
        if (counts.total < maxTravelers) {
            updateCounts(counts.withAdults(counts.adults + 1))
        }
    }

    fun onChildrenDecrement() {
        if (counts.children > 0) {
            updateCounts(counts.withChildren(counts.children - 1))
        }
    }

    fun onChildrenIncrement() {
        if (counts.total < maxTravelers) {
            updateCounts(counts.withChildren(counts.children + 1))
        }
    }

    fun onLapInfantsDecrement() {
        if (counts.lapInfants > 0) {
            updateCounts(counts.withLapInfants(counts.lapInfants - 1))
        }
    }

    fun onLapInfantsIncrement() {
        if (counts.total < maxTravelers && counts.lapInfants < counts.adults) {
            updateCounts(counts.withLapInfants(counts.lapInfants + 1))
        }
    }

    // ---- Individual enablement accessors ----
    val isAdultsOrChildrenIncrementEnabled: Boolean
        get() = counts.total < maxTravelers

    val isLapInfantIncrementEnabled: Boolean
        get() = counts.total < maxTravelers &&
                counts.lapInfants < counts.adults &&
                counts.adults > 0

    val isAdultsDecrementEnabled: Boolean get() = counts.adults > 0
    val isChildrenDecrementEnabled: Boolean get() = counts.children > 0
    val isLapInfantsDecrementEnabled: Boolean get() = counts.lapInfants > 0
}
