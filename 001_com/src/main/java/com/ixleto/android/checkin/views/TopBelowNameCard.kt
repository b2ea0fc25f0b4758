/*
 * Sets only the vertical position, a medium gap below the name card.
 */
package com.ixleto.android.checkin.views

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import com.ixleto.android.utils.compose.resource.Dimensions

class TopBelowNameCard(private val nameCard: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            // Other constraints on the item still decide its horizontal placement and width.
            top.linkTo(nameCard.bottom, margin = Dimensions.Padding.M)
        }
    }
}
