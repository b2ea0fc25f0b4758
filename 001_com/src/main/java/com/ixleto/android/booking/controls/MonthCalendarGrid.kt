package com.ixleto.android.booking.controls

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity

import com.ixleto.android.booking.models.CalendarState
import com.ixleto.android.theme.models.BasicTokens

import java.time.YearMonth

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun MonthCalendarGrid(
	modifier: Modifier = Modifier,
	colors: BasicTokens.ColorTokens,
	calendarState: CalendarState,
	swipeThreshold: Float,
	dragOffset: Animatable<Float, AnimationVector1D>,
	scope: CoroutineScope,
) {
	BoxWithConstraints(modifier = modifier.fillMaxWidth()) {
		val widthPx = with(LocalDensity.current) { maxWidth.toPx() }

		/** Calendar Grid w/ Gesture Wrapper **/
		Box(
			modifier = Modifier
			.fillMaxWidth()
			.pointerInput(calendarState.displayMonth, calendarState.minMonth, calendarState.maxMonth) {
				// Restarted when the month or its bounds change, so onDragEnd always passes the
				// current displayMonth rather than the one captured when the gesture began.
				detectHorizontalDragGestures(onDragEnd = {
					dragControl(
						dragOffset,
						scope,
						swipeThreshold,
						calendarState.displayMonth,
						calendarState.minMonth,
						calendarState.maxMonth,
						widthPx,
						calendarState.onMonthChange
					)
				}, onDragCancel = {
					// Cancel / snap back
					scope.launch {
						dragOffset.animateTo(0f, animationSpec = tween(120))
					}
				}){ _, dragAmount ->
					scope.launch {
						// Accumulate drag
						dragOffset.snapTo(dragOffset.value + dragAmount)
					}
				}
			}
		) {
			MonthGrid(
				modifier = Modifier.graphicsLayer {
					// Read inside the layer block so that each drag frame moves the grid without
					// recomposing MonthGrid.
					translationX = dragOffset.value
				},
				colors = colors,
				calendarState = calendarState
			)
		}
	}
}

/**
 * Helper function that controls the calendar drag.
 */
fun dragControl(
	dragOffset: Animatable<Float, AnimationVector1D>,
	scope: CoroutineScope,
	swipeThreshold: Float,
	displayMonth: YearMonth,
	minMonth: YearMonth,
	maxMonth: YearMonth,
	widthPx: Float,
	onMonthChange: (YearMonth) -> Unit,
) {
	// Read once at release. With a threshold of 100, an offset of 150 goes back a month and -150
	// goes forward, and the lower bound is minMonth.
	val offset = dragOffset.value
	// only allow swipe if not before min or beyond max
	if (offset > swipeThreshold && displayMonth.isAfter(minMonth)) {
		// swipe right → previous
		scope.launch {
			dragOffset.animateTo(widthPx, tween(durationMillis = 120))
			// Now dragOffset.value approx equals widthPx (screen width at fraction 1)
			val newMonth = displayMonth.minusMonths(1)
			onMonthChange(newMonth)
			// Now snap dragOffset back to 0 instantaneously, so when new child recomposes,
			// it is at identity transform (since graphicsLayer reads dragOffset directly).
			dragOffset.snapTo(0f)
		}
	} else if (offset < -swipeThreshold && displayMonth.isBefore(maxMonth)) {
		// swipe left → next
		scope.launch {
			dragOffset.animateTo(-widthPx, tween(durationMillis = 120))
			val newMonth = displayMonth.plusMonths(1)
			// The month must change before the offset resets. Otherwise the old month would flash
			// back at the centre.
			onMonthChange(newMonth)
			dragOffset.snapTo(0f)
		}
	} else {
		// snap back to zero
		scope.launch {
			// A short or blocked swipe always returns to the centre.
			dragOffset.animateTo(0f, animationSpec = tween(durationMillis = 150))
		}
	}
}
