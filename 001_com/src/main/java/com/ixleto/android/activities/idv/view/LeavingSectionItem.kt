/*
 * Adapts LeavingSection into a callable list item that shares its picked-date flag with other
 * screen state.
 */
package com.ixleto.android.activities.idv.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

class LeavingSectionItem(
    private val tripDestination: String,
    private val minDate: Long,
    private val isDatePicked: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // The Boolean the callback reports goes straight into isDatePicked, the same state that
        // StayOptionRadioItem clears when NO is chosen.
        LeavingSection(
            tripDestination,
            minDate
        ) { date ->
            isDatePicked.value = date
        }
    }
}
