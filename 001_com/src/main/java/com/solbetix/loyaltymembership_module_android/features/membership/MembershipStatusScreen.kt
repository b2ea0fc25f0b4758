/*
 * Renders the membership greeting using a view model obtained through Koin. While the UI state
 * reports loading, it shows nothing; otherwise it lays out a single greeting section at full width
 * with horizontal padding.
 */
package com.solbetix.loyaltymembership_module_android.features.membership

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.solbetix.loyaltymembership_module_android.common.token.Padding
import com.solbetix.loyaltymembership_module_android.viewModels.membership.MembershipStatusViewModel
import org.koin.androidx.compose.koinViewModel

@Composable
fun MembershipStatusScreen(
    modifier: Modifier = Modifier,
    model: MembershipStatusViewModel = koinViewModel()
) {
    // The state flow is collected so the screen recomposes each time the view model emits a new UI
    // state.
    val state by model.membershipStatusUiState.collectAsState()
    if (!state.isLoading) {
        Column(
            modifier = modifier
                .fillMaxWidth()
                .padding(horizontal = Padding.size300),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The greeting, points and tier values are read straight from view model properties,
            // not from the collected state object.
            GreetingSection(
                greetingText = model.greetingText,
                hasPoints = model.hasPoints,
                pointsString = model.pointsDisplay,
                tierCode = model.tierCode
            )
        }
    }
}
