package com.ixleto.android.activities.idv

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import com.ixleto.android.R
import com.ixleto.android.activities.docvairside.view.PassportVerificationDetailsView
import com.ixleto.android.activities.docvairside.view.PassportVerificationModuleView
import com.ixleto.android.managers.analytics.DocVerificationAnalytics
import com.ixleto.android.models.FlightEndPoint
import com.ixleto.android.models.Passenger
import com.ixleto.android.models.passport.PassportVerificationState
import com.ixleto.android.ui.theme.components.badge.VerificationBadge
import com.ixleto.android.utils.compose.config.StatusBadgeConfig

class InternationalTravelDocsActivity : AppCompatActivity() {

    private var isManualEntryNeeded: Boolean = false
    private var downloadAirsideResultLauncher: ActivityResultLauncher<Intent>? = null

    @Composable
    fun SetInternationalTravelDocScreen(
        confirmationCode: String,
        passengers: List<Passenger>,
        contactTracingStatus: String,
        currentFlightEndPoint: FlightEndPoint,
        state: AddEmergencyContactInfoState?,
        addEmergencyContactInfoClicked: () -> Unit,
    ) {
        val backgroundColor = colorResource(id = getBackgroundColorID())

        // Each collected flow triggers recomposition when it emits, which also re-runs the badge
        // count and analytics below.
        val isAirsideAppInstalled by docVerificationViewModel.isAirsideAppInstalled.collectAsState()
        val isDeviceAlreadyUsed by docVerificationViewModel.isDeviceAlreadyUsedForAirside.collectAsState()
        val passportVerificationState by docVerificationViewModel.passportVerificationStateFlow.collectAsState()
        val hasVerifiedPassenger by docVerificationViewModel.hasVerifiedPassenger.collectAsState()
        val passengerSegment by docVerificationViewModel.passengerSegment.collectAsState()

        // Recomputed on every composition from the passengers and the latest collected segment.
        val statusBadgeCounts = docVerificationViewModel.countStatusBadgeConfigs(
            passengers,
            passengerSegment
        )

        // Called from the composable body, so the analytics event fires on each recomposition of
        // this screen, not once per screen visit.
        trackDocumentStatusAnalytics(statusBadgeCounts)

        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(color = backgroundColor),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            TravelDocsHeaderView()

            LazyColumn(modifier = Modifier.background(color = colorResource(id = R.color.white))) {
                item {
                    LegacyTravelDocsHeaderSection(
                        backgroundColor = backgroundColor,
                        passengers = passengers,
                        contactTracingStatus = contactTracingStatus,
                        currentFlightEndPoint = currentFlightEndPoint,
                        addEmergencyContactInfoState = state,
                        addEmergencyContactInfoClicked = addEmergencyContactInfoClicked,
                        passportVerificationState = PassportVerificationViewState(
                            isAirsideAppInstalled = isAirsideAppInstalled,
                            isDeviceAlreadyUsed = isDeviceAlreadyUsed,
                            hasVerifiedPassenger = hasVerifiedPassenger
                        )
                    )
                }
                // Every passenger row reports the same content type, so rows can reuse each
                // other's layouts.
                itemsIndexed(passengers, contentType = { _, _ -> null }){ index, passenger ->
                    passengerTravelDocsItem(
                        passengers,
                        index,
                        context = this@InternationalTravelDocsActivity,
                        confirmationCode = confirmationCode,
                        currentFlightEndPoint = currentFlightEndPoint
                    )
                }

                // The manual entry row is added only while the hide flag is off.
                if (!featureManager.isHideIdvManualPassportEntryEnabled) {
                    item {
                        LegacyManualPassportEntrySection(
                            passportVerificationState,
                            backgroundColor
                        )
                    }
                }
            }
        }
    }

    /**
     * Sends counts of the three tracked verification badges from a map keyed by badge config.
     */
    private fun trackDocumentStatusAnalytics(statusBadgeCounts: Map<StatusBadgeConfig, Int>) {
        // Only report when at least one of the tracked badges is present
        val hasMatchingBadge =
            listOf(
                VerificationBadge.needsVerificationBadgeConfig,
                VerificationBadge.missingDocumentsBadgeConfig,
                VerificationBadge.verifyAtAirportBadgeConfig
            ).any {
                // Presence of the key is what counts here, not a positive value, so a badge mapped
                // to 0 still triggers reporting.
                statusBadgeCounts[it] != null
            }

        if (!hasMatchingBadge) return

        // Absent badges are reported as 0; for counts {needsVerification: 2}, this sends
        // missing=0, needVerification=2, verifyAtAirport=0.
        val missingDocumentsCount = statusBadgeCounts[VerificationBadge.missingDocumentsBadgeConfig] ?: 0
        val needVerificationCount = statusBadgeCounts[VerificationBadge.needsVerificationBadgeConfig] ?: 0
        val verifyAtAirtport = statusBadgeCounts[VerificationBadge.verifyAtAirportBadgeConfig] ?: 0

        DocVerificationAnalytics.trackDocumentStatus(
            missingDocumentsCount,
            needVerificationCount,
            verifyAtAirtport
        )
    }

    @Composable
    private fun LegacyTravelDocsHeaderSection(
        backgroundColor: Color,
        passengers: List<Passenger>,
        contactTracingStatus: String,
        currentFlightEndPoint: FlightEndPoint,
        addEmergencyContactInfoState: AddEmergencyContactInfoState?,
        addEmergencyContactInfoClicked: () -> Unit,
        passportVerificationState: PassportVerificationViewState
    ) {
        Column(
            modifier = Modifier
                .background(color = backgroundColor),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The contact tracing module is shown only when there is at least one passenger and
            // uses the first passenger's last name; an empty list omits it.
            passengers.firstOrNull()?.let { passenger ->
                ContactTracingVerificationModuleView(
                    currentFlightEndPoint = currentFlightEndPoint,
                    lastName = passenger.lastName,
                    contactTracingStatus = contactTracingStatus
                )
            }

            EmergencyContactSection(
                state = addEmergencyContactInfoState,
                addEmergencyContactInfoClicked = addEmergencyContactInfoClicked
            )

            // The Ixrerex flag decides between the verified-passenger details view and the Airside
            // module; only the Airside path needs the install state and the result launcher, which
            // may be null.
            if (featureManager.isIxrerexEnabled) {
                PassportVerificationDetailsView(passportVerificationState.hasVerifiedPassenger)
            } else {
                PassportVerificationModuleView(
                    isAirsideAppInstalled = passportVerificationState.isAirsideAppInstalled,
                    isDeviceAlreadyUsed = passportVerificationState.isDeviceAlreadyUsed,
                    downloadAirsideResultLauncher = downloadAirsideResultLauncher
                )
            }
        }
    }

    @Composable
    private fun LegacyManualPassportEntrySection(
        passportVerificationState: PassportVerificationState,
        backgroundColor: Color
    ) {
        // Only the passport entry state renders the form; every other state renders nothing and
        // clears the flag.
        when (passportVerificationState) {
            is PassportVerificationState.PassportEntry -> {
                ManualPassportEntryModuleView(
                    passportVerificationState.passengersReservationDetails,
                    backgroundColor
                )
                // This flag is written during composition, so it holds whatever the last composed
                // state was. When the manual entry section is hidden by the feature flag, this
                // never runs and the flag keeps its earlier value, false by default.
                isManualEntryNeeded = true
            }

            else -> {
                isManualEntryNeeded = false
            }
        }
    }
}
