/*
 * Renders the operator part of a boarding pass in Jetpack Compose: boarding date and time on the
 * left, and on the right the operator's tail icon, code plus flight number, operated-by text and
 * fare class. A ComposeView extension wraps the section in AppTheme. The Flight overload formats
 * the dates and resolves strings, then passes plain text to the stateless layout overload. Text
 * styles and colors come from composition locals, which the preview supplies directly. Two when
 * tables map the operator code to a tail drawable and an airline name; an unlisted code gives no
 * icon and empty text.
 */
package com.ixleto.android.checkin.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.ixleto.android.R
import com.ixleto.android.models.Flight
import com.ixleto.android.ui.theme.AppTheme
import com.ixleto.android.ui.theme.colors.Colors
import com.ixleto.android.ui.theme.colors.localColors
import com.ixleto.android.ui.theme.colors.data.ColorTokenIdentifier
import com.ixleto.android.ui.theme.colors.extensions.toColor
import com.ixleto.android.ui.theme.typography.AlaskaTypography
import com.ixleto.android.ui.theme.typography.alaskaLocalTypography
import com.ixleto.android.utils.AlaskaDateUtil
import com.ixleto.android.utils.compose.textstyle.bodySmallEmphasis

/**
 * Takes the flight once, so showing another flight means calling this again, which replaces the
 * view's content.
 */
fun ComposeView.setBoardingPassPartnerSectionContent(flight: Flight) {
    setContent {
        AppTheme {
            BoardingPassOperatorSection(flight)
        }
    }
}

@Composable
fun BoardingPassOperatorSection(
    flight: Flight
) {

    val airline = flight.operatedBy.airline
    val dateUtc = flight.boardingLocalDateTime

    // Keyed on dateUtc, so the date is formatted again only when the boarding date-time changes,
    // not on every recomposition; the holder is only read, through value.
    val boardingDate = remember(key1 = dateUtc) {
        mutableStateOf(
            AlaskaDateUtil.formatDate(
                dateUtc,
                "EEE, MMM dd, yyyy h:mm a",
                "MM/dd/yyyy"
            )
        )
    }

    // The time is cached the same way, with the last pattern holding only the clock time, and is
    // passed as the format argument of bp_operated_boarding_at.
    val boardingTime = stringResource(
        id = R.string.bp_operated_boarding_at,
        remember(key1 = dateUtc) {
            mutableStateOf(
                AlaskaDateUtil.formatDate(
                    dateUtc,
                    "EEE, MMM dd, yyyy h:mm a",
                    "h:mm a"
                )
            )
        }.value
    )

    // The airline code becomes operator, which drives the icon and name lookups; the fare class
    // text fills bp_fare_class with flight.class_.
    BoardingPassOperatorSection(
        boardingDate = boardingDate.value,
        boardingTime = boardingTime,
        operator = airline.code,
        flightNumber = flight.operatedBy.flightNumber,
        flightClass = stringResource(id = R.string.bp_fare_class, flight.class_)
    )
}

/**
 * Every value arrives as ready-made text, so this overload does no formatting and can be previewed
 * with literals.
 */
@Composable
fun BoardingPassOperatorSection(
    boardingDate: String,
    boardingTime: String,
    operator: String,
    flightNumber: String,
    flightClass: String
) {
    val typography = alaskaLocalTypography.current
    val colors = localColors.current

    // For example, operator "AS" and flight number "123" give "AS 123".
    val operatorFlightNumber = "$operator $flightNumber"
    val icon = getTailDrawable(operator)
    val airlineText = getOperatorNameByCode(operator)

    // SpaceBetween pushes the date column to the start and the operator column to the end, with
    // both aligned at the top.
    Row(
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {

        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = boardingDate,
                color = colors.toColor(ColorTokenIdentifier.dsTextPrimaryDefault),
                style = typography.textPrimaryBodySmEmphasis
            )
            Text(
                text = boardingTime,
                color = colors.toColor(ColorTokenIdentifier.dsTextPrimaryDefault),
                style = typography.textPrimaryBodySmEmphasis
            )
        }

        Column(
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.End
        ) {

            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(2.dp)
            ) {
                // The icon is null for any code missing from getTailDrawable's table, and the row
                // then shows only the code and number.
                if (icon != null) {
                    Image(
                        modifier = Modifier.size(20.dp),
                        painter = icon,
                        contentDescription = stringResource(id = R.string.operator_icon_ha_content_desc)
                    )
                }
                Text(
                    text = operatorFlightNumber,
                    color = colors.toColor(ColorTokenIdentifier.dsTextPrimaryDefault),
                    style = typography.textPrimaryBodySmEmphasis
                )
            }
            // For an unknown operator this is the empty string from getOperatorNameByCode.
            Text(
                text = airlineText,
                color = colors.toColor(ColorTokenIdentifier.dsTextSecondaryDefault),
                style = typography.textPrimaryBodyXsEmphasis
            )
            Text(
                text = flightClass,
                color = colors.toColor(ColorTokenIdentifier.dsTextPrimaryDefault),
                style = typography.textPrimaryBodySmEmphasis
            )
        }
    }
}

/**
 * Provides typography and colors through CompositionLocalProvider instead of AppTheme and uses
 * "BA", so the preview shows a listed tail icon and name.
 */
@Preview
@Composable
fun BoardingPassOperatorSectionPreview() {

    CompositionLocalProvider(
        alaskaLocalTypography provides AlaskaTypography(
            textPrimaryBodySmEmphasis = bodySmallEmphasis,
        ),
        localColors provides Colors(
            hashMapOf(
                ColorTokenIdentifier.dsTextPrimaryDefault to Color(0xFF2A2A2A),
                ColorTokenIdentifier.dsTextSecondaryDefault to Color(0xFF525252),
                ColorTokenIdentifier.dsTextSuccessDefault to Color(0xFF006B30)
            )
        )
    ) {
        BoardingPassOperatorSection(
            boardingDate = "Sun, Oct 20",
            boardingTime = "Boarding at 14:45",
            operator = "BA",
            flightNumber = "145",
            flightClass = "Business Class"
        )
    }
}

/**
 * Marked composable because painterResource can only be called during composition; a code such as
 * "XX" returns null.
 */
@Composable
fun getTailDrawable(operatorCode: String): Painter? {
    val id = when (operatorCode) {
        "BA" -> R.drawable.ic_tail_british_airways
        "AS" -> R.drawable.ic_alaska_tail
        "HA" -> R.drawable.ic_hawaii_tail
        "AA" -> R.drawable.ic_tail_american_airlines
        "MH" -> R.drawable.ic_tail_malaysia_airlines
        "QR" -> R.drawable.ic_tail_qatar_airways
        else -> null
    }

    // painterResource runs only when the code matched an entry.
    return id?.let { painterResource(id = it) }
}

/**
 * The matched name is inserted into operated_by_other_airline; for example "HA" fills that
 * template with operator_name_hawaiian. Unknown codes return "" rather than null, so the caller
 * always has a string.
 */
@Composable
fun getOperatorNameByCode(operatorCode: String): String {
    val id = when (operatorCode) {
        "BA" -> R.string.operator_name_british
        "AS" -> R.string.operator_name_alaska
        "HA" -> R.string.operator_name_hawaiian
        "AA" -> R.string.operator_name_american
        "MH" -> R.string.operator_name_malaysia
        "QR" -> R.string.operator_name_qatar
        else -> null
    }

    return id?.let {
        stringResource(
            id = R.string.operated_by_other_airline,
            stringResource(id = it)
        )
    } ?: ""
}
