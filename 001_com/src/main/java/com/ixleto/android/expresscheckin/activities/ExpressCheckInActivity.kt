/*
 * Runs the express check-in summary screen: it rebuilds the reservation and check-in data from
 * JSON intent extras, feeds them to several Koin view models, and renders everything with Compose.
 * onCreate first registers on the event bus, creates the progress dialogs, initializes the view
 * models, and starts the flow collectors before it calls setContent. Check-in starts in
 * processCheckIn, and the check-in view model's results reach checkInSuccessState, which opens the
 * boarding pass, launches the bag payment microsite, or sets checkInErrorState. Results from the
 * passport, payment and seat map screens come back through result launchers that re-run
 * verification, check-in or a reservation refresh. Internal members such as startSeatMap,
 * checkInSuccessState and checkInErrorState are open to the collector classes, which each receive
 * this activity.
 */
package com.ixleto.android.expresscheckin.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import androidx.activity.addCallback
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.lifecycle.lifecycleScope
import com.ixleto.android.R
import com.ixleto.android.activities.bagspayment.BagsPaymentMicroSiteActivity
import com.ixleto.android.activities.idv.InternationalTravelDocsActivity
import com.ixleto.android.activities.samedaychange.newsdc.NewSameDayChangeActivity
import com.ixleto.android.checkin.activities.CheckinBoardingPassActivity
import com.ixleto.android.core.AlaskaApplication
import com.ixleto.android.core.bus.BusProvider
import com.ixleto.android.core.bus.events.Event
import com.ixleto.android.core.bus.events.EventType
import com.ixleto.android.expresscheckin.models.ExpressCheckInBoardingPassesResponse
import com.ixleto.android.expresscheckin.models.ExpressCheckInButtonEvents
import com.ixleto.android.expresscheckin.models.ExpressCheckInSummaryData
import com.ixleto.android.expresscheckin.models.entity.ReservationForCheckIn
import com.ixleto.android.expresscheckin.viewmodel.ExpressCheckInViewModel
import com.ixleto.android.expresscheckin.views.ExpressCheckInScreenView
import com.ixleto.android.expresscheckin.views.LapInfantSummaryBottomDialogFragment
import com.ixleto.android.managers.DataManager
import com.ixleto.android.managers.analytics.BaggageAnalytics
import com.ixleto.android.managers.analytics.DocVerificationAnalytics
import com.ixleto.android.managers.analytics.ExpressCheckInAnalytics
import com.ixleto.android.managers.analytics.LapInfantAnalytics
import com.ixleto.android.managers.analytics.SeatUpgradeAnalytics
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.ancillary.entity.FlightForUpgrade
import com.ixleto.android.models.Reservation
import com.ixleto.android.models.baggage.Bag
import com.ixleto.android.models.lapinfant.LapInfantManageRequest
import com.ixleto.android.models.passport.PassportEntryPoint
import com.ixleto.android.models.passport.PassportVerificationState
import com.ixleto.android.models.seatupsell.SeatType
import com.ixleto.android.models.state.CustomNetworkError
import com.ixleto.android.seatswebview.expresscheckin.seatmap.ExpressCheckInSeatMapWebViewActivity
import com.ixleto.android.theme.ThemeService
import com.ixleto.android.ui.components.ClassicTextStyle
import com.ixleto.android.utils.RequestUtil
import com.ixleto.android.utils.compose.config.AlertDialogConfig
import com.ixleto.android.utils.compose.config.CustomBannerConfig
import com.ixleto.android.utils.compose.config.CustomListActionViewConfig
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.views.CustomBannerView
import com.ixleto.android.utils.compose.views.DualBrandToolBarWithBackButtonAndTitleView
import com.ixleto.android.utils.compose.views.SimpleAlertDialog
import com.ixleto.android.utils.extension.TAG
import com.ixleto.android.utils.setupEdgeToEdge
import com.ixleto.android.utils.v2.AlaskaUtils
import com.ixleto.android.viewmodel.ancillary.FirstClassUpgradeViewModel
import com.ixleto.android.viewmodel.baggage.BaggageViewModel
import com.ixleto.android.viewmodel.boardingpass.BoardingPassState
import com.ixleto.android.viewmodel.boardingpass.BoardingPassViewModel
import com.ixleto.android.viewmodel.contents.AdvisoriesViewModel
import com.ixleto.android.viewmodel.intltravel.DocVerificationViewModel
import com.ixleto.android.viewmodel.lapinfant.LapInfantViewModel
import com.ixleto.android.views.AlaskaProgressDialog
import com.ixleto.android.views.baggage.BaggageBottomSheetDialogFragment
import com.ixleto.android.views.lapinfant.LapInfantBottomDialogFragment
import com.ixleto.android.views.passport.PassportBannerView
import com.ixleto.android.views.promotion.seat.SeatPromotionViewModel
import com.google.gson.Gson
import com.squareup.otto.Subscribe
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Dialog visibility lives in Compose mutableState fields. Setting a field from a click handler, a
 * result launcher or the back callback recomposes the content and shows or hides the matching
 * dialog.
 */
class ExpressCheckInActivity : AppCompatActivity() {
    companion object {
        /**
         * Only this extra key is a constant; the other three keys are literals. The lazy
         * properties below read all four back, so each key must match on both sides.
         */
        private const val EXPRESS_CHECK_IN_DATA = "express_check_in_data"
        /**
         * Builds the launch intent. Gson serializes the reservation and the check-in data to
         * strings. A null expressCheckInData becomes the JSON text "null", which fromJson later
         * reads back as null.
         */
        fun getIntent(
            context: Context,
            reservation: Reservation,
            expressCheckInData: ReservationForCheckIn?,
            currentSegmentIndex: Int,
        ): Intent {
            val intent = Intent(context, ExpressCheckInActivity::class.java)
            intent.putExtra("extra_reservation", Gson().toJson(reservation))
            // The confirmation code is stored on its own so it can be read without parsing the
            // reservation JSON. The reservation fallback lookup and the lap infant view model both
            // key on it.
            intent.putExtra("CONFIRMATION_CODE", reservation.confirmationCode)
            // The segment index is read back with a default of 0 and goes to doc verification, the
            // passport screen and the boarding pass screen.
            intent.putExtra("INDEX", currentSegmentIndex)
            intent.putExtra(EXPRESS_CHECK_IN_DATA, Gson().toJson(expressCheckInData))
            return intent
        }
    }

    /**
     * Set through the showUnselectPaxWarning callback passed to the screen view; the dialog's Yes
     * and No buttons both reset it.
     */
    private var showUnselectPaxWarning by mutableStateOf(false)
    private var showExitCheckInWarning by mutableStateOf(false)
    /**
     * Raised when the payment microsite returns result code 2 and cleared by the banner's close
     * icon.
     */
    private var showBagPaymentMicrositeError by mutableStateOf(false)
    /**
     * Created in onCreate before any collector is started, so touching it earlier would throw an
     * uninitialized lateinit error.
     */
    internal lateinit var loadingDialog: AlertDialog
    /**
     * Any non-null value makes CheckInErrorScreen compose a dialog or action for that error. Most
     * of its branches set it back to null when the user confirms.
     */
    internal var checkInErrorState: CustomNetworkError? by mutableStateOf(null)
    /**
     * Koin creates each view model lazily on first access and keeps it across configuration
     * changes for this activity.
     */
    private val expressCheckInViewModel: ExpressCheckInViewModel by viewModel()
    /**
     * The confirmation code is resolved once, when the lap infant view model is first created.
     */
    private val lapInfantViewModel: LapInfantViewModel by viewModel { parametersOf(lapInfantConfirmationCode) }
    private val docVerificationViewModel: DocVerificationViewModel by viewModel()
    private val baggageViewModel: BaggageViewModel by viewModel()
    private val fcUpgradeViewModel: FirstClassUpgradeViewModel by viewModel()
    /**
     * Its parameters come from the parsed check-in data's trips and a promotion request built with
     * the reservation's code, so the first access also parses both intent extras.
     */
    internal val seatPromotionViewModel: SeatPromotionViewModel by viewModel { parametersOf(expressCheckInReservation.trips, expressCheckInReservation.toPromotionRequest(reservation.confirmationCode)) }

    /**
     * Prefers the code from the intent extra. Otherwise it reads the reservation's code, and
     * runCatching turns any exception raised while resolving the reservation into an empty string.
     */
    private val lapInfantConfirmationCode: String
        get() {
            return confirmationCode ?: kotlin.runCatching {
                reservation.confirmationCode
            }.getOrDefault("")
        }
    private val boardingPassViewModel: BoardingPassViewModel by viewModel()
    /**
     * The advisory request is built from the check-in data and the reservation's confirmation code
     * when the view model is first created.
     */
    private val advisoriesViewModel: AdvisoriesViewModel by viewModel { parametersOf(expressCheckInReservation.toAdvisoryRequest(reservation.confirmationCode)) }

    private val featureManager: FeatureManager by inject()
    private val themeService: ThemeService by inject()
    /**
     * A second progress dialog, shown while seat promotions or advisories are loading. Composition
     * toggles it on every pass.
     */
    internal lateinit var seatMapLoadingDialog: AlertDialog
    /**
     * The summary-view analytics call sits inside composition, which reruns often; this flag
     * limits it to one event per activity instance.
     */
    private var isExpressCheckInDisplayTracked = false
    /**
     * Replaced inside setContent by a remembered state, so the activity methods and the Compose
     * screen read and write the same selection.
     */
    private var selectedPassengers: MutableState<List<ReservationForCheckIn.Flight.Passenger>> = mutableStateOf(emptyList())
    /**
     * Starts from the lap infant list-action config, with handleAddOrUpdateLapInfant as the button
     * action. checkLapInfantButtonState replaces it with copies, and because it is Compose state
     * the button redraws.
     */
    private var lapInfantViewConfig by mutableStateOf(CustomListActionViewConfig.getLapInfantListActionViewConfig(::handleAddOrUpdateLapInfant))
    /**
     * Parses the reservation extra. If parsing yields null, it falls back to the cached
     * reservation that the data manager looks up by confirmation code.
     */
    private val reservation by lazy {
        Gson().fromJson(intent.getStringExtra("extra_reservation"), Reservation::class.java)
            ?: DataManager.getInstance().reservationsDataManager.getReservation(this, confirmationCode)
    }

    /**
     * Parsed on first access. It is null when getIntent was given a null expressCheckInData.
     */
    private val expressCheckInReservation by lazy {
        Gson().fromJson(intent.getStringExtra(EXPRESS_CHECK_IN_DATA), ReservationForCheckIn::class.java)
    }
    private val confirmationCode: String?
        by lazy {
            intent.getStringExtra("CONFIRMATION_CODE")
        }

    private val currentSegmentIndex: Int by lazy { intent.getIntExtra("INDEX", 0) }

    /**
     * Index of the flight currently shown in the summary, updated by onFlightDisplayedChanged.
     * getSeatFlightIndex uses it whenever no seat promotion is active.
     */
    private var flightIndex: Int = 0
    /**
     * Assigned by the screen together with raising the unselect warning, so it is always set
     * before the dialog can call it with false.
     */
    private lateinit var selectDeselect: (Boolean) -> Unit

    /**
     * Checking the fragment tag stops repeated taps from stacking a second baggage sheet. The
     * analytics event fires only when a sheet is actually opened.
     */
    private fun showBaggageSelection() {
        if (supportFragmentManager.findFragmentByTag(BaggageBottomSheetDialogFragment.TAG) == null) {
            trackAddOrUpdateBags()
            BaggageBottomSheetDialogFragment.newInstance()
                .show(supportFragmentManager, BaggageBottomSheetDialogFragment.TAG)
        }
    }

    /**
     * The order matters. The dialogs must exist before the collectors start.
     * initializeExpressCheckIn must load the check-in view model before lap infant, baggage and
     * analytics code read its passengers or airport.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here lets onEventPosted receive reservation updates; onDestroy unregisters
        // it.
        BusProvider.getInstance().register(this)
        setupEdgeToEdge()
        loadingDialog = AlaskaProgressDialog.createThemedProgressDialog(
            this,
            getString(R.string.starting_checkin),
            themeService.currentTheme.value.basicTokens.color,
        )
        seatMapLoadingDialog = AlaskaProgressDialog.createThemedProgressDialog(
            this,
            getString(R.string.loading),
            themeService.currentTheme.value.basicTokens.color,
        )
        // Closes the screen when none of the inputs exist, then hands the reservation and check-in
        // data to the check-in view model that the later initializers read.
        initializeExpressCheckIn()
        initializeLapInfant()
        initializeDocVerification()
        initializePassengerBaggage()
        // Each of these launches a collector on lifecycleScope, so the collectors stop when the
        // activity is destroyed.
        initCheckInResponseState()
        initFCAAUpgradeState()
        initBoardingPassObserver()
        trackSeatUpsellRecommendation()
        // Captured once before composition; the one-time summary analytics event reports this
        // snapshot.
        val departureInfo = expressCheckInViewModel.firstEligibleDepartureInfo.value
        setContent {
            Column(
                modifier = Modifier.fillMaxSize().statusBarsPadding().navigationBarsPadding(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                val title = LocalContext.current.getString(R.string.title_check_in_with_dash)
                DualBrandToolBarWithBackButtonAndTitleView(
                    title = title,
                    onBackPressedDispatcher = onBackPressedDispatcher,
                )

                // Every collectAsState subscription recomposes the column when its flow emits, so
                // the summary data below is rebuilt from current values.
                val reservationState = expressCheckInViewModel.reservationForCheckIn.collectAsState()

                // remember keeps one selection state across recompositions. Assigning it to the
                // field on each pass keeps activity code pointing at that same state.
                val selected = remember { mutableStateOf<List<ReservationForCheckIn.Flight.Passenger>>(emptyList()) }
                selectedPassengers = selected
                val lapInfants = lapInfantViewModel.allLapInfant.collectAsState()
                val passengers = expressCheckInViewModel.passengers.collectAsState()
                val currentFlight = expressCheckInViewModel.currentFlightSelected.collectAsState()
                // Refreshes the lap infant list items on each recomposition that sees a new lap
                // infant list; each item is labelled with the seated-with string.
                lapInfantViewConfig.itemList = lapInfants.value.map {
                    it.toCustomListItemModel(
                        stringResource(R.string.seated_with),
                    )
                }
                val passportState = docVerificationViewModel.passportVerificationStateFlow.collectAsState()
                val cartState = baggageViewModel.baggageCart.collectAsState()
                val moduleConfigState = baggageViewModel.baggageModuleConfig.collectAsState()
                // Rewired on every composition so the baggage module's action button always opens
                // the baggage sheet.
                moduleConfigState.value.onActionButtonClick = { showBaggageSelection() }

                val seatPromotions = seatPromotionViewModel.seatPromotions.collectAsState()
                val advisories = advisoriesViewModel.advisories.collectAsState()
                val promoLoading = seatPromotionViewModel.seatPromotionsLoading.collectAsState()
                val advisoriesLoading = advisoriesViewModel.advisoriesLoading.collectAsState()

                // The loading dialog stays up while either request is in flight. For example, if
                // promotions have finished but advisories are still loading, it remains shown.
                if (promoLoading.value || advisoriesLoading.value) {
                    seatMapLoadingDialog.show()
                } else {
                    seatMapLoadingDialog.dismiss()
                }

                val tripInfo = expressCheckInViewModel.tripInfo.collectAsState()

                // For a passport-entry state this shows the required-info banner; otherwise it may
                // show a bag eligibility notice.
                ShowPassportBanner(passportState.value)
                // Check-in clicks go to processCheckIn with the chosen promotion type. Change-seat
                // and upgrade clicks both lead to the upgrade eligibility check. Flight swipes
                // update both the view model and flightIndex, and the same-day-change link
                // replaces this screen.
                ExpressCheckInScreenView(
                    expressCheckInConfig = expressCheckInViewModel.expressCheckInConfig,
                    expressCheckInSummaryData = ExpressCheckInSummaryData(
                        currentFlightsToCheckIn = reservationState.value.trips ?: emptyList(),
                        passengers = passengers.value,
                        currentFlightSelected = currentFlight.value,
                        selectedPassengers = { updatePassengers ->
                            if (!isSinglePax()) {
                                // Selection changes from the view are applied only when there are
                                // several passengers. With one passenger, updateSinglePaxState
                                // applies the selection instead.
                                updateStates(updatePassengers)
                            }
                        },
                        passportVerificationState = passportState.value,
                        isNonRev = reservation.isNonRev,
                        isInternational = reservation.isInternational,
                        hasUSInboundFlight = expressCheckInViewModel.hasUSInboundFlight(),
                        isEligibleToAddBags = baggageViewModel.isEligibleToAddBags(),
                        isEligibleForSeatUpsellMerchTile = seatPromotionViewModel.isEligibleForSeatUpsellMerchTile(),
                        isEligibleToAddLapInfant = lapInfantViewModel.isEligibleToAddLapInfant(reservation.isInternational, expressCheckInViewModel.expressCheckInConfig.isCarrierConnectEligible()),
                        baggageCart = cartState.value,
                        seatUpsell = seatPromotions.value,
                        advisories = advisories.value,
                        colorToken = AlaskaApplication.getInstance().auroDesignToken.classicColorTokens,
                        typographyToken = AlaskaApplication.getInstance().auroDesignToken.classicTypography,
                        tripInfo = tripInfo.value,
                    ),
                    expressCheckInButtonEvents = ExpressCheckInButtonEvents(
                        onCheckInButtonClick = { promoType ->
                            processCheckIn(promoType)
                        },
                        onChangeSeatButtonClick = { flight ->
                            checkFCAAUpgradeEligibility()
                        },
                        onUpgradeSeatButtonClick = { type ->
                            handleSeatUpsellType(type)
                        },
                    ),
                    onFlightDisplayedChanged = { index ->
                        expressCheckInViewModel.selectFlight(index)
                        flightIndex = index
                    },
                    addBagsModuleConfig = moduleConfigState.value,
                    lapInfantModuleConfig = lapInfantViewConfig,
                    showUnselectPaxWarning = { showUnselect, action ->
                        showUnselectPaxWarning = showUnselect
                        selectDeselect = action
                    },
                    onSdcClicked = { confirmationCode, lastName ->
                        openSameDayChange(confirmationCode, lastName)
                    },
                )

                // Runs on each recomposition. With exactly one passenger, that passenger is pushed
                // through updateStates as the selection, so the bag and lap infant buttons stay
                // enabled without any tap.
                updateSinglePaxState(passengers.value)
                // The flag is set before the call, so a recomposition during tracking cannot send
                // a second event.
                if (!isExpressCheckInDisplayTracked) {
                    isExpressCheckInDisplayTracked = true
                    ExpressCheckInAnalytics.trackExpressCheckInSummaryViewDisplayed(
                        reservation = reservation,
                        operatingAirlines = expressCheckInViewModel.getOperatingAirlines(),
                        departureInfo = departureInfo,
                    )
                }
            }

            // Confirming closes the screen with RESULT_CANCELED; declining only hides the dialog.
            if (showExitCheckInWarning) {
                SimpleAlertDialog(
                    config = AlertDialogConfig(
                        cornerRadius = Dimensions.CornerRadius.NO_RADIUS,
                        title = null,
                        description = stringResource(R.string.confirm_cancel_checkin),
                        positiveActionLabel = stringResource(R.string.yes),
                        negativeActionLabel = stringResource(R.string.no),
                        onPositiveAction = {
                            showExitCheckInWarning = false
                            setResult(Activity.RESULT_CANCELED)
                            finish()
                        },
                        onNegativeAction = {
                            showExitCheckInWarning = false
                        },
                    ),
                )
            }

            // Confirming calls the stored selectDeselect action with false to complete the
            // unselect. Declining keeps the passenger selected.
            if (showUnselectPaxWarning) {
                SimpleAlertDialog(
                    config = AlertDialogConfig(
                        cornerRadius = Dimensions.CornerRadius.NO_RADIUS,
                        title = null,
                        description = stringResource(R.string.check_bag_selection_unselecting_pax_warning),
                        positiveActionLabel = stringResource(R.string.yes),
                        negativeActionLabel = stringResource(R.string.no),
                        onPositiveAction = {
                            showUnselectPaxWarning = false
                            selectDeselect(false)
                        },
                        onNegativeAction = {
                            showUnselectPaxWarning = false
                        },
                    ),
                )
            }
            // These are composed after the main column and render nothing while their state is
            // clear.
            CheckInErrorScreen()
            BagsPaymentMicrositeError()
        }
        // Back presses never close the screen directly; they raise the exit warning, and only its
        // Yes button finishes the activity.
        onBackPressedDispatcher.addCallback(this) {
            showExitCheckInWarning = true
        }
    }

    /**
     * Setting displaySeatPromotion makes getSeatFlightIndex use the promotion's flight. First
     * class also sets the cabin flag that startSeatMap reads. Both paths then run the eligibility
     * check, whose result arrives through the upgrade collector.
     */
    private fun handleSeatUpsellType(type: SeatType) {
        seatPromotionViewModel.displaySeatPromotion = true
        when (type) {
            SeatType.FIRST_CLASS -> {
                seatPromotionViewModel.displaySeatPromotionFCCabin = true
                checkFCAAUpgradeEligibility()
            }

            else -> {
                checkFCAAUpgradeEligibility()
            }
        }
    }

    /**
     * Results of checkFCAAUpgradeEligibility arrive on flightForUpgrade and are handed to
     * FcaaUpgradeStateCollector along with this activity.
     */
    private fun initFCAAUpgradeState() {
        lifecycleScope.launch {
            fcUpgradeViewModel.flightForUpgrade
                .collect(FcaaUpgradeStateCollector(this@ExpressCheckInActivity))
        }
    }

    /**
     * Every seat promotion emission goes to SeatUpsellCollector. The composed screen collects the
     * same flow separately for display.
     */
    private fun trackSeatUpsellRecommendation() {
        lifecycleScope.launch {
            seatPromotionViewModel.seatPromotions
                .collect(SeatUpsellCollector(this@ExpressCheckInActivity))
        }
    }

    /**
     * When the first-class cabin flag is set, it marks the given flight object, if any, for cabin
     * display. It then opens the seat map for the first flight of the trip at getSeatFlightIndex.
     * The promotion flags are cleared only after the intent is built; clearing them earlier would
     * send the seat map to flightIndex instead of the promotion's trip.
     */
    internal fun startSeatMap(flightSelected: FlightForUpgrade? = null) {
        if (seatPromotionViewModel.displaySeatPromotionFCCabin) {
            flightSelected?.displayFCCabin = true
            flightSelected?.fromExpressCheckin = true
        }
        seatChangeResultLauncher.launch(
            ExpressCheckInSeatMapWebViewActivity.newIntent(
                this@ExpressCheckInActivity,
                reservation.trips[getSeatFlightIndex()].flights.first(),
                reservation,
            ),
        )
        seatPromotionViewModel.resetFromPromotion()
        seatPromotionViewModel.displaySeatPromotionFCCabin = false
        seatPromotionViewModel.displaySeatPromotion = false
    }

    /**
     * Registered in a property initializer, so it exists before the activity starts, as
     * registerForActivityResult requires. Every result, including a cancel, re-runs doc
     * verification to refresh the banner.
     */
    private var passportEntryResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) {
        initializeDocVerification()
    }

    /**
     * Result codes other than 1 and 2 leave the screen unchanged.
     */
    private var bagsPaymentResultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) {
        when (it.resultCode) {
            // Payment done: check in again with the paid cart
            1 -> {
                // first() needs at least one passenger on the reservation. The retry passes the
                // paid cart id instead of the per-passenger bag requests that processCheckIn
                // sends.
                val lastName: String = reservation.passengers.first().lastName
                expressCheckInViewModel.startExpressCheckIn(
                    confirmationCode = reservation.confirmationCode,
                    lastName = lastName,
                    selectedPassengers = selectedPassengers.value,
                    cartId = baggageViewModel.baggageCartId,
                )
            }

            // Payment failed
            2 -> {
                // Dropping the cart id means a later check-in does not reuse the failed cart. The
                // error banner is then shown.
                baggageViewModel.updateBaggageCartId(null)
                showBagPaymentMicrositeError = true
            }
        }
    }
    /**
     * Each listed result code reloads the reservation by confirmation code. Code 31 starts
     * check-in with a null promotion type, which skips the promotion branch in processCheckIn.
     * Other codes are ignored.
     */
    private var seatChangeResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
        ) { result ->
            when (result.resultCode) {
                Activity.RESULT_OK, 11, 1001, 1002,
                -> expressCheckInViewModel.updateReservation(reservation.confirmationCode)

                31 -> processCheckIn(null)
            }
        }

    /**
     * Returns without tracking when the view model has no reservation yet. Otherwise it checks the
     * first flight of the trip at getSeatFlightIndex and records that the seat map was visited.
     */
    private fun checkFCAAUpgradeEligibility() {
        val reservation = expressCheckInViewModel.reservation.value ?: return
        SeatUpgradeAnalytics.trackExpressSummaryChangeOrUpgradeSeatsClicked()
        fcUpgradeViewModel.checkFCAAUpgradeEligibility(
            reservation,
            reservation.trips[getSeatFlightIndex()].flights.first(),
            AlaskaUtils.getOptimizelyUserIdForFCAA(),
        )
        seatPromotionViewModel.onSeatMapScreenVisited()
    }

    /**
     * Example: with a promotion active for trip 1 while the user views trip 0, this returns 1.
     * With no promotion it returns 0.
     */
    private fun getSeatFlightIndex(): Int {
        return if (seatPromotionViewModel.displaySeatPromotion) {
            seatPromotionViewModel.getPromotionFlightIndex()
        } else {
            flightIndex
        }
    }

    /**
     * Called from composition, so it runs on every recomposition, but it acts only when the
     * passenger list holds exactly one entry.
     */
    private fun updateSinglePaxState(passengers: List<ReservationForCheckIn.Flight.Passenger>) {
        if (isSinglePax()) {
            updateStates(passengers)
        }
    }

    /**
     * The order matters. The selection is stored first. The baggage view model learns the
     * selection and then rewrites the passenger list, which goes back into the check-in view
     * model. The button states are recomputed last, from the new selection.
     */
    private fun updateStates(updatePassengers: List<ReservationForCheckIn.Flight.Passenger>) {
        selectedPassengers.value = updatePassengers
        baggageViewModel.updateSelectedPassengers(updatePassengers)
        expressCheckInViewModel.updatePassengers(
            baggageViewModel.updatePassengers(
                expressCheckInViewModel.passengers.value,
            ),
        )
        checkLapInfantButtonState()
        checkAddBagsButtonState()
    }

    /**
     * Returns quietly if there is no trip to update, no reservation, or no day-of-flight data.
     * Otherwise it posts the change on the bus and caches it with an expiry 1,800,000 ms after
     * now, keyed by a request built from the code, first flight and passengers.
     */
    private fun updateLocalDayOfFlight() {
        val filteredTrip = expressCheckInViewModel.getCCTripToUpdateDayOfFlight() ?: return
        val reservation = expressCheckInViewModel.reservation.value ?: return
        val dayOfFlight = expressCheckInViewModel.checkInTripLocalDayOfFlightData(trip = filteredTrip)
        dayOfFlight ?: return
        // This activity is also a bus subscriber, but onEventPosted ignores every event type
        // except reservation updates.
        BusProvider.getInstance().post(Event(EventType.DAY_OF_FLIGHT_CHANGED, dayOfFlight))
        // update the day of flight cache table
        DataManager.getInstance().dayOfFlightDataManager.addOrUpdateDayOfFlightInfoToCache(
            AlaskaApplication.getInstance().applicationContext,
            System.currentTimeMillis() + 1800000L,
            RequestUtil.makeDayOfFlightRequestObject(
                reservation.confirmationCode,
                filteredTrip.flights.first(),
                reservation.passengers,
            ),
            dayOfFlight,
            reservation.confirmationCode,
        )
    }

    /**
     * Builds the manage request from all passengers when there is one, or otherwise from the
     * selection. The button label that checkLapInfantButtonState set decides the next step: the
     * add label opens the picker sheet, any other label opens the summary.
     */
    internal fun handleAddOrUpdateLapInfant() {
        val passengers = if (isSinglePax()) {
            expressCheckInViewModel.passengers.value
        } else {
            selectedPassengers.value
        }
        lapInfantViewModel.lapInfantManageRequest =
            LapInfantManageRequest(
                confirmationCode = confirmationCode,
                flightEndPoint = expressCheckInViewModel.firstEligibleDepartureInfo.value,
                selectedPassengers = passengers,
            )
        if (lapInfantViewConfig.actionButtonTextId == R.string.add_lap_infants_button) {
            LapInfantAnalytics.trackExpressAddLapInfantButtonClicked()
            showLapInfantBottomSheet(isFromViewDetails = false)
        } else {
            LapInfantAnalytics.trackExpressUpdateLapInfantButtonClicked()
            showLapInfantSummary()
        }
    }

    /**
     * The tag check keeps a single picker open. When the sheet reports that the summary should
     * open, the summary sheet is shown.
     */
    private fun showLapInfantBottomSheet(isFromViewDetails: Boolean = false) {
        if (supportFragmentManager.findFragmentByTag("LapInfantDialogFragment") != null) {
            return
        }
        LapInfantBottomDialogFragment.newInstance(
            isFromSummary = isFromViewDetails,
        ) { openSummary ->
            if (openSummary) {
                showLapInfantSummary()
            }
        }.show(supportFragmentManager, "LapInfantDialogFragment")
    }

    /**
     * From the summary, add opens the picker in details mode. Update first attaches the edited
     * data to the current manage request, skipped when no request exists, then opens the picker.
     * The two sheets use different tags, so both can be open at once.
     */
    private fun showLapInfantSummary() {
        if (supportFragmentManager.findFragmentByTag("LapInfantSummaryBottomDialogFragment") != null) {
            return
        }
        LapInfantSummaryBottomDialogFragment.newInstance(
            onDismiss = {},
            onAddLapInfant = {
                showLapInfantBottomSheet(isFromViewDetails = true)
            },
            onUpdateLapInfant = { laptInfantUpdateData ->
                lapInfantViewModel.lapInfantManageRequest?.apply {
                    this.lapInfantUpdate = laptInfantUpdateData
                }
                showLapInfantBottomSheet(isFromViewDetails = true)
            },
        ).show(supportFragmentManager, "LapInfantSummaryBottomDialogFragment")
    }

    /**
     * Bags can be added once any passenger is selected, any passenger in the check-in data is
     * already checked in, or the reservation has a single passenger.
     */
    private fun checkAddBagsButtonState() {
        baggageViewModel.updateAddBagsButtonState(
            hasSelectedPassenger = selectedPassengers.value.isNotEmpty() || expressCheckInReservation.getCheckedInPassengers().isNotEmpty() || isSinglePax(),
        )
    }

    /**
     * Example: three passengers with none selected gives a disabled add button. Selecting one
     * passenger who has a lap infant gives an enabled update button; selecting one without a lap
     * infant gives an enabled add button.
     */
    private fun checkLapInfantButtonState() {
        lapInfantViewConfig = if (selectedPassengers.value.isEmpty() && !isSinglePax()) {
            lapInfantViewConfig.copy(
                actionButtonTextId = R.string.add_lap_infants_button,
                isActionButtonEnabled = false,
            )
        } else {
            val passengers = if (isSinglePax()) {
                expressCheckInViewModel.passengers.value
            } else {
                selectedPassengers.value
            }
            val hasLapInfants = lapInfantViewModel.hasLapInfant(passengers)
            if (hasLapInfants) {
                lapInfantViewConfig.copy(
                    actionButtonTextId = R.string.update,
                    isActionButtonEnabled = true,
                )
            } else {
                lapInfantViewConfig.copy(
                    actionButtonTextId = R.string.add_lap_infants_button,
                    isActionButtonEnabled = true,
                )
            }
        }
    }

    /**
     * All three of reservation, confirmation code and check-in data must be missing for the screen
     * to close.
     */
    private fun initializeExpressCheckIn() {
        if (reservation == null && confirmationCode == null && expressCheckInReservation == null) {
            Log.d(TAG, "No available reservation. Finishing $TAG")
            finish()
        }
        expressCheckInViewModel.setExpressCheckInData(reservation, expressCheckInReservation)
    }

    /**
     * Local lap infant records are cleared first. The V2 feature then syncs from the backend using
     * the first passenger's last name and the departure airport; the empty collect only runs the
     * flow. Without V2, records are seeded from the confirmation code and passengers, if a code
     * exists.
     */
    private fun initializeLapInfant() {
        lapInfantViewModel.onDeleteAllLapInfant()
        val lapInfantFeature = featureManager.isExpressCheckinLapInfantV2Enabled()
        if (lapInfantFeature) {
            val departureAirportCode = expressCheckInViewModel.getDepartureAirportCode()

            lifecycleScope.launch {
                val lastName = reservation.passengers.first().lastName
                lapInfantViewModel.syncLapInfantsWithBackend(
                    lastName = lastName,
                    airport = departureAirportCode,
                ).collect { }
            }
        } else {
            confirmationCode?.let {
                lapInfantViewModel.onAddOrUpdateBackendInLapInfant(
                    confirmationCode = it,
                    passengers = expressCheckInViewModel.passengers.value,
                )
            }
        }
    }

    /**
     * Verifies passports for the segment at currentSegmentIndex; the passport result launcher
     * calls this again after the travel documents screen returns.
     */
    private fun initializeDocVerification() {
        docVerificationViewModel.verifyPassportInternationalFlight(
            context = this,
            reservation = reservation,
            segmentIndex = currentSegmentIndex,
        )
    }

    /**
     * Skipped when the intent carries no confirmation code, which leaves the baggage view model
     * uninitialized.
     */
    private fun initializePassengerBaggage() {
        confirmationCode?.let {
            baggageViewModel.initPassengersBaggage(it, expressCheckInReservation, reservation)
        }
    }

    /**
     * Exactly one passenger counts as single. An empty list is treated like a multi-passenger
     * reservation.
     */
    private fun isSinglePax(): Boolean {
        return expressCheckInViewModel.passengers.value.size == 1
    }

    /**
     * For a passport-entry state, it stamps the express check-in entry point onto the state's
     * details before drawing the banner; the second argument reports whether any passenger
     * documents exist. The banner link tracks the click and opens the travel documents screen
     * through passportEntryResultLauncher.
     */
    @Composable
    fun ShowPassportBanner(passportVerificationState: PassportVerificationState) {
        when (passportVerificationState) {
            is PassportVerificationState.PassportEntry -> {
                passportVerificationState.passengersReservationDetails.entryPoint = PassportEntryPoint.EXPRESS_CHECK_IN
                PassportBannerView(
                    passportVerificationState.passengersReservationDetails.entryPoint,
                    passportVerificationState.passengersReservationDetails.passengerReservationDocs.isNotEmpty(),
                    false,
                    {
                        DocVerificationAnalytics.trackExpressRequiredInfoBannerLinkClicked()
                        val intent = InternationalTravelDocsActivity.getIntent(
                            this,
                            currentSegmentIndex,
                            reservation,
                        )
                        passportEntryResultLauncher.launch(intent)
                    },
                )
            }

            else -> {
                // The advisory appears only when the new eligibility feature is on and the
                // check-in data reports a bag eligibility network error.
                if (featureManager.isNewCheckInEligibilityEnabled() && expressCheckInReservation.hasBagsEligibilityNetworkError) {
                    CustomBannerView(CustomBannerConfig(
                        backgroundColorId = R.color.advisory,
                        borderColorId = R.color.advisory,
                        cornerRadiusSize = Dimensions.CornerRadius.NO_RADIUS,
                        contentText = buildAnnotatedString {
                            append(stringResource(R.string.not_eligible_to_add_bags))
                        },
                    ))
                }
            }
        }
    }

    /**
     * The analytics event is chosen from the current button label: the add-bags label counts as an
     * add, and any other label as add-or-remove.
     */
    private fun trackAddOrUpdateBags() {
        val title = baggageViewModel.baggageModuleConfig.value.actionButtonTextId
        if (title == R.string.express_check_in_add_bags_cta) {
            BaggageAnalytics.trackExpressSummaryAddBagsClicked()
        } else {
            BaggageAnalytics.trackExpressSummaryAddOrRemoveBagsClicked()
        }
    }

    /**
     * Sends the pay-and-check-in event only when the cart holds bags that must be paid for.
     */
    private fun trackCheckInWithPaidBags(hasAddedBagsToPay: Boolean) {
        if (hasAddedBagsToPay) {
            BaggageAnalytics.trackExpressSummaryPayForBagsAndCheckInClicked()
        }
    }

    /**
     * Counts bags across all passengers and sums the prices of those above zero. Example:
     * passenger bags priced [0, 35.0] and [35.0] give 3 added, 2 paid and a total of 70.0.
     */
    private fun trackCheckedInAndPaidBags() {
        val allAddedBags = baggageViewModel.passengerBagsRequest.value
        val addedBagsToPay: List<Bag> =
            allAddedBags.flatMap { it.bags.filter { bag -> bag.totalPrice > 0 } }
        val totalAddedBags = allAddedBags.flatMap { it.bags }.size
        var totalPaidBags = 0.0
        addedBagsToPay.forEach { bag ->
            totalPaidBags += bag.totalPrice
        }
        val bagsPaidCount: Int = addedBagsToPay.size
        BaggageAnalytics.trackExpressCheckedAndPaidBags(
            reservation.confirmationCode,
            totalAddedBags,
            bagsPaidCount,
            totalPaidBags,
        )
    }

    /**
     * filterNotNull skips null values from the state flow. The collector receives this coroutine's
     * scope and the activity.
     */
    private fun initCheckInResponseState() {
        lifecycleScope.launch {
            expressCheckInViewModel.checkInGuestState
                .filterNotNull()
                .collect(CheckInResponseStateCollector(this, this@ExpressCheckInActivity))
        }
    }

    /**
     * Boarding pass states, including those from the regeneration in CheckInErrorScreen, go to
     * BoardingPassStateCollector.
     */
    private fun initBoardingPassObserver() {
        lifecycleScope.launch {
            boardingPassViewModel.boardingPassState
                .collect(BoardingPassStateCollector(this@ExpressCheckInActivity))
        }
    }

    /**
     * The success analytics and the baggage item update run for every response. Boarding passes
     * with a document type mean passengers are checked in: their status is updated, the passes are
     * cached, day-of-flight data is refreshed, and the screen moves on. Otherwise, a payment cart
     * id opens the payment microsite. With neither, the timeout error is shown.
     */
    internal fun checkInSuccessState(response: ExpressCheckInBoardingPassesResponse) {
        ExpressCheckInAnalytics.trackSuccessfulCheckIn(
            confirmationCode = reservation.confirmationCode,
            passengerType = reservation.getPassengerType(),
            departureAirportCode = expressCheckInViewModel.getDepartureAirportCode(),
            operatingAirlines = expressCheckInViewModel.getOperatingAirlines(),
        )
        baggageViewModel.updateReservationBaggageItems(response)
        // Passes with a blank document type are dropped. A null boardingPasses list stays null and
        // falls through to the next branch.
        val checkedInPassengerBoardingPassResponses = response.boardingPasses?.filterNot {
            it.documentType.isBlank()
        }
        if (!checkedInPassengerBoardingPassResponses.isNullOrEmpty()) {
            trackCheckedInAndPaidBags()
            expressCheckInViewModel.updateReservationPaxStatusToCheckedIn(checkedInPassengerBoardingPassResponses)
            boardingPassViewModel.addOrUpdateBoardingPassToCache(
                confirmationCode = reservation.confirmationCode,
                boardingPasses = checkedInPassengerBoardingPassResponses,
            )
            updateLocalDayOfFlight()
            proceedToBoardingPass(response)
        } else if (!response.requiredPaymentCartId.isNullOrEmpty()) {
            baggageViewModel.updateBaggageCartId(response.requiredPaymentCartId)
            bagsPaymentResultLauncher.launch(
                BagsPaymentMicroSiteActivity.newIntent(
                    cartId = response.requiredPaymentCartId,
                    confirmationCode = reservation.confirmationCode,
                    context = this,
                ),
            )
        } else {
            Log.d(TAG, "Post Express Check-in success but no boarding pass data")
            checkInErrorState = CustomNetworkError.REQUEST_TIMEOUT
        }
    }

    /**
     * Both timeout errors close the screen with result code 408. A no-internet error shows a
     * dismissable data-lost dialog. When every passenger is already checked in, a boarding pass
     * regeneration is requested for the selected flight's departure airport, with no dialog. Any
     * other error shows a generic message.
     */
    @Composable
    private fun CheckInErrorScreen() {
        val errorState = checkInErrorState
        if (errorState != null) {
            when (errorState) {
                CustomNetworkError.REQUEST_TIMEOUT, CustomNetworkError.GATEWAY_TIMEOUT -> {
                    SimpleAlertDialog(
                        config = AlertDialogConfig(
                            cornerRadius = Dimensions.CornerRadius.NO_RADIUS,
                            description = stringResource(R.string.check_in_timeout_error_message),
                            positiveActionLabel = stringResource(R.string.txtOK),
                            onPositiveAction = {
                                checkInErrorState = null
                                setResult(408)
                                finish()
                            },
                        ),
                    )
                }

                CustomNetworkError.NO_INTERNET -> {
                    SimpleAlertDialog(
                        config = AlertDialogConfig(
                            cornerRadius = Dimensions.CornerRadius.NO_RADIUS,
                            title = stringResource(R.string.dialog_data_lost_title),
                            description = stringResource(R.string.dialog_data_lost_msg),
                            positiveActionLabel = stringResource(R.string.txtOK),
                            onPositiveAction = {
                                checkInErrorState = null
                            },
                        ),
                    )
                }

                // This branch does not reset checkInErrorState, so the error state stays set after
                // the request is sent.
                CustomNetworkError.ALL_PAX_CHECKED_IN -> {
                    boardingPassViewModel.regenerateBoardingPass(
                        reservation.toBoardingPassRequest(
                            expressCheckInViewModel.currentFlightSelected.value?.departureAirportCode,
                            featureManager.isRebrandingEnabled(),
                        ),
                    )
                }

                else -> {
                    SimpleAlertDialog(
                        config = AlertDialogConfig(
                            cornerRadius = Dimensions.CornerRadius.NO_RADIUS,
                            title = null,
                            description = stringResource(R.string.network_error_generic),
                            positiveActionLabel = stringResource(R.string.txtOK),
                            onPositiveAction = {
                                checkInErrorState = null
                            },
                        ),
                    )
                }
            }
        }
    }

    /**
     * Draws the payment error as a banner pinned to the bottom center, over the full screen area.
     * Its close icon clears the flag.
     */
    @Composable
    private fun BagsPaymentMicrositeError() {
        if (showBagPaymentMicrositeError) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = Dimensions.Padding.XM)
                    .padding(bottom = Dimensions.Padding.M),
            ) {
                Card(modifier = Modifier.align(Alignment.BottomCenter)) {
                    CustomBannerView(customBannerConfig = CustomBannerConfig(
                        backgroundColorId = R.color.error_banner_color,
                        borderColorId = R.color.error_banner_color,
                        cornerRadiusSize = Dimensions.CornerRadius.S,
                        leftIconTintId = R.color.text_on_light_error,
                        leftIconId = R.drawable.ic_error_classic,
                        rightIconId = R.drawable.ic_close_btn,
                        rightIconTintId = R.color.text_on_light_primary,
                        onRightIconClick = {
                            showBagPaymentMicrositeError = false
                        },
                        contentTextStyle = ClassicTextStyle.bodySmall,
                        contentText = buildAnnotatedString {
                            append(stringResource(id = R.string.bags_payment_microsite_error))
                        },
                        horizontalPadding = Dimensions.Padding.XM,
                        verticalAlignment = androidx.compose.ui.Alignment.Top,
                    ))
                }
            }
        }
    }

    /**
     * When the promotion view model allows it, given no bags to pay and no lap infants, and a real
     * promotion type arrives, the tap opens the seat upsell instead of checking in. Otherwise
     * check-in starts with the first passenger's last name, the selection and the bag requests.
     */
    private fun processCheckIn(promoType: SeatType? = null) {
        if (seatPromotionViewModel.isEligibleToDisplaySeatMapPromotion(
                !baggageViewModel.baggageCart.value.hasAddedBagsToPay(),
                lapInfantViewModel.allLapInfant.value.isEmpty(),
            ) && promoType != null && promoType != SeatType.NONE
        ) {
            seatPromotionViewModel.isFromPromotion()
            handleSeatUpsellType(promoType)
            return
        }

        val lastName: String = reservation.passengers.first().lastName
        expressCheckInViewModel.startExpressCheckIn(
            confirmationCode = reservation.confirmationCode,
            lastName = lastName,
            selectedPassengers = selectedPassengers.value,
            passengerBags = baggageViewModel.passengerBagsRequest.value,
        )
        ExpressCheckInAnalytics.trackExpressCheckInStarted()
        trackCheckInWithPaidBags(hasAddedBagsToPay = baggageViewModel.baggageCart.value.hasAddedBagsToPay())
    }

    /**
     * This is the listener method to listen for changes to the reservation object.
     *
     * @param event the posted bus event; only reservation updates are handled.
     */
    @Subscribe
    fun onEventPosted(event: Event) {
        val eventType = event.eventType
        if (eventType === EventType.RESERVATION_UPDATED) {
            val bundle = event.data
            // Any event with a Reservation payload is matched by confirmation code, ignoring case.
            // The payload only decides the match; the refresh reloads by code.
            if (bundle is Reservation) {
                // Only update if this reservation is related to the active one.
                if (reservation.confirmationCode.equals(bundle.confirmationCode, ignoreCase = true)) {
                    // Update the activity UI.
                    lifecycleScope.launch {
                        expressCheckInViewModel.updateReservation(reservation.confirmationCode)
                    }
                }
            }
        }
    }

    /**
     * Clears keep-screen-on and unregisters from the bus, matching onCreate. It also clears the
     * baggage view model's cache before the superclass teardown.
     */
    override fun onDestroy() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        BusProvider.getInstance().unregister(this)
        baggageViewModel.clearCache()
        super.onDestroy()
    }

    /**
     * Passes the intent's confirmation code, the segment index, the alert message and the check-in
     * data as JSON. Finishing afterwards keeps back navigation from returning to the summary.
     */
    internal fun proceedToBoardingPass(response: ExpressCheckInBoardingPassesResponse?) {
        startActivity(
            CheckinBoardingPassActivity.createIntent(
                this,
                confirmationCode,
                currentSegmentIndex,
                true,
                response?.boardingPassAlertMessage,
                Gson().toJson(expressCheckInReservation),
            ),
        )
        finish()
    }

    /**
     * Same-day change replaces this screen; finish removes the summary from the back stack.
     */
    private fun openSameDayChange(confirmationCode: String, lastName: String) {
        startActivity(NewSameDayChangeActivity.newIntent(confirmationCode, lastName, this))
        finish()
    }
}
