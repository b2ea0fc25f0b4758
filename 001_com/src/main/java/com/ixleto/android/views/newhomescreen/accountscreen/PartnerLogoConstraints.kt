/*
 * Places a ConstraintLayout child under the partner logo with a spacerLarge gap and centers it
 * horizontally between the parent's start and end.
 */
package com.ixleto.android.views.newhomescreen.accountscreen

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Constrains an element below the partner logo.
 */
internal class PartnerLogoConstraints(
    private val partnerLogoRef: ConstrainedLayoutReference,
    private val spacerLarge: Dp
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        // With spacerLarge of 24.dp, the element's top sits 24 dp below the partner logo's bottom
        // edge.
        constrainAs.top.linkTo(partnerLogoRef.bottom, margin = spacerLarge)
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.end.linkTo(constrainAs.parent.end)
    }
}
