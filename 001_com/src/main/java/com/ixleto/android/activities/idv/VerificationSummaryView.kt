/*
 * Lays out the identity verification summary and the card it is built from.
 * VerificationSummaryView fills a lazy list in a fixed order: a card for each scanned document,
 * the trip-details card whose Edit calls actions.onEditClick, the unmet rules from
 * BeforeYouFlyView, and a Done button that calls actions.onDoneClick. VerificationCard renders the
 * header and text of each card. Below them it shows either the completed slot or an action button.
 */
package com.ixleto.android.activities.idv

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import com.ixleto.android.R
import com.ixleto.android.activities.idv.view.BeforeYouFlyView
import com.ixleto.android.core.network.response.PassengerDocumentStatus
import com.ixleto.android.ui.theme.components.PrimaryButton
import com.ixleto.android.ui.theme.typography.alaskaLocalTypography
import com.ixleto.android.utils.TimaticUtil
import com.ixleto.android.utils.compose.config.VerificationActions
import com.ixleto.android.utils.compose.config.VerificationSummaryConfig
import com.ixleto.android.utils.compose.resource.Dimensions

/**
 * The verification summary: one card for each scanned document, a card with the trip details
 * (editable), the rules the passenger must still meet before flying, and Done.
 */
@Composable
fun VerificationSummaryView(config: VerificationSummaryConfig, actions: VerificationActions) {
    // Computed once and shared by every document card, so either all of them show the completion
    // text or none do.
    val isVerified = config.passengerDocumentStatus == PassengerDocumentStatus.VERIFIED
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = Dimensions.Padding.L),
        verticalArrangement = Arrangement.spacedBy(Dimensions.Padding.S),
    ) {
        // Document cards pass an empty action. When the passenger is not VERIFIED, these cards
        // show only the document title and number, with no button.
        items(config.scannedPopulatedDocuments) { document ->
            VerificationCard(
                header = TimaticUtil.getDocumentTitle(document.documentType),
                text = document.documentNumber,
                action = "",
                onActionClickListener = {},
                headerIcon = { },
                actionIcon = { },
                isVerificationCompleted = isVerified,
                completedIcon = { Text(stringResource(R.string.ixrerex_verification_complete)) },
                modifier = Modifier.fillMaxWidth(),
            )
        }
        item {
            // The text joins the reason and the return or onward flight with a newline and drops
            // empty parts. For example, "Tourism" and "" give "Tourism" with no trailing newline.
            // If both are empty the text is "", and the card then hides its text line.
            // isVerificationCompleted is false, so this card never shows the completed slot and
            // offers its Edit action instead.
            VerificationCard(
                header = stringResource(R.string.reason_label),
                text = listOf(config.reasonForTrip, config.returnOnwardFlight).filter { it.isNotEmpty() }.joinToString("\n"),
                action = stringResource(R.string.edit),
                onActionClickListener = actions.onEditClick,
                headerIcon = { },
                actionIcon = { },
                isVerificationCompleted = false,
                completedIcon = { },
                modifier = Modifier.fillMaxWidth(),
            )
        }
        item {
            // BeforeYouFlyView does its own filtering, so this item may render only its padding
            // when no rule set is unmet.
            BeforeYouFlyView(config.ruleSetEvaluationDetails)
        }
        item {
            PrimaryButton(text = stringResource(R.string.done), onClick = actions.onDoneClick)
        }
    }
}

/**
 * A summary card: header with its icon, a text, and either the completed mark or an action.
 */
@Composable
fun VerificationCard(
    header: String,
    text: String,
    action: String,
    onActionClickListener: () -> Unit,
    headerIcon: @Composable () -> Unit,
    actionIcon: @Composable () -> Unit,
    isVerificationCompleted: Boolean,
    completedIcon: @Composable () -> Unit,
    modifier: Modifier = Modifier,
) {
    Card(modifier = modifier) {
        Column(modifier = Modifier.padding(Dimensions.Padding.M)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                headerIcon()
                Text(text = header, style = alaskaLocalTypography.current.textHeading500)
            }
            // An empty text is skipped so the card has no blank body line.
            if (text.isNotEmpty()) {
                Text(text = text, style = alaskaLocalTypography.current.textBodyDefault)
            }
            // The completed slot wins over the action. If the card is not completed and the action
            // is empty, nothing is drawn below the text.
            if (isVerificationCompleted) {
                completedIcon()
            } else if (action.isNotEmpty()) {
                // The test tag is built from the header. Two cards with the same header get the
                // same tag.
                TextButton(onClick = onActionClickListener, modifier = Modifier.testTag("VerificationCardAction_$header")) {
                    actionIcon()
                    Text(text = action)
                }
            }
        }
    }
}
