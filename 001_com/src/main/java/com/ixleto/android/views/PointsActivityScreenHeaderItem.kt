/*
 * Renders the points-activity header as a lazy-list item, passing the last-updated text and a
 * callback that sets showMoreInfo to true.
 */
package com.ixleto.android.views

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

class PointsActivityScreenHeaderItem(
    private val lastUpdatedTime: String,
    private val showMoreInfo: MutableState<Boolean>,
) {
    @Composable
    fun LazyItemScope.invoke() {
        // remember keeps one lambda across recompositions, so the header gets the same callback
        // each time.
        val onMoreInfoClick = remember { { showMoreInfo.value = true } }
        PointsActivityItemHeader(
            lastUpdatedTime,
            onMoreInfoClick,
        )
    }
}
