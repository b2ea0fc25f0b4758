package com.ixleto.android.activities.idv

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.graphics.Color
import com.ixleto.android.activities.docvairside.view.PassengerDocVerificationView
import com.ixleto.android.activities.docvairside.view.PassengerVerificationView
import com.ixleto.android.core.network.response.IntlPassenger
import com.ixleto.android.managers.analytics.DocVerificationAnalytics
import com.ixleto.android.models.FlightEndPoint
import com.ixleto.android.models.Passenger
import com.ixleto.android.models.Reservation
import com.ixleto.android.models.docverification.PassengerReservationDetail
import com.ixleto.android.models.passport.PassengersReservationDetails
import com.ixleto.android.models.passport.PassportEntryPoint
import com.ixleto.android.utils.ExternalLinkIntents

class InternationalTravelDocsActivity : AppCompatActivity() {

    private var confirmationCode: String? = null

    private var isManualEntryNeeded = false

    private var reservation: Reservation? = null

    private var segmentIndex = 0

    @Composable
    private fun ManualPassportEntrySection(
        timaticPassengers: List<IntlPassenger>,
        color: Color
    ) {

        // An empty list clears the flag and draws nothing, so no manual passport entry is
        // requested.
        if (timaticPassengers.isNullOrEmpty() == true) {
            isManualEntryNeeded = false
            return
        }

        // The flag is set as soon as the list is non-empty, before the confirmation-code check, so
        // it stays true even when the return below leaves the module undrawn.
        isManualEntryNeeded = true
        val confirmationCode = reservation?.confirmationCode ?: return

        // One detail per passenger, in list order; Timatic flags are copied field by field.
        val passengers = timaticPassengers.map { passenger ->
            PassengerReservationDetail(
                passenger.nameRefNumber,
                passenger.hasPassport,
                passenger.hasSecureFlightDocs,
                passenger.hasCountryOfResidence,
                passenger.hasPassportRequiringMoreInfo,
                passenger.countryOfResidence,
                passenger.hasEmergencyContact,
                passenger.isEmergencyContactRequired
            )
        }

        val reservationDetails = PassengersReservationDetails(
            confirmationCode = confirmationCode,
            passengers = passengers,
            point = PassportEntryPoint.DIGITAL_VERIFICATION
        )

        ManualPassportEntryModuleView(
            reservationDetails,
            color
        )
    }

    fun getPassengerDocumentStatus(
        timaticPassengers: List<IntlPassenger>,
        passengerId: String
    ): String {
        // First match wins if name reference numbers repeat; no match gives an empty string, not
        // null.
        val matchingPassenger = timaticPassengers.firstOrNull { it.nameRefNumber == passengerId }
        return matchingPassenger?.passengerDocumentStatus ?: ""
    }

    private fun hasAnyVerifiedPassenger(
        timaticPassengers: List<IntlPassenger>
    ): Boolean {
        // Case-insensitive, so "verified" also counts; an empty list gives false.
        return timaticPassengers.any { passenger ->
            passenger.passengerDocumentStatus.equals("VERIFIED", ignoreCase = true)
        }
    }

    @Composable
    fun SetTimaticPassengerItemView(
        passenger: Passenger,
        passengerDocumentStatus: String,
        flightEndPoint: FlightEndPoint,
        reservation: Reservation
    ) {
        val statusBadgeConfig = getTimaticStatusBadgeConfig(
            passengerDocumentStatus,
            flightEndPoint
        )

        PassengerVerificationView(
            statusBadgeConfig,
            passenger,
            true,
            true,
            onClick = {
                handleTimaticPassengerItemClick(passenger, reservation)
            },
            onDetailsClick = {
                val passenger = timaticViewModel.getPassengerById(
                    context = this,
                    reservation = reservation,
                    passengerId = passenger.passengerId,
                    segmentIndex = segmentIndex
                )

                passenger?.let {
                    // The summary opens only when the lookup finds the passenger for this segment.
                    startVerificationSummaryActivity(passenger)
                }
            }
        )
    }

    @Composable
    fun SetPassengerListView(
        date: String,
        passenger: Passenger,
        flightEndPoint: FlightEndPoint
    ) {
        val passengerSegment by docVerificationViewModel.passengerSegment.collectAsState()
        val isDeviceUsed by docVerificationViewModel.isDeviceAlreadyUsedForAirside().collectAsState()
        val isAirSideAppInstalled by docVerificationViewModel.isAirsideAppInstalled().collectAsState()
        val statusBadgeConfig = getStatusBadgeConfig(
            passenger,
            passengerSegment,
            flightEndPoint
        )

        // Ixrerex flow shows the in-app verification view; otherwise the Airside verification view is shown.
        if (featureManager.isIxrerexEnabled()) {
            // Until eligibility state arrives, a null passenger list is passed to the eligibility
            // check.
            val docStartState by ixrerexIdvViewModel.docVEligibilityState.collectAsState()
            val isIxrerexEligible = ixrerexIdvViewModel.isIxrerexEligible(
                isIxrerexEnabled = featureManager.isIxrerexEnabled(),
                passengerStateList = docStartState?.data?.aggregatedPassengerState?.passengerStateList,
                passengerId = passenger.passengerId
            )
            PassengerVerificationView(
                statusBadgeConfig,
                passenger,
                isIxrerexEligible,
                false,
                onClick = {
                    if (reservation != null) {
                        handlePassengerItemClick(passenger)
                    }
                },
                onDetailsClick = {
                    if (featureManager.isTimaticEnabled()) {
                        // Details open only when Timatic is enabled and a reservation is present;
                        // otherwise the tap does nothing.
                        reservation?.let { reservationObj ->
                            val passenger = timaticViewModel.getPassengerById(
                                context = this,
                                reservation = reservationObj,
                                passengerId = passenger.passengerId,
                                segmentIndex = segmentIndex
                            )

                            passenger?.let {
                                startVerificationSummaryActivity(passenger)
                            }
                        }
                    }
                }
            )
        }
        else {
            PassengerDocVerificationView(
                statusBadgeConfig,
                isDeviceUsed,
                isAirSideAppInstalled,
                passenger,
            ) {
                DocVerificationAnalytics.trackAddButtonClicked()
                // The submission is saved before the link check, so it is recorded even when no
                // Airside link is opened.
                docVerificationViewModel.saveOrUpdateDocumentSubmitted(
                    context = this,
                    passengerId = passenger.passengerId,
                    lastName = passenger.lastName,
                    travelDate = date,
                    point = flightEndPoint
                )
                // Without a current token no Airside URL is opened, and the tap only saves and
                // tracks.
                if (docVerificationViewModel.currentToken.value != null) {
                    ExternalLinkIntents.openLink(
                        this,
                        docVerificationViewModel.getAirsideUrl(
                            context = this,
                            travelDate = date,
                            flightEndPoint
                        )
                    )
                }
            }
        }
    }
}
