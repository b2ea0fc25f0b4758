/*
 * Renders the passport verification information screens as Compose UI, in two forms: a module view
 * with three statuses and a details view with five statuses plus a close action. Each screen
 * function emits a padded header Column, a divider and a LazyColumn one after another. These are
 * emitted straight into the caller's layout, so the caller decides how they stack. Each status is
 * a PassportVerificationStatus that pairs a badge config with a string resource. Each status is
 * drawn by one of two row composables: the module view uses weight-split rows, and the details
 * view uses fixed badge-width rows. The learn-more and dismiss actions are only forwarded to the
 * caller's lambdas.
 */
package com.ixleto.android.views

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview

import com.ixleto.android.R
import com.ixleto.android.ui.theme.components.badge.VerificationBadge
import com.ixleto.android.utils.compose.config.StatusBadgeConfig
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.textstyle.body
import com.ixleto.android.utils.compose.textstyle.bodyXSmall
import com.ixleto.android.utils.compose.textstyle.headline
import com.ixleto.android.utils.compose.views.StatusBadgeView
import com.ixleto.android.views.config.PassportVerificationStatus
import java.util.Locale

@Composable
fun PassportVerificationInformationModuleView(onLearnMoreClick: () -> Unit) {
    // Built inside the composable, so a new list is made each time it runs; list order is the
    // on-screen order of the status rows.
    val statusList =
        listOf(
            PassportVerificationStatus(
                badgeConfig = VerificationBadge.verifyAtAirportBadgeConfig,
                textResId = R.string.passport_verification_info_status_verify_at_airport,
            ),
            PassportVerificationStatus(
                badgeConfig = VerificationBadge.incompleteBadgeConfig,
                textResId = R.string.passport_verification_info_status_incomplete,
            ),
            PassportVerificationStatus(
                badgeConfig = VerificationBadge.doneBadgeConfig,
                textResId = R.string.passport_verification_info_status_done,
            ),
        )

    // Only the header texts sit in this Column; the divider and the list below are its siblings in
    // whatever layout calls this function.
    Column(
        modifier =
            Modifier
                .padding(horizontal = Dimensions.Padding.M)
                .padding(top = Dimensions.Padding.L),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(R.string.airside_title_document_verification),
            style = headline,
        )
        Text(
            text = stringResource(R.string.passport_verification_information_desc),
            modifier =
                Modifier.padding(
                    top = Dimensions.Padding.S,
                    bottom = Dimensions.Padding.M,
                ),
            style = body,
        )
        // clickable comes before padding in the chain, so the bottom padding L lies inside the tap
        // area; fillMaxWidth makes the whole row width tappable, not just the glyphs.
        Text(
            text = stringResource(R.string.passport_digital_verification),
            modifier =
                Modifier
                    .clickable(onClick = onLearnMoreClick)
                    .fillMaxWidth()
                    .padding(bottom = Dimensions.Padding.L),
            color = colorResource(id = R.color.onPrimaryLightAction),
            textAlign = TextAlign.Start,
            style = body.copy(textDecoration = TextDecoration.Underline),
        )
    }
    // Separates the header from the status list and spans the full width, because it is outside
    // the header Column's horizontal padding.
    HorizontalDivider(
        thickness = Dimensions.Thickness.S,
        color = colorResource(id = R.color.gray_light_disabled),
    )
    // Horizontal padding M matches the header Column, so badges line up with the header text.
    LazyColumn(modifier = Modifier.padding(horizontal = Dimensions.Padding.M)) {
        // This spacer (L) and the next one (S) add up to the gap between the divider and the first
        // status row.
        item {
            PassportVerificationInfoItem1()
        }
        item {
            PassportVerificationInfoItem2()
        }
        // Each status is keyed by position only, since items is given no key.
        items(statusList) { status ->
            StatusInformationRowView(status.badgeConfig, status.textResId)
        }
    }
}

/**
 * Same layout as the module view, but with the idv title, the ixrerex description, five statuses in
 * fixed-width rows, and a trailing dismiss item.
 */
@Composable
fun PassportVerificationInformationDetailsView(
    onLearnMoreClick: () -> Unit,
    onDismissRequest: () -> Unit,
) {
    // Five entries in display order; the last pairs completeBadgeConfig with the same done string
    // the module view uses with doneBadgeConfig.
    val statusList =
        listOf(
            PassportVerificationStatus(
                badgeConfig = VerificationBadge.missingDocumentsBadgeConfig,
                textResId = R.string.passport_verification_info_status_missing_documents,
            ),
            PassportVerificationStatus(
                badgeConfig = VerificationBadge.needsVerificationBadgeConfig,
                textResId = R.string.passport_verification_info_status_needs_verification,
            ),
            PassportVerificationStatus(
                badgeConfig = VerificationBadge.verifyAtAirportBadgeConfig,
                textResId = R.string.passport_verification_info_status_verify_at_airport,
            ),
            PassportVerificationStatus(
                badgeConfig = VerificationBadge.processingBadgeConfig,
                textResId = R.string.passport_verification_info_status_processing,
            ),
            PassportVerificationStatus(
                badgeConfig = VerificationBadge.completeBadgeConfig,
                textResId = R.string.passport_verification_info_status_done,
            ),
        )

    Column(
        modifier =
            Modifier
                .padding(horizontal = Dimensions.Padding.M)
                .padding(top = Dimensions.Padding.L),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(R.string.idv_title),
            style = headline,
        )
        Text(
            text = stringResource(R.string.passport_verification_information_desc_ixrerex),
            modifier =
                Modifier.padding(
                    top = Dimensions.Padding.S,
                    bottom = Dimensions.Padding.M,
                ),
            style = body,
        )
        // Same underlined, full-width link as in the module view; the tap area again includes the
        // bottom padding.
        Text(
            text = stringResource(R.string.passport_digital_verification),
            modifier =
                Modifier
                    .clickable(onClick = onLearnMoreClick)
                    .fillMaxWidth()
                    .padding(bottom = Dimensions.Padding.L),
            color = colorResource(id = R.color.onPrimaryLightAction),
            textAlign = TextAlign.Start,
            style = body.copy(textDecoration = TextDecoration.Underline),
        )
    }

    HorizontalDivider(
        thickness = Dimensions.Thickness.S,
        color = colorResource(id = R.color.gray_light_disabled),
    )
    // Item order here is spacer L, spacer S, five status rows, then the dismiss item, so close is
    // reached only after scrolling past every status.
    LazyColumn(modifier = Modifier.padding(horizontal = Dimensions.Padding.M)) {
        item {
            PassportVerificationInfoItem3()
        }
        item {
            PassportVerificationInfoItem4()
        }
        // Uses the fixed-width row so every description starts at the same x, however wide each
        // badge is.
        items(statusList) { status ->
            IxrerexStatusInformationRowView(status.badgeConfig, status.textResId)
        }

        item {
            PassportVerificationInformationDetailsViewDismiss(onDismissRequest)
        }
    }
}

/**
 * The gap between the divider and the first status row.
 */
@Composable
private fun PassportVerificationInfoItem1() {
    // Same height as PassportVerificationInfoItem3; the two gap pairs are kept as separate
    // functions with equal values.
    Spacer(modifier = Modifier.height(Dimensions.Padding.L))
}

/**
 * A smaller gap before the status rows.
 */
@Composable
private fun PassportVerificationInfoItem2() {
    Spacer(modifier = Modifier.height(Dimensions.Padding.S))
}

/**
 * The details view's gap between the divider and the first status row.
 */
@Composable
private fun PassportVerificationInfoItem3() {
    Spacer(modifier = Modifier.height(Dimensions.Padding.L))
}

/**
 * The details view's smaller gap before the status rows.
 */
@Composable
private fun PassportVerificationInfoItem4() {
    Spacer(modifier = Modifier.height(Dimensions.Padding.S))
}

/**
 * The close text under the status rows, as in PassportVerificationAlertDialog: the only way this
 * view calls onDismissRequest.
 */
@Composable
private fun PassportVerificationInformationDetailsViewDismiss(onDismissRequest: () -> Unit) {
    // CenterEnd pushes the close text to the right edge of the full-width box.
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.CenterEnd) {
        // Uppercased with the device's default locale, so the casing rules follow the user's
        // language. In the modifier chain, padding comes before clickable, so only the text itself
        // responds to taps and the XL/L margins around it do not.
        Text(
            text = stringResource(R.string.btn_close).uppercase(Locale.getDefault()),
            modifier = Modifier
                .padding(top = Dimensions.Padding.XL, end = Dimensions.Padding.L, bottom = Dimensions.Padding.XL)
                .clickable { onDismissRequest.invoke() },
            color = colorResource(id = R.color.onPrimaryLightAction),
            style = bodyXSmall,
        )
    }
}

@Composable
fun StatusInformationRowView(
    statusBadgeConfig: StatusBadgeConfig,
    textResId: Int,
) {
    // CenterVertically with equal bottom padding M on both children keeps the badge and text
    // visually centred, while leaving a gap of M under each row.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) against the text's weight(2f) splits the row width 1:2 after unweighted space
        // is taken. On a 300dp row, this box gets 100dp, start padding S included, and the text
        // gets 200dp, including its XM start padding. The badge column therefore scales with
        // screen width.
        Box(
            modifier =
                Modifier.padding(
                    start = Dimensions.Padding.S,
                    bottom = Dimensions.Padding.M,
                ).weight(1f),
            contentAlignment = Alignment.TopStart,
        ) {
            StatusBadgeView(statusBadgeConfig)
        }
        // weight is placed before padding, but both padding steps sit inside the 2/3 share, so
        // long strings wrap within it rather than pushing the badge.
        Text(
            text = stringResource(id = textResId),
            modifier =
                Modifier.weight(2f).padding(bottom = Dimensions.Padding.M)
                    .padding(start = Dimensions.Padding.XM),
            style = bodyXSmall,
        )
    }
}

@Composable
fun IxrerexStatusInformationRowView(
    statusBadgeConfig: StatusBadgeConfig,
    textResId: Int,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A fixed width (STATUS_BADGE_WIDTH) plus the outer start padding S means every row
        // reserves the same badge column. A badge wider than STATUS_BADGE_WIDTH is constrained to
        // that width.
        Box(
            modifier =
                Modifier.padding(
                    start = Dimensions.Padding.S,
                    bottom = Dimensions.Padding.M,
                ).width(Dimensions.Ixrerex.STATUS_BADGE_WIDTH),
            contentAlignment = Alignment.TopStart,
        ) {
            StatusBadgeView(statusBadgeConfig)
        }
        // With no weight, the text is measured against the width left after the badge box, so it
        // wraps there instead of overflowing the row.
        Text(
            text = stringResource(id = textResId),
            modifier =
                Modifier.padding(bottom = Dimensions.Padding.M)
                    .padding(start = Dimensions.Padding.XM),
            style = bodyXSmall,
        )
    }
}

@Preview(showBackground = true)
@Composable
fun PassportVerificationModuleInformationPreview() {
    // The White background and the Column wrapper give the preview a vertical stack for the view's
    // sibling Column, divider and list; the empty lambda makes the learn-more link do nothing.
    Column(modifier = Modifier.background(Color.White)) {
        PassportVerificationInformationModuleView {}
    }
}
