/*
 * Centers an element horizontally in the parent and vertically in the span from the bottom of the
 * operated-by-other-airlines reference to the parent's bottom.
 */
package com.ixleto.android.views.newhomescreen.nfm

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class OtherAirlinesConstraints(
    private val operatedByOtherAirlines: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constraint: ConstrainScope) {
        constraint.top.linkTo(operatedByOtherAirlines.bottom)
        constraint.bottom.linkTo(constraint.parent.bottom)
        constraint.start.linkTo(constraint.parent.start)
        constraint.end.linkTo(constraint.parent.end)
    }
}
