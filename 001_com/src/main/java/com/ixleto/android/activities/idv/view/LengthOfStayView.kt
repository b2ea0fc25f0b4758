/*
 * Builds a Compose form that collects a trip reason from a dropdown, an answer to a stay question
 * shown as radio options, and, only when the YES option is chosen, a date from a date picker card.
 * All form state lives in LengthOfStayView and is passed down as values and callbacks, so
 * ReasonSection, the radio group and LeavingSection only report choices back. The Continue
 * button's state is recomputed through buttonEnabled on every recomposition from those values.
 */
package com.ixleto.android.activities.idv.view

import android.app.DatePickerDialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.widget.DatePicker
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.ixleto.android.R
import com.ixleto.android.ui.theme.AppTheme
import com.ixleto.android.ui.theme.colors.LocalColors
import com.ixleto.android.ui.theme.colors.data.ColorTokenIdentifier
import com.ixleto.android.ui.theme.colors.extensions.toColor
import com.ixleto.android.ui.theme.components.ButtonState
import com.ixleto.android.ui.theme.components.PrimaryButton
import com.ixleto.android.ui.theme.dimensions.LocalContentGap
import com.ixleto.android.utils.AlaskaDateUtil
import com.ixleto.android.utils.GuiUtils
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.textstyle.body
import com.ixleto.android.utils.compose.textstyle.headline
import java.util.Calendar
import java.util.GregorianCalendar

/**
 * Top-level screen composable; tripDestination is only used in the leaving prompt and minDate is
 * only forwarded to the date picker card.
 */
@Composable
fun LengthOfStayView(
    tripDestination: String,
    minDate: Long
) {
    // Starts at NONE, so the Continue button starts disabled until NO or YES is chosen.
    var selectedStayOption by remember { mutableStateOf(StayOption.NONE) }
    // Kept as a MutableState object rather than a delegated var because it is handed to
    // ReasonSection and buttonEnabled, which read or write its value directly.
    val selectedReasonOption = remember { mutableStateOf("") }
    // Controls whether the LeavingSection item exists in the list at all.
    var showDatePicker by remember { mutableStateOf(false) }
    // Holds the Boolean last reported by the date picker card, not the date itself.
    var isDatePicked by remember { mutableStateOf(false) }

    // The chosen entry is stored as the raw string, and buttonEnabled only checks that it is not
    // empty, so any entry here counts as a valid reason.
    val reasonList = listOf(
        "Personal",
        "Work",
        "Meeting, Conference, Workshop",
        "Duty",
        "Study",
        "Immigration",
        "Other"
    )
    AppTheme {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = LocalContentGap.current.dsContentGapHorizontalSize400)
        ) {
            // The scrolling content and the button column share the height by their weights, which
            // keeps the button at the bottom however long the list grows.
            LazyColumn(modifier = Modifier.weight(Dimensions.Ixrerex.COLUMN_WEIGHT_LARGE)) {
                item {
                    HeaderSection()
                }
                item {
                    // ReasonSection already writes the chosen reason into selectedReasonOption
                    // before calling this lambda, so the same value is assigned twice.
                    ReasonSection(reasonList = reasonList,
                        selectedReason = selectedReasonOption,
                        onReasonSelected = { reason ->
                            selectedReasonOption.value = reason
                        }
                    )
                }
                item {
                    RadioSection(
                        title = stringResource(id = R.string.length_stay_question),
                        options = StayOption.entries.toTypedArray(),
                        selected = selectedStayOption,
                        labelFor = { option ->
                            StayOptionLabel.label(option)
                        },
                        onSelected = { option ->
                            selectedStayOption = option
                            showDatePicker = option == StayOption.YES
                            if (option != StayOption.YES) {
                                isDatePicked = false
                            }
                        }
                    )
                }

                // The item is removed from the composition when hidden, so the picker card's own
                // state does not survive a switch away from YES.
                if (showDatePicker) {
                    item {
                        LeavingSection(
                            tripDestination = tripDestination,
                            minDate = minDate,
                            onDateSelected = { isValidDate ->
                                isDatePicked = isValidDate
                            }
                        )
                    }
                }
            }
            // Continue button anchored to the bottom of the screen
            Column(
                modifier = Modifier
                    .weight(Dimensions.Ixrerex.COLUMN_WEIGHT)
                    .padding(top = LocalContentGap.current.dsContentGapHorizontalSize200)
                    .padding(horizontal = LocalContentGap.current.dsContentGapHorizontalSize200)
                    .padding(bottom = LocalContentGap.current.dsContentGapHorizontalSize400),
                verticalArrangement = Arrangement.Bottom
            ) {
                PrimaryButton(
                    text = stringResource(id = R.string.continue_str),
                    state = if (buttonEnabled(
                            selectedStayOption = selectedStayOption,
                            isDatePicked = isDatePicked,
                            selectedReasonOption
                        )
                    ) {
                        ButtonState.Default
                    } else {
                        ButtonState.Disabled
                    },
                    onClick = {
                    }
                )

            }

        }
    }
}

/**
 * Shows the prompt text above the dropdown and routes the dropdown's choice both into the shared
 * state and to the caller's callback.
 */
@Composable
fun ReasonSection(
    reasonList: List<String>,
    selectedReason: MutableState<String>,
    onReasonSelected: (String) -> Unit,
) {
    Text(
        text = stringResource(id = R.string.length_stay_reason_text),
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = LocalContentGap.current.dsContentGapHorizontalSize400)
            .padding(horizontal = LocalContentGap.current.dsContentGapHorizontalSize200)
            .padding(bottom = LocalContentGap.current.dsContentGapHorizontalSize150),
        textAlign = TextAlign.Start,
        style = body,
    )
    // The dropdown receives no current selection, only the list and a callback.
    CustomDropdownMenu(
        customTextLabel = stringResource(id = R.string.reason_label),
        reasonList = reasonList,
        onReasonSelected = { reason ->
            selectedReason.value = reason
            onReasonSelected(reason)
        }
    )
}

/**
 * Shows the leaving prompt, with tripDestination inserted into the string resource, above the date
 * picker card.
 */
@Composable
internal fun LeavingSection(
    tripDestination: String,
    minDate: Long,
    onDateSelected: (Boolean) -> Unit
) {
    Text(
        text = stringResource(id = R.string.length_stay_leaving_text, tripDestination),
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = LocalContentGap.current.dsContentGapHorizontalSize200)
            .padding(top = LocalContentGap.current.dsContentGapHorizontalSize400)
            .padding(bottom = LocalContentGap.current.dsContentGapHorizontalSize150),
        textAlign = TextAlign.Start,
        style = body,
    )
    // The Boolean callback is forwarded unchanged, so LengthOfStayView gets whatever validity the
    // card reports, and the third argument is a no-op lambda.
    DatePickerCard(stringResource(id = R.string.dropdown_label), onDateSelected, {}, minDate)
}


/**
 * Returns true only when a reason is set and the stay answer is complete. For example, NO with
 * "Study" gives true, YES with a date but an empty reason gives false, and NONE always gives
 * false.
 */
private fun buttonEnabled(
    selectedStayOption: StayOption,
    isDatePicked: Boolean,
    selectedReasonOption: MutableState<String>
): Boolean {
    return ((selectedStayOption == StayOption.YES && isDatePicked) || selectedStayOption == StayOption.NO) && selectedReasonOption.value != ""
}
