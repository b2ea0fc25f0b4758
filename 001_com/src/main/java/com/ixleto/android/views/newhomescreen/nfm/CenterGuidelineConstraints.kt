/*
 * Supplies a reusable ConstraintLayout constraint block that puts the element's top on the given
 * horizontal guideline and centers it horizontally between the parent's start and end.
 */
package com.ixleto.android.views.newhomescreen.nfm

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope

internal class CenterGuidelineConstraints(
    private val centerHorizontalGuideline: ConstraintLayoutBaseScope.HorizontalAnchor
) : (ConstrainScope) -> Unit {
    override fun invoke(constraint: ConstrainScope) {
        constraint.top.linkTo(centerHorizontalGuideline)
        constraint.start.linkTo(constraint.parent.start)
        constraint.end.linkTo(constraint.parent.end)
    }
}
