package com.ixleto.android.views.theme

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

// Places the selection icon at the start of the parent, ending where the display name begins
internal class ThemeSelectionDisplayNameConstraint(
    private val displayNameRef: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    /**
     * Linking both top and bottom to the parent centres the icon vertically. Its end meets the
     * start of the display name.
     */
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(scope.parent.top)
        scope.start.linkTo(scope.parent.start)
        scope.bottom.linkTo(scope.parent.bottom)
        scope.end.linkTo(displayNameRef.start)
    }
}
