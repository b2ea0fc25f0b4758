/*
 * Constraint block that places a ConstraintLayout child between the toolbar's bottom and the save
 * button section's top, spanning the parent's width.
 */
package com.ixleto.android.emergencycontactinfo

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class ToolbarAndSaveButtonConstraints(
    private val toolbar: ConstrainedLayoutReference,
    private val saveButtonSection: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {

    override fun invoke(constraints: ConstrainScope) {
        constraints.apply {
            top.linkTo(toolbar.bottom)
            bottom.linkTo(saveButtonSection.top)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            // Without this the height would wrap content and the child would be centred between
            // the two anchors instead of filling the gap.
            height = Dimension.fillToConstraints
        }
    }
}
