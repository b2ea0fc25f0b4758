/*
 * Click action that opens the flight detail page for the reservation's confirmation code and the
 * current segment.
 */
package com.ixleto.android.views.newhomescreen.nfm

import android.content.Context
import androidx.compose.runtime.State
import com.ixleto.android.models.Reservation

internal class OpenFlightDetailsAction(
    private val context: Context,
    private val reservation: Reservation,
    private val currentSegmentIndexState: State<Int>
) : () -> Unit {
    override fun invoke() {
        // The State is read when the action is invoked rather than when it is built, so the
        // segment index at tap time is used.
        openFlightDetailPage(
            context,
            reservation.confirmationCode,
            currentSegmentIndexState.value
        )
    }
}
