package com.ixleto.android.views.flightcard

import androidx.compose.ui.platform.ComposeView
import com.ixleto.android.theme.ThemeService
import org.koin.java.KoinJavaComponent.get

/**
 * Select-seats button of a flight operated by the partner airline; seats are chosen on the
 * partner's site.
 */
fun setHawaiianAirlinesSelectSeatsButton(
    composeView: ComposeView,
    lastName: String,
    confirmationCode: String?
) {
    composeView.setContent {
        HawaiianAirlinesButtonContent(
            lastName,
            confirmationCode,
            get(ThemeService::class.java),
            HawaiianButtonType.SELECT_SEATS
        )()
    }
}
