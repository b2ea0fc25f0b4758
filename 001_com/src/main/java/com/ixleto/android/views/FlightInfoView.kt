/*
 * Renders a card about the next flight. FlightInfoView collects the view model's StateFlows and
 * chooses a layout from three inputs: a forced in-flight flag, the flight window and the boarding
 * status. Most branches fill a BoardingDetailsViewTextConfig and pass it to BoardingDetailsView.
 * That view places departure, boarding and countdown items in a left column and gate and terminal
 * in an optional right column, drawing each item through BoardingDetailsItemView. FlightStatusView
 * draws the status icon and text above the details, while IsInFlight and
 * MoreThan24HoursBeforeDepartureTime cover the airborne and far-off cases.
 */
package com.ixleto.android.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview

import com.ixleto.android.R
import com.ixleto.android.models.FlightStatusResource
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.semantics.CustomSemantics
import com.ixleto.android.utils.compose.textstyle.body
import com.ixleto.android.utils.compose.textstyle.bodyLarge
import com.ixleto.android.utils.compose.textstyle.bodySmall
import com.ixleto.android.utils.compose.textstyle.bodyXSmall
import com.ixleto.android.utils.extension.isBlankOrEmptyToNull
import com.ixleto.android.utils.states.StateFlightBoardingStatus
import com.ixleto.android.utils.states.StateFlightWindow
import com.ixleto.android.viewmodel.flight.NextFlightViewModel

/**
 * Each collected value recomposes this function when its flow emits. A null departure or arrival
 * time is passed on as an empty string, so BoardingDetailsItemView shows the label without a
 * value.
 */
@Composable
fun FlightInfoView(
    nextFlightViewModel: NextFlightViewModel,
    timezoneRegionName: String,
    schedule: String
) {
    // Observe the StateFlows
    val departureTime by nextFlightViewModel.departureTime.collectAsState()
    val arrivalTime by nextFlightViewModel.arrivalTime.collectAsState()
    val flightStatusResource by nextFlightViewModel.flightStatusResource.collectAsState()
    val boardingDuration by nextFlightViewModel.boardingDuration.collectAsState()
    val gateAndTerminalVisible by nextFlightViewModel.gateAndTerminalVisible.collectAsState()
    val gate by nextFlightViewModel.gate.collectAsState()
    val terminal by nextFlightViewModel.terminal.collectAsState()
    val stateFlightWindow by nextFlightViewModel.stateFlightWindow.collectAsState()
    val stateFlightBoardingStatus by nextFlightViewModel.stateFlightBoardingStatus.collectAsState()
    val forcedInFlightState by nextFlightViewModel.forcedInFlightState.collectAsState()

    // The forced flag overrides the window and boarding status entirely. In this case only the
    // arrival item is drawn and FlightStatusView is skipped.
    if (forcedInFlightState) {
        IsInFlight(
            arrivalTime = arrivalTime ?: ""
        )
    } else {
        // Status is drawn in every non-forced case, including the post-arrival windows, where it
        // is the only content.
        FlightStatusView(flightStatusResource)
    
        // This check runs before the when below, so inside four hours a boarding or completed
        // status shows "now boarding" instead of the countdown. The countdown label is empty, so
        // only the status value appears on that row.
        if (stateFlightWindow == StateFlightWindow.INSIDE_4_HRS &&
            (stateFlightBoardingStatus == StateFlightBoardingStatus.BOARDING_STATUS_BOARDING ||
            stateFlightBoardingStatus == StateFlightBoardingStatus.BOARDING_STATUS_COMPLETED)) {
            BoardingDetailsView(
                showCountdown = true,
                showGateAndTerminal = gateAndTerminalVisible,
                boardingConfigView = BoardingDetailsViewTextConfig(
                    departureLabel = stringResource(id = R.string.est_departure),
                    departureInfo = departureTime ?: "",
                    countdownStatusLabel = "",
                    countdownStatus = stringResource(id = R.string.now_boarding),
                    gateInfo = gate,
                    terminalInfo = terminal
                )
            )
        } else {
            when (stateFlightWindow) {
                // No countdown here, so the countdown fields may stay unset. The boarding row
                // appears only if boardingTime is non-empty.
                StateFlightWindow.INSIDE_24_HRS -> {
                    BoardingDetailsView(
                        showCountdown = false,
                        showGateAndTerminal = gateAndTerminalVisible,
                        boardingConfigView = BoardingDetailsViewTextConfig(
                            departureLabel = stringResource(R.string.departing_at),
                            departureInfo = departureTime ?: "",
                            boardingLabel = stringResource(id = R.string.boarding_at),
                            boardingInfo = nextFlightViewModel.boardingTime
                        )
                    )
                }

                StateFlightWindow.INSIDE_4_HRS -> {
                    // A null boardingDuration draws no details at all in this window. Durations of
                    // 5 minutes or less show the "boarding soon" text instead of a countdown.
                    boardingDuration?.let { minutesUntilBoarding ->
                        if (minutesUntilBoarding > 5) {
                            // Show countdown logic
                            nextFlightViewModel.runBoardingCountDown(timezoneRegionName)
                            // Integer division splits the minutes. For example, 135 gives 2 hours
                            // and 15 minutes, formatted as "2h 15m", while 45 gives "45m" because
                            // a zero hour part is omitted. Exactly 60 gives "1h 0m".
                            val hours = minutesUntilBoarding / 60
                            val minutes = minutesUntilBoarding % 60
                            val formattedDuration = buildString {
                                if (hours > 0) append("${hours}h ")
                                append("${minutes}m")
                            }
                            BoardingDetailsView(
                                showCountdown = true,
                                showGateAndTerminal = gateAndTerminalVisible,
                                boardingConfigView = BoardingDetailsViewTextConfig(
                                    departureLabel = stringResource(id = R.string.departing_at),
                                    departureInfo = departureTime ?: "",
                                    boardingLabel = stringResource(id = R.string.boarding_at),
                                    boardingInfo = nextFlightViewModel.boardingTime,
                                    countdownStatusLabel = stringResource(id = R.string.boarding_in),
                                    countdownStatus = formattedDuration,
                                    gateInfo = gate,
                                    terminalInfo = terminal
                                )
                            )
                        } else {
                            // Show "boarding soon"
                            BoardingDetailsView(
                                showCountdown = true,
                                showGateAndTerminal = gateAndTerminalVisible,
                                boardingConfigView = BoardingDetailsViewTextConfig(
                                    departureLabel = stringResource(id = R.string.departing_at),
                                    departureInfo = departureTime ?: "",
                                    boardingLabel = stringResource(id = R.string.boarding_at),
                                    boardingInfo = nextFlightViewModel.boardingTime,
                                    countdownStatusLabel = "",
                                    countdownStatus = stringResource(id = R.string.boarding_soon),
                                    gateInfo = gate,
                                    terminalInfo = terminal
                                )
                            )
                        }
                    }
                }

                // Shows the caller's schedule text with the departure time; nothing from the
                // boarding state is used.
                StateFlightWindow.OUTSIDE_24_HRS -> {
                    // Show "more than 24 hours before departure" message
                    MoreThan24HoursBeforeDepartureTime(
                        schedule = schedule,
                        departureTime = departureTime ?: ""
                    )
                }

                // After departure the card shows the arrival time, as in the forced case.
                StateFlightWindow.POST_DEPARTURE -> {
                    IsInFlight(arrivalTime = arrivalTime ?: "")
                }

                // The when covers every window value, but these three add nothing below the status
                // line.
                StateFlightWindow.POST_ARRIVAL,
                StateFlightWindow.POST_ARRIVAL_PLUS_12_HRS,
                StateFlightWindow.POST_ARRIVAL_PLUS_24_HRS -> {
                    // Nothing to show after arrival
                }
            }
        }
    }
}

/**
 * Draws nothing when the resource is null or its status text is empty. An icon id of 0 means no
 * icon, and a text colour id of 0 falls back to black.
 */
@Composable
fun FlightStatusView(flightStatusResource: FlightStatusResource?) {
    flightStatusResource?.let {
        if (it.flightStatus.isNotEmpty()) {
            Row(
                modifier = Modifier.padding(top = Dimensions.Padding.XXS),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                if (it.flightStatusIcon != 0) {
                    Icon(
                        painter = painterResource(id = it.flightStatusIcon),
                        contentDescription = "Flight Status Icon",
                        modifier = Modifier
                            .semantics {
                                // Attaches the icon's drawable id to its semantics through
                                // CustomSemantics, next to the fixed content description.
                                CustomSemantics.setDrawableId(this, it.flightStatusIcon)
                            }
                            .height(Dimensions.IconSize.M)
                            .width(Dimensions.IconSize.M),
                        tint = Color.Unspecified
                    )
                }
                // The start padding applies even when no icon precedes the text.
                Text(
                    text = it.flightStatus,
                    modifier = Modifier.padding(start = Dimensions.Padding.XS),
                    color = if (it.flightStatusTextColor != 0) colorResource(id = it.flightStatusTextColor) else colorResource(id = R.color.black),
                    style = bodyXSmall
                )
            }
        }
    }
}

@Composable
fun MoreThan24HoursBeforeDepartureTime(schedule: String, departureTime: String) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // trimIndent removes the common leading indentation and any leading or trailing blank
        // lines from schedule; the raw-string template adds no other characters.
        Text(
            text = """${schedule.trimIndent()}""",
            modifier = Modifier.padding(top = Dimensions.Padding.XS),
            color = colorResource(R.color.onPrimaryLight),
            style = bodyLarge,
            textAlign = TextAlign.Start
        )
        // departureTime is passed as the format argument of the departs_at string resource.
        Text(
            text = stringResource(R.string.departs_at, departureTime),
            modifier = Modifier.padding(top = Dimensions.Padding.XXS),
            color = colorResource(R.color.onSecondaryLight),
            style = bodySmall,
            textAlign = TextAlign.Start
        )
    }
}

@Composable
fun BoardingDetailsView(
    showCountdown: Boolean,
    showGateAndTerminal: Boolean,
    boardingConfigView: BoardingDetailsViewTextConfig
) {
    // A single row: departure details on the left and, optionally, gate and terminal on the right.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = Dimensions.Padding.XS, bottom = Dimensions.Padding.S),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // weight(1f) makes the left column take all width the gate column leaves, which pushes
        // gate and terminal to the right edge.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            BoardingDetailsItemView(
                labelText = boardingConfigView.departureLabel,
                valueText = boardingConfigView.departureInfo
            )
            // The boarding row needs a non-null, non-empty boardingInfo. When it is drawn,
            // boardingLabel is force-unwrapped, so any caller that sets boardingInfo must also set
            // boardingLabel.
            boardingConfigView.boardingInfo?.let {
                if (it.isNotEmpty()) {
                    BoardingDetailsItemView(
                        labelText = boardingConfigView.boardingLabel!!,
                        valueText = it
                    )
                }
            }
            // Both countdown fields are force-unwrapped here, so every caller passing
            // showCountdown = true must set them. An empty label is allowed and simply hides the
            // label text.
            if (showCountdown) {
                BoardingDetailsItemView(
                    labelText = boardingConfigView.countdownStatusLabel!!,
                    valueText = boardingConfigView.countdownStatus!!
                )
            }
        }

        if (showGateAndTerminal) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.End
            ) {
                // Gate always renders when this column is shown, using "--" as its value when
                // gateInfo is null.
                BoardingDetailsItemView(
                    labelText = stringResource(R.string.nfm_gate),
                    valueText = boardingConfigView.gateInfo ?: "--",
                )
                // Terminal is handled differently from gate: it is drawn only when
                // isBlankOrEmptyToNull returns non-null and the value is not the "--" placeholder,
                // so a missing terminal leaves no row at all.
                boardingConfigView.terminalInfo.isBlankOrEmptyToNull()?.let {
                    if (it != "--") {
                        BoardingDetailsItemView(
                            labelText = stringResource(R.string.nfm_terminal),
                            valueText = it
                        )
                    }
                }
            }
        }
    }
}

@Composable
fun BoardingDetailsItemView(labelText: String, valueText: String) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Label and value are each drawn only if non-empty. Passing two empty strings produces an
        // empty column, and each text is limited to a single line.
        if (labelText.isNotEmpty()) {
            Text(
                text = labelText,
                modifier = Modifier.padding(bottom = Dimensions.Padding.XXXS),
                color = colorResource(R.color.onPrimaryLight),
                maxLines = 1,
                style = bodyXSmall
            )
        }
        if (valueText.isNotEmpty()) {
            Text(
                text = valueText,
                color = colorResource(R.color.onPrimaryLight),
                maxLines = 1,
                style = body.copy(fontWeight = FontWeight.Bold)
            )
        }
    }
}

/**
 * Wraps a single arrival item with the same padding as BoardingDetailsView so the card height
 * stays consistent between states.
 */
@Composable
fun IsInFlight(arrivalTime: String) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = Dimensions.Padding.XS, bottom = Dimensions.Padding.S),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        BoardingDetailsItemView(
            labelText = stringResource(R.string.arriving_at),
            valueText = arrivalTime
        )
    }
}

/**
 * Preview with fixed sample strings; trimIndent leaves this single-line schedule unchanged.
 */
@Composable
@Preview
fun MoreThan24HoursBeforeDepartureTimePreview() {
    MoreThan24HoursBeforeDepartureTime("Mon Aug 15, 2022", "Mon Aug 15, 2022 10:00 AM")
}

/**
 * Preview that sets every config field, so both force-unwrapped countdown fields and the boarding
 * label are present.
 */
@Composable
@Preview
fun BoardingDetailsPreview() {
    BoardingDetailsView(
        showCountdown = true,
        showGateAndTerminal = true,
        BoardingDetailsViewTextConfig(
            departureLabel = stringResource(id = R.string.departing_at),
            departureInfo = "10:00 am",
            boardingLabel = stringResource(id = R.string.boarding_at),
            boardingInfo = "9:30 am",
            countdownStatusLabel = stringResource(id = R.string.boarding_in),
            countdownStatus = "1h 30m",
            gateInfo = "1A",
            terminalInfo = "T1"
        )
    )
}

/**
 * The constructor arguments are status text, a colour resource and a drawable resource. Non-zero
 * ids mean both the icon and the custom colour are drawn.
 */
@Composable
@Preview
fun FlightStatusViewPreview() {
    FlightStatusView(
        FlightStatusResource(
            "On time",
            R.color.alert_on_light_success,
            R.drawable.ic_nfm_on_time
        )
    )
}

/**
 * Preview of the in-flight layout with a sample arrival time.
 */
@Composable
@Preview
fun InFlightViewPreview() {
    IsInFlight(arrivalTime = "6:15 pm")
}
