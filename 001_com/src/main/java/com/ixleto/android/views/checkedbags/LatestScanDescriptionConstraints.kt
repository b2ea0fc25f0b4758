/*
 * Constraint block for an element at the parent's top that ends Dimensions.Padding.S before
 * scanDescription. Its start depends on whether a station code is shown.
 */
package com.ixleto.android.views.checkedbags

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import com.ixleto.android.utils.compose.resource.Dimensions

internal class LatestScanDescriptionConstraints(
    private val showStationCode: Boolean,
    private val startBagScanIndicatorGuideline: ConstraintLayoutBaseScope.VerticalAnchor,
    private val scanDescription: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            top.linkTo(parent.top)
            // When showStationCode is false, the element starts at the parent's start instead of
            // at the guideline.
            start.linkTo(if (showStationCode) startBagScanIndicatorGuideline else parent.start)
            end.linkTo(scanDescription.start, margin = Dimensions.Padding.S)
        }
    }
}
