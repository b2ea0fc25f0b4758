/*
 * Anchors an element to the parent's top and centres it horizontally by linking its start and end
 * to the parent's.
 */
package com.ixleto.android.utils.compose.views

import androidx.constraintlayout.compose.ConstrainScope

internal object ExpandedSheetThirdConstraint : (ConstrainScope) -> Unit {

    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            top.linkTo(parent.top)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
        }
    }

}
