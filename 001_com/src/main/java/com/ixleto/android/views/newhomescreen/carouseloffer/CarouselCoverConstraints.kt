/*
 * A constraint block that links all four edges to the parent and sets both dimensions to fill
 * between those links, so the element covers its parent.
 */
package com.ixleto.android.views.newhomescreen.carouseloffer

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

private val CarouselCoverConstraints: ConstrainScope.() -> Unit = {
    top.linkTo(parent.top)
    bottom.linkTo(parent.bottom)
    start.linkTo(parent.start)
    end.linkTo(parent.end)
    width = Dimension.fillToConstraints
    height = Dimension.fillToConstraints
}
