/*
 * Renders a card with the member's available points balance under a header row that has two
 * tappable areas. The points label and its info icon set a remembered flag that shows an
 * information modal. The points activity text and chevron share one handler that records an
 * analytics click and then calls the caller's callback. The balance only appears once a non-null
 * value is passed. A preview feeds the card from a state that changes after a delay.
 */
package com.solbetix.loyaltymembership_module_android.features.account.points

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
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
import com.solbetix.loyaltymembership_module_android.common.token.borderSubtle
import com.solbetix.loyaltymembership_module_android.common.token.surfaceDefault
import com.solbetix.loyaltymembership_module_android.common.token.surfaceNeutralSubtle
import com.solbetix.loyaltymembership_module_android.common.token.textIconDefault
import com.solbetix.loyaltymembership_module_android.common.token.textIconMuted
import com.solbetix.loyaltymembership_module_android.common.typography.FontTextStyles
import com.solbetix.loyaltymembership_module_android.infrastructure.analytics.AnalyticsService
import com.solbetix.loyaltymembership_module_android.infrastructure.analytics.models.TrackingEvent
import com.solbetix.loyaltymembership_module_android.model.rewards.RewardsTab

import kotlinx.coroutines.delay

/**
 * Card displaying the available points of the Atmos Account/reward Account
 *
 * @param availablePoints current [String] available points value, set as null while loading
 * @param navigateToRewardsTab [callback] function called when additional information is being requested
 * @param onPointsActivityClick [callback] function called when Points Activity is being requested
 */
@Composable
fun AvailablePoints(
    availablePoints: String?,
    navigateToRewardsTab: (Int?) -> Unit,
    onPointsActivityClick: () -> Unit,
    onAtmosRewardsVisaCreditCardClick: () -> Unit,
    analyticsService: AnalyticsService? = null
) {
    // Kept with remember, so the flag survives recomposition but not a configuration change; it
    // always starts false, so the modal is closed on first composition.
    val showAvailablePointsInformationModal = remember {
        mutableStateOf(false)
    }
    // The modal is composed only while the flag is true, so setting it false removes the modal on
    // the next recomposition.
    if (showAvailablePointsInformationModal.value) {
        // Each modal action clears the flag before navigating so the modal closes even if this
        // screen stays on screen. Start earning passes the earn tab index, while the general
        // rewards action passes null and leaves the tab choice to the caller. The last callback is
        // passed by position, so it must match the fourth parameter of AvailablePointsInformation.
        AvailablePointsInformation(
            onDismiss = {
                showAvailablePointsInformationModal.value = false
            },
            onStartEarningPointsClick = {
                showAvailablePointsInformationModal.value = false
                navigateToRewardsTab(RewardsTab.EARN.index)
            },
            navigateToRewardsTab = {
                showAvailablePointsInformationModal.value = false
                navigateToRewardsTab(null)
            },
            onAtmosRewardsVisaCreditCardClick
        )
    }
    // The card and the inner column both paint surfaceDefault, so the 1.dp border is what
    // separates the card from its background.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        shape = RoundedCornerShape(1.dp),
        colors = CardDefaults.cardColors(surfaceDefault),
        border = BorderStroke(1.dp, borderSubtle),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(surfaceDefault)
                .padding(Padding.size300)
        ) {
            // The left row has weight 1f and takes all spare width, which pushes the activity link
            // to the end of the header.
            Row(
                Modifier.fillMaxWidth()
            ) {
                Row(
                    Modifier.weight(1f),
                    verticalAlignment = Alignment.Bottom
                ) {
                    // The label and the info icon both set the same flag, so tapping either one
                    // opens the modal.
                    Text(
                        modifier = Modifier.testTag("Available_Points_Label").clickable {
                            showAvailablePointsInformationModal.value = true
                        },
                        text = stringResource(id = R.string.available_points).uppercase(),
                        color = textIconMuted,
                        style = FontTextStyles.accent2xSmall
                    )
                    Spacer(Modifier.width(Padding.size100))
                    Icon(
                        modifier = Modifier
                            .size(18.dp)
                            .wrapContentSize()
                            .clickable {
                                showAvailablePointsInformationModal.value = true
                            },
                        imageVector = ImageVector.vectorResource(R.drawable.account_information_stroke),
                        tint = textIconMuted,
                        contentDescription = stringResource(id = R.string.available_points)
                    )
                }
                Row(
                    verticalAlignment = Alignment.Bottom
                ) {
                    // The remember keys mean the lambda is rebuilt only when the analytics service
                    // or the callback changes. The text and the chevron share this one instance,
                    // so both behave the same way. The event is tracked before navigation. A null
                    // service skips tracking, but the callback still runs.
                    val onClick = remember(analyticsService, onPointsActivityClick) {
                        {
                            analyticsService?.trackClickEvent(TrackingEvent.ACCOUNT_AVAILABLE_POINTS_ACTIVITY)
                            onPointsActivityClick()
                        }
                    }
                    Text(
                        modifier = Modifier.clickable(onClick = onClick),
                        text = stringResource(id = R.string.points_activity),
                        color = textIconDefault,
                        style = FontTextStyles.bodyDefault
                    )
                    Spacer(Modifier.width(Padding.size50))
                    Icon(
                        modifier = Modifier
                            .size(18.dp)
                            .clickable(onClick = onClick),
                        imageVector = Icons.Default.ChevronRight,
                        tint = textIconMuted,
                        contentDescription = stringResource(id = R.string.points_activity)
                    )
                }
            }
            // Null means the value is still loading, and the card then shows only the header row.
            // An empty string is not null, so it still adds the spacer and an empty text.
            if (availablePoints != null) {
                // The spacer sits inside the null check, so no gap is left under the header while
                // loading.
                Spacer(Modifier.height(Padding.size100))

                Text(
                    text = availablePoints,
                    color = textIconDefault,
                    style = FontTextStyles.displayXSmall
                )
            }
        }
    }
}

@Preview
@Composable
fun AvailablePointsPreview() {
    // The state starts at "0" rather than null, so the preview shows a balance from the start and
    // never the loading layout.
    val availablePoints = remember { mutableStateOf("0") }
    // The Unit key makes this effect run once per composition. After 3000 ms it replaces "0" with
    // "1,500" to show the card recomposing.
    LaunchedEffect(Unit) {
        delay(3000L)
        availablePoints.value = "1,500"
    }

    // The neutral background and padding around the card make its border and surface visible in
    // the preview.
    Box(
        modifier = Modifier
            .background(surfaceNeutralSubtle)
            .padding(Padding.size200)
    ) {
        // The analytics service is left at its null default, so clicks in the preview skip
        // tracking.
        AvailablePoints(
            availablePoints = availablePoints.value,
            navigateToRewardsTab = { },
            onPointsActivityClick = { },
            onAtmosRewardsVisaCreditCardClick = { },
        )
    }
}
