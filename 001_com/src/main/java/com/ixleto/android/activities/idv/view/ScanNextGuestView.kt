/*
 * Builds a Compose screen that sorts passengers into three groups and lets the user start a
 * passport scan for any passenger who is still incomplete. ScanNextGuestView takes the three lists
 * and puts them into one lazy list: a header row with a progress count, a card with a Start button
 * for each incomplete passenger, then verified rows and action-required rows, with a finish button
 * pinned below the list. The screen holds no state of its own: the lists flow in, and user choices
 * flow out only through the two callbacks. The private helpers read spacing and typography from
 * composition locals each time they compose.
 */
package com.ixleto.android.activities.idv.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview

import com.ixleto.android.R
import com.ixleto.android.core.network.response.IntlPassenger
import com.ixleto.android.ui.theme.AppTheme
import com.ixleto.android.ui.theme.colors.LocalColors
import com.ixleto.android.ui.theme.colors.data.ColorTokenIdentifier
import com.ixleto.android.ui.theme.colors.extensions.toColor
import com.ixleto.android.ui.theme.components.PrimaryButton
import com.ixleto.android.ui.theme.components.SecondaryButton
import com.ixleto.android.ui.theme.components.badge.VerificationBadge
import com.ixleto.android.ui.theme.dimensions.LocalContentGap
import com.ixleto.android.ui.theme.typography.AlaskaLocalTypography
import com.ixleto.android.utils.ScreenSizeUtil
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.views.StatusBadgeView
import com.ixleto.android.utils.v2.StringUtilsV2.capitalizeWords

/**
 * Renders the whole screen from the three passenger lists, which the caller has already split;
 * nothing here moves a passenger between groups. Only startPassportScanOnClick receives a
 * passenger, and only from an incomplete card. finishedOnClick fires from the button under the
 * list.
 */
@Composable
fun ScanNextGuestView(
    incompletePassengers: List<IntlPassenger>,
    actionRequiredPassengers: List<IntlPassenger>,
    verifiedPassengers: List<IntlPassenger>,
    startPassportScanOnClick: (IntlPassenger) -> Unit,
    finishedOnClick: () -> Unit,
) {
    AppTheme {
        val contentGap = LocalContentGap.current
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = contentGap.dsContentGapHorizontalSize200),
        ) {
            // The list takes weight 0.99 and the spacer below it takes weight 0.01, so they share
            // whatever height the unweighted button leaves. That keeps the button at the bottom
            // while the list scrolls inside the rest of the space.
            LazyColumn(
                modifier = Modifier
                    .padding(top = contentGap.dsContentGapHorizontalSize200)
                    .weight(0.99f),
            ) {
                item {
                    Row {
                        ScanNextGuestHeaderText()
                        Spacer(modifier = Modifier.weight(1f))
                        // Counts passengers that need no scan here. Verified and action-required
                        // passengers both count as done, and the total adds all three groups. For
                        // example, 2 incomplete, 1 action-required and 3 verified give a count of
                        // 4 and a total of 6.
                        ScanNextGuestPassengerCount(
                            verifiedPassengers.size + actionRequiredPassengers.size,
                            incompletePassengers.size + actionRequiredPassengers.size + verifiedPassengers.size,
                        )
                    }
                }
                // The index is ignored and no key is given, so rows are identified by position.
                // Reordering a list recomposes rows by slot, not by passenger.
                itemsIndexed(incompletePassengers) { _, passenger ->
                    ScanNextGuestIncompletePassengerView(passenger, startPassportScanOnClick)
                }
                // The verified header and its rows appear only when there is at least one verified
                // passenger.
                if (verifiedPassengers.isNotEmpty()) {
                    item {
                        Row {
                            ScanNextGuestSubHeaderText(stringResource(R.string.ixrerex_no_action_required))
                        }
                    }
                    itemsIndexed(verifiedPassengers) { _, passenger ->
                        ScanNextGuestCompletePassengerView(passenger)
                    }
                }
                // Unlike the verified section, the action-required header is always emitted, even
                // when actionRequiredPassengers is empty.
                item {
                    Row {
                        ScanNextGuestSubHeaderText(stringResource(R.string.ixrerex_action_required))
                    }
                }
                itemsIndexed(actionRequiredPassengers) { _, passenger ->
                    ScanNextGuestInEligiblePassengerView(passenger)
                }
            }
            Spacer(modifier = Modifier.weight(0.01f))
            ScanNextGuestActionButtons(finishedOnClick)
        }
    }
}

/**
 * The header has the fixed width HEADER_WIDTH, which leaves the rest of the row for the spacer and
 * the count beside it.
 */
@Composable
private fun ScanNextGuestHeaderText() {
    val contentGap = LocalContentGap.current
    val typography = AlaskaLocalTypography.current
    Text(
        text = stringResource(R.string.ixrerex_select_a_guest),
        modifier = Modifier
            .width(Dimensions.Ixrerex.HEADER_WIDTH)
            .padding(bottom = contentGap.dsContentGapHorizontalSize200),
        style = typography.textHeading500,
        textAlign = TextAlign.Start,
    )
}

/**
 * The large top padding separates each section from the rows above it. The smaller bottom padding
 * keeps the heading close to its own rows.
 */
@Composable
private fun ScanNextGuestSubHeaderText(text: String) {
    val contentGap = LocalContentGap.current
    val typography = AlaskaLocalTypography.current
    Text(
        text = text,
        modifier = Modifier
            .padding(bottom = contentGap.dsContentGapHorizontalSize150)
            .padding(top = contentGap.dsContentGapHorizontalSize400),
        style = typography.textHeading300,
        textAlign = TextAlign.Start,
    )
}

/**
 * Builds the label by joining three string resources with the two numbers in a fixed order: open,
 * count, divider, total, close. With count 4 and total 6, the result is the open string, then 4,
 * the divider, 6 and the close string. No format placeholders are involved.
 */
@Composable
private fun ScanNextGuestPassengerCount(
    count: Int,
    total: Int,
) {
    val contentGap = LocalContentGap.current
    val typography = AlaskaLocalTypography.current
    Row(
        modifier = Modifier.padding(top = contentGap.dsContentGapHorizontalSize400),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.Bottom,
    ) {
        Text(
            text =
                stringResource(R.string.ixrerex_count_open) +
                    count +
                    stringResource(R.string.ixrerex_count_divider) +
                    total +
                    stringResource(R.string.ixrerex_count_close),
            color =
                colorResource(R.color.ixrerex_subtext),
            style = typography.textBodyLg,
            textAlign = TextAlign.End,
        )
    }
}

/**
 * One card per incomplete passenger. It shows the capitalized full name and a Start control that
 * passes this passenger to startPassportScanOnClick.
 */
@Composable
private fun ScanNextGuestIncompletePassengerView(
    passenger: IntlPassenger,
    startPassportScanOnClick: (IntlPassenger) -> Unit,
) {
    val contentGap = LocalContentGap.current
    val typography = AlaskaLocalTypography.current
    val context = LocalContext.current
    // The lambda is remembered with the callback and the passenger as keys. PrimaryButton
    // therefore gets the same onClick instance across recompositions and only gets a new one when
    // either key changes.
    val onClick =
        remember(startPassportScanOnClick, passenger) {
            {
                startPassportScanOnClick(passenger)
            }
        }
    Card(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(bottom = contentGap.dsContentGapHorizontalSize75),
        shape = RoundedCornerShape(Dimensions.CornerRadius.XS),
        colors =
            CardDefaults.elevatedCardColors(
                containerColor = colorResource(R.color.ixrerex_card),
            ),
    ) {
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(all = contentGap.dsContentGapHorizontalSize200),
            horizontalArrangement = Arrangement.spacedBy(contentGap.dsContentGapHorizontalSize100),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The name width depends on screen size. Small screens cap it at NAME_WIDTH_SMALL,
            // large screens leave it uncapped, and all others cap it at INCOMPLETE_PAX_WIDTH. The
            // branches are checked in order, so the small-screen test wins if both tests hold.
            if (ScreenSizeUtil.isScreenSizeFourInchesOrSmaller(context)) {
                Text(
                    text = capitalizeWords("${passenger.firstName} ${passenger.lastName}"),
                    modifier =
                        Modifier
                            .wrapContentWidth()
                            .widthIn(max = Dimensions.Ixrerex.NAME_WIDTH_SMALL),
                    color = colorResource(R.color.text_on_light_primary),
                    style = typography.textBodyLg,
                )
            } else if (ScreenSizeUtil.isScreenSizeSevenInchesOrBigger(context)) {
                Text(
                    text = capitalizeWords("${passenger.firstName} ${passenger.lastName}"),
                    modifier =
                        Modifier
                            .wrapContentWidth(),
                    color = colorResource(R.color.text_on_light_primary),
                    style = typography.textBodyLg,
                )
            } else {
                Text(
                    text = capitalizeWords("${passenger.firstName} ${passenger.lastName}"),
                    modifier =
                        Modifier
                            .wrapContentWidth()
                            .widthIn(max = Dimensions.Ixrerex.INCOMPLETE_PAX_WIDTH),
                    color = colorResource(R.color.text_on_light_primary),
                    style = typography.textBodyLg,
                )
            }
            // The weighted spacer takes up all free width, which pushes the Start control to the
            // end of the row whatever length the name has.
            Spacer(modifier = Modifier.weight(1f))
            // IntrinsicSize.Min sizes this row to the smallest width its content needs, so the
            // button box does not stretch into the space the spacer has claimed.
            Row(
                modifier = Modifier.width(IntrinsicSize.Min),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // The Box stacks its children. PrimaryButton is drawn first with an empty label,
                // and the Text that follows is drawn on top of it, centered, as the visible label.
                // The minimum width and the fixed height set the button's footprint.
                Box(
                    modifier =
                        Modifier
                            .widthIn(min = Dimensions.Ixrerex.BUTTON_WIDTH)
                            .height(Dimensions.Ixrerex.BUTTON_HEIGHT),
                    contentAlignment = Alignment.TopStart,
                ) {
                    PrimaryButton(
                        text = "",
                        onClick = onClick,
                    )
                    // The inverse text token is used because this label sits on the primary
                    // button's fill, not on the card background.
                    Text(
                        text = stringResource(R.string.ixrerex_start),
                        modifier =
                            Modifier
                                .align(Alignment.Center)
                                .padding(horizontal = contentGap.dsContentGapHorizontalSize200)
                                .padding(vertical = contentGap.dsContentGapHorizontalSize100),
                        color = LocalColors.current.toColor(ColorTokenIdentifier.dsTextPrimaryInverse),
                        style = typography.textBodySm,
                    )
                }
            }
        }
    }
}

/**
 * One row per action-required passenger: the capitalized name followed by the verify-at-airport
 * badge. It has no click handling, so these passengers cannot start a scan from this screen.
 */
@Composable
private fun ScanNextGuestInEligiblePassengerView(passenger: IntlPassenger) {
    val contentGap = LocalContentGap.current
    val typography = AlaskaLocalTypography.current
    val context = LocalContext.current

    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(vertical = contentGap.dsContentGapHorizontalSize100),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // The inner row repeats fillMaxWidth and adds its own vertical padding. That padding adds
        // to the outer row's padding, so the total vertical gap is both sizes combined.
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(vertical = contentGap.dsContentGapHorizontalSize50),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // Same three-way width choice as the incomplete card, except the middle-size cap is
            // COMPLETE_PAX_WIDTH instead of INCOMPLETE_PAX_WIDTH.
            if (ScreenSizeUtil.isScreenSizeFourInchesOrSmaller(context)) {
                Text(
                    text = capitalizeWords("${passenger.firstName} ${passenger.lastName}"),
                    modifier =
                        Modifier
                            .wrapContentWidth()
                            .widthIn(max = Dimensions.Ixrerex.NAME_WIDTH_SMALL),
                    style = typography.textBodyLg,
                )
            } else if (ScreenSizeUtil.isScreenSizeSevenInchesOrBigger(context)) {
                Text(
                    text = capitalizeWords("${passenger.firstName} ${passenger.lastName}"),
                    modifier =
                        Modifier
                            .wrapContentWidth(),
                    style = typography.textBodyLg,
                )
            } else {
                Text(
                    text = capitalizeWords("${passenger.firstName} ${passenger.lastName}"),
                    modifier =
                        Modifier
                            .wrapContentWidth()
                            .widthIn(max = Dimensions.Ixrerex.COMPLETE_PAX_WIDTH),
                    style = typography.textBodyLg,
                )
            }
            // A Spacer that has only a start padding takes up exactly that padding width, which
            // gives a fixed gap between the name and the badge.
            Spacer(modifier = Modifier.padding(start = contentGap.dsContentGapHorizontalSize100))
            // Every row in this section gets the same badge, no matter what the passenger's
            // document status is.
            StatusBadgeView(VerificationBadge.verifyAtAirportBadgeConfig)
            // The trailing weighted spacer fills the rest of the row, so the name and badge stay
            // together at the start.
            Spacer(modifier = Modifier.weight(1f))
        }
    }
}

/**
 * One row per verified passenger. It has the same layout as the action-required row, but the badge
 * reflects the passenger's document status.
 */
@Composable
private fun ScanNextGuestCompletePassengerView(passenger: IntlPassenger) {
    val contentGap = LocalContentGap.current
    val typography = AlaskaLocalTypography.current
    val context = LocalContext.current

    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(vertical = contentGap.dsContentGapHorizontalSize100),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(vertical = contentGap.dsContentGapHorizontalSize50),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            if (ScreenSizeUtil.isScreenSizeFourInchesOrSmaller(context)) {
                Text(
                    text = capitalizeWords("${passenger.firstName} ${passenger.lastName}"),
                    modifier =
                        Modifier
                            .wrapContentWidth()
                            .widthIn(max = Dimensions.Ixrerex.NAME_WIDTH_SMALL),
                    style = typography.textBodyLg,
                )
            } else if (ScreenSizeUtil.isScreenSizeSevenInchesOrBigger(context)) {
                Text(
                    text = capitalizeWords("${passenger.firstName} ${passenger.lastName}"),
                    modifier =
                        Modifier
                            .wrapContentWidth(),
                    style = typography.textBodyLg,
                )
            } else {
                Text(
                    text = capitalizeWords("${passenger.firstName} ${passenger.lastName}"),
                    modifier =
                        Modifier
                            .wrapContentWidth()
                            .widthIn(max = Dimensions.Ixrerex.COMPLETE_PAX_WIDTH),
                    style = typography.textBodyLg,
                )
            }
            Spacer(modifier = Modifier.padding(start = contentGap.dsContentGapHorizontalSize100))
            // The status is compared to PROCESSING ignoring case, so "processing" and "Processing"
            // also select the processing badge. Any other value, such as "COMPLETE" or
            // "INCOMPLETE", falls through to the complete badge.
            StatusBadgeView(
                if (passenger.passengerDocumentStatus.equals("PROCESSING", true)) {
                    VerificationBadge.processingBadgeConfig
                } else {
                    VerificationBadge.completeBadgeConfig
                },
            )
            Spacer(modifier = Modifier.weight(1f))
        }
    }
}

/**
 * Holds the single finish button under the list. The padding above and below separates it from the
 * last list row and from the bottom edge.
 */
@Composable
private fun ScanNextGuestActionButtons(onClicked: () -> Unit) {
    val contentGap = LocalContentGap.current
    Column(
        modifier =
            Modifier
                .padding(top = contentGap.dsContentGapHorizontalSize100)
                .padding(bottom = contentGap.dsContentGapHorizontalSize400),
    ) {
        // The callback is passed straight through, so each tap calls finishedOnClick directly.
        SecondaryButton(
            text = stringResource(R.string.ixrerex_finished_for_now),
            onClick = onClicked,
        )
    }
}

/**
 * Design-time preview. It shows the header row and both section headings, each paired with a
 * count, and then one incomplete card for a sample passenger.
 */
@Preview(showBackground = true, showSystemUi = true)
@Composable
private fun ScanNextGuestPassengerCountPreview() {
    val incompletePassengers = listOf("John", "Doe")
    val allPassengers = listOf("John", "Doe", "Jane", "Smith")
    Column {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            ScanNextGuestHeaderText()
            Spacer(modifier = Modifier.weight(1f))
            ScanNextGuestPassengerCount(incompletePassengers.size, allPassengers.size)
        }

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The subheadings are placed in rows with a count, which the real screen never does,
            // so each pairing can be checked side by side.
            ScanNextGuestSubHeaderText(stringResource(R.string.ixrerex_action_required))
            Spacer(modifier = Modifier.weight(1f))
            ScanNextGuestPassengerCount(incompletePassengers.size, allPassengers.size)
        }

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            ScanNextGuestSubHeaderText(stringResource(R.string.ixrerex_no_action_required))
            Spacer(modifier = Modifier.weight(1f))
            ScanNextGuestPassengerCount(incompletePassengers.size, allPassengers.size)
        }

        // The sample sets every constructor field, but the incomplete card reads only firstName
        // and lastName. The other values, including passengerDocumentStatus, have no effect on
        // what the preview draws.
        val passenger = IntlPassenger(
            firstName = "John",
            lastName = "Doe",
            nameRefNumber = "1.1",
            timaticEvaluationResult = "YES",
            requiredDocuments = emptyList(),
            scannedDocuments = emptyList(),
            populatedDocuments = emptyList(),
            scannedPopulatedDocuments = emptyList(),
            ruleSetEvaluationDetails = emptyList(),
            hasSecureFlightDocs = true,
            isDaysOfStayRequired = false,
            hasLapInfant = false,
            hasDocvEditCode = false,
            tripDetails = null,
            passengerDocumentStatus = "INCOMPLETE",
            countryOfResidence = "US",
        )
        // The trailing empty lambda fills startPassportScanOnClick, so tapping Start in the
        // preview does nothing.
        ScanNextGuestIncompletePassengerView(
            passenger,
        ) {}
    }
}
