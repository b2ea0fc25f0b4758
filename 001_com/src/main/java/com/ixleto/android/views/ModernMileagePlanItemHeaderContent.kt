/*
 * Composable header renderer that shows the last-updated text and, when the header's callback
 * fires, sets the shared showMoreInfo state to true.
 */
package com.ixleto.android.views

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

private class ModernMileagePlanItemHeaderContent(
    private val lastUpdatedTime: String,
    private val showMoreInfo: MutableState<Boolean>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(lazyItemScope: LazyItemScope) {
        // Writing the MutableState makes every composable that reads it recompose, so whatever
        // showMoreInfo drives can react.
        MileagePlanActivityItemHeader(lastUpdatedTime) { showMoreInfo.value = true }
    }
}
