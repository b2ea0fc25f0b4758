/*
 * Shared stateless object that pins a ConstraintLayout child to the parent's top-start corner and
 * leaves its end and bottom unconstrained.
 */
package com.ixleto.android.views.newhomescreen.accountscreen

import androidx.constraintlayout.compose.ConstrainScope

internal object ParentTopStartConstraints : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top)
        constrainAs.start.linkTo(constrainAs.parent.start)
    }
}
