/*
 * Renders the next-flight summary from the state flows that NextFlightViewModel exposes.
 * FlightInfoView collects those flows and shows a status badge. It then picks one layout from the
 * flight window and the boarding status: a schedule block more than 24 hours out, a departure,
 * boarding and gate grid within 24 or 4 hours, or an arrival row once the flight has departed or
 * is forced into the in-flight state. addSecurityLineDetails merges an optional security line
 * appointment into the grid's text config before the grid is drawn. BoardingDetailsView and
 * IsInFlight both build their rows from BoardingDetailsItemView, which drops an empty label or
 * value.
 */
package com.ixleto.android.views.newhomescreen.nfm

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.ixleto.android.R
import com.ixleto.android.models.security_line.SecurityLineModuleState
import com.ixleto.android.theme.ThemeService
import com.ixleto.android.theme.applyTypography
import com.ixleto.android.ui.theme.colors.LocalColors
import com.ixleto.android.ui.theme.colors.data.ColorTokenIdentifier
import com.ixleto.android.ui.theme.colors.extensions.toColor
import com.ixleto.android.ui.theme.components.badge.ErrorBadge
import com.ixleto.android.ui.theme.components.badge.InfoBadge
import com.ixleto.android.ui.theme.components.badge.StandardBadge
import com.ixleto.android.ui.theme.components.badge.SuccessBadge
import com.ixleto.android.ui.theme.components.badge.SuccessSubtleBadge
import com.ixleto.android.ui.theme.components.badge.WarningBadge
import com.ixleto.android.ui.theme.dimensions.LocalPadding
import com.ixleto.android.utils.AlaskaDateUtil
import com.ixleto.android.utils.extension.isBlankOrEmptyToNull
import com.ixleto.android.utils.states.StateFlightBoardingStatus
import com.ixleto.android.utils.states.StateFlightWindow
import com.ixleto.android.viewmodel.flight.NextFlightViewModel
import org.koin.compose.koinInject

/**
 * Each flow below is read with collectAsState, so the chosen branch recomposes whenever the view
 * model emits a new window, boarding status or time. Nullable times are replaced with empty
 * strings before they are displayed.
 */
@Composable
fun FlightInfoView(
    nextFlightViewModel: NextFlightViewModel,
    schedule: String,
    state: SecurityLineModuleState? = null
) {
    val departureTime by nextFlightViewModel.departureTime.collectAsState()
    val arrivalTime by nextFlightViewModel.arrivalTime.collectAsState()
    val boardingDuration by nextFlightViewModel.boardingDuration.collectAsState()
    val gateAndTerminalVisible by nextFlightViewModel.gateAndTerminalVisible.collectAsState()

    val gate by nextFlightViewModel.gate.collectAsState()
    val terminal by nextFlightViewModel.terminal.collectAsState()

    val stateFlightWindow by nextFlightViewModel.stateFlightWindow.collectAsState()
    val stateFlightBoardingStatus by nextFlightViewModel.stateFlightBoardingStatus.collectAsState()
    val isForcedInFlight by nextFlightViewModel.forcedInFlightState.collectAsState()
    val nfmBadgeState by nextFlightViewModel.nfmBadgeStateFlow.collectAsState()

    // The forced in-flight flag overrides the flight window. On this path no badge is drawn, only
    // the arrival row.
    if (isForcedInFlight == true) {
        IsInFlight(arrivalTime ?: "")
    } else {
        NfmBadgeView(nfmBadgeState)

        // Inside four hours, while boarding or once boarding is completed, this grid replaces the
        // window branch below. The early return keeps the INSIDE_4_HRS case from drawing a second
        // grid. No boarding time or security line values are passed, so those fall back to the
        // config's defaults.
        if (stateFlightWindow == StateFlightWindow.INSIDE_4_HRS &&
            (stateFlightBoardingStatus == StateFlightBoardingStatus.BOARDING_STATUS_BOARDING ||
                    stateFlightBoardingStatus == StateFlightBoardingStatus.BOARDING_STATUS_COMPLETED)
        ) {
            // While boarding or after boarding completed, only the estimated departure is shown
            BoardingDetailsView(
                shouldShowGateAndTerminal = gateAndTerminalVisible == true,
                boardingConfigView = BoardingDetailsViewTextConfig(
                    departureLabel = stringResource(id = R.string.est_departure),
                    departureInfo = departureTime ?: "",
                    gateInfo = gate,
                    terminalInfo = terminal
                )
            )

            return
        }

        when (stateFlightWindow) {
            // After arrival nothing is drawn below the badge.
            StateFlightWindow.POST_ARRIVAL,
            StateFlightWindow.POST_ARRIVAL_PLUS_12_HRS,
            StateFlightWindow.POST_ARRIVAL_PLUS_24_HRS -> {
            }

            StateFlightWindow.OUTSIDE_24_HRS -> {
                // More than 24 hours out, no grid is shown, only the schedule text and the
                // departure line.
                MoreThan24HoursBeforeDepartureTime(schedule, departureTime ?: "")
            }

            StateFlightWindow.INSIDE_24_HRS -> {
                // Declared as var so the security line step below can replace it with an updated
                // copy. Gate and terminal are not set here, so within 24 hours they come from the
                // config defaults, even when the gate column is visible.
                var boardingDetailsViewTextConfig = BoardingDetailsViewTextConfig(
                    departureLabel = stringResource(id = R.string.departing_at),
                    departureInfo = departureTime ?: "",
                    boardingLabel = stringResource(R.string.boarding_at),
                    boardingInfo = nextFlightViewModel.boardingTime,
                )

                // With no security line state, the config is drawn as built. LocalContext is read
                // only to resolve the security line label string.
                state?.also {
                    boardingDetailsViewTextConfig = addSecurityLineDetails(
                        context = LocalContext.current,
                        stateFlightWindow = stateFlightWindow,
                        securityLineModuleState = it,
                        boardingDetailsViewTextConfig = boardingDetailsViewTextConfig
                    )
                }
                BoardingDetailsView(gateAndTerminalVisible, boardingDetailsViewTextConfig)
            }

            StateFlightWindow.INSIDE_4_HRS -> {
                // Only whether boardingDuration is non-null matters. Until it has a value, this
                // window draws nothing below the badge. The inner also shadows this lambda's it.
                boardingDuration?.let {
                    var boardingDetailsViewTextConfig = BoardingDetailsViewTextConfig(
                        departureLabel = stringResource(id = R.string.departing_at),
                        departureInfo = departureTime ?: "",
                        boardingLabel = stringResource(R.string.boarding_at),
                        boardingInfo = nextFlightViewModel.boardingTime,
                        gateInfo = gate,
                        terminalInfo = terminal
                    )

                    // Same merge as the 24-hour case; both windows share one branch in
                    // addSecurityLineDetails.
                    state?.also {
                        boardingDetailsViewTextConfig = addSecurityLineDetails(
                            context = LocalContext.current,
                            stateFlightWindow = stateFlightWindow,
                            securityLineModuleState = it,
                            boardingDetailsViewTextConfig = boardingDetailsViewTextConfig
                        )
                    }
                    BoardingDetailsView(gateAndTerminalVisible, boardingDetailsViewTextConfig)
                }
            }

            StateFlightWindow.POST_DEPARTURE -> {
                IsInFlight(arrivalTime ?: "")
            }
        }
    }
}

/**
 * Returns a copy of the config with the security line flag, label and time set for the 24-hour and
 * 4-hour windows, and returns the config unchanged for any other window. The label is set together
 * with the flag, which BoardingDetailsView relies on when it force-unwraps the label and time.
 */
fun addSecurityLineDetails(
    context: Context,
    stateFlightWindow: StateFlightWindow,
    securityLineModuleState: SecurityLineModuleState,
    boardingDetailsViewTextConfig: BoardingDetailsViewTextConfig,
): BoardingDetailsViewTextConfig {
    return when (stateFlightWindow) {

        // The time text is empty whenever the appointment is not to be shown, so the flag and the
        // text never disagree.
        StateFlightWindow.INSIDE_24_HRS, StateFlightWindow.INSIDE_4_HRS -> {
            boardingDetailsViewTextConfig.copy(
                showSecurityLineAppointmentInfo = securityLineModuleState.showViewSecurityAppointment(),
                securityAppointmentTimeLabel = context.getString(R.string.security_line),
                securityAppointmentTimeInfo = if (securityLineModuleState.showViewSecurityAppointment()) {
                    try {
                        // The conversion takes two passes. The UTC ISO-8601 appointment time is
                        // first rendered with airportTimezone in a long day, date and time
                        // pattern. That string is then reparsed with the same long pattern and cut
                        // down to "h:mm a"; for example, an appointment at 5:05 PM airport time
                        // ends as "5:05 PM". The long pattern must match in both calls, or the
                        // second parse fails and lands in the catch.
                        val appointmentTimeUTC = AlaskaDateUtil.formatUtcDate(
                            securityLineModuleState.data?.appointmentTime,
                            "yyyy-MM-dd'T'HH:mm:ss'Z'",
                            "EEE, MMM dd, yyyy h:mm a",
                            securityLineModuleState.airportTimezone
                        )
                        AlaskaDateUtil.formatDate(
                            appointmentTimeUTC,
                            "EEE, MMM dd, yyyy h:mm a",
                            "h:mm a"
                        )
                    } catch (ex: Exception) {
                        // Any exception from either formatting call leaves an empty time. The row
                        // then shows only the security line label, because BoardingDetailsItemView
                        // skips an empty value.
                        ex.printStackTrace()
                        ""
                    }
                } else ""
            )
        }

        else -> {
            boardingDetailsViewTextConfig
        }
    }
}

@Composable
fun NfmBadgeView(
    type : NfmBadgeType?
) {
    // A null badge type draws nothing, not even the spacers, so the two padding gaps appear only
    // around a badge.
    type?.let {

        Spacer(Modifier.height(LocalPadding.current.dsPaddingGapSize100))

        // Each NfmBadgeType constant listed has its own badge style, except that BOARDING and
        // IN_FLIGHT share the info style.
        when(it) {
            NfmBadgeType.ON_TIME -> {
                SuccessBadge(text = stringResource(R.string.nfm_badge_on_time))
            }
            NfmBadgeType.BOARDING -> {
                InfoBadge(text = stringResource(R.string.nfm_badge_boarding))
            }
            NfmBadgeType.CANCELED -> {
                ErrorBadge(text = stringResource(R.string.nfm_badge_canceled))
            }
            NfmBadgeType.DELAYED -> {
                WarningBadge(text = stringResource(R.string.nfm_badge_delayed))
            }
            NfmBadgeType.IN_FLIGHT -> {
                InfoBadge(text = stringResource(R.string.nfm_badge_in_flight))
            }
            NfmBadgeType.SCHEDULED -> {
                SuccessSubtleBadge(text = stringResource(R.string.nfm_badge_scheduled))
            }
            NfmBadgeType.REFRESH -> {
                StandardBadge(text = stringResource(R.string.nfm_badge_refresh))
            }
        }

        Spacer(Modifier.height(LocalPadding.current.dsPaddingGapSize100))
    }
}

@Composable
fun MoreThan24HoursBeforeDepartureTime(
    schedule: String, departureTime: String,
    service: ThemeService = koinInject(),
) {
    // Typography is read from the current theme, so text styles update when ThemeService emits a
    // new theme.
    val theme by service.currentTheme.collectAsState()
    val typography = theme.basicTokens.typography

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // trimIndent removes the common leading indentation and a blank first or last line, so a
        // multi-line schedule string renders flush left.
        Text(
            text = schedule.trimIndent(),
            modifier = Modifier.padding(top = LocalPadding.current.dsPaddingGapSize100),
            color = LocalColors.current.toColor(ColorTokenIdentifier.dsTextPrimaryDefault),
            textAlign = TextAlign.Start,
            style = applyTypography(TextStyle(), typography.bodyLg),
        )

        // departureTime is formatted into the departs_at resource. An empty value still renders
        // the rest of the resource text.
        Text(
            text = stringResource(id = R.string.departs_at, departureTime),
            color = LocalColors.current.toColor(ColorTokenIdentifier.dsTextTertiaryDefault),
            textAlign = TextAlign.Start,
            style = applyTypography(TextStyle(), typography.bodyDefault),
        )
    }
}

@Composable
fun BoardingDetailsView(
    shouldShowGateAndTerminal: Boolean, boardingConfigView: BoardingDetailsViewTextConfig
) {
    // The left column is weighted 0.6 and the gate column 0.4. When the gate column is hidden, the
    // left column is the only weighted child and takes all of the remaining width.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(end = LocalPadding.current.dsPaddingRightSize400),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        /* Boarding Details */
        Column(
            modifier = Modifier.weight(0.6f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Departure is always passed to an item view, which drops whichever of label or value
            // is empty.
            BoardingDetailsItemView(
                boardingConfigView.departureLabel,
                boardingConfigView.departureInfo
            )
            // A boarding row appears only when boardingInfo is non-null and non-empty. Callers
            // that set boardingInfo must also set boardingLabel, or the !! throws.
            boardingConfigView.boardingInfo?.let {
                if (it.isNotEmpty()) {
                    BoardingDetailsItemView(
                        boardingConfigView.boardingLabel!!,
                        boardingConfigView.boardingInfo!!
                    )
                }
            }

            // Relies on addSecurityLineDetails having set both the label and the time whenever it
            // turned this flag on.
            if (boardingConfigView.showSecurityLineAppointmentInfo) {
                BoardingDetailsItemView(
                    boardingConfigView.securityAppointmentTimeLabel!!,
                    boardingConfigView.securityAppointmentTimeInfo!!
                )
            }
        }

        if (shouldShowGateAndTerminal) {
            Column(
                modifier = Modifier.weight(0.4f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.End,
            ) {
                // A null gate is shown as "--", so the gate row is always drawn while the column
                // is visible. The terminal row, by contrast, is skipped when the terminal equals
                // the "--" placeholder.
                BoardingDetailsItemView(
                    stringResource(R.string.nfm_gate),
                    boardingConfigView.gateInfo ?: "--"
                )
                // empty, blank and null terminal values are treated as invalid
                boardingConfigView.terminalInfo.isBlankOrEmptyToNull()?.let { terminal ->
                    if (terminal != "--") {
                        BoardingDetailsItemView(stringResource(R.string.nfm_terminal), terminal)
                    }
                }
            }
        }
    }
}

/**
 * Each item starts with a gap spacer, so stacked items stay evenly spaced, including the first one
 * below whatever precedes it. The label and value are single-line and never wrap.
 */
@Composable
fun BoardingDetailsItemView(
    labelText: String, valueText: String,
    service: ThemeService = koinInject(),
) {
    val theme by service.currentTheme.collectAsState()
    val typography = theme.basicTokens.typography

    Spacer(Modifier.height(LocalPadding.current.dsPaddingGapSize100))

    // The label overrides the row's bottom alignment with vertical centering, while the value
    // keeps bottom alignment.
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Bottom,
    ) {
        // label
        if (labelText.isNotEmpty()) Text(
            text = labelText,
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .padding(top = LocalPadding.current.dsPaddingTopSize25),
            color = LocalColors.current.toColor(ColorTokenIdentifier.dsTextPrimaryDefault),
            softWrap = false,
            maxLines = 1,
            style = applyTypography(TextStyle(), typography.bodyXs),
        )

        // value
        if (valueText.isNotEmpty()) Text(
            text = valueText,
            color = LocalColors.current.toColor(ColorTokenIdentifier.dsTextPrimaryDefault),
            softWrap = false,
            maxLines = 1,
            style = applyTypography(TextStyle(), typography.bodyDefault),
        )
    }
}

/**
 * Shared by the forced in-flight path and the POST_DEPARTURE window. An empty arrivalTime leaves
 * only the arriving_at label.
 */
@Composable
fun IsInFlight(arrivalTime: String) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        BoardingDetailsItemView(
            labelText = stringResource(R.string.arriving_at),
            valueText = arrivalTime
        )
    }
}

@Preview
@Composable
fun MoreThan24HoursBeforeDepartureTimePreview() {
    // Previews the schedule layout with fixed sample strings.
    MoreThan24HoursBeforeDepartureTime(schedule = "Mon Aug 15, 2022", "Mon Aug 15, 2022 10:00 AM")
}


@Preview
@Composable
fun BoardingDetailsPreview() {
    // Previews both columns with a boarding time, a gate and a terminal set, so every row except
    // the security line is drawn.
    BoardingDetailsView(
        shouldShowGateAndTerminal = true,
        boardingConfigView = BoardingDetailsViewTextConfig(
            departureLabel = stringResource(id = R.string.departing_at),
            departureInfo = "10:00 am",
            boardingLabel = stringResource(R.string.boarding_at),
            boardingInfo = "9:30 am",
            gateInfo = "1A",
            terminalInfo = "5"
        ),
    )
}

@Preview
@Composable
fun InFlightViewPreview() {
    // Previews the arrival row with a fixed time.
    IsInFlight(arrivalTime = "6:15 pm")
}
