/*
 * setFlightCardMenuItem passes every row input, including the badge flags and disabled, to
 * FlightCardMenuItemContent in a ComposeView. FlightCardMenuItemView draws one row purely from a
 * FlightCardMenuItemConfig plus an optional badge slot: the paddings, icon ids, tints, text style
 * and text color all come from the config. paddingStart is used three times: as the row's start
 * inset, the gap after the lead icon and the gap before the badge.
 */
package com.ixleto.android.views.flightcard

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import com.ixleto.android.utils.compose.config.FlightCardMenuItemConfig
import com.ixleto.android.viewmodel.flight.FlightsViewModel

/**
 * Fills a flight card menu row (change reservation, checked bags, add bags) held by a ComposeView
 * of the card's layout. The badge flags are read by [FlightCardMenuItemContent].
 */
fun setFlightCardMenuItem(
    composeView: ComposeView,
    flightsViewModel: FlightsViewModel,
    title: String,
    leadIcon: Int?,
    trailIcon: Int?,
    shouldDisplayBadge: Boolean,
    areAllPassengersAtMaxBags: Boolean,
    isEBTEnabled: Boolean,
    disabled: Boolean,
    onClickListener: () -> Unit
) {
    // setContent replaces any earlier content of the view, so rebinding a recycled card row swaps
    // in the new title, icons and flags.
    composeView.setContent {
        FlightCardMenuItemContent(
            flightsViewModel = flightsViewModel,
            shouldDisplayBadge = shouldDisplayBadge,
            isEBTEnabled = isEBTEnabled,
            areAllPassengersAtMaxBags = areAllPassengersAtMaxBags,
            disabled = disabled,
            title = title,
            leadIcon = leadIcon,
            trailIcon = trailIcon,
            onClickListener = onClickListener
        ).Content()
    }
}

/**
 * One menu row: lead icon, title, optional badge after the title, trail icon at the end. The
 * whole row is the click target.
 */
@Composable
fun FlightCardMenuItemView(
    config: FlightCardMenuItemConfig,
    badge: (@Composable () -> Unit)?,
    onClickListener: () -> Unit
) {
    // clickable is applied before padding, so taps on the padded edges also reach onClickListener.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClickListener() }
            .padding(
                start = config.paddingStart,
                end = config.paddingEnd,
                top = config.paddingTop,
                bottom = config.paddingBottom
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null lead icon id leaves no icon and no gap, so the title starts right at
        // paddingStart.
        config.startDrawableIconId?.let {
            Icon(
                painter = painterResource(id = it),
                contentDescription = null,
                tint = config.startDrawableTint,
                modifier = Modifier.padding(end = config.paddingStart)
            )
        }
        Text(
            text = config.menuItemTitle,
            style = config.textStyle,
            color = config.textColor
        )
        // With a badge, a spacer of width paddingStart separates it from the title; a null badge
        // adds neither.
        badge?.let {
            Spacer(modifier = Modifier.padding(start = config.paddingStart))
            it()
        }
        // Takes all remaining width so the trail icon sits at the row's end even when the title is
        // short.
        Spacer(modifier = Modifier.weight(1f))
        // A null trail icon id leaves the spacer as empty space at the end.
        config.endDrawableIconId?.let {
            Icon(
                painter = painterResource(id = it),
                contentDescription = null,
                tint = config.endDrawableTint
            )
        }
    }
}
