/*
 * Shows a boarding pass header row with the boarding date, the airline logo and flight number, and
 * the fare class, inside a ComposeView. setBoardingPassAlaskaSectionContent hosts
 * BoardingPassAlaskaSection in that view under AppTheme. BoardingPassAlaskaSection turns a Flight
 * into display strings and hands them to AlaskaOperatedBoardingPassSection, which lays out three
 * columns. Every text in the row goes through AutoScaleText, which shrinks the font across layout
 * passes until the text fits on one line.
 */
package com.ixleto.android.checkin.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.ixleto.android.R
import com.ixleto.android.models.Flight
import com.ixleto.android.ui.theme.AppTheme
import com.ixleto.android.ui.theme.colors.data.ColorTokenIdentifier
import com.ixleto.android.ui.theme.colors.extensions.toColor
import com.ixleto.android.ui.theme.colors.localColors
import com.ixleto.android.ui.theme.typography.alaskaLocalTypography
import com.ixleto.android.utils.AlaskaDateUtil

fun setBoardingPassAlaskaSectionContent(
    composeView: ComposeView,
    flight: Flight
) {
    // The view renders whatever this call gives it, so binding another flight means calling this
    // function again with that flight.
    composeView.setContent {
        AppTheme {
            BoardingPassAlaskaSection(flight)
        }
    }
}

@Composable
fun BoardingPassAlaskaSection(flight: Flight) {
    val boardingLocalDateTime = flight.boardingLocalDateTime
    // Keyed on the boarding time, so the date is formatted again only when that value changes. The
    // two pattern strings are passed to AlaskaDateUtil.formatDate as they are.
    val formattedDate = remember(boardingLocalDateTime) {
        mutableStateOf(AlaskaDateUtil.formatDate(
            boardingLocalDateTime,
            "EEE, MMM dd, yyyy h:mm a",
            "MM/dd/yyyy"
        ))
    }
    val boardingDate = formattedDate.value
    val flightCode = flight.operatedBy.flightNumber
    // Only the first three parameters are passed, so the defaults keep the operated-by name
    // hidden.
    AlaskaOperatedBoardingPassSection(
        boardingDate,
        flightCode,
        stringResource(R.string.bp_fare_class, flight.class_)
    )
}

@Composable
fun AlaskaOperatedBoardingPassSection(
    boardingDate: String,
    flightNumber: String,
    fareClass: String,
    bAirlineLogo: Boolean = false,
    operatedByName: String = ""
) {
    val dsTypographyV2 = alaskaLocalTypography.current
    val colors = localColors.current
    // The two side columns are weighted and the middle group is not. The middle group takes its
    // natural width, and the side columns split the rest equally.
    Row(
        modifier = Modifier.fillMaxWidth(),

        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Start-aligned in its share of the row, so the date sits against the left edge while the
        // fare class sits against the right.
        AutoScaleText(
            boardingDate,
            Modifier
                .weight(1f, true)
                .padding(top = 4.dp, bottom = 4.dp),
            style = dsTypographyV2.textPrimaryBodySmEmphasis,
            color = colors.toColor(ColorTokenIdentifier.dsTextSecondaryDefault),
            textAlign = TextAlign.Start
        )
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = R.drawable.logo_alaska_front_card),
                contentDescription = stringResource(R.string.app_name),
                modifier = Modifier
                    .size(60.dp)
            )
            // The operated-by name is only composed when bAirlineLogo is true. With the defaults
            // it is never shown.
            if (bAirlineLogo) {
                Text(
                    text = operatedByName,
                    color = colors.toColor(ColorTokenIdentifier.dsTextSecondaryDefault),
                    style = dsTypographyV2.textPrimaryBodySmEmphasis
                )
            }
            AutoScaleText(
                flightNumber,
                Modifier
                    .padding(start = 5.dp)
                    .padding(top = 4.dp, bottom = 4.dp),
                style = dsTypographyV2.textPrimaryBodySmEmphasis,
                color = colors.toColor(ColorTokenIdentifier.dsTextSecondaryDefault),
                textAlign = TextAlign.Start
            )
        }
        // Same weight as the first column, so both side columns get equal space
        AutoScaleText(
            fareClass,
            Modifier
                .weight(1f, true)
                .padding(top = 4.dp, bottom = 4.dp),
            style = dsTypographyV2.textPrimaryBodySmEmphasis,
            color = colors.toColor(ColorTokenIdentifier.dsTextSecondaryDefault),
            textAlign = TextAlign.End
        )
    }
}

// Single-line text that shrinks its font by 10% per layout pass until it fits
// or reaches minScale; it is only drawn once the final size is settled.
@Composable
fun AutoScaleText(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle,
    color: Color,
    minScale: Float = 0.5f,
    textAlign: TextAlign
) {
    // Both values are remembered without a key, so they carry over when the same call site
    // recomposes with different text.
    var scale by remember { mutableStateOf(1f) }
    var readyToDraw by remember { mutableStateOf(false) }

    Text(
        text = text,
        modifier = modifier.drawWithContent {
            // Overflowing layouts are measured but not painted. This keeps the larger, clipped
            // text from flashing before the size settles.
            if (readyToDraw) drawContent()
        },
        color = color,
        textAlign = textAlign,
        overflow = TextOverflow.Visible,
        softWrap = false,
        maxLines = 1,
        onTextLayout = {
            if (it.didOverflowWidth) {
                // Each shrink changes the style, which triggers another layout and another call
                // here. With the default 0.5, scale goes 1, 0.9, 0.81 … 0.531, then to about
                // 0.478. At that point it is no longer above minScale, so the final size can land
                // just below it after at most seven shrinks.
                if (scale > minScale) {
                    scale *= 0.9f
                } else {
                    // At the floor the text is drawn even though it still overflows. With Visible
                    // overflow and no wrapping, it extends past its bounds instead of being cut.
                    readyToDraw = true
                }
            } else {
                // The text fits at the current scale, so it stops shrinking and draws at this
                // size.
                readyToDraw = true
            }
        },
        style = style.copy(fontSize = style.fontSize * scale)
    )
}
