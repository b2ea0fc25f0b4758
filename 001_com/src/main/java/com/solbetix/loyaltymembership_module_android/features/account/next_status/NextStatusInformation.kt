/*
 * Shows a full-height bottom-sheet modal describing the member's next tier. The entry composable
 * records a screen view once, looks up the tier's benefit sections and passes them to a stateless
 * content composable. That composable draws a medallion, the tier names and each benefit section.
 * Closing animates the sheet away before calling onDismiss, and the main button logs a click
 * before calling the caller's benefits callback. The remaining functions render the same content
 * for TIER_1 through TIER_4 inside InformationModalContent, with fixed English strings, no-op
 * callbacks, no analytics and no sheet state.
 */
package com.solbetix.loyaltymembership_module_android.features.account.next_status

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.solbetix.loyaltymembership_module_android.R
import com.solbetix.loyaltymembership_module_android.common.token.Padding
import com.solbetix.loyaltymembership_module_android.common.token.textIconDefault
import com.solbetix.loyaltymembership_module_android.features.account.details.StatusTypeAndName
import com.solbetix.loyaltymembership_module_android.features.account.statusBenefitsPage.BenefitsSectionView
import com.solbetix.loyaltymembership_module_android.infrastructure.analytics.AnalyticsService
import com.solbetix.loyaltymembership_module_android.infrastructure.analytics.models.ScreenView
import com.solbetix.loyaltymembership_module_android.infrastructure.analytics.models.TrackingEvent
import com.solbetix.loyaltymembership_module_android.model.benefits.BenefitsSection
import com.solbetix.loyaltymembership_module_android.model.config.ButtonConfig
import com.solbetix.loyaltymembership_module_android.model.next_status.NextStatusDataManager
import com.solbetix.loyaltymembership_module_android.views.InformationModal
import com.solbetix.loyaltymembership_module_android.views.InformationModalContent

import kotlinx.coroutines.launch

import models.loyalty.membership.TierCode

import org.koin.compose.koinInject

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NextStatusInformation(
    nextStatus : TierCode,
    onDismiss: () -> Unit,
    onYourStatusBenefitsClick: () -> Unit
) {
    // Resolved through Koin, so an AnalyticsService binding must be registered before this
    // composable runs.
    val analyticsService = koinInject<AnalyticsService>()
    // Skipping the partially expanded state means the sheet opens straight to full height, with no
    // half-height stop.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val coroutineScope = rememberCoroutineScope()
    // Neither the manager nor the benefits list is remembered, so both are rebuilt on every
    // recomposition.
    val dataManager = NextStatusDataManager()
    val benefits = dataManager.getBenefitsForTier(nextStatus)

   // Keyed on Unit, this effect runs only when the composable enters composition, so each showing
   // of the modal sends one screen view however often it recomposes.
   LaunchedEffect(Unit) {
       analyticsService.trackScreen(ScreenView.ACCOUNT_NEXT_STATUS_PAGE)
   }

    // Benefit taps inside this modal are ignored, since the content gets an empty onBenefitClick.
    // The button logs its click before calling back, so the event is sent even if the
    // callback navigates away.
    InformationModal(
        title = stringResource(R.string.next_status),
        onDismiss = onDismiss,
        onCloseClick = {
            coroutineScope.launch {
                // hide() suspends until the sheet's hide animation finishes, so onDismiss is
                // called only after the sheet has visibly closed.
                sheetState.hide()
                onDismiss()
            }
        },
        state = sheetState,
        defaultButtonConfig = ButtonConfig(
            text = stringResource(R.string.your_status_benefits),
            onClick = {
                analyticsService.trackClickEvent(TrackingEvent.NEXT_STATUS_BENEFITS)
                onYourStatusBenefitsClick()
            },

        ),
        content = {
            NextStatusContent(tierCode = nextStatus, benefits = benefits, onBenefitClick = {})
        }

    )
}

/**
 * Draws the tier header followed by the benefit sections. onBenefitClick is passed to each section
 * as openLinkViaTag and receives that section's String, with a no-op default.
 */
@Composable
fun NextStatusContent(
    tierCode: TierCode,
    benefits: List<BenefitsSection>,
    onBenefitClick: (String) -> Unit = {}
) {

    // Maps the tier to its medallion drawable, so TIER_2 gives the gold medallion. Any TierCode
    // other than the four listed falls back to the member medallion.
    val medallionEqualRes = when (tierCode) {
        TierCode.TIER_1 -> R.drawable.status_silver_medallion
        TierCode.TIER_2 -> R.drawable.status_gold_medallion
        TierCode.TIER_3 -> R.drawable.status_platinum_medallion
        TierCode.TIER_4 -> R.drawable.status_titanium_medallion
        else -> R.drawable.status_member_medallion
    }

    // Padding is applied to the start, end and bottom only, so the header sits directly under
    // whatever the modal places above the content.
    Column(
        modifier = Modifier
            .padding(
                start = Padding.size200,
                end = Padding.size200,
                bottom = Padding.size200
            ),
        horizontalAlignment =  Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.wrapContentSize(),
            horizontalArrangement = Arrangement.Center
        ) {
                // Width and height come from Padding tokens, size200 by size300, which gives the
                // medallion a portrait shape.
                Image(
                    painter = painterResource(medallionEqualRes),
                    contentDescription = stringResource(R.string.status_medallion),
                    modifier = Modifier
                        .width(Padding.size200)
                        .height(Padding.size300)
                )

            Spacer(modifier = Modifier.width(Padding.size100))

            // The atmos name is uppercased for display, while the oneWorld name is shown as given.
            StatusTypeAndName(
                atmosStatus = tierCode.atmosName.uppercase(),
                oneWorldStatus = tierCode.oneWorldName,
                color = textIconDefault
            )
        }

        // Benefits Section
        benefits.forEach { benefitSection ->
            Spacer(modifier = Modifier.height(Padding.size300))
            // Every section, including the first, is preceded by a size300 spacer, which also
            // separates the header from the first section. An empty list shows only the header.
            BenefitsSectionView(
                section = benefitSection,
                openLinkViaTag = onBenefitClick
            )
        }
    }
}

/**
 * Builds benefits the same way NextStatusInformation does, then relies on NextStatusContent's
 * default no-op onBenefitClick.
 */
@Composable
fun NextStatusContentPreviewSilver() {
    val nextTier = TierCode.TIER_1
    val dataManager = NextStatusDataManager()
    val benefits = dataManager.getBenefitsForTier(nextTier)

    InformationModalContent(
        title = "Next status",
        onCloseClick = {},
        defaultButtonConfig = ButtonConfig(
            text = "Your status benefits",
            onClick = {}
        ),
        content = {
            NextStatusContent(tierCode = nextTier, benefits = benefits)
        }
    )
}

/**
 * Same layout as the silver function, with TIER_2 selecting the gold medallion and that tier's
 * benefits.
 */
@Composable
fun NextStatusContentPreviewGold() {
    val nextTier = TierCode.TIER_2
    val dataManager = NextStatusDataManager()
    val benefits = dataManager.getBenefitsForTier(nextTier)

    InformationModalContent(
        title = "Next status",
        onCloseClick = {},
        defaultButtonConfig = ButtonConfig(
            text = "Your status benefits",
            onClick = {}
        ),
        content = {
            NextStatusContent(tierCode = nextTier, benefits = benefits)
        }
    )
}

/**
 * Same layout, with TIER_3 selecting the platinum medallion and that tier's benefits.
 */
@Composable
fun NextStatusContentPreviewPlatinum() {
    val nextTier = TierCode.TIER_3
    val dataManager = NextStatusDataManager()
    val benefits = dataManager.getBenefitsForTier(nextTier)

    InformationModalContent(
        title = "Next status",
        onCloseClick = {},
        defaultButtonConfig = ButtonConfig(
            text = "Your status benefits",
            onClick = {}
        ),
        content = {
            NextStatusContent(tierCode = nextTier, benefits = benefits)
        }
    )
}

/**
 * Same layout, with TIER_4 selecting the titanium medallion and that tier's benefits.
 */
@Composable
fun NextStatusContentPreviewTitanium() {
    val nextTier = TierCode.TIER_4
    val dataManager = NextStatusDataManager()
    val benefits = dataManager.getBenefitsForTier(nextTier)

    InformationModalContent(
        title = "Next status",
        onCloseClick = {},
        defaultButtonConfig = ButtonConfig(
            text = "Your status benefits",
            onClick = {}
        ),
        content = {
            NextStatusContent(tierCode = nextTier, benefits = benefits)
        }
    )
}
