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
    /**
     * Linking both start and end to the parent centers the element horizontally. spacerSmall is
     * the gap below the login button.
     */
    override fun invoke(contentRef: ConstrainScope) = with(contentRef) {
        top.linkTo(loginButtonRef.bottom, margin = spacerSmall)
        start.linkTo(parent.start)
        end.linkTo(parent.end)
    }
}
