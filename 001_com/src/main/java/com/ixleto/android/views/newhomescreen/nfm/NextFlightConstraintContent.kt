/*
 * Lays out the next-flight card inside a caller-supplied ConstraintLayoutScope. A details column
 * sits at the top left with a chevron to its right, an operated-by line beneath it, and action
 * buttons at the bottom. Flight, reservation and view-model data are fixed at construction, while
 * the MutableState and State values are read when the content composes, so changes to the
 * operating airline code, segment index or security-line module state redraw it. The scope is
 * reset before references are created, so each composition rebuilds the constraints from scratch.
 */
package com.ixleto.android.views.newhomescreen.nfm

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Visibility
import com.ixleto.android.R
import com.ixleto.android.models.Flight
import com.ixleto.android.models.Reservation
import com.ixleto.android.theme.models.BasicTokens
import com.ixleto.android.ui.theme.dimensions.localPadding
import com.ixleto.android.ui.theme.dimensions.localSize
import com.ixleto.android.utils.AlaskaDateUtil
import com.ixleto.android.utils.extension.isNotBlankOrEmpty
import com.ixleto.android.viewmodel.flight.NextFlightViewModel
import com.ixleto.android.viewmodel.securityline.ClearSecurityLineViewModel

/**
 * Holds every input for one card; calling the instance like a function emits the layout, so it has
 * to be invoked from composable code that is running inside the owning ConstraintLayout.
 */
internal class NextFlightConstraintContent(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val themeColors: BasicTokens.ColorTokens,
    private val operatingAirlineCode: MutableState<String>,
    private val nextFlight: Flight,
    private val isCheckInVisible: Boolean,
    private val nextFlightViewModel: NextFlightViewModel,
    private val securityLineViewModel: ClearSecurityLineViewModel,
    private val onViewSecurityAppointmentClicked: () -> Unit,
    private val onCheckInClicked: () -> Unit,
    private val isBoardingPassVisible: Boolean,
    private val isHawaiianFeatureEnabled: Boolean,
    private val onBoardingPassClicked: () -> Unit,
    private val reservation: Reservation,
    private val currentSegmentIndex: State<Int>,
    private val securityLineModuleState: State<ModuleState?>,
) {

    @Composable
    operator fun invoke() {
        // The enclosing ConstraintLayout compares its helpers around this content and re-applies
        // them when they change.
        scope.reset()
        with(scope) {
            // The four references tie the children together: iconToVector is the details column,
            // dsIconChevron the chevron, operatedBy the operated-by line and pageButtons the
            // action row.
            val (iconToVector, dsIconChevron, pageButtons, operatedBy) = createRefs()

            Icon(
                painter = painterResource(id = R.drawable.chevron_right),
                contentDescription =
                    stringResource(R.string.go_to_flight_details_content_description),
                modifier =
                    Modifier
                        .size(localSize.current.dsSizeIconMd)
                        .constrainAs(dsIconChevron) {
                            // The chevron is top-aligned with the details column, which starts at
                            // the top of the card.
                            top.linkTo(iconToVector.top)
                            end.linkTo(parent.end)
                        },
                tint = themeColors.textAndIcon.linkStandard,
            )

            Column(
                modifier =
                    Modifier
                        .padding(top = localPadding.current.dsPaddingTopSize200)
                        .constrainAs(iconToVector) {
                            top.linkTo(parent.top)
                            start.linkTo(parent.start)
                            end.linkTo(dsIconChevron.start)
                        },
            ) {
                Row(verticalAlignment = Alignment.Bottom) {
                    // Location and code fall back independently. A stopover whose location is null
                    // still takes the trip destination's location but keeps its own code, and with
                    // neither destination present both values become empty strings.
                    val nextStopoverDestination = reservation.nextStopoverDestination
                    val destinationLocation =
                        nextStopoverDestination?.location
                            ?: reservation.tripDestination?.location.orEmpty()
                    val destinationCode =
                        nextStopoverDestination?.code ?: reservation.tripDestination?.code.orEmpty()
                    // The row is drawn when either value passes isNotBlankOrEmpty, so a code alone
                    // is enough, and the location is trimmed first, so "Honolulu " shows as
                    // "Honolulu".
                    if (destinationLocation.isNotBlankOrEmpty() || destinationCode.isNotBlankOrEmpty()) {
                        DestinationInfo(
                            destinationLocation.trim(),
                            destinationCode,
                        )
                    }
                }

                // Without a display carrier, no airline row is drawn at all.
                nextFlight.displayCarrier?.let { carrier ->
                    if (nextFlightViewModel.isReservationWithConnection(
                            reservation,
                            currentSegmentIndex.value,
                        )
                    ) {
                        // For a reservation the view model treats as connecting at the current
                        // segment index, the row also receives this flight's arrival airport
                        // location and code.
                        AirlineInfo(
                            brandingCarrierCode = carrier.airline.code,
                            operatingCarrierCode = operatingAirlineCode.value,
                            flightNumber = carrier.flightNumber,
                            destinationAirportLocation = nextFlight.arrivalInfo.airport.location,
                            destinationAirportCode = nextFlight.arrivalInfo.airport.code,
                        )
                    } else {
                        // Otherwise both airport fields are passed as null.
                        AirlineInfo(
                            brandingCarrierCode = carrier.airline.code,
                            operatingCarrierCode = operatingAirlineCode.value,
                            flightNumber = carrier.flightNumber,
                            destinationAirportLocation = null,
                            destinationAirportCode = null,
                        )
                    }
                }

                // The schedule line needs both departure info and its timezone region name and is
                // skipped if either is null. The pattern gives an abbreviated weekday and month, a
                // two-digit day and a four-digit year.
                nextFlight.departureInfo?.let { departureInfo ->
                    departureInfo.timezoneRegionName?.let {
                        FlightInfoView(
                            nextFlightViewModel = nextFlightViewModel,
                            schedule =
                                AlaskaDateUtil.formatBestLocalDate(
                                    departureInfo,
                                    "EEE MMM dd, yyyy",
                                ),
                            state = securityLineModuleState.value,
                        )
                    }
                }
            }

            // Placed directly under the details column and aligned with its start edge.
            OperatedByOtherAirlinesInfo(
                modifier =
                    Modifier.constrainAs(operatedBy) {
                        top.linkTo(iconToVector.bottom)
                        start.linkTo(iconToVector.start)
                        end.linkTo(parent.end)
                        // Shown only when another airline operates the flight
                        visibility =
                            if (operatingAirlineCode.value != nextFlight.displayCarrier?.airline?.code) {
                                Visibility.Visible
                            } else {
                                Visibility.Gone
                            }
                    },
                brandingAirlineName = stringResource(R.string.hawaiian_airlines),
            )

            // Anchored to the operated-by line's bottom. When that line is Gone, ConstraintLayout
            // collapses it, so the buttons move up under the details column.
            ActionButtons(
                modifier =
                    Modifier.constrainAs(pageButtons) {
                        top.linkTo(operatedBy.bottom)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    },
                actionButtonParams =
                    NfmActionButtonParams(
                        isCheckInVisible,
                        securityLineModuleState.value,
                        nextFlight.departureInfo?.timezoneRegionName.toString(),
                    ),
                nextFlightViewModel,
                securityLineViewModel,
                onViewSecurityAppointmentClicked,
                onCheckInClicked,
                isBoardingPassVisible,
                isHawaiianFeatureEnabled,
                onBoardingPassClicked,
            )
        }
    }
}
