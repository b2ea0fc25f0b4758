/*
 * Builds the multi-passenger passport screen: a scrollable list that splits passengers into three
 * sections (those who can start a scan now, those needing action, and those needing none), with a
 * finish button held below the list. A passenger counts as eligible when some status entry has a
 * nameRefNumber equal to its passengerId and isEligible() true. getStatusConfig then combines
 * IDVUtil's raw badge with that flag into the badge each row composable tests. The first and last
 * sections add an item for every passenger and let their row composable decide whether to draw
 * anything. The middle section is pre-filtered. The count next to each heading always uses
 * passengers.size as the total.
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
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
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
import com.ixleto.android.activities.docvairside.view.MultiPaxVerificationView
import com.ixleto.android.core.network.response.Passenger as DocVPassenger
import com.ixleto.android.models.Passenger
import com.ixleto.android.models.docverification.PassengerSegment
import com.ixleto.android.ui.theme.AppTheme
import com.ixleto.android.ui.theme.colors.LocalColors
import com.ixleto.android.ui.theme.colors.data.ColorTokenIdentifier
import com.ixleto.android.ui.theme.colors.extensions.toColor
import com.ixleto.android.ui.theme.components.PrimaryButton
import com.ixleto.android.ui.theme.components.SecondaryButton
import com.ixleto.android.ui.theme.components.badge.VerificationBadge
import com.ixleto.android.utils.ScreenSizeUtil
import com.ixleto.android.utils.compose.config.StatusBadgeConfig
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.textstyle.bodyLarge
import com.ixleto.android.utils.compose.textstyle.bodySmall
import com.ixleto.android.utils.compose.textstyle.headline
import com.ixleto.android.utils.compose.textstyle.subhead
import com.ixleto.android.utils.idv.IDVUtil

/**
 * Assembles the whole screen. startPassportScanOnClick receives the passenger whose Start button
 * was pressed, and finishedOnClick goes only to the bottom button. A passenger with no matching
 * status entry, or only ineligible ones, is treated as ineligible. An empty docVPassengerStatus
 * therefore sends every passenger whose raw badge is not complete to the action required section.
 * passengerSegment may be null and is handed unchanged to IDVUtil.getStatusBadgeConfig.
 */
@Composable
fun MultiPaxPassportVerificationView(
    passengerSegment: PassengerSegment?,
    passengers: List<Passenger>,
    docVPassengerStatus: List<DocVPassenger>,
    startPassportScanOnClick: (passenger: Passenger) -> Unit,
    finishedOnClick: () -> Unit
) {
    AppTheme {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = Dimensions.Padding.M),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // Memoize the list content to prevent unnecessary recompositions
            val listContent: LazyListScope.() -> Unit = remember(
                passengers, docVPassengerStatus, passengerSegment, startPassportScanOnClick
            ) {
                {
                    // Counts eligible passengers whose mapped badge shows a Start button. The total
                    // is always passengers.size, not the number of status entries.
                    item {
                        // The weighted Spacer between heading and count pushes the count to the
                        // right edge; each section heading row uses the same pattern.
                        Row {
                            HeaderText()
                            Spacer(Modifier.weight(1f))
                            PassengerCount(
                                passengerCount = passengers.count { passenger ->
                                    docVPassengerStatus.any {
                                        // Passing true to getStatusConfig gives the same result as
                                        // the real flag, because the && only reaches it for
                                        // passengers already found eligible.
                                        it.nameRefNumber == passenger.passengerId && it.isEligible()
                                    } && getStatusConfig(passenger, passengerSegment, true).let {
                                        it == VerificationBadge.missingDocumentsBadgeConfig ||
                                                it == VerificationBadge.needsVerificationBadgeConfig
                                    }
                                },
                                statusCount = passengers.size
                            )
                        }
                    }
                    // Every passenger gets a list item here. IncompletePassengerView draws nothing
                    // unless the passenger is eligible and its mapped badge is missing documents
                    // or needs verification, so the items for everyone else stay empty.
                    // Eligibility is recomputed for each passenger by scanning the whole status
                    // list.
                    itemsIndexed(passengers) { _, passenger ->
                        IncompletePassengerView(
                            passenger = passenger,
                            passengerSegment = passengerSegment,
                            startPassportScanOnClick = startPassportScanOnClick,
                            isIxrerexEligible = docVPassengerStatus.any {
                                it.nameRefNumber == passenger.passengerId && it.isEligible()
                            }
                        )
                    }
                    // Uses the mapped badge from getStatusConfig. A passenger lands here when
                    // ineligible and not complete, or when the mapped badge is verify at
                    // airport, whatever the eligibility.
                    val incompletePassengers = passengers.filter { passenger ->
                        val eligible = docVPassengerStatus.any {
                            // One eligible matching entry is enough. Extra entries for the same
                            // passengerId do not change the result as long as one of them is
                            // eligible.
                            it.nameRefNumber == passenger.passengerId && it.isEligible()
                        }
                        val statusBadgeConfig = getStatusConfig(passenger, passengerSegment, eligible)
                        // For an ineligible passenger, getStatusConfig yields only verify at
                        // airport or complete. In effect, a passenger is kept exactly when the
                        // mapped badge is verify at airport. Examples are an ineligible passenger
                        // with a needs verification raw badge, or an eligible one whose raw badge
                        // is unknown. Ineligible passengers whose raw badge is complete are left
                        // out.
                        !eligible && statusBadgeConfig != VerificationBadge.completeBadgeConfig ||
                                statusBadgeConfig == VerificationBadge.verifyAtAirportBadgeConfig
                    }
                    // This heading and its rows are skipped entirely when nobody needs action. The
                    // other two section headings always appear.
                    if (incompletePassengers.isNotEmpty()) {
                        item {
                            Row {
                                SubHeaderText(stringResource(R.string.ixrerex_action_required))
                                Spacer(Modifier.weight(1f))
                                // Example: with 5 passengers, 2 of whom map to verify at airport,
                                // this shows 2 against 5.
                                PassengerCount(incompletePassengers.size, passengers.size)
                            }
                        }
                        // Each passenger here already meets
                        // ScanNextGuestViewInEligiblePassengerView's own check, so none of these
                        // items is empty.
                        itemsIndexed(incompletePassengers) { _, passenger ->
                            ScanNextGuestViewInEligiblePassengerView(
                                passenger = passenger,
                                passengerSegment = passengerSegment,
                                isIxrerexEligible = docVPassengerStatus.any {
                                    it.nameRefNumber == passenger.passengerId && it.isEligible()
                                }
                            )
                        }
                    }
                    item {
                        Row {
                            SubHeaderText(stringResource(R.string.ixrerex_no_action_required))
                            Spacer(Modifier.weight(1f))
                            // This count compares IDVUtil's raw badge with complete, not the
                            // mapped badge. Eligible passengers shown below as processing are not
                            // counted. Ineligible passengers whose raw badge is complete are
                            // counted.
                            PassengerCount(
                                passengerCount = passengers.count { passenger ->
                                    IDVUtil.getStatusBadgeConfig(passenger, passengerSegment) == VerificationBadge.completeBadgeConfig
                                },
                                statusCount = passengers.size
                            )
                        }
                    }
                    // As in the first section, each passenger gets an item. CompletePassengerView
                    // draws only those whose mapped badge is complete or processing.
                    itemsIndexed(passengers) { _, passenger ->
                        CompletePassengerView(
                            passenger = passenger,
                            passengerSegment = passengerSegment,
                            isIxrerexEligible = docVPassengerStatus.any {
                                it.nameRefNumber == passenger.passengerId && it.isEligible()
                            }
                        )
                    }
                }
            }

            // ActionButtons has no weight and is measured first. The height left over is split
            // 0.99 to this list and 0.01 to the spacer below it, so the finish button stays under
            // the list rather than scrolling with it.
            LazyColumn(
                modifier = Modifier
                    .padding(top = Dimensions.Padding.XL)
                    .weight(.99f),
                content = listContent
            )
            Spacer(Modifier.weight(.01f))
            ActionButtons(finishedOnClick)
        }
    }
}

/**
 * The fixed HEADER_WIDTH stops the heading from taking the whole row, which leaves room for the
 * count beside it.
 */
@Composable
fun HeaderText() {
        Text(
            text = stringResource(R.string.ixrerex_select_a_guest),
            modifier = Modifier
                .width(Dimensions.Ixrerex.HEADER_WIDTH)
                .padding(bottom = Dimensions.Padding.M),
            textAlign = TextAlign.Start,
            style = headline
        )
}

@Composable
fun SubHeaderText(
    text: String
) {
    // The top padding of XL matches the top padding inside PassengerCount, so a section heading
    // and its count start at the same offset in their row.
    Text(
        text = text,
        modifier = Modifier
            .padding(bottom = Dimensions.Padding.XM)
            .padding(top = Dimensions.Padding.XL),
        textAlign = TextAlign.Start,
        style = subhead
    )
}

/**
 * Shows passengerCount against statusCount. The main screen always passes passengers.size as
 * statusCount. The inner Row aligns the text to the end and the bottom.
 */
@Composable
fun PassengerCount(
    passengerCount: Int,
    statusCount: Int
) {
    Row(
        modifier = Modifier
            .padding(top = Dimensions.Padding.XL),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.Bottom,
    ) {
        // The text is built by concatenating the open, divider and close string resources around
        // the two numbers. With 3 and 7, the numbers appear in that order between those resources.
        Text(
            text = stringResource(R.string.ixrerex_count_open) + passengerCount + stringResource(R.string.ixrerex_count_divider) + statusCount+ stringResource(R.string.ixrerex_count_close),
            color = colorResource(R.color.ixrerex_subtext),
            textAlign = TextAlign.End,
            style = bodyLarge
        )
    }
}

/**
 * Draws a card with the passenger's name and a Start button, but only when the passenger is
 * eligible and the mapped badge is missing documents or needs verification. Otherwise it emits
 * nothing. Pressing the button calls startPassportScanOnClick with this passenger.
 */
@Composable
fun IncompletePassengerView(
    passenger: Passenger,
    passengerSegment: PassengerSegment?,
    startPassportScanOnClick: (passenger: Passenger) -> Unit,
    isIxrerexEligible: Boolean
) {
    val statusBadgeConfig = getStatusConfig(passenger, passengerSegment, isIxrerexEligible)
    if (
        statusBadgeConfig == VerificationBadge.missingDocumentsBadgeConfig ||
        statusBadgeConfig == VerificationBadge.needsVerificationBadgeConfig
    ) {
        if (isIxrerexEligible) {

            Card(
                modifier = androidx.compose.ui.Modifier
                    .fillMaxWidth()
                    .padding(bottom = Dimensions.Padding.MS),
                shape = RoundedCornerShape(Dimensions.CornerRadius.XS),
                colors = CardDefaults.elevatedCardColors(
                    containerColor = colorResource(R.color.ixrerex_card)
                ),
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(all = Dimensions.Padding.M),
                    horizontalArrangement = Arrangement.spacedBy(Dimensions.Padding.S),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Name width depends on screen size. At four inches or less it is capped at
                    // NAME_WIDTH_SMALL. At seven inches or more it is uncapped. Otherwise it is
                    // capped at INCOMPLETE_PAX_WIDTH. The small-screen check runs first, so it
                    // decides the result whenever it is true.
                    val nameWidthModifier = when {
                        ScreenSizeUtil.isScreenSizeFourInchesOrSmaller(LocalContext.current) -> {
                            Modifier
                                .wrapContentWidth()
                                .widthIn(max = Dimensions.Ixrerex.NAME_WIDTH_SMALL)
                        }

                        ScreenSizeUtil.isScreenSizeSevenInchesOrBigger(LocalContext.current) -> {
                            Modifier.wrapContentWidth()
                        }

                        else -> {
                            Modifier
                                .wrapContentWidth()
                                .widthIn(max = Dimensions.Ixrerex.INCOMPLETE_PAX_WIDTH)
                        }
                    }

                    Text(
                        text = "${passenger.firstName} ${passenger.lastName}",
                        modifier = nameWidthModifier,
                        color = colorResource(R.color.text_on_light_primary),
                        style = bodyLarge
                    )

                    // Pushes the button group to the right edge of the card, whatever the width of
                    // the name.
                    Spacer(Modifier.weight(1f))

                    Row(
                        modifier = Modifier.width(IntrinsicSize.Min),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Box stacks its children, so the label Text below is drawn over the
                        // PrimaryButton, whose own text is empty. The Box gives the pair a minimum
                        // width of BUTTON_WIDTH and a fixed height of BUTTON_HEIGHT.
                        Box(
                            modifier = Modifier
                                .widthIn(min = Dimensions.Ixrerex.BUTTON_WIDTH)
                                .height(Dimensions.Ixrerex.BUTTON_HEIGHT)
                        ) {
                            PrimaryButton(
                                text = "",
                                onClick = {
                                    startPassportScanOnClick(passenger)
                                }
                            )

                            // A centred label drawn on top of the button, coloured with the
                            // inverse primary text token from the current theme colours.
                            Text(
                                text = stringResource(R.string.ixrerex_start),
                                modifier = Modifier
                                    .align(Alignment.Center)
                                    .padding(horizontal = Dimensions.Padding.M)
                                    .padding(vertical = Dimensions.Padding.S),
                                color = LocalColors.current.toColor(
                                    ColorTokenIdentifier.dsTextPrimaryInverse
                                ),
                                style = bodySmall
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Shows a MultiPaxVerificationView row when the mapped badge is verify at airport or the passenger
 * is ineligible. An ineligible passenger whose raw badge is complete would pass this check with
 * the complete badge, but the caller's filter leaves such passengers out.
 */
@Composable
fun ScanNextGuestViewInEligiblePassengerView(
    passenger: Passenger,
    passengerSegment: PassengerSegment?,
    isIxrerexEligible: Boolean
) {
    val statusBadgeConfig = getStatusConfig(passenger, passengerSegment, isIxrerexEligible)
    if (statusBadgeConfig == VerificationBadge.verifyAtAirportBadgeConfig || isIxrerexEligible.not()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = Dimensions.Padding.S),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Uses the same three screen-size tiers as the incomplete card, except that the middle
            // tier caps the name at COMPLETE_PAX_WIDTH.
            val modifier = when {
                ScreenSizeUtil.isScreenSizeFourInchesOrSmaller(LocalContext.current) -> {
                    Modifier
                        .wrapContentWidth()
                        .widthIn(max = Dimensions.Ixrerex.NAME_WIDTH_SMALL)
                }

                ScreenSizeUtil.isScreenSizeSevenInchesOrBigger(LocalContext.current) -> {
                    Modifier.wrapContentWidth()
                }

                else -> {
                    Modifier
                        .wrapContentWidth()
                        .widthIn(max = Dimensions.Ixrerex.COMPLETE_PAX_WIDTH)
                }
            }
            MultiPaxVerificationView(
                statusBadgeConfig = statusBadgeConfig,
                modifier = modifier,
                passenger = passenger
            )
        }
    }
}

/**
 * Shows the badge row when the mapped badge is complete or processing. An ineligible passenger who
 * is not complete maps to verify at airport. So processing can appear here only for eligible
 * passengers, while complete can appear for either kind.
 */
@Composable
fun CompletePassengerView(
    passenger: Passenger,
    passengerSegment: PassengerSegment?,
    isIxrerexEligible: Boolean
) {
    val statusBadgeConfig = getStatusConfig(passenger, passengerSegment, isIxrerexEligible)
    if (
        statusBadgeConfig == VerificationBadge.completeBadgeConfig ||
        statusBadgeConfig == VerificationBadge.processingBadgeConfig) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = Dimensions.Padding.S),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Name width uses the same tiers and caps as ScanNextGuestViewInEligiblePassengerView.
            val modifier = when {
                ScreenSizeUtil.isScreenSizeFourInchesOrSmaller(LocalContext.current) -> {
                    Modifier
                        .wrapContentWidth()
                        .widthIn(max = Dimensions.Ixrerex.NAME_WIDTH_SMALL)
                }

                ScreenSizeUtil.isScreenSizeSevenInchesOrBigger(LocalContext.current) -> {
                    Modifier.wrapContentWidth()
                }

                else -> {
                    Modifier
                        .wrapContentWidth()
                        .widthIn(max = Dimensions.Ixrerex.COMPLETE_PAX_WIDTH)
                }
            }
            MultiPaxVerificationView(
                statusBadgeConfig = statusBadgeConfig,
                modifier = modifier,
                passenger = passenger
            )
        }
    }
}

/**
 * Holds the single finish button below the list and passes finishedOnClick to it unchanged.
 */
@Composable
fun ActionButtons(
    finishedOnClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .padding(top = Dimensions.Padding.S)
            .padding(bottom = Dimensions.Padding.XL),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SecondaryButton(
            text = stringResource(R.string.ixrerex_finished_for_now),
            onClick = finishedOnClick
        )
    }
}

/**
 * Maps IDVUtil's raw badge to the badge this screen shows. An ineligible passenger becomes verify
 * at airport unless the raw badge is complete. An unknown raw badge also becomes verify at
 * airport, and anything else passes through. Examples: ineligible with needs verification gives
 * verify at airport; ineligible with complete stays complete; eligible with unknown gives verify
 * at airport; eligible with missing documents stays missing documents.
 */
private fun getStatusConfig(
    passenger: Passenger,
    passengerSegment: PassengerSegment?,
    isPassengerIxrerexEligible: Boolean
): StatusBadgeConfig {
    val statusBadgeConfig = IDVUtil.getStatusBadgeConfig(passenger, passengerSegment)

    return when {
        isPassengerIxrerexEligible.not() &&
                statusBadgeConfig != VerificationBadge.completeBadgeConfig -> {
            VerificationBadge.verifyAtAirportBadgeConfig
        }

        // Because complete is not unknown, only eligible passengers reach this branch with an
        // unknown badge. Ineligible unknown badges are already caught by the first branch.
        statusBadgeConfig == VerificationBadge.unknownBadgeConfig -> {
            VerificationBadge.verifyAtAirportBadgeConfig
        }

        else -> statusBadgeConfig
    }
}

/**
 * Previews the three heading rows. Only the sizes of the two lists are used, so every count reads
 * 2 against 4.
 */
@Preview(showBackground = true)
@Composable
fun PreviewPassengerCount() {
    val passengers = listOf("John", "Doe")
    val statuses = listOf("John", "Doe", "Jane", "Smith")

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            HeaderText()
            Spacer(Modifier.weight(1f))
            PassengerCount(passengers.size, statuses.size)
        }
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            SubHeaderText(stringResource(R.string.ixrerex_action_required))
            Spacer(Modifier.weight(1f))
            PassengerCount(passengers.size, statuses.size)
        }

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            SubHeaderText(stringResource(R.string.ixrerex_no_action_required))
            Spacer(Modifier.weight(1f))
            PassengerCount(passengers.size, statuses.size)
        }
    }
}
