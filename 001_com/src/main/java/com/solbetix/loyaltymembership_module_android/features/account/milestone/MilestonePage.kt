/*
 * Shows a modal bottom sheet with the member's next loyalty milestone: a title row with a
 * medallion, a description, one row per perk and a closing note. MilestonePage builds the display
 * data from the milestone arguments, logs a screen view and opens the sheet when it first appears,
 * and passes the sheet state to InformationModal so that closing and the rewards button can both
 * hide it. MilestoneContent lays out the body from the prepared MilestoneData.
 */
package com.solbetix.loyaltymembership_module_android.features.account.milestone

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.solbetix.loyaltymembership_module_android.R
import com.solbetix.loyaltymembership_module_android.common.token.Padding
import com.solbetix.loyaltymembership_module_android.common.token.textIconDefault
import com.solbetix.loyaltymembership_module_android.common.token.textIconMuted
import com.solbetix.loyaltymembership_module_android.common.typography.FontTextStyles
import com.solbetix.loyaltymembership_module_android.infrastructure.analytics.AnalyticsService
import com.solbetix.loyaltymembership_module_android.infrastructure.analytics.models.ScreenView
import com.solbetix.loyaltymembership_module_android.infrastructure.analytics.models.TrackingEvent
import com.solbetix.loyaltymembership_module_android.model.config.ButtonConfig
import com.solbetix.loyaltymembership_module_android.model.milestone.MilestoneData
import com.solbetix.loyaltymembership_module_android.model.milestone.getMilestoneData
import com.solbetix.loyaltymembership_module_android.viewModels.account.AccountPageViewModel
import com.solbetix.loyaltymembership_module_android.viewModels.account.ExternalLink
import com.solbetix.loyaltymembership_module_android.views.InformationModal
import com.solbetix.loyaltymembership_module_android.views.InformationModalContent

import kotlinx.coroutines.launch

import models.loyalty.membership.Milestone
import models.loyalty.membership.NextMilestone

import org.koin.compose.koinInject

/**
 * The default sheet state skips the partially expanded position, so the sheet moves straight
 * between hidden and fully expanded.
 */
@Composable
fun MilestonePage(milestone: Milestone, nextMilestone: NextMilestone? = null, onDismiss: () -> Unit, state: SheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)) {
    // The analytics service and the account view model come from Koin rather than from parameters,
    // so any host of this page needs them registered.
    val analyticsService: AnalyticsService = koinInject()
    val accountPageViewModel: AccountPageViewModel = koinInject()
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()

    // Keyed on Unit, this runs once when the page enters composition, not on each recomposition.
    // The screen is tracked once and the sheet then opens. The show call runs in the remembered
    // scope rather than the effect's own scope.
    LaunchedEffect(Unit) {
        analyticsService.trackScreen(ScreenView.ACCOUNT_NEXT_MILESTONE_PAGE)
        coroutineScope.launch {
            state.show()
        }
    }

    // This is rebuilt on every recomposition from the two arguments. A null nextMilestone is
    // passed through unchanged to getMilestoneData.
    val milestoneData = getMilestoneData(milestone, nextMilestone)

    InformationModal(
        stringResource(R.string.next_milestone),
        onDismiss,
        // Closing the sheet hides it before notifying the caller
        {
            coroutineScope.launch {
                state.hide()
                onDismiss()
            }
        },
        state,
        ButtonConfig(
            stringResource(R.string.your_rewards)
        ) {
            // The click is logged before anything else. The hide call is only launched, not
            // awaited, so onDismiss and the external link run straight away. The close action
            // above waits for hide to finish before calling onDismiss.
            analyticsService.trackClickEvent(TrackingEvent.NEXT_MILESTONE_REWARDS)
            coroutineScope.launch {
                state.hide()
            }
            onDismiss()
            accountPageViewModel.openExternalLink(context, ExternalLink.RewardsTabLink)
        }
    ) {
        Column(
            modifier = Modifier.padding(Padding.size200),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // With a null content description, accessibility services treat the medallion as
                // decorative. The test tags here and on the title let UI tests find these nodes.
                Image(
                    painter = painterResource(R.drawable.status_member_medallion),
                    contentDescription = null,
                    modifier = Modifier
                        .size(Padding.size300)
                        .testTag("milestone_icon")
                )
                Spacer(modifier = Modifier.width(Padding.size100))
                Text(
                    text = milestoneData.title,
                    modifier = Modifier.testTag("milestone_title"),
                    color = textIconDefault,
                    style = FontTextStyles.accentSmall
                )
            }

            Spacer(modifier = Modifier.height(Padding.size300))

            // The description, perks and bottom note are drawn by MilestoneContent, so the body
            // can be reused without the sheet.
            MilestoneContent(milestoneData)
        }

    }
}
/**
 * Renders only the text parts of MilestoneData. It needs no sheet state, analytics or view model.
 */
@Composable
fun MilestoneContent(milestoneData: MilestoneData) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = milestoneData.description,
            modifier = Modifier.fillMaxWidth(),
            color = textIconDefault,
            style = FontTextStyles.heading2xSmall
        )

        Spacer(modifier = Modifier.height(Padding.size300))

        // Each perk is followed by a 100 spacer, so the last perk ends up 100 + 200 = 300 above
        // the bottom text. With an empty perk list, the description's 300 spacer and the 200
        // spacer below give a 500 gap.
        milestoneData.perks.forEach { perk ->
            MilestonePerkItem(perk)
            Spacer(modifier = Modifier.height(Padding.size100))
        }

        Spacer(modifier = Modifier.height(Padding.size200))

        Text(
            text = milestoneData.bottomText,
            modifier = Modifier.fillMaxWidth(),
            color = textIconMuted,
            style = FontTextStyles.bodySmall
        )
    }
}

/**
 * Renders only the modal shell, with the title, the rewards button, no-op callbacks and an empty
 * body. No milestone data or Koin dependencies are needed.
 */
@Preview
@Composable
fun MilestoneInformationTenThousandPreview() {
    InformationModalContent(
        stringResource(R.string.next_milestone),
        {},
        ButtonConfig(
            stringResource(R.string.your_rewards)
        ) {}
    ) {}
}
