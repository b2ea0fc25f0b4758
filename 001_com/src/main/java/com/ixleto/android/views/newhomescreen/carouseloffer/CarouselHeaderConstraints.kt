/*
 * A constraint block that pins an element to the parent's top, start and end, with no bottom link.
 */
package com.ixleto.android.views.newhomescreen.carouseloffer

import androidx.constraintlayout.compose.ConstrainScope

private val CarouselHeaderConstraints: ConstrainScope.() -> Unit = {
    top.linkTo(parent.top)
    start.linkTo(parent.start)
    end.linkTo(parent.end)
}
