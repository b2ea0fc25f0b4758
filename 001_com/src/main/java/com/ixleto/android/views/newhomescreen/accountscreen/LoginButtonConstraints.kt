/*
 * Places a ConstraintLayout child under the login button with a spacerSmall gap and centers it
 * horizontally by linking its start and end to the parent's edges.
 */
package com.ixleto.android.views.newhomescreen.accountscreen

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Constrains an element below the login button.
 */
internal class LoginButtonConstraints(
    private val loginButtonRef: ConstrainedLayoutReference,
    private val spacerSmall: Dp
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        // With spacerSmall of 8.dp, the element's top sits 8 dp below the button's bottom edge.
        constrainAs.top.linkTo(loginButtonRef.bottom, margin = spacerSmall)
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.end.linkTo(constrainAs.parent.end)
    }
}
