/*
 * Renders a YES/NO stay-length radio group whose choice drives three shared states: the selected
 * option, whether the date picker shows, and whether a date counts as picked.
 */
package com.ixleto.android.activities.idv.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.ixleto.android.R

class StayOptionRadioItem(
    private val selectedStayOption: MutableState<StayOption>,
    private val showDatePicker: MutableState<Boolean>,
    private val isDatePicked: MutableState<Boolean>,

) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        RadioSection(
            stringResource(id = R.string.length_stay_flight_text),
            arrayOf(StayOption.YES, StayOption.NO),
            selectedStayOption.value,
            { option -> StayOptionLabel.label(option) }
        ) { option: StayOption ->
            selectedStayOption.value = option
            // This is recomputed on every choice: YES shows the picker and NO hides it.
            showDatePicker.value =
                option == StayOption.YES
            // Only NO clears the picked flag, so choosing YES keeps any earlier date selection.
            if (option == StayOption.NO) {
                isDatePicked.value = false
            }
        }
    }
}
