/*
 * Shows the leaving-date section for one lazy list item. It passes the earliest allowed date and
 * two remembered callbacks: one copies the date picker's open or closed state into isDatePicked,
 * and the other forwards each chosen date string unchanged.
 */
package com.ixleto.android.activities.idv.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class LeavingSectionContent(
    private val minDate: Long,
    private val onOnwardTravelDateSelected: (String) -> Unit,
    private val isDatePicked: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        val onDatePickerToggle = remember {
            { visible: Boolean -> isDatePicked.value = visible }
        }
        // Keyed on the callback, so passing a new function rebuilds this wrapper.
        val onDateSelected = remember(onOnwardTravelDateSelected) {
            { selectedDate: String -> onOnwardTravelDateSelected(selectedDate) }
        }
        LeavingSection(
            minDate = minDate,
            onDateSelectionStateChanged = onDatePickerToggle,
            onDateSelected = onDateSelected,
        )
    }
}
