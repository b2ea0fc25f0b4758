/*
 * Constraint block that pins an element to the parent's top-start corner and ends it before
 * scanIndicator, leaving a getAirportCodeMargin gap.
 */
package com.ixleto.android.views.checkedbags

import android.content.Context
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class ExpandedAirportCodeConstraints(
    private val scanIndicator: ConstrainedLayoutReference,
    private val context: Context
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            top.linkTo(parent.top)
            start.linkTo(parent.start)
            end.linkTo(scanIndicator.start, margin = getAirportCodeMargin(context))
            // The width keeps its own size rather than stretching to the end link.
            width = Dimension.wrapContent
        }
    }
}
