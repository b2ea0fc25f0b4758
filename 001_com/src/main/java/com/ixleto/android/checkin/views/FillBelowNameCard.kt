/*
 * Places an item flush under the name card, stretched across the parent's full width.
 */
package com.ixleto.android.checkin.views

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class FillBelowNameCard(private val nameCard: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            // There is no margin here, unlike TopBelowNameCard, so the item touches the name
            // card's bottom edge.
            top.linkTo(nameCard.bottom)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            width = Dimension.fillToConstraints
        }
    }
}
