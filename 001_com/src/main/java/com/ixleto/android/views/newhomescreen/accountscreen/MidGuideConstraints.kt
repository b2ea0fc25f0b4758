/*
 * Confines a ConstraintLayout child to the band between the parent's top and the given horizontal
 * guideline, and centers it horizontally between the parent's edges.
 */
package com.ixleto.android.views.newhomescreen.accountscreen

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope

internal class MidGuideConstraints(
    private val midGuide: ConstraintLayoutBaseScope.HorizontalAnchor
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top)
        // Because both top and bottom are linked, the element is centered vertically within that
        // band unless its height fills it.
        constrainAs.bottom.linkTo(midGuide)
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.end.linkTo(constrainAs.parent.end)
    }
}
