package com.ixleto.android.views.trips

import android.content.ClipData
import android.content.ClipboardManager
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import com.ixleto.android.R
import com.ixleto.android.models.FlightSegment
import com.ixleto.android.models.Passenger
import com.ixleto.android.models.Reservation
import com.ixleto.android.newtrips.TripCard
import com.ixleto.android.theme.applyTypography
import com.ixleto.android.theme.models.AppTheme
import com.ixleto.android.ui.theme.components.BorderedButtonDefault
import com.ixleto.android.ui.theme.dimensions.localPadding

// Shows at most two passenger names, followed by a "+N" count for the rest.
@Composable
fun PassengerInfo(
    passengerNames: List<String>,
    currentTheme: AppTheme,
    modifier: Modifier = Modifier
) {
    val color = currentTheme.basicTokens.color
    val typography = currentTheme.basicTokens.typography
    val textColor = color.textAndIcon.standard
    val style = TextStyle().applyTypography(typography.bodySm)
    // An empty list joins to an empty string, which leaves just the icon.
    val names = passengerNames.take(2).joinToString(" \u00b7 ")
    // Counts the names not shown. Coercing to zero means one or two names give 0, so no "+N"
    // appears. For example, five names show two and then "+3".
    val remaining = (passengerNames.size - 2).coerceAtLeast(0)
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(bottom = localPadding.current.dsPaddingGapSize200),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_passenger),
            contentDescription = stringResource(R.string.new_trips_passenger_info),
            tint = textColor
        )
        // The weight lets the names take the leftover width and ellipsize on one line, so the "+N"
        // text after them is never pushed out of the row.
        Text(
            text = names,
            modifier = Modifier
                .weight(1f)
                .padding(start = localPadding.current.dsPaddingHorizontalSize100),
            color = textColor,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = style
        )
        if (remaining > 0) {
            Text(
                text = " \u00b7 +$remaining",
                modifier = Modifier.padding(start = localPadding.current.dsPaddingHorizontalSize50),
                color = textColor,
                maxLines = 1,
                style = style
            )
        }
    }
}

@Composable
fun TripDetailsButton(
    tripCard: TripCard,
    currentTheme: AppTheme,
    onReservationClicked: (Reservation) -> Unit
) {
    val textColor = currentTheme.uiTokens.buttons.secondary.text
    // The border uses the same secondary text color, so the outline always matches the label.
    BorderedButtonDefault(
        modifier = Modifier.fillMaxWidth(),
        contentModifier = Modifier.padding(vertical = localPadding.current.dsPaddingVerticalSize75),
        text = stringResource(id = R.string.new_trips_trip_details),
        textColor = textColor,
        style = TextStyle().applyTypography(currentTheme.basicTokens.typography.bodyDefault),
        leadingIcon = null,
        trailingIcon = null,
        borderColor = textColor,
        onClick = { onReservationClicked(tripCard.reservation) }
    )

}

@Composable
fun FlightDetailsButton(
    flightSegment: FlightSegment,
    currentTheme: AppTheme,
    onFlightClicked: (FlightSegment) -> Unit
) {
    val textColor = currentTheme.uiTokens.buttons.secondary.text
    BorderedButtonDefault(
        modifier = Modifier.fillMaxWidth(),
        contentModifier = Modifier.padding(vertical = localPadding.current.dsPaddingVerticalSize75),
        text = stringResource(id = R.string.new_trips_flight_details),
        textColor = textColor,
        style = TextStyle().applyTypography(currentTheme.basicTokens.typography.bodyDefault),
        leadingIcon = null,
        trailingIcon = null,
        borderColor = textColor,
        onClick = { onFlightClicked(flightSegment) }
    )

}

private fun copyToClipboard(
    label: String,
    clipboardManager: ClipboardManager?,
    text: CharSequence
) {
    // Does nothing when no clipboard manager is available.
    clipboardManager?.setPrimaryClip(ClipData.newPlainText(label, text))
}

/** Formats passengers as "First L" (first name and last initial) for card display. */
fun formattedPassengerNames(passengers: List<Passenger?>?): List<String> {
    // A null or empty list gives no names, and null passengers are dropped before formatting.
    if (passengers.isNullOrEmpty()) return emptyList()
    return passengers.filterNotNull().map { it ->
        val first = it.firstName ?: ""
        // A missing first or last name becomes an empty string, and the trim drops the leftover
        // space. For example, "Ana" with no last name gives "Ana". A passenger with neither name
        // still yields an entry, as an empty string.
        val lastInitial = it.lastName?.firstOrNull()?.toString() ?: ""
        "$first $lastInitial".trim()
    }
}
