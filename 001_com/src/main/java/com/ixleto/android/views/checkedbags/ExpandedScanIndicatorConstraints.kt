/*
 * Constraint block that places an element at the parent's top, right after scanIndicator, reaching
 * to the parent's end.
 */
package com.ixleto.android.views.checkedbags

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class ExpandedScanIndicatorConstraints(
    private val scanIndicator: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            top.linkTo(parent.top)
            start.linkTo(scanIndicator.end)
            end.linkTo(parent.end)
            // The width fills the gap between scanIndicator's end and the parent's end.
            width = Dimension.fillToConstraints
        }
    }
}
