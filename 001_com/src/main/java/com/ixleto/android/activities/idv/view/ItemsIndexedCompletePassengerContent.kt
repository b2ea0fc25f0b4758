/*
 * Draws one lazy-list row for a given index: it takes the passenger at that index from items,
 * derives an eligibility flag from the status list, and calls CompletePassengerView with the
 * passenger, the shared segment and that flag. The view runs through the composer that the list
 * passes in, with 0 as its changed flags.
 */
package com.ixleto.android.activities.idv.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

import com.ixleto.android.core.network.response.Passenger as DocVPassenger
import com.ixleto.android.models.Passenger
import com.ixleto.android.models.docverification.PassengerSegment

class ItemsIndexedCompletePassengerContent(
    private val items: List<Passenger>,
    private val docVPassengerStatus: List<DocVPassenger>,
    private val passengerSegment: PassengerSegment
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        scope: LazyItemScope,
        it: Int,
        composer: Composer,
        changed: Int
    ) {
        val passenger = items[it]
        // One matching eligible record is enough, so a matching ineligible record plus a matching
        // eligible one give true, while an empty status list gives false.
        val hasEligibleStatus =
            docVPassengerStatus.any { (it.nameRefNumber == passenger.passengerId) && it.isEligible }
        val content: @Composable () -> Unit = {
            CompletePassengerView(
                passenger,
                passengerSegment,
                hasEligibleStatus
            )
        }
        // A composable lambda compiles to a function taking the composer and the changed flags
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit).invoke(composer, 0)
    }
}
