/*
 * Renders this year's status-points figure under a small uppercase label and info icon, both of
 * which open an information sheet. The only state is one remembered flag, showInfo. The label and
 * icon clicks send an analytics event and then set it, and StatusPointsInformation is composed
 * only while it is true. Dismissing the sheet or following its rewards-tab route clears the flag.
 * The preview draws the component on the inverse surface colour to match its inverse text tint.
 */
package com.solbetix.loyaltymembership_module_android.features.account.points

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solbetix.loyaltymembership_module_android.R
import com.solbetix.loyaltymembership_module_android.common.token.Padding
import com.solbetix.loyaltymembership_module_android.common.token.surfaceInverse
import com.solbetix.loyaltymembership_module_android.common.token.textIconInverse
import com.solbetix.loyaltymembership_module_android.common.typography.FontTextStyles
import com.solbetix.loyaltymembership_module_android.infrastructure.analytics.AnalyticsService
import com.solbetix.loyaltymembership_module_android.infrastructure.analytics.models.TrackingEvent

/**
 * points is shown exactly as given, so formatting such as "5,000" must come from the caller. When
 * service is null, clicks still open the sheet but no event is tracked.
 */
@Composable
fun StatusPointsEarnThisYear(
    points: String,
    onStatusBenefitsClick: () -> Unit,
    onAtmosRewardsVisaCreditCardClick: () -> Unit,
    onPartnerAirlinesClick: () -> Unit,
    navigateToRewardsTab: () -> Unit,
    service: AnalyticsService? = null,
) {
    // remember keeps the flag across recompositions but not when this leaves composition, so the
    // sheet starts closed each time it is newly composed.
    var showInfo by remember { mutableStateOf(false) }
    if (showInfo) {
        // The three link callbacks pass straight through and leave showInfo set. Only dismissal
        // and the rewards-tab route clear it here, and the route clears it before navigating.
        StatusPointsInformation(
            onDismiss = { showInfo = false },
            onStatusBenefitsClick = onStatusBenefitsClick,
            onAtmosRewardsVisaCreditCardClick = onAtmosRewardsVisaCreditCardClick,
            onPartnerAirlinesClick = onPartnerAirlinesClick,
            navigateToRewardsTab = {
                showInfo = false
                navigateToRewardsTab()
            },
        )
    }
    Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The label and the icon box have identical click actions: both log
            // ACCOUNT_CURRENT_STATUS_EARN and open the sheet. Editing only one would make the two
            // taps behave differently.
            Text(
                text = stringResource(id = R.string.status_points_earned_this_year).uppercase(),
                color = textIconInverse,
                style = FontTextStyles.accent2xSmall,
                modifier = Modifier
                    .testTag("Status_Points_Label")
                    .padding(top = Padding.size50)
                    .align(Alignment.CenterVertically)
                    .clickable(onClick = {
                        service?.trackClickEvent(TrackingEvent.ACCOUNT_CURRENT_STATUS_EARN)
                        showInfo = true
                    }),
            )
            Spacer(modifier = Modifier.width(Padding.size100))
            Box(
                modifier = Modifier
                    .wrapContentSize()
                    .clickable(onClick = {
                        service?.trackClickEvent(TrackingEvent.ACCOUNT_CURRENT_STATUS_EARN)
                        showInfo = true
                    }),
                contentAlignment = Alignment.Center,
            ) {
                // The icon reuses the label text as its content description, so screen readers
                // announce it the same way as the label.
                Icon(
                    imageVector = ImageVector.vectorResource(R.drawable.account_information_stroke),
                    contentDescription = stringResource(R.string.status_points_earned_this_year),
                    modifier = Modifier.size(18.dp),
                    tint = textIconInverse,
                )
            }
        }
        Text(
            text = points,
            color = textIconInverse,
            style = FontTextStyles.displayMedium,
            modifier = Modifier.align(Alignment.CenterHorizontally),
        )
    }
}

@Preview
@Composable
fun StatusPointsEarnThisYearPreview() {
    Column(
        modifier = Modifier.background(surfaceInverse),
        horizontalAlignment = Alignment.Start,
    ) {
        // The arguments are positional: "5,000" is points, the four no-op lambdas fill the
        // callbacks in declaration order, and service stays null.
        StatusPointsEarnThisYear("5,000", {}, {}, {}, {})
    }
}
