package com.ixleto.android.views.flightcard

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import com.ixleto.android.theme.ThemeService
import com.ixleto.android.utils.compose.config.CustomButtonConfig
import com.ixleto.android.utils.compose.config.CustomButtonType
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.views.CustomButtonView

/**
 * Action button of a flight operated by the partner airline: the link opens the partner's own
 * check-in, trip or seat pages for this reservation.
 */
fun setHawaiianAirlinesButtonView(
    composeView: ComposeView,
    hawaiianButtonType: HawaiianButtonType,
    confirmationCode: String?,
    lastName: String,
    themeService: ThemeService
) {
    composeView.setContent {
        HawaiianAirlinesButtonContent(lastName, confirmationCode, themeService, hawaiianButtonType)()
    }
}

/**
 * Check-in is the plain primary button; the highlighted trip and seat links use the secondary
 * style.
 */
@Composable
fun HawaiianAirlinesButtonView(
    buttonText: String,
    isHighlighted: Boolean,
    onClick: () -> Unit
) {
    CustomButtonView(
        modifier = Modifier
            .fillMaxWidth()
            .padding(Dimensions.Padding.M),
        buttonConfig = CustomButtonConfig(
            text = buttonText,
            type = if (isHighlighted) CustomButtonType.Secondary else CustomButtonType.Primary
        ),
        onButtonClick = onClick
    )
}
