package com.ixleto.android.views.trips

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import com.ixleto.android.R
import com.ixleto.android.models.FlightSegment
import com.ixleto.android.newtrips.OperatorAirlineTailCollectionProperties
import com.ixleto.android.newtrips.OverflowMenuActionHandler
import com.ixleto.android.theme.applyTypography
import com.ixleto.android.theme.models.AppTheme
import com.ixleto.android.ui.theme.dimensions.LocalPadding
import com.ixleto.android.views.OperatorAirlineTailCollectionComposeView

// Tracking flight header row: lays out the operator tails, the tracking title,
// a flexible spacer and the overflow menu button.
@Composable
fun TrackingFlightHeader(
    modifier: Modifier = Modifier,
    flightSegment: FlightSegment,
    operatorAirlineTailCollectionProperties: OperatorAirlineTailCollectionProperties,
    overflowMenuActionHandler: OverflowMenuActionHandler,
    currentTheme: AppTheme
) {
    // Colors and typography come from the passed-in theme rather than a composition local.
    val colors = currentTheme.basicTokens.color
    val typography = currentTheme.basicTokens.typography
    val textStyle =
        TextStyle().applyTypography(typography.bodyXs)
    val textColors = colors.textAndIcon

    // The row must fill the width, or the weighted spacer has no space to expand into and the
    // button stays beside the title.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                top = LocalPadding.current.dsPaddingTopSize100,
                bottom = LocalPadding.current.dsPaddingVerticalSize100
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        OperatorAirlineTailCollectionComposeView(
            modifier = Modifier.padding(end = LocalPadding.current.dsPaddingHorizontalSize100),
            properties = operatorAirlineTailCollectionProperties
        )
        // The title uses the operating carrier's airline code and flight number, not a marketing
        // one, so it matches the operator tails shown beside it.
        Text(
            text = stringResource(
                id = R.string.new_trips_tracking_title,
                flightSegment.operatedBy.airline.code,
                flightSegment.operatedBy.flightNumber
            ),
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .padding(
                    top = LocalPadding.current.dsPaddingVerticalSize25,
                    end = LocalPadding.current.dsPaddingGapSize25
                ),
            color = textColors.standard,
            style = textStyle
        )
        // The weighted spacer takes all leftover width, so the overflow button always sits at the
        // end edge even though the row arranges from the start.
        Spacer(modifier = Modifier.weight(1f))
        /**
         * More Options for Unified Card
         */
        OverflowMenuButton(
            segmentItem = flightSegment,
            overflowMenuActionHandler = overflowMenuActionHandler
        )
    }
}
