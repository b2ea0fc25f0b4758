/*
 * Renders the account screen's status-points block: a column on the inverse surface colour holds
 * one StatusPointsEarnThisYear and hands it the caller's points text and click callbacks. The
 * rewards-tab callback is wrapped rather than passed straight through. A preview shows it with
 * sample points and empty callbacks.
 */
package com.solbetix.loyaltymembership_module_android.features.account

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

import com.solbetix.loyaltymembership_module_android.common.token.Padding
import com.solbetix.loyaltymembership_module_android.common.token.surfaceInverse
import com.solbetix.loyaltymembership_module_android.features.account.points.StatusPointsEarnThisYear

/**
 * points is shown as given, with no parsing, so callers supply it already formatted, as in the
 * preview's "7,500".
 */
@Composable
fun StatusPointsContainerSection(
    points: String,
    onStatusBenefitsClick: () -> Unit,
    onAtmosRewardsVisaCreditCardClick: () -> Unit,
    onPartnerAirlinesClick: () -> Unit,
    navigateToRewardsTab: (destination: Int?) -> Unit
) {
    // The background comes before both paddings, so the surface colour also fills the padded area.
    Column(
        modifier = Modifier
            .background(surfaceInverse)
            .wrapContentHeight()
            .padding(horizontal = Padding.size200)
            .padding(top = Padding.size300),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The first four arguments are positional, so reordering parameters on either side would
        // silently swap the callbacks.
        StatusPointsEarnThisYear(
            points,
            onStatusBenefitsClick,
            onAtmosRewardsVisaCreditCardClick,
            onPartnerAirlinesClick,
            navigateToRewardsTab = {
            // This lambda always passes null, so this section
            // never chooses a destination within the rewards tab.
            navigateToRewardsTab(null)
        })
    }
}

@Preview(showBackground = true)
@Composable
fun StatusPointsContainerSectionPreview() {
    // The trailing lambda fills navigateToRewardsTab.
    StatusPointsContainerSection("7,500", { }, { }, { }) { }
}
