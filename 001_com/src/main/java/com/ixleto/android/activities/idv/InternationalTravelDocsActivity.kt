/*
 * Runs the international travel documents screen for one reservation segment: the reservation
 * comes from a JSON extra or from the cached reservations, and a Timatic or a legacy Compose
 * screen is drawn from it. Passenger taps open the scanning, supporting-document, summary,
 * contact-tracing, emergency-contact or manual-passport activities, and their results come back
 * through the registered launchers. A scan result starts the Ixrerex DocV process for one
 * passenger, with a retry countdown. A new intent carrying either return flag starts DocV for
 * every processing passenger, each keyed in ixrerexIdvViewModel until none is UNKNOWN. One loading
 * dialog serves every flow.
 */
package com.ixleto.android.activities.idv

import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.ixleto.android.R
import com.ixleto.android.activities.idv.models.DocVProcessStatus
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.Reservation
import com.ixleto.android.models.docverification.PassportScanResult
import com.ixleto.android.utils.compose.config.BottomSheetConfig
import com.ixleto.android.utils.extension.getTAG
import com.ixleto.android.viewmodel.intltravel.ContactTracingViewModel
import com.ixleto.android.viewmodel.intltravel.DocVerificationViewModel
import com.ixleto.android.viewmodel.intltravel.IxrerexIdvViewModel
import com.ixleto.android.viewmodel.intltravel.TimaticViewModel
import com.ixleto.android.views.SuccessBottomSheetDialogFragment
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import androidx.compose.foundation.lazy.LazyItemScope
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parameterSetOf
import android.os.Bundle
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.ixleto.android.core.AlaskaApplication
import com.ixleto.android.managers.DataManager
import com.ixleto.android.managers.VolleyServiceManager
import com.ixleto.android.managers.analytics.DocVerificationAnalytics
import com.ixleto.android.models.docverification.PassengerDocState
import com.ixleto.android.utils.extension.TAG
import com.ixleto.android.views.AlaskaProgressDialog
import com.ixleto.android.core.network.requests.ScannedDocumentType
import com.ixleto.android.core.network.response.IntlPassenger
import com.ixleto.android.models.Passenger
import com.ixleto.android.models.docverification.DocVerificationStatus
import com.ixleto.android.models.docverification.DocumentVerificationParams
import com.ixleto.android.utils.NetworkResult
import kotlinx.coroutines.delay
import com.ixleto.android.models.docverification.DocProcessResponse
import com.ixleto.android.models.network.State
import com.ixleto.android.utils.idv.IDVUtil
import kotlinx.coroutines.cancelAndJoin
import com.ixleto.android.core.bus.BusProvider
import com.ixleto.android.core.bus.events.Event
import com.ixleto.android.core.bus.events.EventType
import kotlinx.coroutines.yield
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import com.ixleto.android.activities.docvairside.DocVerificationBottomDialogFragment
import com.ixleto.android.emergencycontactinfo.EmergencyContactInfoActivity
import com.ixleto.android.models.docverification.PassengerDocument
import com.ixleto.android.models.docverification.PassengerSegment
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import com.ixleto.android.activities.docvairside.view.PassportVerificationDetailsView
import com.ixleto.android.activities.docvairside.view.PassportVerificationModuleView
import com.ixleto.android.models.FlightEndPoint
import com.ixleto.android.models.passport.PassportVerificationState
import com.ixleto.android.ui.theme.components.badge.VerificationBadge
import com.ixleto.android.utils.compose.config.StatusBadgeConfig
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.HorizontalDivider
import com.ixleto.android.activities.idv.view.AddEmergencyContactSectionView
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.activities.docvairside.view.PassengerDocVerificationView
import com.ixleto.android.activities.docvairside.view.PassengerVerificationView
import com.ixleto.android.models.docverification.PassengerReservationDetail
import com.ixleto.android.models.passport.PassengersReservationDetails
import com.ixleto.android.models.passport.PassportEntryPoint
import com.ixleto.android.utils.ExternalLinkIntents
import com.ixleto.android.activities.passport.PassportFormActivity
import com.ixleto.android.checkin.activities.NewContactTracingActivity
import com.ixleto.android.ui.theme.AppTheme
import com.ixleto.android.ui.theme.colors.LocalColors
import com.ixleto.android.ui.theme.colors.data.ColorTokenIdentifier
import com.ixleto.android.ui.theme.colors.extensions.toColor
import com.ixleto.android.utils.setupEdgeToEdge
import com.ixleto.android.views.ContactTracingModuleView
import com.ixleto.android.views.config.ContactTracingModuleConfig
import com.ixleto.android.views.config.HeaderConfig
import com.ixleto.android.views.newhomescreen.SecondaryLevelHeaderView
import com.ixleto.android.views.traveldocs.ManualPassportEntryModuleView
import androidx.compose.ui.res.stringResource
import com.ixleto.android.models.state.Result
import com.ixleto.android.models.trips.ContactTracingStatus
import java.util.Locale
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Most screen state lives in plain fields: reservation, segmentIndex, the retry counter and three
 * Boolean flags. Result callbacks, lifecycleScope coroutines and composables all read and write
 * them on the main thread. onCreate rebuilds them from the intent each time the activity is
 * created. The flags are not Compose state, so changing one does not by itself trigger a
 * recomposition.
 */
class InternationalTravelDocsActivity : AppCompatActivity() {

    /**
     * Koin resolves these lazily on first access and scopes them to this activity's
     * ViewModelStore. The composables, result callbacks and coroutines therefore all share one
     * instance of each.
     */
    internal val docVerificationViewModel: DocVerificationViewModel by viewModel()
    internal val timaticViewModel: TimaticViewModel by viewModel()
    internal val ixrerexIdvViewModel: IxrerexIdvViewModel by viewModel()
    /**
     * The parameter lambda runs on first access and reads the same CURRENT_SEGMENT_INDEX and
     * extra_reservation keys that getIntent writes. The index falls back to 0. Gson returns null
     * when the JSON extra is missing, so the view model can receive a null reservation.
     */
    private val addEmergencyContactInfoViewModel: AddEmergencyContactInfoViewModel by viewModel {
        val segmentIndex = intent.getIntExtra("CURRENT_SEGMENT_INDEX", 0)
        val reservation = Gson().fromJson(
            intent.getStringExtra("extra_reservation"),
            Reservation::class.java,
        )

        parameterSetOf(
            segmentIndex,
            reservation,
        )
    }

    /**
     * Injected lazily, but the two fields below read it during construction, so Koin must already
     * hold a FeatureManager when the activity is instantiated.
     */
    internal val featureManager: FeatureManager by inject()

    /**
     * Countdown for single-passenger INPROGRESS retries, reset to 3 for every new scan result. The
     * multi-passenger flow uses the same field as its retry ceiling. A countdown that has been
     * decremented therefore also lowers that ceiling until the next reset.
     */
    private var docVProcessRetryCount = 3
    /**
     * Multiplies the configured interval by 1000 to get milliseconds, so a value of 5 gives a 5000
     * ms wait before each DocV retry. It is read once at construction and not refreshed
     * afterwards.
     */
    private var ixrerexDocVStatusFetchIntervalMillis =
        (featureManager.ixrerexDocVStatusFetchInterval() * 1000).toLong()
    /**
     * Messages cycled by showIxrerexLoading, read once at construction; the loop there indexes
     * into this list.
     */
    private var ixrerexLoaderTexts = featureManager.ixrerexDocVStatusLoaderText()
    /**
     * Handle of the coroutine that cycles the loader messages. showIxrerexLoading checks it to
     * avoid starting a second cycler, and both completion paths cancel and join it.
     */
    private var ixrerexProcessingJob: Job? = null

    /**
     * Segment of the reservation that this screen covers. It is set from the intent in onCreate
     * and passed to every cache and view-model lookup.
     */
    var segmentIndex: Int = 0

    /**
     * Starts as the deserialized or cached reservation and is replaced whenever the
     * contact-tracing view model emits a refreshed one. Actions read it at call time, and most of
     * them return early when it is null.
     */
    private var reservation: Reservation? = null

    /**
     * True from the Loading result until the Error or Success result of the non-Timatic fetch in
     * verifyInternationalFlightPassportEntry. While it is true, the loading observers and
     * handlePassengerDocState skip their hide requests, so the fetch keeps its dialog on screen.
     */
    private var isVerifyingTravelDocs: Boolean = false

    /**
     * Set during composition of the manual-passport sections and read by getBackgroundColorID.
     */
    private var isManualEntryNeeded: Boolean = false

    /**
     * Copied from the current flight during composition and read by getBackgroundColorID and
     * ContactTracingVerificationModuleView.
     */
    private var isContactTracingNeeded: Boolean = false

    /**
     * Taken from the intent only, and it may be null. The emergency-contact and contact-tracing
     * intents carry this value even when the reservation came from the cache or from a
     * contact-tracing refresh.
     */
    private var confirmationCode: String? = null
    /**
     * Built directly in onCreate rather than through Koin. It must be assigned before
     * setUpObserver runs, because two of the collectors read it.
     */
    private lateinit var contactTracingViewModel: ContactTracingViewModel

    /**
     * Built once on first use and reused for every show. Its strings are resolved at that moment,
     * so it can only be touched once the activity has resources, as it is in a result callback.
     */
    private val bottomSheetPassportFormSubmitted by lazy {
        SuccessBottomSheetDialogFragment.newInstance(
            BottomSheetConfig(
                iconId = R.drawable.ic_solid_check,
                iconTintId = R.color.alert_on_light_success,
                header = getString(R.string.idv_manual_passport_submitted),
                subHeader = getString(R.string.idv_manual_passport_submitted_subtext),
                ctaLabel = getString(R.string.airside_success_message_button),
                onCtaClick = { hideBottomSheetPassportFormSubmitted() },
            ),
        )
    }
    /**
     * Created in onCreate; every show and hide helper below assumes onCreate has already run.
     */
    private lateinit var loadingDialog: AlertDialog
    /**
     * The tag lookup keeps this reused fragment from being shown twice. showBottomSheetWithTitle
     * uses the same tag, so while one of its sheets is attached, this sheet is skipped.
     */
    private fun showBottomSheetPassportFormSubmitted() {
        if (supportFragmentManager.findFragmentByTag("SuccessBottomSheetDialogFragment") == null) {
            bottomSheetPassportFormSubmitted.show(
                supportFragmentManager,
                "SuccessBottomSheetDialogFragment"
            )
        }
    }

    /**
     * Only called from this sheet's own CTA, so the fragment is showing when it is dismissed.
     */
    private fun hideBottomSheetPassportFormSubmitted() {
        bottomSheetPassportFormSubmitted.dismiss()
    }


    /**
     * Every launcher here is registered in a property initializer. Registration therefore happens
     * before the activity reaches STARTED, as the activity result API requires.
     */
    private var contactTracingResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            // Any other result code leaves the reservation unchanged.
            if (it.resultCode == RESULT_OK) {
                this.reservation?.let {
                    val firstPax = it.passengers.firstOrNull()
                    // Without a first passenger there is no last name for the lookup, so the
                    // refresh is skipped after logging.
                    if (firstPax == null) {
                        Log.e(
                            getTAG(),
                            "No passengers found in reservation",
                        )
                        return@let
                    }
                    contactTracingViewModel.getReservationInfoFromApi(
                        context = this@InternationalTravelDocsActivity,
                        confirmationCode = it.confirmationCode,
                        passengerLastName = firstPax.lastName,
                    )
                    // The refreshed reservation arrives through the view model's reservation
                    // flow, which setUpObserver collects.
                }
            }

        }

    /**
     * Rechecks the install state whatever the result code, because the Airside app may have been
     * installed while the user was away from this screen.
     */
    private var downloadAirsideResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            docVerificationViewModel.isAirsideApplicationInstalled()
        }

    /**
     * A completed manual passport form shows the submitted sheet first and then refreshes the
     * passengers' document status; a cancelled form changes nothing.
     */
    private val passportEntryResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == RESULT_OK) {
                showBottomSheetPassportFormSubmitted()

                verifyInternationalFlightPassportEntry()
            }
        }

    /**
     * The key constants name the same extras that getIntent writes and that onCreate and the view
     * model factory read.
     */
    companion object {
        private const val KEY_CONFIRMATION_CODE = "CONFIRMATION_CODE"
        private const val KEY_CURRENT_SEGMENT_INDEX = "CURRENT_SEGMENT_INDEX"
        private const val KEY_RESERVATION = "extra_reservation"
        private const val IN_PROGRESS = "DOCV In Progress - Multi Pax"
        private const val EVENT_147 = "event147"
        private const val EVENT_148 = "event148"
        private const val EVENT_150 = "event150"
        private const val EVENT_151 = "event151"
        private const val EVENT_152 = "event152"
        private const val EVENT_153 = "event153"
        private const val EVENT_154 = "event154"
        private const val PROP3_ADD = "International Travel Docs : Add-Passport"
        private const val PROP3_MANUAL_ADD = "International Travel Docs : Add-Passport-Manual"
        private const val PROP3_PENDING = "International Travel Docs : DOCV Pending-OK"
        private const val PROP3_ALL_VERIFIED = "International Travel Docs : Verified-Done-AllTravelers"
        private const val PROP3_RETRY = "International Travel Docs : Not Verified-ok"
        private const val PROP3_SERVICE_UNAVAILABLE =
            "International Travel Docs : DOCV Service Unavailable-OK"
        private const val PROP3_VERIFIED = "International Travel Docs : Verified-Done"

        /**
         * Builds the launch intent. The reservation is serialized with Gson under
         * extra_reservation, next to its confirmation code and the segment index. onCreate and the
         * emergency-contact view model factory both read these keys back.
         */
        fun getIntent(
            context: Context,
            currentSegmentIndex: Int,
            reservation: Reservation
        ): Intent {
            return Intent(context, InternationalTravelDocsActivity::class.java).apply {
                putExtra("CONFIRMATION_CODE", reservation.confirmationCode)
                putExtra("CURRENT_SEGMENT_INDEX", currentSegmentIndex)
                putExtra(
                    "extra_reservation",
                    Gson().toJson(reservation),
                )
            }
        }

        const val IXREREX_DOCV_LOADING_TEXT_DELAY = 8000L
    }

    /**
     * Refreshes the document status after an emergency contact is saved, so the screen reflects
     * it; a cancelled result changes nothing.
     */
    private val addEmergencyContactResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == RESULT_OK) {
                // Emergency contact was added successfully
                verifyInternationalFlightPassportEntry()
            }
        }

    /**
     * Handles the result of the passport scanning activity. A manual submission only refreshes and
     * confirms. A scan result resets the retry countdown and starts the single-passenger DocV
     * process.
     */
    private val passportVerificationActivityLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == RESULT_OK) {
                val data = result.data
                // A RESULT_OK without a data intent is ignored.
                if (data != null) {
                    val didSubmitPassportManually =
                        data.getBooleanExtra("DID_SUBMIT_PASSPORT_MANUALLY", false)

                    if (didSubmitPassportManually) {
                        // Refresh the display to reflect the manually submitted passport.
                        verifyInternationalFlightPassportEntry()

                        val title = getString(R.string.idv_manual_passport_submitted)
                        val description = getString(R.string.idv_manual_passport_submitted_subtext)

                        showBottomSheetWithTitle(
                            R.drawable.ic_solid_check,
                            R.color.alert_on_light_success,
                            title,
                            description
                        ) {
                            // Reads the bottomSheet field when clicked, so it dismisses whichever
                            // sheet showBottomSheetWithTitle created last.
                            bottomSheet?.dismiss()
                        }
                        // Nothing was scanned in this case, so the DocV start below must not run.
                        return@registerForActivityResult
                    }
                    // Each new scan gets the full three retries, whatever earlier scans used up.
                    docVProcessRetryCount = 3
                    // API 33 adds the typed getParcelableExtra overload; older versions need the
                    // deprecated untyped call and a cast.
                    val passportScanResult =
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            data.getParcelableExtra(
                                "PASSPORT_SCAN_RESULT",
                                PassportScanResult::class.java
                            )
                        } else {
                            @Suppress("DEPRECATION")
                            data.getParcelableExtra("PASSPORT_SCAN_RESULT") as PassportScanResult?
                        }

                    // Without a scan result, no status is reset and no process starts.
                    if (passportScanResult != null) {
                        // Reset state before the new verification starts
                        ixrerexIdvViewModel.resetDocVProcessStatus()
                        // Starting from a cleared map with this one passenger marked UNKNOWN means
                        // the loader loop and the UNKNOWN counts see exactly one pending
                        // passenger. A missing id becomes an empty key.
                        ixrerexIdvViewModel.updatePassengerDocVProcessStatus(
                            passportScanResult.passengerId ?: "", DocVProcessStatus.UNKNOWN
                        )

                        // Runs in its own coroutine, so the DocV start below does not wait for it.
                        lifecycleScope.launch { resumePassportVerification(this@InternationalTravelDocsActivity) }

                        // Start the doc verification process with scan results
                        startSinglePaxDocVerificationProcess(
                            passengerId = passportScanResult.passengerId ?: "",
                            account = passportScanResult.account ?: "",
                            workflow = passportScanResult.workflow ?: ""
                        )
                    }
                }
            }
        }

    /**
     * Replaced by every showBottomSheetWithTitle call; the CTA lambdas read it at click time.
     */
    var bottomSheet: SuccessBottomSheetDialogFragment? = null

    /**
     * Order matters here. The contact-tracing view model and the loading dialog must exist before
     * setUpObserver and the first verification call. The reservation must be resolved before any
     * content is set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Back always reports RESULT_OK to the caller before finishing. The default bottom-sheet
        // CTA also reaches this callback through onBackPressedDispatcher.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    setResult(RESULT_OK)
                    finish()
                }
            },
        )

        DocVerificationAnalytics.trackPage(
            DocVerificationAnalytics.PAGENAME.INTERNATIONAL_TRAVEL,
            DocVerificationAnalytics.CHANNEL.INTERNATIONAL_TRAVEL,
        )

        // Constructed here rather than taken from a ViewModelStore, so a new instance is created
        // each time onCreate runs.
        contactTracingViewModel =
            ContactTracingViewModel(
                DataManager.getInstance(),
                VolleyServiceManager.getInstance(this),
            )

        loadingDialog = AlaskaProgressDialog.createProgressDialog(this, getString(R.string.loading))

        // The three extras are read with the keys that getIntent writes. A missing index falls
        // back to 0, and a missing JSON gives a null reservation.
        confirmationCode = intent.getStringExtra("CONFIRMATION_CODE")
        segmentIndex = intent.getIntExtra("CURRENT_SEGMENT_INDEX", 0)
        reservation =
            Gson().fromJson(intent.getStringExtra("extra_reservation"), Reservation::class.java)

        // With neither a serialized reservation nor a confirmation code there is nothing to show,
        // so a failure toast appears and the activity finishes.
        if (reservation == null && confirmationCode == null) {
            Log.d(TAG, "No available reservation. Finishing $TAG")
            Toast.makeText(this, R.string.operation_failed_message, Toast.LENGTH_SHORT).show()
            finish()
        }

        // When no serialized reservation was passed, the cached reservation is looked up by the
        // confirmation code, when there is one.
        if (reservation == null && confirmationCode != null) {
            reservation =
                DataManager.getInstance().reservationsDataManager.getReservation(this, confirmationCode)
        }

        // Airside is only checked when Ixrerex is disabled
        if (!featureManager.isIxrerexEnabled()) {
            docVerificationViewModel.isAirsideApplicationInstalled()
        }

        // The lifecycle-bound collectors start once the activity reaches STARTED; the Timatic
        // LiveData observer is registered immediately.
        setUpObserver()

        // Copied into a local because a mutable property cannot be smart-cast. Inside the let,
        // reservation is this snapshot, and the composables keep it even if the field is replaced
        // later.
        val reservationData = reservation

        reservationData?.let { reservation ->
            val contactTracingStatus = reservation.contactTracingStatus
            // Seeds the contact-tracing status from the reservation before the first composition
            // reads it through getContactTracingModuleConfig.
            contactTracingViewModel.refreshContactTracingStatus(contactTracingStatus)
            // Starts the first document-status refresh; with Timatic off it also shows the loading
            // dialog.
            verifyInternationalFlightPassportEntry()

            // The Timatic flag is read on each composition and decides both the launched effect
            // and the screen.
            setContent {
                if (featureManager.isTimaticEnabled()) {
                    // LaunchedEffect restarts its block only when reservation or segmentIndex
                    // changes, not on every recomposition.
                    LaunchedEffect(reservation, segmentIndex) {
                        timaticLaunchEffect(this@InternationalTravelDocsActivity, reservation)
                    }
                    SetTimaticContentView(reservation)
                } else {
                    LaunchedEffect(reservation, segmentIndex) {
                        docsLaunchEffect(this@InternationalTravelDocsActivity, reservation)
                    }
                    SetContentView(reservation)
                }
            }
        } ?: run {
            // Without a reservation, the t query parameter of the intent's data URI is handed to
            // the main activity. A missing URI or parameter gives null.
            val pendingIntent = intent
                ?.data
                ?.getQueryParameter("t")

            // Restart from the main activity and pass the token along.
            val mainActivityIntent = AlaskaApplication.getMainActivityIntent(this)
            mainActivityIntent.putExtra("returned_token", pendingIntent)
            startActivity(mainActivityIntent)
            // Finishes this activity and every activity below it in the task that shares its
            // affinity. The main activity started just above is left as the only screen.
            finishAffinity()
        }
    }

    /**
     * Sets RESULT_OK again whenever the activity stops, so a caller waiting on the result sees OK
     * however the screen is left.
     */
    override fun onStop() {
        // Force result OK on stop.
        setResult(RESULT_OK)
        super.onStop()
    }

    /**
     * Sets the Airside installed state on the view model directly, without running the install
     * check.
     */
    fun mockAirsideInstalled(isInstalled: Boolean) {
        docVerificationViewModel.setAirsideInstalled(isInstalled)
    }

    /**
     * Acts on the new intent only when START_MULTIPAX_PROCESS or FROM_IDV_SUMMARY_SCREEN is true;
     * missing extras count as false. setIntent is not called, so the intent property still returns
     * the original launch intent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        if (intent.extras?.getBoolean("START_MULTIPAX_PROCESS", false) != true &&
            intent.extras?.getBoolean("FROM_IDV_SUMMARY_SCREEN", false) != true
        ) {
            return
        }

        handleMultiPaxOrSummaryReturn(intent)
    }

    /**
     * With Timatic on, a return only refreshes statuses from the cache, after first showing a
     * documents-submitted sheet when IS_PASSENGER_PROCESSING is true. With Timatic off, it starts
     * DocV for every processing passenger.
     */
    private fun handleMultiPaxOrSummaryReturn(intent: Intent) {
        if (featureManager.isTimaticEnabled()) {
            val isPassengerProcessing = intent.extras?.getBoolean("IS_PASSENGER_PROCESSING", false) ?: false
            if (isPassengerProcessing) {
                val title = getString(R.string.documents_submitted)
                val message = getString(R.string.documents_submitted_message)
                showBottomSheetWithTitle(
                    iconId = R.drawable.ic_clock_stroke,
                    iconTintId = R.color.alert_on_light_warning,
                    title = title,
                    message = message,
                ) {
                    bottomSheet?.dismiss()
                }
            }
            refreshTimaticDocumentStatus()
            return
        }
        startMultiPaxDocVerification()
    }

    /**
     * Reads document statuses from the cache rather than the network; without a reservation it
     * does nothing.
     */
    private fun refreshTimaticDocumentStatus() {
        reservation?.let {
            timaticViewModel.refreshPassengerDocumentStatusFromCache(
                this,
                it,
                segmentIndex,
            )
        }
    }

    /**
     * Each collector runs in its own child coroutine, so a slow one does not block the others. All
     * four are cancelled when the activity drops below STARTED and restarted when it returns.
     */
    private fun setUpObserver() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { observeIxrerexLoadingState() }
                launch { observeContactTracingLoadingState() }
                launch { observeContactTracingReservation() }
                launch { observePassengerDocState() }
            }
        }

        // The validation result is LiveData observed with this activity as owner. It already
        // follows the lifecycle, so it stays outside repeatOnLifecycle.
        observeTimaticValidationResult()
    }

    /**
     * Shows or hides the loading dialog as the Ixrerex loading state changes.
     * Hiding is skipped while travel docs are being verified.
     */
    internal suspend fun observeIxrerexLoadingState() {
        ixrerexIdvViewModel.isLoading.collect { shouldShow ->
            if (shouldShow || !isVerifyingTravelDocs) {
                showLoadingWithMessage(shouldShow, getString(R.string.loading))
            }
        }
    }

    /**
     * Uses the same gating as the Ixrerex observer. A false value is ignored while
     * isVerifyingTravelDocs is true, so contact-tracing loading cannot close the dialog opened for
     * the travel-doc fetch.
     */
    internal suspend fun observeContactTracingLoadingState() {
        contactTracingViewModel.isLoading.collect { shouldShow ->
            if (shouldShow || !isVerifyingTravelDocs) {
                showLoadingWithMessage(shouldShow, getString(R.string.loading))
            }
        }
    }

    /**
     * Null emissions are ignored, so a failed refresh keeps the current reservation.
     */
    private suspend fun observeContactTracingReservation() {
        contactTracingViewModel.reservation.collect { updated ->
            updated?.let { reservation = it }
        }
    }

    /**
     * Every emission, null included, goes to handlePassengerDocState.
     */
    internal suspend fun observePassengerDocState() {
        docVerificationViewModel.passengerDocState.collect { docState ->
            handlePassengerDocState(docState)
        }
    }

    /**
     * StatusChangedState and StatusNotChangedState show the result sheet for the current document,
     * and LoadingState shows the dialog. Any other state, null included, hides the dialog unless
     * the travel-doc fetch is still running.
     */
    private fun handlePassengerDocState(docState: PassengerDocState?) {
        when (docState) {
            PassengerDocState.StatusChangedState -> showDocStatusMessage(isChanged = true)
            PassengerDocState.LoadingState -> showLoadingWithMessage(message = getString(R.string.loading))
            PassengerDocState.StatusNotChangedState,
            -> showDocStatusMessage(isChanged = false)
            else -> if (!isVerifyingTravelDocs) showOrHideLoading(isShow = false)
        }
    }

    /**
     * The Nothing return type means this suspends until the collecting coroutine is cancelled.
     * Each emitted state is pushed into the emergency-contact view model.
     */
    suspend fun observeEmergencyContactInfoState(): Nothing =
        docVerificationViewModel.initializeEmergencyContactInfoSectionStateFlow.collect { state ->
            addEmergencyContactInfoViewModel.initializeState(state)
        }

    /**
     * Loading shows the dialog; Success and Error both hide it, and Error also logs the exception.
     */
    private fun observeTimaticValidationResult() {
        timaticViewModel.validateDocumentsResult.observe(this) { state ->
            when (state) {
                is NetworkResult.Success -> showOrHideLoading(false)
                is NetworkResult.Error -> {
                    Log.e(TAG, "Timatic validation error: ${state.exception}")
                    showOrHideLoading(false)
                }
                is NetworkResult.Loading -> showOrHideLoading(true)
            }
        }
    }
    /**
     * The outer launch supplies the CoroutineScope receiver that runDocVerification needs, and the
     * inner launch runs it as a child, so cancelling lifecycleScope cancels both. Without a
     * reservation nothing is launched.
     */
    private fun startDocVerification(
        passenger: Passenger,
        scannedDocumentType: ScannedDocumentType
    ) {
        reservation?.let {
            lifecycleScope.launch {
                launch {
                    runDocVerification(
                        it,
                        passenger,
                        scannedDocumentType
                    )
                }
            }
        }
    }

    /**
     * Started with startActivity, so no result callback here handles its return; without a
     * reservation nothing opens.
     */
    private fun startSupportingDocumentsActivity(passenger: IntlPassenger) {
        reservation?.let { reservation ->
            val intent =
                SupportingDocumentsActivity.newIntent(this, reservation, segmentIndex, passenger)
            startActivity(intent)
        }
    }

    /**
     * Opens the verification summary for the given passenger with startActivity, passing a fixed
     * true flag to newIntent. Without a reservation nothing opens.
     */
    private fun startVerificationSummaryActivity(passenger: IntlPassenger) {
        reservation?.let { reservation ->
            val intent =
                VerificationSummaryActivity.newIntent(
                    this,
                    reservation,
                    segmentIndex,
                    passenger,
                    true
                )
            startActivity(intent)
        }
    }

    /**
     * Opens passport scanning through passportVerificationActivityLauncher, whose callback starts
     * DocV. With Timatic on, only the passenger id is passed. Otherwise the SDK token, account,
     * workflow, passenger id, segment index and current passenger state list travel in
     * DocumentVerificationParams, as empty strings when the caller omits them.
     */
    fun startPassportVerificationActivity(
        passengerId: String,
        sdkToken: String = "",
        account: String = "",
        workflow: String = ""
    ) {
        reservation?.let {
            var intent: Intent? = null

            if (featureManager.isTimaticEnabled()) {
                intent = PassportVerificationActivity.newIntent(
                    this,
                    it,
                    segmentIndex,
                    passengerId
                )
            } else {
                intent = PassportVerificationActivity.newIntent(
                    this,
                    it,
                    segmentIndex,
                    DocumentVerificationParams(
                        sdkToken,
                        account,
                        workflow,
                        passengerId,
                        segmentIndex,
                        ixrerexIdvViewModel.getPassengerStateList()
                    )
                )
            }
            intent.let {
                passportVerificationActivityLauncher.launch(intent)
            }
        }
    }

    /**
     * Starts DocV for the passenger and follows the start request until it completes.
     */
    private suspend fun CoroutineScope.runDocVerification(
        reservation: Reservation,
        passenger: Passenger,
        scannedDocumentType: ScannedDocumentType
    ) = DocVerificationStarter(this@InternationalTravelDocsActivity, reservation, passenger, scannedDocumentType)(this)

    /**
     * Builds a fresh collector for each start request, bound to the given scope, passenger,
     * account and workflow.
     */
    private fun singlePaxDocVProcessCollector(
        scope: CoroutineScope,
        passenger: Passenger?,
        account: String,
        workflow: String
    ) = SinglePaxDocVerificationCollector(scope, this, passenger, account, workflow)

    /**
     * Thin composable wrapper: it builds an InternationalPassengerItem from the list and endpoint
     * and invokes it with this LazyItemScope and the row index.
     */
    @Composable
    private fun LazyItemScope.passengerTravelDocsItem(
        passengers: List<Passenger>,
        index: Int,
        context: InternationalTravelDocsActivity,
        confirmationCode: String,
        currentFlightEndPoint: FlightEndPoint
    ) = InternationalPassengerItem(passengers, context, confirmationCode, currentFlightEndPoint)(this, index)

    /**
     * Follows the same pattern for Timatic rows. passengerListState is passed as State, so the
     * item reads the current list value when it composes.
     */
    @Composable
    private fun LazyItemScope.PassengerItem(
        activity: InternationalTravelDocsActivity,
        flightPassengers: List<Passenger>,
        index: Int,
        flightEndPoint: FlightEndPoint,
        reservation: Reservation,
        passengerListState: androidx.compose.runtime.State<List<IntlPassenger>>
    ) = TimaticPassengerItem(flightPassengers, activity, flightEndPoint, reservation, passengerListState)(this, index)

    /**
     * Follows the same pattern for the Timatic manual passport entry row.
     */
    @Composable
    private fun LazyItemScope.ManualPassportEntryItem(
        activity: InternationalTravelDocsActivity,
        background: Color,
        passengersNeedingManualEntryState: androidx.compose.runtime.State<List<IntlPassenger>>
    ) = TimaticManualPassportEntryItem(activity, background, passengersNeedingManualEntryState)(this)

    /**
     * Starts DocV for one passenger and is re-entered by each INPROGRESS retry. It returns at once
     * without a reservation. Otherwise it marks the passenger Processing in the cache before the
     * request, then collects the response with a new collector.
     */
    private fun startSinglePaxDocVerificationProcess(
        passengerId: String,
        account: String,
        workflow: String
    ) {
        val res = reservation ?: return
        // A passenger id missing from the reservation leaves this null, and the request then goes
        // out with an empty id and empty names.
        val selectedPassenger = res.passengers?.find { it.passengerId == passengerId }
        res.let {
            docVerificationViewModel.updateCacheDocStatus(
                this,
                it,
                segmentIndex,
                passengerId,
                DocVerificationStatus.Processing
            )
        }

        // Each call, retries included, starts a new collection in lifecycleScope. The passenger's
        // status in ixrerexIdvViewModel is not changed here, so it stays UNKNOWN across retries
        // and the loader keeps counting it.
        lifecycleScope.launch {
            ixrerexIdvViewModel.startDocVProcess(
                res.confirmationCode,
                selectedPassenger?.passengerId.orEmpty(),
                selectedPassenger?.lastName.orEmpty(),
                selectedPassenger?.firstName.orEmpty(),
                account,
                workflow,
                false
            ).collect(singlePaxDocVProcessCollector(this, selectedPassenger, account, workflow))
        }
    }

    /**
     * Maps a DocV status to the status update and bottom sheet for one passenger, and does nothing
     * for a null passenger. Statuses other than the four named ones, UNKNOWN included, go to
     * handleDefaultStatus. account and workflow are only needed for the INPROGRESS retry.
     */
    internal fun validateSinglePaxDocVProcessStatus(
        selectedPassenger: Passenger?,
        documentDocVProcessStatus: DocVProcessStatus,
        account: String = "",
        workflow: String = "",
        isMultiPaxFlow: Boolean = false
    ) {
        if (selectedPassenger == null) return

        when (documentDocVProcessStatus) {
            DocVProcessStatus.INPROGRESS -> {
                handleInProgressStatus(selectedPassenger, account, workflow, isMultiPaxFlow)
            }

            DocVProcessStatus.COMPLETE -> {
                showVerificationComplete(selectedPassenger)
            }

            DocVProcessStatus.ERRORCANRETRY -> {
                handleErrorCanRetryStatus(selectedPassenger)
            }

            DocVProcessStatus.SEEAGENT -> {
                handleSeeAgentStatus(selectedPassenger)
            }

            else -> {
                handleDefaultStatus(selectedPassenger)
            }
        }
    }

    /**
     * Single-passenger trace: the countdown starts at 3. INPROGRESS at 3, 2 and 1 each decrements
     * it, waits the fetch interval and calls startSinglePaxDocVerificationProcess again.
     * INPROGRESS at 0 marks the passenger SEEAGENT, after four requests in all. The
     * multi-passenger flow never retries here.
     */
    private fun handleInProgressStatus(
        selectedPassenger: Passenger,
        account: String,
        workflow: String,
        isMultiPaxFlow: Boolean
    ) {
        if (!isMultiPaxFlow && docVProcessRetryCount > 0) {
            docVProcessRetryCount--
            lifecycleScope.launch {
                Log.d(
                    TAG,
                    "Waiting $ixrerexDocVStatusFetchIntervalMillis ms before retrying DocV process for passenger ${selectedPassenger.passengerId}"
                )
                delay(ixrerexDocVStatusFetchIntervalMillis)
                startSinglePaxDocVerificationProcess(selectedPassenger.passengerId, account, workflow)
            }
        } else {
            // The passenger keeps INPROGRESS as its final status, and the pending sheet is shown.
            if (isMultiPaxFlow) {
                hideIxrerexLoadingAndUpdateStatus(
                    selectedPassenger.passengerId,
                    DocVProcessStatus.INPROGRESS
                )
                Log.d(TAG, "DOCV In Progress - Multi Pax")
                DocVerificationAnalytics.trackIxrerexResponseEvent("event150")
                showBottomSheetWithTitle(
                    R.drawable.ic_exclamation,
                    R.color.alert_on_light_warning,
                    getString(R.string.ixrerex_verification_pending),
                    getString(R.string.ixrerex_verification_pending_subtext)
                ) {
                    DocVerificationAnalytics.trackMultiPaxScreenButtonClicked("International Travel Docs : DOCV Pending-OK")
                    bottomSheet?.dismiss()
                }
                return
            } else {
                // Retries are used up: the passenger is sent to an agent
                hideIxrerexLoadingAndUpdateStatus(
                    selectedPassenger.passengerId,
                    DocVProcessStatus.SEEAGENT
                )
                DocVerificationAnalytics.trackIxrerexResponseEvent("event154")
                showBottomSheetWithTitle(
                    R.drawable.ic_exclamation,
                    R.color.alert_on_light_warning,
                    getString(R.string.ixrerex_verification_pending),
                    getString(R.string.ixrerex_verification_pending_subtext)
                ) {
                    DocVerificationAnalytics.trackMultiPaxScreenButtonClicked("International Travel Docs : DOCV Pending-OK")
                    bottomSheet?.dismiss()
                }
            }
        }
    }

    /**
     * Records ERRORCANRETRY, hides the dialog and asks the user to try again.
     */
    private fun handleErrorCanRetryStatus(selectedPassenger: Passenger) {
        hideIxrerexLoadingAndUpdateStatus(
            selectedPassenger.passengerId,
            DocVProcessStatus.ERRORCANRETRY
        )
        DocVerificationAnalytics.trackIxrerexResponseEvent("event152")
        showBottomSheetWithTitle(
            R.drawable.ic_exclamation,
            R.color.alert_on_light_warning,
            getString(R.string.ixrerex_submission_unsuccessful),
            getString(R.string.ixrerex_please_try_again)
        ) {
            DocVerificationAnalytics.trackMultiPaxScreenButtonClicked("International Travel Docs : Not Verified-ok")
            bottomSheet?.dismiss()
        }
    }

    /**
     * Records SEEAGENT, hides the dialog and shows the see-an-agent sheet.
     */
    private fun handleSeeAgentStatus(pass: Passenger) {
        val passId = pass.passengerId
        hideIxrerexLoadingAndUpdateStatus(passId, DocVProcessStatus.SEEAGENT)
        DocVerificationAnalytics.trackIxrerexResponseEvent("event153")

        showBottomSheetWithTitle(
            iconId = R.drawable.ic_exclamation,
            iconTintId = R.color.alert_on_light_warning,
            title = getString(R.string.ixrerex_submission_unsuccessful),
            message = getString(R.string.ixrerex_please_see_agent),
            onCtaClick = {
                bottomSheet?.dismiss()
            }
        )
    }

    /**
     * Overload that takes only the flow flag. Both branches set the same title and event and
     * differ only in the log line, and no status is written.
     */
    private fun handleInProgressStatus(isMultiPaxFlow: Boolean) {
        var title = ""
        if (!isMultiPaxFlow) {
            DocVerificationAnalytics.trackIxrerexResponseEvent("event150")
            title = getString(R.string.ixrerex_verification_pending)
        } else {
            Log.d(getTAG(), "DOCV In Progress - Multi Pax")
            DocVerificationAnalytics.trackIxrerexResponseEvent("event150")
            title = getString(R.string.ixrerex_verification_pending)
        }
        val message = getString(R.string.ixrerex_verification_pending_subtext)

        showBottomSheetWithTitle(
            iconId = R.drawable.ic_exclamation,
            iconTintId = R.color.alert_on_light_warning,
            title = title,
            message = message,
            onCtaClick = {
                DocVerificationAnalytics.trackMultiPaxScreenButtonClicked("International Travel Docs : DOCV Pending-OK")
                bottomSheet?.dismiss()
            }
        )
    }

    /**
     * A non-null passenger is marked Incomplete in the cache and SEEAGENT in the process map. The
     * service-unavailable sheet and its event appear either way, also for a null passenger.
     */
    internal fun handleDefaultStatus(passenger: Passenger?) {
        passenger?.let { passenger ->
            updateCacheDocVStatus(passenger.passengerId, DocVerificationStatus.Incomplete)
            hideIxrerexLoadingAndUpdateStatus(passenger.passengerId, DocVProcessStatus.SEEAGENT)
        }

        DocVerificationAnalytics.trackIxrerexResponseEvent("event148")

        showBottomSheetWithTitle(
            iconId = R.drawable.ic_exclamation,
            iconTintId = R.color.alert_on_light_warning,
            title = getString(R.string.ixrerex_service_unavailable),
            message = getString(R.string.ixrerex_please_try_again_soon),
            onCtaClick = {
                DocVerificationAnalytics.trackMultiPaxScreenButtonClicked("International Travel Docs : DOCV Service Unavailable-OK")
                bottomSheet?.dismiss()
            }
        )
    }

    /**
     * Runs in a coroutine because cancelAndJoin suspends. The dialog is hidden first, then the
     * status is written to ixrerexIdvViewModel and mirrored into the cached document status. Last,
     * the loader-cycling job is cancelled and awaited. Every caller fills pnrName with a passenger
     * id.
     */
    private fun hideIxrerexLoadingAndUpdateStatus(pnrName: String, status: DocVProcessStatus) {
        lifecycleScope.launch {
            showOrHideLoading(isShow = false)
            ixrerexIdvViewModel.updatePassengerDocVProcessStatus(pnrName, status)
            docVerificationViewModel.syncIxrerexStatusToCacheDocStatus(
                context = this@InternationalTravelDocsActivity,
                passengerId = pnrName,
                status = status,
                reservation = reservation,
                segmentIndex = segmentIndex
            )
            ixrerexProcessingJob?.cancelAndJoin()
        }
    }

    /**
     * Restarts DocV for every passenger that IDVUtil reports as processing. Cached statuses are
     * synced, the status map is cleared, and each passenger is marked UNKNOWN before its request
     * goes out. An empty list launches nothing and shows no loader.
     */
    private fun startMultiPaxDocVerification() {
        reservation?.let { reservation ->
            // Sync cached DocV statuses
            docVerificationViewModel.refreshPassengerDocVStatus(
                context = this,
                reservation = reservation,
                segmentIndex = segmentIndex,
            )

            // Get list of processing passengers
            val passengers = IDVUtil.getProcessingPassengers(
                context = this,
                reservation = reservation,
                segmentIndex = segmentIndex,
                dataManager = DataManager.getInstance()
            )

            // Initialize passenger docv process status and start docv process for each passenger
            ixrerexIdvViewModel.resetDocVProcessStatus()
            // lifecycleScope dispatches immediately on the main thread, so the first iteration's
            // showIxrerexLoading already sets ixrerexProcessingJob. Its guard then makes the later
            // calls return without starting another cycler.
            passengers.forEach { passenger ->
                ixrerexIdvViewModel.updatePassengerDocVProcessStatus(passenger.nameRefNumber, DocVProcessStatus.UNKNOWN)
                // This launches once per passenger, so showIxrerexLoading is called once for each
                // passenger.
                lifecycleScope.launch {showIxrerexLoading()}

                // Statuses are keyed by nameRefNumber, and the reservation passenger is found by
                // the same value in passengerId.
                val pax = reservation.passengers?.find { it.passengerId == passenger.nameRefNumber }
                val confirmationCode = reservation.confirmationCode
                // Missing session values are sent as an empty account and workflow.
                startMultiPaxDocVProcess(pax, confirmationCode, passenger.session?.account ?: "", passenger.session?.workflow ?: "")
            }
        }
    }

    /**
     * Sends one start request for a passenger and routes its result. Data goes to the
     * multi-passenger validator, an error records SEEAGENT, and any other state is ignored.
     * Retries call this again, and each call starts a new collection.
     */
    private fun startMultiPaxDocVProcess(
        pax: Passenger?,
        confirmationCode: String,
        account: String,
        workflow: String
    ) {
        // Wrapping the call in a suspend lambda lets it be invoked inside the launched coroutine
        // below.
        val docProcess = suspend {
            ixrerexIdvViewModel.startDocVProcess(
                confirmationCode = confirmationCode,
                passengerId = pax?.passengerId ?: "",
                lastName = pax?.lastName ?: "",
                firstName = pax?.firstName ?: "",
                account = account,
                workflow = workflow,
                useTimatic = false)
        }

        lifecycleScope.launch {
            docProcess.invoke().collect { res: State<DocProcessResponse> ->
                when (res) {
                    is State.DataState -> {
                        validateMultiPaxDocVProcessStatusResponse(pax, res.data, account, workflow)
                    }

                    is State.ErrorState -> {
                        Log.e(getTAG(), "Failed to start DocV process for passenger ${pax?.passengerId}: $res")
                        updateStatusAndValidateMultiPaxAPICalls(pax?.passengerId ?: "", DocVProcessStatus.SEEAGENT)
                    }

                    else -> {}
                }
            }
        }
    }

    internal fun validateMultiPaxDocVProcessStatusResponse(
        pax: Passenger?,
        response: DocProcessResponse,
        account: String,
        workflow: String
    ) {
        val currentPaxId = pax?.passengerId ?: ""
        try {
            // valueOf needs an exact, case-sensitive enum name. Anything else throws, and the
            // catch below records SEEAGENT.
            when (val docVStatus = DocVProcessStatus.valueOf(response.status)) {
                DocVProcessStatus.INPROGRESS -> {
                    // Suppose the view model returns the count last stored. An absent count starts
                    // at 1, so INPROGRESS at 1 and at 2 stores 2 and then 3, retrying after the
                    // interval each time. INPROGRESS at 3 fails the check against a ceiling of 3,
                    // so three requests end in SEEAGENT.
                    val retryCount = ixrerexIdvViewModel.getRetryCountForPassenger(currentPaxId) ?: 1
                    Log.d(getTAG(), "DocV is in progress for passenger $currentPaxId with retry count $retryCount, retry limit $docVProcessRetryCount")

                    if (retryCount < docVProcessRetryCount) {
                        ixrerexIdvViewModel.updateRetryCountForPassenger(currentPaxId, retryCount + 1)
                        reservation?.let { reservation ->
                            lifecycleScope.launch {
                                Log.d(getTAG(), "Waiting $ixrerexDocVStatusFetchIntervalMillis ms before retrying DocV process for passenger $currentPaxId")
                                delay(ixrerexDocVStatusFetchIntervalMillis)
                                startMultiPaxDocVProcess(pax, reservation.confirmationCode, account, workflow)
                            }
                        }
                    } else {
                        Log.d(getTAG(), "DocV process retry count exceeded for passenger $currentPaxId with status $docVStatus, setting status to SEEAGENT")
                        updateStatusAndValidateMultiPaxAPICalls(currentPaxId, DocVProcessStatus.SEEAGENT)
                    }
                }

                else -> {
                    Log.d(getTAG(), "DocV other status >> $docVStatus for passenger $currentPaxId")
                    // Every other parsed status is passed on as the passenger's status.
                    updateStatusAndValidateMultiPaxAPICalls(currentPaxId, docVStatus)
                }
            }
        } catch (e: Exception) {
            Log.e(getTAG(), "Invalid status: ${response.status} for passenger $currentPaxId")
            updateStatusAndValidateMultiPaxAPICalls(currentPaxId, DocVProcessStatus.SEEAGENT)
        }
    }

    /**
     * Called once per passenger response. It records the status in ixrerexIdvViewModel and in the
     * cache, then continues only when no passenger is UNKNOWN. For example, with three passengers
     * the first two responses return at the count check, and the third hides the dialog, cancels
     * the cycler and picks the summary.
     */
    fun updateStatusAndValidateMultiPaxAPICalls(passengerId:String, status: DocVProcessStatus){
        ixrerexIdvViewModel.updatePassengerDocVProcessStatus(passengerId, status)
        docVerificationViewModel.syncIxrerexStatusToCacheDocStatus(
            this,
            passengerId,
            status,
            reservation,
            segmentIndex
        )
        val remainingPax = ixrerexIdvViewModel.getPassengerDocVProcessStatus(DocVProcessStatus.UNKNOWN).size

        if (remainingPax > 0) {
            Log.d(getTAG(), "Waiting for other DocV API calls to complete, remaining: $remainingPax")
            return
        }

        // Hide loading only after all APIs complete
        showOrHideLoading(false)

        lifecycleScope.launch {
            ixrerexProcessingJob?.cancelAndJoin()
        }

        // Counts the passengers in this run's status map.
        val totalPax = ixrerexIdvViewModel.passengerDocVProcessStatus.value.size
        Log.d(getTAG(), "All DocV API calls are complete, total: $totalPax")

        // A single entry reuses the single-passenger sheets for that entry's key. isMultiPaxFlow
        // is set, so INPROGRESS there starts no retry.
        if (totalPax == 1) {
            val passenger = reservation?.passengers?.firstOrNull {
                it.passengerId == ixrerexIdvViewModel.passengerDocVProcessStatus.value.keys.first()
            }
            Log.d(getTAG(), "Status message from Multi Pax")
            validateSinglePaxDocVProcessStatus(passenger, status, isMultiPaxFlow = true)
        } else {
            displayMultiPaxMessage()
        }
    }

    /**
     * Chooses one sheet from the number of submitted passengers in each status; the when takes the
     * first matching case in source order.
     */
    private fun displayMultiPaxMessage() {
        reservation?.let { res ->
            val totalPax = res.passengers.size
            // Counts only the passengers in the status map, that is, those submitted in this run;
            // the reservation's passenger total is only logged.
            val totalPaxSubmitted = ixrerexIdvViewModel.passengerDocVProcessStatus.value.size

            val complete = ixrerexIdvViewModel.getPassengerDocVProcessStatus(DocVProcessStatus.COMPLETE)
            val inProgress = ixrerexIdvViewModel.getPassengerDocVProcessStatus(DocVProcessStatus.INPROGRESS)
            val errorCanRetry = ixrerexIdvViewModel.getPassengerDocVProcessStatus(DocVProcessStatus.ERRORCANRETRY)
            val seeAgent = ixrerexIdvViewModel.getPassengerDocVProcessStatus(DocVProcessStatus.SEEAGENT)

            Log.d(getTAG(), "Complete: ${complete.size}\nIn Progress: ${inProgress.size}\nError Can Retry: ${errorCanRetry.size}\nSee Agent: ${seeAgent.size}")
            Log.d(getTAG(), "Total pax in trip: $totalPax, total pax submitted: $totalPaxSubmitted")



            // Example with three submitted passengers: all COMPLETE takes the first case. Two
            // COMPLETE and one SEEAGENT fall to the mixed case, with a title count of 1. Three
            // ERRORCANRETRY match neither a uniform case nor a mixed one and reach the default
            // sheet.
            when {
                // Case 1: All successful
                (complete.size == totalPaxSubmitted) -> {
                    showBottomSheetWithTitle(
                        iconId = R.drawable.ic_solid_check,
                        iconTintId = R.color.alert_on_light_success,
                        title = getBottomSheetTitle(complete),
                        message = getString(R.string.ixrerex_all_set),
                        onCtaClick = { handleBottomSheetClick() }
                    )
                }

                // Case 2: Agent intervention required
                (seeAgent.size == totalPaxSubmitted) -> {
                    DocVerificationAnalytics.trackIxrerexResponseEvent("event148")
                    showBottomSheetWithTitle(
                        iconId = R.drawable.ic_exclamation,
                        iconTintId = R.color.alert_on_light_warning,
                        title = getString(R.string.ixrerex_submission_unsuccessful),
                        message = getString(R.string.ixrerex_please_see_agent),
                        onCtaClick = { bottomSheet?.dismiss() }
                    )
                }

                // Case 4: All pending
                (inProgress.size == totalPaxSubmitted) -> {
                    DocVerificationAnalytics.trackIxrerexResponseEvent("event150")
                    showBottomSheetWithTitle(
                        iconId = R.drawable.ic_exclamation,
                        iconTintId = R.color.alert_on_light_warning,
                        title = getString(R.string.ixrerex_verification_pending),
                        message = getString(R.string.ixrerex_verification_pending_subtext),
                        onCtaClick = { bottomSheet?.dismiss() }
                    )
                }

                // Case 5: Mixed outcomes
                (seeAgent.isNotEmpty() && errorCanRetry.isNotEmpty()) ||
                        (seeAgent.isNotEmpty() && inProgress.isNotEmpty()) ||
                        (errorCanRetry.isNotEmpty() && inProgress.isNotEmpty()) ||
                        (complete.isNotEmpty() && (seeAgent.isNotEmpty() || errorCanRetry.isNotEmpty() || inProgress.isNotEmpty())) -> {
                    // In the mixed case, one analytics event goes out for each passenger in each
                    // status group before the sheet appears. The title counts every passenger that
                    // is not COMPLETE.
                    inProgress.forEach { (passengerId, pair) ->
                        DocVerificationAnalytics.trackIxrerexResponseEvent("event150")
                    }
                    complete.forEach { (passengerId, pair) ->
                        DocVerificationAnalytics.trackIxrerexResponseEvent("event151")
                    }
                    errorCanRetry.forEach { (passengerId, pair) ->
                        DocVerificationAnalytics.trackIxrerexResponseEvent("event152")
                    }
                    seeAgent.forEach { (passengerId, pair) ->
                        DocVerificationAnalytics.trackIxrerexResponseEvent("event153")
                    }
                    showBottomSheetWithTitle(
                        iconId = R.drawable.ic_exclamation,
                        iconTintId = R.color.alert_on_light_warning,
                        title = getString(
                            R.string.ixrerex_mixed_status_title,
                            seeAgent.size + errorCanRetry.size + inProgress.size
                        ),
                        message = getString(R.string.ixrerex_mixed_status_message),
                        onCtaClick = { bottomSheet?.dismiss() }
                    )
                }

                // Case 3: All failed (default)
                else -> {
                    DocVerificationAnalytics.trackIxrerexResponseEvent("event148")
                    showBottomSheetWithTitle(
                        iconId = R.drawable.ic_exclamation,
                        iconTintId = R.color.alert_on_light_warning,
                        title = getString(R.string.ixrerex_submission_unsuccessful),
                        message = getString(R.string.ixrerex_please_try_again),
                        onCtaClick = { bottomSheet?.dismiss() }
                    )
                }
            }
        }
    }

    /**
     * Has side effects beyond building the title: one event151 per completed passenger, and, when
     * every passenger is verified, event147 plus a document refresh without the dialog. The title
     * reads either verification complete or the number of completed passengers.
     */
    private fun getBottomSheetTitle(complete: Map<String, Pair<DocVProcessStatus, Int>>): String {
        val title: String
        complete.forEach { entry ->
            Log.d(getTAG(), "Tracking EVENT_151 for passengerId: $entry")
            DocVerificationAnalytics.trackIxrerexResponseEvent("event151")
        }
        if (docVerificationViewModel.isAllPassengerVerified()) {
            DocVerificationAnalytics.trackIxrerexResponseEvent("event147")
            verifyInternationalFlightPassportEntry(showLoading = false)
            title = getString(R.string.ixrerex_verification_complete)
        } else {
            title = getString(R.string.ixrerex_multi_pax_verified, complete.size)
        }

        return title
    }

    /**
     * When every passenger is verified, the CTA also posts
     * INTERNATIONAL_DOCUMENT_VERIFICATION_COMPLETED on the bus, with no payload, before
     * dismissing. Otherwise it only records the button and dismisses.
     */
    private fun handleBottomSheetClick() {
        if (docVerificationViewModel.isAllPassengerVerified()) {
            DocVerificationAnalytics.trackMultiPaxScreenButtonClicked("International Travel Docs : Verified-Done-AllTravelers")
            BusProvider.getInstance().post(Event(EventType.INTERNATIONAL_DOCUMENT_VERIFICATION_COMPLETED, null))
            bottomSheet?.dismiss()
        } else {
            DocVerificationAnalytics.trackMultiPaxScreenButtonClicked("International Travel Docs : Verified-Done")
            bottomSheet?.dismiss()
        }
    }

    /**
     * Starts at most one cycler: it returns while the dialog is showing or the previous job is
     * still active. The index wraps, so three texts show in the order 0, 1, 2, 0. The cycler ends
     * when no passenger is UNKNOWN or when a completion path cancels it.
     */
    fun showIxrerexLoading() {
        if (loadingDialog.isShowing || (ixrerexProcessingJob?.isActive == true)) {
            Log.d(getTAG(), "Loading dialog is already showing or job is active, skipping")
            return
        }
        // Cycles through the loader messages every 8 seconds while passengers are still being processed
        ixrerexProcessingJob = lifecycleScope.launch {
            var i = 0
            var size = ixrerexIdvViewModel.getPassengerDocVProcessStatus(DocVProcessStatus.UNKNOWN).size
            // yield gives other main-thread work a turn before the UNKNOWN count is read again.
            while (size > 0) {
                yield()
                size = ixrerexIdvViewModel.getPassengerDocVProcessStatus(DocVProcessStatus.UNKNOWN).size
                // ixrerexLoaderTexts must hold at least one entry, because index 0 is read on the
                // first pass.
                Log.d(getTAG(), "Processing pax = $size, showing Ixrerex loading with message: ${ixrerexLoaderTexts[i]}")
                showLoadingWithMessage(message = ixrerexLoaderTexts[i])
                delay(8000)
                i++
                if (i == ixrerexLoaderTexts.size) {
                    i = 0
                }
            }
        }

    }

    /**
     * Writes a cached document status for this segment. A null id becomes an empty string, and
     * nothing happens without a reservation.
     */
    private fun updateCacheDocVStatus(passengerId: String?, status: DocVerificationStatus) {
        reservation?.let { reservation ->
            docVerificationViewModel.updateCacheDocStatus(
                this,
                reservation,
                segmentIndex,
                passengerId ?: "",
                status
            )
        }
    }

    /**
     * Refreshes the document list without the dialog, records COMPLETE for the passenger and
     * resyncs the cached statuses. It then shows the verified sheet, which appears even for a null
     * passenger.
     */
    private fun showVerificationComplete(passenger: Passenger?) {
        verifyInternationalFlightPassportEntry(showLoading = false)
        passenger?.let {
            hideIxrerexLoadingAndUpdateStatus(it.passengerId, DocVProcessStatus.COMPLETE)
        }
        reservation?.let { reservation ->
            docVerificationViewModel.refreshPassengerDocVStatus(this, reservation, segmentIndex)
        }
        DocVerificationAnalytics.trackIxrerexResponseEvent("event151")
        showBottomSheetWithTitle(
            iconId = R.drawable.ic_solid_check,
            iconTintId = R.color.alert_on_light_success,
            title = getString(R.string.ixrerex_verification_complete),
            message = getString(R.string.ixrerex_all_set),
            onCtaClick = {
                DocVerificationAnalytics.trackMultiPaxScreenButtonClicked("International Travel Docs : Verified-Done")
                bottomSheet?.dismiss()
            }
        )
    }

    /**
     * Creates a new sheet fragment on every call and stores it in bottomSheet. The defaults give
     * the Airside verified message. The default CTA triggers the back callback, which sets
     * RESULT_OK and finishes the activity.
     */
    fun showBottomSheetWithTitle(
        iconId: Int = R.drawable.ic_solid_check,
        iconTintId: Int = R.color.alert_on_light_success,
        title: String = getString(R.string.airside_success_message_title_verified),
        message: String = getString(R.string.airside_success_message_verified),
        onCtaClick: () -> Unit = {
            onBackPressedDispatcher.onBackPressed()
        }
    ) {
        // Every sheet uses the same CTA label.
        val CTA = getString(R.string.airside_success_message_button)
        bottomSheet = SuccessBottomSheetDialogFragment.newInstance(
            BottomSheetConfig(
                iconId = iconId,
                iconTintId = iconTintId,
                header = title,
                subHeader = message,
                ctaLabel = CTA,
                onCtaClick = onCtaClick
            )
        )
        // Shown under the tag that showBottomSheetPassportFormSubmitted checks.
        bottomSheet?.let { fragment ->
            fragment.show(supportFragmentManager, "SuccessBottomSheetDialogFragment")
        }


    }


    /**
     * Shows or dismisses the shared dialog without changing its message.
     */
    fun showOrHideLoading(isShow: Boolean) {
        if (isShow) {
            loadingDialog.show()
        } else {
            loadingDialog.dismiss()
        }
    }

    /**
     * Updates the message first, so a dialog already on screen changes its text without being
     * shown again. isShow false dismisses the dialog whatever the message is.
     */
    internal fun showLoadingWithMessage(isShow: Boolean = true, message: String) {
        if (isShow) {
            AlaskaProgressDialog.updateMessage(loadingDialog, message)
            if (!loadingDialog.isShowing) {
                loadingDialog.show()
            }
        } else {
            loadingDialog.dismiss()
        }

    }

    /**
     * Acts only when a current passenger document exists. It shows the result sheet, refreshes the
     * document statuses and then hides the dialog.
     */
    private fun showDocStatusMessage(isChanged: Boolean) {
        docVerificationViewModel.currentPassengerDocument.value?.let { passengerDocument ->
            updateSavedDocumentAndShowBottomSheet(
                isPassengerStatusChanged = isChanged,
                passengerDocument = passengerDocument,
                passengerSegment = docVerificationViewModel.passengerSegment.value
            )
            verifyInternationalFlightPassportEntry()
            showOrHideLoading(false)
        }
    }

    /**
     * Runs only when a returned token exists. The document is saved with the token, and a delayed
     * status check with change detection is requested for the current document. The outcome is not
     * returned here; the activity learns of it only through passengerDocState.
     */
    private fun saveDocSubmittedAndShowSuccess(reservation: Reservation) {
        docVerificationViewModel.returnedToken.value?.let {
            docVerificationViewModel.setSavedDocumentWithToken(this, it)
            docVerificationViewModel.currentPassengerDocument.value?.let { passengerDocument ->
                docVerificationViewModel.getPassengerDocVStatus(
                    context = this,
                    confirmationCode = passengerDocument.confirmationCode,
                    lastName = passengerDocument.passengerLastName,
                    identifier = docVerificationViewModel.getPassengerDocIdentifier(reservation),
                    addDelay = true,
                    checkChange = true,
                    showLoading = true
                )
            }
        }
    }


    /**
     * Shows the status sheet at most once per document. isSubmitted is set before the document is
     * saved, so the stored copy already carries it and a later state change skips the sheet. The
     * same pass records whether this device was already used for Airside at the departure airport.
     */
    private fun updateSavedDocumentAndShowBottomSheet(
        isPassengerStatusChanged: Boolean = false,
        passengerDocument: PassengerDocument,
        passengerSegment: PassengerSegment?,
    ) {
        if (!passengerDocument.isSubmitted) {
            val docStatusType =
                docVerificationViewModel.checkStatusForMessageDisplay(
                    isPassengerStatusChanged = isPassengerStatusChanged,
                    passengerStats = passengerSegment?.passengerDocumentStatus
                )
            val sheet = DocVerificationBottomDialogFragment.newInstance(docStatusType)
            sheet.show(supportFragmentManager, "VerifiedFragment")

            passengerDocument.isSubmitted = true
            docVerificationViewModel.saveOrUpdateDocumentSubmitted(
                context = this,
                passengerId = passengerDocument.passengerId,
                passengerLastName = passengerDocument.passengerLastName,
                savedPassengerDocument = passengerDocument
            )

            docVerificationViewModel.isDeviceAlreadyUsedForAirside(
                context = this,
                passengers = reservation?.passengers,
                confirmationCode = passengerDocument.confirmationCode,
                airportCode = passengerDocument.departureInfo.airport.code
            )
        }
    }

    /**
     * Draws nothing until the current flight is known. isContactTracingNeeded is set before
     * SetInternationalTravelDocScreen reads it, so the header and background see the new value in
     * the same composition.
     */
    @Composable
    fun SetContentView(reservation: Reservation) {
        val currentFlight by  docVerificationViewModel.currentFlight.collectAsState()
        val addEmergencyContactInfoState by addEmergencyContactInfoViewModel.addEmergencyContactInfoStateFlow.collectAsState()

        // isInternationalFlightFromPassengerSegment runs on every recomposition while a flight is
        // present.
        currentFlight?.let { flight ->
            docVerificationViewModel.isInternationalFlightFromPassengerSegment(
                this,
                reservation,
                flight
            )
            isContactTracingNeeded = flight.isContactTracingNeeded
            SetInternationalTravelDocScreen(
                confirmationCode = reservation.confirmationCode,
                passengers = reservation.passengers,
                contactTracingStatus = reservation.contactTracingStatus.toString(),
                currentFlightEndPoint = flight.departureInfo,
                state = addEmergencyContactInfoState,
                addEmergencyContactInfoClicked = remember(
                  this,
                    reservation
                ) {
                    {
                        // The click is remembered per activity and reservation. It uses the
                        // intent's confirmation code, or an empty string when that is missing, and
                        // its result returns to addEmergencyContactResultLauncher.
                        addEmergencyContactResultLauncher.launch(
                            EmergencyContactInfoActivity.newIntent(
                                context = this,
                                confirmationCode = confirmationCode ?: "",
                                passengers = reservation.passengers
                            )
                        )
                    }
                })
        }
    }

    /**
     * Timatic counterpart. The rows receive the list filtered by getPassengersWithoutLapInfants,
     * while the emergency-contact intent still receives reservation.passengers unfiltered.
     */
    @Composable
    fun SetTimaticContentView(reservation: Reservation) {
        val currentFlight by timaticViewModel.currentFlight.collectAsState()
        val addEmergencyContactInfoState by addEmergencyContactInfoViewModel.addEmergencyContactInfoStateFlow.collectAsState()

        Log.d(TAG, "Timatic current flight: $currentFlight")
        currentFlight?.let {flight ->
            isContactTracingNeeded = flight.isContactTracingNeeded
            val passengers = reservation.passengers
            SetTimaticInternationalTravelDocScreen(
                reservation = reservation,
                passengers = timaticViewModel.getPassengersWithoutLapInfants(passengers),
                contactTracingStatus = reservation.contactTracingStatus.toString(),
                currentFlightEndPoint = flight.departureInfo,
                addEmergencyContactInfoState = addEmergencyContactInfoState,
                addEmergencyContactInfoClicked = remember(
                  this,
                    reservation
                ) {
                    {
                        addEmergencyContactResultLauncher.launch(
                            EmergencyContactInfoActivity.newIntent(
                                context = this,
                                confirmationCode = confirmationCode ?: "",
                                passengers = reservation.passengers
                            )
                        )
                    }
                }
            )
        }
    }

    /**
     * Legacy screen: the header, one row per passenger and, unless a feature flag hides it, the
     * manual entry section. The background is chosen at the start of composition.
     * isManualEntryNeeded, which the manual section sets later in the same pass, therefore only
     * affects the colour on a later recomposition.
     */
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

        val isAirsideAppInstalled by docVerificationViewModel.isAirsideAppInstalled.collectAsState()
        val isDeviceAlreadyUsed by docVerificationViewModel.isDeviceAlreadyUsedForAirside.collectAsState()
        val passportVerificationState by docVerificationViewModel.passportVerificationStateFlow.collectAsState()
        val hasVerifiedPassenger by docVerificationViewModel.hasVerifiedPassenger.collectAsState()
        val passengerSegment by docVerificationViewModel.passengerSegment.collectAsState()

        // Badge counts are recomputed, and trackDocumentStatusAnalytics is called, on every
        // recomposition of this screen.
        val statusBadgeCounts = docVerificationViewModel.countStatusBadgeConfigs(
            passengers,
            passengerSegment
        )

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
                // contentType null puts every row into one reuse group.
                itemsIndexed(passengers, contentType = { _, _ -> null }){ index, passenger ->
                    passengerTravelDocsItem(
                        passengers,
                        index,
                        context = this@InternationalTravelDocsActivity,
                        confirmationCode = confirmationCode,
                        currentFlightEndPoint = currentFlightEndPoint
                    )
                }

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
     * Sends absent counts as 0. A map holding two missing-documents badges and no other tracked
     * badge sends 2, 0 and 0, while a map without any of the three sends nothing.
     */
    private fun trackDocumentStatusAnalytics(statusBadgeCounts: Map<StatusBadgeConfig, Int>) {
        // Only report when at least one of the tracked badges is present
        val hasMatchingBadge =
            listOf(
                VerificationBadge.needsVerificationBadgeConfig,
                VerificationBadge.missingDocumentsBadgeConfig,
                VerificationBadge.verifyAtAirportBadgeConfig
            ).any {
                statusBadgeCounts[it] != null
            }

        if (!hasMatchingBadge) return

        val missingDocumentsCount = statusBadgeCounts[VerificationBadge.missingDocumentsBadgeConfig] ?: 0
        val needVerificationCount = statusBadgeCounts[VerificationBadge.needsVerificationBadgeConfig] ?: 0
        val verifyAtAirtport = statusBadgeCounts[VerificationBadge.verifyAtAirportBadgeConfig] ?: 0

        DocVerificationAnalytics.trackDocumentStatus(
            missingDocumentsCount,
            needVerificationCount,
            verifyAtAirtport
        )
    }

    /**
     * Legacy header. The contact-tracing module needs a last name, so it is left out when the
     * passenger list is empty. The emergency contact section draws only when its state asks for
     * it.
     */
    @Composable
    internal fun LegacyTravelDocsHeaderSection(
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
            passengers.firstOrNull()?.let { passenger ->
                ContactTracingVerificationModuleView(
                    currentFlightEndPoint = currentFlightEndPoint,
                    lastName = passenger.lastName,
                    contactTracingStatus = contactTracingStatus
                )
            }

            EmergencyContactSection(
                addEmergencyContactInfoState = addEmergencyContactInfoState,
                addEmergencyContactInfoClicked = addEmergencyContactInfoClicked
            )

            // The Ixrerex flag decides between the verified-passenger details view and the Airside
            // module; only the Airside path needs the install state and the result launcher, which
            // may be null.
            if (featureManager.isIxrerexEnabled) {
                PassportVerificationDetailsView(passportVerificationState.hasVerifiedPassenger)
            } else {
                PassportVerificationModuleView(
                    isAirsideInstalled = passportVerificationState.isAirsideAppInstalled,
                    showReminder = passportVerificationState.isDeviceAlreadyUsed,
                    downloadAirsideResultLauncher = downloadAirsideResultLauncher
                )
            }
        }
    }

    /**
     * Shows the manual entry module only for the PassportEntry state and records in
     * isManualEntryNeeded whether it was shown, for getBackgroundColorID.
     */
    @Composable
    internal fun LegacyManualPassportEntrySection(
        passportVerificationState: PassportVerificationState,
        backgroundColor: Color
    ) {
        when (passportVerificationState) {
            is PassportVerificationState.PassportEntry -> {
                ManualPassportEntryModuleView(
                    passportVerificationState.passengersReservationDetails,
                    backgroundColor
                )
                isManualEntryNeeded = true
            }

            else -> {
                isManualEntryNeeded = false
            }
        }
    }

// Compose screens for the timatic travel documents flow, the travel docs header section and the
// emergency contact section.
    @Composable
    fun SetTimaticInternationalTravelDocScreen(
        reservation: Reservation,
        passengers: List<Passenger>,
        contactTracingStatus: String,
        currentFlightEndPoint: FlightEndPoint,
        addEmergencyContactInfoState: AddEmergencyContactInfoState?,
        addEmergencyContactInfoClicked: () -> Unit,
    ) {
        // Both lists are collected as State. passengerListState goes to each row unread, so every
        // row reads the current value itself, while the header receives the value read in this
        // composition.
        val passengerListState =
            timaticViewModel.passengerList.collectAsState()
        val passengersNeedingManualEntryState =
            timaticViewModel.passengersNeedingManualEntry.collectAsState()

        val backgroundColor = colorResource(id = getBackgroundColorID())
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(backgroundColor),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            TravelDocsHeaderView()
            LazyColumn(
                modifier = Modifier.background(colorResource(id = R.color.white)),
            ) {
                item {
                    TravelDocsHeaderSection(
                        background = backgroundColor,
                        passengers = passengers,
                        contactTracingStatus = contactTracingStatus,
                        currentFlightEndPoint = currentFlightEndPoint,
                        addEmergencyContactInfoState = addEmergencyContactInfoState,
                        addEmergencyContactInfoClicked = addEmergencyContactInfoClicked,
                        intlPassengers = passengerListState.value,
                    )
                }
                // Rows come from the filtered passengers parameter, not from the collected
                // passengerListState.
                itemsIndexed(passengers) { index, _ ->
                    PassengerItem(
                        activity = this@InternationalTravelDocsActivity,
                        flightPassengers = passengers,
                        index = index,
                        flightEndPoint = currentFlightEndPoint,
                        reservation = reservation,
                        passengerListState = passengerListState,
                    )
                }
                if (!featureManager.isHideIdvManualPassportEntryEnabled) {
                    item {
                        ManualPassportEntryItem(
                            activity = this@InternationalTravelDocsActivity,
                            background = backgroundColor,
                            passengersNeedingManualEntryState = passengersNeedingManualEntryState,
                        )
                    }
                }
            }
        }
    }

    /**
     * Timatic header. The passengers list must not be empty, because first() throws on an empty
     * list. The details view shows whether any collected passenger is VERIFIED.
     */
    @Composable
    internal fun TravelDocsHeaderSection(
        background: Color,
        passengers: List<Passenger>,
        contactTracingStatus: String,
        currentFlightEndPoint: FlightEndPoint,
        addEmergencyContactInfoState: AddEmergencyContactInfoState?,
        addEmergencyContactInfoClicked: () -> Unit,
        intlPassengers: List<IntlPassenger>,
    ) {
        Column(
            Modifier
                .background(color = background),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            val lastName = passengers.first().lastName
            ContactTracingVerificationModuleView(
                currentFlightEndPoint = currentFlightEndPoint,
                lastName = lastName,
                contactTracingStatus = contactTracingStatus,
            )
            EmergencyContactSection(
                addEmergencyContactInfoState = addEmergencyContactInfoState,
                addEmergencyContactInfoClicked = addEmergencyContactInfoClicked,
            )
            PassportVerificationDetailsView(
                hasAnyVerifiedPassenger(intlPassengers),
            )
        }
    }

    /**
     * Draws only when the state exists and its showEmergencyContactInfoSection is true; the click
     * callback is forwarded unchanged.
     */
    @Composable
    private fun EmergencyContactSection(
        addEmergencyContactInfoState: AddEmergencyContactInfoState?,
        addEmergencyContactInfoClicked: () -> Unit,
    ) {
        if (addEmergencyContactInfoState?.showEmergencyContactInfoSection == true) {
            AddEmergencyContactSectionView(
                addEmergencyContactInfoState = addEmergencyContactInfoState,
                onAddEmergencyContactClicked = { addEmergencyContactInfoClicked() },
            )
            HorizontalDivider(
                thickness = Dimensions.Thickness.S,
                color = colorResource(id = R.color.gray_light_disabled),
            )
            Spacer(modifier = Modifier.height(Dimensions.Padding.L))
            HorizontalDivider(
                thickness = Dimensions.Thickness.S,
                color = colorResource(id = R.color.gray_light_disabled),
            )
        }
    }

    /**
     * An empty list hides the section and clears isManualEntryNeeded. Otherwise the flag is set
     * and each passenger is converted positionally into a PassengerReservationDetail, so the
     * argument order must match that constructor. Without a reservation nothing is drawn.
     */
    @Composable
    internal fun ManualPassportEntrySection(
        timaticPassengers: List<IntlPassenger>,
        color: Color
    ) {

        if (timaticPassengers.isNullOrEmpty() == true) {
            isManualEntryNeeded = false
            return
        }

        isManualEntryNeeded = true
        val confirmationCode = reservation?.confirmationCode ?: return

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
            passengerReservationDocs = passengers,
            entryPoint = PassportEntryPoint.DIGITAL_VERIFICATION
        )

        ManualPassportEntryModuleView(
            reservationDetails,
            color
        )
    }

    /**
     * Looks up a passenger's Timatic status by nameRefNumber and returns an empty string when none
     * matches.
     */
    fun getPassengerDocumentStatus(
        timaticPassengers: List<IntlPassenger>,
        passengerId: String
    ): String {
        val matchingPassenger = timaticPassengers.firstOrNull { it.nameRefNumber == passengerId }
        return matchingPassenger?.passengerDocumentStatus ?: ""
    }

    /**
     * Compares case-insensitively; an empty list gives false.
     */
    private fun hasAnyVerifiedPassenger(
        timaticPassengers: List<IntlPassenger>
    ): Boolean {
        return timaticPassengers.any { passenger ->
            passenger.passengerDocumentStatus.equals("VERIFIED", ignoreCase = true)
        }
    }

    /**
     * Timatic row. The badge comes from the status string and the departure window, and both flags
     * are set true. An add tap goes through handleTimaticPassengerItemClick, and a details tap
     * opens the summary when the passenger lookup succeeds.
     */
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
            onAddClick = {
                handleTimaticPassengerItemClick(passenger, reservation)
            },
            onViewDetailsClick = {
                val passenger = timaticViewModel.getPassengerById(
                    context = this,
                    reservation = reservation,
                    passengerId = passenger.passengerId,
                    segmentIndex = segmentIndex
                )

                passenger?.let {
                    startVerificationSummaryActivity(passenger)
                }
            }
        )
    }

    /**
     * Legacy row; the date parameter is passed on as the confirmation code in both calls below.
     * With Ixrerex on, the in-app view gets eligibility from the DocV state. Otherwise the Airside
     * view saves the submission and opens the Airside link only when a current token exists.
     */
    @Composable
    fun SetPassengerListView(
        date: String,
        passenger: Passenger,
        flightEndPoint: FlightEndPoint
    ) {
        val passengerSegment by docVerificationViewModel.passengerSegment.collectAsState()
        val isDeviceUsed by docVerificationViewModel.isDeviceAlreadyUsedForAirside.collectAsState()
        val isAirSideAppInstalled by docVerificationViewModel.isAirsideAppInstalled.collectAsState()
        val statusBadgeConfig = getStatusBadgeConfig(
            passenger,
            passengerSegment,
            flightEndPoint
        )

        // Ixrerex flow shows the in-app verification view; otherwise the Airside verification view is shown.
        if (featureManager.isIxrerexEnabled()) {
            val docStartState by ixrerexIdvViewModel.docVEligibilityState.collectAsState()
            // Computed from the aggregated passenger state list, and recomputed whenever
            // docVEligibilityState emits.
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
                onAddClick = {
                    if (reservation != null) {
                        handlePassengerItemClick(passenger)
                    }
                },
                onViewDetailsClick = {
                    if (featureManager.isTimaticEnabled()) {
                        // A details tap does nothing unless Timatic is enabled.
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
                // The submission is saved before the token check, so it is stored even when no
                // link is opened.
                docVerificationViewModel.saveOrUpdateDocumentSubmitted(
                    context = this,
                    passengerId = passenger.passengerId,
                    passengerLastName = passenger.lastName,
                    resConfirmationCode = date,
                    upcomingFlightDepartureInfo = flightEndPoint
                )
                if (docVerificationViewModel.currentToken.value != null) {
                    ExternalLinkIntents.openLink(
                        this,
                        docVerificationViewModel.getAirsideUrl(
                            context = this,
                            confirmationCode = date,
                            flightEndPoint
                        )
                    )
                }
            }
        }
    }

    /**
     * Screen header: the title comes from docv_title, and the back arrow forwards to
     * onBackPressedDispatcher, which reaches the callback that sets RESULT_OK.
     */
    @Composable
    private fun TravelDocsHeaderView() {
        // Called inside a composable, so it runs again on every recomposition of the header.
        setupEdgeToEdge()
        AppTheme {
            val title = getString(R.string.docv_title)
            val onBackPressed = remember(this@InternationalTravelDocsActivity) {
                {
                    onBackPressedDispatcher.onBackPressed()
                }
            }
            // A tint is set only when the dual-brand header is enabled; otherwise null is passed.
            val backArrowTint: Color? =
                if (featureManager.isDualBrandHeaderEnabled()) {
                    LocalColors.current.toColor(ColorTokenIdentifier.dsIconUiDefaultDefault)
                } else {
                    null
                }
            SecondaryLevelHeaderView(
                headerConfig = HeaderConfig(
                    leftActionButtonImage = R.drawable.ic_back_btn,
                    title = title,
                    onLeftActionButtonOnClick = onBackPressed,
                    actionButtonColor = backArrowTint
                )
            )
        }
    }
    /**
     * Member composable used by both manual entry sections. It wraps the imported
     * ManualPassportEntryModuleView between dividers and supplies the add callback.
     */
    @Composable
    fun ManualPassportEntryModuleView(
        passengerResDetails: PassengersReservationDetails,
        backgroundColor: Color,
    ) {
        Column(
            modifier = Modifier.background(backgroundColor),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.height(Dimensions.Padding.L))

            HorizontalDivider(
                thickness = Dimensions.Thickness.S,
                color = colorResource(R.color.gray_light_disabled)
            )

            // Remembered per details object and activity. The click sets entryPoint on the shared
            // details object before launching the passport form, whose result arrives in
            // passportEntryResultLauncher.
            val onAddPassportManually: () -> Unit = remember(
                passengerResDetails,
                this@InternationalTravelDocsActivity,
            ) {
                {
                    Log.d(TAG, "IDV Screen: Manual Passport Entry Add button clicked")
                    DocVerificationAnalytics.trackMultiPaxScreenButtonClicked("International Travel Docs : Add-Passport-Manual")
                    passengerResDetails.entryPoint = PassportEntryPoint.DIGITAL_VERIFICATION
                    passportEntryResultLauncher.launch(
                        PassportFormActivity.getIntent(
                            context = this@InternationalTravelDocsActivity,
                            passengerResDetails = passengerResDetails
                        )
                    )
                }
            }

            // The named onAddPassportManually argument matches the imported composable and not
            // this member, so this call does not recurse.
            ManualPassportEntryModuleView(onAddPassportManually = onAddPassportManually)

            HorizontalDivider(
                thickness = Dimensions.Thickness.S,
                color = colorResource(R.color.gray_light_disabled)
            )
        }
    }
    /**
     * Draws nothing unless the current flight needs contact tracing. The click opens the contact
     * tracing activity with the intent's confirmation code, the last name and the status string.
     * On RESULT_OK, contactTracingResultLauncher refreshes the reservation.
     */
    @Composable
    fun ContactTracingVerificationModuleView(
        currentFlightEndPoint: FlightEndPoint,
        lastName: String,
        contactTracingStatus: String
    ) {
        if (isContactTracingNeeded) {
            val contactTracingModuleConfig: ContactTracingModuleConfig =
                getContactTracingModuleConfig(currentFlightEndPoint)
            val onStartContactTracing: () -> Unit = remember(
                this@InternationalTravelDocsActivity,
                lastName,
                contactTracingStatus,
            ) {
                {
                    DocVerificationAnalytics.trackContactTracingDocRequiredEntryClicked()
                    val intent = Intent(
                        this@InternationalTravelDocsActivity,
                        NewContactTracingActivity::class.java
                    ).apply {
                        putExtra(KEY_CONFIRMATION_CODE, confirmationCode)
                        putExtra("LastName", lastName)
                        putExtra("contact_tracing_status", contactTracingStatus)
                    }
                    contactTracingResultLauncher.launch(intent)
                }
            }
            ContactTracingModuleView(
                contactTracingModuleConfig = contactTracingModuleConfig,
                onClick = onStartContactTracing
            )

            HorizontalDivider(
                thickness = Dimensions.Thickness.S,
                color = colorResource(R.color.gray_light_disabled)
            )

            Spacer(modifier = Modifier.height(Dimensions.Padding.L))

            HorizontalDivider(
                thickness = Dimensions.Thickness.S,
                color = colorResource(R.color.gray_light_disabled)
            )
        }
    }

    /**
     * Composable because it collects the contact-tracing status. CompleteWithAcknowledgement gives
     * the done config. CompleteOutsideAcknowledgementWindow gives confirmation needed inside 72
     * hours of departure and done otherwise. Any other status, null included, asks the user to add
     * contact tracing.
     */
    @Composable
    fun getContactTracingModuleConfig(flightEndPoint: FlightEndPoint): ContactTracingModuleConfig {
        val contactTracingStatus by contactTracingViewModel.contactTracingStatus.collectAsState()
        val completeWithAcknowledgement = ContactTracingModuleConfig(
            ctaString = stringResource(id = R.string.edit),
            statusDescription = stringResource(id = R.string.contact_tracing_done_desc),
            statusBadgeConfig = VerificationBadge.doneBadgeConfig
        )
        val confirmationNeeded = ContactTracingModuleConfig(
            ctaString = stringResource(id = R.string.edit),
            statusDescription = stringResource(id = R.string.contact_tracing_confirmation_needed_desc),
            statusBadgeConfig = VerificationBadge.confirmationNeededBadgeConfig
        )
        val needContactTracing = ContactTracingModuleConfig(
            ctaString = stringResource(id = R.string.add),
            statusDescription = stringResource(id = R.string.contact_tracing_requirements),
            statusBadgeConfig = VerificationBadge.incompleteBadgeConfig
        )
        return when(contactTracingStatus) {
            ContactTracingStatus.CompleteWithAcknowledgement -> {
                completeWithAcknowledgement
            }
            ContactTracingStatus.CompleteOutsideAcknowledgementWindow -> {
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

    /**
     * Routes a Timatic add tap. No required documents but some scanned ones, or a PROCESSING
     * status in any case, opens the summary. When isPassengerPassportVerified is true, supporting
     * documents open; otherwise passport scanning starts. An unknown passenger id does nothing.
     */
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

    /**
     * With the nationality option enabled, the tap opens passport scanning, whose result starts
     * DocV; otherwise DocV starts directly for a passport.
     */
    private fun handlePassengerItemClick(passenger: Passenger) {
        DocVerificationAnalytics.trackMultiPaxScreenButtonClicked("International Travel Docs : Add-Passport")
        if (featureManager.isIdvNationalityOptionEnabled()) {
            startPassportVerificationActivity(passenger.passengerId)
        } else {
            startDocVerification(passenger, ScannedDocumentType.PASSPORT)
        }
    }

    /**
     * Departures outside 72 hours always get the unknown badge. Inside that window, the status is
     * matched case-insensitively against each DocVerificationStatus's toString(). Unknown and
     * NotAvailable both give the verify-at-airport badge, and unmatched strings give unknown.
     */
    private fun getTimaticStatusBadgeConfig(passengerDocumentStatus: String, currentFlightEndPoint: FlightEndPoint): StatusBadgeConfig {
        var statusBadge: StatusBadgeConfig = VerificationBadge.unknownBadgeConfig
        if (!docVerificationViewModel.isDepartureOutside72Hours(currentFlightEndPoint)) {
            statusBadge = when (passengerDocumentStatus.lowercase(Locale.getDefault())) {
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
        // The passenger must appear in the segment's status list, because first with a predicate
        // throws when nothing matches. NotAvailable is not listed here, so it falls to the unknown
        // badge.
        if(passengerSegment != null){
            statusBadge = when (passengerSegment.passengerDocumentStatus.first {
                it.nameRefNumber == passenger.passengerId
            }.documentStatus.lowercase(Locale.getDefault())) {
                DocVerificationStatus.VerifyAtAirport.toString().lowercase(Locale.getDefault()) -> VerificationBadge.verifyAtAirportBadgeConfig
                DocVerificationStatus.Unknown.toString().lowercase(Locale.getDefault()) -> VerificationBadge.verifyAtAirportBadgeConfig
                DocVerificationStatus.Incomplete.toString().lowercase(Locale.getDefault()) -> VerificationBadge.missingDocumentsBadgeConfig
                DocVerificationStatus.Verified.toString().lowercase(Locale.getDefault()) -> VerificationBadge.completeBadgeConfig
                DocVerificationStatus.Processing.toString().lowercase(Locale.getDefault()) -> VerificationBadge.processingBadgeConfig
                DocVerificationStatus.NeedsVerification.toString().lowercase(Locale.getDefault()) -> VerificationBadge.needsVerificationBadgeConfig
                else -> VerificationBadge.unknownBadgeConfig
            }
        }
        // Applied after the mapping, so a departure outside 72 hours replaces any mapped badge
        // with unknown.
        if (docVerificationViewModel.isDepartureOutside72Hours(currentFlightEndPoint)) {
            statusBadge = VerificationBadge.unknownBadgeConfig
        }
        return statusBadge
    }

    /**
     * Grey when contact tracing or manual entry is needed, white otherwise.
     */
    private fun getBackgroundColorID(): Int {
        return if (isContactTracingNeeded || isManualEntryNeeded){
            R.color.gray_light_secondary
        } else {
            R.color.white
        }
    }

    /**
     * With Timatic on, the refresh is delegated to timaticViewModel. Otherwise, Loading sets
     * isVerifyingTravelDocs and shows the dialog unless showLoading is false. Error clears the
     * flag and hides the dialog. Success verifies the passport, clears the flag, resyncs the DocV
     * statuses and hides the dialog.
     */
    private fun verifyInternationalFlightPassportEntry(showLoading: Boolean = true) {
        reservation?.let { reservation ->
            if (featureManager.isTimaticEnabled()) {
                timaticViewModel.refreshPassengerDocumentStatus(this,
                    reservation, segmentIndex, false)
            } else {
                // Each call launches a new collection with launchIn on lifecycleScope. It runs
                // until the flow completes or the activity is destroyed, not only while the
                // activity is started.
                docVerificationViewModel.fetchAndSaveDocVerification(reservation).onEach { result ->
                    when (result) {
                        is Result.Loading -> {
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
