/*
 * Draws a clickable card made of a dashed top rule, a clock icon, a one-line message and a
 * trailing chevron. Colours and typography come from the ThemeService's current theme, collected
 * as state so the card redraws when the theme changes. The message text depends on the state's
 * appointment flag and, without an appointment, on whether the screen is compact-small. The card
 * and the chevron both call the same onClick.
 */
package com.ixleto.android.views.newhomescreen.spotsaver

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import org.koin.compose.koinInject

import com.ixleto.android.R
import com.ixleto.android.models.security_line.SecurityLineModuleState
import com.ixleto.android.theme.ThemeService
import com.ixleto.android.theme.applyTypography
import com.ixleto.android.ui.theme.dimensions.localContentGap
import com.ixleto.android.ui.theme.dimensions.localPadding
import com.ixleto.android.ui.theme.dimensions.localSize
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.views.ComposeScreenCompat

@Composable
fun SecurityLineView(
    modifier: Modifier = Modifier,
    securityLineModuleState: SecurityLineModuleState,
    service: ThemeService = koinInject(),
    onClick: () -> Unit
) {
    // collectAsState subscribes to the theme stream for as long as this composable is in the
    // composition, and value holds the latest theme on each recomposition.
    val theme = service.currentTheme.collectAsState().value
    val themeColors = theme.basicTokens.color
    val themeTypography = theme.basicTokens.typography
    val contentGap = localContentGap.current

    // Padding comes before clickable, so the horizontal gap around the card is not part of the
    // touch target.
    Card(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = contentGap.dsContentGapHorizontalSize300)
            .clickable(onClick = onClick),
        shape = RoundedCornerShape(localSize.current.dsSizeBorderRadiusMedium),
        elevation = Dimensions.Elevation.NO_ELEVATION
    ) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Dashed horizontal line at the top
            val pathEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 10f), 0f)
            // The line uses 10px dashes with 10px gaps, starting at phase 0. It is drawn along y =
            // 0 of a 0.75dp-tall canvas with drawLine's default stroke width, and it spans the
            // full measured width.
            Canvas(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(0.75.dp),
                onDraw = {
                    drawLine(
                        color = Color.Black,
                        start = Offset(0f, 0f),
                        end = Offset(size.width, 0f),
                        pathEffect = pathEffect
                    )
                }
            )

            val padding = localPadding.current
            ConstraintLayout(
                modifier = Modifier.fillMaxWidth().padding(
                    horizontal = padding.dsPaddingHorizontalSize200,
                    vertical = padding.dsPaddingVerticalSize200
                )
            ) {
                // The three references set up the horizontal chain: icon, then text, then chevron.
                val (clockIcon, text, chevron) = createRefs()

                // Linking both top and bottom to the parent centres the icon vertically at the
                // start edge.
                Icon(
                    modifier = Modifier.constrainAs(clockIcon) {
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                        bottom.linkTo(parent.bottom)
                    },
                    painter = painterResource(R.drawable.ic_clock_stroke),
                    contentDescription = stringResource(R.string.security_line_content_description)
                )

                // A null airport code becomes a string, so the format call below always gets a
                // non-null argument.
                val airportCode = securityLineModuleState.airportCode ?: ""
                // When an appointment exists, the airport code is not shown and a fixed
                // call-to-action string is used.
                val textString = if (securityLineModuleState.hasAppointment) {
                    stringResource(R.string.view_appointment_cta)
                } else {
                    // Compact-small screens use a separate resource. Both variants take
                    // airportCode as their format argument.
                    val resId = if (ComposeScreenCompat.isScreenCompactSmall())
                        R.string.security_line_skip_at_airport_small
                    else
                        R.string.security_line_skip_at_airport
                    stringResource(resId, airportCode)
                }
                // fillToConstraints limits the text width to the space between the clock icon's
                // end and the chevron's start, so long text wraps instead of running under the
                // chevron. The start padding is applied before constrainAs, which puts a gap
                // between the text and the icon.
                Text(
                    modifier = Modifier
                        .padding(start = localPadding.current.dsPaddingLeftSize200)
                        .constrainAs(text) {
                            top.linkTo(parent.top)
                            start.linkTo(clockIcon.end)
                            end.linkTo(chevron.start)
                            bottom.linkTo(parent.bottom)
                            width = Dimension.fillToConstraints
                        },
                    text = textString,
                    color = themeColors.textAndIcon.standard,
                    style = TextStyle().applyTypography(themeTypography.bodyDefault),
                )

                val chevronRightIcon = painterResource(R.drawable.chevron_right)
                val chevronRightIconDescription =
                    stringResource(R.string.security_line_chevron_content_description)

                // The chevron has its own clickable with the same callback, so tapping it triggers
                // onClick just as tapping the rest of the card does. Its tint uses the link colour
                // rather than the standard text colour.
                Icon(
                    modifier = Modifier
                        .size(localSize.current.dsSizeIconMd)
                        .constrainAs(chevron) {
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                            end.linkTo(parent.end)
                        }.clickable(onClick = onClick),
                    painter = chevronRightIcon,
                    contentDescription = chevronRightIconDescription,
                    tint = themeColors.textAndIcon.linkStandard
                )
            }
        }
    }
}
