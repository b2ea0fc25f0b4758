/*
 * Pins an element to the parent's end and centers it vertically in the span from the parent's top
 * to the bottom of the given flight details reference.
 */
package com.ixleto.android.views.newhomescreen.nfm

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class FlightDetailsConstraints(
    private val flightDetails: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constraint: ConstrainScope) {
        constraint.top.linkTo(constraint.parent.top)
        constraint.bottom.linkTo(flightDetails.bottom)
        constraint.end.linkTo(constraint.parent.end)
    }
}
