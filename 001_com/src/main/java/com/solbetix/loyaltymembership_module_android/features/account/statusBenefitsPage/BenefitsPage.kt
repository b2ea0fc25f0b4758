/*
 * Renders a scrollable status-benefits screen for one membership tier, with a fixed pair of action
 * buttons drawn over its bottom edge. A non-null tier code loads that tier's benefits and logs a
 * screen view. A null code instead calls the view model's in-app membership benefits opener.
 * Benefits reach the header, title and section views through the view model's uiState. Link taps
 * and the compare button call back into the view model with the current Android context, and
 * analytics goes to an AnalyticsService taken from the current Koin scope.
 */
package com.solbetix.loyaltymembership_module_android.features.account.statusBenefitsPage

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

import com.solbetix.loyaltymembership_module_android.common.token.Padding
import com.solbetix.loyaltymembership_module_android.common.token.brandTertiary
import com.solbetix.loyaltymembership_module_android.infrastructure.analytics.AnalyticsService
import com.solbetix.loyaltymembership_module_android.infrastructure.analytics.models.ScreenView
import com.solbetix.loyaltymembership_module_android.infrastructure.analytics.models.TrackingEvent
import com.solbetix.loyaltymembership_module_android.model.benefits.getTierDisplayInfo
import com.solbetix.loyaltymembership_module_android.model.rewards.RewardsTab
import com.solbetix.loyaltymembership_module_android.viewModels.account.benefits.StatusBenefitsPageViewModel

import models.loyalty.membership.TierCode

import org.koin.androidx.compose.koinViewModel
import org.koin.compose.currentKoinScope

@Composable
fun BenefitsPage(
    code: TierCode? = null,
    onBackClick: () -> Unit = {},
    navigateToRewardsTab: (Int) -> Unit,
    model: StatusBenefitsPageViewModel = koinViewModel()
) {
    val context = LocalContext.current
    val scope = currentKoinScope()
    // Keyed on the Koin scope, so the service is looked up once per scope rather than on every
    // recomposition.
    val service = remember(scope) {
        scope.get<AnalyticsService>()
    }

    // Runs on first composition and again whenever code changes. A null code skips both
    // loadBenefits and screen tracking. tier_level is the enum ordinal, so the first declared
    // TierCode reports 0, and reordering the enum changes the reported values.
    LaunchedEffect(code) {
        if (code == null) {
            model.openInAppMembershipBenefits(context)
        } else {
            model.loadBenefits(code)
            service.trackScreen(ScreenView.ACCOUNT_STATUS_BENEFITS_PAGE, mapOf(
                "tier_code" to code.name,
                "tier_level" to code.ordinal,
            ))
        }
    }

    // Each new uiState emission recomposes the page with the latest tier and benefits.
    val state by model.uiState.collectAsState()

    // Reads the tier from state rather than the code parameter, so the title follows whatever tier
    // the view model currently holds.
    val tierDisplayInfo = getTierDisplayInfo(state.tierCode)

    val scrollState = rememberScrollState()

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(brandTertiary)
            .padding(WindowInsets.navigationBars.asPaddingValues())
    ) {
        Column(
            modifier = Modifier.fillMaxSize().verticalScroll(scrollState).padding(bottom = 120.dp),
        ) {
            BenefitsPageHeader(onBackClick)
            Spacer(modifier = Modifier.height(Padding.size300))
            BenefitsTitleSection(
                iconRes = tierDisplayInfo.iconRes,
                titlePrimary = tierDisplayInfo.mainTitle,
                titleSlash = tierDisplayInfo.separator,
                titleOne = tierDisplayInfo.oneworld,
                titleSecondary = tierDisplayInfo.tier
            )
            Spacer(modifier = Modifier.height(Padding.size300))
            // Spacers go only between sections. Three sections yield two size100 gaps and no gap
            // before the first.
            state.benefits.forEachIndexed { index, benefit ->
                if (index > 0) {
                    Spacer(modifier = Modifier.height(Padding.size100))
                }
                BenefitsSectionView(
                    modifier = Modifier.padding(horizontal = Padding.size200),
                    section = benefit,
                    openLinkViaTag = { model.openLink(context, it) }
                )
            }
            Spacer(modifier = Modifier.height(Padding.size300))
        }
        // Bottom buttons
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .background(brandTertiary)
        ) {
            // Each button logs its click event first, then acts. The primary button navigates
            // using the REDEEM tab's index.
            BenefitsActionButtons(
                primaryText = "Your rewards",
                secondaryText = "Compare benefits",
                onPrimaryClick = {
                    service.trackClickEvent(TrackingEvent.STATUS_BENEFITS_REWARDS)
                    navigateToRewardsTab(RewardsTab.REDEEM.index)
                },
                onSecondaryClick = {
                    service.trackClickEvent(TrackingEvent.STATUS_BENEFITS_COMPARE)
                    model.openCompareBenefitsLink(context)
                }
            )
            Spacer(modifier = Modifier.height(Padding.size200))
        }
    }
}
