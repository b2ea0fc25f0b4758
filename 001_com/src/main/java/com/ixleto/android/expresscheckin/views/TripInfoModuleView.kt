/*
 * Renders the express check-in trip summary: an optional column of airline tail images on the
 * left, then the route, the departure and arrival times, a badge for extra days and, when enabled,
 * a same-day-change prompt with a button. TripInfoModuleView reads everything from one
 * ExpressCheckinTripInfo and passes only its tail properties to AirlineTails. Text styles come
 * from the theme's typography tokens when they are present and otherwise from fixed fallback
 * styles. A tap on the button reports the trip's confirmation code and last name to the caller.
 * The previews start from one mock trip and use copy to switch the prompt and the extra-day count.
 */
package com.ixleto.android.expresscheckin.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.ixleto.android.R
import com.ixleto.android.expresscheckin.models.ExpressCheckinTripInfo
import com.ixleto.android.newtrips.OperatorAirlineTailCollectionProperties
import com.ixleto.android.theme.applyTypography
import com.ixleto.android.theme.models.AppTheme
import com.ixleto.android.utils.compose.config.CustomButtonConfig
import com.ixleto.android.utils.compose.config.CustomButtonType
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.textstyle.body
import com.ixleto.android.utils.compose.textstyle.bodyXSmall
import com.ixleto.android.utils.compose.textstyle.headline
import com.ixleto.android.utils.compose.views.CustomButtonView
import com.ixleto.android.views.OperatorAirlineTailComposeView

/**
 * The caller owns what happens after a tap; this view only reports the confirmation code and last
 * name from info when the same-day-change button is pressed.
 */
@Composable
fun TripInfoModuleView(
    info: ExpressCheckinTripInfo,
    theme: AppTheme? = null,
    onSameDayChangeClicked: (confirmationNumber: String, lastName: String) -> Unit,
) {
        // This is null when theme, its basicTokens or their typography is null, so every text
        // below falls back to its own fixed style, such as headline or body.
        val tokens = theme?.basicTokens?.typography

        // Top alignment keeps the tail images level with the first line of text rather than
        // centred against the whole column.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = Dimensions.Padding.M),
            verticalAlignment = Alignment.Top,
        ) {
            // Left side: Airline Tails (if available)
            info.tailProperties?.let { tailProperties ->
                AirlineTails(
                    properties = tailProperties,
                )
            }

            // Right side: Trip info
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = Dimensions.Padding.M)
                    .padding(bottom = Dimensions.Padding.M),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The same two-argument format string is used for the city pair here and the time
                // pair below, so both lines share one layout.
                Text(
                    text = stringResource(
                        R.string.express_check_in_info_format,
                        info.departureCity,
                        info.arrivalCity,
                    ),
                    style = tokens?.let { applyTypography(TextStyle(), it.headingLg) } ?: headline,
                )

                // Padding.S separates the route line from the times row.
                Spacer(modifier = Modifier.height(Dimensions.Padding.S))

                // This inner row centres the smaller extra-days badge vertically against the times
                // text.
                Row (
                    verticalAlignment = Alignment.CenterVertically,
                ){
                    // The trip times use the body style, so they stay smaller than the headline
                    // city pair above.
                    Text(
                        text = stringResource(
                            R.string.express_check_in_info_format,
                            info.departureTime,
                            info.arrivalTime,
                        ),
                        style = tokens?.let { applyTypography(TextStyle(),it.bodyDefault) } ?: body,
                    )

                    // A zero or negative day count shows no badge.
                    if (info.additionalDays > 0) {
                        // The count is passed twice: first to choose the plural form and then as
                        // the format argument. In English, 1 picks the "one" form and 2 the
                        // "other" form, which are the cases the last two previews cover.
                        Text(
                            text = pluralStringResource(
                                R.plurals.express_check_in_additional_days,
                                info.additionalDays,
                                info.additionalDays,
                            ),
                            modifier = Modifier
                                .padding(start = Dimensions.Padding.S),
                            color = colorResource(R.color.design_default_color_error),
                            style = tokens?.let { applyTypography(TextStyle(), it.bodyXs) } ?: bodyXSmall,
                        )
                    }

                }

                // See your options link if applicable
                if (info.showSameDayConfirmation) {
                    // This spacing and everything after it appear only when
                    // showSameDayConfirmation is true.
                    Spacer(modifier = Modifier.height(Dimensions.Padding.XM))

                    // A secondary-coloured hint line shown above the button.
                    Text(
                        text = stringResource(R.string.express_check_in_see_your_options),
                        color = colorResource(R.color.text_on_light_secondary),
                        style = tokens?.let { applyTypography(TextStyle(), it.bodyDefault) } ?: body,
                    )

                    // Padding.S separates the hint line from the button.
                    Spacer(modifier = Modifier.height(Dimensions.Padding.S))

                    // The button wraps its content in both directions instead of filling the
                    // column width.
                    CustomButtonView(
                        buttonConfig = CustomButtonConfig(
                            text = stringResource(R.string.express_check_in_same_day_change),
                            type = CustomButtonType.Secondary,
                            width = Modifier
                                .wrapContentHeight()
                                .wrapContentWidth(),
                            leadingIconResourceId = R.drawable.ic_same_day_change,
                            iconSize = Dimensions.IconSize.M,
                            horizontalPadding = Dimensions.Padding.MML,
                            cornerRadius = Dimensions.CornerRadius.L,
                        ),
                        onButtonClick = remember(onSameDayChangeClicked, info) { {
                            // Keying remember on the callback and info rebuilds this lambda only
                            // when either changes, so the latest confirmation code and last name
                            // are sent while recompositions otherwise reuse the same instance.
                            onSameDayChangeClicked(info.confirmationCode, info.lastName)
                        } },
                    )
                }
            }
        }

}

/**
 * Draws nothing unless the first-tail flag is set, even when the second tail is enabled. The box
 * width switches between the single and double constants depending on the second-tail flag.
 */
@Composable
private fun AirlineTails(
    modifier: Modifier = Modifier,
    properties: OperatorAirlineTailCollectionProperties,
) {
    // The early return means no padding or width is taken up, so the trip column starts at the
    // row's left edge.
    if (!properties.showFirstOperatorAirlineTail) {
        return
    }

    // Box draws its children in order, so the second tail goes down first, the white circle covers
    // part of it and the first tail is drawn on top of both.
    Box(
        modifier = modifier
            .padding(start = Dimensions.Padding.M)
            .width(
                if (properties.showSecondOperatorAirlineTail)
                    Dimensions.ExpressCheckIn.TAILS_PADDING_DOUBLE
                else
                    Dimensions.ExpressCheckIn.TAILS_PADDING_SINGLE
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        // Second tail
        if (properties.showSecondOperatorAirlineTail && properties.secondOperatorAirlineTailProperties != null) {
            // The second image needs both the flag and non-null properties. When the flag is on
            // but the properties are null, the box still takes the double width with no second
            // image.
            OperatorAirlineTailComposeView(
                modifier = Modifier
                    .size(Dimensions.IconSize.XL)
                    .offset(x = Dimensions.ExpressCheckIn.SECOND_TAIL_OFFSET, y = 0.dp)
                    .align(Alignment.CenterStart),
                operatorAirlineTailProperties = properties.secondOperatorAirlineTailProperties,
            )

            // Space prop to "hide" the second incoming image
            Box(
                modifier = Modifier
                    .size(Dimensions.IconSize.XL)
                    .offset(x = Dimensions.ExpressCheckIn.SPACER_OFFSET, y = 0.dp)
                    .background(colorResource(R.color.white), shape = CircleShape)
                    .align(Alignment.CenterStart),
            )
        }

        // First tail
        properties.firstOperatorAirlineTailProperties?.let { firstTailProperties ->
            OperatorAirlineTailComposeView(
                modifier = Modifier
                    .size(Dimensions.IconSize.XL)
                    .align(Alignment.CenterStart),
                operatorAirlineTailProperties = firstTailProperties,
            )
        }
    }
}

// Helper for preview mock data
private fun mockInfo() : ExpressCheckinTripInfo {
    // Fields not named here, such as tail properties, confirmation code and last name, take the
    // constructor's defaults.
    return ExpressCheckinTripInfo(
        arrivalTime = "8:30 pm",
        departureTime = "6:00am",
        departureCity = "Seattle, WA",
        arrivalCity = "Puerto Vallarta, MX",
        additionalDays = 0,
        showSameDayConfirmation = false,
    )
}


/**
 * Shows the base layout without the same-day-change prompt or an extra-days badge.
 */
@Preview(name = "Without SDC", showBackground = true)
@Composable
private fun PreviewTripInfoNoSDC() {
    val info = mockInfo()
    // The no-op callback is remembered so the preview passes a stable lambda.
    TripInfoModuleView(
        info = info,
        onSameDayChangeClicked = remember { { _, _ -> } },
    )
}

/**
 * Enables only the same-day-change hint and button.
 */
@Preview(name = "With SDC", showBackground = true)
@Composable
private fun PreviewTripInfoWithSDC() {
    // copy keeps every other mock value and turns on the prompt.
    val info = mockInfo().copy(showSameDayConfirmation = true)
    TripInfoModuleView(
        info = info,
        onSameDayChangeClicked = remember { { _, _ -> } },
    )
}

/**
 * Shows the prompt together with the singular form of the extra-day badge.
 */
@Preview(name = "With SDC & Additional 1 day", showBackground = true)
@Composable
private fun PreviewTripInfoWithSDCAndAdditionalDay() {
    // A count of 1 renders the badge in red next to the times.
    val info = mockInfo().copy(showSameDayConfirmation = true, additionalDays = 1)
    TripInfoModuleView(
        info = info,
        onSameDayChangeClicked = remember { { _, _ -> } },
    )
}

/**
 * Shows the prompt with the plural form of the badge.
 */
@Preview(name = "With SDC & Additional days", showBackground = true)
@Composable
private fun PreviewTripInfoWithSDCAndAdditionalDays() {
    // A count of 2 selects the "other" plural form.
    val info = mockInfo().copy(showSameDayConfirmation = true, additionalDays = 2)
    TripInfoModuleView(
        info = info,
        onSameDayChangeClicked = remember { { _, _ -> } },
    )
}
