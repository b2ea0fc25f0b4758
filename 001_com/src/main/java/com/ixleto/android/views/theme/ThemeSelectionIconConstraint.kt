package com.ixleto.android.views.theme

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

// Places the display name after the icon when selected, otherwise at the start of the parent
internal class ThemeSelectionIconConstraint(
    private val isSelected: Boolean,
    private val iconRef: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    /**
     * Top and bottom are both linked to the parent, so the text is centred vertically.
     */
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(scope.parent.top)
        scope.bottom.linkTo(scope.parent.bottom)
        // When not selected, no Icon is composed, so iconRef has no constraints and the text falls
        // back to the parent start.
        scope.start.linkTo(
            anchor = if (isSelected) iconRef.end else scope.parent.start
        )
    }
}
