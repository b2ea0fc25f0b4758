package com.ixleto.android.views.flightcard

import androidx.compose.ui.platform.ComposeView

import com.ixleto.android.models.flightcard.FlightModuleState

object FlightCardBottomView {
    fun setContent(
        composeView: ComposeView,
        moduleState: FlightModuleState,
        onCheckInClick: () -> Unit,
        onBoardingPassClick: () -> Unit,
    ) {
        // Each call replaces whatever content this ComposeView held before.
        composeView.setContent {
            FlightCardBottomView(
                state = moduleState,
                onCheckInClick = { onCheckInClick() },
                onBoardingPassClick = onBoardingPassClick
            )
        }
    }
}
