/*
 * Draws one row per passenger with the full name beside a verification status badge, and two of
 * the three rows add a thin divider. Each view takes a StatusBadgeConfig and may replace it with
 * the shared verify-at-airport badge. It then writes the "PassportVerificationStatus" viewTag onto
 * the chosen config object itself, so a config passed in is changed for later readers too.
 * PassengerDocVerificationView can add an Add link. PassengerVerificationView makes the whole row
 * tappable and may show a chevron. MultiPaxVerificationView is a compact row with no actions, and
 * the previews render sample rows of each.
 */
package com.ixleto.android.activities.docvairside.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import com.ixleto.android.R
import com.ixleto.android.models.Passenger
import com.ixleto.android.ui.theme.components.badge.VerificationBadge
import com.ixleto.android.utils.ScreenSizeUtil
import com.ixleto.android.utils.compose.config.StatusBadgeConfig
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.textstyle.body
import com.ixleto.android.utils.compose.textstyle.bodyLarge
import com.ixleto.android.utils.compose.views.StatusBadgeView

@Composable
fun PassengerDocVerificationView(
    statusBadgeConfig: StatusBadgeConfig,
    isIxrerexEligible: Boolean,
    isAirsideAppInstalled: Boolean,
    passenger: Passenger,
    onAddClick: () -> Unit
) {
    // getStatusConfig swaps missing_documents for the verify-at-airport badge when the Airside app
    // is absent. For example, missing_documents with isAirsideAppInstalled false becomes
    // verifyAtAirportBadgeConfig, so the Add link check below never matches in that case.
    val statusBadge = getStatusConfig(statusBadgeConfig, isAirsideAppInstalled)
    statusBadge.viewTag = "PassportVerificationStatus"

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(Dimensions.Padding.M),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Text(
            text = "${passenger.firstName} ${passenger.lastName}",
            style = bodyLarge
        )
        // A statusStringId of -1 means there is no badge, so only the name is drawn, with no
        // spacer, badge or Add link.
        if (statusBadge.statusStringId != -1) {
            Spacer(modifier = Modifier.padding(start = Dimensions.Padding.S))
            StatusBadgeView(statusBadge)
            // The weighted spacer takes all leftover width, which pushes the Add link to the row's
            // end edge.
            Spacer(modifier = Modifier.weight(1f))
            // getStatusConfig only keeps missing_documents when the Airside app is installed.
            // Without Ixrerex eligibility, that is when the Add link shows.
            if (statusBadge.statusStringId == R.string.missing_documents &&
                !isIxrerexEligible &&
                isAirsideAppInstalled
            ) {
                // The enclosing condition already requires isAirsideAppInstalled, so this always
                // gives alpha 1f and an enabled click here.
                val (alpha, isEnabled) = getAddButtonConfig(isAirsideAppInstalled)

                Text(
                    text = stringResource(R.string.add),
                    modifier = Modifier
                        .testTag("PassportVerificationCTAButton")
                        .clickable(enabled = isEnabled) { onAddClick() },
                    color = colorResource(R.color.action_button_color).copy(alpha = alpha),
                    style = body
                )
            }
        }
    }
    // The divider is emitted after the Row as its sibling, so it lands below the row only when the
    // caller lays children out vertically.
    HorizontalDivider(
        thickness = Dimensions.Thickness.S,
        color = colorResource(id = R.color.gray_light_disabled)
    )
}

@Composable
fun PassengerVerificationView(
    statusBadgeConfig: StatusBadgeConfig,
    passenger: Passenger,
    isIxrerexEligible: Boolean,
    isTimaticEnabled: Boolean,
    onAddClick: () -> Unit,
    onViewDetailsClick: () -> Unit
) {
    // A missing-documents passenger who can't use Ixrerex is shown the verify-at-airport badge. That
    // status matches no branch of the tap handler below, and it hides the chevron.
    val statusBadge = if (
        statusBadgeConfig.statusStringId == R.string.missing_documents &&
        !isIxrerexEligible
    ) {
        VerificationBadge.verifyAtAirportBadgeConfig
    } else {
        statusBadgeConfig
    }

    // This tag is written onto whichever object was chosen, either the caller's config or the
    // shared verify-at-airport config.
    statusBadge.viewTag = "PassportVerificationStatus"

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(Dimensions.Padding.M)
            .clickable {
                // The when has no else branch, so any other status makes a tap do nothing. For
                // example, processing with isIxrerexEligible true calls onAddClick, while
                // processing with it false does nothing. The substituted verify-at-airport badge
                // never reaches onAddClick, because that case requires ineligibility.
                when {
                    // Statuses that still need verification start the verification flow
                    // when the passenger is eligible.
                    (statusBadge.statusStringId == R.string.missing_documents ||
                            statusBadge.statusStringId == R.string.needs_verification ||
                            statusBadge.statusStringId == R.string.processing) && isIxrerexEligible -> {
                        onAddClick()
                    }
                    // Verified opens the verification details.
                    statusBadge.statusStringId == R.string.verified -> {
                        onViewDetailsClick()
                    }
                }
            },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Weight 1f gives this inner row only the width left after the chevron. A long name or
        // badge then shrinks instead of pushing the chevron off screen.
        Row(
            modifier = Modifier.weight(1f),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Text(
                modifier = when {
                    // The name width is capped by screen size: NAME_WIDTH_SMALL on screens of four
                    // inches or less, no cap on seven inches or more, and NAME_WIDTH_LARGE
                    // otherwise. With maxLines 1 and Ellipsis, a longer name is cut with an
                    // ellipsis.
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
                            .widthIn(max = Dimensions.Ixrerex.NAME_WIDTH_LARGE)
                    }
                },
                text = "${passenger.firstName} ${passenger.lastName}",
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = bodyLarge
            )

            if (statusBadge.statusStringId != -1) {
                Spacer(modifier = Modifier.padding(start = Dimensions.Padding.S))
                // fill = false lets the badge shrink into the space left by the name without
                // stretching to fill it, and it never grows past STATUS_BADGE_WIDTH.
                StatusBadgeView(
                    statusBadge,
                    modifier = Modifier
                        .weight(1f, fill = false)
                        .widthIn(max = Dimensions.Ixrerex.STATUS_BADGE_WIDTH)
                )
            }
        }

        // The chevron uses the same three in-progress statuses as the tap handler. It also shows
        // for verified, but only when Timatic is enabled, while a tap on verified calls
        // onViewDetailsClick either way.
        if (shouldShowNavigationChevron(
                statusStringId = statusBadge.statusStringId,
                isTimaticEnabled = isTimaticEnabled,
                isIxrerexEligible = isIxrerexEligible
            )
        ) {
            Spacer(
                modifier = Modifier
                    .width(Dimensions.Padding.XS)
            )
            Icon(
                painter = painterResource(id = R.drawable.ic_chevron_right_active),
                contentDescription = stringResource(R.string.idv_chevron_right_desc),
                tint = Color.Unspecified
            )
        }
    }
    HorizontalDivider(
        thickness = Dimensions.Thickness.S,
        color = colorResource(id = R.color.gray_light_disabled)
    )
}

/**
 * Applies the given modifier to the name text only, which lets a caller fix the name width so
 * names in a column line up. This row has no click handling and no divider.
 */
@Composable
fun MultiPaxVerificationView(
    statusBadgeConfig: StatusBadgeConfig,
    modifier: Modifier,
    passenger: Passenger
) {
    // This mutates the caller's config object directly, since this view never substitutes a badge.
    statusBadgeConfig.viewTag = "PassportVerificationStatus"

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = Dimensions.Padding.XS),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Text(
            text = "${passenger.firstName} ${passenger.lastName}",
            modifier = modifier,
            style = bodyLarge
        )
        if (statusBadgeConfig.statusStringId != -1) {
            Spacer(
                modifier = Modifier
                    .padding(start = Dimensions.Padding.S)
            )
            StatusBadgeView(statusBadgeConfig)
            // The trailing weighted spacer leaves the badge right after the name and fills the
            // rest of the row.
            Spacer(modifier = Modifier.weight(1f))
        }
    }

}

/**
 * Chooses the badge for PassengerDocVerificationView. Only missing_documents with the app absent
 * is replaced, and every other status or app state returns the input config unchanged. Either way
 * the result gets the status viewTag before it is returned.
 */
private fun getStatusConfig(
    statusBadgeConfig: StatusBadgeConfig,
    isAirsideAppInstalled: Boolean
): StatusBadgeConfig {
    val statusConfig = if (statusBadgeConfig.statusStringId == R.string.missing_documents &&
        !isAirsideAppInstalled
    ) {
        VerificationBadge.verifyAtAirportBadgeConfig
    } else {
        statusBadgeConfig
    }
    statusConfig.viewTag = "PassportVerificationStatus"

    return statusConfig

}

/**
 * Returns the Add link's alpha and clickability as a pair: (0.3f, false) when the app is absent
 * and (1f, true) otherwise.
 */
private fun getAddButtonConfig(isAirsideAppInstalled: Boolean): Pair<Float, Boolean> {
    var alpha = 1f
    var isClickable = true
    if (!isAirsideAppInstalled) {
        // Set the transparency and click options in the Add button for customers who don't have
        // the Airside application installed.
        alpha = 0.3f
        isClickable = false
    }
    return alpha to isClickable
}


@Preview(showBackground = true)
@Composable
private fun PassengerDocVerificationPreview() {
    // Missing documents, not eligible and app installed is the one combination that shows the Add
    // link in PassengerDocVerificationView.
    val statusBadgeConfig = VerificationBadge.missingDocumentsBadgeConfig
    val passenger = Passenger().apply {
        firstName = "John"
        lastName = "Doe"
    }

    // onAddClick is the trailing lambda here, so it follows the positional passenger argument.
    PassengerDocVerificationView(
        statusBadgeConfig,
        isIxrerexEligible = false,
        isAirsideAppInstalled = true,
        passenger
    ) {}
}

@Preview(showBackground = true)
@Composable
private fun PassengerVerificationPreview() {
    val statusBadgeConfig = VerificationBadge.missingDocumentsBadgeConfig
    val passenger = Passenger().apply {
        firstName = "John"
        lastName = "Doe"
    }

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        PassengerVerificationView(
            VerificationBadge.doneBadgeConfig,
            passenger,
            isIxrerexEligible = true, isTimaticEnabled = true, {}, {}
        )
        // Missing documents with eligibility shows the badge and chevron, and tapping the row
        // calls onAddClick.
        PassengerVerificationView(
            statusBadgeConfig,
            passenger,
            isIxrerexEligible = true, isTimaticEnabled = true, {}, {}
        )
        // With Ixrerex eligibility off, missing documents renders as the verify-at-airport badge,
        // with no chevron.
        PassengerVerificationView(
            statusBadgeConfig,
            passenger,
            isIxrerexEligible = false, isTimaticEnabled = true, {}, {}
        )
    }


}


@Preview(showBackground = true)
@Composable
private fun MultiPaxVerificationPreview() {

    // The shared verify-at-airport config is used directly, so MultiPaxVerificationView sets its
    // viewTag on that shared object.
    val statusBadgeConfig = VerificationBadge.verifyAtAirportBadgeConfig

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // Both rows use the same fixed COMPLETE_PAX_WIDTH for the name, so their badges start at
        // the same horizontal position.
        MultiPaxVerificationView(
            VerificationBadge.doneBadgeConfig,
            modifier = Modifier
                .width(Dimensions.Ixrerex.COMPLETE_PAX_WIDTH),
            passenger = Passenger().apply {
                firstName = "John"
                lastName = "Doe"
            }
        )
        MultiPaxVerificationView(
            statusBadgeConfig,
            modifier = Modifier
                .width(Dimensions.Ixrerex.COMPLETE_PAX_WIDTH),
            passenger = Passenger().apply {
                // The name Text sets no maxLines, so this long name wraps onto extra lines within
                // the fixed width instead of being cut off.
                firstName = "Ella Hasareallylongname"
                lastName = "Thatlaststwolines"
            }

        )
    }
}

/**
 * Returns false for every status when the passenger is not Ixrerex eligible.
 */
private fun shouldShowNavigationChevron(
    statusStringId: Int,
    isTimaticEnabled: Boolean,
    isIxrerexEligible: Boolean
): Boolean = isIxrerexEligible && (
        (statusStringId == R.string.missing_documents ||
                statusStringId == R.string.needs_verification ||
                statusStringId == R.string.processing) ||
                // "Verified" shows the chevron only when Timatic is enabled.
                (statusStringId == R.string.verified && isTimaticEnabled)
        )
