/*
 * Constraint block for the operating airline element: it goes below the flight details, centered
 * horizontally. It stays visible only when an airline-code condition holds, and is Gone otherwise.
 */
package com.ixleto.android.views.newhomescreen.nfm

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Visibility
import com.ixleto.android.models.Flight

internal class OperatingAirlineConstraints(
    private val flightDetails: ConstrainedLayoutReference,
    private val nextFlight: Flight,
    private val operatingAirlineCodeState: MutableState<String>
) : (ConstrainScope) -> Unit {
    override fun invoke(constraint: ConstrainScope) {

        // To make operating airline below flight details
        constraint.top.linkTo(flightDetails.bottom)
        constraint.start.linkTo(constraint.parent.start)
        constraint.end.linkTo(constraint.parent.end)

        // To show operating airline only if operated by HA
        val visibility =
            if (operatingAirlineCodeState.value == "HA" && nextFlight.operatedBy?.airline?.code == "HA") {
                Visibility.Visible
            } else {
                Visibility.Gone
            }

        // Gone removes the element from layout, so anything linked to it collapses onto its
        // anchors instead of keeping an empty gap.
        constraint.visibility = visibility
    }
}
