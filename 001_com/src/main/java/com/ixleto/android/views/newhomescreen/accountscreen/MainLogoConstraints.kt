/*
 * Places a ConstraintLayout child under the main logo with a spacerLarge gap and centers it
 * horizontally between the parent's start and end.
 */
package com.ixleto.android.views.newhomescreen.accountscreen

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Constrains an element below the main logo.
 */
internal class MainLogoConstraints(
    private val mainLogoRef: ConstrainedLayoutReference,
    private val spacerLarge: Dp
) : (ConstrainScope) -> Unit {
    /**
     * Bottom is left unconstrained, so the vertical position comes only from the logo's bottom
     * plus the margin.
     */
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(mainLogoRef.bottom, margin = spacerLarge)
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.end.linkTo(constrainAs.parent.end)
    }
}
