/*
 * Constrains an element to the parent's top and start, and ends it where the given chevron
 * reference begins.
 */
package com.ixleto.android.views.newhomescreen.nfm

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class ChevronConstraints(
    private val chevron: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constraint: ConstrainScope) {
        constraint.top.linkTo(constraint.parent.top)
        constraint.start.linkTo(constraint.parent.start)
        constraint.end.linkTo(chevron.start)
        // fillToConstraints makes the width exactly the span from the parent's start to the
        // chevron's start, instead of sizing it to the content.
        constraint.width = Dimension.fillToConstraints
    }
}
