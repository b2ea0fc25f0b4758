/*
 * Renders a date-of-birth field that opens a Material 3 date picker dialog and shows a hint or
 * error line beneath it. The field composable owns all the state: the validation result, whether
 * the dialog is open, and whether the sub-label is visible. It passes setters for that state into
 * the dialog as callbacks. When the user confirms, the selected millis go to the caller's
 * onDateSelected validator. The returned ValidationState then drives the sub-label's text, colour
 * and visibility. A preview renders the dialog alone with stub callbacks.
 */
package com.solbetix.loyaltymembership_module_android.views

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.DatePickerState
import androidx.compose.material3.Text
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview

import com.solbetix.loyaltymembership_module_android.R
import com.solbetix.loyaltymembership_module_android.common.token.Padding
import com.solbetix.loyaltymembership_module_android.common.token.borderBrand
import com.solbetix.loyaltymembership_module_android.common.token.statusErrorSubtle
import com.solbetix.loyaltymembership_module_android.common.token.surfaceAccent1
import com.solbetix.loyaltymembership_module_android.common.token.surfaceNeutralSubtle
import com.solbetix.loyaltymembership_module_android.common.token.textIconDefault
import com.solbetix.loyaltymembership_module_android.common.token.textIconInverse
import com.solbetix.loyaltymembership_module_android.common.typography.FontTextStyles
import com.solbetix.loyaltymembership_module_android.model.config.InputFieldConfig
import com.solbetix.loyaltymembership_module_android.model.validation.ValidationState

// Exposes the sub-label text color through semantics so it can be checked
val TextColorKey = SemanticsPropertyKey<Color>("TextColor")
/**
 * Extension property delegated to TextColorKey. Assigning it inside a semantics block records a
 * Color under the "TextColor" key, where tests can read it from the node.
 */
var SemanticsPropertyReceiver.dateOfBirthSubLabelTextColor by TextColorKey

@Composable
fun DateOfBirthInputField(dateOfBirth: String, onDateSelected: (Long) -> ValidationState) {

    // Starts as a default ValidationState() and is replaced only when the dialog's confirm button
    // runs with a selected date.
    val dateOfBirthState = remember { mutableStateOf(ValidationState()) }
    // Read on every recomposition. rememberDatePickerState only uses its initial value when the
    // state is first created, so the picker opens preselected on the date of first composition.
    val millis = System.currentTimeMillis()

    var showDatePicker by remember { mutableStateOf(false) }
    val datePickerState = rememberDatePickerState(initialSelectedDateMillis = millis)
    // Starts true so the hint shows before any date is chosen. After a confirmed selection it
    // follows the validator's shouldShowErrorText.
    var shouldShowSubLabel by remember { mutableStateOf(true) }

    val dateOfBirthInputLabel = stringResource(id = R.string.date_of_birth_label)

    Column {
        Column {
            // The lambda passed as InputFieldConfig's last argument sets showDatePicker, which is
            // what composes the dialog below.
            DefaultOutlinedTextField(modifier = Modifier.testTag("Date_of_Birth_Input_Field"),
                inputFieldConfig = InputFieldConfig(
                    dateOfBirth,
                    dateOfBirthInputLabel,
                    dateOfBirthState.value
                ) { showDatePicker = true },
                trailingIcon = {
                    DatePickerInputFieldComposables.calendarIcon()
                })
            // When false, no sub-label is composed at all. For example, a validator result with
            // shouldShowErrorText false removes the line entirely.
            if (shouldShowSubLabel) {
                // Chosen once here so the visible colour and the semantics value below always
                // match: textIconInverse when the state is valid, statusErrorSubtle otherwise.
                val dateOfBirthSubLabelTextColor =
                    if (dateOfBirthState.value.isValid) textIconInverse else statusErrorSubtle
                Text(
                    modifier = Modifier
                        .padding(
                            start = Padding.size200,
                            top = Padding.size50,
                            end = Padding.size200
                        )
                        .testTag("Date_of_Birth_Sub_Label")
                        .semantics {
                            // Mirrors the chosen colour into semantics, since a rendered text
                            // colour is not otherwise exposed to UI tests.
                            this.dateOfBirthSubLabelTextColor = dateOfBirthSubLabelTextColor
                        },
                    text = dateOfBirthState.value.errorText.ifEmpty {
                        // Shown whenever the current state has an empty errorText, which includes
                        // the case before any date has been confirmed.
                        stringResource(R.string.you_must_be_16_or_older_to_join_label)
                    },
                    color = dateOfBirthSubLabelTextColor,
                    style = FontTextStyles.bodySmall
                )
            }
        }
        // All three exits (confirm, cancel and outside dismissal) set this back to false, removing
        // the dialog from composition.
        if (showDatePicker) {
            // The three trailing lambdas are positional, matching updateDateOfBirthState,
            // updateShowDatePicker and updateShouldShowSubLabel in that order.
            CustomDatePickerDialog(onDismissRequest = {
                showDatePicker = false
            }, onDateSelected = onDateSelected, datePickerState = datePickerState, { state ->
                dateOfBirthState.value = state
            }, { showPicker ->
                showDatePicker = showPicker
            }, { subLabel ->
                shouldShowSubLabel = subLabel
            })
        }
    }
}

/**
 * Holds no state of its own; the selected date lives in the caller-supplied datePickerState, and
 * every result leaves through the update callbacks.
 */
@Composable
fun CustomDatePickerDialog(
    onDismissRequest: () -> Unit,
    onDateSelected: (Long) -> ValidationState,
    datePickerState: DatePickerState,
    updateDateOfBirthState: (state: ValidationState) -> Unit,
    updateShowDatePicker: (showPicker: Boolean) -> Unit,
    updateShouldShowSubLabel: (subLabel: Boolean) -> Unit
) {
    DatePickerDialog(onDismissRequest = onDismissRequest, confirmButton = {
        Button(
            modifier = Modifier.testTag("Date_Picker_Dialog_Confirm_Button"),
            onClick = {
                datePickerState.selectedDateMillis?.let {
                    // Validation runs only on confirm and only when a date is selected. With no
                    // selection, the field's state and sub-label stay unchanged but the dialog
                    // still closes.
                    val state = onDateSelected(it)
                    updateDateOfBirthState(state)
                    // The sub-label's visibility is taken from the same result that was just
                    // stored, so the shown text and its visibility come from one validation.
                    updateShouldShowSubLabel(state.shouldShowErrorText)
                }
                updateShowDatePicker(false)
            },
            colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent)
        ) {
            Text("OK")
        }
    },
        dismissButton = {
            Button(
                onClick = { updateShowDatePicker(false) }, colors = ButtonDefaults.buttonColors(
                    containerColor = surfaceNeutralSubtle
                )
            ) {
                // Cancel only hides the dialog through updateShowDatePicker; it neither calls
                // onDismissRequest nor touches the validation state.
                Text("CANCEL")
            }
        },
        colors = DatePickerDefaults.colors(containerColor = surfaceNeutralSubtle),
        content = {
            DatePicker(
                state = datePickerState, showModeToggle = false, colors = DatePickerDefaults.colors(
                    containerColor = surfaceNeutralSubtle,
                    weekdayContentColor = textIconDefault,
                    selectedDayContentColor = textIconDefault,
                    selectedDayContainerColor = surfaceAccent1,
                    selectedYearContainerColor = surfaceAccent1,
                    titleContentColor = textIconDefault,
                    headlineContentColor = textIconDefault,
                    subheadContentColor = textIconDefault,
                    dayContentColor = textIconDefault,
                    todayContentColor = textIconDefault,
                    navigationContentColor = textIconDefault,
                    yearContentColor = textIconDefault,
                    currentYearContentColor = textIconDefault,
                    selectedYearContentColor = textIconDefault,
                    todayDateBorderColor = borderBrand
                )
            )
        })
}

/**
 * Renders only the dialog, so the field and sub-label never appear in this preview.
 */
@Preview(
    name = "DatePickerDialog", showBackground = true, backgroundColor = 0xFFFFFFFD
)
@Composable
fun PreviewCustomDatePickerDialog() {

    // Preselects a date 50,000,000 ms (about 13.9 hours) before now, which lands on today or the
    // previous day depending on the time of day.
    val datePickerState = rememberDatePickerState(
        initialSelectedDateMillis = System.currentTimeMillis() - 50000000
    )

    // Every callback is a no-op, so pressing confirm or cancel in the preview changes nothing.
    CustomDatePickerDialog(
        onDismissRequest = { },
        onDateSelected = {
            ValidationState()
        },
        datePickerState = datePickerState,
        updateDateOfBirthState = { state -> },
        updateShowDatePicker = { value -> },
        updateShouldShowSubLabel = { value -> }
    )

}
