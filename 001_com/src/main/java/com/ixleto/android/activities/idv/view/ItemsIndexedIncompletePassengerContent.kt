/*
 * Draws one lazy-list row for a given index: it reads the passenger at that index, derives an
 * eligibility flag from the status list, and calls IncompletePassengerView with the passenger, the
 * shared segment, the scan callback and that flag. The callback is passed on as given. The view
 * runs through the composer that the list passes in, with 0 as its changed flags.
 */
package com.ixleto.android.activities.idv.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

import com.ixleto.android.core.network.response.Passenger as DocVPassenger
import com.ixleto.android.models.Passenger
import com.ixleto.android.models.docverification.PassengerSegment

class ItemsIndexedIncompletePassengerContent(
    private val items: List<Passenger>,
    private val docVPassengerStatus: List<DocVPassenger>,
    private val passengerSegment: PassengerSegment,
    private val startPassportScanOnClick: (Passenger) -> Unit
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        scope: LazyItemScope,
        it: Int,
        composer: Composer,
        changed: Int
    ) {
        // An index at or past the size of items throws IndexOutOfBoundsException here.
        val passenger = items[it]
        // True only when at least one record matches passengerId and is eligible. An empty status
        // list gives false.
        val hasEligibleStatus =
            docVPassengerStatus.any { (it.nameRefNumber == passenger.passengerId) && it.isEligible }
        val content: @Composable () -> Unit = {
            IncompletePassengerView(
                passenger,
                passengerSegment,
                startPassportScanOnClick,
                hasEligibleStatus
            )
        }
        // A composable lambda compiles to a function taking the composer and the changed flags
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit).invoke(composer, 0)
    }
}
