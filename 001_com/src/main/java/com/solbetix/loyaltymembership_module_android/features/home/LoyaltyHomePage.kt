/*
 * Composes the loyalty home screen. It gets a membership-status view model and a content-card list
 * view model from Koin and combines their loading flags. It then shows either a scrolling list
 * headed by the points banner or a translucent white overlay with a spinner. Navigation requests
 * from the banner pass straight up through the navigationEvent callback, and a home-page screen
 * view is reported when the screen enters composition.
 */
package com.solbetix.loyaltymembership_module_android.features.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.PaddingValues
import com.solbetix.loyaltymembership_module_android.common.token.surfaceNeutralSubtle
import com.solbetix.loyaltymembership_module_android.features.membership.PointsBannerSection
import com.solbetix.loyaltymembership_module_android.infrastructure.analytics.AnalyticsService
import com.solbetix.loyaltymembership_module_android.infrastructure.analytics.models.ScreenView
import com.solbetix.loyaltymembership_module_android.navigation.NavigationEvent
import com.solbetix.loyaltymembership_module_android.viewModels.content.ContentCardListViewModel
import com.solbetix.loyaltymembership_module_android.viewModels.membership.MembershipStatusViewModel
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

@Composable
fun HomePage(values: PaddingValues = PaddingValues(0.dp), navigationEvent: (NavigationEvent) -> Unit = {}) {
    val membershipViewModel: MembershipStatusViewModel = koinViewModel()

    val contentCardListViewModel: ContentCardListViewModel = koinViewModel()
    val analyticsService: AnalyticsService = koinInject()

    // This state comes from the content-card view model, and only its isLoading flag is read
    // below.
    val membershipState by contentCardListViewModel.uiState.collectAsState()
    val membershipUiState by membershipViewModel.membershipStatusUiState.collectAsState()
    // The page counts as loading while either source is loading, so the list appears only after
    // both report false.
    val isLoading = membershipUiState.isLoading || membershipState.isLoading

    // Runs on every recomposition, keeping the system bars transparent with light icons so the
    // page background shows behind them.
    rememberSystemUiController().setSystemBarsColor(
        color = Color.Transparent,
        darkIcons = false
    )

    // Keyed on Unit, so the screen view is tracked once each time the page enters composition, not
    // on every recomposition.
    LaunchedEffect(Unit) {
        analyticsService.trackScreen(ScreenView.HOME_PAGE)
    }

    // Only the start, end and bottom of the caller's padding are applied, resolved as
    // left-to-right. The top is covered by contentWindowInsets set to the status bars, which
    // reaches the Box through it.
    Scaffold(modifier = Modifier.padding(
        start = values.calculateStartPadding(LayoutDirection.Ltr),
        end = values.calculateEndPadding(LayoutDirection.Ltr),
        bottom = values.calculateBottomPadding(),
    ),
        topBar = {},
        containerColor = Color.Transparent,
        contentWindowInsets = WindowInsets.statusBars
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(surfaceNeutralSubtle)
                .padding(it)
        ) {

            if (!isLoading) {
                LazyColumn(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.spacedBy(24.dp)) {
                    item { 
                        // The banner shares the membership view model whose state already gates
                        // isLoading, and forwards its navigation events unchanged.
                        PointsBannerSection(membershipViewModel) { navigationEvent(it) }
                    }
                    item {}
                    item {}
                }

            }

            // This check is the exact opposite of the one above, so the spinner overlay replaces
            // the list instead of covering it.
            if (isLoading) {
                // A white background at 0.8 alpha lets the neutral page background show faintly
                // around the spinner.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.White.copy(alpha = 0.8f)),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator()
                }
            }

        }
    }
}
