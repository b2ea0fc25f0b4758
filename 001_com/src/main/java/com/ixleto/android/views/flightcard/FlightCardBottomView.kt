/*
 * Builds the bottom action strip of a flight card in Compose: either check-in and boarding-pass
 * buttons driven by a FlightModuleState, or one HawaiianButtonType link button beside a
 * boarding-pass button. The setContent functions attach these composables to an existing
 * ComposeView, and each call replaces what that view showed before. Both strips collect
 * currentTheme from the Koin-injected ThemeService, so a theme change recomposes their divider and
 * surface colors. Check-in and boarding-pass clicks go back to the caller through lambdas, while
 * HawaiianButtonType actions go to the handler from rememberHawaiianLinkHandler.
 */
package com.ixleto.android.views.flightcard

import androidx.compose.ui.platform.ComposeView

import com.ixleto.android.models.flightcard.FlightModuleState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.ixleto.android.R
import com.ixleto.android.theme.ThemeService
import com.ixleto.android.ui.theme.AlaskaThemes
import com.ixleto.android.ui.theme.AppTheme
import com.ixleto.android.utils.compose.config.CustomButtonConfig
import com.ixleto.android.utils.compose.config.CustomButtonType
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.views.CustomButtonView
import com.ixleto.android.views.flightcard.HawaiianButtonType.CHECK_IN
import com.ixleto.android.views.flightcard.HawaiianButtonType.MANAGE_TRIP
import com.ixleto.android.views.flightcard.HawaiianButtonType.SELECT_SEATS
import org.koin.compose.koinInject

object FlightCardBottomView {
    /**
     * moduleState is captured as passed, so a new FlightModuleState instance is shown only by
     * calling this again.
     */
    fun setContent(
        composeView: ComposeView,
        moduleState: FlightModuleState,
        onCheckInClick: () -> Unit,
        onBoardingPassClick: () -> Unit,
    ) {
        composeView.setContent {
            FlightCardBottomView(
                moduleState = moduleState,
                onCheckInClick = { onCheckInClick() },
                onBoardingPassClick = onBoardingPassClick
            )
        }
    }
}

/**
 * Set up a [ComposeView] for Alaska and HawaiianAirlines BottomView
 * @param composeView: composable view
 * @param hawaiianButtonType: button type for Hawaiian airlines [CHECK_IN, MANAGE_TRIP, SELECT_SEATS]
 * @param confirmationCode: confirmation code
 * @param lastName: last name
 * @param onBoardingPassClick: the lambda function that executes when boarding is clicked
 */
fun setASAndHACardBottomView(
    composeView: ComposeView,
    hawaiianButtonType: HawaiianButtonType,
    confirmationCode: String? = null,
    lastName: String,
    onBoardingPassClick: () -> Unit,
) {
    // The white wrapper sits under ASAndHACardBottomView, which paints its own surface color
    // across its full width.
    composeView.setContent {
        Column(
            modifier = Modifier
                .background(
                    colorResource(id = R.color.white)
                ),
        ) {
            ASAndHACardBottomView(
                hawaiianButtonType = hawaiianButtonType,
                confirmationCode = confirmationCode,
                lastName = lastName,
                onBoardingPassClick = onBoardingPassClick
            )
        }
    }
}

/**
 * Draws a divider over a row split into two equal halves: the link button chosen by
 * hawaiianButtonType on the left and the boarding-pass button on the right. confirmationCode may
 * be null and reaches rememberHawaiianLinkHandler unchanged.
 */
@Composable
fun ASAndHACardBottomView(
    hawaiianButtonType: HawaiianButtonType,
    confirmationCode: String? = null,
    lastName: String,
    themeService: ThemeService = koinInject(),
    onBoardingPassClick: () -> Unit,
) {
    // collectAsState without an initial value requires a StateFlow, and each emission recomposes
    // this function with the new token colors.
    val currentTheme by themeService.currentTheme.collectAsState()
    val themeColors = currentTheme.basicTokens.color

    // The divider and surface colors come from themeColors, which is read from themeService
    // outside this wrapper, so they follow the service's current theme rather than CLASSIC.
    AppTheme(theme = AlaskaThemes.CLASSIC) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(themeColors.surface.standard)
        ) {
            HorizontalDivider(
                thickness = Dimensions.Thickness.S,
                color = themeColors.border.divider
            )

            // The height, padding and zero-gap centered spacing match the row in ActionButtons, so
            // both strip variants line up.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(Dimensions.FlightCard.BOTTOM_VIEW_HEIGHT)
                    .padding(horizontal = Dimensions.Padding.M),
                horizontalArrangement = Arrangement.spacedBy(
                    Dimensions.Padding.NO_PADDING,
                    Alignment.CenterHorizontally
                ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The click lambda below calls one of this handler's three launch methods.
                val hawaiianAirlinesHandler = rememberHawaiianLinkHandler(
                    lastName = lastName, confirmationCode = confirmationCode
                )

                // This is true for SELECT_SEATS and MANAGE_TRIP and false for CHECK_IN, and it is
                // passed as isHighlighted.
                val isSecondaryButton = hawaiianButtonType == SELECT_SEATS ||
                        hawaiianButtonType == MANAGE_TRIP

                // Both boxes use weight 1f, so each button gets half of the row width left after
                // padding.
                Box(modifier = Modifier.weight(1f)) {
                    // Neither when has an else branch, so adding a HawaiianButtonType value fails
                    // to compile until both this label choice and the click dispatch cover it.
                    val buttonText = when (hawaiianButtonType) {
                        CHECK_IN -> stringResource(R.string.check_in)
                        MANAGE_TRIP -> stringResource(R.string.manage_trip)
                        SELECT_SEATS -> stringResource(R.string.select_seats)
                    }

                    HawaiianAirlinesButtonView(
                        buttonText = buttonText,
                        isHighlighted = isSecondaryButton
                    ) {
                        when (hawaiianButtonType) {
                            CHECK_IN -> hawaiianAirlinesHandler.launchCheckIn()
                            MANAGE_TRIP -> hawaiianAirlinesHandler.launchManageTrip()
                            SELECT_SEATS -> hawaiianAirlinesHandler.launchSelectSeats()
                        }
                    }
                }

                Box(modifier = Modifier.weight(1f)) {
                    CustomButtonView(
                        modifier = Modifier
                            .fillMaxWidth(),
                        buttonConfig = CustomButtonConfig(
                            text = stringResource(id = R.string.title_activity_checkin_boarding_pass),
                            leadingIconResourceId = R.drawable.ic_qr_icon,
                        ),
                        onButtonClick = { onBoardingPassClick() }
                    )
                }
            }
        }

    }
}

/**
 * Emits nothing, not even the divider, when both flags are false; otherwise it passes both flags
 * unchanged to ActionButtons.
 */
@Composable
fun FlightCardBottomView(
    moduleState: FlightModuleState,
    onCheckInClick: () -> Unit,
    themeService: ThemeService = koinInject(),
    onBoardingPassClick: () -> Unit
) {
    if (moduleState.boardingPassVisible || moduleState.checkInVisible) {
        // The theme is collected only inside the visibility check, so a hidden strip does not
        // subscribe to theme changes.
        val currentTheme by themeService.currentTheme.collectAsState()
        val themeColors = currentTheme.basicTokens.color

        Column(
            modifier = Modifier
                .background(
                    colorResource(id = R.color.white)
                ),
        ) {
            HorizontalDivider(
                thickness = Dimensions.Thickness.S,
                color = themeColors.border.divider
            )

            ActionButtons(
                boardingPassVisible = moduleState.boardingPassVisible,
                checkInVisible = moduleState.checkInVisible,
                onCheckInClick = onCheckInClick,
                onBoardingPassClick = onBoardingPassClick
            )
        }
    }
}

/**
 * Lays out one or two buttons according to the flags. With both flags set, the buttons share the
 * row by CHECK_IN_BUTTON_WEIGHT and BOARDING_PASS_BUTTON_WEIGHT; with one, that sole weighted
 * child takes all the remaining width.
 */
@Composable
private fun ActionButtons(
    boardingPassVisible: Boolean,
    checkInVisible: Boolean,
    onCheckInClick: () -> Unit,
    onBoardingPassClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(Dimensions.FlightCard.BOTTOM_VIEW_HEIGHT)
            .padding(horizontal = Dimensions.Padding.M),
        horizontalArrangement = Arrangement.spacedBy(
            Dimensions.Padding.NO_PADDING,
            Alignment.CenterHorizontally
        ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (checkInVisible) {
            CustomButtonView(
                modifier = Modifier
                    .weight(Dimensions.FlightCard.CHECK_IN_BUTTON_WEIGHT),
                buttonConfig = CustomButtonConfig(
                    text = stringResource(R.string.check_in),
                    type = if (boardingPassVisible)
                        CustomButtonType.Tertiary
                    else CustomButtonType.Primary
                ),
                onButtonClick = { onCheckInClick() }
            )
        }

        if (boardingPassVisible) {
            CustomButtonView(
                modifier = Modifier
                    .weight(Dimensions.FlightCard.BOARDING_PASS_BUTTON_WEIGHT),
                buttonConfig = CustomButtonConfig(
                    text = stringResource(id = R.string.title_activity_checkin_boarding_pass),
                    leadingIconResourceId = R.drawable.ic_qr_icon,
                ),
                onButtonClick = { onBoardingPassClick() }
            )
        }
    }
}

/**
 * The previews pass FlightModuleState flags positionally, and this one sets both, which shows the
 * two-button layout with a Tertiary check-in.
 */
@Preview
@Composable
fun FlightCardBottomViewPreview() {
    Column(
        modifier = Modifier
            .background(
                colorResource(id = R.color.white)
            ),
    ) {
        FlightCardBottomView(
            moduleState = FlightModuleState(true, true),
            onCheckInClick = {},
            onBoardingPassClick = {}
        )
    }
}

/**
 * Only the first positional flag is set here, which gives a single button that fills the row.
 */
@Preview
@Composable
fun FlightCardBottomViewCheckIPreview() {
    Column(
        modifier = Modifier
            .background(
                colorResource(id = R.color.white)
            ),
    ) {
        FlightCardBottomView(
            moduleState = FlightModuleState(true, false),
            onCheckInClick = {},
            onBoardingPassClick = {}
        )
    }
}


/**
 * Only the second positional flag is set here, the opposite single-button case.
 */
@Preview
@Composable
fun FlightCardBottomViewBoardingPassPreview() {
    Column(
        modifier = Modifier
            .background(
                colorResource(id = R.color.white)
            ),
    ) {
        FlightCardBottomView(
            moduleState = FlightModuleState(false, true),
            onCheckInClick = {},
            onBoardingPassClick = {}
        )
    }
}
