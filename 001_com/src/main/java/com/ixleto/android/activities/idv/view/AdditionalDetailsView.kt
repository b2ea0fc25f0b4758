/*
 * Builds a Compose screen that asks for the reason for a stay and, when required, whether the user
 * stays longer and their onward travel date. It ends with a button that triggers the passport
 * scan. AdditionalDetailsView owns the screen state: the chosen stay option, the reason code,
 * whether the date section is shown and whether a date was picked. The child sections only report
 * choices back through callbacks. A picked date travels from the dialog built by getDatePicker,
 * through DatePickerCard and LeavingSection, into the parent's isDatePicked flag and the caller's
 * onOnwardTravelDateSelected. buttonEnabled reads that state to decide whether the button may
 * fire.
 */
package com.ixleto.android.activities.idv.view

import android.app.DatePickerDialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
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
import com.ixleto.android.activities.idv.models.DropDownMenuItem
import com.ixleto.android.activities.idv.view.components.CustomDropDownMenu
import com.ixleto.android.activities.idv.view.components.ToggleOutlineCardLabel
import com.ixleto.android.core.network.response.PurposeOfStayDetails
import com.ixleto.android.ui.theme.AppTheme
import com.ixleto.android.ui.theme.colors.LocalColors
import com.ixleto.android.ui.theme.colors.data.ColorTokenIdentifier
import com.ixleto.android.ui.theme.colors.extensions.toColor
import com.ixleto.android.ui.theme.components.PrimaryButton
import com.ixleto.android.ui.theme.components.ButtonState
import com.ixleto.android.ui.theme.dimensions.LocalContentGap
import com.ixleto.android.ui.theme.typography.AlaskaLocalTypography
import com.ixleto.android.utils.AlaskaDateUtil
import com.ixleto.android.utils.GuiUtils
import com.ixleto.android.utils.compose.resource.Dimensions
import java.util.Calendar
import java.util.GregorianCalendar

/**
 * Shows the reason dropdown first, then the stay question and date section only when
 * isDaysOfStayRequired is true. minDate is epoch milliseconds and is passed down to the date
 * picker. The caller hears about each choice through onReasonSelected and
 * onOnwardTravelDateSelected, and receives onScanPassportClick only when buttonEnabled holds.
 */
@Composable
fun AdditionalDetailsView(
    isDaysOfStayRequired: Boolean,
    minDate: Long,
    purposeOfStayDetails: List<PurposeOfStayDetails>,
    onScanPassportClick: () -> Unit,
    onReasonSelected: (PurposeOfStayDetails) -> Unit,
    onOnwardTravelDateSelected: (String) -> Unit,
    buttonText: String
) {
    // Starting at NONE means neither radio row is checked, so the button stays disabled until the
    // user answers Yes or No (when the question is required).
    var selectedStayOption by remember { mutableStateOf(StayOption.NONE) }
    // Kept as a MutableState rather than delegated, because buttonEnabled takes the state object
    // and reads .value. The empty string means no reason has been chosen yet.
    val selectedReasonOption = remember { mutableStateOf("") }
    // True only after Yes is chosen; it decides whether the LeavingSection item exists at all.
    var showDatePicker by remember { mutableStateOf(false) }
    // Set true by DatePickerCard's callback and cleared when No is chosen, so a date picked
    // earlier stops counting once the answer changes.
    var isDatePicked by remember { mutableStateOf(false) }

    AppTheme {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    top = LocalContentGap.current.dsContentGapHorizontalSize200
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Both this list and the button column below are weighted, so the space they share is
            // split by the ratio of COLUMN_WEIGHT_LARGE to COLUMN_WEIGHT.
            LazyColumn(modifier = Modifier.weight(Dimensions.Ixrerex.COLUMN_WEIGHT_LARGE)) {
                item { HeaderSection() }

                item {
                    ReasonSection(
                        purposeOfStayDetails = purposeOfStayDetails
                    ) { reason ->
                        selectedReasonOption.value = reason.code
                        // The chosen item's code is matched against each detail's id, which is the
                        // value ReasonSection passes first when building menu items. If no detail
                        // matches, onReasonSelected is skipped, but the stored code still counts
                        // as a chosen reason for buttonEnabled.
                        purposeOfStayDetails.firstOrNull { it.id == reason.code }?.let(onReasonSelected)
                    }
                }

                // When the stay question is not required, neither section is added and
                // buttonEnabled ignores the stay option entirely.
                if (isDaysOfStayRequired) {
                    item {
                        RadioSection(
                            title = stringResource(R.string.length_stay_question_text),
                            options = arrayOf(StayOption.YES, StayOption.NO),
                            selected = selectedStayOption,
                            labelFor = { option ->
                                stringResource(if (option == StayOption.YES) R.string.yes else R.string.no)
                            }
                        ) { option ->
                            selectedStayOption = option
                            // Choosing Yes reveals the date section; choosing No removes it from
                            // the list.
                            showDatePicker = option == StayOption.YES
                            // On No, the picked flag is cleared and an empty string is sent so the
                            // caller drops any date reported earlier. Switching back to Yes
                            // recreates DatePickerCard with fresh remembered state, so a new date
                            // must be picked.
                            if (option != StayOption.YES) {
                                isDatePicked = false
                                onOnwardTravelDateSelected("")
                            }
                        }
                    }

                    if (showDatePicker) {
                        item {
                            LeavingSection(
                                minDate = minDate,
                                onDateSelectionStateChanged = { isDatePicked = it },
                                onDateSelected = onOnwardTravelDateSelected
                            )
                        }
                    }
                }
            }
            Column(
                modifier = Modifier
                    .weight(Dimensions.Ixrerex.COLUMN_WEIGHT)
                    .padding(
                        top = LocalContentGap.current.dsContentGapHorizontalSize200
                    )
                    .padding(
                        horizontal = LocalContentGap.current.dsContentGapHorizontalSize200
                    )
                    .padding(
                        bottom = LocalContentGap.current.dsContentGapHorizontalSize400
                    ),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.Start
            ) {
                // The button's look is derived from the same rule that guards the click below, so
                // the two stay in step on every recomposition.
                PrimaryButton(
                    text = buttonText,
                    state = if (buttonEnabled(
                            isDaysOfStayRequired = isDaysOfStayRequired,
                            selectedStayOption = selectedStayOption,
                            isDatePicked = isDatePicked,
                            selectedReasonOption = selectedReasonOption
                        )
                    ) {
                        ButtonState.Default
                    } else {
                        ButtonState.Disabled
                    }
                ) {
                    // The rule is checked again here, so onScanPassportClick runs only when the
                    // current state allows it, whatever PrimaryButton does with a Disabled state.
                    if (buttonEnabled(
                            isDaysOfStayRequired = isDaysOfStayRequired,
                            selectedStayOption = selectedStayOption,
                            isDatePicked = isDatePicked,
                            selectedReasonOption = selectedReasonOption
                        )
                    ) {
                        onScanPassportClick()
                    }
                }
            }
        }
    }
}

/**
 * Emits the heading and the subtitle as two sibling Texts; they are laid out by the enclosing
 * LazyColumn item.
 */
@Composable
internal fun HeaderSection() {
    Text(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = LocalContentGap.current.dsContentGapHorizontalSize200
            ).padding(
                bottom = LocalContentGap.current.dsContentGapHorizontalSize100
            ),
        text = stringResource(R.string.length_stay_header),
        textAlign = TextAlign.Start,
        style = AlaskaLocalTypography.current.textHeading500
    )

    Text(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = LocalContentGap.current.dsContentGapHorizontalSize200
            ),
        color = colorResource(R.color.ixrerex_subtext),
        text = stringResource(R.string.length_stay_subtitle),
        textAlign = TextAlign.Start,
        style = AlaskaLocalTypography.current.textBodyDefault
    )
}

/**
 * Shows a prompt and a dropdown built from the details. The picked DropDownMenuItem is handed back
 * unchanged, so the parent resolves it to a PurposeOfStayDetails itself.
 */
@Composable
fun ReasonSection(
    purposeOfStayDetails: List<PurposeOfStayDetails>,
    onReasonSelected: (DropDownMenuItem) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                top = LocalContentGap.current.dsContentGapHorizontalSize400
            )
            .padding(
                horizontal = LocalContentGap.current.dsContentGapHorizontalSize200
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            modifier = Modifier
                .padding(
                    bottom = LocalContentGap.current.dsContentGapHorizontalSize150
                ),
            text =  stringResource(R.string.length_stay_reason_text),
            textAlign = TextAlign.Start,
            style = AlaskaLocalTypography.current.textBodyDefault
        )
        val label = stringResource(R.string.reason_label)
        // Only details whose showInUI is true are offered. The parent still searches the full
        // unfiltered list when resolving a selection.
        val reasonList: List<DropDownMenuItem> = purposeOfStayDetails.filter{
            it.showInUI == true
        }.map {
            // The id goes in as the item's first value and displayName as its visible text; the
            // parent relies on that id coming back as the item's code.
            DropDownMenuItem(it.id, it.displayName)
        }

        CustomDropDownMenu(
            textLabel = label,
            items = reasonList,
            onSelectedItem = onReasonSelected
        )
    }
}

/**
 * Generic over any enum so the same layout can serve any set of options. labelFor is composable so
 * it can call stringResource. The radio buttons sit in a column below the title.
 */
@Composable
internal fun <T : Enum<T>> RadioSection(
    title: String,
    options: Array<T>,
    selected: T,
    labelFor: @Composable (T) -> String,
    onSelected: (T) -> Unit
) {
    Text(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                top = LocalContentGap.current.dsContentGapHorizontalSize400
            )
            .padding(
                horizontal = LocalContentGap.current.dsContentGapHorizontalSize200
            )
            .padding(
                bottom = LocalContentGap.current.dsContentGapHorizontalSize150
            ),
        text =  title,
        textAlign = TextAlign.Start,
        style = AlaskaLocalTypography.current.textBodyDefault
    )
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(0.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // A row is checked only when its option equals selected. A value not in options, such as
        // StayOption.NONE, therefore leaves every row unchecked.
        options.forEach { option ->
            RadioRow(
                label = labelFor(option),
                selected = selected == option,
                onClick = { onSelected(option) }
            )
        }
    }
}

/**
 * One fixed-height row holding a radio button and its label. The whole row's click is not wired;
 * only the RadioButton calls onClick.
 */
@Composable
private fun RadioRow(
    label: String,
    selected: Boolean,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .height(Dimensions.Ixrerex.RADIO_BUTTON_HEIGHT)
            .padding(
                top = LocalContentGap.current.dsContentGapHorizontalSize50
            )
            .padding(
                bottom = LocalContentGap.current.dsContentGapHorizontalSize75
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        RadioButton(
            selected = selected,
            onClick = onClick,
            colors = RadioButtonDefaults.colors(
                selectedColor = LocalColors.current.toColor(ColorTokenIdentifier.dsContainerUiPrimaryDefaultDefault)
            )
        )
        Text(label, style = AlaskaLocalTypography.current.textBodyDefault)
    }
}

/**
 * Adds the "leaving" prompt above the date card and passes both callbacks straight through.
 */
@Composable
internal fun LeavingSection(
    minDate: Long,
    onDateSelectionStateChanged: (Boolean) -> Unit,
    onDateSelected: (String) -> Unit
) {
    Text(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = LocalContentGap.current.dsContentGapHorizontalSize200
            )
            .padding(
                top = LocalContentGap.current.dsContentGapHorizontalSize400
            )
            .padding(
                bottom = LocalContentGap.current.dsContentGapHorizontalSize150
            ),
        text = stringResource(R.string.length_stay_leaving_text),
        textAlign = TextAlign.Start,
        style = AlaskaLocalTypography.current.textBodyDefault
    )
    DatePickerCard(stringResource(R.string.dropdown_label), onDateSelectionStateChanged, onDateSelected, minDate)
}

/**
 * Shows a tappable card that opens a date dialog. The chosen date string is kept locally for
 * display and also reported upward. datePicked lives in remember, so it is lost whenever this card
 * leaves composition.
 */
@Composable
fun DatePickerCard(outlinedCardLabel: String, onDateSelectionStateChanged: (Boolean) -> Unit, onDateSelected: (String) -> Unit, minDate: Long) {
    var datePicked by remember { mutableStateOf("") }
    val context = LocalContext.current

    // The dialog is rebuilt each time this composable recomposes, so it always opens on today's
    // date rather than on the last date picked.
    val datePicker = getDatePicker(
        context

        , { selectedDate ->
            datePicked = selectedDate
            // The flag is raised before the date string is forwarded, so the parent's button rule
            // sees a picked date alongside the new value.
            onDateSelectionStateChanged(true)
            onDateSelected(selectedDate)
        }, minDate = minDate
    )

    Box(
        modifier = Modifier.fillMaxWidth()
            .padding(horizontal = LocalContentGap.current.dsContentGapHorizontalSize200),
        contentAlignment = Alignment.Center
    ) {
        OutlinedCard(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { datePicker.show() }
                .height(Dimensions.Ixrerex.TEXT_HEIGHT)
                .border(
                    Dimensions.Thickness.S,
                    colorResource(id = R.color.ixrerex_subtext),
                    RoundedCornerShape(Dimensions.Thickness.ML)
                ),
            shape = RoundedCornerShape(Dimensions.CornerRadius.XXS),
            colors = CardDefaults.outlinedCardColors(
                containerColor = Color.White,
                contentColor = colorResource(id = R.color.ixrerex_subtext),
            ),
            elevation = CardDefaults.cardElevation(
                defaultElevation = Dimensions.Elevation.NO_ELEVATION
            )
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = LocalContentGap.current.dsContentGapHorizontalSize200
                    ).height(Dimensions.Ixrerex.TEXT_WIDTH),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_calendar),
                    contentDescription = stringResource(R.string.calendar_icon),
                    modifier = Modifier.padding(end =  LocalContentGap.current.dsContentGapHorizontalSize100)
                )

                // An empty string means nothing has been picked yet; the placeholder label is
                // shown until the dialog returns a date.
                if (datePicked.isNotEmpty()) {
                    ToggleOutlineCardLabel(label = outlinedCardLabel, selectedText = datePicked)
                }
                else {
                    Text(
                        text = outlinedCardLabel,
                        color = colorResource(id = R.color.ixrerex_subtext),
                        textAlign = TextAlign.Start,
                        style = AlaskaLocalTypography.current.textBodyDefault
                    )
                }
            }
        }
    }
}

/**
 * Creates a DatePickerDialog that starts on today's date in the default time zone. It bars days
 * before minDate and reports the chosen day as a string in MM/dd/yyyy form. The caller must call
 * show() on the returned dialog.
 */
fun getDatePicker(
    context: Context,
    onDateSelected: (String) -> Unit,
    minDate: Long
):DatePickerDialog {

    // Only year, month and day are read from this Calendar, to preselect today in the dialog.
    val calendar = Calendar.getInstance()
    val year = calendar.get(Calendar.YEAR)
    val month = calendar.get(Calendar.MONTH)
    val day = calendar.get(Calendar.DAY_OF_MONTH)

    val dialog = DatePickerDialog(
        context,
        GuiUtils.getDatePickerDialogStyle(),
        { _, selectedYear, selectedMonth, selectedDay ->
            val selectedCalendar = GregorianCalendar(selectedYear, selectedMonth, selectedDay)
            val selectedDate: String =
                AlaskaDateUtil.convertTimeFromMilliSeconds(selectedCalendar.time.time, "MM/dd/yyyy")
            onDateSelected(selectedDate)

        },
        year,
        month,
        day
    ).apply {
        // minDate is epoch milliseconds; the picker disables every day before it.
        datePicker.minDate = minDate
        // The window background is replaced with a transparent drawable; the call is skipped when
        // the dialog has no window.
        window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
    }

    return dialog
}

/**
 * A reason code must always be present. If the stay question is required, Yes needs a picked date,
 * No suffices and NONE blocks. For example, Yes with no date gives false, while No with a reason
 * gives true. When the question is not required, only the reason matters.
 */
private fun buttonEnabled(
    isDaysOfStayRequired: Boolean,
    selectedStayOption: StayOption,
    isDatePicked: Boolean,
    selectedReasonOption: MutableState<String>
): Boolean = (selectedStayOption == StayOption.YES && isDatePicked
        || selectedStayOption == StayOption.NO || !isDaysOfStayRequired) && selectedReasonOption.value != ""
