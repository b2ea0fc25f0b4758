/*
 * Shows one passenger's supporting-document status and runs a scan-then-validate loop for it. The
 * Compose screen reads the passenger, reason and onward travel date from timaticViewModel flows,
 * and reads bottom-sheet state from members this class does not declare. Tapping scan calls
 * startDocVerification. A good start response creates ixrerexSession and launches the SDK. SDK
 * success hands that session to startDocVerificationProcess. A successful or in-progress process
 * calls validateDocuments. Its LiveData result goes either to the verification summary or to an
 * invalid-document sheet.
 */
package com.ixleto.android.activities.idv

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext

import com.ixleto.android.R
import com.ixleto.android.activities.idv.view.ScanNextDocumentView
import com.ixleto.android.core.bus.BusProvider
import com.ixleto.android.core.bus.events.Event
import com.ixleto.android.core.bus.events.EventType
import com.ixleto.android.core.network.requests.ScannedDocumentType
import com.ixleto.android.core.network.response.DocStartResponse
import com.ixleto.android.core.network.response.IntlPassenger
import com.ixleto.android.core.network.response.PassengerDocumentStatus
import com.ixleto.android.core.network.response.RuleSetTypeEnum
import com.ixleto.android.core.network.response.ValidateDocumentsResponse
import com.ixleto.android.managers.analytics.DocVerificationAnalytics
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.Reservation
import com.ixleto.android.models.docverification.DocVIxrerexSession
import com.ixleto.android.models.network.State
import com.ixleto.android.ui.theme.AlaskaThemes
import com.ixleto.android.ui.theme.AppTheme
import com.ixleto.android.ui.theme.colors.localColors
import com.ixleto.android.ui.theme.colors.data.ColorTokenIdentifier
import com.ixleto.android.ui.theme.colors.extensions.toColor
import com.ixleto.android.utils.NetworkResult
import com.ixleto.android.utils.TimaticUtil
import com.ixleto.android.utils.idv.IDVAlertDialogUtil
import com.ixleto.android.utils.setupEdgeToEdge
import com.ixleto.android.views.config.HeaderConfig
import com.ixleto.android.views.newhomescreen.SecondaryLevelHeaderView
import com.google.gson.Gson
import com.ixrerex.sdk.error.IxrerexError
import com.ixrerex.sdk.result.IxrerexIDResult

import org.koin.android.ext.android.inject

class SupportingDocumentsActivity : BaseIdvActivity() {

    private val featureManager: FeatureManager by inject()
    /**
     * Each scan tap sets this to false. While it is true, handleValidateDocumentsResponse drops
     * every validation result.
     */
    private var isRescan = false
    private lateinit var ixrerexSession: DocVIxrerexSession

    override fun onReservationInitialized(savedInstanceState: Bundle?) {
        // The observer is registered before any validateDocuments call is made, so no result can
        // arrive unobserved.
        setupObservers()
        // Seeds currentPassenger so the first composition already has the passenger's documents
        // and status to show.
        timaticViewModel.setOrUpdateCurrentPassenger(this, reservation, passenger, segmentIndex)

        setupEdgeToEdge()
        setContent {
            ContentView()
        }
    }

    @Composable
    fun ContentView() {

        // Each collectAsState recomposes the screen when its flow emits. This local passenger
        // shadows the activity's passenger inside ContentView.
        val passenger by timaticViewModel.currentPassenger.collectAsState()
        val onwardCountry by timaticViewModel.reason.collectAsState()
        val onwardTravelDate by timaticViewModel.onwardTravelDate.collectAsState()
        val showBottomSheet by showBottomSheetState
        val bottomSheetData by bottomSheetDataState

        AppTheme(
            theme = if (featureManager.isRebrandingEnabled) {
                AlaskaThemes.ATMOS
            } else {
                AlaskaThemes.EXCURSION
            }
        ) {

            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.White)
                    .padding(WindowInsets.navigationBars.asPaddingValues())
            ) {
                val title = LocalContext.current.getString(R.string.travel_docs_passport_verification)
                SecondaryLevelHeaderView(
                    headerConfig = HeaderConfig(
                        leftActionButtonImage = R.drawable.ic_back_btn,
                        title = title,
                        onLeftActionButtonOnClick = {
                            IDVAlertDialogUtil.showCloseDialog(this@SupportingDocumentsActivity)
                        },
                        actionButtonColor = if (featureManager.isDualBrandHeaderEnabled) {
                            // A null colour here means the header keeps its own default icon
                            // colour.
                            localColors.current.toColor(ColorTokenIdentifier.dsIconUiDefaultDefault)
                        } else {
                            null
                        }
                    )
                )

                ScanNextDocumentView(
                    status = PassengerDocumentStatus.entries.find { it.name.equals(passenger?.passengerDocumentStatus,true) } ?: PassengerDocumentStatus.UNKNOWN,
                    scannedPopulatedDocuments = passenger?.scannedPopulatedDocuments ?: emptyList(),
                    requiredDocuments = passenger?.requiredDocuments ?: emptyList(),
                    onScanDocument = {
                        isRescan = false
                        startDocVerification(
                            passenger?.nameRefNumber ?: "",
                            ScannedDocumentType.VISA,
                            featureManager.isTimaticEnabled
                        )
                    },
                    onEditDetails = {
                        editAdditionalDetails()
                    },
                    reason = onwardCountry,
                    onwardTravelDate = onwardTravelDate
                )

                // Both must hold: if the flag is set while the data is null, nothing is drawn.
                if (showBottomSheet && bottomSheetData != null) {
                    RenderBottomSheet()
                }
            }
        }
    }

    private fun setupObservers() {
        // Loading shows the spinner. Success hides it and handles the data only when it is
        // non-null. Error hides it and shows the network sheet.
        timaticViewModel.validateDocumentsResult.observe(this) { result ->
            when (result) {
                is NetworkResult.Success -> {
                    showOrHideLoading(false)
                    result.data?.let { handleValidateDocumentsResponse(it) }
                }
                is NetworkResult.Error -> {
                    showNetworkResultError()
                }
                is NetworkResult.Loading -> {
                    showOrHideLoading()
                }
            }
        }
    }

    private fun showNetworkResultError() {
        showOrHideLoading(false)
        // The warning icon and the three strings describe an unavailable service, not a rejected
        // document.
        showBottomSheetWithTitle(
            iconId = R.drawable.ic_exclamation,
            iconTintId = R.color.alert_on_light_warning,
            title = getString(R.string.network_result_error),
            contentDescription = getString(R.string.ixrerex_service_unavailable),
            message = getString(R.string.ixrerex_please_try_again_soon)
        )
    }

    override fun handleDocVerificationSuccess(response: DocStartResponse) {
        // If validateAndHandleDocStartResponse returns false, no session is created and the SDK is
        // not started.
        if (validateAndHandleDocStartResponse(response)) {
            // ixrerexSession is lateinit and only assigned here, so handleIxrerexSdkResultSuccess must
            // run after this point or reading it throws UninitializedPropertyAccessException.
            ixrerexSession =  DocVIxrerexSession(
                account = response.account,
                workflow = response.workflow
            )
            startIxrerex(response.sdkToken)
        }
    }

    override fun handleDocVerificationError(errorState: State.ErrorState) {
        // The analytics event is recorded before the dialog appears. The errorState details are
        // not used.
        DocVerificationAnalytics.trackProp3(DocVerificationAnalytics.PROP3.SERVICE_UNAVAILABLE)
        showErrorDialog(
            title = getString(R.string.ixrerex_verification_unavailable),
            errorMessage = getString(R.string.ixrerex_docv_try_again_later),
            positiveButtonTitle = getString(R.string.ok_alert)
        )
    }

    override fun handleIxrerexSdkResultSuccess(result: IxrerexIDResult) {
        // This reads the activity's passenger, not the composed one. If it is null, no process
        // starts.
        passenger?.let { startDocVerificationProcess(passenger = it, ixrerexSession = ixrerexSession) }
    }

    override fun handleIxrerexSdkResultError(result: IxrerexError?) {
        // Not used
    }

    override fun handleDocVerificationProcessSuccessful() {
        // Success and the in-progress status both call validation again, so the screen is
        // refreshed from the server's latest evaluation.
        sendValidateDocumentsRequest()
    }

    override fun handleDocVerificationInProgressStatus() {
        sendValidateDocumentsRequest()
    }

    private fun sendValidateDocumentsRequest() {
        // A null passenger sends an empty nameRefNumber. This matches the fallback used when
        // filtering the response.
        timaticViewModel.validateDocuments(reservation, segmentIndex, passenger?.nameRefNumber ?: "")
    }

    // If the passenger's evaluation result is 'YES', navigate to the verification summary,
    // posting the completion event first when every returned passenger is 'VERIFIED'.
    // Otherwise show the invalid document sheet, unless no documents are required or the
    // status is 'PROCESSING', in which case navigate to the verification summary.
    private fun handleValidateDocumentsResponse(response: ValidateDocumentsResponse) {
        // Returns before currentPassenger is updated, so a dropped result leaves the screen
        // unchanged.
        if (isRescan) return

        // A null passengers field gives an empty list. filteredPassenger is then null and no
        // branch below runs.
        val passengerList = response.passengers?.allPassengers() ?: emptyList()
        // The elvis binds tighter than ==, so each nameRefNumber is compared with the current
        // passenger's value, or with "" when there is none.
        val filteredPassenger = passengerList.firstOrNull { it.nameRefNumber == passenger?.nameRefNumber ?: "" }

        // Update currentPassenger after validation
        timaticViewModel.setOrUpdateCurrentPassenger(this, reservation, filteredPassenger, segmentIndex)

        // Only the exact upper-case string "YES" counts. "yes" falls through to the else branch.
        if (filteredPassenger?.timaticEvaluationResult == "YES") {
            // Checks every returned passenger, not only this one. Example: this passenger is
            // VERIFIED but another is PROCESSING, so the event is not posted, yet navigation still
            // happens.
            val allVerified = passengerList.all { it.passengerDocumentStatus.equals("VERIFIED", ignoreCase = true) }
            if (allVerified) {
                BusProvider.getInstance().post(Event(EventType.INTERNATIONAL_DOCUMENT_VERIFICATION_COMPLETED))
            }
            navigateToVerificationSummary(filteredPassenger)
        } else if (filteredPassenger != null) {
            // Example: status "Processing" with required documents still goes to the summary. An
            // empty required list also goes to the summary, whatever the status.
            if (filteredPassenger.requiredDocuments.isEmpty() || "PROCESSING".equals(filteredPassenger.passengerDocumentStatus, ignoreCase = true)) {
                navigateToVerificationSummary(filteredPassenger)
                return
            }
            // Only reached when documents are required and the status is not PROCESSING.
            handleInvalidRegulations(filteredPassenger)
        }
    }

    private fun handleInvalidRegulations(filteredPassenger: IntlPassenger) {
        // Only the REQVIS rule set is considered here.
        val regulationList = TimaticUtil.getRegulations(filteredPassenger.ruleSetEvaluationDetails, RuleSetTypeEnum.REQVIS)
        // Compares with the lower-case code "reqvis". If no regulation matches, no sheet is shown
        // and the screen simply shows the updated passenger.
        regulationList.firstOrNull{ it.code == "REQVIS".lowercase() }?.let {
            showBottomSheetWithTitle(
                iconId = R.drawable.ic_exclamation,
                iconTintId = R.color.alert_on_light_warning,
                title = getString(R.string.document_not_valid),
                contentDescription = getString(R.string.document_not_valid),
                message = getString(R.string.document_not_valid_message)
            )
        }
    }

    companion object {
        /**
         * Builds the launch intent. The extra keys and JSON forms are what the activity reads back
         * to rebuild the reservation, segment index and passenger.
         */
        fun newIntent(context: Context, reservation: Reservation, segmentIndex: Int, passenger: IntlPassenger): Intent {
            return Intent(context, SupportingDocumentsActivity::class.java).apply {
                // Reservation and passenger are sent as Gson JSON strings. The segment index is
                // sent as a plain Int.
                putExtra("extra_reservation", Gson().toJson(reservation))
                putExtra("SEGMENT_INDEX", segmentIndex)
                putExtra("PASSENGER", Gson().toJson(passenger))
            }
        }
    }
}
