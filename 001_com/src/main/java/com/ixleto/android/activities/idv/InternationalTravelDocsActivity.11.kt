package com.ixleto.android.activities.idv

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.lifecycleScope
import com.ixleto.android.R
import com.ixleto.android.core.network.requests.ScannedDocumentType
import com.ixleto.android.managers.analytics.DocVerificationAnalytics
import com.ixleto.android.models.FlightEndPoint
import com.ixleto.android.models.Passenger
import com.ixleto.android.models.Reservation
import com.ixleto.android.models.docverification.DocVerificationStatus
import com.ixleto.android.models.docverification.PassengerSegment
import com.ixleto.android.models.state.Result
import com.ixleto.android.models.trips.ContactTracingStatus
import com.ixleto.android.ui.theme.components.badge.VerificationBadge
import com.ixleto.android.utils.compose.config.StatusBadgeConfig
import com.ixleto.android.viewmodel.intltravel.ContactTracingViewModel
import com.ixleto.android.views.config.ContactTracingModuleConfig
import java.util.Locale
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class InternationalTravelDocsActivity : AppCompatActivity() {

    private var reservation: Reservation? = null
    private var isManualEntryNeeded = false
    private var isVerifyingTravelDocs = false
    private var isContactTracingNeeded= false
    private var segmentIndex = 0
    private lateinit var contactTracingViewModel: ContactTracingViewModel

    @Composable
    fun getContactTracingModuleConfig(flightEndPoint: FlightEndPoint): ContactTracingModuleConfig {
        // Collected as Compose state, so a status change recomposes and picks a new config.
        val contactTracingStatus by contactTracingViewModel.contactTracingStatus.collectAsState()
        val completeWithAcknowledgement = ContactTracingModuleConfig(
            actionText = stringResource(id = R.string.edit),
            descriptionText = stringResource(id = R.string.contact_tracing_done_desc),
            badgeConfig = VerificationBadge.doneBadgeConfig
        )
        val confirmationNeeded = ContactTracingModuleConfig(
            actionText = stringResource(id = R.string.edit),
            descriptionText = stringResource(id = R.string.contact_tracing_confirmation_needed_desc),
            badgeConfig = VerificationBadge.confirmationNeededBadgeConfig
        )
        val needContactTracing = ContactTracingModuleConfig(
            actionText = stringResource(id = R.string.add),
            descriptionText = stringResource(id = R.string.contact_tracing_requirements),
            badgeConfig = VerificationBadge.incompleteBadgeConfig
        )
        return when(contactTracingStatus) {
            ContactTracingStatus.CompleteWithAcknowledgement -> {
                completeWithAcknowledgement
            }
            ContactTracingStatus.CompleteOutsideAcknowledgementWindow -> {
                // A completion outside the acknowledgement window needs reconfirming only once
                // departure is within 72 hours; before that it still shows as done.
                if (contactTracingViewModel.isDepartureInside72Hours(flightEndPoint)) {
                    confirmationNeeded
                } else {
                    completeWithAcknowledgement
                }
            }
            else -> {
                needContactTracing
            }
        }
    }

    private fun handleTimaticPassengerItemClick(passenger: Passenger, reservation: Reservation) {
        DocVerificationAnalytics.trackMultiPaxScreenButtonClicked("International Travel Docs : Add-Passport")
        timaticViewModel.getPassengerById(this,
            reservation,
            passenger.passengerId,
            segmentIndex
        )?.let { passengerDetails ->
            if ((passengerDetails.requiredDocuments.isEmpty() && passengerDetails.scannedPopulatedDocuments.isNotEmpty())
                || passengerDetails.passengerDocumentStatus.equals("PROCESSING", true)) {
                startVerificationSummaryActivity(passengerDetails)
            } else if (timaticViewModel.isPassengerPassportVerified(this,
                    reservation, passengerDetails.nameRefNumber, segmentIndex)) {
                startSupportingDocumentsActivity(passengerDetails)
            } else {
                startPassportVerificationActivity(passengerDetails.nameRefNumber)
            }
        }
    }

    private fun handlePassengerItemClick(passenger: Passenger) {
        DocVerificationAnalytics.trackMultiPaxScreenButtonClicked("International Travel Docs : Add-Passport")
        // passengerId is passed where the Timatic path passes nameRefNumber.
        if (featureManager.isIdvNationalityOptionEnabled()) {
            startPassportVerificationActivity(passenger.passengerId)
        } else {
            startDocVerification(passenger, ScannedDocumentType.PASSPORT)
        }
    }

    private fun getTimaticStatusBadgeConfig(passengerDocumentStatus: String, currentFlightEndPoint: FlightEndPoint): StatusBadgeConfig {
        var statusBadge: StatusBadgeConfig = VerificationBadge.unknownBadgeConfig
        // Statuses are mapped only when departure is within 72 hours; otherwise the badge stays
        // unknown. Both sides are lowercased, so "VERIFIED" and "verified" match alike.
        if (!docVerificationViewModel.isDepartureOutside72Hours(currentFlightEndPoint)) {
            statusBadge = when (passengerDocumentStatus.lowercase(Locale.getDefault())) {
                // VerifyAtAirport, Unknown and NotAvailable all map to the verify-at-airport
                // badge.
                DocVerificationStatus.VerifyAtAirport.toString().lowercase(Locale.getDefault()) -> VerificationBadge.verifyAtAirportBadgeConfig
                DocVerificationStatus.Unknown.toString().lowercase(Locale.getDefault()) -> VerificationBadge.verifyAtAirportBadgeConfig
                DocVerificationStatus.NotAvailable.toString().lowercase(Locale.getDefault()) -> VerificationBadge.verifyAtAirportBadgeConfig
                DocVerificationStatus.Incomplete.toString().lowercase(Locale.getDefault()) -> VerificationBadge.missingDocumentsBadgeConfig
                DocVerificationStatus.Verified.toString().lowercase(Locale.getDefault()) -> VerificationBadge.completeBadgeConfig
                DocVerificationStatus.Processing.toString().lowercase(Locale.getDefault()) -> VerificationBadge.processingBadgeConfig
                DocVerificationStatus.NeedsVerification.toString().lowercase(Locale.getDefault()) -> VerificationBadge.needsVerificationBadgeConfig
                else -> VerificationBadge.unknownBadgeConfig
            }
        }
        return statusBadge
    }

    private fun getStatusBadgeConfig(passenger: Passenger, passengerSegment: PassengerSegment?,
                                     currentFlightEndPoint: FlightEndPoint) : StatusBadgeConfig {
        var statusBadge = VerificationBadge.unknownBadgeConfig
        // With Ixrerex on, until the eligibility state has a value and unless every passenger is
        // verified, the unknown badge is returned without reading the segment.
        if(featureManager.isIxrerexEnabled() && ixrerexIdvViewModel.docVEligibilityState.value == null
            && !docVerificationViewModel.isAllPassengerVerified()){
            return statusBadge
        }
        if(passengerSegment != null){
            // Assumes the segment has a status entry for this passenger; first throws
            // NoSuchElementException if no nameRefNumber matches passengerId.
            statusBadge = when (passengerSegment.passengerDocumentStatus.first {
                it.nameRefNumber == passenger.passengerId
            }.documentStatus.lowercase(Locale.getDefault())) {
                // NotAvailable is not listed here, so it falls to the unknown badge, unlike the
                // Timatic mapping.
                DocVerificationStatus.VerifyAtAirport.toString().lowercase(Locale.getDefault()) -> VerificationBadge.verifyAtAirportBadgeConfig
                DocVerificationStatus.Unknown.toString().lowercase(Locale.getDefault()) -> VerificationBadge.verifyAtAirportBadgeConfig
                DocVerificationStatus.Incomplete.toString().lowercase(Locale.getDefault()) -> VerificationBadge.missingDocumentsBadgeConfig
                DocVerificationStatus.Verified.toString().lowercase(Locale.getDefault()) -> VerificationBadge.completeBadgeConfig
                DocVerificationStatus.Processing.toString().lowercase(Locale.getDefault()) -> VerificationBadge.processingBadgeConfig
                DocVerificationStatus.NeedsVerification.toString().lowercase(Locale.getDefault()) -> VerificationBadge.needsVerificationBadgeConfig
                else -> VerificationBadge.unknownBadgeConfig
            }
        }
        // Departure outside 72 hours overrides any status mapped above, so the badge is always
        // unknown then.
        if (docVerificationViewModel.isDepartureOutside72Hours(currentFlightEndPoint)) {
            statusBadge = VerificationBadge.unknownBadgeConfig
        }
        return statusBadge
    }

    private fun getBackgroundColorID(): Int {
        // Gray when either the contact tracing or the manual entry module applies.
        return if (isContactTracingNeeded || isManualEntryNeeded){
            R.color.gray_light_secondary
        } else {
            R.color.white
        }
    }

    /**
     * Does nothing when reservation is null. With showLoading false the refresh runs without the
     * loading message, but the spinner is still hidden on completion.
     */
    private fun verifyInternationalFlightPassportEntry(showLoading: Boolean = true) {
        reservation?.let { reservation ->
            if (featureManager.isTimaticEnabled()) {
                // This path does not touch isVerifyingTravelDocs or the loading message.
                timaticViewModel.refreshPassengerDocumentStatus(this,
                    reservation, segmentIndex, false)
            } else {
                // Collected in lifecycleScope, so collection stops when the activity is destroyed.
                docVerificationViewModel.fetchAndSaveDocVerification(reservation).onEach { result ->
                    when (result) {
                        is Result.Loading -> {
                            // Stays true from Loading until an Error or Success result arrives.
                            isVerifyingTravelDocs = true
                            if (showLoading) {
                                showLoadingWithMessage (
                                    message = getString(R.string.loading)
                                )
                            }
                        }
                        is Result.Error -> {
                            isVerifyingTravelDocs = false
                            showOrHideLoading(false)
                        }
                        is Result.Success -> {
                            // Runs only after a successful fetch; the status refresh follows it,
                            // and loading is hidden last.
                            docVerificationViewModel.verifyPassportInternationalFlight(this,
                                reservation,
                                segmentIndex = segmentIndex)
                            isVerifyingTravelDocs = false
                            docVerificationViewModel.refreshPassengerDocVStatus(this,
                                reservation, segmentIndex)
                            showOrHideLoading(false)
                        }
                    }
                }.launchIn(lifecycleScope)
            }
        }
    }
}
