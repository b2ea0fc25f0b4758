/*
 * Renders a scrollable list of mileage activity entries with Jetpack Compose. The list opens with
 * a shaded header: a description whose more-info phrase opens a dialog, then a last-refreshed
 * line. Below it comes one striped row per entry, which expands on tap to show a description plus
 * base and bonus miles. ModernMileagePlanWithActivityScreen owns the dialog flag and hands
 * MileagePlanActivityItemHeader a lambda that sets it, while each row keeps its own expanded flag
 * and feeds it to both its summary and its animated detail section. The last-updated value is
 * passed everywhere as a string of milliseconds, or empty when unknown, and only
 * LastUpdatedContent turns it into text. NoneMileageMessageContent is the body to use when there
 * is nothing to list, and the preview functions at the end render each piece with sample data.
 */
package com.ixleto.android.views

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.AlertDialog
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixleto.android.R
import com.ixleto.android.models.MileagePlanActivityModel
import com.ixleto.android.utils.AlaskaDateUtil
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.textstyle.body
import com.ixleto.android.utils.compose.textstyle.bodySmall
import com.ixleto.android.utils.compose.textstyle.bodySmallEmphasis
import com.ixleto.android.utils.compose.textstyle.bodyXSmall
import com.ixleto.android.utils.compose.textstyle.subhead

/**
 * Shows the last-refreshed line by filling the one argument of the last_refreshed_time string
 * resource, either with a formatted time or with a placeholder. A non-empty argument must be a
 * whole number in decimal digits, because toLong throws NumberFormatException on anything else,
 * such as "12:30" or " 170".
 */
@Composable
fun LastUpdatedContent(lastUpdatedTime: String) {
    Text(
        text =
            if (lastUpdatedTime.isNotEmpty()) {
                // A non-empty value is parsed to a Long and passed to the date utility together
                // with a pattern whose letters request hour, minutes and AM/PM marker, then
                // month/day/year.
                stringResource(
                    R.string.last_refreshed_time,
                    AlaskaDateUtil.convertTimeFromMilliSeconds(
                        lastUpdatedTime.toLong(),
                        "h:mm a, M/d/yyyy"
                    )
                )
            } else {
                // An empty string skips parsing entirely, so the resource is filled with the
                // placeholder string instead of a time.
                stringResource(
                    R.string.last_refreshed_time,
                    stringResource(R.string.empty_string_place_holder)
                )
            },
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = Dimensions.MileagePlanPadding.DEFAULT,
                vertical = 0.dp,
            ),
        color = colorResource(id = R.color.black),
        style = bodySmall,
    )
}

/**
 * Empty-state body: the same shaded band with the last-refreshed line that the header uses,
 * followed by a plain no-data message in place of the activity list.
 */
@Composable
fun NoneMileageMessageContent(lastUpdatedTime: String) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The vertical padding sits on the shaded Box, while LastUpdatedContent adds only
        // horizontal padding, so the gray band extends above and below the text.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(color = colorResource(id = R.color.gray_dark))
                .padding(vertical = Dimensions.MileagePlanPadding.DEFAULT),
            contentAlignment = Alignment.TopStart,
        ) {
            LastUpdatedContent(lastUpdatedTime)
        }
        Text(
            text = stringResource(id = R.string.mileage_activity_no_data_to_show),
            modifier = Modifier
                .fillMaxWidth()
                .padding(Dimensions.MileagePlanPadding.DEFAULT),
            color = colorResource(id = R.color.black),
            style = body,
        )
    }
}

/**
 * Main list screen, in which the header and all the entries share one LazyColumn so that they
 * scroll together. An empty list still shows the header and the last-refreshed line, just with no
 * rows beneath them.
 */
@Composable
internal fun ModernMileagePlanWithActivityScreen(
    list: List<MileagePlanActivityModel>,
    lastUpdatedTime: String
) {
    // The flag controlling whether the more-info dialog is shown; it is set to true by the
    // header's link and back to false by the dialog's own callback.
    val showMoreInfo = remember { mutableStateOf(false) }
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Rows are added with itemsIndexed without a key, so Compose identifies them by position
        // and a row's remembered expanded flag stays with its index if the list changes. The index
        // is also passed down to pick the row's stripe color.
        LazyColumn(
            content = {
                item {
                    MileagePlanActivityItemHeader(
                        lastUpdatedTime,
                        { showMoreInfo.value = true }
                    )
                }
                itemsIndexed(list) { i, item ->
                    MileagePlanActivityItemInformation(i, item)
                }
            }
        )
    }

    // The dialog is composed outside the Column and only while the flag is true, so dismissing the
    // dialog means clearing the flag; the dialog has no way to remove itself.
    if (showMoreInfo.value) {
        MoreInfoScreen(
            hideDialog = {showMoreInfo.value = false}
        )
    }
}

/**
 * One tappable entry: a tap anywhere on the Surface toggles the row's expanded flag, which drives
 * both the arrow in the summary and the visibility of the detail section.
 */
@Composable
fun MileagePlanActivityItemInformation(i: Int, model: MileagePlanActivityModel) {
    // The flag is remembered separately for each row, so expanding one row does not affect any
    // other.
    var isExpended by remember { mutableStateOf(false) }
    // Rows alternate in color by index parity: index 0 is white, 1 is gray_light, 2 is white, and
    // so on.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clickable(onClick = { isExpended = !isExpended }),
        color = if (i % 2 == 0) {
            Color.White
        } else {
            colorResource(id = R.color.gray_light)
        },
    ){
        Column (modifier = Modifier.padding(Dimensions.MileagePlanPadding.DEFAULT)) {
            // The summary is always shown, and the additional description below it appears or
            // disappears with the same flag.
            MileagePlanActivityItemDescription(model, isExpended)
            MileagePlanActivityAdditionalDescription(model, isExpended)
        }
    }
}

/**
 * Detail section of a row, shown only while isExpended is true.
 */
@Composable
fun MileagePlanActivityAdditionalDescription(model: MileagePlanActivityModel, isExpended: Boolean) {
    // Expanding grows the section downward from the top over 100 ms, starting from a height of 20
    // px. Collapsing shrinks it over 100 ms to a tenth of its full height before it is removed;
    // for example, a 300 px section shrinks to 30 px and then disappears.
    AnimatedVisibility(
        modifier = Modifier
            .wrapContentHeight(),
        visible = isExpended,
        enter = expandVertically(animationSpec = tween(100), expandFrom = Alignment.Top, initialHeight = {20}) ,
        exit = shrinkVertically(animationSpec = tween(100), targetHeight = { it /10 })
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(Alignment.CenterVertically),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The weights 5, 3 and 1 here match the three columns of
            // MileagePlanActivityItemDescription, so the description lines up under the activity
            // name and the base and bonus figures line up under the total miles.
            Text(
                modifier = Modifier
                    .weight(5f)
                    .wrapContentHeight()
                    .padding(top = Dimensions.MileagePlanPadding.XS),
                text = model.activityDescription,
                textAlign = TextAlign.Start,
                style = bodyXSmall,
            )
            // Two label-over-value pairs, base and then bonus, are right-aligned so their figures
            // sit under the total above; each value is converted with toString without any number
            // formatting.
            Column(
                modifier = Modifier
                    .weight(3f)
                    .wrapContentHeight(),
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = Dimensions.MileagePlanPadding.XS)
                ) {
                    Text(
                        modifier = Modifier.fillMaxWidth().wrapContentHeight(),
                        text = stringResource(id = R.string.mileage_activity_base),
                        textAlign = TextAlign.End,
                        style = bodyXSmall,
                    )
                    Text(
                        modifier = Modifier.fillMaxWidth().wrapContentHeight(),
                        text = model.baseMiles.toString(),
                        textAlign = TextAlign.End,
                        style = bodySmallEmphasis.copy(fontSize = 16.sp),
                    )
                }
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = Dimensions.MileagePlanPadding.XS)
                ) {
                    Text(
                        modifier = Modifier.fillMaxWidth().wrapContentHeight(),
                        text = stringResource(id = R.string.mileage_activity_bonus),
                        textAlign = TextAlign.End,
                        style = bodyXSmall,
                    )
                    Text(
                        modifier = Modifier.fillMaxWidth().wrapContentHeight(),
                        text = model.bonusMiles.toString(),
                        textAlign = TextAlign.End,
                        style = bodySmallEmphasis.copy(fontSize = 16.sp),
                    )
                }
            }
            // This empty weight-1 slot mirrors the arrow column in the summary row, which keeps
            // the figures from sliding under the arrow.
            Spacer(modifier = Modifier.weight(1f))
        }
    }

}

/**
 * Summary line of a row in three weighted columns, 5:3:1: the date and activity name on the left,
 * the total miles right-aligned in the middle, and the expand arrow on the right.
 */
@Composable
fun MileagePlanActivityItemDescription(model: MileagePlanActivityModel, isExpended: Boolean) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The date string is shown as it is given, without any parsing or formatting.
        Column(
            modifier = Modifier
                .weight(5f)
                .wrapContentHeight(),
        ) {
            Text(
                modifier = Modifier.fillMaxWidth().wrapContentHeight(),
                text = model.date,
                textAlign = TextAlign.Start,
                style = bodyXSmall,
            )
            Text(
                modifier = Modifier
                    .wrapContentHeight()
                    .fillMaxWidth()
                    .padding(top = Dimensions.MileagePlanPadding.XS),
                text = model.activityName,
                color = colorResource(id = R.color.accent),
                textAlign = TextAlign.Start,
                style = subhead.copy(fontSize = 20.sp)
            )
        }
        // The total is shown in the same enlarged subhead style as the activity name, so that both
        // stand out from the small labels.
        Column(
            modifier = Modifier
                .weight(3f)
                .wrapContentHeight(),
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
            ) {
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    text = stringResource(id = R.string.mileage_activity_total_miles),
                    textAlign = TextAlign.End,
                    style = bodyXSmall,
                )
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = Dimensions.MileagePlanPadding.XS)
                        .wrapContentHeight(),
                    text = model.totalMiles.toString(),
                    textAlign = TextAlign.End,
                    style = subhead.copy(fontSize = 20.sp)
                )
            }
        }
        // Both branches draw the same arrow drawable with the same size, padding and content
        // description, and differ only in rotation: it points down when collapsed and is turned
        // 180 degrees to point up when expanded.
        Box(
            modifier = Modifier
                .height(IntrinsicSize.Max)
                .weight(1f),
            contentAlignment = Alignment.TopEnd
        ) {
            if (isExpended) {
                Image(
                    painter = painterResource(id = R.drawable.arrow_down_blue),
                    contentDescription = stringResource(id = R.string.access_view_more_details),
                    modifier = Modifier
                        .size(Dimensions.IconSize.M)
                        .padding(top = Dimensions.MileagePlanPadding.XXS)
                        .rotate(180f)
                )
            } else {
                Image(
                    painter = painterResource(id = R.drawable.arrow_down_blue),
                    contentDescription = stringResource(id = R.string.access_view_more_details),
                    modifier = Modifier
                        .size(Dimensions.IconSize.M)
                        .padding(top = Dimensions.MileagePlanPadding.XXS)
                        .rotate(0f)
                )
            }
        }
    }
}

/**
 * Builds the header text so that the part matching the more_info string is accent-colored and
 * clickable; a click inside that span calls onMoreInfoClick. The last-refreshed line is shown
 * below it.
 */
@Composable
fun MileagePlanActivityItemHeader(lastUpdatedTime: String, onMoreInfoClick: () -> Unit) {
    val mileagePlanDescription =
        stringResource(R.string.mileage_plan_description)
    val moreInfo = stringResource(R.string.more_info)
    val annotatedLinkString: AnnotatedString = buildAnnotatedString {
        val accent = colorResource(id = R.color.accent)
        append(mileagePlanDescription)
        // The span is located by the first occurrence of the more_info text inside the description
        // text, so both strings must contain matching text in each locale. For example, a
        // 40-character description with a 9-character phrase starting at index 31 gives a span
        // from 31 to 40.
        val startIndex = mileagePlanDescription.indexOf(moreInfo)
        val endIndex = startIndex + moreInfo.length
        // Only the link span gets the accent color; characters after endIndex fall back to the
        // bodySmall style passed to ClickableText.
        addStyle(
            style = bodySmall.toSpanStyle().copy(color = accent),
            start = startIndex,
            end = endIndex,
        )
        // The text before the link is given the plain bodySmall span style, so it keeps the
        // default text color.
        addStyle(
            style = bodySmall.toSpanStyle(),
            start = 0,
            end = startIndex,
        )

        // Marks the "more info" span so a click on it can be detected
        addStringAnnotation(
            tag = moreInfo,
            annotation = moreInfo,
            start = startIndex,
            end = endIndex,
        )
    }
    Surface() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(color = colorResource(id = R.color.gray_dark))
                .padding(vertical = Dimensions.MileagePlanPadding.DEFAULT),
        ){
            // On click, the character offset is checked for annotations with the more_info tag
            // that cover it. An offset outside the span returns an empty list, so firstOrNull
            // yields null and nothing happens; an offset inside it reaches onMoreInfoClick.
            ClickableText(
                text = annotatedLinkString,
                modifier = Modifier
                    .padding(
                        horizontal = Dimensions.MileagePlanPadding.DEFAULT,
                        vertical = 0.dp,
                    )
                    .padding(bottom = Dimensions.MileagePlanPadding.S),
                style = bodySmall,
                onClick = { offset ->
                    annotatedLinkString
                        .getStringAnnotations(moreInfo, offset, offset)
                        .firstOrNull()
                        ?.also {
                            if (it.tag != null) {
                                onMoreInfoClick()
                            }
                        }
                }
            )
            // The last-refreshed line sits inside the shaded Column, so it shares the header's
            // gray background.
            LastUpdatedContent(lastUpdatedTime)
        }
    }
}

/**
 * The more-info dialog's button, which closes it.
 */
@Composable
private fun MoreInfoButtonLabel() {
    Text(text = stringResource(R.string.txtOK))
}

/**
 * The more-info dialog's text: when the activity posts.
 */
@Composable
private fun MoreInfoDialogText() {
    Text(text = stringResource(R.string.mileage_plan_more_info))
}

/**
 * Dialog that explains the more-info link. It is shown as long as the caller keeps it in the
 * composition, and it closes only through hideDialog.
 */
@Composable
fun MoreInfoScreen(hideDialog: () -> Unit) {
    // The same callback handles both a dismiss request from outside the dialog and a press of the
    // OK button, so the caller only has to clear one flag.
    AlertDialog(
        onDismissRequest = hideDialog,
        confirmButton = {
            TextButton(
                onClick = hideDialog,
            ) {
                MoreInfoButtonLabel()
            }
        },
        text = {
            MoreInfoDialogText()
        },
    )
}

/**
 * Uses the current time in milliseconds as a string, so the preview exercises the parsing and
 * formatting branch.
 */
@Composable
@Preview(name = "LastUpdatedContentPreview",showBackground = true, widthDp = 375)
fun LastUpdatedContentPreview() {
    LastUpdatedContent(System.currentTimeMillis().toString())
}

/**
 * An empty string exercises the placeholder branch, which never calls toLong.
 */
@Composable
@Preview(name = "LastUpdatedNoneTimeContentPreview",showBackground = true, widthDp = 375)
fun LastUpdatedNoneTimeContentPreview() {
    LastUpdatedContent("")
}

/**
 * The empty-state body rendered with a real time.
 */
@Composable
@Preview(name = "NoneMileageMessageContentPreview",showBackground = true, widthDp = 375)
fun NoneMileageMessageContentPreview() {
    NoneMileageMessageContent(System.currentTimeMillis().toString())
}

/**
 * The empty-state body rendered with no time, showing the placeholder in the band.
 */
@Composable
@Preview(name = "NoneMileageNoneTimeMessageContentPreview",showBackground = true, widthDp = 375)
fun NoneMileageNoneTimeMessageContentPreview() {
    NoneMileageMessageContent("")
}

/**
 * Keeps its own dialog flag, the same way ModernMileagePlanWithActivityScreen does, so that
 * clicking the link in interactive preview opens the dialog and OK closes it again.
 */
@Composable
@Preview(name = "MileagePlanActivityItemHeaderPreview",showBackground = true, widthDp = 375)
fun MileagePlanActivityItemHeaderPreview() {
    val showMoreInfo = remember { mutableStateOf(false) }
    MileagePlanActivityItemHeader(System.currentTimeMillis().toString(), {showMoreInfo.value = true})

    if (showMoreInfo.value) {
        MoreInfoScreen(hideDialog = {showMoreInfo.value = false})
    }
}

/**
 * The no-op callback means this dialog can never be closed in the preview.
 */
@Composable
@Preview(name = "MoreInfoDialogPreview",showBackground = true, widthDp = 375)
fun MoreInfoDialogPreview() {
    MoreInfoScreen({})
}

/**
 * Three sample rows in a LazyColumn without the header, which shows the alternating stripe colors
 * and lets each row be expanded on its own.
 */
@Composable
@Preview(name = "MileagePlanActivityItemInformationPreview",showBackground = true, widthDp = 375)
fun MileagePlanActivityItemInformationPreview() {
    val list = arrayListOf<MileagePlanActivityModel>()
    list.add(MileagePlanActivityModel("2017-5-4","Test activity", "Award redemption", 5000, 2000, 1000, 7000))
    list.add(MileagePlanActivityModel("2017-5-5","Test activity2", "Award redemption 2", 5000, 2000, 1000, 7000))
    list.add(MileagePlanActivityModel("2017-5-6","Test activity3", "Award redemption 3", 5000, 2000, 1000, 7000))
    LazyColumn (
        content = {
            itemsIndexed(list) { i, item ->
                MileagePlanActivityItemInformation(i, item)
            }
        }
    )
}

/**
 * The full screen with the header and the same three sample rows, given the current time so that
 * the last-refreshed line shows a formatted value.
 */
@Composable
@Preview(name = "ModernMileagePlanScreenPreview",showBackground = true, widthDp = 375)
fun ModernMileagePlanScreenPreview() {
    val list = arrayListOf<MileagePlanActivityModel>()
    list.add(MileagePlanActivityModel("2017-5-4","Test activity", "Award redemption", 5000, 2000, 1000, 7000))
    list.add(MileagePlanActivityModel("2017-5-5","Test activity2", "Award redemption 2", 5000, 2000, 1000, 7000))
    list.add(MileagePlanActivityModel("2017-5-6","Test activity3", "Award redemption 3", 5000, 2000, 1000, 7000))
    ModernMileagePlanWithActivityScreen(list, System.currentTimeMillis().toString())
}
