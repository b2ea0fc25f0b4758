/*
 * Runs the passport scan for every passenger on one trip segment and reports which of them still
 * need a document. onCreate rebuilds the reservation, segment index and passenger status list from
 * JSON extras, then builds passengerSegment from the cache through IDVUtil. Tapping a passenger
 * follows one of two flows. With the nationality option on, it opens PassportVerificationActivity
 * directly, and that activity returns the passenger id. With it off, it first asks the view model
 * for a session, saves the session, the token and selectedPassengerId, opens
 * PassportVerificationActivity and then the Ixrerex SDK. Both flows mark the passenger Processing,
 * refresh passengerSegment and return to InternationalTravelDocsActivity once no eligible
 * passenger remains unverified.
 */
package com.ixleto.android.activities.idv

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.lifecycleScope
import com.ixleto.android.R
import com.ixleto.android.activities.idv.view.MultiPaxPassportVerificationView
import com.ixleto.android.core.network.requests.ScannedDocumentType
import com.ixleto.android.core.network.response.Passenger
import com.ixleto.android.managers.DataManager
import com.ixleto.android.managers.analytics.DocVerificationAnalytics
import com.ixleto.android.managers.analytics.DocVerificationAnalytics.PROP3
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.Reservation
import com.ixleto.android.models.docverification.DocVerificationStatus
import com.ixleto.android.models.docverification.DocumentVerificationParams
import com.ixleto.android.models.docverification.PassengerSegment
import com.ixleto.android.models.network.State
import com.ixleto.android.ui.theme.AppTheme
import com.ixleto.android.utils.compose.config.BottomSheetConfig
import com.ixleto.android.utils.compose.views.ToolbarWithTitleAndActionButtons
import com.ixleto.android.utils.extension.TAG
import com.ixleto.android.utils.idv.IDVUtil
import com.ixleto.android.viewmodel.intltravel.IxrerexIdvViewModel
import com.ixleto.android.views.AlaskaProgressDialog
import com.ixleto.android.views.SuccessBottomSheetDialogFragment
import com.google.gson.Gson
import com.ixrerex.defaultui.IxrerexActivity
import com.ixrerex.sdk.credentials.IxrerexCredentialInfo
import com.ixrerex.sdk.result.IxrerexIDResult
import com.ixrerex.sdk.result.IxrerexResult
import java.util.Locale
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The activity keeps its state in fields so the two result launchers can read what was set before
 * each launch. reservation must be set before either launcher callback or the UI can do anything.
 */
class MultiPaxPassportVerificationActivity : AppCompatActivity() {
    /**
     * Created in onCreate before any content is set, so showOrHideLoading can use it once the UI
     * is showing.
     */
    private lateinit var loadingDialog: AlertDialog
    /**
     * Reassigned on each showBottomSheet call; the sheet's button lambda reads this field when it
     * is clicked.
     */
    private lateinit var bottomSheet: SuccessBottomSheetDialogFragment
    private var reservation: Reservation? = null
    /**
     * Defaults to 0 when neither segment-index extra is present; every IDVUtil call and the
     * unverified check use this same index.
     */
    private var segmentIndex = 0
    private val ixrerexIdvViewModel: IxrerexIdvViewModel by viewModel()
    /**
     * Written only in the non-nationality flow, just before PassportVerificationActivity opens,
     * and read later by the Ixrerex result callback.
     */
    private var selectedPassengerId = ""
    /**
     * Compose state, so each reassignment after a status update makes
     * MultiPaxPassportVerificationView recompose with the new segment.
     */
    private var passengerSegment by mutableStateOf<PassengerSegment?>(null)
    /**
     * Limits the unverified check to passengers listed here whose isEligible() is true.
     */
    private var docVPassengerList: List<Passenger> = emptyList()
    private val featureManager : FeatureManager by inject()
    /**
     * Carries the session token from the view model result to startIxrerex across the
     * PassportVerificationActivity round trip.
     */
    private var ixrerexSdkToken :String = ""

    @SuppressLint("SuspiciousIndentation")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DocVerificationAnalytics.trackPage(
            DocVerificationAnalytics.PAGENAME.SCAN_DOCUMENTS,
            DocVerificationAnalytics.CHANNEL.INTERNATIONAL_TRAVEL
        )
        loadingDialog = AlaskaProgressDialog
            .createProgressDialog(this, getString(R.string.loading))

        // newIntent stores the index under EXTRA_SEGMENT_INDEX
        segmentIndex = intent.getIntExtra("CURRENT_SEGMENT_INDEX", intent.getIntExtra(EXTRA_SEGMENT_INDEX, 0))
        // Uses the same literal key that newIntent writes.
        val reservationJson = intent.getStringExtra("extra_reservation")
        // Malformed JSON throws inside Gson; the catch turns it into a null reservation, and that
        // case is handled the same as a missing extra.
        reservation = try {
            Gson().fromJson(reservationJson, Reservation::class.java)
        } catch (ex: Exception) {
            null
        }
        // Stops here without a reservation, so setContent never runs and the activity closes after
        // the toast.
        if(reservation == null) {
            Toast.makeText(this, getString(R.string.error_syncing_res), Toast.LENGTH_LONG).show()
            this@MultiPaxPassportVerificationActivity.finish()
            return
        }
        // Built from the cached document status for this reservation and segment, not from the
        // intent extras.
        passengerSegment =
            IDVUtil.getPassengerSegment(
                context = this,
                reservation = reservation!!,
                segmentIndex = segmentIndex,
                dataManager = DataManager.getInstance()
            )
        val passengersJson = intent.getStringExtra(PASSENGER_STATE_LIST)
        // The array written by newIntent is read back as Array<Passenger> and turned into a list.
        docVPassengerList = Gson().fromJson(passengersJson, Array<Passenger>::class.java).toList()

        setContent {
            MultiPaxPassportVerification()
            // This log call sits inside the composable content, so it runs on the first
            // composition and on every later recomposition.
            Log.d(TAG, "MultiPaxPassportVerificationActivity: MultiPax Screen is Displayed")
        }
    }

    @Composable
    fun MultiPaxPassportVerification() {
        // Renders nothing if reservation is null; the click lambdas below capture this non-null
        // local.
        val res = reservation ?: return
        AppTheme {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.White),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Close resets every Processing passenger on the reservation to Incomplete, then
                // hands off to the back dispatcher.
                ToolbarWithTitleAndActionButtons(
                    title = stringResource(R.string.ixrerex_scan_documents),
                    rightButtonText = stringResource(R.string.ixrerex_toolbar_close),
                    rightButtonAction = {
                        DocVerificationAnalytics.trackProp3(PROP3.SCAN_DOCUMENTS_CLOSE)
                        ixrerexIdvViewModel.updateAllProcessingToIncomplete(res)
                        onBackPressedDispatcher.onBackPressed()
                    }
                )
                // For the analytics label, the start action counts passengers already in
                // Processing for this segment. For example, with two already processing it sends
                // the start value followed by " 2", then begins the scan.
                MultiPaxPassportVerificationView(
                    passengerSegment = passengerSegment,
                    passengers = res.passengers,
                    docVPassengerStatus = docVPassengerList,
                    startPassportScanOnClick = { selectedPassenger ->
                        val processingPassengers = IDVUtil.getProcessingPassengers(
                            this@MultiPaxPassportVerificationActivity, res, segmentIndex, DataManager.getInstance()
                        ).size
                        DocVerificationAnalytics.trackProp3("${PROP3.SCAN_DOCUMENTS_START.value} $processingPassengers")
                        startPassportScanForPassenger(selectedPassenger)
                   },
                    finishedOnClick = {
                        DocVerificationAnalytics.trackProp3(PROP3.SCAN_DOCUMENTS_FINISHED_FOR_NOW_CLICKED)
                        finishForNow()
                    }
                )
            }
        }
    }

    /**
     * Takes the models Passenger type, not the network Passenger type used for docVPassengerList.
     */
    private fun startPassportScanForPassenger(passenger: com.ixleto.android.models.Passenger) {
        val res = reservation ?: return
        Log.d(
            TAG,
            "MultiPax Screen start button is clicked selectedPassengerId = ${passenger.passengerId}"
        )
        // The nationality flow skips the session request and passes an empty token.
        // selectedPassengerId is not set here, because the result comes back as the PASSENGER_ID
        // extra.
        if(featureManager.isIdvNationalityOptionEnabled){
            startPassportVerificationWitCoR("", passenger.passengerId)
            return
        }
        // The flow is collected in lifecycleScope, so collection stops when the activity is
        // destroyed.
        lifecycleScope.launch {
            ixrerexIdvViewModel.startDocVerification(
                res.confirmationCode,
                passenger,
                ScannedDocumentType.PASSPORT
            ).collect { state ->
                when (state) {
                    is State.LoadingState -> showOrHideLoading(true)
                    is State.DataState -> {
                        // Hidden before the data check, so a DataState with null data still clears
                        // the dialog but launches nothing.
                        showOrHideLoading(false)
                        // Set before launching so the Ixrerex result callback can tell which
                        // passenger the scan belongs to. That callback reads only this field.
                        selectedPassengerId = passenger.passengerId
                        state.data?.let {
                            // Stores the account and workflow ids on the cached session of the
                            // selected passenger, for this reservation and segment.
                            IDVUtil.updateDocVSession(
                                this@MultiPaxPassportVerificationActivity, res, segmentIndex,
                                selectedPassengerId,
                                it.account,
                                it.workflow,
                                DataManager.getInstance()
                            )

                            // The token is saved inside startPassportVerificationWitCoR and is
                            // used only after PassportVerificationActivity returns RESULT_OK.
                            startPassportVerificationWitCoR(it.sdkToken, selectedPassengerId)
                        }
                    }

                    is State.ErrorState -> {
                        showOrHideLoading(false)
                        // Overrides all four defaults to show a warning sheet with the
                        // service-unavailable header in place of the success message.
                        showBottomSheet(
                            R.string.ixrerex_please_try_again_soon,
                            R.drawable.ic_exclamation,
                            R.color.alert_on_light_warning,
                            R.string.ixrerex_service_unavailable
                        )
                    }
                }
            }
        }
    }

    /**
     * CLEAR_TOP with SINGLE_TOP removes the activities above an InternationalTravelDocsActivity
     * already in the task. That existing instance then receives this intent through onNewIntent
     * instead of being recreated.
     */
    private fun finishForNow() {
        val intent = Intent(this, InternationalTravelDocsActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            putExtra("START_MULTIPAX_PROCESS", true)
        }
        startActivity(intent)
        // Closes this screen in every case, so returning from the docs activity never lands back
        // here.
        finish()
    }

    private fun startIxrerex(ixrerexSdkToken: String) {
        val intent = Intent(this, IxrerexActivity::class.java)
        // A token left empty by the nationality flow is never passed here, because that flow does
        // not call startIxrerex.
        intent.putExtra("com.ixrerex.defaultui.IxrerexActivity.EXTRA_TOKEN", ixrerexSdkToken)
        // Selects the Ixrerex US data center.
        intent.putExtra("com.ixrerex.defaultui.IxrerexActivity.EXTRA_DATACENTER", "US")
        // Passes the app's style resource id, so the SDK screens use the app theme.
        intent.putExtra("com.ixrerex.defaultui.IxrerexActivity.EXTRA_CUSTOM_THEME", R.style.IxrerexTheme)
        // The outcome arrives in ixrerexActivityResultLauncher below.
        ixrerexActivityResultLauncher.launch(intent)
    }

    /**
     * Registered as a property initializer because AndroidX requires launchers to be registered
     * before the activity reaches STARTED. This launcher receives the Ixrerex SDK result.
     */
    private val ixrerexActivityResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        val res = reservation ?: return@registerForActivityResult

        // API 33 and above use the typed getSerializableExtra. Older versions use the untyped call
        // with a nullable cast, which gives null when the intent or the extra is absent.
        val ixrerexResult = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            result.data?.getSerializableExtra(
                "com.ixrerex.defaultui.IxrerexActivity.EXTRA_RESULT",
                IxrerexResult::class.java
            )
        } else {
            result.data?.getSerializableExtra("com.ixrerex.defaultui.IxrerexActivity.EXTRA_RESULT") as IxrerexResult?
        }
        Log.d(TAG, "AccountId: ${ixrerexResult?.accountId}")
        Log.d(TAG, "WorkflowExecutionId: ${ixrerexResult?.workflowExecutionId}")
        // The status update and the remaining-passenger check run once per credential whose result
        // is a IxrerexIDResult. A failed result is only logged, and the status stays unchanged.
        if (ixrerexResult != null && ixrerexResult.isSuccess) {
            // A null credential list skips the loop, so nothing is updated and the screen stays
            // open.
            val credentialList: List<IxrerexCredentialInfo>? = ixrerexResult.credentialInfos
            credentialList?.forEach { credential ->
                if (ixrerexResult.getResult(credential) is IxrerexIDResult) {
                    Log.d(TAG, "Ixrerex validation successful for passenger $selectedPassengerId")
                    // Every matching credential updates the same selectedPassengerId, so two ID
                    // results repeat the same Processing update.
                    IDVUtil.updateCacheDocStatus(
                        this@MultiPaxPassportVerificationActivity, res, segmentIndex,
                        selectedPassengerId,
                        DocVerificationStatus.Processing,
                        DataManager.getInstance()
                    )

                    // Re-reads the segment after the cache update so the view shows the new
                    // status.
                    passengerSegment = IDVUtil.getPassengerSegment(
                        context = this@MultiPaxPassportVerificationActivity,
                        reservation = res,
                        segmentIndex = segmentIndex,
                        dataManager = DataManager.getInstance()
                    )
                    val hasUnverifiedPassengers = hasUnverifiedPassengers(
                        this@MultiPaxPassportVerificationActivity,
                        res,
                        segmentIndex,
                        DataManager.getInstance()
                    )
                    Log.d(
                        TAG,
                        "Checking if there are any unverified passengers: $hasUnverifiedPassengers"
                    )
                    // When no eligible passenger is left Incomplete or NeedsVerification, control
                    // returns to the docs screen.
                    if (!hasUnverifiedPassengers) {
                        finishForNow()
                    }
                }
            }
        } else if (ixrerexResult != null) {
            // A failed result with no error object logs nothing.
            ixrerexResult.error?.let {
                Log.d(
                    TAG, "Ixrerex validation failed: ${it.code} - ${it.message}"
                )
            }
        }
    }
    /**
     * Returns false whenever any lookup fails, and both callers then leave through finishForNow.
     * It reads the cached status for the reservation and segment key, finds the passenger segment
     * matching the first flight, then looks for eligible listed passengers still unverified.
     */
    private fun hasUnverifiedPassengers(
        context: Context,
        reservation: Reservation,
        currentSegmentIndex: Int? = null,
        dataManager: DataManager
    ): Boolean {
        // Step 0: Get the key of the cached document status
        val passengerDocKey =
            IDVUtil.getPassengerDocIdentifier(reservation, currentSegmentIndex ?: 0)
        // A null result here, such as no cached status for this key, ends the check with false.
        val cachedDocStatus =
            dataManager.passengerDocumentStatusDataManager.getPassengerDocStatusByKey(
                context,
                passengerDocKey
            )
        // Step 1: Get the segment for the current segment index
        if (currentSegmentIndex == null || currentSegmentIndex > reservation.trips.lastIndex || cachedDocStatus == null)
            // A null index or one past the end also gives false. For example, index 2 with two
            // trips exceeds lastIndex 1.
            return false
        // The flights are matched by operating flight number and departure airport code, not by
        // the marketing flight.
        val currentSegment = reservation.trips[currentSegmentIndex]
        // Step 2: Get the first flight in the segment
        val currentFlight = currentSegment.flights.firstOrNull() ?: return false
        // Step 3: Find the cached passenger segment matching that flight
        val passengerDocStatus =
            cachedDocStatus.passengerSegments.find { passengerDocStatus ->
                passengerDocStatus.flightNumber == currentFlight.operatedBy.flightNumber &&
                        passengerDocStatus.departureAirport == currentFlight.departureInfo.airport.code
            }
        // Step 4: Check if there are any unverified passengers
        val unverifiedStatus = listOf(
            "Incomplete".lowercase(Locale.ROOT),
            "NeedsVerification".lowercase(Locale.ROOT)
        )
        // A status counts only when it equals "incomplete" or "needsverification" in these
        // lowercase forms. For example, an eligible passenger listed in docVPassengerList with
        // "incomplete" makes the result true. A missing segment or status list gives false.
        val unverifiedPassengers = passengerDocStatus?.passengerDocumentStatus?.filter {
            docVPassengerList.any { passenger -> passenger.nameRefNumber == it.nameRefNumber && passenger.isEligible() } &&
                    unverifiedStatus.contains(it.documentStatus)
        }
        // Step 5: Return true if there are any unverified passengers
        return unverifiedPassengers?.isNotEmpty() ?: false
    }

    /**
     * Shared by both flows. In the nationality flow the caller passes an empty token, and
     * fromMultiPax tells PassportVerificationActivity to return the passenger id.
     */
    internal fun startPassportVerificationWitCoR(sdkToken: String, passengerId: String) {
        val res = reservation ?: return
        // Kept only in the non-nationality flow, because the passport result callback later reads
        // this field to launch Ixrerex. In the nationality flow the token passed in is empty and is
        // not used.
        if(!featureManager.isIdvNationalityOptionEnabled) {
            ixrerexSdkToken = sdkToken
        }
        Log.d(TAG, "Ixrerex verification started for passenger $passengerId")
        // The params carry the passenger id plus the flag that picks how
        // PassportVerificationActivity reports its result.
        val intent = PassportVerificationActivity.newIntent(
            context = this,
            reservation = res,
            segmentIndex = segmentIndex,
            params = DocumentVerificationParams(
                passengerId = passengerId,
                fromMultiPax = featureManager.isIdvNationalityOptionEnabled
            )
        )

        // The result is handled by passportVerificationActivityLauncher.
        passportVerificationActivityLauncher.launch(intent)

    }

    /**
     * Runs for the nationality flow and does the same steps as the Ixrerex result callback, but
     * with the passenger id returned by PassportVerificationActivity. A missing id arrives as an
     * empty string and is still passed to the cache update.
     */
    private fun checkPendingPassenger(passengerId: String) {
        val res = reservation ?: return
        Log.d(TAG, "Updating DocV status to Processing for passenger: $passengerId")
        IDVUtil.updateCacheDocStatus(
            this, res, segmentIndex,
            passengerId,
            DocVerificationStatus.Processing,
            DataManager.getInstance()
        )

        // Refreshed after the status write so the list recomposes with this passenger as
        // Processing.
        passengerSegment = IDVUtil.getPassengerSegment(
            context = this,
            reservation = res,
            segmentIndex = segmentIndex,
            dataManager = DataManager.getInstance()
        )
        val hasUnverifiedPassengers = hasUnverifiedPassengers(
            context = this,
            reservation = res,
            currentSegmentIndex = segmentIndex,
            dataManager = DataManager.getInstance()
        )
        Log.d(
            TAG,
            "Checking if there are any unverified passengers: $hasUnverifiedPassengers"
        )
        // Leaves for the docs screen as soon as every eligible passenger is past Incomplete and
        // NeedsVerification.
        if (!hasUnverifiedPassengers) {
            finishForNow()
        }
    }

    /**
     * Also registered at construction time. When the nationality option is on,
     * PassportVerificationActivity returns the passenger id and the status is marked Processing
     * here. When it is off, RESULT_OK only means the user may continue, and Ixrerex is launched with
     * the token saved earlier. Any other result code is ignored.
     */
    private val passportVerificationActivityLauncher = registerForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == RESULT_OK) {
            if(featureManager.isIdvNationalityOptionEnabled) {
                Log.d(TAG, "Ixrerex validation result data >> ${result.data}")
                // Read from the result intent; null when the intent or the extra is absent.
                val passengerId = result.data?.getStringExtra("PASSENGER_ID")
                Log.d(TAG, "Ixrerex verification completed successfully for passenger $passengerId")
                checkPendingPassenger(passengerId ?: "")
            }else {
                // Uses the token saved by startPassportVerificationWitCoR in the session flow.
                startIxrerex(ixrerexSdkToken)
            }
        }
    }

    /**
     * The flow sends show on LoadingState and hide on DataState or ErrorState, keeping the calls
     * paired.
     */
    internal fun showOrHideLoading(isShow: Boolean) {
        if (isShow) {
            loadingDialog.show()
        } else {
            loadingDialog.dismiss()
        }
    }

    /**
     * With no arguments it shows the verified success sheet; the scan error path overrides every
     * value.
     */
    internal fun showBottomSheet(
        messageId: Int = R.string.airside_success_message_verified,
        iconId: Int = R.drawable.ic_solid_check,
        iconTintId: Int = R.color.alert_on_light_success,
        headerId: Int = R.string.airside_success_message_title_verified
    ) {
        val header = getString(headerId)
        val message = getString(messageId)
        val button = getString(R.string.airside_success_message_button)
        // The dismiss lambda reads the bottomSheet field when clicked, so it closes whichever
        // sheet was created last.
        bottomSheet = SuccessBottomSheetDialogFragment.newInstance(
            BottomSheetConfig(
                iconId, iconTintId, header, message, button,
            ) { bottomSheet.dismiss() },
        )
        // Shown under a fixed tag through the activity's fragment manager.
        bottomSheet.show(supportFragmentManager, "SuccessBottomSheetDialogFragment")
    }

    companion object {
        /**
         * Read in onCreate as the fallback when the "CURRENT_SEGMENT_INDEX" extra is absent.
         */
        private const val EXTRA_SEGMENT_INDEX = "EXTRA_SEGMENT_INDEX"
        private const val PASSENGER_STATE_LIST = "PASSENGER_STATE_LIST"

        /**
         * A null reservation serializes to the JSON text null. onCreate reads that back as null,
         * shows the toast and finishes.
         */
        fun newIntent(
            context: Context,
            reservation: Reservation?,
            currentSegmentIndex: Int,
            passengerStateList: List<Passenger>
        ): Intent {
            val intent = Intent(context, MultiPaxPassportVerificationActivity::class.java)
            intent.putExtra("extra_reservation", Gson().toJson(reservation))
            intent.putExtra(EXTRA_SEGMENT_INDEX, currentSegmentIndex)
            // Serialized as a JSON array, which onCreate reads back as Array<Passenger>.
            intent.putExtra(PASSENGER_STATE_LIST, Gson().toJson(passengerStateList))
            return intent
        }
    }

}
