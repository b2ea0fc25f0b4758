/*
 * Constraint block that spans an element over the parent's full height, starting at the given
 * vertical guideline.
 */
package com.ixleto.android.views.checkedbags

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension
import com.ixleto.android.utils.compose.resource.Dimensions

internal class ExpandedScanDescriptionConstraints(
    private val startBagScanIndicatorGuideline: ConstraintLayoutBaseScope.VerticalAnchor,
    private val scanDescription: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            top.linkTo(parent.top)
            start.linkTo(startBagScanIndicatorGuideline)
            // End sits Dimensions.Padding.S before scanDescription, starting from the guideline.
            end.linkTo(scanDescription.start, margin = Dimensions.Padding.S)
            bottom.linkTo(parent.bottom)
            // fillToConstraints stretches the height between the top and bottom links. Without it
            // the element keeps its own height and is only centred between them.
            height = Dimension.fillToConstraints
        }
    }
}
