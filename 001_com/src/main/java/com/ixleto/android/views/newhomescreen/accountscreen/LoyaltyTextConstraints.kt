/*
 * Places a ConstraintLayout child beneath the loyalty text and centers it horizontally by linking
 * its start and end to the parent's edges.
 */
package com.ixleto.android.views.newhomescreen.accountscreen

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Constrains an element below the loyalty text.
 */
internal class LoyaltyTextConstraints(
    private val loyaltyTextRef: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        // No margin is given here, so the top sits flush against the text's bottom edge.
        constrainAs.top.linkTo(loyaltyTextRef.bottom)
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.end.linkTo(constrainAs.parent.end)
    }
}
