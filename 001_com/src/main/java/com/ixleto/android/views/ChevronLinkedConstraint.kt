/*
 * Constraint lambda that stretches a composable from the parent's start edge to the given
 * chevron's start edge, with its top on the parent's top.
 */
package com.ixleto.android.views

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import kotlin.Unit

class ChevronLinkedConstraint(private val chevron: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            top.linkTo(parent.top)
            start.linkTo(parent.start)
            end.linkTo(chevron.start)
            // fillToConstraints sizes the width to the gap between the start and end links rather
            // than to the content.
            width = Dimension.fillToConstraints
        }
    }
}
