/*
 * Builds the Compose UI for a points activity list: a header with the last-refresh time and a link
 * that opens a dialog, then one striped, tap-to-expand row per MileagePlanActivityModel.
 * PointsActivityScreen owns the dialog flag and hands the header a lambda that sets it. Each row
 * owns its own expanded flag and passes it to both the summary row, which turns the chevron, and
 * the animated detail row, which shows or hides. The refresh-time strip is shared by the list
 * header and by the separate empty-state layout. Every piece reads colors and spacing from the
 * LocalColors and LocalPadding composition locals.
 */
package com.ixleto.android.views

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.sp
import com.ixleto.android.R
import com.ixleto.android.models.MileagePlanActivityModel
import com.ixleto.android.ui.theme.colors.LocalColors
import com.ixleto.android.ui.theme.colors.data.ColorTokenIdentifier
import com.ixleto.android.ui.theme.colors.extensions.toColor
import com.ixleto.android.ui.theme.dimensions.LocalPadding
import com.ixleto.android.utils.AlaskaDateUtil
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.textstyle.bodyLarge
import com.ixleto.android.utils.compose.textstyle.bodySmall
import com.ixleto.android.utils.compose.textstyle.bodyXSmall

/**
 * Shows the "last refreshed" text inside a bordered, full-width strip with a solid bar at its
 * leading edge.
 */
@Composable
fun PointsActivityLastUpdatedContent(lastUpdatedTime: String) {
    // The border and the bar below share one color token and corner radius, so the bar reads as a
    // filled left edge of the outline.
    Row(
        modifier = Modifier
            .border(
                Dimensions.Thickness.S,
                LocalColors.current.toColor(ColorTokenIdentifier.dsBorderPrimaryInverse),
                RoundedCornerShape(Dimensions.CornerRadius.XXS)
            )
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Only the start corners are rounded, so the bar fits the border's rounded left side while
        // its right side meets the text squarely; its width comes from a padding token and its
        // height from XXXL.
        Spacer(
            modifier = Modifier
                .width(LocalPadding.current.dsPaddingGapSize100)
                .height(Dimensions.Padding.XXXL)
                .background(
                    LocalColors.current.toColor(ColorTokenIdentifier.dsBorderPrimaryInverse), RoundedCornerShape(
                        topStart = Dimensions.CornerRadius.XXS, topEnd = Dimensions.CornerRadius.NO_RADIUS,
                        bottomEnd = Dimensions.CornerRadius.NO_RADIUS, bottomStart = Dimensions.CornerRadius.XXS
                    )
                )
        )
        // lastUpdatedTime must be empty or a decimal count of milliseconds, because toLong throws
        // NumberFormatException on any other text such as "12:00". The number is formatted with
        // the given hour-minute, month/day/year pattern before it fills the string resource's
        // argument.
        val lastUpdatedInfoText = if (lastUpdatedTime.isNotEmpty()) {
            stringResource(
                R.string.last_refreshed_time,
                AlaskaDateUtil.convertTimeFromMilliSeconds(
                    lastUpdatedTime.toLong(),
                    "h:mm a, M/d/yyyy"
                )
            )
        } else {
            // An empty time still fills the same resource's argument, using a placeholder string,
            // so the label is always shown.
            stringResource(
                R.string.last_refreshed_time,
                stringResource(R.string.empty_string_place_holder)
            )
        }

        // FontWeight(450) sits between Normal (400) and Medium (500). The 16sp size is set
        // directly here rather than taken from a shared text style.
        Text(
            text = lastUpdatedInfoText,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = LocalPadding.current.dsPaddingGapSize150),
            color = LocalColors.current.toColor(ColorTokenIdentifier.dsBackgroundPrimary200Inverse),
            fontSize = 16.sp,
            fontWeight = FontWeight(450)
        )
    }
}

/**
 * Layout for when there are no activities. It shows the same refresh strip as the list header,
 * then a no-data message, all inside gap-200 padding.
 */
@Composable
fun PointsActivityEmptyMessageContent(lastUpdatedTime: String) {
    Column(
        modifier = Modifier.padding(LocalPadding.current.dsPaddingGapSize200),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        PointsActivityLastUpdatedContent(lastUpdatedTime)
        Spacer(modifier = Modifier.height(LocalPadding.current.dsPaddingGapSize200))
        Text(
            text = stringResource(id = R.string.points_activity_no_data_to_show),
            modifier = Modifier
                .fillMaxWidth(),
            color = LocalColors.current.toColor(ColorTokenIdentifier.dsBackgroundPrimary200Inverse),
            style = bodyLarge.copy(fontSize = 19.sp)
        )
    }
}

/**
 * hideMoreInfoDialog is true while the more-info dialog is shown: the header's click sets it and
 * the dialog's dismiss clears it. remember keeps it across recompositions but not across
 * configuration changes.
 */
@Composable
fun PointsActivityScreen(list: List<MileagePlanActivityModel>, lastUpdatedTime: String) {
    var hideMoreInfoDialog by remember {
        mutableStateOf(false)
    }
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The header is the first lazy item, so it scrolls away with the rows instead of staying
        // pinned.
        LazyColumn {
            item {
                PointsActivityItemHeader(lastUpdatedTime) {
                    hideMoreInfoDialog = true
                }
            }
            // itemsIndexed passes each row its position in list, starting at 0 and not counting
            // the header. Because no keys are supplied, a row's remembered expand state is tied to
            // that position, not to the model.
            itemsIndexed(list) { index, item ->
                PointsActivityItemInformation(index, item)
            }
        }
    }
    // Placed after the Column, so the dialog is composed only while the flag is true and leaves
    // composition once the flag clears.
    if (hideMoreInfoDialog) {
        PointsActivityMoreInfoScreen {
            hideMoreInfoDialog = false
        }
    }

}

/**
 * One tappable activity row. A tap anywhere on the surface toggles displayAdditionalInfo, which
 * both child composables read.
 */
@Composable
fun PointsActivityItemInformation(
    index: Int,
    model: MileagePlanActivityModel
) {
    // This state is held with remember inside a lazy item, so a row that scrolls out of
    // composition may come back collapsed.
    var displayAdditionalInfo by remember {
        mutableStateOf(false)
    }
    // indication = null removes the ripple, and the remembered MutableInteractionSource keeps one
    // source across recompositions. Even indices get the utility background and odd ones get
    // white, so the first activity (index 0) is tinted and the second is plain.
    Surface(modifier = Modifier
        .fillMaxWidth()
        .wrapContentHeight()
        .clickable(
            interactionSource = remember {
                MutableInteractionSource()
            }, indication = null
        ) {
            displayAdditionalInfo = !displayAdditionalInfo
        }, color = if (index % 2 == 0) LocalColors.current.toColor(ColorTokenIdentifier.dsBackgroundUtility) else Color.White) {
        // The summary and detail rows share this padding and the 7:2 column weights, so the base,
        // bonus and status values line up under total points.
        Column(
            modifier = Modifier.padding(LocalPadding.current.dsPaddingGapSize300),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            PointsActivityItemDescription(model, displayAdditionalInfo)
            PointsActivityAdditionalDescription(model, displayAdditionalInfo)
        }
    }
}

@Composable
fun PointsActivityItemDescription(
    model: MileagePlanActivityModel,
    expand: Boolean
) {
    // Weights 7, 2 and 1 split the row width into tenths. For example, 300dp of content gives
    // 210dp to date and name, 60dp to the total and 30dp to the chevron.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(), verticalAlignment = Alignment.Top
    ) {
        Column(
            modifier = Modifier
                .weight(7f)
                .padding(end = LocalPadding.current.dsPaddingGapSize200)
                .wrapContentHeight(),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {
            // model.date is shown exactly as the model holds it; no date formatting happens here.
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                text = model.date,
                color = LocalColors.current.toColor(ColorTokenIdentifier.dsBackgroundPrimary200Inverse),
                textAlign = TextAlign.Start,
                style = bodyXSmall,
            )
            Spacer(modifier = Modifier.height(LocalPadding.current.dsPaddingGapSize100))
            Text(
                modifier = Modifier
                    .wrapContentHeight()
                    .fillMaxWidth(),
                text = model.activityName,
                color = LocalColors.current.toColor(ColorTokenIdentifier.dsBackgroundPrimary200Inverse),
                textAlign = TextAlign.Start,
                style = bodyLarge.copy(fontSize = 19.sp)
            )
        }
        Column(
            modifier = Modifier
                .weight(2f)
                .wrapContentHeight(),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
            ) {
                Text(
                    text = stringResource(id = R.string.total_points),
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    style = bodyXSmall,
                    color = LocalColors.current.toColor(ColorTokenIdentifier.dsBackgroundPrimary200Inverse),
                    textAlign = TextAlign.Start,
                )
                Spacer(modifier = Modifier.height(LocalPadding.current.dsPaddingGapSize100))
                // This top padding adds to the spacer above, so the total value sits slightly
                // lower than the label gap alone would place it.
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = Dimensions.MileagePlanPadding.XS)
                        .wrapContentHeight(),
                    text = model.totalMiles.toString(),
                    color = LocalColors.current.toColor(ColorTokenIdentifier.dsBackgroundPrimary200Inverse),
                    textAlign = TextAlign.Start,
                    style = bodyLarge.copy(fontSize = 19.sp),
                )
            }
        }
        // The height follows the icon's intrinsic height, and TopEnd pins the chevron to the top
        // right of its tenth of the row.
        Box(
            modifier = Modifier
                .height(IntrinsicSize.Max)
                .weight(1f),
            contentAlignment = Alignment.TopEnd,
        ) {
            // A 180-degree rotation while expand is true turns the down chevron upward; the same
            // flag drives the detail row's visibility.
            Icon(
                painter = painterResource(id = R.drawable.chevron_down),
                modifier = Modifier
                    .size(size = Dimensions.IconSize.XL)
                    .rotate(if (expand) 180f else 0f),
                tint = LocalColors.current.toColor(
                    ColorTokenIdentifier.dsBackgroundPrimary200Inverse
                ),
                contentDescription = stringResource(id = R.string.access_view_more_details),
            )
        }
    }
}

/**
 * Detail row shown below the summary only while expand is true, with the activity description on
 * the left and the base, bonus and status figures on the right.
 */
@Composable
fun PointsActivityAdditionalDescription(
    model: MileagePlanActivityModel,
    expand: Boolean
) {
    // Both animations last 100 ms. On entry the row grows from its top edge, starting at a fixed
    // height and reaching full height. On exit it shrinks toward a tenth of its full height before
    // removal, for example from 300 px down to 30 px.
    AnimatedVisibility(
        visible = expand,
        modifier = Modifier.wrapContentHeight(),
        enter = expandVertically(expandFrom = Alignment.Top, animationSpec = tween(100)) {
            // The initial-height lambda returns pixels, not dp, so the 20-pixel starting height
            // looks smaller on denser screens.
            20
        },
        exit = shrinkVertically(animationSpec = tween(100)) { it / 10 }
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(
                    align = Alignment.CenterVertically
                ), verticalAlignment = Alignment.Top
        ) {
            // Weight 7 matches the date and name column of the summary row, so the description
            // wraps within the same width.
            Text(
                text = model.activityDescription,
                modifier = Modifier
                    .weight(7f)
                    .wrapContentHeight()
                    .padding(end = LocalPadding.current.dsPaddingGapSize200),
                style = bodySmall.copy(fontSize = 15.sp),
                color = LocalColors.current.toColor(ColorTokenIdentifier.dsTextTertiaryDefault),
                textAlign = TextAlign.Start,
            )
            // Weight 2 places these figures directly under the total-points column above.
            Column(
                modifier = Modifier
                    .weight(2f)
                    .wrapContentHeight(),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                ) {
                    // The first label gets the larger gap100 spacer; later label-value pairs are
                    // separated by gap50.
                    Spacer(modifier = Modifier.height(LocalPadding.current.dsPaddingGapSize100))
                    Text(
                        text = stringResource(id = R.string.mileage_activity_base),
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight(),
                        style = bodyXSmall,
                        color = LocalColors.current.toColor(ColorTokenIdentifier.dsBackgroundPrimary200Inverse),
                        textAlign = TextAlign.Start,
                    )
                    Spacer(modifier = Modifier.height(LocalPadding.current.dsPaddingGapSize50))
                    Text(
                        text = model.baseMiles.toString(),
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight(),
                        color = LocalColors.current.toColor(ColorTokenIdentifier.dsBackgroundPrimary200Inverse),
                        textAlign = TextAlign.Start,
                        style = bodySmall.copy(fontSize = 15.sp),
                    )
                    Spacer(modifier = Modifier.height(LocalPadding.current.dsPaddingGapSize100))
                    Text(
                        text = stringResource(id = R.string.mileage_activity_bonus),
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight(),
                        style = bodyXSmall,
                        color = LocalColors.current.toColor(ColorTokenIdentifier.dsBackgroundPrimary200Inverse),
                        textAlign = TextAlign.Start,
                    )
                    Spacer(modifier = Modifier.height(LocalPadding.current.dsPaddingGapSize50))
                    Text(
                        text = model.bonusMiles.toString(),
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight(),
                        color = LocalColors.current.toColor(ColorTokenIdentifier.dsBackgroundPrimary200Inverse),
                        textAlign = TextAlign.Start,
                        style = bodySmall.copy(fontSize = 15.sp),
                    )
                    Spacer(modifier = Modifier.height(LocalPadding.current.dsPaddingGapSize50))
                    Text(
                        text = stringResource(id = R.string.mileage_activity_status),
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight(),
                        style = bodyXSmall,
                        color = LocalColors.current.toColor(ColorTokenIdentifier.dsBackgroundPrimary200Inverse),
                        textAlign = TextAlign.Start,
                    )
                    Spacer(modifier = Modifier.height(LocalPadding.current.dsPaddingGapSize50))
                    Text(
                        text = model.statusPoints.toString(),
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight(),
                        color = LocalColors.current.toColor(ColorTokenIdentifier.dsBackgroundPrimary200Inverse),
                        textAlign = TextAlign.Start,
                        style = bodySmall.copy(fontSize = 15.sp),
                    )
                }
            }
            // This weight-1 spacer takes the chevron's tenth, so the two columns keep the same
            // widths as in the summary row.
            Spacer(modifier = Modifier.weight(1f))
        }
    }
}

/**
 * Header item with the refresh strip, the description and an underlined more-info text that calls
 * onMoreInfoClick when tapped.
 */
@Composable
fun PointsActivityItemHeader(lastUpdatedTime: String, onMoreInfoClick: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(LocalColors.current.toColor(ColorTokenIdentifier.dsBackgroundPrimary400Default))
            .padding(LocalPadding.current.dsPaddingGapSize200),
        verticalArrangement = Arrangement.Top,
    ) {
        PointsActivityLastUpdatedContent(lastUpdatedTime)
        Spacer(modifier = Modifier.height(LocalPadding.current.dsPaddingGapSize200))
        Text(
            text = stringResource(R.string.points_activity_description),
            color = LocalColors.current.toColor(ColorTokenIdentifier.dsBackgroundPrimary200Inverse),
            fontSize = 19.sp,
            fontWeight = FontWeight(450),
        )
        Spacer(modifier = Modifier.height(LocalPadding.current.dsPaddingGapSize200))
        // Only the text's own bounds respond to taps, not the whole header, and no ripple is
        // drawn.
        Text(
            text = stringResource(R.string.more_info),
            modifier = Modifier.clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onMoreInfoClick
            ),
            color = LocalColors.current.toColor(ColorTokenIdentifier.dsBackgroundPrimary200Inverse),
            fontSize = 19.sp,
            fontWeight = FontWeight(450),
            style = TextStyle(
                textDecoration = TextDecoration.Underline
            )
        )
    }
}

/**
 * Dialog in which a dismiss request and the confirm button both call hideDialog, which in
 * PointsActivityScreen clears the flag and removes the dialog.
 */
@Composable
fun PointsActivityMoreInfoScreen(hideDialog: () -> Unit) {
    AlertDialog(
        onDismissRequest = hideDialog,
        confirmButton = {
            TextButton(onClick = hideDialog) {

            }

        },
        text = {

        })
}
