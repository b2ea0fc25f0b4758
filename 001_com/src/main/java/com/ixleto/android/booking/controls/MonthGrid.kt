/*
 * Renders one month of a date-range picker as a Sunday-first grid of seven-column weeks, with
 * blank cells before the first day and after the last. MonthGrid builds the week lists from
 * calendarState.displayMonth and draws the weekday header. For each cell it asks CalendarState for
 * a MonthGridDateCellState, then stacks RangeBackground under CalendarDateCell in one square Box.
 * CalendarDateCell builds the circular, clickable day marker with its accessibility semantics and
 * passes the number to MonthGridDateText, which picks a colour from the cell state and the
 * selectable bounds. A tap calls calendarState.onDateSelected, and only when
 * isDateInSelectableRange enables the click.
 */
package com.ixleto.android.booking.controls

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.ixleto.android.R
import com.ixleto.android.booking.models.CalendarState
import com.ixleto.android.booking.models.getDateCellState
import com.ixleto.android.booking.models.isDateInSelectableRange
import com.ixleto.android.booking.utilities.currentThemeTypography
import com.ixleto.android.theme.applyTypography
import com.ixleto.android.theme.models.BasicTokens
import com.ixleto.android.ui.theme.dimensions.localPadding

import java.time.DayOfWeek
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.util.Locale

@Composable
fun MonthGrid(
    modifier: Modifier = Modifier,
    colors: BasicTokens.ColorTokens,
    calendarState: CalendarState
) {
    val rangeBackgroundColor = colors.brand.primaryMuted
    val firstDay = calendarState.displayMonth.atDay(1)
    val daysInMonth = calendarState.displayMonth.lengthOfMonth()
    // Leading blanks so the first day sits under its weekday column (weeks start on Sunday)
    val firstDayOfWeekValue = firstDay.dayOfWeek.value % 7
    // DayOfWeek.value runs from Monday = 1 to Sunday = 7, so % 7 turns Sunday into 0 and leaves
    // Monday to Saturday as 1 to 6. A month starting on Wednesday (3) gets three null cells.
    val emptyDaysBefore = List(firstDayOfWeekValue) { null }
    val daysInCurrentMonth = (1..daysInMonth).map { calendarState.displayMonth.atDay(it) }
    val totalSoFar = emptyDaysBefore.size + daysInCurrentMonth.size
    val remainder = totalSoFar % 7
    // Trailing blanks round the total up to a multiple of seven so every chunk is a full week. For
    // example, 3 leading blanks plus 31 days make 34, remainder 6, so one trailing null gives five
    // rows of seven.
    val emptyDaysAfter = List(if (remainder == 0) 0 else 7 - remainder) { null }
    val allItems: List<LocalDate?> = emptyDaysBefore + daysInCurrentMonth + emptyDaysAfter
    // Null entries are blank cells that still take a weighted slot, which keeps each date under
    // its weekday column.
    val weeks = allItems.chunked(7)

    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                horizontal = localPadding.current.dsPaddingHorizontalSize50
            ),
        verticalArrangement = Arrangement.spacedBy(localPadding.current.dsPaddingGapSize100)
    ) {
        // The header lists Sunday first, matching the column order produced by the % 7 offset
        // above.
        WeeklyHeaderRow(tokens = colors)
        weeks.forEach { week ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                week.forEach { day ->
                    val dateCellState = calendarState.getDateCellState(day)
                    // Each cell gets an equal weighted width and is made square. Its state is also
                    // fetched for blank (null) cells, so what getDateCellState returns for null
                    // decides whether a blank draws a range background.
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .aspectRatio(ratio = 1f)
                            .padding(horizontal = 0.dp, vertical = 6.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        val shape = dateCellState.shape

                        // Children of a Box paint in order, so the range band goes down first and
                        // the circle and number sit on top of it.
                        RangeBackground(
                            dateCellState = dateCellState,
                            state = calendarState,
                            shape = shape,
                            rangeBackgroundColor = rangeBackgroundColor
                        )

                        CalendarDateCell(
                            date = day,
                            dateCellState = dateCellState,
                            state = calendarState,
                            tokens = colors
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun WeeklyHeaderRow(tokens: BasicTokens.ColorTokens) {

    // The locale is read on every recomposition and keys the remember below, so the day names are
    // rebuilt when the default locale changes.
    val locale = Locale.getDefault()

    // Define days starting with Sunday
    val daysOfWeek = remember {
        listOf(
            DayOfWeek.SUNDAY,
            DayOfWeek.MONDAY,
            DayOfWeek.TUESDAY,
            DayOfWeek.WEDNESDAY,
            DayOfWeek.THURSDAY,
            DayOfWeek.FRIDAY,
            DayOfWeek.SATURDAY
        )
    }

    val textStyle = currentThemeTypography().bodyDefault
    // Each entry pairs the narrow name, which is shown, with the full name, which is used as the
    // spoken description.
    val weekDays = remember(daysOfWeek, locale) {
        daysOfWeek.map { day ->
            day.getDisplayName(TextStyle.NARROW, locale) to
                    day.getDisplayName(TextStyle.FULL, locale)
        }
    }
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        // Weight 1f per header cell matches the weight of the date cells, so each header lines up
        // with its column.
        weekDays.forEach { dayName ->
            Text(
                text = dayName.first,
                style = androidx.compose.ui.text.TextStyle().applyTypography(textStyle),
                color = tokens.textAndIcon.standard,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .weight(weight = 1f)
                    .semantics {
                        // Screen readers announce the full day name instead of the single narrow
                        // letter.
                        contentDescription = dayName.second
                    }
            )
        }
    }
}

/**
 * True for today only when it is neither endpoint. CalendarDateCell uses this to draw an outline
 * ring, while the endpoints get a filled circle instead.
 */
fun MonthGridDateCellState.isTodayAndInsideSelected(): Boolean =
    isToday && !isStart && !isEnd

@Composable
private fun BoxScope.RangeBackground(
    dateCellState: MonthGridDateCellState,
    state: CalendarState,
    shape: RoundedCornerShape,
    rangeBackgroundColor: Color
) {
    val inRange = dateCellState.inRange

    // The three branches are exclusive and all are skipped for a same-day selection. Because the
    // first branch is checked first, an endpoint that also reports inRange gets the full fill. For
    // a range from the 10th to the 14th, the 10th fills its right half, the 11th to 13th fill
    // fully, and the 14th fills its left half.
    if (!dateCellState.sameDaySelection && inRange) {
        Box(
            modifier = Modifier
                .matchParentSize()
                .clip(shape = shape)
                .background(color = rangeBackgroundColor)
        )
    } else if (!dateCellState.sameDaySelection && dateCellState.isStart && state.endDate != null) {
        // A start with an end date set paints only the half toward the following day, so the band
        // meets the filled circle at the cell centre.
        Box(
            modifier = Modifier
                .matchParentSize()
                .clip(shape)
                .background(Color.Transparent),
            contentAlignment = Alignment.TopStart
        ) {
            // Right-half muted background
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .fillMaxWidth(0.5f)
                    .align(Alignment.CenterEnd)
                    .background(color = rangeBackgroundColor)
            )
        }
    } else if (!dateCellState.sameDaySelection && dateCellState.isEnd && state.startDate != null) {
        // This mirrors the start case: the left half links the end circle back to the previous
        // day.
        Box(
            modifier = Modifier
                .matchParentSize()
                .clip(shape)
                .background(color = Color.Transparent),
            contentAlignment = Alignment.TopStart
        ) {
            // Left-half muted background
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .fillMaxWidth(0.5f)
                    .align(Alignment.CenterStart)
                    .background(color = rangeBackgroundColor)
            )
        }
    }
}

@Composable
private fun CalendarDateCell(
    date: LocalDate?,
    dateCellState: MonthGridDateCellState,
    state: CalendarState,
    tokens: BasicTokens.ColorTokens
) {
    val color = tokens.brand.primary
    // The fixed 38dp circle sits centred inside the larger square cell.
    val cellSize = 38.dp

    // Blank cells produce an empty string. The pattern formats with the default locale.
    val dateString = date?.format(DateTimeFormatter.ofPattern("EEEE, MMMM d")) ?: ""
    // Every non-start cell, including unselected ones, gets the return label here. It is only
    // applied for start or end cells, further down.
    val accessibilityDescription = if (dateCellState.isStart) {
        stringResource(
            R.string.book_trip_native_select_dates_grid,
            stringResource(id = R.string.book_trip_native_depart),
            dateString
        )
    } else {
        stringResource(
            R.string.book_trip_native_select_dates_grid,
            stringResource(id = R.string.book_trip_native_return),
            dateString
        )
    }

    val todayButInRange: Boolean = dateCellState.isTodayAndInsideSelected()

    // Clip comes before background and clickable, so both the fill and the touch ripple are
    // circular. The border is 1dp only for the today-inside-range case and otherwise 0dp and
    // transparent. isDateInSelectableRange also receives null for blank cells, and onClick ignores
    // a null date.
    val selectableCircleModifier = Modifier
        .size(cellSize)
        .clip(shape = CircleShape)
        .then(
            if (date != null) {
                // Semantics are added only for real dates, so blank cells are not announced as
                // buttons.
                Modifier.semantics {
                    role = Role.Button
                    contentDescription = date.format(
                        DateTimeFormatter.ofPattern("EEEE, MMMM d")
                    )
                    if (dateCellState.isStart || dateCellState.isEnd) {
                        stateDescription = accessibilityDescription
                    }
                }
            } else Modifier
        )
        .background(
            color = when {
                // Only the two endpoints get a filled circle; every other cell stays transparent
                // and shows the range band beneath.
                dateCellState.isStart -> color
                dateCellState.isEnd -> color
                else -> Color.Transparent
            }
        )
        .border(
            width = if (todayButInRange) 1.dp else 0.dp,
            shape = CircleShape,
            color = if (todayButInRange) color else Color.Transparent
        )
        .clickable(
            enabled = state.isDateInSelectableRange(date),
            onClick = {
                date?.let { state.onDateSelected(it) }
            }
        )

    Box(
        modifier = selectableCircleModifier,
        contentAlignment = Alignment.Center
    ) {
        // Blank cells keep the empty circle with no text.
        date?.let { day ->
            MonthGridDateText(
                date = day,
                colors = tokens,
                state = dateCellState,
                minSelectableDate = state.minSelectableDate,
                maxSelectableDate = state.maxSelectableDate
            )

        }
    }
}

@Composable
fun MonthGridDateText(
    date: LocalDate,
    colors: BasicTokens.ColorTokens,
    state: MonthGridDateCellState,
    minSelectableDate: LocalDate,
    maxSelectableDate: LocalDate,
) {

    val textStyle = currentThemeTypography().bodyDefault

    val dateStr = date.dayOfMonth.toString()

    val isDateStartOrEnd = state.isStart || state.isEnd

    // Order sets precedence: endpoints use inverse text to contrast with the filled circle, and
    // flexible or in-range days are muted. An out-of-bounds date shows as disabled only when none
    // of those apply, so an in-range date past maxSelectableDate appears muted.
    val textColor = when {
        isDateStartOrEnd -> colors.textAndIcon.inverse
        state.isFlexibleDay -> colors.textAndIcon.muted
        state.inRange -> colors.textAndIcon.muted
        date.isBefore(minSelectableDate) || date.isAfter(maxSelectableDate) -> colors.textAndIcon.disabled
        else -> colors.textAndIcon.standard
    }

    Text(
        text = dateStr,
        style = androidx.compose.ui.text.TextStyle().applyTypography(textStyle),
        color = textColor,
        fontWeight = FontWeight.Medium
    )

}
