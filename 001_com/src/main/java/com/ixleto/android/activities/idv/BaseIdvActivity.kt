package com.ixleto.android.activities.idv

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.lifecycleScope
import com.ixleto.android.activities.idv.models.DocVProcessStatus
import com.ixleto.android.core.network.requests.ScannedDocumentType
import com.ixleto.android.core.network.response.DocStartResponse
import com.ixleto.android.core.network.response.IntlPassenger
import com.ixleto.android.core.network.response.TripDetails
import com.ixleto.android.models.Reservation
import com.ixleto.android.models.docverification.DocProcessResponse
import com.ixleto.android.models.docverification.DocVIxrerexSession
import com.ixleto.android.models.network.State
import com.ixleto.android.ui.theme.components.ModernBottomSheet
import com.ixleto.android.utils.extension.TAG
import com.ixleto.android.viewmodel.intltravel.IxrerexIdvViewModel
import com.ixleto.android.viewmodel.intltravel.TimaticViewModel
import com.ixleto.android.views.AlaskaProgressDialog
import com.ixleto.android.R
import com.google.gson.Gson
import com.ixrerex.defaultui.IxrerexActivity
import com.ixrerex.sdk.credentials.IxrerexCredentialInfo
import com.ixrerex.sdk.error.IxrerexError
import com.ixrerex.sdk.result.IxrerexIDResult
import com.ixrerex.sdk.result.IxrerexResult
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Base activity for Identity Verification (IDV) flows.
 *
 * Centralizes:
 * - Reservation parsing and state
 * - IxrerexIdvViewModel / TimaticViewModel injection
 * - Ixrerex SDK result launcher and result handling
 * - DocV verification orchestration (start + poll until complete)
 * - Common UI helpers (error dialog, bottom sheet, loading)
 *
 * Subclasses can override specific hooks to customize behavior.
 */
abstract class BaseIdvActivity : AppCompatActivity() {

    // region Properties

    /** Current reservation for this flow. */
    protected lateinit var reservation: Reservation
        /**
         * It is assigned only in onCreate, after parsing succeeds.
         */
        private set

    /** Current segment index within the reservation. */
    protected var segmentIndex: Int = 0

    /** Optional passenger resolved for this flow. */
    protected var passenger: IntlPassenger? = null

    /** IDV view model to orchestrate Ixrerex and DocV calls. */
    protected val ixrerexIdvViewModel: IxrerexIdvViewModel by viewModel()

    /** Timatic view model for travel purpose data and timatic updates. */
    protected val timaticViewModel: TimaticViewModel by viewModel()

    /** Activity result launcher for Ixrerex SDK. */
    protected lateinit var sdkForResultLauncher: ActivityResultLauncher<Intent>

    /** Activity result launcher for launching additional details screens (passport edit/Timatic edit). */
    protected lateinit var editDetailsResultLauncher: ActivityResultLauncher<Intent>

    /** Simple modal loading dialog used across IDV flows. */
    protected lateinit var loadingDialog: AlertDialog

    /** Generic error alert dialog instance (reused). */
    private var alertDialog: AlertDialog? = null

    /** Bottom sheet visibility state. */
    protected val showBottomSheetState = mutableStateOf(false)

    /** Bottom sheet data state (icon, title, message, etc.). */
    protected val bottomSheetDataState = mutableStateOf<BottomSheetData?>(null)

    /** Retry attempts counter for DocV in-progress polling. */
    private var docVProcessRetryAttempts: Int = 0

    // endregion

    companion object {
        /**
         * This counts re-polls after the first request, not total requests.
         */
        const val DOC_V_MAX_PROCESS_RETRY_ATTEMPTS: Int = 3
        /**
         * This is the delay before each re-poll, in milliseconds.
         */
        const val DOC_V_STATUS_FETCH_INTERVAL_MILLIS: Long = 5000L
    }

    // region Lifecycle

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Prepare commonly used dialogs and launchers
        loadingDialog = AlaskaProgressDialog.createProgressDialog(this, getString(R.string.loading))

        // Launchers are registered before the reservation checks so that registration happens
        // during onCreate on every path, as the Activity Result API requires.
        sdkForResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result -> handleIxrerexSdkResult(result) }

        // Register handler for returning Timatic updates
        editDetailsResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == android.app.Activity.RESULT_OK) {
                // The key must match the key the launched details screen uses for its result.
                val json = result.data?.getStringExtra("TIMATIC_TRIP_DETAILS")
                if (json != null) {
                    // Gson returns null for a literal null payload, so the trip update is skipped
                    // in that case.
                    val trip = Gson().fromJson(json, TripDetails::class.java)
                    if (trip != null) {
                        timaticViewModel.updateReasonDisplayNameFromCode(
                            context = this,
                            reservation = reservation,
                            newReasonCode = trip.purposeOfStay,
                            segmentIndex = segmentIndex
                        )
                        // Update onward travel date if provided
                        timaticViewModel.updateOnwardTravelDate(trip.returnDate ?: "")
                    }
                }
            }
        }

        // Defensive parsing of reservation extra
        val reservationJson = intent.getStringExtra("extra_reservation")
        if (reservationJson == null) {
            Log.e(TAG, "Missing reservation data in intent")
            showReservationErrorAndFinish()
            // Returning early skips onReservationInitialized, so reservation stays uninitialized.
            // Any later access to it throws.
            return
        }

        // Gson can throw on malformed input, so any failure shows the dialog and returns before
        // reservation is assigned.
        val parsedReservation = try {
            Gson().fromJson(reservationJson, Reservation::class.java)
        } catch (t: Throwable) {
            Log.e(TAG, "Failed to parse reservation JSON: ${t.message}", t)
            showReservationErrorAndFinish()
            return
        }

        // Gson returns null rather than throwing when the JSON is the literal null.
        if (parsedReservation == null) {
            Log.e(TAG, "Parsed reservation is null (likely JSON contains literal 'null')")
            showReservationErrorAndFinish()
            return
        }

        reservation = parsedReservation

        // Optional segment index from intent
        segmentIndex = intent.getIntExtra("SEGMENT_INDEX", 0)

        // Optional passenger from intent (if provided by caller)
        intent.getStringExtra("PASSENGER")?.let { passengerJson ->
            passenger = Gson().fromJson(passengerJson, IntlPassenger::class.java)
            // Set or update the current passenger
            timaticViewModel.setOrUpdateCurrentPassenger(
                context = this,
                reservation = reservation,
                passenger = passenger,
                segmentIndex = segmentIndex
            )
        }

        // Give subclass a chance to initialize its UI and view model bindings
        onReservationInitialized(savedInstanceState)
    }

    // endregion

    // region Abstract/Open Hooks

    /**
     * Called after reservation is parsed and lifecycle-aware fields are initialized.
     */
    protected open fun onReservationInitialized(savedInstanceState: Bundle?) {}

    /**
     * Handle successful Ixrerex result. Subclasses optionally override to post-process.
     */
    open protected fun handleIxrerexSdkResultSuccess(result: IxrerexIDResult) {}

    /**
     * Handle Ixrerex SDK error result. Subclasses optionally override to customize UI.
     */
    open protected fun handleIxrerexSdkResultError(result: IxrerexError?) {}

    /**
     * Called when DocStart has completed and a valid response is available.
     * Subclasses should proceed (navigate next / launch Ixrerex etc.).
     */
    protected abstract fun handleDocVerificationSuccess(response: DocStartResponse)

    /**
     * Called when DocStart fails with a terminal error.
     */
    protected abstract fun handleDocVerificationError(errorState: State.ErrorState)

    /**
     * Called when DocV process returns a success state. Subclasses should navigate next.
     */
    open protected fun handleDocVerificationProcessSuccessful() {}

    /**
     * Called when DocV process remains in INPROGRESS after retries.
     */
    open protected fun handleDocVerificationInProgressStatus() {}

    // endregion

    // region Reservation Error Helpers

    private fun showReservationErrorAndFinish() {
        // The dialog cannot be cancelled, so the only way out is OK, which finishes the activity.
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.ixrerex_verification_unavailable))
            .setMessage(getString(R.string.ixrerex_please_try_again))
            .setPositiveButton(getString(R.string.ok_alert)) { dialog, _ ->
                dialog.dismiss()
                finish()
            }
            .setCancelable(false)
            .create()
            .show()
    }

    // endregion

    // region Navigation Helpers

    protected fun navigateToVerificationSummary(passenger: IntlPassenger) {
        // finish removes this screen so back navigation skips it.
        startActivity(VerificationSummaryActivity.newIntent(this, reservation, segmentIndex, passenger))
        finish()
    }

    // endregion

    // region Ixrerex SDK

    /**
     * Launch Ixrerex SDK using the provided sdkToken.
     */
    protected fun startIxrerex(sdkToken: String) {
        val intent = Intent(this, IxrerexActivity::class.java).apply {
            // These keys and values are read by IxrerexActivity. The token must come from a
            // validated DocStart response.
            putExtra("com.ixrerex.defaultui.IxrerexActivity.EXTRA_TOKEN", sdkToken)
            putExtra("com.ixrerex.defaultui.IxrerexActivity.EXTRA_DATACENTER", "US")
            putExtra("com.ixrerex.defaultui.IxrerexActivity.EXTRA_CUSTOM_THEME", R.style.IxrerexTheme)
        }
        sdkForResultLauncher.launch(intent)
    }

    private fun handleIxrerexSdkResult(result: ActivityResult) {
        // Safely cast Ixrerex SDK result
        val sdkResult: IxrerexResult? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            result.data?.getSerializableExtra("com.ixrerex.defaultui.IxrerexActivity.EXTRA_RESULT", IxrerexResult::class.java)
        } else {
            @Suppress("DEPRECATION")
            result.data?.getSerializableExtra("com.ixrerex.defaultui.IxrerexActivity.EXTRA_RESULT") as IxrerexResult?
        }

        if (sdkResult != null && sdkResult.isSuccess) {
            // Extract document data from sdkResult
            val credInfos: List<IxrerexCredentialInfo>? = sdkResult.credentialInfos
            if (credInfos != null) {
                // The success hook fires once for each credential whose result is a IxrerexIDResult.
                // It can run several times, or never, even when isSuccess is true.
                for (credInfo in credInfos) {
                    val scanResult = sdkResult.getResult(credInfo)
                    if (scanResult is IxrerexIDResult) {
                        // Delegate success handling to subclass
                        handleIxrerexSdkResultSuccess(scanResult)
                    }
                }
            }
        } else {
            // Log Ixrerex error details
            if (sdkResult != null) {
                val error = sdkResult.error
                if (error != null) {
                    Log.d(TAG, "Ixrerex validation failed: ${error.code} - ${error.message}")
                }
            }

            // The error hook also runs when the SDK returned no result at all (for example, no
            // data), in which case it receives null.
            handleIxrerexSdkResultError(sdkResult?.error)
        }
    }

    // endregion

    // region DocV Orchestration

    /**
     * Start DocV: looks up the passenger and calls DocStart, forwarding the result to
     * [handleDocVerificationSuccess] or [handleDocVerificationError].
     */
    protected fun startDocVerification(
        passengerId: String,
        scannedDocumentType: ScannedDocumentType = ScannedDocumentType.PASSPORT,
        isTimaticEnabled: Boolean
    ) {
        // An unknown passengerId returns silently, with no loading, error dialog or callback.
        val passenger = ixrerexIdvViewModel.getPassengerById(reservation, passengerId) ?: return

        lifecycleScope.launch {
            ixrerexIdvViewModel.startDocVerification(
                confirmationCode = reservation.confirmationCode,
                passenger = passenger,
                scannedDocumentType = scannedDocumentType,
                useTimatic = isTimaticEnabled
            ).collect { state ->
                when (state) {
                    is State.LoadingState -> showOrHideLoading()
                    is State.DataState -> {
                        showOrHideLoading(false)
                        // This is an unchecked cast, so the flow must emit DocStartResponse data
                        // here.
                        handleDocVerificationSuccess(state.data as DocStartResponse)
                    }
                    is State.ErrorState -> {
                        showOrHideLoading(false)
                        handleDocVerificationError(state)
                    }
                }
            }
        }
    }

    /**
     * Validate DocStart response fields and user-facing messaging when invalid.
     */
    protected fun validateAndHandleDocStartResponse(response: DocStartResponse): Boolean {
        // If any one of the three fields is empty, the user sees the service-unavailable dialog
        // and the caller gets false.
        if (response.sdkToken.isEmpty() || response.account.isEmpty() || response.workflow.isEmpty()) {
            showServiceUnavailableErrorDialog()
            return false
        }
        return true
    }

    /**
     * Start the DocV verification process flow. Subclasses can call this after SDK returns.
     */
    protected fun startDocVerificationProcess(passenger: IntlPassenger, ixrerexSession: DocVIxrerexSession) {
        // Resetting the counter gives each new session the full retry budget, even if an earlier
        // run stopped mid-poll.
        docVProcessRetryAttempts = 0
        sendDocVProcess(passenger, ixrerexSession)
    }

    /**
     * Internal: Sends DocV process request; the resulting status is handled by
     * [handleDocVerificationProcessStatus], which retries while INPROGRESS.
     */
    private fun sendDocVProcess(passenger: IntlPassenger, ixrerexSession: DocVIxrerexSession) {
        lifecycleScope.launch {
            ixrerexIdvViewModel.startDocVProcess(
                confirmationCode = reservation.confirmationCode,
                passengerId = passenger.nameRefNumber,
                lastName = passenger.lastName,
                firstName = passenger.firstName,
                account = ixrerexSession.account,
                workflow = ixrerexSession.workflow,
                useTimatic = false
            ).collect { state ->
                when (state) {
                    is State.LoadingState -> showOrHideLoading()
                    is State.DataState -> {
                        // The status string is matched against enum names ignoring case, so
                        // "inprogress" maps to INPROGRESS. Any unmatched or null status becomes
                        // UNKNOWN and ends in the generic error branch. If the data is not a
                        // DocProcessResponse, the cast throws.
                        val docVProcess = DocVProcessStatus.values().firstOrNull { item ->
                            item.name.equals((state.data as DocProcessResponse).status, ignoreCase = true)
                        } ?: DocVProcessStatus.UNKNOWN
                        handleDocVerificationProcessStatus(docVProcess, passenger, ixrerexSession)
                    }
                    is State.ErrorState -> {
                        showOrHideLoading(false)
                        showServiceUnavailableErrorDialog()
                    }
                }
            }
        }
    }

    /**
     * Handle DocV process status codes and proceed accordingly.
     */
    protected fun handleDocVerificationProcessStatus(
        docVProcessStatus: DocVProcessStatus,
        passenger: IntlPassenger,
        ixrerexSession: DocVIxrerexSession
    ) {
        when (docVProcessStatus) {
            DocVProcessStatus.INPROGRESS -> {
                // Retries only while under the cap. With 3 attempts and 5000 ms, one call plus up
                // to three delayed re-polls gives four requests over roughly 15 s of waiting
                // before giving up.
                if (docVProcessRetryAttempts < DOC_V_MAX_PROCESS_RETRY_ATTEMPTS) {
                    docVProcessRetryAttempts += 1
                    // Each retry is a new coroutine in lifecycleScope, so pending polls are
                    // cancelled when the activity is destroyed. The loading dialog stays up
                    // between polls because the DataState branch never hides it.
                    lifecycleScope.launch {
                        delay(DOC_V_STATUS_FETCH_INTERVAL_MILLIS)
                        sendDocVProcess(passenger, ixrerexSession)
                    }
                } else {
                    // Resetting the counter before the hook means a fresh poll started from the
                    // hook gets all its retries.
                    docVProcessRetryAttempts = 0
                    showOrHideLoading(false)
                    handleDocVerificationInProgressStatus()
                }
            }

            // Neither the loading dialog nor the retry counter is reset here. The hook runs with
            // loading still shown, and the counter is reset by the next
            // startDocVerificationProcess call.
            DocVProcessStatus.COMPLETE -> {
                handleDocVerificationProcessSuccessful()
            }

            DocVProcessStatus.SEEAGENT -> {
                showOrHideLoading(false)
                // Resetting here means a later start from this screen begins with a full retry
                // count.
                docVProcessRetryAttempts = 0
                showBottomSheetWithTitle(
                    R.drawable.ic_exclamation,
                    R.color.alert_on_light_warning,
                    title = getString(R.string.ixrerex_submission_unsuccessful),
                    contentDescription = getString(R.string.ixrerex_submission_unsuccessful),
                    message = getString(R.string.ixrerex_please_see_agent)
                )
            }

            else -> {
                // UNKNOWN and any other status stop polling and show the generic error.
                docVProcessRetryAttempts = 0
                showOrHideLoading(false)
                showServiceUnavailableErrorDialog()
            }
        }
    }

    // endregion

    // region UI Helpers

    protected fun showServiceUnavailableErrorDialog() {
        showErrorDialog(
            errorMessage = getString(R.string.ixrerex_docv_try_again_later),
            title = getString(R.string.ixrerex_verification_unavailable),
            positiveButtonTitle = getString(R.string.ok_alert)
        )
    }

    protected fun showErrorDialog(
        title: String,
        errorMessage: String,
        positiveButtonTitle: String = getString(R.string.ok_alert),
        positiveButtonClickListener: (() -> Unit)? = null,
        negativeButtonTitle: String? = null,
        negativeButtonClickListener: (() -> Unit)? = null
    ) {
        // Only one error dialog is shown at a time. A request made while another is visible is
        // dropped, not queued.
        if (alertDialog != null && alertDialog!!.isShowing) return

        val builder = AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(errorMessage)
            .setPositiveButton(positiveButtonTitle) { _, _ -> positiveButtonClickListener?.invoke() }

        if (negativeButtonTitle != null) {
            // The negative button is added only when a title is given. Its listener is optional.
            builder.setNegativeButton(negativeButtonTitle) { _, _ -> negativeButtonClickListener?.invoke() }
        }

        alertDialog = builder.create()
        alertDialog?.show()
    }

    protected fun showOrHideLoading(isShow: Boolean = true) {
        // Calling dismiss on a dialog that is not showing has no effect, so hiding is safe to call
        // repeatedly.
        if (isShow) loadingDialog.show() else loadingDialog.dismiss()
    }

    protected fun showBottomSheetWithTitle(
        iconId: Int,
        iconTintId: Int,
        contentDescription: String,
        title: String,
        message: String
    ) {
        // The data is set before the visibility flag, so the composable never sees visible with
        // stale or null data from this path.
        bottomSheetDataState.value = BottomSheetData(
            iconResId = iconId,
            iconTintColor = Color(getColor(iconTintId)),
            contentDescription = contentDescription,
            title = title,
            message = message
        )
        showBottomSheetState.value = true
    }

    /**
     * Renders a simple modern bottom sheet when [showBottomSheetState] is true.
     */
    @Composable
    protected fun RenderBottomSheet() {
        if (showBottomSheetState.value) {
            // If the sheet is flagged visible while the data is null, nothing is drawn.
            bottomSheetDataState.value?.let { data ->
                ModernBottomSheet(
                    iconResId = data.iconResId,
                    iconTintColor = data.iconTintColor,
                    contentDescription = data.contentDescription,
                    title = data.title,
                    message = data.message,
                    buttonText = getString(R.string.airside_success_message_button),
                    onDismiss = {
                        showBottomSheetState.value = false
                        bottomSheetDataState.value = null
                    },
                    onButtonClick = {
                        showBottomSheetState.value = false
                        bottomSheetDataState.value = null
                    }
                )
            }
        }
    }

    // endregion

    // region Timatic / Activity Launchers

    /**
     * Launch the AdditionalDetails screen for editing passport/Timatic details.
     */
    protected fun editAdditionalDetails() {
        val intent = Intent(this, AdditionalDetailsActivity::class.java).apply {
            putExtra("extra_reservation", Gson().toJson(reservation))
            // Without a resolved passenger, an empty id is sent.
            putExtra("PASSENGER_ID", passenger?.nameRefNumber ?: "")
            putExtra("LAUNCHED_FROM_EDIT", true)
        }
        // The result comes back through the TIMATIC_TRIP_DETAILS handler registered in onCreate.
        editDetailsResultLauncher.launch(intent)
    }

    // endregion

    // region Data holders

    data class BottomSheetData(
        val iconResId: Int,
        val iconTintColor: Color,
        val contentDescription: String,
        val title: String,
        val message: String
    )

    // endregion
}
