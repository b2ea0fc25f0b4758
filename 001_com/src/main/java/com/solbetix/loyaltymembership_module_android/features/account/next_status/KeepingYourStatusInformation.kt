/*
 * Shows a bottom-sheet modal that tells a member what they must earn to keep their current tier
 * next year, and what happens if they fall short. KeepingYourStatusInformation owns the sheet
 * state and logs a screen view once. It wires two buttons and a close icon to caller callbacks and
 * hands the body to KeepingYourStatusContent. That content maps the TierCode to a pair of
 * point-threshold strings plus a fallback level name, then joins them with the current year into a
 * styled message and a plain statement. The remaining functions render the same body inside
 * InformationModalContent with no-op handlers, each fixed to one tier.
 */
package com.solbetix.loyaltymembership_module_android.features.account.next_status

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle

import com.solbetix.loyaltymembership_module_android.R
import com.solbetix.loyaltymembership_module_android.common.token.Padding
import com.solbetix.loyaltymembership_module_android.common.token.textIconDefault
import com.solbetix.loyaltymembership_module_android.common.typography.FontTextStyles
import com.solbetix.loyaltymembership_module_android.features.account.details.StatusTypeAndName
import com.solbetix.loyaltymembership_module_android.infrastructure.analytics.AnalyticsService
import com.solbetix.loyaltymembership_module_android.infrastructure.analytics.models.ScreenView
import com.solbetix.loyaltymembership_module_android.model.config.ButtonConfig
import com.solbetix.loyaltymembership_module_android.views.InformationModal
import com.solbetix.loyaltymembership_module_android.views.InformationModalContent

import java.time.Year

import kotlinx.coroutines.launch

import models.loyalty.membership.TierCode

import org.koin.compose.koinInject

/**
 * All navigation comes from the caller. onDismiss is passed to InformationModal unchanged and is
 * also invoked after the close icon's hide.
 */
@Composable
internal fun KeepingYourStatusInformation(
    statusToKeep: TierCode,
    onDismiss: () -> Unit,
    onAllStatusLevelAndMilestoneClick: () -> Unit,
    onYourStatusBenefitsClick: () -> Unit,
) {
    val analytics: AnalyticsService = koinInject()
    // skipPartiallyExpanded = true makes the sheet open straight to full height with no
    // half-expanded stop. The same state object goes to InformationModal, so the close handler's
    // hide() acts on the sheet actually shown.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
    )
    // Needed because hide() is a suspend call and the click handler is not; the scope is tied to
    // this composable's lifetime.
    val coroutineScope = rememberCoroutineScope()

    // Keyed on Unit, so the screen view is tracked once when the modal enters composition, not on
    // each recomposition.
    LaunchedEffect(Unit) {
        analytics.trackScreen(ScreenView.KEEPING_YOUR_STATUS_INFORMATION)
    }

    val title = stringResource(R.string.keeping_your_status_in_2026)
    val primaryButtonConfig = ButtonConfig(
        text = stringResource(R.string.your_status_benefits),
        onClick = onYourStatusBenefitsClick,
    )
    val secondaryButtonConfig = ButtonConfig(
        text = stringResource(R.string.all_status_levels_and_milestones),
        onClick = onAllStatusLevelAndMilestoneClick,
    )
    InformationModal(
        title = title,
        onDismiss = onDismiss,
        onCloseClick = {
            coroutineScope.launch {
                // The sheet's hide animation finishes before onDismiss runs, so the caller does
                // not remove the sheet mid-animation. Only the close icon does this; the buttons
                // call their handlers directly.
                sheetState.hide()
                onDismiss()
            }
        },
        state = sheetState,
        defaultButtonConfig = primaryButtonConfig,
        secondaryDefaultButtonConfig = secondaryButtonConfig,
    ) {
        KeepingYourStatusContent(statusToKeep)
    }
}
@Composable
fun KeepingYourStatusContent(tierCode: TierCode) {
    val currentStatus = stringResource(R.string.your_current_status_is)
    // Read from the system clock on every recomposition, so the years follow the device date.
    // Example: if Year.now() gives N, the deadline text is formatted with N and the statement
    // names N + 1.
    val currentYear = Year.now().value
    val nextYear = currentYear + 1
    // Default name of the level a member drops to; only the TIER_0/TIER_1 branch replaces it.
    var statusPoint = stringResource(R.string.a_lower_membership_level)
    // The when is used as a value, so Kotlin requires it to cover every TierCode, and a new tier
    // needs a branch here. first feeds the "fewer than" statement and second feeds the bold amount
    // in the message. Example: TIER_2 gives the forty-thousand label for both and leaves
    // statusPoint at the lower-level default.
    val statusPoints = when (tierCode) {
        TierCode.TIER_0,
        TierCode.TIER_1,
            -> {
                val statusPointLabel = stringResource(R.string.twenty_thousand_status_points)
                val transitioningLabel = stringResource(R.string.twenty_thousand_status_points)
                // The lowest tiers fall back to plain member status
                statusPoint = stringResource(R.string.atmos_rewards_member_status)
                Pair(statusPointLabel, transitioningLabel)
            }

        TierCode.TIER_2 -> {
            val statusPointLabel = stringResource(R.string.forty_thousand_status_points)
            val transitioningLabel = stringResource(R.string.forty_thousand_status_points)
            Pair(statusPointLabel, transitioningLabel)
        }

        TierCode.TIER_3 -> {
            val statusPointLabel = stringResource(R.string.seventy_five_thousand_status_points)
            val transitioningLabel = stringResource(R.string.seventy_five_thousand_status_points)
            Pair(statusPointLabel, transitioningLabel)
        }

        // Here the two labels differ: the statement uses the one-hundred-thousand label while the
        // message's bold amount uses the seventy-five-thousand label.
        TierCode.TIER_4 -> {
            val statusPointLabel = stringResource(R.string.one_hundred_thousand_status_points)
            val transitioningLabel = stringResource(R.string.seventy_five_thousand_status_points)
            Pair(statusPointLabel, transitioningLabel)
        }
    }
    // Builds three spans: a regular lead-in, the bold point amount from statusPoints.second, and a
    // regular deadline with the current year substituted. Only the amount is bolded.
    val message = buildAnnotatedString {
        withStyle(FontTextStyles.bodyDefault.toSpanStyle()) {
            append(
                stringResource(R.string.to_keep_enjoying_your_benefits_next_year_you_ll_need_to_earn)
            )
        }
        withStyle(FontTextStyles.bodyDefaultBold.toSpanStyle()) { append(statusPoints.second) }
        withStyle(FontTextStyles.bodyDefault.toSpanStyle()) {
            append(stringResource(R.string.before_december_31st_current_year, currentYear))
        }
    }

    // Plain concatenation with no separators added, so any spacing between the pieces must come
    // from the string resources themselves.
    val statement = (stringResource(R.string.if_you_earn_fewer_than) +
            statusPoints.first +
            stringResource(R.string.you_ll_move_to) +
            statusPoint +
            stringResource(R.string.for_next_year, nextYear))

    // Stacks the label, the tier names, the message and the statement, with Padding.size300 gaps
    // and a trailing spacer after the statement.
    Column(
        modifier = Modifier.padding(Padding.size300),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = currentStatus,
            modifier = Modifier.fillMaxWidth(),
            color = textIconDefault,
            style = FontTextStyles.bodyDefaultBold,
        )

        Spacer(modifier = Modifier.height(Padding.size50))

        // Passes both names carried by the TierCode; their layout is decided by StatusTypeAndName.
        StatusTypeAndName(
            tierCode.atmosName,
            tierCode.oneWorldName,
            textIconDefault
        )

        Spacer(modifier = Modifier.height(Padding.size300))

        Text(
            text = message,
            modifier = Modifier.fillMaxWidth(),
            color = textIconDefault,
            style = FontTextStyles.bodyDefault,
        )

        Spacer(modifier = Modifier.height(Padding.size300))

        Text(
            text = statement,
            modifier = Modifier.fillMaxWidth(),
            color = textIconDefault,
            style = FontTextStyles.bodyDefault,
        )

        Spacer(modifier = Modifier.height(Padding.size300))

    }
}
/**
 * Renders the TIER_1 body inside InformationModalContent directly, with no sheet state, analytics
 * or coroutine, so it can be drawn without the Koin-provided service.
 */
@Composable
fun KeepingSilverStatusPreview() {
    val title = stringResource(R.string.keeping_your_status_in_2026)
    InformationModalContent(
        title = title,
        onCloseClick = {},
        defaultButtonConfig = ButtonConfig(
            text = stringResource(R.string.your_status_benefits),
            onClick = {},
        ),
        secondaryDefaultButtonConfig = ButtonConfig(
            text = stringResource(R.string.all_status_levels_and_milestones),
            onClick = {},
        ),
    ) {
        KeepingYourStatusContent(TierCode.TIER_1)
    }
}
/**
 * Same shell as the other fixed-tier functions, here showing TIER_2.
 */
@Composable
fun KeepingGoldStatus() {
    val title = stringResource(R.string.keeping_your_status_in_2026)
    InformationModalContent(
        title = title,
        onCloseClick = {},
        defaultButtonConfig = ButtonConfig(
            text = stringResource(R.string.your_status_benefits),
            onClick = {},
        ),
        secondaryDefaultButtonConfig = ButtonConfig(
            text = stringResource(R.string.all_status_levels_and_milestones),
            onClick = {},
        ),
    ) {
        KeepingYourStatusContent(TierCode.TIER_2)
    }
}

/**
 * Same shell, showing TIER_3.
 */
@Composable
fun KeepingPlatinumStatusPreview() {
    val title = stringResource(R.string.keeping_your_status_in_2026)
    InformationModalContent(
        title = title,
        onCloseClick = {},
        defaultButtonConfig = ButtonConfig(
            text = stringResource(R.string.your_status_benefits),
            onClick = {},
        ),
        secondaryDefaultButtonConfig = ButtonConfig(
            text = stringResource(R.string.all_status_levels_and_milestones),
            onClick = {},
        ),
    ) {
        KeepingYourStatusContent(TierCode.TIER_3)
    }
}

/**
 * Same shell, showing TIER_4, the branch where the statement and message thresholds differ.
 */
@Composable
fun KeepingTitaniumStatusPreview() {
    val title = stringResource(R.string.keeping_your_status_in_2026)
    InformationModalContent(
        title = title,
        onCloseClick = {},
        defaultButtonConfig = ButtonConfig(
            text = stringResource(R.string.your_status_benefits),
            onClick = {},
        ),
        secondaryDefaultButtonConfig = ButtonConfig(
            text = stringResource(R.string.all_status_levels_and_milestones),
            onClick = {},
        ),
    ) {
        KeepingYourStatusContent(TierCode.TIER_4)
    }
}
