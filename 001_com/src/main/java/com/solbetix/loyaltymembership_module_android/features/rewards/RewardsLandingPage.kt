/*
 * Renders the rewards screen as a Scaffold with a collapsing medium top app bar over either a
 * centered loading spinner or a one-item lazy list holding the rewards tab layout. Data comes from
 * the view model's rewardsUiState, collected as Compose state so the page recomposes on each new
 * value. The selected tab is read from the view model and written back to it. Each tab switch logs
 * a click event and a screen view through an injected AnalyticsService before the selection
 * changes. Two previews render the tab layout alone with sample redeem or earn items.
 */
package com.solbetix.loyaltymembership_module_android.features.rewards

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MediumTopAppBar
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.LayoutDirection
import com.solbetix.loyaltymembership_module_android.R
import com.solbetix.loyaltymembership_module_android.common.redeemTabItems
import com.solbetix.loyaltymembership_module_android.common.earnTabItems
import com.solbetix.loyaltymembership_module_android.common.token.Padding
import com.solbetix.loyaltymembership_module_android.common.token.surfaceInverse
import com.solbetix.loyaltymembership_module_android.common.token.surfaceNeutralSubtle
import com.solbetix.loyaltymembership_module_android.common.token.textIconInverse
import com.solbetix.loyaltymembership_module_android.common.typography.FontTextStyles
import com.solbetix.loyaltymembership_module_android.infrastructure.analytics.AnalyticsService
import com.solbetix.loyaltymembership_module_android.infrastructure.analytics.models.ScreenView
import com.solbetix.loyaltymembership_module_android.infrastructure.analytics.models.TrackingEvent
import com.solbetix.loyaltymembership_module_android.model.rewards.RewardsTab
import com.solbetix.loyaltymembership_module_android.viewModels.rewards.RewardsViewModel
import org.koin.compose.koinInject

/**
 * Only the start, end and bottom of outerPadding are used. Start and end are resolved as
 * left-to-right, so in a right-to-left layout the caller's start and end values are not swapped.
 */
@Composable
fun RewardsLandingPage(viewModel: RewardsViewModel, outerPadding: PaddingValues) {
    // Resolved from Koin on composition, so an AnalyticsService binding must be registered or this
    // call fails.
    val analyticsService: AnalyticsService = koinInject()

    // Reading .value during composition makes the loading flag and tab content
    // recomposition-tracked, so a new state value re-runs this function.
    var rewardsUIState = viewModel.rewardsUiState.collectAsState()
    // Captured here so the external-link callback can hand a Context to the view model from
    // outside composition.
    val context = LocalContext.current

    // Read once at the top so the whole Scaffold body switches between spinner and list.
    val isLoading = rewardsUIState.value.isLoading

    // The bar collapses as the list scrolls up and expands only when the list returns to its top.
    // Collapsed height is half the default expanded height minus size50, and expanded height is
    // the default plus size50. Once collapsedFraction passes 0.9, the title changes style and
    // alignment. At 0.95 it is bodyLarge and centered, while at 0.5 it stays displayXSmall and
    // start-aligned.
    val scrollBehaviour = TopAppBarDefaults.exitUntilCollapsedScrollBehavior(rememberTopAppBarState())

    // Apply the outer padding on every side except the top.
    Scaffold(
        modifier = Modifier.padding(
            start = outerPadding.calculateStartPadding(LayoutDirection.Ltr),
            end = outerPadding.calculateEndPadding(LayoutDirection.Ltr),
            bottom = outerPadding.calculateBottomPadding()
        ),
        topBar = {
            MediumTopAppBar(
                collapsedHeight = (TopAppBarDefaults.TopAppBarExpandedHeight / 2) - Padding.size50,
                expandedHeight = TopAppBarDefaults.TopAppBarExpandedHeight + Padding.size50,
                scrollBehavior = scrollBehaviour,
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = surfaceInverse,
                    scrolledContainerColor = surfaceInverse
                ),
                title = {
                    Text(
                        modifier = Modifier.fillMaxSize(),
                        text = stringResource(R.string.rewards),
                        style = if (scrollBehaviour.state.collapsedFraction > 0.9f) FontTextStyles.bodyLarge else FontTextStyles.displayXSmall,
                        textAlign = if (scrollBehaviour.state.collapsedFraction > 0.9f) TextAlign.Center else TextAlign.Start,
                        color = textIconInverse
                    )
                }
            )
        },
        containerColor = Color.Transparent,
    ) { innerPadding ->
        if (isLoading) {
            // The inner padding keeps the spinner centered below the top bar rather than under it.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(surfaceNeutralSubtle)
                    .padding(innerPadding),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator()
            }
        } else {
            // Remembered only in the loaded branch. If loading turns on again, this state leaves
            // composition and the scroll position restarts at the top.
            val state = rememberLazyListState()

            // The background is applied before the padding, so the subtle color also fills the
            // area under the padding.
            LazyColumn(
                modifier = Modifier
                    .background(surfaceNeutralSubtle)
                    .padding(innerPadding)
                    .fillMaxSize()
                    .nestedScroll(scrollBehaviour.nestedScrollConnection), // important to make collapsing top bar work
                state = state
            ) {
                // The tab and both contents are read inside the list content lambda and passed to
                // the tab layout, which receives each content possibly as null.
                val selectedTab = viewModel.rewardsSelectedTab
                val redeemTabItems = rewardsUIState.value.redeemTabContent
                val earnTabItems = rewardsUIState.value.earnTabContent

                // The whole tab layout is a single item, so the list scrolls it as one unit and
                // drives the bar collapse.
                item {
                    RewardsTabLayout(selectedTab,
                        redeemContent = redeemTabItems,
                        earnContent = earnTabItems,
                        openExternalLink = { link ->
                            viewModel.openExternalLink(context, link)
                        }, onTabSelect = { tab ->
                            when(tab){
                                // Only EARN logs earn events. Any other tab falls to the else
                                // branch and is logged as redeem.
                                RewardsTab.EARN -> {
                                    analyticsService.trackClickEvent(TrackingEvent.REWARDS_EARN)
                                    analyticsService.trackScreen(ScreenView.REWARDS_EARN_VIEW)
                                } else -> {
                                    analyticsService.trackClickEvent(TrackingEvent.REWARDS_REDEEM)
                                    analyticsService.trackScreen(ScreenView.REWARDS_REDEEM_VIEW)
                                }
                            }
                            viewModel.rewardsSelectedTab = tab }
                    )
                }
            }
        }
    }
}

/**
 * Sample redeem items with null earn content show the redeem tab without a view model or
 * analytics.
 */
@Preview
@Composable
fun RewardsRedeemTabLayoutPreview() {
    Column(
        modifier = Modifier
            .background(surfaceNeutralSubtle)
            .fillMaxSize()
    ) {
        RewardsTabLayout(rewardsSelectedTab = RewardsTab.REDEEM, redeemContent = redeemTabItems, earnContent = null, openExternalLink = { }, onTabSelect = {})
    }
}

/**
 * Mirrors the redeem preview, with sample earn items and null redeem content.
 */
@Preview
@Composable
fun RewardsEarnTabLayoutPreview() {
    Column(
        modifier = Modifier
            .background(surfaceNeutralSubtle)
            .fillMaxSize()
    ) {
        RewardsTabLayout(rewardsSelectedTab = RewardsTab.EARN, redeemContent = null, earnContent = earnTabItems, openExternalLink = { }, onTabSelect = {})
    }
}
