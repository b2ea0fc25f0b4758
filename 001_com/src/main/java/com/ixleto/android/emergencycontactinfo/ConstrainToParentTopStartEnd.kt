/*
 * Constraint block that pins a ConstraintLayout child's top, start and end edges to its parent,
 * leaving its bottom free.
 */
package com.ixleto.android.emergencycontactinfo

import androidx.constraintlayout.compose.ConstrainScope

internal object ConstrainToParentTopStartEnd : (ConstrainScope) -> Unit {

    override fun invoke(constraints: ConstrainScope) {
        constraints.apply {
            top.linkTo(parent.top)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
        }
    }
}
