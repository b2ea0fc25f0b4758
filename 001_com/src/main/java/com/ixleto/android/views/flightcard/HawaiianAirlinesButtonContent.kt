/*
 * Draws a flight-card action area: a thin divider with one button under it. The button's label,
 * highlight flag and click handler all come from the HawaiianButtonType. The link handler is built
 * from the last name and the confirmation code, which may be null. The divider color is read from
 * the theme, which is collected as Compose state, so a theme change recomposes this content.
 */
package com.ixleto.android.views.flightcard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.ixleto.android.R
import com.ixleto.android.theme.ThemeService
import com.ixleto.android.utils.compose.resource.Dimensions

internal class HawaiianAirlinesButtonContent(
    private val lastName: String,
    private val confirmationCode: String?,
    private val themeService: ThemeService,
    private val hawaiianButtonType: HawaiianButtonType,
) {
    @Composable
    operator fun invoke() {
        val linkHandler = rememberHawaiianLinkHandler(lastName, confirmationCode)
        val currentTheme by themeService.currentTheme.collectAsState()
        val colors = currentTheme.basicTokens.color

        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            HorizontalDivider(
                thickness = Dimensions.Thickness.S,
                color = colors.border.divider,
            )

            // Unpacks a Triple of label, highlight flag and bound method reference; CHECK_IN is
            // the only branch drawn unhighlighted. Because the when is used as a value, it must
            // cover every HawaiianButtonType, so a new type needs its own branch here.
            val (buttonText, isHighlighted, onClick) = when (hawaiianButtonType) {
                HawaiianButtonType.CHECK_IN -> Triple(
                    stringResource(id = R.string.check_in),
                    false,
                    linkHandler::launchCheckIn,
                )
                HawaiianButtonType.MANAGE_TRIP -> Triple(
                    stringResource(id = R.string.manage_trip),
                    true,
                    linkHandler::launchManageTrip,
                )
                HawaiianButtonType.SELECT_SEATS -> Triple(
                    stringResource(id = R.string.select_seats),
                    true,
                    linkHandler::launchSelectSeats,
                )
            }

            // The click callback is a method reference bound to the handler from this composition,
            // so a tap uses that handler's lastName and confirmationCode.
            HawaiianAirlinesButtonView(
                buttonText = buttonText,
                isHighlighted = isHighlighted,
                onClick = onClick,
            )
        }
    }
}
