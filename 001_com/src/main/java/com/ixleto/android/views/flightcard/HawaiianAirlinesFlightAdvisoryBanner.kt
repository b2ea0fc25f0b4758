package com.ixleto.android.views.flightcard

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import com.ixleto.android.R
import com.ixleto.android.utils.compose.configobject.ScheduleChangeBannerConfig
import com.ixleto.android.utils.compose.views.CustomBannerView
import com.ixleto.android.utils.states.StateFlightWindow

/**
 * Advisory above a card whose flight the partner airline operates: within 24 hours of departure
 * the guest checks in with the partner, earlier the trip is managed there.
 */
fun setHawaiianAirlinesFlightAdvisoryBannerView(
    composeView: ComposeView,
    confirmationCode: String?,
    stateFlightWindow: StateFlightWindow
) {
    composeView.setContent {
        HawaiianAirlinesFlightAdvisoryBannerContent(confirmationCode.orEmpty(), stateFlightWindow)()
    }
}

/**
 * Advisory for a partner-operated flight that can only be managed on the partner's site.
 */
fun setHawaiianAirlinesFlightAdvisoryManageTripBannerView(
    composeView: ComposeView,
    confirmationCode: String?
) {
    composeView.setContent {
        HawaiianAirlinesFlightAdvisoryManageTripBannerContent(confirmationCode.orEmpty())()
    }
}

@Composable
fun HawaiianAirlinesFlightAdvisoryBannerView(
    confirmationCode: String,
    stateFlightWindow: StateFlightWindow
) {
    val action = if (stateFlightWindow == StateFlightWindow.INSIDE_24_HRS) {
        stringResource(R.string.check_in)
    } else {
        stringResource(R.string.manage_trip)
    }
    HawaiianAirlinesAdvisory(confirmationCode, action)
}

@Composable
fun HawaiianAirlinesFlightAdvisoryManageTripBannerView(confirmationCode: String) {
    HawaiianAirlinesAdvisory(confirmationCode, stringResource(R.string.manage_trip))
}

/**
 * "Operated by <partner>", the partner confirmation code and what to do on the partner's site.
 */
@Composable
private fun HawaiianAirlinesAdvisory(confirmationCode: String, action: String) {
    val operatedBy = stringResource(R.string.operated_by_other_airline, stringResource(R.string.hawaiian_airlines))
    val partnerConfirmation = stringResource(R.string.partner_confirmation)
    CustomBannerView(
        ScheduleChangeBannerConfig.scheduleChangeAdvisory.copy(
            contentText = buildAnnotatedString {
                append(operatedBy)
                if (confirmationCode.isNotEmpty()) append(". $partnerConfirmation: $confirmationCode")
                append(". $action")
            }
        )
    )
}
