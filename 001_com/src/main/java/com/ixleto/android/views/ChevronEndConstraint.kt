/*
 * Constraint lambda that pins a composable to its parent's end edge and centres it vertically
 * between parent top and bottom.
 */
package com.ixleto.android.views

import androidx.constraintlayout.compose.ConstrainScope
import kotlin.Unit

object ChevronEndConstraint : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
            end.linkTo(parent.end)
        }
    }
}
