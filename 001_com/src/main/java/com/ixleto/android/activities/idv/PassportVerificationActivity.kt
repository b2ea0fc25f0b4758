/*
 * Runs the passport step of document verification: the passenger picks a country of residence, and
 * a nationality when that option is on, then either scans the passport with the Ixrerex SDK or
 * enters it by hand. onReservationInitialized reads the intent extras, draws the Compose screen,
 * asks for SDK permissions and starts the observers. A verify click either submits the country of
 * residence straight away or first calls startDocVerification, whose response comes back through
 * handleDocVerificationSuccess. After the update, the Timatic branch validates documents and opens
 * AdditionalDetailsActivity, while the other branch starts Ixrerex, and a scan result leads on to
 * checkPendingVerification. Fields such as updatedParams, selectedCountryCode and didUpdateCoR
 * carry state between these steps.
 */
package com.ixleto.android.activities.idv

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import com.ixleto.android.R
import com.ixleto.android.activities.docvairside.view.PassportVerificationView as PassportVerificationScreen
import com.ixleto.android.activities.passport.PassportFormActivity
import com.ixleto.android.core.network.response.DocStartResponse
import com.ixleto.android.managers.DataManager
import com.ixleto.android.managers.analytics.DocVerificationAnalytics
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.Reservation
import com.ixleto.android.models.docverification.DocVerificationStatus
import com.ixleto.android.models.docverification.DocumentVerificationParams
import com.ixleto.android.models.docverification.PassportScanResult
import com.ixleto.android.models.network.State
import com.ixleto.android.models.passport.PassengerCountryDetails
import com.ixleto.android.models.passport.PassengersReservationDetails
import com.ixleto.android.models.passport.PassportEntryPoint
import com.ixleto.android.ui.theme.AppTheme
import com.ixleto.android.ui.theme.colors.LocalColors
import com.ixleto.android.ui.theme.colors.data.ColorTokenIdentifier
import com.ixleto.android.ui.theme.colors.extensions.toColor
import com.ixleto.android.utils.NetworkResult
import com.ixleto.android.utils.flight.FlightUtil
import com.ixleto.android.utils.idv.IDVAlertDialogUtil
import com.ixleto.android.utils.idv.IDVUtil
import com.ixleto.android.utils.setupEdgeToEdge
import com.ixleto.android.viewmodel.intltravel.PassportVerificationViewModel
import com.ixleto.android.views.AlaskaProgressDialog
import com.ixleto.android.views.config.HeaderConfig
import com.ixleto.android.views.newhomescreen.SecondaryLevelHeaderView
import com.google.gson.Gson
import com.ixrerex.sdk.IxrerexSDK
import com.ixrerex.sdk.error.IxrerexError
import com.ixrerex.sdk.result.IxrerexIDResult
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * reservation, segmentIndex, timaticViewModel, loadingDialog and the error dialog helpers are used
 * here but not declared here, so they come from BaseIdvActivity.
 */
class PassportVerificationActivity : BaseIdvActivity() {

    companion object {
        /**
         * Shared by validatePermissions and onRequestPermissionsResult; a permission result that
         * carries any other code closes the screen.
         */
        private const val PERMISSION_REQUEST_CODE = 100

        /**
         * Used when verification params already exist: the reservation goes in as Gson JSON and
         * the params as a Parcelable, and onReservationInitialized reads the params only when
         * Timatic is disabled.
         */
        fun newIntent(
            context: Context,
            reservation: Reservation,
            segmentIndex: Int,
            params: DocumentVerificationParams,
        ): Intent =
            Intent(context, PassportVerificationActivity::class.java).apply {
                putExtra("extra_reservation", Gson().toJson(reservation))
                putExtra("SEGMENT_INDEX", segmentIndex)
                putExtra("PASSPORT_VERIFICATION_PARAMS", params)
            }

        /**
         * Used when no params exist: only the passenger id and the multi-pax flag go in, so
         * updatedParams keeps its default value unless a doc verification response replaces it
         * later.
         */
        fun newIntent(
            context: Context,
            reservation: Reservation,
            segmentIndex: Int,
            passengerId: String,
            isMultiPaxFlow: Boolean = false,
        ): Intent =
            Intent(context, PassportVerificationActivity::class.java).apply {
                putExtra("extra_reservation", Gson().toJson(reservation))
                putExtra("SEGMENT_INDEX", segmentIndex)
                putExtra("PASSENGER_ID", passengerId)
                putExtra("IS_MULTIPAX_FLOW", isMultiPaxFlow)
            }
    }

    private val passportVerificationViewModel: PassportVerificationViewModel by viewModel()
    /**
     * Starts as the default, is replaced by the intent's params, and later gets the token, account
     * and workflow copied from docStartResponse; shouldStartIxrerex, checkPendingVerification and
     * finishVerification all read it.
     */
    private var updatedParams = DocumentVerificationParams()
    /**
     * Stays null until handleDocVerificationSuccess runs, so onCountryOfResidenceUpdated refreshes
     * the session only after startDocVerification has succeeded.
     */
    private var docStartResponse: DocStartResponse? = null
    private var confirmationCode = ""
    private val featureManager: FeatureManager by inject()
    /**
     * This and selectedCountryCode are copied from the Compose state only when a button is
     * clicked; submitCountryOfResidence and navigateToManualEntry read these copies.
     */
    private var selectedNationalityCode = ""
    private var selectedCountryCode = ""
    private var passengerId = ""
    private var isMultiPaxFlow = false
    /**
     * Incremented after documents validate successfully; the composable keys its passenger lookups
     * on this value, so they run again with the saved data.
     */
    private val validateDocumentsRefreshKey = MutableStateFlow(0)
    /**
     * True when the chosen country differs from the one already submitted; only the Timatic branch
     * of onCountryOfResidenceUpdated reads it, to decide whether validation is needed.
     */
    private var didUpdateCoR = false

    /**
     * When the manual form returns RESULT_OK, this screen passes RESULT_OK on with
     * DID_SUBMIT_PASSPORT_MANUALLY set and closes; any other result code leaves this screen open.
     */
    private val passportEntryResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                val intent = Intent().apply {
                    putExtra("DID_SUBMIT_PASSPORT_MANUALLY", true)
                }
                setResult(RESULT_OK, intent)
                finish()
            }
        }

    /**
     * Returns true without prompting when the SDK already has all its permissions; otherwise it
     * asks only for the missing ones and returns false, and the answer arrives in
     * onRequestPermissionsResult.
     */
    private fun validatePermissions(): Boolean {
        if (IxrerexSDK.hasAllRequiredPermissions(this)) return true
        val permissions = IxrerexSDK.getMissingPermissions(this)
        ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE)
        return false
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The screen stays open only when the request code matches and the first grant result is
        // PERMISSION_GRANTED; an empty result array, such as an interrupted request, also closes
        // it.
        if (requestCode != PERMISSION_REQUEST_CODE || grantResults.isEmpty() || grantResults.first() != PackageManager.PERMISSION_GRANTED) finish()
    }

    /**
     * The loading dialog is created before setupObservers starts collecting isLoading, and
     * passengerId is read from the plain extra first so that the params can override it.
     */
    override fun onReservationInitialized(savedInstanceState: Bundle?) {
        DocVerificationAnalytics.trackPage(
            DocVerificationAnalytics.PAGENAME.PASSPORT_VERIFICATION,
            DocVerificationAnalytics.CHANNEL.INTERNATIONAL_TRAVEL
        )
        DocVerificationAnalytics.trackEventNewFormat(DocVerificationAnalytics.EVENT.IXREREX_ENABLED)
        loadingDialog = AlaskaProgressDialog.createProgressDialog(this, getString(R.string.loading))
        // An empty string when the extra is missing, as happens with the params-based newIntent.
        passengerId = intent.getStringExtra("PASSENGER_ID") ?: ""
        isMultiPaxFlow = intent.getBooleanExtra("IS_MULTIPAX_FLOW", false)
        confirmationCode = reservation.confirmationCode
        // The params extra is read only without Timatic; with Timatic on, passengerId and
        // segmentIndex come from the plain extras and the base class.
        if (!featureManager.isTimaticEnabled) {
            // From API 33 the typed getParcelableExtra is used; older versions fall back to the
            // deprecated untyped call.
            val params: DocumentVerificationParams? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra("PASSPORT_VERIFICATION_PARAMS", DocumentVerificationParams::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra("PASSPORT_VERIFICATION_PARAMS")
            }
            // If the extra is absent, updatedParams, passengerId and segmentIndex keep the values
            // they already had.
            params?.let { p ->
                updatedParams = p
                passengerId = p.passengerId
                segmentIndex = p.segmentIndex
            }
            // The session is refreshed here only when the nationality option is off and the caller
            // passed a non-empty SDK token.
            if (!featureManager.isIdvNationalityOptionEnabled && updatedParams.sdkToken.isNotEmpty()) {
                IDVUtil.updateDocVSession(
                    context = this,
                    reservation = reservation,
                    segmentIndex = updatedParams.segmentIndex,
                    passengerId = updatedParams.passengerId,
                    account = updatedParams.account,
                    workflow = updatedParams.workflow,
                    dataManager = DataManager.getInstance()
                )
            }
        }
        setupEdgeToEdge()
        setContent {
            PassportVerificationView()
        }
        // The permission prompt is issued after the UI is set, so a denial closes a screen that
        // has already been drawn.
        validatePermissions()
        setupObservers()
    }

    /**
     * The dialog is dismissed only if it is showing, so its window does not outlive the activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (loadingDialog.isShowing) {
            loadingDialog.dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, including a return from the manual form or the details screen, so
        // the country list is fetched again each time.
        passportVerificationViewModel.getCountryList()
    }

    @Composable
    fun PassportVerificationView() {
        // Collecting the refresh key as state makes the remember blocks below run again when the
        // key is incremented.
        val submissionKey by validateDocumentsRefreshKey.collectAsState()
        // Recomputed whenever submissionKey changes; it is empty when the passenger is not found
        // or has no country of residence.
        val submittedCountryOfResidenceCode = remember(submissionKey) {
            timaticViewModel.getPassengerById(this, reservation, passengerId, segmentIndex)?.countryOfResidence
                ?: ""
        }

        // Both selection states start from the submitted country of residence, so the nationality
        // field also starts with that code; because they have no key, they keep their values
        // across refreshes.
        val selectedCountryCodeState = remember { mutableStateOf(submittedCountryOfResidenceCode) }
        val selectedNationalityCodeCodeState = remember { mutableStateOf(submittedCountryOfResidenceCode) }
        val countries by passportVerificationViewModel.countryList.collectAsState()
        // Looked up again with the same key, so after validation the manual-entry option reflects
        // the passenger's updated data.
        val isManualEntryNeeded = remember(submissionKey) {
            timaticViewModel.isManualEntryNeededForPassenger(this, reservation, passengerId, segmentIndex)
        }

        AppTheme {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.White)
                    .padding(WindowInsets.navigationBars.asPaddingValues()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                SecondaryLevelHeaderView(
                    headerConfig = HeaderConfig(
                        leftActionButtonImage = R.drawable.ic_back_btn,
                        title = LocalContext.current.getString(R.string.travel_docs_passport_verification),
                        onLeftActionButtonOnClick = {
                            DocVerificationAnalytics.trackProp3(
                                DocVerificationAnalytics.PROP3.PASSPORT_VERIFICATION_CLOSED_CLICKED
                            )
                            IDVAlertDialogUtil.showCloseDialog(this@PassportVerificationActivity)
                        },
                        actionButtonColor = if (featureManager.isDualBrandHeaderEnabled) {
                            LocalColors.current.toColor(ColorTokenIdentifier.dsIconUiDefaultDefault)
                        } else {
                            null
                        },
                    ),
                )
                PassportVerificationScreen(
                    passengerSubmittedCoRCode = submittedCountryOfResidenceCode,
                    countryList = countries,
                    showNationalityFields = featureManager.isIdvNationalityOptionEnabled,
                    showPassportManualEntry = isManualEntryNeeded,
                    onCountrySelected = {
                        didUpdateCoR = it != submittedCountryOfResidenceCode
                        selectedCountryCodeState.value = it
                    },
                    onNationalitySelected = {
                        selectedNationalityCodeCodeState.value = it
                    },
                    onVerifyDocumentsClick = {
                        DocVerificationAnalytics.trackProp3(
                            DocVerificationAnalytics.PROP3.PASSPORT_VERIFICATION_VERIFY_DOCUMENTS_CLICKED
                        )
                        selectedCountryCode = selectedCountryCodeState.value
                        selectedNationalityCode = selectedNationalityCodeCodeState.value
                        if (!featureManager.isIdvNationalityOptionEnabled || featureManager.isTimaticEnabled) {
                            submitCountryOfResidence()
                        } else {
                            startDocVerification(
                                passengerId = passengerId,
                                isTimaticEnabled = featureManager.isTimaticEnabled
                            )
                        }
                    },
                    onEnterPassportManuallyClick = {
                        DocVerificationAnalytics.trackProp3(
                            DocVerificationAnalytics.PROP3.PASSPORT_VERIFICATION_MANUAL_ENTRY_CLICKED
                        )
                        selectedCountryCode = selectedCountryCodeState.value
                        selectedNationalityCode = selectedNationalityCodeCodeState.value
                        navigateToManualEntry()
                    }
                )
            }
        }
    }

    private fun setupObservers() {
        lifecycleScope.launch {
            // The dialog follows the view model's loading flag for the whole lifecycleScope of the
            // activity.
            passportVerificationViewModel.isLoading.collect { isLoading ->
                if (isLoading) loadingDialog.show() else loadingDialog.dismiss()
            }
        }
        lifecycleScope.launch {
            // Null errors are ignored; the error dialog's button starts Ixrerex only without
            // Timatic, so a failed country list does not stop the scan there.
            passportVerificationViewModel.countryListError.collect { error ->
                if (error != null) {
                    loadingDialog.dismiss()
                    showErrorDialog(
                        title = getString(R.string.ixrerex_cor_error_title),
                        errorMessage = getString(R.string.ixrerex_cor_error_message),
                        positiveButtonTitle = getString(R.string.ixrerex_cor_error_cta),
                        positiveButtonClickListener = {
                            if (!featureManager.isTimaticEnabled) {
                                shouldStartIxrerex()
                            }
                        }
                    )
                }
            }
        }

        // Success with non-null data bumps the refresh key before it opens the details screen;
        // success with null data only hides the loading state.
        timaticViewModel.validateDocumentsResult.observe(this) { result ->
            handleNetworkResult(result) {
                result.data?.let {
                    validateDocumentsRefreshKey.value++
                    navigateToAdditionalDetails()
                }
            }
        }
    }

    /**
     * Reached after startDocVerification succeeds; storing the response first lets
     * onCountryOfResidenceUpdated use it once the country is saved.
     */
    override fun handleDocVerificationSuccess(response: DocStartResponse) {
        // Kept so onCountryOfResidenceUpdated can refresh the session and token from this response
        // before Ixrerex starts.
        docStartResponse = response
        submitCountryOfResidence()
    }

    /**
     * The error state itself is not inspected; every doc verification error shows the same
     * service-unavailable dialog.
     */
    override fun handleDocVerificationError(errorState: State.ErrorState) {
        DocVerificationAnalytics.trackProp3(DocVerificationAnalytics.PROP3.SERVICE_UNAVAILABLE)
        showServiceUnavailableError()
    }

    /**
     * It submits the selectedCountryCode copied at the last click; LoadingState keeps the dialog
     * up, and the data and error states hand off to the two handlers below.
     */
    private fun submitCountryOfResidence() {
        lifecycleScope.launch {
            passportVerificationViewModel.updateCountryOfResidence(
                confirmationCode,
                passengerId,
                selectedCountryCode,
            ).collect { state ->
                when (state) {
                    is State.LoadingState -> loadingDialog.show()
                    is State.DataState -> onCountryOfResidenceUpdated()
                    is State.ErrorState -> onCountryOfResidenceUpdateFailed()
                }
            }
        }
    }

    /**
     * The local cached country of residence is updated before either branch runs, so later lookups
     * keyed on submissionKey see the new code.
     */
    private fun onCountryOfResidenceUpdated() {
        IDVUtil.updateCountryOfResidence(
            context = this,
            reservation = reservation,
            passengerId = passengerId,
            newCountryCode = selectedCountryCode,
            dataManager = DataManager.getInstance(),
            segmentIndex = segmentIndex
        )
        // With Timatic on, an unchanged country skips validation and goes straight to the details
        // screen; a changed one waits for the validateDocumentsResult observer.
        if (featureManager.isTimaticEnabled) {
            if (didUpdateCoR) {
                sendValidateDocumentsRequest()
            } else {
                loadingDialog.dismiss()
                navigateToAdditionalDetails()
            }
        } else {
            loadingDialog.dismiss()

            // Skipped when startDocVerification did not run this time, so updatedParams keeps the
            // token it got from the intent.
            docStartResponse?.let { response ->
                IDVUtil.updateDocVSession(
                    context = this,
                    reservation = reservation,
                    segmentIndex = updatedParams.segmentIndex,
                    passengerId = updatedParams.passengerId,
                    account = response.account,
                    workflow = response.workflow,
                    dataManager = DataManager.getInstance()
                )

                // The params are replaced after the session update, so shouldStartIxrerex below
                // reads the token, account and workflow from this response.
                updatedParams = updatedParams.copy(
                    sdkToken = response.sdkToken,
                    account = response.account,
                    workflow = response.workflow
                )
            }
            shouldStartIxrerex()
        }
    }

    /**
     * With the nationality option on, the failure is shown like a service outage; otherwise the
     * user only gets an OK dialog that tells them to enter details manually.
     */
    private fun onCountryOfResidenceUpdateFailed() {
        loadingDialog.dismiss()
        if (featureManager.isIdvNationalityOptionEnabled) {
            showServiceUnavailableError()
        } else {
            showErrorDialog(
                title = getString(R.string.ixrerex_cor_error_title),
                errorMessage = getString(R.string.ixrerex_cor_enter_information_manually),
                positiveButtonTitle = getString(R.string.ok_alert)
            )
        }
    }

    /**
     * Uses the current flight: if it departs within 24 hours, the dialog offers manual entry; a
     * later flight, or no flight, only says to try again later.
     */
    private fun showServiceUnavailableError() {
        val flight = passportVerificationViewModel.getCurrentFlight(reservation, segmentIndex)
        if (flight != null) {
            // The !! throws if the current flight has no departureInfo.
            if (FlightUtil.isDepartureInside24Hours(flight.departureInfo!!)) {
                showErrorDialog(
                    title = getString(R.string.ixrerex_verification_unavailable),
                    errorMessage = getString(R.string.ixrerex_please_enter_manually),
                    positiveButtonTitle = getString(R.string.ixrerex_enter_manually_cta),
                    positiveButtonClickListener = { navigateToManualEntry() },
                    negativeButtonTitle = getString(R.string.btn_close)
                )
            } else {
                showErrorDialog(
                    title = getString(R.string.ixrerex_verification_unavailable),
                    errorMessage = getString(R.string.ixrerex_docv_try_again_later),
                    positiveButtonTitle = getString(R.string.ok_alert)
                )
            }
        } else {
            showErrorDialog(
                title = getString(R.string.ixrerex_verification_unavailable),
                errorMessage = getString(R.string.ixrerex_docv_try_again_later),
                positiveButtonTitle = getString(R.string.ok_alert)
            )
        }
    }

    private fun navigateToManualEntry() {
        // If no reservation details are found for the passenger, the method does nothing and no
        // form opens.
        val passengerReservationDetails = IDVUtil.getPassengerReservationDetails(
            context = this,
            reservation = reservation,
            dataManager = DataManager.getInstance(),
            passengerId = passengerId,
            segmentIndex = segmentIndex
        )

        passengerReservationDetails?.let {
            // The same passenger document fills both the reservation and entered lists, and the
            // chosen codes are turned into country names for the form.
            val passengersReservationDetails = PassengersReservationDetails(
                confirmationCode = confirmationCode,
                entryPoint = PassportEntryPoint.DIGITAL_VERIFICATION,
                passengerReservationDocs = listOf(it),
                passengerEnteredPassportDocs = listOf(it),
                passengerEnteredCoR = listOf(
                    PassengerCountryDetails(
                        passengerId = passengerId,
                        countryOfResidence = passportVerificationViewModel.getCountryNameByCode(selectedCountryCode),
                        citizenship = passportVerificationViewModel.getCountryNameByCode(selectedNationalityCode)
                    )
                ),
            )

            // The form's result comes back through passportEntryResultLauncher.
            passportEntryResultLauncher.launch(
                PassportFormActivity.getIntent(this, passengersReservationDetails)
            )
        }
    }

    /**
     * Starts the Ixrerex SDK with the current SDK token. When the nationality option is disabled
     * and no SDK token is available, finishes with RESULT_OK instead.
     */
    internal fun shouldStartIxrerex() {
        // With the nationality option on, Ixrerex starts even when the token is empty. The
        // empty-token shortcut applies only when the option is off.
        if (featureManager.isIdvNationalityOptionEnabled) {
            startIxrerex(updatedParams.sdkToken)
        } else if (updatedParams.sdkToken.isEmpty()) {
            // The result intent is empty, so no PASSPORT_SCAN_RESULT extra goes with this
            // RESULT_OK.
            setResult(Activity.RESULT_OK, Intent())
            finish()
        } else {
            startIxrerex(updatedParams.sdkToken)
        }
    }

    /**
     * Registered in a property initializer, so registration happens during construction, before
     * the activity starts; a cancelled multi-pax screen closes this one with no result set, and
     * any other code sends back this passenger's scan result.
     */
    private val multiPaxLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_CANCELED) {
                finish()
            } else {
                finishVerification()
            }
        }

    /**
     * A multi-pax launch with the nationality option on returns only the passenger id to its
     * caller; every other success goes through checkPendingVerification.
     */
    override fun handleIxrerexSdkResultSuccess(result: IxrerexIDResult) {
        if (featureManager.isIdvNationalityOptionEnabled && updatedParams.fromMultiPax) {
            val intent = Intent().apply {
                putExtra("PASSENGER_ID", updatedParams.passengerId)
            }
            setResult(RESULT_OK, intent)
            finish()
        } else {
            checkPendingVerification()
        }
    }

    /**
     * Error or null, the activity closes without setting a result.
     */
    override fun handleIxrerexSdkResultError(result: IxrerexError?) {
        finish()
    }

    /**
     * This activity is not finished here, so it stays below the details screen on the back stack.
     */
    private fun navigateToAdditionalDetails() {
        startActivity(
            AdditionalDetailsActivity.newIntent(
                context = this,
                passengerId = passengerId,
                reservation = reservation,
                segmentIndex = segmentIndex
            )
        )
    }

    /**
     * Marks the passenger as processing and then decides where to go next: another passenger, the
     * travel docs list, the details screen, or back to the caller with a scan result.
     */
    private fun checkPendingVerification() {
        val passengers = reservation.passengers

        if (passengers.size > 1) {
            // With Timatic on, the activity's own segment and passenger are used; without it, the
            // values from updatedParams are used.
            val segmentIndexValue = if (featureManager.isTimaticEnabled) {
                segmentIndex
            } else {
                updatedParams.segmentIndex
            }

            val passengerIdValue = if (featureManager.isTimaticEnabled) {
                passengerId
            } else {
                updatedParams.passengerId
            }

            // The cached status is updated before the pending check below runs.
            IDVUtil.updateCacheDocStatus(
                context = this,
                reservation = reservation,
                segmentIndex = segmentIndexValue,
                passengerId = passengerIdValue,
                status = DocVerificationStatus.Processing,
                dataManager = DataManager.getInstance()
            )

            val hasUnverifiedPassengers = hasUnverifiedPassengers(
                context = this,
                reservation = reservation,
                segmentIndex = segmentIndexValue,
                dataManager = DataManager.getInstance()
            )

            // While any passenger on this segment still has a pending status, the multi-pax screen
            // opens with the params' passenger state list, and its result returns through
            // multiPaxLauncher.
            if (hasUnverifiedPassengers) {
                multiPaxLauncher.launch(
                    MultiPaxPassportVerificationActivity.newIntent(
                        this,
                        reservation,
                        segmentIndexValue,
                        updatedParams.passengerStateList
                    )
                )
            } else {
                // CLEAR_TOP with SINGLE_TOP goes back to the existing travel docs screen and
                // passes it START_MULTIPAX_PROCESS, rather than stacking a new copy.
                val intent = Intent(this, InternationalTravelDocsActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    putExtra("START_MULTIPAX_PROCESS", true)
                }
                startActivity(intent)
                finish()
            }
        } else {
            // Single pax flow
            if (featureManager.isTimaticEnabled) {
                navigateToAdditionalDetails()
            } else {
                finishVerification()
            }
        }
    }

    /**
     * Packs the params into a PassportScanResult for the caller; for example, a params passengerId
     * of "" with an activity passengerId of "P2" returns "P2".
     */
    private fun finishVerification() {
        val result = PassportScanResult(
            account = updatedParams.account,
            workflow = updatedParams.workflow,
            sdkToken = updatedParams.sdkToken,
            passengerId = updatedParams.passengerId.ifEmpty { passengerId }
        )

        val intent = Intent().apply {
            putExtra("PASSPORT_SCAN_RESULT", result)
        }
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * True only when the segment's cached document statuses include one that counts as pending; a
     * null or out-of-range segment, a missing cache entry, no first flight, no matching segment or
     * an empty status list all give false.
     */
    private fun hasUnverifiedPassengers(
        context: Context,
        reservation: Reservation,
        segmentIndex: Int? = null,
        dataManager: DataManager
    ): Boolean {
        // A null segmentIndex still builds the key with 0, but isSegmentIndexValid then fails, so
        // the result is false.
        val passengerDocIdentifier = IDVUtil.getPassengerDocIdentifier(reservation, segmentIndex = segmentIndex ?: 0)
        val passengerDocuments = dataManager.passengerDocumentStatusDataManager.getPassengerDocStatusByKey(
            context,
            passengerDocIdentifier
        )
        val isSegmentIndexValid = segmentIndex != null && segmentIndex <= reservation.trips.lastIndex
        if (isSegmentIndexValid && passengerDocuments != null) {
            // The cached segment is matched on the trip's first flight: its operating flight
            // number and its departure airport code.
            reservation.trips[segmentIndex].flights.firstOrNull()?.let { firstFlight ->
                val flightDocStatus = passengerDocuments.passengerSegments.find { segment ->
                    segment.flightNumber == firstFlight.operatedBy.flightNumber &&
                            segment.departureAirport == firstFlight.departureInfo.airport.code
                }
                // Because let is inline, this return leaves hasUnverifiedPassengers itself, not
                // just the lambda.
                val statuses = flightDocStatus?.passengerDocumentStatus ?: return false
                if (statuses.isEmpty()) return false
                // Both sides are lowercased with the default locale, so "NEEDSVERIFICATION" and
                // "needsverification" both count as pending.
                val pendingStatuses = listOf(
                    "Unknown".lowercase(Locale.getDefault()),
                    "Incomplete".lowercase(Locale.getDefault()),
                    "NeedsVerification".lowercase(Locale.getDefault()),
                )
                return statuses.any { status ->
                    pendingStatuses.contains(status.documentStatus.lowercase(Locale.getDefault()))
                }
            }
        }
        return false
    }

    /**
     * Only starts the request; the result reaches the validateDocumentsResult observer set up in
     * setupObservers.
     */
    private fun sendValidateDocumentsRequest() {
        timaticViewModel.validateDocuments(
            reservation = reservation,
            segmentIndex = segmentIndex,
            passengerId = passengerId,
        )
    }

    /**
     * Loading shows the indicator; success hides it and then runs onSuccess; an error hides it and
     * shows the network error sheet.
     */
    private fun handleNetworkResult(networkResult: NetworkResult<*>, onSuccess: () -> Unit) {
        when (networkResult) {
            is NetworkResult.Loading -> showOrHideLoading()
            is NetworkResult.Success -> {
                showOrHideLoading(false)
                onSuccess()
            }
            is NetworkResult.Error -> {
                showOrHideLoading(false)
                showNetworkResultError()
            }
        }
    }

    /**
     * A warning bottom sheet with a generic network error title; the service-unavailable text is
     * used only as its content description.
     */
    private fun showNetworkResultError() {
        showBottomSheetWithTitle(
            iconId = R.drawable.ic_exclamation,
            iconTintId = R.color.alert_on_light_warning,
            title = getString(R.string.network_result_error),
            contentDescription = getString(R.string.ixrerex_service_unavailable),
            message = getString(R.string.ixrerex_please_try_again_soon)
        )
    }

    /**
     * Renders the same composable that setContent uses, so it reads this activity's fields and
     * view models.
     */
    @Preview
    @Composable
    fun PreviewPassportVerificationView() {
        PassportVerificationView()
    }
}
