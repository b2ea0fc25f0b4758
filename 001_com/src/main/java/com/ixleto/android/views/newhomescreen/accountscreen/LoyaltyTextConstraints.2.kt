package com.ixleto.android.views.newhomescreen.accountscreen

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Constrains an element below the loyalty text.
 */
internal class LoyaltyTextConstraints(
    private val loyaltyTextRef: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    /**
     * With no margin, the element sits directly against the loyalty text's bottom and is centered
     * horizontally.
     */
    override fun invoke(contentRef: ConstrainScope) = with(contentRef) {
        top.linkTo(loyaltyTextRef.bottom)
        start.linkTo(parent.start)
        end.linkTo(parent.end)
    }
}
