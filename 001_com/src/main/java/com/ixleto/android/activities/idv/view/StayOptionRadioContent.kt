/*
 * Shows a two-option radio question, titled from a string resource, in a lazy list item. Each pick
 * is stored in selectedStayOption. showDatePicker is set only for YES, and NO also clears
 * isDatePicked and reports "None" as the onward travel date.
 */
package com.ixleto.android.activities.idv.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.ixleto.android.R

internal class StayOptionRadioContent(
    private val onOnwardTravelDateSelected: (String) -> Unit,
    private val selectedStayOption: MutableState<StayOption>,
    private val showDatePicker: MutableState<Boolean>,
    private val isDatePicked: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        val title = stringResource(R.string.length_stay_flight_text)
        // NONE is not offered as a choice, though it may still be the current selection before the
        // user picks.
        val options = arrayOf(StayOption.YES, StayOption.NO)
        val optionLabel: @Composable (StayOption) -> String = { StayOptionLabel.label(it) }
        val selected = selectedStayOption.value
        // Keyed on the callback only; the MutableState holders belong to this instance, so writes
        // through them always reach the current state.
        val onSelect = remember(onOnwardTravelDateSelected) {
            { option: StayOption ->
                selectedStayOption.value = option
                showDatePicker.value = option == StayOption.YES
                // Choosing NO clears any picked onward travel date
                if (option == StayOption.NO) {
                    isDatePicked.value = false
                    onOnwardTravelDateSelected("None")
                }
            }
        }
        RadioSection(
            title = title,
            options = options,
            selected = selected,
            labelFor = optionLabel,
            onSelected = onSelect,
        )
    }
}
