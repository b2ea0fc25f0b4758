/*
 * Collects a passenger's purpose of stay and onward travel date for one trip segment, saves them
 * as a travel record, then runs passport scanning and document validation. A button tap in the
 * Compose screen triggers the save. The save observer either validates at once (edit mode) or
 * starts document verification, whose callbacks from the base activity lead through the Ixrerex
 * SDK scan back to validation. The validation observer retries unknown evaluations a few times,
 * then shows a passport error, opens the supporting-documents screen or opens the verification
 * summary. The retry count, chosen reason, onward date and Ixrerex session are activity fields
 * shared across these callbacks.
 */
package com.ixleto.android.activities.idv

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.lifecycleScope
import com.ixleto.android.R
import com.ixleto.android.activities.idv.view.AdditionalDetailsView
import com.ixleto.android.core.bus.BusProvider
import com.ixleto.android.core.bus.events.Event
import com.ixleto.android.core.bus.events.EventType
import com.ixleto.android.core.network.requests.SaveTravelRecordRequest
import com.ixleto.android.core.network.response.DocStartResponse
import com.ixleto.android.core.network.response.Document
import com.ixleto.android.core.network.response.IntlPassenger
import com.ixleto.android.core.network.response.PurposeOfStayDetails
import com.ixleto.android.core.network.response.TripDetails
import com.ixleto.android.core.network.response.ValidateDocumentsResponse
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.Reservation
import com.ixleto.android.models.docverification.DocVIxrerexSession
import com.ixleto.android.models.network.State
import com.ixleto.android.ui.theme.AppTheme
import com.ixleto.android.ui.theme.colors.LocalColors
import com.ixleto.android.ui.theme.colors.data.ColorTokenIdentifier
import com.ixleto.android.ui.theme.colors.extensions.toColor
import com.ixleto.android.utils.Constants
import com.ixleto.android.utils.NetworkResult
import com.ixleto.android.utils.idv.IDVAlertDialogUtil
import com.ixleto.android.utils.setupEdgeToEdge
import com.ixleto.android.views.config.HeaderConfig
import com.ixleto.android.views.newhomescreen.SecondaryLevelHeaderView
import com.google.gson.Gson
import com.ixrerex.sdk.error.IxrerexError
import com.ixrerex.sdk.result.IxrerexIDResult
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class AdditionalDetailsActivity : BaseIdvActivity() {

    companion object {
        /**
         * Builds the launch intent. The reservation travels as a JSON string. The
         * LAUNCHED_FROM_EDIT flag read in onReservationInitialized is not set here, so it stays
         * false unless a caller adds it.
         */
        fun newIntent(
            context: Context,
            passengerId: String,
            reservation: Reservation,
            segmentIndex: Int
        ): Intent {
            val intent = Intent(context, AdditionalDetailsActivity::class.java)
            intent.putExtra("extra_reservation", Gson().toJson(reservation))
            intent.putExtra("PASSENGER_ID", passengerId)
            intent.putExtra("SEGMENT_INDEX", segmentIndex)
            return intent
        }

        private const val DOC_TYPE_PASSPORT = "PASSPORT"
        /**
         * With the counter below, this allows up to three delayed retries: at most four validate
         * requests for one unknown evaluation, each retry waiting three seconds after the previous
         * response.
         */
        private const val VALIDATE_DOCUMENTS_MAX_RETRIES = 3
        private const val VALIDATE_DOCUMENTS_RETRY_DELAY = 3000L
    }


    private val featureManager: FeatureManager by inject()
    /**
     * True when the intent carries LAUNCHED_FROM_EDIT. It switches the button label and makes a
     * successful save go straight to validation without a scan.
     */
    private var launchedFromEdit = false
    private var passengerId: String = ""
    /**
     * Pattern shared by arrival-time parsing and formatting; text in any other shape makes
     * convertToMilliseconds return 0.
     */
    private val dateStringFormat = "EEE, MMM dd, yyyy h:mm a"
    private lateinit var ixrerexSession: DocVIxrerexSession
    /**
     * Counts scheduled validation retries. It is reset to 0 only when a network call ends in
     * Error, not after a successful result.
     */
    private var validateDocumentsRetryAttempts = 0
    private var currentSegmentArrivalDate: String? = null
    /**
     * Set by the view callbacks and read only when submitTravelDocumentInfo builds the save
     * request.
     */
    private var selectedPurposeOfStay: PurposeOfStayDetails? = null
    private var onwardTravelDate: String = ""

    override fun onReservationInitialized(savedInstanceState: Bundle?) {
        // Arrival time of the first flight of the first trip, used to derive the lower bound for
        // the onward travel date.
        currentSegmentArrivalDate =
            reservation.trips.getOrNull(Constants.ARRAY_FIRST_INDEX)?.flights
                ?.getOrNull(Constants.ARRAY_FIRST_INDEX)?.arrivalInfo?.scheduledLocalDateTime

        // Caps the bound at the present. A future arrival is replaced by the current time, while a
        // past arrival is kept. Text that fails to parse yields 0, which is never >= now, so that
        // text is kept and the bound below becomes 0.
        currentSegmentArrivalDate?.let {
            if (convertToMilliseconds(it) >= System.currentTimeMillis()) {
                // Current date and time
                val currentMillis = System.currentTimeMillis()
                // Step 2: Create a SimpleDateFormat instance
                val sdf = SimpleDateFormat(dateStringFormat, Locale.getDefault())
                // Step 3: Format the time
                currentSegmentArrivalDate = sdf.format(currentMillis)
            }
        }

        // Falls back to 0 when there is no arrival time at all.
        val minDateMilli: Long = currentSegmentArrivalDate?.let {
            convertToMilliseconds(it)
        } ?: run {
            0
        }

        // Registers the save and validate observers with this activity as lifecycle owner; they
        // drive every step after the button tap.
        setupObservers()
        launchedFromEdit = intent.getBooleanExtra("LAUNCHED_FROM_EDIT", false)
        passengerId = intent.getStringExtra("PASSENGER_ID").orEmpty()

        val passenger = timaticViewModel.getPassengerById(
            this,
            reservation,
            passengerId,
            segmentIndex
        )
        // A passenger that cannot be found is treated as not requiring days of stay.
        val isDaysOfStayRequired = passenger?.isDaysOfStayRequired ?: false
        setupEdgeToEdge()

        setContent {
            val purposeOfStayDetails = timaticViewModel.getPurposeOfStayList(
                this,
                reservation,
                segmentIndex
            )
            AdditionalDetailsContentView(
                isDaysOfStayRequired,
                minDateMilli,
                purposeOfStayDetails
            )
        }
    }

    @Composable
    fun AdditionalDetailsContentView(
        isDaysOfStayRequired: Boolean = true,
        minDateMilli: Long,
        purposeOfStayDetails: List<PurposeOfStayDetails>
    ) {
        // Both states are read during composition, so the sheet reappears or hides when they
        // change. It renders only when it is flagged visible and has data.
        val showBottomSheet = showBottomSheetState
        val bottomSheetData = bottomSheetDataState

        AppTheme {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(color = Color.White)
                    .padding(WindowInsets.navigationBars.asPaddingValues()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The back button opens the close dialog instead of finishing the activity. The
                // header icon colour comes from a design token only when the dual-brand header
                // feature is on; otherwise it is null.
                SecondaryLevelHeaderView(
                    headerConfig = HeaderConfig(
                        leftActionButtonImage = R.drawable.ic_back_btn,
                        title = LocalContext.current.getString(R.string.travel_docs_passport_verification),
                        onLeftActionButtonOnClick = {
                            IDVAlertDialogUtil.showCloseDialog(this@AdditionalDetailsActivity)
                        },
                        actionButtonColor = if (featureManager.isDualBrandHeaderEnabled()) {
                            LocalColors.current.toColor(ColorTokenIdentifier.dsIconUiDefaultDefault)
                        } else {
                            null
                        }
                    )
                )
                // The main button always submits the travel record first. Whether scanning or
                // validation follows depends on launchedFromEdit, which also selects the label.
                AdditionalDetailsView(
                    isDaysOfStayRequired = isDaysOfStayRequired,
                    minDate = minDateMilli,
                    purposeOfStayDetails = purposeOfStayDetails,
                    onScanPassportClick = {
                        submitTravelDocumentInfo()
                    },
                    onReasonSelected = {
                        selectedPurposeOfStay = it
                    },
                    onOnwardTravelDateSelected = {
                        onwardTravelDate = it
                    },
                    buttonText = if (launchedFromEdit) stringResource(R.string.idv_save_details)
                    else stringResource(R.string.idv_scan_passport)
                )
                if (showBottomSheet.value && bottomSheetData.value != null) {
                    RenderBottomSheet()
                }
            }
        }
    }

    /**
     * Both results pass through handleNetworkResult. Save success ignores the payload, while
     * validate success acts only when the response data is non-null.
     */
    private fun setupObservers() {
        timaticViewModel.saveTravelRecordResult.observe(this) { result ->
            handleNetworkResult(result) {
                handleSaveTravelRecordResponse()
            }
        }

        timaticViewModel.validateDocumentsResult.observe(this) { result ->
            handleNetworkResult(result) {
                result.data?.let {
                    handleValidateDocumentsResponse(it)
                }
            }
        }
    }

    /**
     * Success runs the caller's handler. Error resets the retry counter and shows the warning
     * sheet. Loading shows the loader.
     */
    private fun handleNetworkResult(
        result: NetworkResult<*>,
        onSuccess: () -> Unit
    ) {
        when (result) {
            is NetworkResult.Success -> {
                onSuccess()
            }

            is NetworkResult.Error -> {
                validateDocumentsRetryAttempts = 0
                showNetworkResultError()
            }

            is NetworkResult.Loading -> {
                showOrHideLoading()
            }
        }
    }

    /**
     * Hides the loader first, then shows the service-unavailable warning sheet.
     */
    private fun showNetworkResultError() {
        showOrHideLoading(false)
        showBottomSheetWithTitle(
            iconId = R.drawable.ic_exclamation,
            iconTintId = R.color.alert_on_light_warning,
            title = getString(R.string.network_result_error),
            contentDescription = getString(R.string.ixrerex_service_unavailable),
            message = getString(R.string.ixrerex_please_try_again_soon)
        )
    }

    /**
     * In edit mode the saved record is validated at once. Otherwise passport scanning starts.
     */
    private fun handleSaveTravelRecordResponse() {
        if (launchedFromEdit) {
            sendValidateDocumentsRequest()
            return
        }
        scanPassport()
    }

    private fun scanPassport() {
        // The scan starts only if the Ixrerex view model finds the passenger; otherwise saving ends
        // without further action.
        if (ixrerexIdvViewModel.getPassengerById(reservation, passengerId) != null) {
            this.startDocVerification(passengerId, isTimaticEnabled = featureManager.isTimaticEnabled())
        }
    }

    // Call Back from Base Idv Activity
    override fun handleDocVerificationSuccess(response: DocStartResponse) {
        // Only a response that passes the base activity's check starts the SDK. A failing one gets
        // no further action here.
        if (validateAndHandleDocStartResponse(response)) {
            // ixrerexSession is lateinit and is read in handleIxrerexSdkResultSuccess. Reading it
            // before this assignment throws UninitializedPropertyAccessException.
            ixrerexSession = DocVIxrerexSession(response.account, response.workflow)
            startIxrerex(response.sdkToken)
        }
    }

    // Call Back from Base Idv Activity
    override fun handleDocVerificationError(errorState: State.ErrorState) {
        showServiceUnavailableErrorDialog()
    }

    // Call Back from Base Idv Activity
    override fun handleIxrerexSdkResultSuccess(result: IxrerexIDResult) {
        // Re-reads the passenger for this segment. If none is found, nothing happens after the
        // scan.
        timaticViewModel.getPassengerById(
            this,
            reservation,
            passengerId,
            segmentIndex
        )?.let { passenger ->
            startDocVerificationProcess(passenger, ixrerexSession)
        }
    }

    // Call Back from Base Idv Activity
    override fun handleIxrerexSdkResultError(result: IxrerexError?) {
        showServiceUnavailableErrorDialog()
    }

    // Call Back from Base Idv Activity
    override fun handleDocVerificationProcessSuccessful() {
        sendValidateDocumentsRequest()
    }

    // Call Back from Base Idv Activity
    override fun handleDocVerificationInProgressStatus() {
        // An in-progress status gets the same service-unavailable dialog as hard errors.
        showServiceUnavailableErrorDialog()
    }

    /**
     * Used by edit mode, by successful verification and by each retry. The result arrives through
     * the validateDocumentsResult observer.
     */
    private fun sendValidateDocumentsRequest() {
        timaticViewModel.validateDocuments(reservation, segmentIndex, passengerId)
    }

    /**
     * Finds this passenger by nameRefNumber. If no entry matches, nothing is shown and the loader
     * is left as it is.
     */
    private fun handleValidateDocumentsResponse(response: ValidateDocumentsResponse) {
        if (response.passengers == null) {
            showServiceUnavailableErrorDialog()
            return
        }

        val passenger = response.passengers.allPassengers()
            .firstOrNull { it.nameRefNumber == passengerId }

        passenger?.let {
            when {
                shouldRetryForUnknownEvaluation(it) -> {
                    retryValidationRequest()
                }

                else -> {
                    processValidationResult(it, response)
                }
            }
        }
    }

    private fun retryValidationRequest() {
        lifecycleScope.launch {
            // Incremented when the retry is scheduled, before the wait, so the next response
            // already sees the new count.
            validateDocumentsRetryAttempts++
            delay(VALIDATE_DOCUMENTS_RETRY_DELAY)
            sendValidateDocumentsRequest()
        }
    }

    /**
     * Hides the loader, then checks in order. An unscanned passport ends with the
     * passport-required sheet, other outstanding documents lead to the supporting-documents
     * screen, and otherwise verification completes.
     */
    private fun processValidationResult(
        it: IntlPassenger,
        response: ValidateDocumentsResponse
    ) {
        showOrHideLoading(false)

        if (needsPassportDocument(it.requiredDocuments)) {
            showPassportRequiredError()
            return
        }

        handleDocumentRequirements(it, response)
    }

    /**
     * True if any required document is a passport (type compared ignoring case) that has not been
     * scanned. Scanned passports do not count.
     */
    private fun needsPassportDocument(requiredDocuments: List<Document>): Boolean {
        return requiredDocuments.any {
            it.documentType.equals(DOC_TYPE_PASSPORT, ignoreCase = true) && !it.isScanned
        }
    }

    private fun showPassportRequiredError() {
        showBottomSheetWithTitle(
            iconId = R.drawable.ic_exclamation,
            iconTintId = R.color.alert_on_light_warning,
            title = getString(R.string.passport_required),
            contentDescription = getString(R.string.ixrerex_submission_unsuccessful),
            message = getString(R.string.ixrerex_please_see_agent)
        )
    }

    /**
     * Reached only after the unscanned-passport case has been ruled out.
     */
    private fun handleDocumentRequirements(
        passenger: IntlPassenger,
        response: ValidateDocumentsResponse
    ) {
        // Any required document still listed sends the passenger to upload supporting documents,
        // and this screen closes.
        if (passenger.requiredDocuments.isNotEmpty()) {
            navigateToSupportingDocuments(passenger)
            return
        }

        handleVerificationCompletion(passenger, response)
    }

    /**
     * The bus event is posted before navigation, and only when every passenger in the response is
     * verified. The summary opens either way.
     */
    private fun handleVerificationCompletion(
        passenger: IntlPassenger,
        response: ValidateDocumentsResponse
    ) {
        //post a bus event if all passengers verified
        if (areAllPassengersVerified(response)) {
            BusProvider.getInstance().post(
                Event(
                    EventType.INTERNATIONAL_DOCUMENT_VERIFICATION_COMPLETED,
                    null
                )
            )
        }
        navigateToVerificationSummary(passenger)
    }

    /**
     * False for a missing or empty passenger list, so an empty response never counts as all
     * verified. The status comparison ignores case.
     */
    private fun areAllPassengersVerified(response: ValidateDocumentsResponse): Boolean {
        return response.passengers?.allPassengers()
            ?.takeIf { it.isNotEmpty() }
            ?.all {
                it.passengerDocumentStatus.equals(
                    "VERIFIED",
                    true
                )
            } ?: false
    }

    /**
     * Retries only while the evaluation is unknown, no scanned documents are populated yet, and
     * fewer than three retries were made. For example, counts 0, 1 and 2 each lead to a retry; at
     * 3 the response is processed as it is.
     */
    private fun shouldRetryForUnknownEvaluation(passenger: IntlPassenger): Boolean {
        return passenger.timaticEvaluationResult == "EVALUATION_RESULT_UNKNOWN" &&
            passenger.scannedPopulatedDocuments.isEmpty() &&
            validateDocumentsRetryAttempts < VALIDATE_DOCUMENTS_MAX_RETRIES
    }

    private fun navigateToSupportingDocuments(passenger: IntlPassenger) {
        startActivity(
            SupportingDocumentsActivity.newIntent(
                this,
                reservation,
                segmentIndex,
                passenger
            )
        )
        // Closing here keeps back navigation from returning to the details form.
        finish()
    }

    /**
     * Builds the save request from the current selections. If the passenger cannot be found, the
     * tap does nothing.
     */
    private fun submitTravelDocumentInfo() {
        val passenger = timaticViewModel.getPassengerById(
            this,
            reservation,
            passengerId,
            segmentIndex
        )
        passenger?.let {
            // With no reason selected, the purpose id falls back to an empty string. An onward
            // date that is empty or fails conversion is sent as null.
            val request = SaveTravelRecordRequest(
                locator = reservation.confirmationCode,
                lastName = it.lastName,
                nameRefNumber = passengerId,
                tripDetails = TripDetails(
                    purposeOfStay = selectedPurposeOfStay?.id.orEmpty(),
                    returnDate = onwardTravelDate.let { date ->
                        convertDateFormat(date).takeIf { it.isNullOrEmpty().not() }
                    }
                )
            )
            timaticViewModel.saveTravelRecord(request)
        }
    }

    /**
     * Converts month/day/year picker text to year-month-day. Empty, malformed or out-of-range text
     * throws inside the try and becomes null.
     */
    private fun convertDateFormat(date: String): String? {
        return try {
            val inputFormat = SimpleDateFormat("MM/dd/yyyy", Locale.getDefault()).apply {
                // Strict parsing rejects out-of-range fields instead of rolling them over;
                // leniently, a month of 13 would become January of the next year.
                isLenient = false
            }
            val outputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            inputFormat.parse(date)?.let { parsedDate ->
                outputFormat.format(parsedDate)
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Parses with the shared pattern and default locale. A parse failure or null date yields 0,
     * which the arrival check treats as a past time.
     */
    private fun convertToMilliseconds(dateString: String): Long {
        return try {
            val sdf = SimpleDateFormat(dateStringFormat, Locale.getDefault())
            val date = sdf.parse(dateString)
            date?.time ?: 0
        } catch (e: Exception) {
            0
        }
    }
}
