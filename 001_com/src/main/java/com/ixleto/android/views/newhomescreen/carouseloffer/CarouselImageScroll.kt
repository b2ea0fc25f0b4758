/*
 * Re-aligns the list on its first visible item, so a partly scrolled item settles at the start
 * with an animation.
 */
package com.ixleto.android.views.newhomescreen.carouseloffer

import androidx.compose.foundation.lazy.LazyListState

private suspend fun scrollToFirstVisibleItem(
    listState: LazyListState,
) {
    val imageIndex = listState.firstVisibleItemIndex
    listState.animateScrollToItem(imageIndex)
}
