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
    /**
     * Linking both start and end to the parent centers the element horizontally. spacerLarge is
     * the gap below the partner logo.
     */
    override fun invoke(contentRef: ConstrainScope) = with(contentRef) {
        top.linkTo(partnerLogoRef.bottom, margin = spacerLarge)
        start.linkTo(parent.start)
        end.linkTo(parent.end)
    }
}
