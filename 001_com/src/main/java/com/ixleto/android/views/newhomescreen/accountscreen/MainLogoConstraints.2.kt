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
     * Linking both start and end to the parent centers the element horizontally. spacerLarge is
     * the gap below the main logo.
     */
    override fun invoke(contentRef: ConstrainScope) = with(contentRef) {
        top.linkTo(mainLogoRef.bottom, margin = spacerLarge)
        start.linkTo(parent.start)
        end.linkTo(parent.end)
    }
}
