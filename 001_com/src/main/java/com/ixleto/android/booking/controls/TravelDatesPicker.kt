/*
 * Shows a modal bottom sheet for picking a depart date, and a return date when the config requires
 * one, with a header, two date cards, a month-paged calendar and a footer. The selection lives in
 * four remembered states: start, end, active target and a manual-target flag. The card taps, the
 * Clear button and the calendar's date callback all write them, and each calendar tap goes through
 * dateSelectorControl, which returns the whole next state. The visible month is a separate state
 * that the arrow handlers keep between minMonth and maxMonth. Dismissing hides the sheet and
 * reports the captured dates through confirmAndDismiss, while buildDateLabel and
 * formatOrPlaceholder turn dates into display text.
 */
package com.ixleto.android.booking.controls

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.ixleto.android.R
import com.ixleto.android.booking.DateSelectionCardContent
import com.ixleto.android.booking.TravelDatesPickerFooter
import com.ixleto.android.booking.models.CalendarState
import com.ixleto.android.booking.models.DateSelectionCardContentState
import com.ixleto.android.booking.models.DateSelectionState
import com.ixleto.android.booking.models.MonthSelectorState
import com.ixleto.android.booking.models.TravelDatesSheetConfig
import com.ixleto.android.booking.models.TravelDatesSheetConfigHelpers
import com.ixleto.android.booking.utilities.currentThemeTypography
import com.ixleto.android.theme.applyTypography
import com.ixleto.android.theme.models.BasicTokens
import com.ixleto.android.ui.theme.dimensions.localPadding
import java.time.LocalDate
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.launch

@Composable
fun TravelDatesSheet(
    colors: BasicTokens.ColorTokens,
    show: Boolean,
    config: TravelDatesSheetConfig
) {
    // Passed as skipPartiallyExpanded, so the sheet opens straight to full height with no
    // half-open stop.
    val dismissBy = true

    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = dismissBy)
    val typography = currentThemeTypography()
    // Read once for as long as this composable stays in composition, so a sheet that stays open
    // past midnight keeps the earlier day as today.
    val currentDate = remember {
        LocalDate.now()
    }
    // The browsable range runs from one month before the current month to twelve months after it,
    // fourteen months in all.
    val minMonth = remember {
        YearMonth.from(currentDate).minusMonths(1)
    }
    val maxMonth = remember { YearMonth.from(currentDate).plusMonths(12) }
    // The first month shown comes from the config's depart date, or today when there is none. A
    // past depart is raised to today first, and a depart twenty months ahead is clamped down to
    // maxMonth. Remembered without keys, so later depart changes do not move it.
    val initialMonth = remember {
        val seedDate = config.depart ?: currentDate
        val boundedMonth = YearMonth.from(seedDate.coerceAtLeast(currentDate))
        when {
            boundedMonth.isBefore(minMonth) -> minMonth
            boundedMonth.isAfter(maxMonth) -> maxMonth
            else -> boundedMonth
        }
    }
    val departTitle = stringResource(R.string.book_trip_native_depart)
    val returnTitle = stringResource(R.string.book_trip_native_return)
    val requireReturn = with(TravelDatesSheetConfigHelpers) { config.requireReturn }
    val initialTarget = with(TravelDatesSheetConfigHelpers) { config.initialTarget }
    // The title is the plural form only when a return date is required.
    val sheetTitle = if (requireReturn) {
        stringResource(R.string.book_trip_native_travel_dates)
    } else {
        stringResource(R.string.book_trip_native_travel_date)
    }
    val clearText = stringResource(R.string.book_trip_native_clear)
    // Declared before the early return below, so the month the user last browsed survives while
    // the sheet is hidden and is shown again on reopening.
    var displayedMonth by remember { mutableStateOf(initialMonth) }

    // Keyed on show as well as the config values, so each opening re-seeds the selection from
    // config and drops dates that were picked but not confirmed. A depart date before today is
    // seeded as null.
    val selectedStartDate =
        remember(config.mode, config.depart, show) {
            mutableStateOf(
                config.depart?.takeUnless {
                    it.isBefore(currentDate)
                }
            )
        }
    // The return date is seeded only in RoundTrip mode and only when it is not in the past. In any
    // other mode it starts as null even if config.ret is set.
    val selectedEndDate =
        remember(config.mode, config.ret, show) {
            mutableStateOf(
                config.ret
                    ?.takeUnless { config.mode != DatePickerMode.RoundTrip || it.isBefore(currentDate) }
            )
        }
    // Target and flag reset whenever the mode changes or the sheet opens or closes. The flag
    // records that the user tapped a date card rather than letting calendar taps move the target.
    val activeTarget = remember(config.mode, show) { mutableStateOf(initialTarget) }
    val hasLocalSelectionChange = remember(config.mode, show) { mutableStateOf(false) }
    val scope = rememberCoroutineScope()

    // Restarts on every change of show, and on opening it also puts the target back to the
    // config's initial one and clears the manual flag.
    LaunchedEffect(show) {
        if (!show) return@LaunchedEffect
        activeTarget.value = initialTarget
        hasLocalSelectionChange.value = false
    }

    // Everything below, including the scroll state and the drag Animatable, leaves composition
    // while hidden and starts fresh on the next opening, unlike the state remembered above.
    if (!show) {
        return
    }

    val minSelectableDate =
        with(TravelDatesSheetConfigHelpers) { config.minSelectableDate(currentDate) }
    val maxSelectableDate =
        with(TravelDatesSheetConfigHelpers) { config.maxSelectableDate(currentDate) }

    // Recomputed on every recomposition from the current selection. These values drive the Clear
    // button, the highlighted card and whether dismissal reports the dates.
    val canContinue = with(TravelDatesSheetConfigHelpers) { config.canContinue(
        selectedStartDate.value,
        selectedEndDate.value
    ) }
    val hasSelection = with(TravelDatesSheetConfigHelpers) { config.hasSelection(
        selectedStartDate.value,
        selectedEndDate.value
    ) }
    val isSelectingDepart = with(TravelDatesSheetConfigHelpers) { config.selectingDepart(
        activeTarget.value,
        selectedStartDate.value,
        hasLocalSelectionChange.value
    ) }
    val isSelectingReturn = with(TravelDatesSheetConfigHelpers) { config.selectingReturn(
        activeTarget.value,
        selectedEndDate.value,
        hasLocalSelectionChange.value
    ) }
    val placeholder = stringResource(R.string.book_trip_native_select_date)
    val billing = LocalDensity.current
    // 56 dp is converted to pixels at the current density and handed to the calendar as its drag
    // distance, together with an offset Animatable that starts at zero.
    val swipeThreshold =
        with(billing) {
            56.dp.toPx()
        }
    val slideOffset = remember { Animatable(0f) }
    val bodyScrollState = rememberScrollState()
    // The keys are the MutableState holders, not their values, so the lambda reads the latest
    // dates when it runs. canContinue is a plain value, so it is a key, and the lambda is rebuilt
    // whenever it changes.
    val onDismiss =
        remember(
            selectedStartDate,
            selectedEndDate,
            config,
            canContinue,
            scope,
            sheetState
        ) {
            {
                // Dates and callback are read before the hide starts, so the values reported are
                // the ones on screen at the dismiss request. confirmAndDismiss runs right away,
                // without waiting for the hide to finish.
                val committedStart = selectedStartDate.value
                val committedEnd = selectedEndDate.value
                val selectionCallback = config.onDatesSelected
                closeSheet(scope, sheetState, config)
                confirmAndDismiss(
                    committedStart,
                    committedEnd,
                    selectionCallback,
                    canContinue
                )
            }
        }

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        content = {
            val padding = localPadding.current

            // Popup content
            Box(
                modifier =
                    Modifier
                        .fillMaxSize()
                        .padding(horizontal = padding.dsPaddingHorizontalSize200)
                        .padding(
                            bottom = 24.dp
                        ),
                contentAlignment = Alignment.TopStart,
            ) {
                Column(
                    modifier =
                        Modifier
                            .fillMaxSize()
                            .verticalScroll(bodyScrollState),
                    verticalArrangement = Arrangement.SpaceBetween
                ) {
                    // Main content
                    Column(
                        verticalArrangement = Arrangement.spacedBy(padding.dsPaddingGapSize300)
                    ) {
                        // Drag handle: a 40 by 4 dp bar with 2 dp rounded corners in the inverse
                        // surface color, centered 12 dp below the top.
                        Box(
                            modifier =
                                Modifier
                                    .fillMaxWidth()
                                    .padding(
                                        top = 12.dp
                                    ),
                            contentAlignment = Alignment.Center,
                        ) {
                            Box(
                                modifier =
                                    Modifier
                                        .width(40.dp)
                                        .height(4.dp)
                                        .clip(
                                            RoundedCornerShape(
                                                size = 2.dp
                                            )
                                        ).background(
                                            colors.surface.inverse
                                        ),
                            )
                        }

                        // Header
                        val eventSetStartDate =
                            remember(
                                selectedStartDate,
                                selectedEndDate,
                                activeTarget,
                                hasLocalSelectionChange
                            ) {
                                {
                                    // Clears both dates, moves the active target back to Depart
                                    // and resets the manual flag.
                                    selectedStartDate.value = null
                                    selectedEndDate.value = null
                                    activeTarget.value = DateSelectionTarget.Depart
                                    hasLocalSelectionChange.value = false
                                }
                            }
                        // Clear stays visible but is enabled only while hasSelection reports a
                        // date.
                        TravelDatesSheetHeader(
                            title = sheetTitle,
                            clearText = clearText,
                            showClear = hasSelection,
                            colors = colors,
                            typography = typography,
                            onClear = eventSetStartDate
                        )

                        val resolvedDateFormatter = config.dateFormatter

                        // Select dates
                        val eventSetActiveDepart =
                            remember(
                                activeTarget,
                                hasLocalSelectionChange
                            ) {
                                {
                                    activeTarget.value = DateSelectionTarget.Depart
                                    hasLocalSelectionChange.value = true
                                }
                            }
                        val eventSetActiveReturn =
                            remember(
                                activeTarget,
                                hasLocalSelectionChange
                            ) {
                                {
                                    activeTarget.value = DateSelectionTarget.Return
                                    hasLocalSelectionChange.value = true
                                }
                            }

                        // isRoundTrip follows requireReturn rather than config.mode directly.
                        DateSelectionCardContent(
                            colors = colors,
                            state = DateSelectionCardContentState(departLabel = departTitle,
                                returnLabel = returnTitle,
                                startDate = selectedStartDate.value,
                                endDate = selectedEndDate.value,
                                selectingDepart = isSelectingDepart,
                                selectingReturn = isSelectingReturn,
                                dateFormatter = resolvedDateFormatter,
                                selectDatePlaceholder = placeholder,
                                isRoundTrip = requireReturn,
                                onDepartClick = eventSetActiveDepart,
                                onReturnClick = eventSetActiveReturn)
                        )

                        // Calendar
                        val onMonthChange =
                            remember {
                                { it: YearMonth -> displayedMonth = it }
                            }
                        // Each tap builds a DateSelectionState snapshot from the four holders,
                        // lets dateSelectorControl compute the next one and writes all four fields
                        // back, so dates, target and manual flag change together.
                        val onDateSelected =
                            remember(
                                minSelectableDate,
                                maxSelectableDate,
                                requireReturn,
                                selectedStartDate,
                                selectedEndDate,
                                activeTarget,
                                hasLocalSelectionChange
                            ) {
                                {
                                    date: LocalDate ->
                                    val nextState =
                                        dateSelectorControl(
                                            date,
                                            minSelectableDate,
                                            maxSelectableDate,
                                            requireReturn,
                                            DateSelectionState(
                                                startDate = selectedStartDate.value,
                                                endDate = selectedEndDate.value,
                                                activeTarget = activeTarget.value,
                                                manualTarget = hasLocalSelectionChange.value
                                            )
                                        )
                                    selectedStartDate.value = nextState.startDate
                                    selectedEndDate.value = nextState.endDate
                                    activeTarget.value = nextState.activeTarget
                                    hasLocalSelectionChange.value = nextState.manualTarget
                                }
                            }
                        val calendarConfig = CalendarState(
                            minMonth = minMonth,
                            maxMonth = maxMonth,
                            displayMonth = displayedMonth,
                            startDate = selectedStartDate.value,
                            endDate = selectedEndDate.value,
                            requireReturn = requireReturn,
                            today = currentDate,
                            minSelectableDate = minSelectableDate,
                            maxSelectableDate = maxSelectableDate,
                            onMonthChange = onMonthChange,
                            onDateSelected = onDateSelected,
                        )
                        // The arrows step one month but stop at the range ends. With
                        // displayedMonth equal to minMonth, decrementMonth returns it unchanged,
                        // and the same holds for maxMonth going forward.
                        val eventSetDisplayedMonth =
                            remember(
                                minMonth
                            ) {
                                {
                                    displayedMonth =
                                        decrementMonth(
                                            minMonth,
                                            displayedMonth
                                        )
                                }
                            }
                        val eventSetDisplayedMonth1 =
                            remember(
                                maxMonth
                            ) {
                                {
                                    displayedMonth =
                                        incrementMonth(
                                            maxMonth,
                                            displayedMonth
                                        )
                                }
                            }
                        // The bounds are taken from calendarConfig, so the selector and the
                        // calendar share one range. A month picked from the selector, like one
                        // reported by the calendar's onMonthChange, is stored as given, with no
                        // clamping here.
                        val monthSelectorConfig =
                            MonthSelectorState(
                                minMonth = calendarConfig.minMonth,
                                maxMonth = calendarConfig.maxMonth,
                                onPrev = eventSetDisplayedMonth,
                                onNext = eventSetDisplayedMonth1,
                                displayMonth = displayedMonth,
                                onMonthSelected = remember {
                                    { month: YearMonth -> displayedMonth = month }
                                }
                            )
                        CalendarControl(
                            colors = colors,
                            monthSelectorState = monthSelectorConfig,
                            calendarState = calendarConfig,
                            dragDistance = swipeThreshold,
                            dragOffset = slideOffset,
                            scope = scope
                        )
                    }

                    // Footer
                    TravelDatesPickerFooter(
                        colors,
                        selectedStartDate.value,
                        selectedEndDate.value,
                        canContinue,
                        config
                    )
                }
            }
        }
    )
}

/**
 * Moves one month forward unless displayedMonth is already maxMonth or later, in which case it is
 * returned unchanged.
 */
private fun incrementMonth(
    maxMonth: YearMonth,
    displayedMonth: YearMonth
) = if (displayedMonth.isBefore(maxMonth)) displayedMonth.plusMonths(1) else displayedMonth

/**
 * Steps back one month only while displayedMonth is after minMonth; otherwise it returns
 * displayedMonth unchanged.
 */
private fun decrementMonth(
    minMonth: YearMonth,
    displayedMonth: YearMonth
) = if (displayedMonth.isAfter(minMonth)) displayedMonth.minusMonths(1) else displayedMonth

/**
 * Puts the title on the left and the Clear text button on the right of one full-width row, both
 * centered vertically.
 */
@Composable
private fun TravelDatesSheetHeader(
    title: String,
    clearText: String,
    showClear: Boolean,
    colors: BasicTokens.ColorTokens,
    typography: BasicTokens.TypographyTokens,
    onClear: () -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = title,
            color = colors.textAndIcon.standard,
            style = TextStyle().applyTypography(typography.headingXs),
        )
        TextButton(
            onClick = onClear,
            enabled = showClear,
        ) {
            Text(
                text = clearText,
                color = colors.textAndIcon.linkStandard,
                style = TextStyle().applyTypography(typography.bodyDefault),
            )
        }
    }
}

/**
 * Starts the hide animation in scope and calls config.onDismissRequest once that job completes,
 * but only if the sheet really ended up hidden. A hide that is cancelled with the sheet still
 * visible reports nothing.
 */
private fun closeSheet(
    scope: kotlinx.coroutines.CoroutineScope,
    sheetState: SheetState,
    config: TravelDatesSheetConfig
) {
    scope
        .launch { sheetState.hide() }
        .invokeOnCompletion {
            if (!sheetState.isVisible) {
                config.onDismissRequest()
            }
        }
}

/**
 * Reports nothing when canContinue is false. An inverted range is reported as two nulls: start on
 * the 10th and end on the 8th gives onDatesSelected(null, null), while the 8th to the 10th is
 * passed as is. A single date with a null partner is passed unchanged.
 */
private fun confirmAndDismiss(
    committedStart: LocalDate?,
    committedEnd: LocalDate?,
    onDatesSelected: (LocalDate?, LocalDate?) -> Unit,
    canContinue: Boolean
) {
    if (!canContinue) return
    if (committedStart != null && committedEnd != null && committedEnd.isBefore(committedStart)) {
        onDatesSelected(null, null)
        return
    }
    onDatesSelected(committedStart, committedEnd)
}

/**
 * Pure transition for one calendar tap: it takes the current selection and returns the next one,
 * built with copy, leaving the input untouched. A date outside the selectable range returns the
 * state as it was.
 */
private fun dateSelectorControl(
    date: LocalDate,
    minSelectableDate: LocalDate,
    maxSelectableDate: LocalDate,
    requireReturn: Boolean,
    state: DateSelectionState
): DateSelectionState {
    if (date.isBefore(minSelectableDate) || date.isAfter(maxSelectableDate)) {
        return state
    }

    val currentStart = state.startDate
    val currentEnd = state.endDate
    val currentTarget = state.activeTarget
    val hasLocalSelectionChange = state.manualTarget

    // One-way: every valid tap replaces the depart date and clears the return. Target and manual
    // flag are copied unchanged.
    if (!requireReturn) {
        return state.copy(startDate = date, endDate = null)
    }
    // A finished round trip with no card tap restarts: the tapped day becomes depart, return is
    // cleared and the target moves to Return, so the next tap picks the return date.
    if (currentStart != null && currentEnd != null && !hasLocalSelectionChange) {
        return state.copy(
            startDate = date,
            endDate = null,
            activeTarget = DateSelectionTarget.Return
        )
    }

    var startDate = currentStart
    var endDate = currentEnd
    var activeTarget = currentTarget

    // Picking a depart after the current return drops the return. With depart on the 5th and
    // return on the 10th, tapping the 12th clears the return, sets depart to the 12th and moves
    // the target to Return. Tapping the 7th instead keeps the 10th and leaves the target on
    // Depart.
    when (activeTarget) {
        DateSelectionTarget.Depart -> {
            if (endDate != null && date.isAfter(endDate)) {
                endDate = null
            }
            startDate = date
            activeTarget =
                if (endDate == null) {
                    DateSelectionTarget.Return
                } else {
                    DateSelectionTarget.Depart
                }
        }

        // A return tapped before the depart restarts from that day. With depart on the 10th,
        // tapping the 8th makes the 8th the depart, clears the return and keeps the target on
        // Return. A tap on or after the depart, or with no depart yet, sets the return and moves
        // the target to Depart, and tapping the depart day itself gives a same-day trip.
        DateSelectionTarget.Return -> {
            if (startDate != null && date.isBefore(startDate)) {
                startDate = date
                endDate = null
                activeTarget = DateSelectionTarget.Return
            } else {
                endDate = date
                activeTarget = DateSelectionTarget.Depart
            }
        }
    }

    // Every path that reaches here clears the manual flag, so a card tap affects only the next
    // calendar tap.
    return state.copy(
        startDate = startDate,
        endDate = endDate,
        activeTarget = activeTarget,
        manualTarget = false
    )
}

/**
 * Joins both dates with a dash when both are set and appends an asterisk when flexibleDate is
 * true. With only depart, the asterisk also applies, but a return date on its own is formatted
 * without it. With no dates, the placeholder is returned as is.
 */
fun buildDateLabel(
    depart: LocalDate?,
    ret: LocalDate?,
    formatter: DateTimeFormatter,
    datePlaceHolder: String,
    flexibleDate: Boolean
): String = when {
    depart != null && ret != null && flexibleDate -> "${depart.format(formatter)} - ${ret.format(formatter)}*"
    depart != null && ret != null -> "${depart.format(formatter)} - ${ret.format(formatter)}"
    depart != null && flexibleDate -> "${depart.format(formatter)}*"
    depart != null -> depart.format(formatter)
    ret != null -> ret.format(formatter)
    else -> datePlaceHolder
}

/**
 * Formats the date, or returns the placeholder when the date is null.
 */
fun formatOrPlaceholder(
    date: LocalDate?,
    formatter: DateTimeFormatter,
    placeholder: String
): String = date?.format(formatter) ?: placeholder
