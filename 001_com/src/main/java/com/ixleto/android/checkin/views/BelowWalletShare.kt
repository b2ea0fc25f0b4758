/*
 * Places a ConstraintLayout item below the wallet-share section with medium spacing, spanning the
 * parent edge to edge.
 */
package com.ixleto.android.checkin.views

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import com.ixleto.android.utils.compose.resource.Dimensions

/**
 * Implementing the function type lets an instance be passed directly as a constrainAs block.
 */
class BelowWalletShare(private val walletShareSection: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            top.linkTo(walletShareSection.bottom, margin = Dimensions.Padding.M)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            // The width follows the start and end links rather than the content's size.
            width = Dimension.fillToConstraints
        }
    }
}
