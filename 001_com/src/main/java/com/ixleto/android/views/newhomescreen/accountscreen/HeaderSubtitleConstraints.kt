/*
 * Constraint lambda for a ConstraintLayout child that places it between the header title's bottom
 * and a horizontal guideline, and centers it across the parent's width.
 */
package com.ixleto.android.views.newhomescreen.accountscreen

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope

/**
 * Constrains an element below the header title and above the middle guideline.
 */
internal class HeaderSubtitleConstraints(
    private val headerTitleRef: ConstrainedLayoutReference,
    private val midGuide: ConstraintLayoutBaseScope.HorizontalAnchor
) : (ConstrainScope) -> Unit {
    override fun invoke(contentRef: ConstrainScope) = with(contentRef) {
        // The 18 dp gap applies only below the title; the guideline link has no margin.
        top.linkTo(headerTitleRef.bottom, margin = 18.dp)
        bottom.linkTo(midGuide)
        // Linking both start and end to the parent centers the element horizontally.
        start.linkTo(parent.start)
        end.linkTo(parent.end)
    }
}
