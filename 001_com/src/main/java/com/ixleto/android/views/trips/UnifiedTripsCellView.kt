package com.ixleto.android.views.trips

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp
import com.ixleto.android.ui.theme.dimensions.LocalPadding
import com.ixleto.android.ui.theme.dimensions.LocalSize
import com.ixleto.android.ui.theme.typography.AlaskaLocalTypography

/**
 * Carries its own surrounding spaces, so it can go straight between two strings.
 */
const val UNIFIED_TRIPS_CELL_PILL_DIVIDER = " • "

/**
 * A full-width rounded pill with the text at the start and a circled arrow pushed to the end by
 * SpaceBetween.
 */
@Composable
fun CellSectionPill(
    modifier: Modifier = Modifier,
    contentColor: Color,
    pillContainerColor: Color,
    pillContents: String,
    chevronIsHighlighted: Boolean = false
) {
    // A highlighted chevron gets a yellow circle; otherwise it is white.
    val chevronContainerColor: Color = if (chevronIsHighlighted) Color(0xFFFFC439) else Color.White

    // Padding comes before background, so the 12dp on the sides and bottom stays outside the pill
    // fill. Clip uses the same 32dp shape, so the chevron is cut to the pill's rounded ends.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                start = 12.dp,
                end = 12.dp,
                bottom = 12.dp
            )
            .background(
                pillContainerColor,
                RoundedCornerShape(32.dp)
            )
            .clip(RoundedCornerShape(32.dp)),
        Arrangement.SpaceBetween,
        Alignment.CenterVertically
    ) {
        Text(
            modifier = Modifier
                .padding(
                    horizontal = LocalPadding.current.dsPaddingHorizontalSize75,
                    vertical = 6.dp
                ),
            text = pillContents,
            style = AlaskaLocalTypography.current.textBodyDefaultEmphasis,
            color = contentColor
        )
        Surface(
            modifier = Modifier.padding(
                end = LocalPadding.current.dsPaddingRightSize75,
                start = LocalPadding.current.dsPaddingBottomSize100
            ),
            shape = CircleShape,
            color = chevronContainerColor,
            border = BorderStroke(1.dp, Color.LightGray)
        ) {
            // Size is set before padding, so the 1dp inset sits inside the 16.5dp box. The null
            // description leaves the decorative arrow out for screen readers.
            Icon(
                modifier = Modifier
                    .size((16.5).dp)
                    .clip(CircleShape)
                    .padding(1.dp)
                    .align(Alignment.CenterVertically),
                imageVector = Icons.Default.ArrowForward,
                contentDescription = null,
                tint = Color.Black
            )
        }
    }
}

@Composable
fun ScheduleChangeSection(
    modifier: Modifier = Modifier,
    backgroundColor: Color,
    itineraryChangeIconPainter: Painter,
    itineraryChangeIconContentDescription: String,
    itineraryChangeLabel: String
) {
    // Background comes before padding, so the fill also covers the padded area around the icon and
    // label.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(
                backgroundColor,
                // only the top corners are rounded
                RoundedCornerShape(
                    topStart = LocalSize.current.dsSizeBorderRadiusMedium,
                    topEnd = LocalSize.current.dsSizeBorderRadiusMedium
                )
            )
            .padding(
                start = LocalPadding.current.dsPaddingHorizontalSize200,
                top = LocalPadding.current.dsPaddingTopSize200,
                end = LocalPadding.current.dsPaddingHorizontalSize200,
                bottom = LocalPadding.current.dsPaddingBottomSize150
            )
    ) {
        // The caller's description is what screen readers announce for this icon.
        Icon(
            painter = itineraryChangeIconPainter,
            contentDescription = itineraryChangeIconContentDescription
        )
        Text(
            text = itineraryChangeLabel,
            modifier = Modifier
                .padding(start = LocalPadding.current.dsPaddingGapSize100)
                .align(Alignment.CenterVertically),
            style = AlaskaLocalTypography.current.textBodyDefaultEmphasis
        )
    }
}
