/*
 * Shows the international travel documents screen for one segment of a reservation. It reads a
 * confirmation code, segment index and Gson-serialized reservation from its intent, falling back
 * to the locally stored reservation. It then asks the doc verification and contact tracing view
 * models to refresh, and renders a Compose screen from their flows. Results from the contact
 * tracing, passport entry and Airside download screens come back through three result launchers,
 * which refresh the view models or show a success sheet. Observers started in setUpObserver run
 * while the activity is at least started, and a token delivered through onNewIntent is stored and
 * triggers a fresh status request.
 */
package com.ixleto.android.activities.docvairside

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.ColorRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import com.ixleto.android.models.passport.PassportVerificationState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.ixleto.android.R
import com.ixleto.android.checkin.activities.ContactTracingActivity
import com.ixleto.android.checkin.activities.NewContactTracingActivity
import com.ixleto.android.core.AlaskaApplication
import com.ixleto.android.managers.DataManager
import com.ixleto.android.managers.VolleyServiceManager
import com.ixleto.android.managers.analytics.DocVerificationAnalytics
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.FlightEndPoint
import com.ixleto.android.models.Passenger
import com.ixleto.android.models.Reservation
import com.ixleto.android.models.docverification.PassengerDocument
import com.ixleto.android.models.docverification.PassengerSegment
import com.ixleto.android.models.passport.PassengersReservationDetails
import com.ixleto.android.models.trips.ContactTracingStatus
import com.ixleto.android.ui.theme.AppTheme
import com.ixleto.android.utils.BuildUtil
import com.ixleto.android.utils.NetworkUtil
import com.ixleto.android.utils.compose.config.BottomSheetConfig
import com.ixleto.android.utils.compose.configobject.VerificationBadge
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.views.ToolBarWithBackButtonAndTitleView
import com.ixleto.android.utils.extension.getTAG
import com.ixleto.android.utils.v2.AlaskaUtils
import com.ixleto.android.viewmodel.intltravel.ContactTracingViewModel
import com.ixleto.android.viewmodel.intltravel.DocVerificationViewModel
import com.ixleto.android.views.AlaskaProgressDialog
import com.ixleto.android.views.ContactTracingModuleView
import com.ixleto.android.views.SuccessBottomSheetDialogFragment
import com.ixleto.android.views.config.ContactTracingModuleConfig
import com.ixleto.android.views.config.HeaderConfig
import com.ixleto.android.views.newhomescreen.SecondaryLevelHeaderView
import com.ixleto.android.views.traveldocs.ManualPassportEntryModuleView
import com.google.gson.Gson
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import kotlinx.coroutines.launch

/**
 * The fields below are filled in onCreate before the observers or the composable content read
 * them. Rendering stops at the Compose content; the rest of the work is delegated to the two view
 * models.
 */
class InternationalTravelDocsActivity : AppCompatActivity() {
    /**
     * Built directly in onCreate from the DataManager and VolleyServiceManager singletons rather
     * than injected, so reading it before onCreate throws because it is lateinit.
     */
    internal lateinit var contactTracingViewModel: ContactTracingViewModel
    /**
     * Created in onCreate, toggled by showOrHideLoading and dismissed in onDestroy.
     */
    private lateinit var loadingDialog: AlertDialog
    private var confirmationCode: String? = null
    private var reservation: Reservation? = null
    /**
     * Segment passed to the doc verification calls; it stays 0 when the intent carries no
     * CURRENT_SEGMENT_INDEX extra.
     */
    private var segmentIndex: Int = 0
    /**
     * Copied from the current flight whenever the composable content runs. It decides whether the
     * contact tracing module is drawn and, with isManualEntryNeeded, the background color.
     */
    private var isContactTracingNeeded: Boolean = false
    /**
     * Read here only by getBackgroundColorID; being internal, other code in the module can set it.
     */
    internal var isManualEntryNeeded: Boolean = false
    internal val docVerificationViewModel: DocVerificationViewModel by viewModel()
    private val featureManager: FeatureManager by inject()

    /**
     * Created on first use and then reused, so showBottomSheetPassportFormSubmitted checks the
     * fragment tag before showing it again. Its button dismisses it through
     * hideBottomSheetPassportFormSubmitted.
     */
    private val bottomSheetPassportFormSubmitted: SuccessBottomSheetDialogFragment by lazy {
        SuccessBottomSheetDialogFragment.newInstance(
            BottomSheetConfig(
                R.drawable.ic_solid_check,
                R.color.alert_on_light_success,
                getString(R.string.passport_bottom_sheet_success_header),
                getString(R.string.passport_bottom_sheet_success_sub_header),
                getString(R.string.airside_success_message_button)
            ) { hideBottomSheetPassportFormSubmitted() }
        )
    }

    /**
     * All three launchers are registered as field initializers, so registration happens before the
     * activity starts, as the Activity Result API requires.
     */
    private val contactTracingResultLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Only a RESULT_OK with a loaded reservation reloads reservation info, keyed by
                // the confirmation code and the first passenger's last name; first() throws on an
                // empty passenger list.
                reservation?.let {
                    contactTracingViewModel.getReservationInfoFromApi(
                        this,
                        it.confirmationCode,
                        it.passengers.first().lastName
                    )
                    reservation = contactTracingViewModel.reservation.value
                }
            }
        }

    /**
     * Whatever the result code, re-checks whether the Airside app is installed, so the installed
     * flag reflects anything that changed while the launched screen was open.
     */
    internal val downloadAirsideResultLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            docVerificationViewModel.isAirsideApplicationInstalled()
        }

    /**
     * Only RESULT_OK shows the submitted sheet and re-runs the passport check; a cancelled entry
     * changes nothing on this screen.
     */
    internal val passportEntryResultLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                showBottomSheetPassportFormSubmitted()
                verifyInternationalFlightPassportEntry()
            }
        }

    private fun showBottomSheetPassportFormSubmitted() {
        // The tag lookup keeps the single lazy fragment from being shown a second time while it is
        // still attached.
        if (supportFragmentManager.findFragmentByTag("SuccessBottomSheetDialogFragment") == null) {
            bottomSheetPassportFormSubmitted.show(supportFragmentManager, "SuccessBottomSheetDialogFragment")
        }
    }

    internal fun hideBottomSheetPassportFormSubmitted() {
        bottomSheetPassportFormSubmitted.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets RESULT_OK first, so the caller receives that result however the screen is closed.
        setResult(Activity.RESULT_OK)
        contactTracingViewModel = ContactTracingViewModel(DataManager.getInstance(), VolleyServiceManager.getInstance(this))
        loadingDialog = AlaskaProgressDialog.createProgressDialog(this, getString(R.string.loading))
        // These extra keys match the ones written by getIntent in the companion object.
        confirmationCode = intent.getStringExtra("CONFIRMATION_CODE")
        segmentIndex = intent.getIntExtra("CURRENT_SEGMENT_INDEX", 0)
        // Gson returns null for a null JSON string, so a missing extra leaves reservation null and
        // the stored-reservation fallback below applies.
        reservation = Gson().fromJson(intent.getStringExtra("extra_reservation"), Reservation::class.java)

        // finish() does not return from onCreate, so the code below still runs; with no
        // reservation it ends in the run block that opens the main activity.
        if (reservation == null && confirmationCode == null) {
            Log.d(getTAG(), "No available reservation. Finishing ${getTAG()}")
            Toast.makeText(this, R.string.operation_failed_message, Toast.LENGTH_SHORT).show()
            finish()
        }
        // A missing serialized reservation falls back to the locally stored one looked up by
        // confirmation code, when there is one.
        if (confirmationCode != null) reservation = reservation ?: DataManager.getInstance().reservationsDataManager.getReservation(
            this,
            confirmationCode
        )

        // Refreshes the installed flag that the screen reads through isAirsideAppInstalled.
        docVerificationViewModel.isAirsideApplicationInstalled()
        // The observers are handed this activity, so the dialog and view model set up above must
        // already exist when they start.
        setUpObserver()

        // With a reservation, refreshes both status sources, runs the passport check and composes
        // the screen; without one, the run block hands off to the main activity.
        reservation?.let { reservation ->
            contactTracingViewModel.refreshContactTracingStatus(reservation.contactTracingStatus)
            docVerificationViewModel.refreshPassengerDocVStatus(this, reservation, segmentIndex)
            verifyInternationalFlightPassportEntry()
            setContent {
                // Nothing is drawn until currentFlight holds a non-null value; each new value
                // recomposes the screen and rewrites isContactTracingNeeded before the content is
                // built.
                docVerificationViewModel.currentFlight.collectAsState().value?.let { currentFlightEndPoint ->
                    isContactTracingNeeded = currentFlightEndPoint.isContactTracingNeeded
                    SetInternationalTravelDocScreen(
                        confirmationCode = reservation.confirmationCode,
                        passengers = reservation.passengers,
                        contactTracingStatus = reservation.contactTracingStatus.toString(),
                        currentFlightEndPoint = currentFlightEndPoint.departureInfo
                    )
                }
            }
        } ?: run {
            // Forwards the t query parameter of the launching link, if present, to the main
            // activity as returned_token. finishAffinity then closes this activity and the others
            // in its task below it.
            val token = intent?.data?.getQueryParameter("t")
            val intent = AlaskaApplication.getMainActivityIntent(this)
            intent.putExtra("returned_token", token)
            startActivity(intent)
            finishAffinity()
        }
    }

    override fun onStop() {
        // The result is also set in onCreate, so it is already RESULT_OK when the user simply
        // backs out.
        setResult(Activity.RESULT_OK)
        super.onStop()
    }

    override fun onDestroy() {
        // Dismissed here so the loading dialog does not stay attached to a destroyed window.
        loadingDialog.dismiss()
        super.onDestroy()
    }

    /**
     * Lets a caller set the view model's Airside installed flag directly instead of checking the
     * device.
     */
    fun mockAirsideInstalled(isInstalled: Boolean) {
        docVerificationViewModel.setAirsideInstalled(isInstalled)
    }

    /**
     * Called by the platform when a new intent reaches this existing instance, such as a link
     * carrying a t query parameter.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        intent?.let {
            val token = it.data?.getQueryParameter("t")
            val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // The token is stored together with the current connectivity, which NetworkUtil
            // computes with a flag for API level 23 (M) and above.
            docVerificationViewModel.setReturnedToken(
                token,
                NetworkUtil.connectedToTheInternet(
                    connectivityManager,
                    BuildUtil.isBuildVersionGreaterThanOrEqualTo(Build.VERSION_CODES.M)
                )
            )
            // With a known reservation, the stored token is then saved on the document and the
            // passenger status is requested again.
            reservation?.let { saveDocSubmittedAndShowSuccess(it) }
        }
    }

    /**
     * repeatOnLifecycle cancels both collectors when the activity drops below STARTED and restarts
     * them when it returns, so neither runs while the activity is stopped.
     */
    private fun setUpObserver() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    ContactTracingLoadingObserver(this@InternationalTravelDocsActivity).observe()
                }
                launch {
                    PassengerDocStateObserver(this@InternationalTravelDocsActivity).observe()
                }
            }
        }
    }

    internal fun showOrHideLoading(isShow: Boolean) {
        // Used by the observers and by showDocStatusMessage.
        if (isShow) loadingDialog.show() else loadingDialog.dismiss()
    }

    internal fun showDocStatusMessage(isChanged: Boolean) {
        // Does nothing when there is no current passenger document; otherwise it shows the status
        // sheet, re-runs the passport check and hides the loading dialog. isChanged is passed
        // through to pick the message.
        docVerificationViewModel.currentPassengerDocument.value?.let { currentPassengerDoc ->
            updateSavedDocumentAndShowBottomSheet(
                isChanged,
                currentPassengerDoc,
                docVerificationViewModel.passengerSegment.value
            )
            verifyInternationalFlightPassportEntry()
            showOrHideLoading(false)
        }
    }

    private fun saveDocSubmittedAndShowSuccess(reservation: Reservation) {
        // Does nothing without a returned token. Otherwise it stores the token on the saved
        // document, then requests the document status for the current passenger, using the
        // identifier the view model builds from the reservation.
        val token = docVerificationViewModel.returnedToken.value
        token?.let {
            docVerificationViewModel.setSavedDocumentWithToken(this, token)
            docVerificationViewModel.currentPassengerDocument.value?.let { passengerDoc ->
                docVerificationViewModel.getPassengerDocVStatus(
                    this, passengerDoc.confirmationCode,
                    passengerDoc.passengerLastName,
                    docVerificationViewModel.getPassengerDocIdentifier(reservation),
                    true,
                    true,
                    true
                )
            }
        }
    }

    /**
     * Shows the status sheet at most once per document: isSubmitted is set and saved right after
     * showing, so a later call with the same document skips the whole block.
     */
    private fun updateSavedDocumentAndShowBottomSheet(
        isPassengerStatusChanged: Boolean = false,
        passengerDocument: PassengerDocument,
        passengerSegment: PassengerSegment?
    ) {
        if (!passengerDocument.isSubmitted) {
            // The message shown depends on whether the passenger's status changed and on the
            // segment's document status, which may be null.
            val modal = DocVerificationBottomDialogFragment.newInstance(
                docVerificationViewModel.checkStatusForMessageDisplay(isPassengerStatusChanged,
                    passengerSegment?.passengerDocumentStatus)
            )
            modal.show(supportFragmentManager, "VerifiedFragment")
            // Set before saving, so the stored copy already records the submission.
            passengerDocument.isSubmitted = true
            docVerificationViewModel.saveOrUpdateDocumentSubmitted(
                this,
                passengerDocument.passengerId,
                passengerDocument.passengerLastName,
                passengerDocument
            )
            // Refreshes the device-used flag that the screen reads as isAirsideDocVDone, using the
            // departure airport code of the document.
            docVerificationViewModel.isDeviceAlreadyUsedForAirside(this,
                reservation?.passengers,
                passengerDocument.confirmationCode,
                passengerDocument.departureInfo.airport.code)
        }
    }

    /**
     * Collects four view model flows as State and hands the State objects, rather than their
     * values, to the list builder, which passes them on to SetInternationalTravelDocScreenContent.
     */
    @Composable
    fun SetInternationalTravelDocScreen(
        confirmationCode: String,
        passengers: List<Passenger>,
        contactTracingStatus: String,
        currentFlightEndPoint: FlightEndPoint,
    ) {
        val backgroundColor = colorResource(getBackgroundColorID())
        // Read from the feature manager on each composition rather than observed, so a changed
        // flag shows only when the screen recomposes.
        val isAirsideDocVOfferedToAllEnabled = featureManager.isAirsideDocVOfferedToAllEnabled()

        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(backgroundColor),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            val isAirsideInstalled = docVerificationViewModel.isAirsideAppInstalled.collectAsState()
            val isAirsideDocVDone = docVerificationViewModel.isDeviceAlreadyUsedForAirside.collectAsState()
            val passengerSegment = docVerificationViewModel.passengerSegment.collectAsState()
            val passportVerificationState = docVerificationViewModel.passportVerificationStateFlow.collectAsState()

            TravelDocsHeaderView()
            LazyColumn(
                modifier = Modifier.background(colorResource(R.color.white)))
            {
                travelDocsListContent(
                    passengers = passengers,
                    backgroundColor = backgroundColor,
                    context = this@InternationalTravelDocsActivity,
                    currentFlightEndPoint = currentFlightEndPoint,
                    contactTracingStatus = contactTracingStatus,
                    isAirsideDocVOfferedToAllEnabled = isAirsideDocVOfferedToAllEnabled,
                    isAirsideInstalled = isAirsideInstalled,
                    isAirsideDocVDone = isAirsideDocVDone,
                    passengerSegment = passengerSegment,
                    confirmationCode = confirmationCode,
                    passportVerificationState = passportVerificationState
                )
            }
        }
    }

    /**
     * The list of the travel documents screen: see [SetInternationalTravelDocScreenContent].
     */
    private fun LazyListScope.travelDocsListContent(
        passengers: List<Passenger>,
        backgroundColor: Color,
        context: InternationalTravelDocsActivity,
        currentFlightEndPoint: FlightEndPoint,
        contactTracingStatus: String,
        isAirsideDocVOfferedToAllEnabled: Boolean,
        isAirsideInstalled: State<Boolean>,
        isAirsideDocVDone: State<Boolean>,
        passengerSegment: State<PassengerSegment?>,
        confirmationCode: String,
        passportVerificationState: State<PassportVerificationState>
    ) = SetInternationalTravelDocScreenContent(
        passengers, backgroundColor, context, currentFlightEndPoint, contactTracingStatus,
        isAirsideDocVOfferedToAllEnabled, isAirsideInstalled, isAirsideDocVDone, passengerSegment,
        confirmationCode, passportVerificationState
    )(this)

    /**
     * Picks the header by build flavor: the non-legacy path turns on edge-to-edge and draws the
     * themed header, and the legacy path uses the toolbar view. Both send back presses to
     * onBackPressedDispatcher, so the button behaves like system back.
     */
    @Composable
    private fun TravelDocsHeaderView() {
        if (!AlaskaUtils.isLegacyBuildFlavor()) {
            enableEdgeToEdge()
            AppTheme {
                val title = this@InternationalTravelDocsActivity.getString(R.string.airside_docv_flight_card_item)
                SecondaryLevelHeaderView(
                    headerConfig = HeaderConfig(
                        leftActionButtonImage = R.drawable.ic_back_btn,
                        title = title,
                        onLeftActionButtonOnClick = { onBackPressedDispatcher.onBackPressed() }
                    )
                )
            }
        } else {
            val title = LocalContext.current.getString(R.string.airside_docv_flight_card_item)
            ToolBarWithBackButtonAndTitleView(title, onBackPressedDispatcher)
        }
    }

    /**
     * Wraps the manual passport entry module with a spacer and dividers on the given background.
     */
    @Composable
    fun ManualPassportEntryModuleView(
        passengerResDetails: PassengersReservationDetails,
        backgroundColor: Color
    ) {
        Column(
            modifier = Modifier
                .background(backgroundColor),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.height(Dimensions.Padding.L))
            Divider(color = colorResource(R.color.gray_light_disabled), thickness = Dimensions.Thickness.S)
            // This resolves to the imported ManualPassportEntryModuleView that takes a click
            // lambda, not to this method, because the parameters differ. The click builds a
            // ManualPassportEntryClick for the passenger and invokes it.
            ManualPassportEntryModuleView {
                ManualPassportEntryClick(passengerResDetails, this@InternationalTravelDocsActivity)()
            }
            Divider(color = colorResource(R.color.gray_light_disabled), thickness = Dimensions.Thickness.S)
        }
    }

    @Composable
    fun ContactTracingVerificationModuleView(
        currentFlightEndPoint: FlightEndPoint,
        lastName: String,
        contactTracingStatus: String
    ) {
        // Draws nothing unless the current flight requires contact tracing.
        if (isContactTracingNeeded) {
            // This fires only when the module is clicked.
            ContactTracingModuleView(getContactTracingModuleConfig(currentFlightEndPoint)) {
                // Everything in this lambda runs only on a click, not during composition.
                DocVerificationAnalytics.trackContactTracingDocRequiredEntryClicked()
                // The build flavor picks which contact tracing activity opens.
                val currentActivityIntent =
                    if (!AlaskaUtils.isLegacyBuildFlavor()) {
                        Intent(this, NewContactTracingActivity::class.java)
                    } else {
                        Intent(this, ContactTracingActivity::class.java)
                    }
                // This is the activity's confirmationCode field. When the launched screen returns,
                // contactTracingResultLauncher reloads the reservation on RESULT_OK.
                currentActivityIntent.putExtra("CONFIRMATION_CODE", confirmationCode)
                currentActivityIntent.putExtra("LastName", lastName)
                currentActivityIntent.putExtra("contact_tracing_status", contactTracingStatus)
                contactTracingResultLauncher.launch(currentActivityIntent)
            }
            Divider(
                color = colorResource(R.color.gray_light_disabled),
                thickness = Dimensions.Thickness.S
            )
            Spacer(modifier = Modifier.height(Dimensions.Padding.L))
            Divider(
                color = colorResource(R.color.gray_light_disabled),
                thickness = Dimensions.Thickness.S
            )
        }
    }

    /**
     * Builds all three configs on every call, then returns one according to the collected status.
     * For example, CompleteOutsideAcknowledgementWindow with departure inside 72 hours gives Edit
     * with the confirmation-needed badge, and the same status further out gives the done config.
     * CompleteWithAcknowledgement always gives the done config, and any other status gives Add
     * with the incomplete badge.
     */
    @Composable
    fun getContactTracingModuleConfig(flightEndPoint: FlightEndPoint): ContactTracingModuleConfig {
        val state = contactTracingViewModel.contactTracingStatus.collectAsState()
        val doneTitle = stringResource(R.string.edit)
        val doneDescription = stringResource(R.string.contact_tracing_done_desc)
        val doneBadgeConfig = VerificationBadge.doneBadgeConfig
        val completeInShortWindowTitle = stringResource(R.string.edit)
        val completeInShortWindowDescription = stringResource(R.string.contact_tracing_confirmation_needed_desc)
        val incompleteConfirmationBadgeConfig = VerificationBadge.confirmationNeededBadgeConfig
        val addTitle = stringResource(R.string.add)
        val addDescription = stringResource(R.string.contact_tracing_requirements)
        val incompleteBadgeConfig = VerificationBadge.incompleteBadgeConfig

        val config = ContactTracingModuleConfig(
            ctaString = doneTitle,
            statusDescription = doneDescription,
            statusBadgeConfig = doneBadgeConfig
        )

        val configInShortWindow = ContactTracingModuleConfig(
            ctaString = completeInShortWindowTitle,
            statusDescription = completeInShortWindowDescription,
            statusBadgeConfig = incompleteConfirmationBadgeConfig
        )

        val incompleteConfig = ContactTracingModuleConfig(
            ctaString = addTitle,
            statusDescription = addDescription,
            statusBadgeConfig = incompleteBadgeConfig
        )

        return when (state.value) {
            ContactTracingStatus.CompleteWithAcknowledgement -> config
            ContactTracingStatus.CompleteOutsideAcknowledgementWindow ->
                if (contactTracingViewModel.isDepartureInside72Hours(flightEndPoint)) {
                    configInShortWindow
                } else {
                    config
                }
            else -> incompleteConfig
        }
    }

    @ColorRes
    private fun getBackgroundColorID(): Int {
        return if (isContactTracingNeeded || isManualEntryNeeded) {
            R.color.gray_light_secondary
        } else {
            R.color.white
        }
    }

    private fun verifyInternationalFlightPassportEntry() {
        // A no-op unless express international check-in is enabled and a reservation is loaded. It
        // runs in onCreate, after a successful passport entry and after each status message.
        if (featureManager.isExpressCheckInForInternationalEnabled()) {
            reservation?.let {
                docVerificationViewModel.verifyPassportInternationalFlight(this, it, segmentIndex = segmentIndex)
            }
        }
    }

    companion object {
        /**
         * Writes the three extras that onCreate reads. The reservation travels as Gson JSON, and
         * the confirmation code is also sent on its own so onCreate can fall back to the stored
         * reservation.
         */
        fun getIntent(
            context: Context,
            currentSegmentIndex: Int,
            reservation: Reservation
        ): Intent {
            return Intent(
                context, InternationalTravelDocsActivity::class.java
            ).apply {
                putExtra("CONFIRMATION_CODE", reservation.confirmationCode)
                putExtra("CURRENT_SEGMENT_INDEX", currentSegmentIndex)
                putExtra("extra_reservation", Gson().toJson(reservation))
            }
        }
    }
}
