/*
 * Runs the express check-in summary screen for one reservation. It reads the reservation and its
 * check-in data from JSON intent extras and passes them to Koin view models for check-in, bags,
 * lap infants, passport checks, seat promotions, advisories, upgrades and boarding passes.
 * onCreate must check the extras before anything else reads the lazy reservation values; it then
 * starts flow collectors and builds a Compose screen whose callbacks call back into the activity's
 * private handlers. Passenger selection goes through updateStates, which keeps the selected list,
 * the bag view model and the lap-infant and add-bags buttons in step. Check-in results go through
 * checkInSuccessState, which opens the boarding pass, sends the user to bag payment, or raises an
 * error that CheckInErrorScreen renders.
 */
package com.ixleto.android.activities.expresscheckin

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
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.lifecycle.lifecycleScope
import com.ixleto.android.R
import com.ixleto.android.activities.ChooseSeatActivity
import com.ixleto.android.activities.bagspayment.BagsPaymentMicroSiteActivity
import com.ixleto.android.activities.idv.InternationalTravelDocsActivity
import com.ixleto.android.checkin.activities.CheckinBoardingPassActivity
import com.ixleto.android.core.AlaskaApplication
import com.ixleto.android.core.bus.BusProvider
import com.ixleto.android.core.bus.events.Event
import com.ixleto.android.core.bus.events.EventType
import com.ixleto.android.managers.DataManager
import com.ixleto.android.managers.analytics.BaggageAnalytics
import com.ixleto.android.managers.analytics.DocVerificationAnalytics
import com.ixleto.android.managers.analytics.ExpressCheckInAnalytics
import com.ixleto.android.managers.analytics.LapInfantAnalytics
import com.ixleto.android.managers.analytics.SeatUpgradeAnalytics
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.Reservation
import com.ixleto.android.models.ancillary.entity.FlightForUpgrade
import com.ixleto.android.expresscheckin.models.ExpressCheckInBoardingPassesResponse
import com.ixleto.android.expresscheckin.models.ExpressCheckInButtonEvents
import com.ixleto.android.expresscheckin.models.ExpressCheckInSummaryData
import com.ixleto.android.expresscheckin.models.entity.ReservationForCheckIn
import com.ixleto.android.models.lapinfant.LapInfantManageRequest
import com.ixleto.android.models.passport.PassportEntryPoint
import com.ixleto.android.models.passport.PassportVerificationState
import com.ixleto.android.models.seatupsell.SeatType
import com.ixleto.android.models.state.CustomNetworkError
import com.ixleto.android.seatswebview.expresscheckin.ExpressCheckInSeatsFlightWindowViewModel
import com.ixleto.android.seatswebview.expresscheckin.seatmap.ExpressCheckInSeatMapWebViewActivity
import com.ixleto.android.ui.components.ClassicTextStyle
import com.ixleto.android.utils.RequestUtil
import com.ixleto.android.utils.compose.config.AlertDialogConfig
import com.ixleto.android.utils.compose.config.CustomBannerConfig
import com.ixleto.android.utils.compose.config.CustomListActionViewConfig
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.views.CustomBannerView
import com.ixleto.android.utils.compose.views.SimpleAlertDialog
import com.ixleto.android.utils.compose.views.ToolBarWithBackButtonAndTitleView
import com.ixleto.android.utils.extension.TAG
import com.ixleto.android.utils.v2.AlaskaUtils
import com.ixleto.android.viewmodel.ancillary.FirstClassUpgradeViewModel
import com.ixleto.android.viewmodel.baggage.BaggageViewModel
import com.ixleto.android.viewmodel.boardingpass.BoardingPassViewModel
import com.ixleto.android.viewmodel.contents.AdvisoriesViewModel
import com.ixleto.android.viewmodel.expresscheckin.ExpressCheckInViewModel
import com.ixleto.android.viewmodel.intltravel.DocVerificationViewModel
import com.ixleto.android.viewmodel.lapinfant.LapInfantViewModel
import com.ixleto.android.views.AlaskaProgressDialog
import com.ixleto.android.views.baggage.BaggageBottomSheetDialogFragment
import com.ixleto.android.views.expresscheckin.ExpressCheckInScreenView
import com.ixleto.android.views.expresscheckin.LapInfantSummaryBottomDialogFragment
import com.ixleto.android.views.lapinfant.LapInfantBottomDialogFragment
import com.ixleto.android.views.passport.PassportBannerView
import com.ixleto.android.views.promotion.seat.SeatPromotionViewModel
import com.google.gson.Gson
import com.squareup.otto.Subscribe
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * Fields declared with mutableStateOf are read inside setContent, so assigning them from callbacks
 * or result launchers recomposes the screen.
 */
class ExpressCheckInActivity : AppCompatActivity() {

    companion object {
        /**
         * Both objects are written with Gson; a null expressCheckInData is written as JSON null
         * and reads back as null, which makes onCreate finish the activity.
         */
        fun getIntent(
            context: Context,
            reservation: Reservation,
            expressCheckInData: ReservationForCheckIn?,
            currentSegmentIndex: Int
        ): Intent =
            Intent(context, ExpressCheckInActivity::class.java).apply {
                putExtra("extra_reservation", Gson().toJson(reservation))
                // The confirmation code also gets its own extra, so confirmationCode can be read
                // without parsing the reservation JSON and the DataManager fallback in reservation
                // has a key to look up.
                putExtra("CONFIRMATION_CODE", reservation.confirmationCode)
                // This segment index is passed on to the passport and boarding pass screens; it is
                // not the flight index the user picks on this screen.
                putExtra("INDEX", currentSegmentIndex)
                putExtra(
                    "express_check_in_data",
                    Gson().toJson(expressCheckInData)
                )
            }
    }

    /**
     * Index of the flight picked in the screen's flight selector, starting at 0; seatFlightIndex
     * falls back to it when no seat promotion is being shown.
     */
    private var flightIndex = 0

    /**
     * The screen's showExclusionAlert callback sets this together with selectDeselect, so the
     * warning dialog only appears after the callback it calls has been stored.
     */
    private var showUnselectPaxWarning by mutableStateOf(false)
    private var showExitCheckInWarning by mutableStateOf(false)
    /**
     * Set when the bag payment screen returns result code 2; cleared by the banner's close icon.
     */
    private var showBagPaymentMicrositeError by mutableStateOf(false)

    /**
     * Written by checkInSuccessState and the check-in response collector; CheckInErrorScreen picks
     * the dialog from it, and each dialog's OK button resets it to null.
     */
    internal var checkInErrorState by mutableStateOf<CustomNetworkError?>(null)
    /**
     * Created in onCreate before its early return, so onDestroy can dismiss both dialogs even when
     * the activity finishes right away.
     */
    internal lateinit var loadingDialog: AlertDialog
    internal lateinit var seatMapLoadingDialog: AlertDialog
    /**
     * Read only from the exclusion warning's Yes button, which cannot appear before
     * showExclusionAlert has assigned it.
     */
    private lateinit var selectDeselect: (Boolean) -> Unit
    /**
     * Replaced inside setContent by a remembered state. updateStates writes into whatever state
     * the field holds at that moment, and the lap-infant, add-bags and check-in paths read it
     * back.
     */
    private var selectedPassengers: MutableState<List<ReservationForCheckIn.Flight.Passenger>> =
        mutableStateOf(emptyList())
    /**
     * The action button calls handleAddOrUpdateLapInfant. checkLapInfantButtonState swaps in
     * copies with a different label and enabled flag, and handleAddOrUpdateLapInfant uses that
     * label to choose between add and update.
     */
    private var lapInfantViewConfig by mutableStateOf(
        CustomListActionViewConfig.getLapInfantListActionViewConfig(::handleAddOrUpdateLapInfant)
    )

    /**
     * Falls back to the cached reservation from DataManager when the JSON extra is missing. It is
     * first read in initializeExpressCheckIn, and every later use assumes that check passed.
     */
    private val reservation by lazy {
        Gson().fromJson(
            intent.getStringExtra("extra_reservation"), Reservation::class.java
        ) ?: DataManager.getInstance().reservationsDataManager.getReservation(
            this,
            confirmationCode
        )
    }

    /**
     * Null when the extra is absent, which makes initializeExpressCheckIn finish the activity.
     * advisoriesViewModel and seatPromotionViewModel build their parameters from it, so neither
     * may be touched before that check.
     */
    private val expressCheckInReservation by lazy {
        Gson().fromJson(
            intent.getStringExtra("express_check_in_data"),
            ReservationForCheckIn::class.java
        )
    }
    private val confirmationCode by lazy { intent.getStringExtra("CONFIRMATION_CODE") }
    /**
     * Defaults to 0 when the extra is missing.
     */
    private val currentSegmentIndex by lazy { intent.getIntExtra("INDEX", 0) }

    private val baggageViewModel: BaggageViewModel by viewModel()
    private val expressCheckInViewModel: ExpressCheckInViewModel by viewModel()
    private val docVerificationViewModel: DocVerificationViewModel by viewModel()
    private val lapInfantViewModel: LapInfantViewModel by viewModel()
    private val boardingPassViewModel: BoardingPassViewModel by viewModel()
    /**
     * Koin builds this view model on first access, with an advisory request taken from the
     * check-in data and the confirmation code; that first access happens in setContent, after the
     * null check in onCreate.
     */
    private val advisoriesViewModel: AdvisoriesViewModel by viewModel {
        parametersOf(
            expressCheckInReservation.toAdvisoryRequest(
                reservation.confirmationCode
            )
        )
    }
    /**
     * Takes both the trips and a promotion request, so the check-in data behind the summary also
     * drives the seat promotions.
     */
    private val seatPromotionViewModel: SeatPromotionViewModel by viewModel {
        parametersOf(
            expressCheckInReservation.trips,
            expressCheckInReservation.toPromotionRequest(reservation.confirmationCode)
        )
    }
    private val expressCheckInSeatsFlightWindowViewModel: ExpressCheckInSeatsFlightWindowViewModel by viewModel()
    private val fcUpgradeViewModel: FirstClassUpgradeViewModel by viewModel()
    private val featureManager: FeatureManager by inject()

    /**
     * Limits the summary-displayed analytics event to one send per activity instance, even though
     * the setContent block runs on every recomposition.
     */
    private var isExpressCheckInDisplayTracked = false

    private lateinit var passportEntryResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var bagsPaymentResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var seatChangeResultLauncher: ActivityResultLauncher<Intent>

    /**
     * The launchers are registered during construction because registration must happen before the
     * activity is started. Their callbacks read lazy values and view models only when a result
     * arrives, well after onCreate.
     */
    init {

        passportEntryResultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                // Any result from the passport screen, including a cancel, reruns the passport
                // check so the banner matches the latest documents.
                initializeDocVerification()
            }

        bagsPaymentResultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                // Result code 1 retries check-in with the same selected passengers and the stored
                // baggage cart id. Code 2 clears the cart id and shows the payment error banner.
                // Any other code leaves the screen unchanged.
                when (it.resultCode) {
                    1 -> {
                        expressCheckInViewModel.startExpressCheckIn(
                            reservation.confirmationCode,
                            reservation.passengers.first().lastName,
                            selectedPassengers.value,
                            baggageCartId = baggageViewModel.baggageCartId
                        )
                    }
                    2 -> {
                        baggageViewModel.updateBaggageCartId(null)
                        showBagPaymentMicrositeError = true
                    }
                    else -> return@registerForActivityResult
                }
            }

        seatChangeResultLauncher =
            registerForActivityResult(
                ActivityResultContracts.StartActivityForResult()
            ) { result ->
                when (result.resultCode) {
                    // These codes only refresh the reservation so the summary shows the new seats.
                    // Code 31 calls processCheckIn with no promo type, which skips the promotion
                    // branch and starts check-in.
                    RESULT_OK, 11, 1001, 1002 -> {
                        expressCheckInViewModel.updateReservation(reservation.confirmationCode)
                    }

                    31 -> {
                        processCheckIn()
                    }
                }
            }
    }

    private fun showBaggageSelection() {
        // The tag lookup stops a second bag sheet from opening on a double tap, and the analytics
        // event is sent only when a sheet is actually shown.
        if (supportFragmentManager.findFragmentByTag(BaggageBottomSheetDialogFragment.Companion.TAG) == null) {
            trackAddOrUpdateBags()
            BaggageBottomSheetDialogFragment.newInstance()
                .show(supportFragmentManager, BaggageBottomSheetDialogFragment.Companion.TAG)
        }
    }

    /**
     * The steps run in a fixed order: bus registration and both dialogs first, then the
     * reservation check, which may finish the activity and return early. Only after that check
     * passes do the lap-infant, passport, baggage and collector setups read the reservation and
     * check-in data.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BusProvider.getInstance().register(this)
        loadingDialog = AlaskaProgressDialog.createProgressDialog(
            this,
            getString(R.string.starting_checkin)
        )

        seatMapLoadingDialog =
            AlaskaProgressDialog.createProgressDialog(this, getString(R.string.loading))

        initializeExpressCheckIn()
        // finish() does not end onCreate, so this return stops the later setup from reading a null
        // reservation or null check-in data.
        if (isFinishing) return
        initializeLapInfant()
        initializeDocVerification()

        initializePassengerBaggage()
        initCheckInResponseState()
        initFCAAUpgradeState()
        initBoardingPassObserver()
        trackSeatUpsellRecommendation()
        // Read once here, so the summary analytics event reports the departure info as it was at
        // creation, not after the user changes flights.
        val departureAirportInfo = expressCheckInViewModel.firstEligibleDepartureInfo.value
        setContent {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                val context = LocalContext.current
                ToolBarWithBackButtonAndTitleView(
                    title = context.getString(R.string.title_check_in_with_dash),
                    onClick = onBackPressedDispatcher
                )

                // Each collectAsState below subscribes the composition to a view model flow, so
                // any emission reruns this block.
                val reservationForCheckIn by expressCheckInViewModel.reservationForCheckIn.collectAsState()
                // remember keeps one state across recompositions of this block; pointing the field
                // at it lets updateStates and the composition share the same list.
                selectedPassengers = remember {
                    mutableStateOf(emptyList())
                }
                val lapInfants by lapInfantViewModel.allLapInfant.collectAsState()
                val passengers by expressCheckInViewModel.passengers.collectAsState()
                val currentFlightSelected by expressCheckInViewModel.currentFlightSelected.collectAsState()
                // The item list is rebuilt from the current lap infants on every recomposition and
                // written straight into the config held in state.
                lapInfantViewConfig.itemList = lapInfants.map {
                    it.toCustomListItemModel(seatedWith = stringResource(id = R.string.seated_with))
                }
                val passportVerificationState by docVerificationViewModel.passportVerificationStateFlow.collectAsState()
                val baggageCart by baggageViewModel.baggageCart.collectAsState()
                val baggageModuleConfig by baggageViewModel.baggageModuleConfig.collectAsState()
                // The click handler is attached again on every recomposition, because the config
                // comes from the flow and can be a new object after each emission.
                baggageModuleConfig.onActionButtonClick = {
                    showBaggageSelection()
                }
                val seatPromotions by seatPromotionViewModel.seatPromotions.collectAsState()
                val advisories by advisoriesViewModel.advisories.collectAsState()
                val isSeatPromoLoading by seatPromotionViewModel.seatPromotionsLoading.collectAsState()
                val isAdvisoryLoading by advisoriesViewModel.advisoriesLoading.collectAsState()
                // The dialog stays up while either the promotions or the advisories are loading.
                // For example, finished promotions with advisories still loading keep it shown; it
                // closes only when both flags are false.
                if (isSeatPromoLoading || isAdvisoryLoading) {
                    seatMapLoadingDialog.show()
                } else seatMapLoadingDialog.dismiss()

                ShowPassportBanner(passportVerificationState)

                val expressCheckInConfig = expressCheckInViewModel.expressCheckInConfig
                // Rebuilt on every recomposition; a null trips list becomes an empty one.
                val expressCheckInSummaryData = ExpressCheckInSummaryData(
                    flights = reservationForCheckIn.trips ?: emptyList(),
                    passengers = passengers,
                    onAddSelectedPassengers = { dataModifiedPassengers ->
                        if (!isSinglePax()) {
                            updateStates(dataModifiedPassengers)
                        }
                    },
                    firstEligibleDepartureInfo = currentFlightSelected,
                    passportVerificationState = passportVerificationState,
                    isNonRev = reservation.isNonRev,
                    isInternationalFlight = reservation.isInternational,
                    hasUSInboundFlight = expressCheckInViewModel.hasUSInboundFlight(),
                    shouldEnableAddBags = baggageViewModel.isEligibleToAddBags(),
                    shouldEnableSeatMapButton = seatPromotionViewModel.isEligibleForSeatUpsellMerchTile(),
                    baggageCart = baggageCart,
                    seatPromotionsList = seatPromotions,
                    advisoryOptions = advisories,
                    colorTokens = AlaskaApplication.getInstance().auroDesignToken.classicColorTokens,
                    typography = AlaskaApplication.getInstance().auroDesignToken.classicTypography
                )
                val buttonClickedEvents = ExpressCheckInButtonEvents(
                    processCheckIn = { processCheckIn(it) },
                    handleFCAAUpgrade = {
                        checkFCAAUpgradeEligibility()
                    },
                    displayPromotion = { handleSeatUpsellType(it) }
                )

                // onSelectFlight stores the index locally as well as in the view model, because
                // seatFlightIndex reads the local copy.
                ExpressCheckInScreenView(
                    expressCheckInConfig = expressCheckInConfig,
                    expressCheckInSummaryData = expressCheckInSummaryData,
                    onSelectFlight = {
                        expressCheckInViewModel.selectFlight(it)
                        flightIndex = it
                    },
                    buttonClickedEvents = buttonClickedEvents,
                    showExclusionAlert = { showWarning, selection ->
                        showUnselectPaxWarning = showWarning
                        selectDeselect = selection
                    },
                    lapInfantViewConfig = lapInfantViewConfig,
                    baggageModuleConfig = baggageModuleConfig
                )

                // Runs on every recomposition; with exactly one passenger it keeps that passenger
                // selected without any user action.
                updateSinglePaxState(passengers)

                if (!isExpressCheckInDisplayTracked) {
                    isExpressCheckInDisplayTracked = true
                    ExpressCheckInAnalytics.trackExpressCheckInSummaryViewDisplayed(
                        reservation,
                        operatingCarriers = expressCheckInViewModel.operatingAirlines,
                        departureAirportInfo
                    )
                }
            }

            // The back-press callback opens this dialog. Yes cancels the whole flow with
            // RESULT_CANCELED; No only hides the dialog.
            if (showExitCheckInWarning) {
                SimpleAlertDialog(
                    config = AlertDialogConfig(
                        title = null,
                        description = stringResource(id = R.string.confirm_cancel_checkin),
                        positiveButtonText = stringResource(id = R.string.yes),
                        negativeButtonText = stringResource(id = R.string.no),
                        positiveButtonClick = {
                            showExitCheckInWarning = false
                            setResult(RESULT_CANCELED)
                            finish()
                        },
                        negativeButtonClick = {
                            showExitCheckInWarning = false
                        }
                    )
                )
            }

            // Yes passes false to the stored selection callback, so the passenger is deselected
            // only after the user accepts the warning; No keeps the selection.
            if (showUnselectPaxWarning) {
                SimpleAlertDialog(
                    config = AlertDialogConfig(
                        title = null,
                        description = stringResource(id = R.string.check_bag_selection_unselecting_pax_warning),
                        positiveButtonText = stringResource(id = R.string.yes),
                        negativeButtonText = stringResource(id = R.string.no),
                        positiveButtonClick = {
                            showUnselectPaxWarning = false
                            selectDeselect(false)
                        },
                        negativeButtonClick = { showUnselectPaxWarning = false }
                    )
                )
            }

            CheckInErrorScreen()

            BagsPaymentMicrositeError()
        }

        // Bound to this activity's lifecycle, the callback replaces the default back behaviour, so
        // back never closes the screen without the confirmation dialog.
        this.onBackPressedDispatcher.addCallback(this) {
            showExitCheckInWarning = true
        }
    }

    /**
     * Setting displaySeatPromotion first makes seatFlightIndex use the promotion's flight for the
     * eligibility check that follows. Only FIRST_CLASS also sets the first-class cabin flag, which
     * startSeatMap later copies onto the upgrade flight.
     */
    private fun handleSeatUpsellType(promoType: SeatType) {
        seatPromotionViewModel.setDisplaySeatPromotion(true)
        when (promoType) {
            SeatType.FIRST_CLASS -> {
                seatPromotionViewModel.setDisplaySeatPromotionFCCabin(true)
                checkFCAAUpgradeEligibility()
            }

            else -> {
                checkFCAAUpgradeEligibility()
            }
        }
    }

    private fun initFCAAUpgradeState() {
        // lifecycleScope cancels this collection when the activity is destroyed.
        lifecycleScope.launch {
            fcUpgradeViewModel.flightForUpgrade.collect(
                flightForUpgradeCollector(
                    this@ExpressCheckInActivity
                )
            )
        }
    }

    private fun trackSeatUpsellRecommendation() {
        // Uses the same lifecycle-bound collection as initFCAAUpgradeState, so the collector runs
        // until the activity is destroyed.
        lifecycleScope.launch {
            seatPromotionViewModel.seatPromotions.collect(
                seatUpsellCollector(
                    this@ExpressCheckInActivity
                )
            )
        }
    }

    /**
     * Precondition: seatFlightIndex must be a valid index into reservation.trips, and that trip
     * needs at least one flight, because first() throws on an empty list.
     */
    internal fun startSeatMap(flightForUpgrade: FlightForUpgrade? = null) {
        // The cabin flags are set only when a flight for upgrade was passed in; the web seat map
        // path below never receives that object.
        if (seatPromotionViewModel.displaySeatPromotionFCCabin) {
            flightForUpgrade?.displayFCCabin = true
            flightForUpgrade?.isFromExpressCheckin = true
        }
        // Local copy, so the lazy delegate is read once for the window check and both intents.
        val reservation = reservation
        val flight = reservation.trips[seatFlightIndex].flights.first()
        // The flight-window check chooses between the web seat map and the native seat chooser;
        // both report back through seatChangeResultLauncher.
        if (expressCheckInSeatsFlightWindowViewModel.isSeatsWebViewEnabledDependingOnFlightWindow(
                reservation,
                flight
            )
        ) {
            seatChangeResultLauncher.launch(
                ExpressCheckInSeatMapWebViewActivity.newIntent(
                    this,
                    flight,
                    reservation
                )
            )
        } else {
            // Only the native path receives the flight index and promotion data, so it can show
            // the promotion that led here.
            seatChangeResultLauncher.launch(
                ChooseSeatActivity.getIntent(
                    context = this,
                    reservation = reservation,
                    flightIndex = seatFlightIndex,
                    flightForUpgrade = flightForUpgrade,
                    seatMapLinkUrl = null,
                    isExpressCheckIn = true,
                    isFromPromotion = seatPromotionViewModel.isFromPromotion.value,
                    seatPromotions = seatPromotionViewModel.seatPromotions.value
                )
            )
        }

        // The promotion flags are cleared once the seat screen is launched, so a later seat map
        // launch or seatFlightIndex read goes back to the user's selected flight.
        seatPromotionViewModel.resetFromPromotion()
        seatPromotionViewModel.setDisplaySeatPromotionFCCabin(false)
        seatPromotionViewModel.setDisplaySeatPromotion(false)
    }

    private fun checkFCAAUpgradeEligibility() {
        // Does nothing, including the analytics event, while the view model holds no reservation.
        expressCheckInViewModel.reservation.value?.let {
            SeatUpgradeAnalytics.trackExpressSummaryChangeOrUpgradeSeatsClicked()

            // Uses the view model's reservation rather than the one from the intent, so the
            // eligibility check sees a reservation refreshed after a seat change.
            val flight = it.trips[seatFlightIndex].flights.first()
            fcUpgradeViewModel.checkFCAAUpgradeEligibility(
                it,
                flight,
                AlaskaUtils.getOptimizelyUserIdForFCAA()
            )
            seatPromotionViewModel.onSeatMapScreenVisited()
        }
    }

    private val seatFlightIndex: Int
        get() {
            // Example: with a promotion shown for promotionFlightIndex 1 while the user has flight
            // 0 selected, this gives 1; with no promotion shown it gives 0.
            return if (seatPromotionViewModel.displaySeatPromotion) {
                seatPromotionViewModel.promotionFlightIndex
            } else {
                flightIndex
            }
        }

    private fun updateSinglePaxState(passengers: List<ReservationForCheckIn.Flight.Passenger>) {
        if (isSinglePax()) {
            updateStates(passengers)
        }
    }

    /**
     * Order matters: the selected list is stored first because the two button-state checks at the
     * end read it. The express view model's passengers are passed through the bag view model and
     * written back, so the passenger list carries bag data for the new selection.
     */
    private fun updateStates(updatePassengers: List<ReservationForCheckIn.Flight.Passenger>) {
        selectedPassengers.value = updatePassengers
        baggageViewModel.updateSelectedPassengers(updatePassengers)
        expressCheckInViewModel.updatePassengers(
            baggageViewModel.updatePassengers(
                expressCheckInViewModel.passengers.value
            )
        )
        checkLapInfantButtonState()
        checkAddBagsButtonState()
    }

    private fun updateLocalDayOfFlight() {
        // Skips everything when any value is null: no trip to update, no reservation in the view
        // model, or no updated day-of-flight data. Otherwise it posts the new data on the bus
        // before caching it.
        expressCheckInViewModel.cCTripToUpdateDayOfFlight?.let { cCTripToUpdateDayOfFlight ->
            expressCheckInViewModel.reservation.value?.let { reservation ->
                expressCheckInViewModel.checkInTripLocalDayOfFlightData(
                    trip = cCTripToUpdateDayOfFlight
                )?.let { updatedLocalDayOfFlight ->
                    BusProvider.getInstance()
                        .post(Event(EventType.DAY_OF_FLIGHT_CHANGED, updatedLocalDayOfFlight))
                    // 1800000 ms is 30 × 60 × 1000. The request object passed along is built from
                    // the trip's first flight and every passenger on the reservation.
                    DataManager.getInstance().dayOfFlightDataManager.addOrUpdateDayOfFlightInfoToCache(
                        AlaskaApplication.getInstance().applicationContext,
                        // 30 minutes from now
                        System.currentTimeMillis() + 1800000L,
                        RequestUtil.makeDayOfFlightRequestObject(
                            reservation.confirmationCode,
                            cCTripToUpdateDayOfFlight.flights.first(),
                            reservation.passengers
                        ),
                        updatedLocalDayOfFlight,
                        reservation.confirmationCode
                    )
                }
            }
        }
    }

    /**
     * Called from the lap-infant action button. With one passenger, that passenger is always used;
     * otherwise only the selected passengers are used. With nothing selected the list would be
     * empty, but checkLapInfantButtonState keeps the button disabled in that case.
     */
    internal fun handleAddOrUpdateLapInfant() {
        val paxToAdd = if (isSinglePax()) {
            expressCheckInViewModel.passengers.value
        } else {
            selectedPassengers.value
        }
        val lapInfantRequest = LapInfantManageRequest(
            confirmationCode = confirmationCode,
            departureAirportInfo = expressCheckInViewModel.firstEligibleDepartureInfo.value,
            paxToAdd = paxToAdd
        )
        lapInfantViewModel.setLapInfantManageRequest(lapInfantRequest)

        // The label set by checkLapInfantButtonState picks the path: the add label opens the entry
        // sheet, and any other label opens the summary.
        if (lapInfantViewConfig.actionButtonTextId == R.string.add_lap_infants_button) {
            LapInfantAnalytics.trackExpressAddLapInfantButtonClicked()
            showLapInfantBottomSheet()
        } else {
            LapInfantAnalytics.trackExpressUpdateLapInfantButtonClicked()
            showLapInfantSummary()
        }
    }

    private fun showLapInfantBottomSheet(
        isAddMore: Boolean = false
    ) {
        val dialogTag = "LapInfantDialogFragment"
        // The elvis operator binds more loosely than the call chain, so show runs only on a newly
        // created fragment; if a dialog with this tag already exists, nothing happens. When the
        // sheet closes with isAdded true, the summary opens next.
        supportFragmentManager.findFragmentByTag(dialogTag) ?: LapInfantBottomDialogFragment.newInstance(
            isAddMore = isAddMore,
            onDismiss = { isAdded ->
                if (isAdded) {
                    showLapInfantSummary()
                }
            }
        ).show(supportFragmentManager, dialogTag)
    }

    private fun showLapInfantSummary() {
        val dialogTag = "LapInfantSummaryBottomDialogFragment"
        // The summary's add action reopens the entry sheet in add-more mode. Remove first records
        // the infants to remove on the current manage request, if there is one, and then opens the
        // same sheet.
        supportFragmentManager.findFragmentByTag(dialogTag) ?: LapInfantSummaryBottomDialogFragment.newInstance(
            onDismiss = { },
            onAddLapInfantClick = { showLapInfantBottomSheet(isAddMore = true) },
            onRemoveLapInfantClick = { lapInfantsToRemove ->
                lapInfantViewModel.lapInfantManageRequest?.apply {
                    this.lapInfantUpdate = lapInfantsToRemove
                }
                showLapInfantBottomSheet(true)
            }
        ).show(supportFragmentManager, dialogTag)
    }

    private fun checkAddBagsButtonState() {
        // Example: two passengers with none selected and none checked in gives false. Selecting
        // one passenger, having any checked-in passenger, or having a single passenger enables the
        // button.
        baggageViewModel.updateAddBagsButtonState(
            selectedPassengers.value.isNotEmpty() ||
                    expressCheckInReservation.checkedInPassengers.isNotEmpty() ||
                    isSinglePax()
        )
    }

    private fun checkLapInfantButtonState() {
        // Three outcomes: no selection with more than one passenger gives a disabled add button.
        // Otherwise the button is enabled and reads update when hasLapInfant reports true for the
        // relevant passengers, or add when it does not. A copy is assigned so Compose sees the
        // change.
        lapInfantViewConfig = if (selectedPassengers.value.isEmpty() && !isSinglePax())
            lapInfantViewConfig.copy(
                actionButtonTextId = R.string.add_lap_infants_button,
                isActionButtonEnabled = false
            )
        else {
            val allOldPax = if (isSinglePax()) expressCheckInViewModel.passengers.value else {
                selectedPassengers.value
            }
            if (lapInfantViewModel.hasLapInfant(allOldPax)) {
                lapInfantViewConfig.copy(
                    actionButtonTextId = R.string.update,
                    isActionButtonEnabled = true
                )
            } else lapInfantViewConfig.copy(
                actionButtonTextId = R.string.add_lap_infants_button,
                isActionButtonEnabled = true
            )
        }

    }

    /**
     * Must run before the other initializers, because they read passengers and the departure
     * airport code from the view model filled here.
     */
    private fun initializeExpressCheckIn() {
        // finish() only schedules the close, so this returns and onCreate checks isFinishing
        // before continuing. Evaluating reservation here also triggers its DataManager fallback.
        if (reservation == null || expressCheckInReservation == null) {
            Log.d(
                this@ExpressCheckInActivity.TAG,
                "No available reservation. Finishing ${this@ExpressCheckInActivity.TAG}"
            )

            finish()
            return
        }

        expressCheckInViewModel.setExpressCheckInData(
            reservation = reservation,
            expressCheckInData = expressCheckInReservation
        )
    }

    private fun initializeLapInfant() {
        // Local lap infants are cleared first so earlier data is not mixed in, and a null
        // confirmation code skips the sync. The feature flag picks between syncing with the
        // backend by confirmation code, first passenger's last name and departure airport, and the
        // older call with the current passengers.
        lapInfantViewModel.onDeleteAllLapInfant()
        confirmationCode?.let {
            if (featureManager.isExpressCheckinLapInfantV2Enabled()) {
                lapInfantViewModel.syncLapInfantsWithBackend(
                    it,
                    reservation.passengers.first().lastName,
                    expressCheckInViewModel.departureAirportCode
                )
            } else lapInfantViewModel.onAddOrUpdateBackendInLapInfant(
                it, expressCheckInViewModel.passengers.value
            )
        }
    }

    private fun initializeDocVerification() {
        // Called from onCreate and again whenever the passport screen returns.
        docVerificationViewModel.verifyPassportInternationalFlight(this, reservation)
    }

    private fun initializePassengerBaggage() {
        // Skipped when the confirmation code extra is missing.
        confirmationCode?.let {
            baggageViewModel.initPassengersBaggage(
                it,
                expressCheckInReservation
            )
        }
    }

    /**
     * True for exactly one passenger; an empty list counts as not single and follows the
     * multi-passenger paths.
     */
    private fun isSinglePax() = expressCheckInViewModel.passengers.value.size == 1

    @Composable
    fun ShowPassportBanner(passportVerificationState: PassportVerificationState) {
        // Only one banner shows at a time: the passport entry banner comes first, and the bag
        // eligibility banner appears only when no passport entry is pending.
        if (passportVerificationState is PassportVerificationState.PassportEntry) {
            // The entry point on the state's details is overwritten before rendering, so the
            // banner and the details use the express check-in entry point.
            passportVerificationState.passengersReservationDetails.entryPoint =
                PassportEntryPoint.EXPRESS_CHECK_IN
            PassportBannerView(
                entryPoint = passportVerificationState.passengersReservationDetails.entryPoint,
                onClick = {
                    DocVerificationAnalytics.trackExpressRequiredInfoBannerLinkClicked()
                    passportEntryResultLauncher.launch(
                        InternationalTravelDocsActivity.getIntent(
                            context = this@ExpressCheckInActivity,
                            currentSegmentIndex = currentSegmentIndex,
                            reservation = reservation
                        )
                    )
                }
            )
        } else {
            // Comparing with true treats a null flag as false, so this banner needs both the
            // feature and an explicit true flag.
            if (featureManager.isNewCheckInEligibilityEnabled() && expressCheckInReservation.hasBagsEligibilityNetworkError == true) {
                val errorMessage = buildAnnotatedString {
                    append(stringResource(id = R.string.not_eligible_to_add_bags))
                }
                CustomBannerView(
                    CustomBannerConfig(
                        backgroundColorId = R.color.advisory,
                        borderColorId = R.color.advisory,
                        shape = Dimensions.CornerRadius.NO_RADIUS,
                        message = errorMessage
                    )
                )
            }
        }
    }

    private fun trackAddOrUpdateBags() {
        // The two events are told apart only by the bag module's current button label.
        if (baggageViewModel.baggageModuleConfig.value.actionButtonTextId == R.string.express_check_in_add_bags_cta) {
            BaggageAnalytics.trackExpressSummaryAddBagsClicked()
        } else {
            BaggageAnalytics.trackExpressSummaryAddOrRemoveBagsClicked()
        }
    }

    private fun trackCheckInWithPaidBags(hasAddedBagsToPay: Boolean) {
        if (hasAddedBagsToPay) {
            BaggageAnalytics.trackExpressSummaryPayForBagsAndCheckInClicked()
        }
    }

    private fun trackCheckedInAndPaidBags() {
        // Example: bags priced 0.0, 35.0 and 45.0 across passengers give numberOfBags 3,
        // numberOfBagsPaid 2 and amount 80.0; a 0.0 bag counts only toward the total.
        val addedBagsPaid = baggageViewModel.passengerBagsRequest.value.flatMap { passengerBagsRequest ->
            passengerBagsRequest.bags.filter { bag -> bag.totalPrice > 0.0 }
        }
        val numberOfBags = baggageViewModel.passengerBagsRequest.value.flatMap { passengerBagsRequest ->
            passengerBagsRequest.bags
        }.size
        val numberOfBagsPaid = addedBagsPaid.size
        val amount = addedBagsPaid.sumOf { it.totalPrice }
        val confirmationNumber = reservation.confirmationCode
        BaggageAnalytics.trackExpressCheckedAndPaidBags(
            confirmationNumber, numberOfBags, numberOfBagsPaid, amount
        )
    }

    private fun initCheckInResponseState() {
        // The collector receives both the coroutine scope and the activity, and stops when the
        // activity is destroyed.
        lifecycleScope.launch {
            expressCheckInViewModel.checkInGuestState.collect(
                checkInResponseCollector(this, this@ExpressCheckInActivity)
            )
        }
    }

    private fun initBoardingPassObserver() {
        lifecycleScope.launch {
            boardingPassViewModel.boardingPassState.collect(
                boardingPassCollector(this@ExpressCheckInActivity)
            )
        }
    }

    /**
     * Three outcomes. If any boarding pass is checked in, those passes update passenger status and
     * the cache before the boarding pass screen opens. If none are but there is a payment cart id,
     * the user goes to bag payment, whose result restarts check-in. With neither, the response is
     * handled as a timeout.
     */
    internal fun checkInSuccessState(
        expressCheckInBoardingPassResponse: ExpressCheckInBoardingPassesResponse
    ) {
        ExpressCheckInAnalytics.trackSuccessfulCheckIn(
            reservation.confirmationCode,
            reservation.passengerType,
            expressCheckInViewModel.departureAirportCode,
            expressCheckInViewModel.operatingAirlines
        )
        // Runs before the branch, so bag items are updated whatever the outcome.
        baggageViewModel.updateReservationBaggageItems(expressCheckInBoardingPassResponse)
        val checkedInPaxBoardingPass =
            expressCheckInBoardingPassResponse.boardingPasses?.filter { boardingPass ->
                boardingPass.isCheckedIn
            }
        // Example: a response with three passes of which one is checked in takes this branch with
        // just that pass, even though the other two are not checked in.
        if (!checkedInPaxBoardingPass.isNullOrEmpty()) {
            trackCheckedInAndPaidBags()
            expressCheckInViewModel.updateReservationPaxStatusToCheckedIn(
                checkedInPaxBoardingPass
            )
            boardingPassViewModel.addOrUpdateBoardingPassToCache(
                reservation.confirmationCode,
                checkedInPaxBoardingPass
            )
            // Day-of-flight data is refreshed first, because proceedToBoardingPass finishes this
            // activity.
            updateLocalDayOfFlight()

            proceedToBoardingPass(expressCheckInBoardingPassResponse)
        } else if (!expressCheckInBoardingPassResponse.requiredPaymentCartId.isNullOrEmpty()) {
            // The cart id is stored so that result code 1 from the payment screen can pass it back
            // into startExpressCheckIn.
            baggageViewModel.updateBaggageCartId(expressCheckInBoardingPassResponse.requiredPaymentCartId)
            bagsPaymentResultLauncher.launch(
                BagsPaymentMicroSiteActivity.newIntent(
                    expressCheckInBoardingPassResponse.requiredPaymentCartId,
                    reservation.confirmationCode,
                    this@ExpressCheckInActivity
                )
            )
        } else {
            Log.d(
                this.TAG,
                "Post Express Check-in success but no boarding pass data"
            )
            // CheckInErrorScreen then shows the timeout dialog, whose OK finishes the activity
            // with result 408.
            checkInErrorState = CustomNetworkError.REQUEST_TIMEOUT
        }
    }

    @Composable
    private fun CheckInErrorScreen() {
        // Rendered inside setContent on every recomposition, so setting checkInErrorState from
        // anywhere brings up the matching dialog.
        when (checkInErrorState) {
            // Timeouts end the flow, with OK finishing under result code 408. The no-internet and
            // generic branches only close the dialog and keep the user on the summary.
            CustomNetworkError.GATEWAY_TIMEOUT, CustomNetworkError.REQUEST_TIMEOUT -> {
                SimpleAlertDialog(config = AlertDialogConfig(
                    description = stringResource(R.string.check_in_timeout_error_message),
                    positiveButtonText = stringResource(id = R.string.txtOK),
                    positiveButtonClick = {
                        checkInErrorState = null
                        setResult(408)
                        finish()
                    }
                ))
            }

            CustomNetworkError.NO_INTERNET -> {
                SimpleAlertDialog(
                    config = AlertDialogConfig(
                        title = stringResource(id = R.string.dialog_data_lost_title),
                        description = stringResource(id = R.string.dialog_data_lost_msg),
                        positiveButtonText = stringResource(id = R.string.txtOK),
                        positiveButtonClick = { checkInErrorState = null }
                    )
                )
            }

            // This branch shows no dialog; it runs the boarding pass request as a side effect
            // during composition.
            CustomNetworkError.ALL_PAX_CHECKED_IN -> {
                val departureAirportCode =
                    expressCheckInViewModel.currentFlightSelected.value?.departureAirportCode
                val boardingPassRequest = reservation.toBoardingPassRequest(
                    departureAirportCode,
                    featureManager.isRebrandingEnabled()
                )
                // A null request is skipped. The error state is cleared so the request is made once.
                checkInErrorState = null
                boardingPassRequest?.let { boardingPassViewModel.regenerateBoardingPass(it) }
            }

            null -> {}

            else -> {
                SimpleAlertDialog(
                    config = AlertDialogConfig(
                        title = null,
                        description = stringResource(
                            id = R.string.network_error_generic
                        ),
                        positiveButtonText = stringResource(id = R.string.txtOK),
                        positiveButtonClick = {
                            checkInErrorState = null
                        }
                    )
                )
            }
        }
    }

    @Composable
    private fun BagsPaymentMicrositeError() {
        if (showBagPaymentMicrositeError) {
            // The box fills the screen and the card is aligned to its bottom center, so the banner
            // floats at the bottom over the summary.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = Dimensions.Padding.XM)
                    .padding(bottom = Dimensions.Padding.M),
                contentAlignment = Alignment.TopStart
            ) {
                Card(
                    modifier = Modifier.align(Alignment.BottomCenter)
                ) {
                    val errorMessage = buildAnnotatedString {
                        append(stringResource(id = R.string.bags_payment_microsite_error))
                    }
                    CustomBannerView(

                        config = CustomBannerConfig(
                            shape = Dimensions.CornerRadius.S,
                            backgroundColorId = R.color.error_banner_color,
                            borderColorId = R.color.error_banner_color,
                            message = errorMessage,
                            textStyle = ClassicTextStyle.bodySmall,
                            paddingHorizontal = Dimensions.Padding.XM,
                            verticalAlignment = Alignment.Top,
                            startIconId = R.drawable.ic_error_classic,
                            startIconColorId = R.color.text_on_light_error,
                            endIconId = R.drawable.ic_close_btn,
                            endIconColorId = R.color.text_on_light_primary,
                            onClick = { showBagPaymentMicrositeError = false }
                        )
                    )
                }
            }
        }
    }

    /**
     * Example: called with FIRST_CLASS while the seat map promotion is eligible, it marks the flow
     * as coming from a promotion and opens the upgrade path instead of checking in. Called with
     * null or NONE, as after seat-change result 31, it starts check-in.
     */
    private fun processCheckIn(promoType: SeatType? = null) {
        if (seatPromotionViewModel.isEligibleToDisplaySeatMapPromotion(
                shouldEnableAddBags = !baggageViewModel.baggageCart.value.hasAddedBagsToPay(),
                lapInfantList = lapInfantViewModel.allLapInfant.value.isEmpty()
            ) && promoType != null && promoType != SeatType.NONE
        ) {
            seatPromotionViewModel.isFromPromotion()
            handleSeatUpsellType(promoType)
        } else {
            // activePassengers is the selected list, which updateSinglePaxState keeps filled when
            // there is a single passenger.
            expressCheckInViewModel.startExpressCheckIn(
                confirmationCode = reservation.confirmationCode,
                lastName = reservation.passengers.first().lastName,
                activePassengers = selectedPassengers.value,
                passengerBagsRequest = baggageViewModel.passengerBagsRequest.value
            )
            ExpressCheckInAnalytics.trackExpressCheckInStarted()
            // The paid-bags event is sent only when the cart has bags to pay for.
            trackCheckInWithPaidBags(
                baggageViewModel.baggageCart.value.hasAddedBagsToPay()
            )
        }
    }

    @Subscribe
    fun onEventPosted(event: Event) {
        when (event.eventType) {
            EventType.RESERVATION_UPDATED -> {
                // Only updates for this reservation count, compared ignoring case, so "abc123"
                // matches "ABC123"; other event types are ignored.
                event.data?.let { data ->
                    if (data is Reservation &&
                        data.confirmationCode.equals(
                            other = reservation.confirmationCode,
                            ignoreCase = true
                        )
                    ) {
                        lifecycleScope.launch {
                            expressCheckInViewModel.updateReservation(reservation.confirmationCode)
                        }
                    }
                }
            }

            else -> {}
        }
    }

    override fun onDestroy() {
        // Unregistering stops bus events from reaching a destroyed activity; both dialogs exist
        // here even after an early return from onCreate.
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        BusProvider.getInstance().unregister(this)
        baggageViewModel.clearCache()
        loadingDialog.dismiss()
        seatMapLoadingDialog.dismiss()
        super.onDestroy()
    }

    /**
     * Finishes after starting the boarding pass screen, so back from there does not return to this
     * summary; the check-in data is passed along as JSON.
     */
    internal fun proceedToBoardingPass(response: ExpressCheckInBoardingPassesResponse?) {
        startActivity(
            CheckinBoardingPassActivity.createIntent(
                this@ExpressCheckInActivity,
                confirmationCode,
                currentSegmentIndex,
                true,
                response?.boardingPassAlertMessage,
                Gson().toJson(expressCheckInReservation)
            )
        )
        finish()
    }
}
