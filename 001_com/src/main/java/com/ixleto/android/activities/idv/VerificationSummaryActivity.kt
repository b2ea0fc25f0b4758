/*
 * Shows a passenger's document-verification summary in Compose and decides where the user goes
 * after tapping done. When the reservation is ready, the trip purpose and return date are pushed
 * into timaticViewModel; ContentView then collects its reason and onward-date flows, while status,
 * rule evaluations and scanned documents are read from passenger once per composition. The done
 * tap goes to the next unscanned guest, back to the caller, or to the travel docs hub, depending
 * on multi-passenger state and the FROM_IDV_SCREEN extra. The doc-verification callbacks either
 * start an Ixrerex flow with the response's token or show an unavailable dialog.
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.ixleto.android.R
import com.ixleto.android.core.network.response.DocStartResponse
import com.ixleto.android.core.network.response.Document
import com.ixleto.android.core.network.response.IntlPassenger
import com.ixleto.android.core.network.response.PassengerDocumentStatus
import com.ixleto.android.core.network.response.RuleSetEvaluationDetail
import com.ixleto.android.managers.analytics.DocVerificationAnalytics
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.Reservation
import com.ixleto.android.models.docverification.DocVIxrerexSession
import com.ixleto.android.models.network.State
import com.ixleto.android.ui.theme.AlaskaThemes
import com.ixleto.android.ui.theme.AppTheme
import com.ixleto.android.ui.theme.colors.LocalColors
import com.ixleto.android.ui.theme.colors.data.ColorTokenIdentifier
import com.ixleto.android.ui.theme.colors.extensions.toColor
import com.ixleto.android.ui.theme.components.ModernBottomSheet
import com.ixleto.android.utils.compose.config.VerificationActions
import com.ixleto.android.utils.compose.config.VerificationSummaryConfig
import com.ixleto.android.utils.setupEdgeToEdge
import com.ixleto.android.views.config.HeaderConfig
import com.ixleto.android.views.newhomescreen.SecondaryLevelHeaderView
import com.google.gson.Gson
import org.koin.android.ext.android.inject

class VerificationSummaryActivity : BaseIdvActivity() {
    /**
     * Stays null until handleDocVerificationSuccess accepts a response, then holds that response's
     * account and workflow.
     */
    private var ixrerexSession: DocVIxrerexSession? = null
    private val featureManager by inject<FeatureManager>()

    override fun onReservationInitialized(savedInstanceState: Bundle?) {
        // Skipped entirely when the passenger has no trip details, leaving the view model's reason
        // and onward date as they were.
        passenger?.tripDetails?.let { tripDetail ->
            timaticViewModel.updateReasonDisplayNameFromCode(
                this,
                reservation,
                tripDetail.purposeOfStay,
                segmentIndex
            )
            // A missing return date is passed as an empty string, so the onward-date flow never
            // receives null from here.
            timaticViewModel.updateOnwardTravelDate(tripDetail.returnDate ?: "")
        }
        // Runs before setContent, so the content draws behind the system bars; the Column's
        // navigation-bar padding below compensates.
        setupEdgeToEdge()
        setContent {
            // Matches by enum name ignoring case; a null status or one with no matching entry
            // becomes UNKNOWN.
            val passportStatus = PassengerDocumentStatus.entries.find {
                it.name.equals(
                    passenger?.passengerDocumentStatus,
                    ignoreCase = true
                )
            } ?: PassengerDocumentStatus.UNKNOWN
            // Null lists fall back to empty lists, so the summary view always gets non-null
            // collections.
            val ruleSetEvaluationDetails =
                passenger?.ruleSetEvaluationDetails ?: emptyList()
            val scannedPopulatedDocuments = passenger?.scannedPopulatedDocuments ?: emptyList()
            ContentView(
                passengerDocumentStatus = passportStatus,
                ruleSetEvaluationDetails = ruleSetEvaluationDetails,
                scannedPopulatedDocuments = scannedPopulatedDocuments,
            ) {
                handleDoneClick()
            }
        }
    }

    /**
     * The checks run in order, so the multi-passenger case wins over FROM_IDV_SCREEN: with two
     * passengers and one still incomplete, the next-guest screen opens even when this screen was
     * launched from the IDV screen.
     */
    private fun handleDoneClick() {
        if (timaticViewModel.isMultiPax(this, reservation, segmentIndex) &&
            timaticViewModel.getIncompletePassengers(this, reservation, segmentIndex).isNotEmpty()
        ) {
            navigateToScanNextGuest()
        } else if (intent.getBooleanExtra("FROM_IDV_SCREEN", false)) {
            finish()
        } else {
            finishVerification()
        }
    }

    @Composable
    fun ContentView(
        passengerDocumentStatus: PassengerDocumentStatus,
        ruleSetEvaluationDetails: List<RuleSetEvaluationDetail>,
        scannedPopulatedDocuments: List<Document>,
        onDoneClick: () -> Unit,
    ) {
        // collectAsState recomposes this screen whenever the view model emits, so values set in
        // onReservationInitialized show up here once they are updated.
        val reasonDisplayName by timaticViewModel.reason.collectAsState()
        val onwardTravelDate by timaticViewModel.onwardTravelDate.collectAsState()
        val fromIDVScreen = intent.getBooleanExtra("FROM_IDV_SCREEN", false)
        val isProcessing = passenger?.passengerDocumentStatus.equals("PROCESSING", ignoreCase = true)
        // The initial value is computed only once per composition lifetime; it is true only when
        // the screen was not opened from IDV and the status equals PROCESSING ignoring case. After
        // either sheet callback sets it to false, recomposition does not bring the sheet back.
        var showSheet by remember { mutableStateOf(!fromIDVScreen && isProcessing) }

        // The feature flag is read on each recomposition and chooses the ATMOS theme when
        // rebranding is on, otherwise EXCURSION.
        AppTheme(
            theme = if (featureManager.isRebrandingEnabled) AlaskaThemes.ATMOS else AlaskaThemes.EXCURSION
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.White)
                    .padding(WindowInsets.navigationBars.asPaddingValues())
            ) {
                // Header
                SecondaryLevelHeaderView(
                    headerConfig = HeaderConfig(
                        false,
                        title = LocalContext.current.getString(R.string.travel_docs_passport_verification)
                    )
                )

                // Verification Summary - positioned right under header
                VerificationSummaryView(
                    config = VerificationSummaryConfig(
                        passengerDocumentStatus = passengerDocumentStatus,
                        ruleSetEvaluationDetails = ruleSetEvaluationDetails,
                        scannedPopulatedDocuments = scannedPopulatedDocuments,
                        reasonForTrip = reasonDisplayName,
                        returnOnwardFlight = onwardTravelDate
                    ),
                    actions = VerificationActions(
                        onEditClick = { editAdditionalDetails() },
                        onDoneClick = onDoneClick
                    )
                )
            }

            // Declared after the Column inside the same theme, so the sheet draws over the summary
            // rather than pushing it down.
            if (showSheet) {
                ModernBottomSheet(
                    iconResId = R.drawable.ic_clock_stroke,
                    iconTintColor = LocalColors.current
                        .toColor(ColorTokenIdentifier.dsBackgroundSecondary300Inverse),
                    contentDescription = stringResource(R.string.visa_processing_icon),
                    title = stringResource(R.string.visa_processing),
                    message = stringResource(R.string.visa_processing_check_back_soon),
                    buttonText = stringResource(R.string.airside_success_message_button),
                    onButtonClick = { showSheet = false },
                    onDismiss = { showSheet = false }
                )
            }
        }
    }

    /**
     * The session is stored and the Ixrerex flow started only when validation returns true; a
     * rejected response does nothing here.
     */
    override fun handleDocVerificationSuccess(response: DocStartResponse) {
        if (validateAndHandleDocStartResponse(response)) {
            ixrerexSession = DocVIxrerexSession(response.account, response.workflow)
            startIxrerex(response.sdkToken)
        }
    }

    override fun handleDocVerificationError(errorState: State.ErrorState) {
        // The analytics prop is recorded before the dialog appears, for every error state
        // regardless of its contents.
        DocVerificationAnalytics.trackProp3(DocVerificationAnalytics.PROP3.SERVICE_UNAVAILABLE)
        showErrorDialog(
            getString(R.string.ixrerex_verification_unavailable),
            getString(R.string.ixrerex_docv_try_again_later),
            getString(R.string.ok_alert)
        )
    }

    /**
     * Finishing after the start keeps this summary out of the back stack behind the next guest's
     * screen.
     */
    private fun navigateToScanNextGuest() {
        startActivity(ScanNextGuestActivity.newIntent(this, reservation, segmentIndex))
        finish()
    }

    private fun finishVerification() {
        val intent = Intent(this, InternationalTravelDocsActivity::class.java).apply {
            // With CLEAR_TOP and SINGLE_TOP, an existing travel docs activity in the task is
            // brought forward with everything above it removed and receives this intent as a new
            // intent, instead of a second copy being created.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            putExtra("FROM_IDV_SUMMARY_SCREEN", true)
            // Uses the same case-insensitive PROCESSING test as ContentView, so the hub learns
            // whether this passenger is still processing.
            putExtra(
                "IS_PASSENGER_PROCESSING",
                passenger?.passengerDocumentStatus.equals("PROCESSING", ignoreCase = true)
            )
        }
        startActivity(intent)
        finish()
    }

    companion object {
        /**
         * Reservation and passenger travel as Gson JSON strings; FROM_IDV_SCREEN defaults to
         * false, which routes the done tap to finishVerification unless the multi-passenger case
         * applies.
         */
        fun newIntent(
            context: Context,
            reservation: Reservation,
            segmentIndex: Int,
            passenger: IntlPassenger,
            fromIDVScreen: Boolean = false,
        ): Intent =
            Intent(context, VerificationSummaryActivity::class.java).apply {
                putExtra("extra_reservation", Gson().toJson(reservation))
                putExtra("PASSENGER", Gson().toJson(passenger))
                putExtra("SEGMENT_INDEX", segmentIndex)
                putExtra("FROM_IDV_SCREEN", fromIDVScreen)
            }
    }
}
