/*
 * Adapts ReasonSection into a callable list item bound to the selected-reason state.
 */
package com.ixleto.android.activities.idv.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

class ReasonSectionItem(
    private val reasonList: List<String>,
    private val selectedReasonOption: MutableState<String>,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // The same state is passed in for reading and is also overwritten by the callback with
        // whichever reason is chosen.
        ReasonSection(reasonList, selectedReasonOption) { reason ->
            selectedReasonOption.value = reason
        }
    }
}
