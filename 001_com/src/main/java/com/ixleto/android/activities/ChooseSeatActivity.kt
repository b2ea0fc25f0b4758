/*
 * Lets a passenger pick or change seats on one flight segment of a reservation, then prices and
 * assigns those seats. onCreate reads intent extras (a reservation as JSON, a segment index,
 * preselected passengers and an optional first class upgrade offer), then either refreshes the
 * reservation over Volley or goes straight to loading the seat map, whose response builds a
 * SeatmapFragment. Tapping Done runs an exit row check and asks the server for upgrade prices.
 * Depending on the result it assigns seats directly (a V1 Volley request or a V2 view model flow)
 * or sends the user to native payment or the payment micro site. mReservation, mFlight,
 * mCabinSeatMap and smf are shared by all these callbacks, so initializeSeatMapDataDependencies
 * must run before anything reads mFlight. Results from the first class screens and the payment
 * screens come back through activity result launchers.
 */
package com.ixleto.android.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.postDelayed
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.ixleto.android.R
import com.ixleto.android.activities.firstclassupgrade.FirstClassPerksActivity
import com.ixleto.android.activities.payment.PaymentMicroSiteActivity
import com.ixleto.android.checkin.CheckinUtility
import com.ixleto.android.checkin.activities.PaidSeatsCounters
import com.ixleto.android.checkin.fragments.ExitRowConfirmationDialogFragment
import com.ixleto.android.core.AlaskaApplication
import com.ixleto.android.core.bus.BusProvider
import com.ixleto.android.core.bus.events.Event
import com.ixleto.android.core.bus.events.EventType
import com.ixleto.android.fragments.SeatmapFragment
import com.ixleto.android.fragments.SeatmapFragmentOptions
import com.ixleto.android.fragments.interfaces.SeatsChangedInterface
import com.ixleto.android.managers.DataManager
import com.ixleto.android.managers.RulesManager
import com.ixleto.android.managers.VolleyServiceManager
import com.ixleto.android.managers.analytics.AnalyticsManager
import com.ixleto.android.managers.analytics.SeatUpgradeAnalytics
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.AssignSeatsPassenger
import com.ixleto.android.models.AssignSeatsResponse
import com.ixleto.android.models.CabinSeatMap
import com.ixleto.android.models.CalculateSeatUpgradePriceResponse
import com.ixleto.android.models.Flight
import com.ixleto.android.models.Reservation
import com.ixleto.android.models.SeatMap
import com.ixleto.android.models.SeatMapPassenger
import com.ixleto.android.models.ancillary.entity.FlightForUpgrade
import com.ixleto.android.models.cart.CartResponse
import com.ixleto.android.models.network.State
import com.ixleto.android.models.promotion.SeatUpsell
import com.ixleto.android.models.seatmap.ComplimentarySeatCounter
import com.ixleto.android.theme.ThemeService
import com.ixleto.android.theme.models.AppTheme
import com.ixleto.android.utils.AlaskaUtil
import com.ixleto.android.utils.PremiumClassDialogHelper
import com.ixleto.android.utils.RequestUtil
import com.ixleto.android.utils.SeatsUtil
import com.ixleto.android.utils.VolleyNetworkExceptionUtil
import com.ixleto.android.utils.fcupgrade.FirstClassUpgradePath
import com.ixleto.android.utils.seatmap.SeatTypesEnum
import com.ixleto.android.utils.v2.AlaskaUtils
import com.ixleto.android.viewmodel.cart.CartViewModel
import com.ixleto.android.viewmodel.seatmap.ChooseSeatViewModel
import com.ixleto.android.views.AlaskaProgressDialog
import com.ixleto.android.views.seatmap.FirstClassUpgradeBannerView
import com.ixleto.android.views.upgradeperks.SeatPerksView
import com.android.volley.Response
import com.android.volley.Response.ErrorListener
import com.android.volley.Response.Listener
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Locale

/**
 * Hosts the seat map screen. It implements SeatsChangedInterface so the fragment can report
 * selection changes, and ExitRowConfirmationDialogFragment.OnClickListener so an accepted exit row
 * dialog resumes pricing.
 */
class ChooseSeatActivity : BaseActivity(), SeatsChangedInterface,
    ExitRowConfirmationDialogFragment.OnClickListener {
    private val featureManager: FeatureManager by inject()
    private var seatMap: SeatMap? = null
    /**
     * Assigned in onCreate right after the layout is available. Its label is switched by
     * seatsChanged, and processSeatMapResponse enables it.
     */
    lateinit var doneButton: Button
    /**
     * Starts from the intent or the cache. It is replaced when a fresh reservation arrives, and
     * again after an assignment that returns no passengers.
     */
    lateinit var mReservation: Reservation
    /**
     * Index into mReservation.trips. It is clamped to the last trip in
     * initializeSeatMapDataDependencies.
     */
    var segmentIndex = 0
    /**
     * First cabin of the latest seat map response. It stays null until a response arrives, and
     * also when the response has no cabins.
     */
    private var mCabinSeatMap: CabinSeatMap? = null
    /**
     * First flight of the selected trip. It is set only by initializeSeatMapDataDependencies, so
     * the V2 checks, pricing and banner handlers must not run earlier.
     */
    lateinit var mFlight: Flight
    private var mProgressDialog: AlertDialog? = null
    private var errorDialog: AlertDialog? = null
    /**
     * Upgrade price rounded to whole units with US formatting, for example 149.5 becomes "150" and
     * 149.4 becomes "149". It is passed on to the perks and payment screens.
     */
    private var formattedFcUpgradePricePerGuest: String? = null
    /**
     * Either taken over from the fragment manager after recreation or replaced on every seat map
     * response. Done handling reads it, so it must be assigned before the user can tap Done.
     */
    private lateinit var smf: SeatmapFragment
    var firstClassAdvisoryBannerComposeView: ComposeView? = null
    var flightForUpgrade: FlightForUpgrade? = null
    private var firstClassUpgradeBannerComposeView: ComposeView? = null
    private var firstClassUpgradeSuccessBannerComposeView: ComposeView? = null

    /**
     * Rebuilt by the pricing listener before any assignment request. It is read by the analytics
     * that run after assignment and on the express summary path.
     */
    var complimentarySeatCounter: ComplimentarySeatCounter? = null
    var paidSeatsCounters: PaidSeatsCounters? = null
    /**
     * Read from the intent in onCreate. The success banner setup checks it.
     */
    private var isFCAAUpgradeSuccessful = false
    /**
     * Defaults to true, so the reservation is fetched again unless the caller passes false.
     */
    private var refreshReservationInfo = true
    /**
     * True only when the flight allows premium accessible seats but not premium seats. For
     * example, accessible true and premium true gives false.
     */
    private var canSelectPremiumAccessibleSeats = false
    private var isEligibleForPremiumSeats = false

    /**
     * restoreState in onCreate and saveState in onDestroy bracket the state this view model keeps
     * across recreation.
     */
    internal val chooseSeatViewModel by viewModel<ChooseSeatViewModel>()
    private val cartViewModel by viewModel<CartViewModel>()

    private val themeService: ThemeService by inject()
    /**
     * Read once when the activity is constructed. Progress dialogs use this snapshot of the theme
     * color, not later theme changes.
     */
    private val currentTheme: AppTheme = themeService.currentTheme.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Restores saved view model state before the extras below are parsed into it.
        chooseSeatViewModel.restoreState()

        // After recreation the fragment manager already holds the seat map fragment. Reattaching
        // smf to it keeps Done usable before a new seat map arrives.
        val fragmentById =
            supportFragmentManager.findFragmentById(R.id.activity_choose_seat_map_container)
        if (fragmentById != null) {
            smf = fragmentById as SeatmapFragment
        }

        val extras = intent.extras
        if (extras != null) {
            confirmCode = extras.getString("CONFIRMATION_CODE")
            segmentIndex = extras.getInt("INDEX")
            isFCAAUpgradeSuccessful = extras.getBoolean("is_fcaa_upgrade_successful", false)
            // Callers such as the first class seat map flow can pass false to reuse the
            // reservation they sent.
            refreshReservationInfo = extras.getBoolean("REFRESH_RESERVATION_INFO", true)
            var passengersSeatMapJSON = ""

            // get the SeatMapPassengers string
            if (intent.hasExtra("SEAT_MAP_PASSENGERS")) {
                passengersSeatMapJSON = extras.getString("SEAT_MAP_PASSENGERS", "")
                chooseSeatViewModel.parseJsonSeatMapPassengers(passengersSeatMapJSON)
            }
        }

        if (intent.hasExtra("flight_for_upgrade")) {
            val flightForUpgradeJson = intent.getStringExtra("flight_for_upgrade")
            // The offer is parsed once and shared with the view model. The same object is mutated
            // later by showFirstClassSeatMap, viewFirstClassPerks and the back alert.
            flightForUpgrade = Gson().fromJson(flightForUpgradeJson, FlightForUpgrade::class.java)
            flightForUpgrade?.let {
                chooseSeatViewModel.flightForUpgrade = it
            }
            formattedFcUpgradePricePerGuest =
                String.format(Locale.US, "%.0f", flightForUpgrade?.price ?: 0.0)
        }

        // The serialized reservation wins. Without it the cached reservation for the confirmation
        // code is used. getIntent always adds this extra.
        mReservation = if (intent.hasExtra("extra_reservation")) {
            val reservationJson = intent.getStringExtra("extra_reservation")
            val gson = Gson()
            gson.fromJson(reservationJson, Reservation::class.java)
        } else {
            DataManager.getInstance().reservationsDataManager.getReservation(this, confirmCode)
        }

        // The dialog stays up until a seat map, reservation or error handler hides it.
        showProgressDialog(R.string.loading)
        // Banner views are set up only when an upgrade offer was passed in.
        if (flightForUpgrade != null) {
            setupBanner()
        }
        doneButton = findViewById(R.id.activity_choose_seat_map_done_btn)
        doneButton.setOnClickListener {
            onChooseSeatDoneClick()
        }

        // repeatOnLifecycle cancels this collection when the activity stops and restarts it on
        // every return to STARTED.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                chooseSeatViewModel.observeChooseSeatViewModel(this@ChooseSeatActivity)
            }
        }

        requestReservationOrSeatMap()

        // For promotion entries, shows the perks modal. Its action reports CONTINUE_CHECK_IN to
        // the caller and closes the screen.
        if (isFromPromotion()) {
            findViewById<ComposeView>(R.id.activity_choose_seat_promotion_alert_compose_view).apply {
                setVisibility(View.VISIBLE)
                SeatPerksView.setModalContent(
                    composeView = this,
                    colorToken = AlaskaApplication
                        .getInstance()
                        .auroDesignToken
                        .classicColorTokens,
                    typographyToken = AlaskaApplication
                        .getInstance()
                        .auroDesignToken
                        .classicTypography,
                    perksDynamicConfig = getSeatUpsell()?.modalContent?.first()?.toPerksDynamicConfig()
                ) {
                    setResult(CONTINUE_CHECK_IN)
                    finish()
                }
            }
        }

        // Registered with this activity as the lifecycle owner, so the callback goes away with the
        // activity.
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
    }

    /**
     * Skips the reservation refresh when the caller opted out, or when this screen shows the first
     * class cabin, and loads the seat map with the reservation already held. For example,
     * displayFCCabin true with refresh true still goes straight to requestSeatMap. Otherwise the
     * refresh listener later calls initializeSeatMapDataDependencies and requestSeatMap itself.
     */
    private fun requestReservationOrSeatMap() {
        if (!refreshReservationInfo || (flightForUpgrade?.displayFCCabin == true)) {
            initializeSeatMapDataDependencies()
            requestSeatMap()
        } else {
            requestReservation()
        }
    }

    /**
     * Always enabled. It asks for confirmation only when several passengers hold first class
     * picks, because leaving would drop them.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (chooseSeatViewModel.hasSelectedFirstClassSeatForMultiPassengers()) {
                showFirstClassBackAlert()
            } else {
                finish()
            }
        }
    }

    /**
     * Turns the first class cabin flag on while the seat map intent is built and launched, then
     * turns it back off so this activity keeps treating itself as the main cabin view. The express
     * flag is copied onto the offer so the next screen can route its result.
     */
    private fun showFirstClassSeatMap() {
        flightForUpgrade?.displayFCCabin = true
        flightForUpgrade?.fromExpressCheckin = isFromExpressCheckIn()
        val intent = CheckinUtility.getSeatMapIntent(
            this,
            mReservation,
            segmentIndex,
            flightForUpgrade,
            chooseSeatViewModel.seatMapPassengers,
        )
        firstClassSeatMapActivityLauncher.launch(intent)
        flightForUpgrade?.displayFCCabin = false
    }

    /**
     * On success from the first class cabin outside express check-in, passes the code up and
     * closes. From express check-in it goes to the summary with the code. Any other success does
     * nothing here.
     */
    val paymentMicrositeActivityLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { result ->
        when (result.resultCode) {
            // payment successful
            PaymentMicroSiteActivity.PAYMENT_RESULT_SUCCESSFUL -> {
                if (flightForUpgrade?.displayFCCabin == true && !isFromExpressCheckIn()) {
                    setResult(result.resultCode)
                    finish()
                } else if (isFromExpressCheckIn()) {
                    SeatUpgradeAnalytics.trackExpressSummaryPaymentMicrositePaymentSuccess()
                    proceedToExpressSummaryScreen(result.resultCode)
                }
            }

            // payment unsuccessful
            PaymentMicroSiteActivity.PAYMENT_RESULT_FAILED -> {
                // A failure is handled only when the result carries the payment bundle.
                result.data
                    ?.takeIf { it.hasExtra("PAYMENT_RESULT_EXTRA") }
                    ?.let { getSeatPaymentResult(it) }
            }
        }
    }

    /**
     * The first class seat map screen and the perks screen share one result handler.
     */
    private val firstClassSeatMapActivityLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { result ->
        processPaymentMicrositeResult(result)
    }

    private val firstClassPerksActivityLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { result ->
        processPaymentMicrositeResult(result)
    }

    /**
     * Unlike the micro site launcher, success is acted on only when the offer is marked as
     * express. It then goes to the summary with no code, which yields RESULT_OK.
     */
    private fun processPaymentMicrositeResult(result: ActivityResult) {
        when (result.resultCode) {
            // payment successful
            PaymentMicroSiteActivity.PAYMENT_RESULT_SUCCESSFUL -> {
                if (flightForUpgrade?.fromExpressCheckin == true) {
                    SeatUpgradeAnalytics.trackExpressSummaryPaymentMicrositePaymentSuccess()
                    proceedToExpressSummaryScreen()
                }
            }

            // payment unsuccessful
            PaymentMicroSiteActivity.PAYMENT_RESULT_FAILED -> {
                result.data
                    ?.takeIf { it.hasExtra("PAYMENT_RESULT_EXTRA") }
                    ?.let { getSeatPaymentResult(it) }
            }
        }
    }

    /**
     * Serializes the reservation, flight, cabin and passengers for the perks screen. It reads
     * mFlight, mCabinSeatMap and smf, so it depends on a seat map having loaded. The express flag
     * is written onto the shared offer before it is serialized.
     */
    private fun viewFirstClassPerks() {
        val intent = Intent(this, FirstClassPerksActivity::class.java)
        formattedFcUpgradePricePerGuest?.let {
            intent.putExtra("FIRST_CLASS_UPGRADE_PRICE_PER_GUEST", it)
        }
        intent.putExtra("extra_reservation", Gson().toJson(mReservation))
        intent.putExtra("flight_data", Gson().toJson(mFlight))
        flightForUpgrade?.apply {
            fromExpressCheckin = isFromExpressCheckIn()
            intent.putExtra("flight_for_upgrade", Gson().toJson(this))
        }
        intent.putParcelableArrayListExtra(
            "PASSENGER_OBJ",
            ArrayList(smf.currentSeatMapPassengers),
        )
        intent.putExtra("CABIN", Gson().toJson(mCabinSeatMap))
        intent.putExtra("INDEX", segmentIndex)
        intent.putExtra("seatMapType", smf.getSeatMapType().intValue)
        intent.putExtra("FC_UPGRADE_PATH", FirstClassUpgradePath.SEAT_MAP.toString())
        firstClassPerksActivityLauncher.launch(intent)
    }

    /**
     * Filled from the CONFIRMATION_CODE extra and stays null when the intent has no extras. It is
     * used for cache lookups and the flight screen intent.
     */
    var confirmCode: String? = null

    /**
     * Closes the activity after the message, because without a reservation there is nothing to
     * show.
     */
    private fun getResErrorListener(): ErrorListener = ErrorListener { error ->
        hideProgressDialog()
        val message = VolleyNetworkExceptionUtil.getErrorMessage(error, this)
        showErrorDialog(message, true)
    }

    private fun initializeSeatMapDataDependencies() {
        // Clamps the index to the last trip. For example, with 2 trips an INDEX of 5 becomes 1.
        if (segmentIndex >= mReservation.trips.size) {
            segmentIndex = mReservation.trips.size - 1
        }
        mFlight = mReservation.trips[segmentIndex].flights.first()
        // Copies the eligibility flags before the fragment options are built from them.
        canSelectPremiumAccessibleSeats =
            mFlight.eligibleForPremiumAccessibleSeats && !mFlight.eligibleForPremiumSeats
        isEligibleForPremiumSeats = mFlight.eligibleForPremiumSeats

        // Rebuilds the view model passenger list for this flight from the reservation.
        chooseSeatViewModel.initializeSeatMapPassengers(
            passengers = mReservation.passengers,
            passengerFlights = mReservation.passengerFlights,
            flightId = mFlight.flightId,
        )
    }

    private fun getResListener(): Response.Listener<Reservation> =
        Response.Listener { response ->
            response?.let {
                mReservation = it
                initializeSeatMapDataDependencies()
                BusProvider.getInstance().post(
                    Event(
                        EventType.RESERVATION_UPDATED,
                        it,
                    ),
                )
                requestSeatMap()
            }
        }

    private fun requestReservation() {
        // Looks the reservation up by confirmation code and the first passenger's last name.
        VolleyServiceManager.getInstance(this).getReservation(
            mReservation.confirmationCode,
            mReservation.passengers.first().lastName,
            false,
            getResListener(),
            getResErrorListener(),
        )
    }

    private fun requestSeatMap() {
        // The V2 path hands loading to the view model inside a STARTED scope, and the return keeps
        // the V1 Volley request from also running. Each call launches another collector.
        if (shouldUseSeatMapV2()) {
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    chooseSeatViewModel.observeSeatMapV2(this@ChooseSeatActivity)
                }
            }
            return
        }
        // The V1 request carries the first class cabin flag, false when there is no offer.
        val seatMapRequest = RequestUtil.makeGetReservationSeatMapObject(
            mReservation,
            mFlight,
            flightForUpgrade?.displayFCCabin ?: false,
            AlaskaUtils.getOptimizelyUserIdForFCAA(),
        )
        VolleyServiceManager.getInstance(this).getReservationSeatmap(
            seatMapRequest,
            getReservationSeatMapListener(),
            getReservationSeatMapErrorListener(),
        )
    }

    /**
     * The view model decides from the express flag, reservation, flight and feature flags. It
     * needs mFlight to be initialized.
     */
    private fun shouldUseSeatMapV2(): Boolean = chooseSeatViewModel.shouldUseSeatMapV2(
        isFromExpressCheckIn = isFromExpressCheckIn(),
        reservation = mReservation,
        flight = mFlight,
        featureManager = featureManager,
    )

    private fun shouldUseSeatAssignmentV2(): Boolean = chooseSeatViewModel.shouldUseSeatAssignmentV2(
        isFromExpressCheckIn = isFromExpressCheckIn(),
        reservation = mReservation,
        flight = mFlight,
        featureManager = featureManager,
    )

    /**
     * The toolbar home button goes through the dispatcher, so the same first class back check
     * applies.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean = if (item.itemId == android.R.id.home) {
        onBackPressedDispatcher.onBackPressed()
        true
    } else {
        super.onOptionsItemSelected(item)
    }

    /**
     * Go back closes this first class view and starts the main cabin view with the main cabin seat
     * choices and the cabin flag cleared on the shared offer. CLEAR_TOP drops any copy of this
     * activity above an existing one. The upgrade button only dismisses the dialog.
     */
    private fun showFirstClassBackAlert() {
        AlertDialog.Builder(this).apply {
            setTitle(R.string.back_to_main_cabin_title)
            setMessage(R.string.back_to_main_cabin_message)
            setPositiveButton(R.string.go_back) { _, _ ->
                finish()
                startActivity(
                    getIntent(
                        context = this@ChooseSeatActivity,
                        reservation = mReservation,
                        flightIndex = segmentIndex,
                        flightForUpgrade = flightForUpgrade?.apply {
                            displayFCCabin = false
                        },
                        seatMapPassengers = chooseSeatViewModel.mainCabinSelectedSeats,
                        isFromExpressCheckIn =  flightForUpgrade?.fromExpressCheckin ?: false,
                        isFromPromotion = isFromPromotion(),
                        seatUpsell = getSeatUpsell()
                    ).apply {
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    },
                )
            }
            setNegativeButton(R.string.upgrade) { _, _ -> }
        }.show()
    }

    /**
     * An unsupported seat map just closes. Exit row picks wait for the confirmation dialog.
     * Everything else goes to pricing, with the first class upgrade flag taken from the view
     * model.
     */
    fun onChooseSeatDoneClick() {
        val hasAnyExitSeatSelected = smf.hasAnyExitSeatSelected()

        if (!smf.isSeatMapSupported()) {
            finish()
            return
        }

        if (hasAnyExitSeatSelected) {
            val exitRowDialog = ExitRowConfirmationDialogFragment()
            exitRowDialog.show(supportFragmentManager, "ExitRow")
        } else {
            calculateSeatUpgradePrices(chooseSeatViewModel.isFCAAUpgradeInFCSeatMap())
        }
    }

    // Called from ExitRowConfirmationDialogFragment
    override fun exitRowAccepted() {
        calculateSeatUpgradePrices()
    }

    private fun calculateSeatUpgradePrices(isFCAAUpgrade: Boolean = false) {
        val currentPassengers = smf.currentSeatMapPassengers

        // With no seat changed and no upgrade, it closes without a network call.
        if (!SeatsUtil.isAnySeatChanged(currentPassengers) && !isFCAAUpgrade) {
            finish()
            return
        }
        showProgressDialog(R.string.loading)
        // Converts the fragment's passengers into assign-seat passengers against the cabin map.
        // The result is null when no cabin map has loaded.
        val assignSeatsPassengers =
            mCabinSeatMap?.let { SeatsUtil.getAssignSeatsPassengers(currentPassengers, it) }

        VolleyServiceManager.getInstance(this).getSeatUpgradePrice(
            RequestUtil.makeCalculateSeatUpgradePrice(
                mReservation,
                mFlight,
                assignSeatsPassengers,
                isFCAAUpgrade,
                AlaskaUtils.getOptimizelyUserIdForFCAA(),
            ),
            calculateSeatUpgradePriceListener(isFCAAUpgrade),
            calculateSeatUpgradePriceErrorListener(),
        )
    }

    /**
     * Checks the view model passengers for changes, then picks V2 assignment through the view
     * model or the V1 Volley request.
     */
    private fun sendSeatRequest(
        calculateUpgradesPrice: CalculateSeatUpgradePriceResponse,
        transactionId: String?,
    ) {
        if (!SeatsUtil.isAnySeatChanged(chooseSeatViewModel.seatMapPassengers)) {
            finish()
            return
        }

        if (shouldUseSeatAssignmentV2()) {
            sendAssignSeatsRequest()
        } else {
            sendV1AssignSeatsRequest(calculateUpgradesPrice, transactionId)
        }
    }

    private fun sendV1AssignSeatsRequest(
        calculateUpgradesPrice: CalculateSeatUpgradePriceResponse,
        transactionId: String?,
    ) {
        // The pricing listener passes a null transaction id, so from that path the non check-in
        // request variant is built.
        val requestObject = if (transactionId.isNullOrEmpty()) {
            RequestUtil.makeAssignSeatsMultiPaxRequestObject(
                mReservation.confirmationCode,
                mFlight,
                mReservation.tierStatuses,
                calculateUpgradesPrice.passengers,
                true,
                AlaskaUtils.getOptimizelyUserIdForFCAA(),
            )
        } else {
            RequestUtil.makeAssignSeatsMultiPaxRequestObjectInsideOfCheckin(
                mReservation.confirmationCode,
                mFlight,
                mReservation.tierStatuses,
                calculateUpgradesPrice.passengers,
                transactionId,
            )
        }
        callAssignSeatsMultiPax(requestObject)
    }

    /**
     * Checks once more that the fragment still shows a changed seat. If not, it closes instead of
     * sending.
     */
    private fun callAssignSeatsMultiPax(assignSeatsRequest: JsonObject) {
        if (SeatsUtil.isAnySeatChanged(smf.currentSeatMapPassengers)) {
            showProgressDialog(R.string.assigning_seat)
            VolleyServiceManager.getInstance(this).assignSeatsMultiPax(
                assignSeatsRequest,
                assignSeatsMultiPaxListener(),
                assignSeatsMultiPaxErrorListener(),
            )
        } else {
            finish()
        }
    }

    /**
     * The V2 assignment runs in the view model, and its result handling lives there.
     */
    private fun sendAssignSeatsRequest() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                chooseSeatViewModel.observeAssignSeatsV2(this@ChooseSeatActivity)
            }
        }
    }

    /**
     * Posts to the UI thread, so network callbacks and coroutines can call it. Any showing dialog
     * is dismissed first, so only one progress dialog is visible at a time.
     */
    fun showProgressDialog(stringResourceId: Int) {
        runOnUiThread {
            if (mProgressDialog != null && mProgressDialog!!.isShowing) {
                mProgressDialog!!.dismiss()
            }
            mProgressDialog = null
            mProgressDialog = AlaskaProgressDialog.createThemedProgressDialog(
                context = this,
                message = getString(stringResourceId),
                primaryColor = currentTheme.basicTokens.color
            )
            mProgressDialog?.show()
        }
    }

    override fun seatsChanged(paxs: List<SeatMapPassenger>?) {
        // The label reads Continue when SeatsUtil reports that the picks need payment, and Done
        // otherwise.
        doneButton.text =
            getString(if (SeatsUtil.isPaymentReq(paxs, mCabinSeatMap)) R.string.continue_str else R.string.done)
    }

    override fun sendOmnitureEventForPaidSeat(seatType: SeatTypesEnum?) {
        // Sends one analytics event per paid seat type. PPlus and ExitRow share an event, and
        // other types send nothing.
        when (seatType) {
            SeatTypesEnum.PClass -> AnalyticsManager.getInstance().trackEventNewFormat("event88")
            SeatTypesEnum.PPlus, SeatTypesEnum.ExitRow ->
                AnalyticsManager.getInstance().trackEventNewFormat("event70")

            SeatTypesEnum.MainPreferred ->
                AnalyticsManager.getInstance().trackEventNewFormat("event168")

            else -> Unit
        }
    }

    /**
     * The reference is kept after dismissal. Dismissal is skipped while the activity is finishing.
     */
    override fun hideProgressDialog() {
        if (mProgressDialog != null) {
            if (mProgressDialog!!.isShowing && !isFinishing) {
                mProgressDialog!!.dismiss()
            }
        }
    }

    private fun getReservationSeatMapListener(): Listener<SeatMap> {
        return Listener<SeatMap> { response ->
            processSeatMapResponse(response)
        }
    }

    /**
     * The activity closes after the message, and seat map analytics are sent with no events.
     */
    private fun getReservationSeatMapErrorListener(): ErrorListener = ErrorListener { error ->
        hideProgressDialog()
        val message = VolleyNetworkExceptionUtil.getErrorMessage(error, this)
        showErrorDialog(message, true)
        AnalyticsManager.getInstance().trackSeatmapFromFlightCard(null)
    }

    /**
     * Builds a fragment with only passengers and a message and no cabin map, so no seats can be
     * picked. A null or empty advisory falls back to the default unable-to-change text.
     */
    private fun showEmptySeatMapFragment(advisory: String?) {
        val advisoryOrDefaultMsg = if (advisory.isNullOrEmpty()) {
            getString(R.string.unable_to_change_seat_advisory)
        } else {
            advisory
        }

        val fragmentOptions = SeatmapFragmentOptions(
            ArrayList(chooseSeatViewModel.seatMapPassengers),
            advisoryOrDefaultMsg,
            "",
        ).apply {
            setUserFlow(PremiumClassDialogHelper.Companion.UserFlow.RESERVATION)
        }
        smf = SeatmapFragment.newInstance(fragmentOptions)

        // No fragment transaction once the activity is going away
        if (isDestroyed || isFinishing) {
            return
        }
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.activity_choose_seat_map_container, smf)
            .commitAllowingStateLoss()
    }

    private fun showSeatMapFragmentWithChangeSeat(advisory: String?) {
        // A non-empty advisory is shown in a text view above the map. With an empty one the view
        // keeps its current visibility.
        if (!TextUtils.isEmpty(advisory)) {
            val advisoryTextView =
                findViewById<TextView>(R.id.activity_choose_seat_seatmap_advisory)
            advisoryTextView.text = advisory
            advisoryTextView.visibility = View.VISIBLE
        }

        // Passes the cabin map, passengers, eligibility flags, operating carrier check, upgrade
        // eligibility and the V2 flag into the fragment options.
        val operated = RulesManager.getInstance().stateEngine.isFlightOperatedByAsQxOo(mFlight)
        val fragmentOptions = SeatmapFragmentOptions(
            mCabinSeatMap,
            ArrayList(chooseSeatViewModel.seatMapPassengers),
            canSelectPremiumAccessibleSeats,
            advisory,
            isEligibleForPremiumSeats,
            operated,
            flightForUpgrade?.isEligible ?: false,
            shouldUseSeatMapV2(),
        ).apply {
            isSaverFare = mFlight.isSaverFare
            setUserFlow(PremiumClassDialogHelper.Companion.UserFlow.RESERVATION)
            upgradeToFCPricePerPax = this@ChooseSeatActivity.flightForUpgrade?.price?.toFloat()
        }

        smf = SeatmapFragment.newInstance(fragmentOptions)

        // No fragment transaction once the activity is going away
        if (isDestroyed || isFinishing) {
            return
        }
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.activity_choose_seat_map_container, smf)
            .commitAllowingStateLoss()
    }

    /**
     * A response without cabins shows the empty fragment and returns before the Done button,
     * banners and analytics are touched. Otherwise the view model is seeded, and the fragment is
     * chosen by whether seats can be changed.
     */
    fun processSeatMapResponse(seatMapResponse: SeatMap) {
        seatMap = seatMapResponse
        mCabinSeatMap = seatMapResponse.cabinSeatMaps.firstOrNull()
        if (mCabinSeatMap == null) {
            showEmptySeatMapFragment(null)
            return
        }

        seatMap?.let { chooseSeatViewModel.initializeSeatMapValues(it) }

        val advisory = seatMapResponse.advisory

        if (seatMapResponse.canChangeSeats() && seatMapResponse.cabinSeatMaps.isNotEmpty()) {
            showSeatMapFragmentWithChangeSeat(advisory)
        } else {
            showEmptySeatMapFragment(advisory)
        }
        doneButton.isEnabled = true
        updateBannerVisibility()

        // Omniture Call
        val analyticsEvents: MutableSet<String> = HashSet()

        // For saver fares, each passenger adds an event based on whether it had an initial seat.
        // The set removes duplicates, so three passengers with two empty seats still yield just
        // the two distinct events.
        if (mFlight.isSaverFare) {
            chooseSeatViewModel.seatMapPassengers.forEach { passenger ->
                if (TextUtils.isEmpty(passenger.initialSeat)) {
                    analyticsEvents.add("event117")
                } else {
                    analyticsEvents.add("event116")
                }
            }
        }

        // A message saved after a failed micro site payment is shown once, after the reload it
        // triggered.
        chooseSeatViewModel.paymentMicroSiteErrorMessage?.let {
            showPaymentMicroSiteErrorMessage(it)
        }

        AnalyticsManager.getInstance().trackSeatmapFromFlightCard(analyticsEvents)
    }

    /**
     * Shows banners built by setupBanner. Views setupBanner did not find stay null, and those
     * calls do nothing.
     */
    private fun updateBannerVisibility() {
        flightForUpgrade?.let {
            if (it.displayFCCabin && it.numberOfPassengers > 1) {
                firstClassAdvisoryBannerComposeView?.visibility = View.VISIBLE
            }
            if (it.isEligible == true) {
                firstClassUpgradeBannerComposeView?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Only a success response is handled. A check-in transaction updates the boarding pass and
     * seat caches. Returned passengers are merged into the reservation and saved; with none
     * returned, the cached reservation is reloaded.
     */
    private fun assignSeatsMultiPaxListener(): Listener<AssignSeatsResponse> = Listener<AssignSeatsResponse> { response ->
        if (response.isSuccess) {
            if (response.checkinTransaction != null) {
                DataManager.getInstance().boardingPassDataManager
                    .addOrUpdateBoardingPassToCache(this, response.checkinTransaction)
                CheckinUtility
                    .updateSeatsInLocalCache(this, response.checkinTransaction)
            }
            if (response.passengers != null && response.passengers.isNotEmpty()) {
                AlaskaUtil.updatePassengerSeats(response, mReservation, mFlight)
                saveNewSeatsAssignmentToLocalCache()
            } else {
                mReservation = DataManager.getInstance()
                    .reservationsDataManager
                    .getReservation(this, confirmCode)
            }
            goBackToFlightCardAfterSeatAssignment(response.advisory)
        }
    }

    /**
     * Reads the cached entry to keep its expiry, trips flag and SC flag, writes the updated
     * reservation back, then broadcasts it.
     */
    fun saveNewSeatsAssignmentToLocalCache() {
        val reservationInCachePojo =
            DataManager.getInstance().reservationsDataManager.getReservationInCachePojo(
                this,
                confirmCode,
            )
        val isFromTripsClassic = AlaskaUtil.isReservationFromTripsClassicOrTripSync(reservationInCachePojo)
        DataManager.getInstance().reservationsDataManager.addOrUpdateReservationToCache(
            this,
            confirmCode,
            reservationInCachePojo.expiresInMilliSeconds.toLong(),
            mReservation,
            isFromTripsClassic,
            reservationInCachePojo.isSC,
        )
        BusProvider.getInstance().post(Event(EventType.RESERVATION_UPDATED, mReservation))
    }

    /**
     * Expects complimentarySeatCounter to have been set by the pricing listener, which runs before
     * any assignment on this flow. Outside express check-in it opens the flight screen with the
     * advisory, using an empty string for null. In express check-in it returns to the caller
     * instead.
     */
    fun goBackToFlightCardAfterSeatAssignment(advisory: String?) {
        AnalyticsManager.getInstance().trackSeatChangeAndSaveEvent(
            chooseSeatViewModel.seatMapPassengers.size,
            mReservation.confirmationCode,
        )
        if (complimentarySeatCounter!!.hasComplimentarySeat()) {
            AnalyticsManager.getInstance().trackSeatComplimentaryUpgrades(
                mReservation.confirmationCode,
                "Flight Cards",
                null,
                complimentarySeatCounter,
            )
        }
        hideProgressDialog()
        BusProvider.getInstance().post(Event(EventType.SEATS_UPDATED, mReservation))
        if (!isFromExpressCheckIn()) {
            startActivity(
                SeatsUtil.getFlightActivityIntent(
                    this,
                    advisory ?: "",
                    confirmCode,
                    segmentIndex,
                    false,
                ),
            )
        } else {
            proceedToExpressSummaryScreen()
        }
    }

    private fun assignSeatsMultiPaxErrorListener(): ErrorListener = ErrorListener { error ->
        hideProgressDialog()
        // For this one exception code it resets the passengers from the reservation and reloads
        // the seat map. The error dialog is shown in every case and does not close the screen.
        if (VolleyNetworkExceptionUtil.getExceptionCode(error) == "-4512") {
            showProgressDialog(R.string.loading)
            chooseSeatViewModel.initializeSeatMapPassengers(
                passengers = mReservation.passengers,
                passengerFlights = mReservation.passengerFlights,
                flightId = mFlight.flightId,
            )
            requestSeatMap()
        }
        val message = VolleyNetworkExceptionUtil.getErrorMessage(error, this)
        showErrorDialog(message, false)
    }

    /**
     * The complimentary counter is recomputed only for ordinary seat changes, while paid counters
     * are always rebuilt. Payment goes to the micro site only when V2 assignment and the micro
     * site feature are both on; otherwise it goes to the native payment screen. No payment means
     * the seats are assigned directly.
     */
    private fun processCalculateResponse(
        requiresPayment: Boolean,
        transactionId: String?,
        calculateSeatUpgradePriceResponse: CalculateSeatUpgradePriceResponse,
        brcObject: JsonObject,
        isFCAAUpgrade: Boolean = false,
    ) {
        if (!isFCAAUpgrade) {
            complimentarySeatCounter =
                getComplimentarySeatCounter(mCabinSeatMap, calculateSeatUpgradePriceResponse)
        }
        paidSeatsCounters = SeatsUtil.getPaidSeatsCounters(
            mCabinSeatMap,
            calculateSeatUpgradePriceResponse,
            isFCAAUpgrade,
        )
        if (requiresPayment) {
            if (shouldUseSeatAssignmentV2() && featureManager.isPaymentMicroSiteEnabled()) {
                proceedToPaymentMicroSite(
                    seatsPassengers = chooseSeatViewModel.getAssignedSeatsPassengers(
                        cabinSeatMap = mCabinSeatMap,
                        currentSeatMapPassengers = smf.currentSeatMapPassengers,
                    ) ?: emptyList(),
                    isFCAAUpgrade = isFCAAUpgrade,
                )
            } else {
                hideProgressDialog()
                proceedToNativeSeatPayment(
                    seatAssignmentJsonObject = brcObject,
                    calculateSeatUpgradePriceResponse = calculateSeatUpgradePriceResponse,
                    isFCAAUpgrade = isFCAAUpgrade,
                )
            }
        } else {
            sendSeatRequest(calculateSeatUpgradePriceResponse, transactionId)
        }
    }

    /**
     * Creates a cart and forwards each emitted state to the micro site collector. The new class of
     * service is sent only for first class upgrades.
     */
    private fun proceedToPaymentMicroSite(
        seatsPassengers: List<AssignSeatsPassenger>,
        isFCAAUpgrade: Boolean = false,
    ) {
        lifecycleScope.launch {
            cartViewModel.createCart(
                mReservation,
                mFlight,
                seatsPassengers,
                if (isFCAAUpgrade) flightForUpgrade?.newClassOfService else null,
                chooseSeatViewModel.getSeatMapRequestPathType(isFromExpressCheckIn(), mReservation, mFlight),
            ).collect { state ->
                cartViewModel.handleCartState(this@ChooseSeatActivity, state, seatsPassengers)
            }
        }
    }

    /**
     * Hands the prebuilt assignment JSON and the pricing model to the native payment screen. It
     * uses startActivity, so no result comes back to this activity.
     */
    private fun proceedToNativeSeatPayment(
        seatAssignmentJsonObject: JsonObject,
        calculateSeatUpgradePriceResponse: CalculateSeatUpgradePriceResponse,
        isFCAAUpgrade: Boolean = false,
    ) {
        val takeToPayment = Intent(this, ChooseSeatPaymentSummaryActivity::class.java)
        formattedFcUpgradePricePerGuest?.let {
            takeToPayment.putExtra("FIRST_CLASS_UPGRADE_PRICE_PER_GUEST", it)
        }
        takeToPayment.putExtra("CONFIRMATION_CODE", confirmCode)
        takeToPayment.putExtra("extra_assign_seat_json", seatAssignmentJsonObject.toString())
        takeToPayment.putExtra("upgradeSeatModel", calculateSeatUpgradePriceResponse)
        takeToPayment.putExtra("INDEX", segmentIndex)
        takeToPayment.putExtra("seatMapType", smf.getSeatMapType().intValue)
        takeToPayment.putExtra("paid_seats_counters", paidSeatsCounters)
        takeToPayment.putExtra("is_fcaa_upgrade", isFCAAUpgrade)
        takeToPayment.putExtra("DISPLAY_VIEW_PERKS_CTA", true)
        takeToPayment.putExtra("extra_reservation", Gson().toJson(mReservation))
        flightForUpgrade?.let {
            takeToPayment.putExtra("flight_for_upgrade", Gson().toJson(it))
        }
        startActivity(takeToPayment)
    }

    /**
     * For an upgrade with an advisory and no seat on the first passenger, it shows the advisory
     * and stops. Otherwise upgrade prices are tagged with the new class of service. Payment is
     * required when total is above zero, so 0.0 assigns directly and 25.0 goes to payment.
     */
    private fun calculateSeatUpgradePriceListener(isFCAAUpgrade: Boolean = false): Listener<CalculateSeatUpgradePriceResponse> = Listener<CalculateSeatUpgradePriceResponse> { calculateSeatUpgradePriceResponse ->
        if (isFCAAUpgrade && !calculateSeatUpgradePriceResponse.advisory.isNullOrEmpty() &&
            calculateSeatUpgradePriceResponse.passengers.first().seatNumber.isNullOrEmpty()
        ) {
            hideProgressDialog()
            showErrorDialog(calculateSeatUpgradePriceResponse.advisory, false)
            return@Listener
        }
        if (isFCAAUpgrade) {
            // map is used only for its side effect on each passenger's price.
            flightForUpgrade?.let { flightForUpgrade ->
                calculateSeatUpgradePriceResponse.passengers.map { seatPax ->
                    seatPax.seatPrice.setRequestClassOfService(flightForUpgrade.newClassOfService)
                }
            }
        }
        complimentarySeatCounter = ComplimentarySeatCounter()
        processCalculateResponse(
            calculateSeatUpgradePriceResponse.total > 0.0f,
            null,
            calculateSeatUpgradePriceResponse,
            RequestUtil.makeAssignSeatsMultiPaxRequestObject(
                confirmCode,
                mFlight,
                mReservation.tierStatuses,
                calculateSeatUpgradePriceResponse.passengers,
                isFCAAUpgrade,
                AlaskaUtils.getOptimizelyUserIdForFCAA(),
            ),
            isFCAAUpgrade,
        )
    }

    /**
     * Pricing errors leave the screen open so the user can retry.
     */
    private fun calculateSeatUpgradePriceErrorListener(): ErrorListener = ErrorListener { volleyError ->
        hideProgressDialog()
        val message = VolleyNetworkExceptionUtil.getErrorMessage(volleyError, this)
        showErrorDialog(message, false)
    }

    /**
     * The advisory banner is set up only in the first class cabin with more than one passenger.
     * The upgrade banner is set up only in the main cabin when the offer is eligible. Both stay
     * hidden until updateBannerVisibility runs after the seat map loads.
     */
    private fun setupBanner() {
        flightForUpgrade?.let { flightForUpgrade ->
            if (flightForUpgrade.displayFCCabin && flightForUpgrade.numberOfPassengers > 1) {
                firstClassAdvisoryBannerComposeView =
                    findViewById(R.id.activity_choose_seat_fc_advisory_compose_view)
                firstClassAdvisoryBannerComposeView?.setContent { AllGuestsUpgradeBanner() }
            }
            if (flightForUpgrade.displayFCCabin.not() &&  flightForUpgrade.isEligible == true) {
                firstClassUpgradeBannerComposeView =
                    findViewById(R.id.activity_choose_seat_fc_upgrade_banner_compose_view)
                SeatUpgradeAnalytics.trackFCAASeatsAvailable()
                firstClassUpgradeBannerComposeView?.setContent {
                    FirstClassUpgradeBannerView(
                        price = this@ChooseSeatActivity.flightForUpgrade?.price ?: 0.0,
                        numberOfPassengers = mReservation.passengers.size,
                        onViewPerksClick = {
                            SeatUpgradeAnalytics.trackViewFirstClassPerksClicked()
                            viewFirstClassPerks()
                        },
                        onUpgradeClick = {
                            SeatUpgradeAnalytics.trackUpgradeToFCAAClicked()
                            showFirstClassSeatMap()
                        },
                    )
                }
            }
        }
    }

    /**
     * Falls back to a default message. It reloads only when the payment flag is false, the micro
     * site feature is on and the offer is in main cabin mode; with no offer, null == false fails,
     * so nothing happens. The message is kept for processSeatMapResponse to show after the reload.
     */
    private fun getSeatPaymentResult(intent: Intent) {
        intent.extras?.getBundle("PAYMENT_RESULT_EXTRA")?.apply {
            val errorMessage = getString(
                "PAYMENT_RESULT_MESSAGE_EXTRA",
                this@ChooseSeatActivity.getString(R.string.payment_micro_site_unsuccessful_message),
            )
            if (!getBoolean("PAYMENT_RESULT_FLAG_EXTRA") &&
                featureManager.isPaymentMicroSiteEnabled() &&
                flightForUpgrade?.displayFCCabin == false
            ) {
                showProgressDialog(R.string.loading)
                chooseSeatViewModel.clearSeatMap()
                chooseSeatViewModel.paymentMicroSiteErrorMessage = errorMessage
                requestReservation()
            }
        }
    }

    /**
     * The banner hides itself after BANNER_DISMISSAL_DELAY. The message is cleared so the next
     * seat map load does not show it again.
     */
    private fun showPaymentMicroSiteErrorMessage(paymentMicroSiteErrorMessage: String) {
        findViewById<ComposeView>(R.id.activity_choose_seat_payment_micro_site_unsuccessful_compose_view).apply {
            setContent {
                PaymentMicroSiteErrorMessageContent(paymentMicroSiteErrorMessage)()
            }
            visibility = View.VISIBLE
            postDelayed(BANNER_DISMISSAL_DELAY) {
                visibility = View.GONE
            }
        }
        chooseSeatViewModel.paymentMicroSiteErrorMessage = null
    }

    /**
     * Content is set only when the upgrade succeeded; otherwise the view is never looked up.
     */
    private fun setupFirstClassUpgradeSuccessBanner() {
        if (isFCAAUpgradeSuccessful) {
            firstClassUpgradeSuccessBannerComposeView =
                findViewById(R.id.activity_choose_seat_fc_upgrade_successful_banner_compose_view)
            firstClassUpgradeSuccessBannerComposeView?.apply {
                setContent { FirstClassUpgradeSuccessBannerContent(this)() }
            }
        }
    }

    /**
     * The message is logged to analytics even when no dialog appears. While a dialog is already
     * showing, a new message is dropped. Cancel and OK either close the activity or run the
     * matching callback.
     */
    internal fun showErrorDialog(
        errorMessage: String?,
        isShouldTearDownActivity: Boolean,
        positiveBtnClick: (() -> Unit)? = null,
        cancelBtnClick: (() -> Unit)? = null,
    ) {
        AnalyticsManager.getInstance().trackErrorMessageEvent(errorMessage)
        if (isDestroyed || isFinishing) {
            return
        }
        if (errorDialog != null && errorDialog?.isShowing == true) return

        errorDialog = AlertDialog.Builder(this)
            .setMessage(errorMessage)
            .setOnCancelListener {
                if (isShouldTearDownActivity) finish() else cancelBtnClick?.invoke()
            }.setPositiveButton(android.R.string.ok) { _, _ ->
                if (isShouldTearDownActivity) finish() else positiveBtnClick?.invoke()
            }.create()
        errorDialog?.show()
    }

    /**
     * Counts passengers moved to a different seat type at no cost. Categories are checked in order
     * and the first match wins. For example, main to exit row at price 0 adds one exit seat, the
     * same move at 15.0 adds nothing, and an unknown new seat is skipped.
     */
    private fun getComplimentarySeatCounter(
        cabinSeatMap: CabinSeatMap?,
        calculateSeatUpgradePriceResponse: CalculateSeatUpgradePriceResponse,
    ): ComplimentarySeatCounter {
        var ppSeatCount = 0
        var ppClassSeatCount = 0
        var exitSeatCount = 0
        var mainSeatCount = 0
        var mainPreferredSeatCount = 0

        calculateSeatUpgradePriceResponse.passengers.forEach { passenger: AssignSeatsPassenger ->
            val oldSeat = SeatsUtil.getSeatBySeatNumber(cabinSeatMap, passenger.oldSeatNumber)
            val newSeat = SeatsUtil.getSeatBySeatNumber(cabinSeatMap, passenger.seatNumber)
            val isSameSeatType = SeatsUtil.getEnumBySeat(newSeat) == SeatsUtil.getEnumBySeat(oldSeat)
            val seatPrice: Float = if (passenger.seatPrice != null) {
                passenger.seatPrice.totalAmount.value
            } else {
                0.0f
            }
            newSeat?.let {
                if (isSameSeatType || seatPrice != 0.0f) {
                    return@let
                }

                when {
                    SeatsUtil.isMainPreferred(it) -> {
                        mainPreferredSeatCount++
                    }
                    SeatsUtil.isPremiumClass(it) -> {
                        ppClassSeatCount++
                    }
                    SeatsUtil.isExit(it) -> {
                        exitSeatCount++
                    }
                    SeatsUtil.isMainCabinSeat(it) -> {
                        mainSeatCount++
                    }
                    SeatsUtil.isPreferredPlus(it) -> {
                        ppSeatCount++
                    }
                    else -> {}
                }
            }
        }

        return ComplimentarySeatCounter().apply {
            preferredPlusSeatCount = ppSeatCount
            premiumSeatCount = ppClassSeatCount
            exitRowSeatCount = exitSeatCount
            this.mainSeatCount = mainSeatCount
            this.mainPreferredSeatCount = mainPreferredSeatCount
        }
    }

    /**
     * State is saved before super tears the activity down.
     */
    override fun onDestroy() {
        chooseSeatViewModel.saveState()
        super.onDestroy()
    }

    /**
     * Express only when CHECK_IN_TYPE equals "EXPRESS". Any other value or a missing extra gives
     * false.
     */
    fun isFromExpressCheckIn(): Boolean {
        return intent.hasExtra("CHECK_IN_TYPE") &&
            intent.getStringExtra("CHECK_IN_TYPE") == "EXPRESS"
    }

    private fun isFromPromotion(): Boolean {
        return intent.hasExtra("IS_SEAT_PROMOTION") && intent.getBooleanExtra(
            "IS_SEAT_PROMOTION",
            false
        )
    }

    /**
     * Parses the extra again on every call, so callers get a new object each time.
     */
    private fun getSeatUpsell(): SeatUpsell? {
        return if (intent.hasExtra("SEAT_UPSELL")) {
            val seatUpsell = Gson().fromJson(
                intent.getStringExtra("SEAT_UPSELL"),
                SeatUpsell::class.java
            )
            seatUpsell
        } else {
            null
        }
    }

    /**
     * Analytics use the counters from the last pricing run. RESULT_OK is used unless a micro site
     * code is given in express check-in; for example, code PAYMENT_RESULT_SUCCESSFUL from express
     * check-in is passed through unchanged.
     */
    private fun proceedToExpressSummaryScreen(paymentMicrositeResultCode: Int? = null) {
        SeatUpgradeAnalytics.trackExpressChangeOrUpgradeSeats(
            confirmationCode = mReservation.confirmationCode,
            changedSeatCounter = complimentarySeatCounter,
            upgradeSeatsCounters = paidSeatsCounters,
            loyaltyInfo = mReservation.passengers.first().loyaltyInfo,
        )
        val resultCodeToBeSet = if (paymentMicrositeResultCode == null || !isFromExpressCheckIn()) {
            Activity.RESULT_OK
        } else {
            paymentMicrositeResultCode
        }
        setResult(resultCodeToBeSet)
        finish()
    }

    override fun getChildLayoutId(): Int = R.layout.activity_choose_seat

    companion object {
        internal const val LOG_TAG = "ChooseSeatActivity"
        /**
         * Result code sent back when the promotion modal asks the caller to continue check-in.
         */
        const val CONTINUE_CHECK_IN = 31

        /**
         * Six seconds before the payment error banner hides.
         */
        private const val BANNER_DISMISSAL_DELAY = 6_000L

        /**
         * Writes the same keys onCreate reads. The express and promotion extras are added only
         * when their flags are true, and the upsell is serialized only together with the promotion
         * flag.
         */
        fun getIntent(
            context: Context,
            reservation: Reservation,
            flightIndex: Int,
            flightForUpgrade: FlightForUpgrade? = null,
            seatMapPassengers: List<SeatMapPassenger>? = null,
            isFromExpressCheckIn: Boolean? = null,
            isFromPromotion: Boolean? = null,
            seatUpsell: SeatUpsell? = null
        ): Intent {
            return Intent(context, ChooseSeatActivity::class.java).apply {
                putExtra("extra_reservation", Gson().toJson(reservation))
                putExtra("CONFIRMATION_CODE", reservation.confirmationCode)
                putExtra("INDEX", flightIndex)
                if (isFromExpressCheckIn == true) {
                    putExtra("CHECK_IN_TYPE", "EXPRESS")
                }
                if (isFromPromotion == true) {
                    putExtra("IS_SEAT_PROMOTION", true)
                    putExtra("SEAT_UPSELL", Gson().toJson(seatUpsell))
                }
                seatMapPassengers?.let {
                    putExtra(
                        /* name = */ "SEAT_MAP_PASSENGERS",
                        /* value = */ Gson().toJson(it),
                    )
                }
                flightForUpgrade?.let { fc ->
                    putExtra("flight_for_upgrade", Gson().toJson(fc))
                }
            }
        }
    }
}

/** Keeps the Done button and the first class advisory banner in step with the view model. */
private suspend fun ChooseSeatViewModel.observeChooseSeatViewModel(activity: ChooseSeatActivity) =
    observeDoneButtonEnabled(this, activity)

/**
 * Runs the V2 seat map request inside the activity's STARTED scope, so it runs again on each
 * restart.
 */
private suspend fun ChooseSeatViewModel.observeSeatMapV2(activity: ChooseSeatActivity) =
    requestSeatMap(activity)

/**
 * Runs the V2 seat assignment, with results handled against the activity.
 */
private suspend fun ChooseSeatViewModel.observeAssignSeatsV2(activity: ChooseSeatActivity) =
    assignSeat(activity)

/**
 * Each cart state goes to a new ProceedToPaymentMicroSiteCollector built with the activity and the
 * seat passengers.
 */
private suspend fun CartViewModel.handleCartState(
    activity: ChooseSeatActivity,
    state: State<CartResponse>,
    seatsPassengers: List<AssignSeatsPassenger>,
) = ProceedToPaymentMicroSiteCollector(activity, seatsPassengers).emit(state)
