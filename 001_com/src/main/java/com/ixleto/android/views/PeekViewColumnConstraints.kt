/*
 * Places the icon at the parent's start and links its top and bottom to the column's, which
 * centers it vertically on the title block.
 */
package com.ixleto.android.views

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

 internal class PeekViewColumnConstraints(private val column: ConstrainedLayoutReference) :
     (ConstrainScope) -> Unit {
     override fun invoke(scope: ConstrainScope) {
         scope.start.linkTo(scope.parent.start)
         scope.top.linkTo(column.top)
         scope.bottom.linkTo(column.bottom)
     }

}
