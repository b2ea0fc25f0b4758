package com.ixleto.android.views.newhomescreen.accountscreen

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Aligns an element vertically with the header title, at the end of the parent.
 */
internal class HeaderTitleConstraints(
    private val headerTitleRef: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    /**
     * Linking top and bottom to the title centers the element vertically on it, even when their
     * heights differ.
     */
    override fun invoke(contentRef: ConstrainScope) = with(contentRef) {
        top.linkTo(headerTitleRef.top)
        bottom.linkTo(headerTitleRef.bottom)
        end.linkTo(parent.end)
    }
}
