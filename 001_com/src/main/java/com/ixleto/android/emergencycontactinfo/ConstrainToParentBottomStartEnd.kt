/*
 * Constraint block that pins a ConstraintLayout child's bottom, start and end edges to its parent,
 * leaving its top free.
 */
package com.ixleto.android.emergencycontactinfo

import androidx.constraintlayout.compose.ConstrainScope

internal object ConstrainToParentBottomStartEnd : (ConstrainScope) -> Unit {

    override fun invoke(constraints: ConstrainScope) {
        constraints.apply {
            bottom.linkTo(parent.bottom)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
        }
    }
}
