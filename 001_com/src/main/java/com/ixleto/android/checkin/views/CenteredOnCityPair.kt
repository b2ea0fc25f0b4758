/*
 * Lays an item full-width across the parent, vertically centred on the city-pair section's bottom
 * edge.
 */
package com.ixleto.android.checkin.views

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class CenteredOnCityPair(private val cityPairSection: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            // Both top and bottom link to that one edge, so the item straddles the boundary rather
            // than sitting below it.
            centerAround(cityPairSection.bottom)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            width = Dimension.fillToConstraints
        }
    }
}
