/*
 * Shows the checked bags for one trip segment of a reservation as Compose content inside a
 * view-binding layout. That layout also holds a SwipeRefreshLayout and, when the unhappy-path
 * feature flag is on, a Material bottom sheet. onCreate takes the confirmation code, reservation
 * and departure airport from the intent, seeds CheckedBagsViewModel and sets the Compose content,
 * and onResume reloads local bags and bag tracking. MainCheckedBagsView collects both view models'
 * flows and passes bags and tracking down through CheckedBagsListView, CheckBagsListItem,
 * PassengerCheckedBags and PassengerCheckedBagsView. The sheet callback, gotBags, waitForBags and
 * hideBottomSheet share userReceivedBag and bottomSheetBehavior, which setupBottomSheet must
 * create before any of them run.
 */
package com.ixleto.android.activities.checkedbags

import android.content.SharedPreferences
import android.graphics.Rect
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixleto.android.R
import com.ixleto.android.core.AlaskaApplication
import com.ixleto.android.databinding.ActivityPersonalizedCheckedBagsBinding
import com.ixleto.android.managers.DataManager
import com.ixleto.android.managers.analytics.BaggageAnalytics
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.Bags
import com.ixleto.android.models.Reservation
import com.ixleto.android.models.bag_tracking.BagTracking
import com.ixleto.android.theme.ThemeService
import com.ixleto.android.theme.applyTypography
import com.ixleto.android.utils.Constants
import com.ixleto.android.utils.compose.config.ToolbarActionConfig
import com.ixleto.android.utils.compose.resource.Dimensions.Padding.L
import com.ixleto.android.utils.compose.resource.Dimensions.Padding.M
import com.ixleto.android.utils.compose.resource.Dimensions.Padding.NO_PADDING
import com.ixleto.android.utils.compose.resource.Dimensions.Padding.S
import com.ixleto.android.utils.compose.semantics.CustomSemantics
import com.ixleto.android.utils.compose.views.AdvisoryMessageBannerView
import com.ixleto.android.utils.compose.views.ToolBarWithBackButtonAndTitleView
import com.ixleto.android.utils.ebt.EBTUtil
import com.ixleto.android.viewmodel.bagtracking.BagTrackingViewModel
import com.ixleto.android.viewmodel.bagtracking.CheckedBagsViewModel
import com.ixleto.android.views.CheckedBagFooterView
import com.ixleto.android.views.checkedbags.BagTrackingUnsureMessageBanner
import com.ixleto.android.views.checkedbags.generateMockBagTracking
import com.ixleto.android.views.checkedbags.generateMockBagTrackingWithPSUX
import com.ixleto.android.views.checkedbags.getBottomSheetStateFromPreference
import com.ixleto.android.views.checkedbags.saveBottomSheetStateToPreference
import com.ixleto.android.views.checkedbags.showBottomSheetCollapsedContent
import com.ixleto.android.views.checkedbags.showBottomSheetExpandedContent
import com.ixleto.android.views.checkedbags.showThankYouBottomSheet
import com.ixleto.android.views.config.CheckedBagsConfig
import com.ixleto.android.views.personalizedbag.PersonalizedCheckedBagsView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.Gson
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.compose.koinInject
import java.util.Timer
import java.util.TimerTask

class PersonalizedCheckedBagsActivity: AppCompatActivity() {
    /**
     * Assigned in onCreate from the application instance's prefs.
     */
    private lateinit var preferences: SharedPreferences
    /**
     * Comes from the CONFIRMATION_CODE extra, or from the reservation when that extra is missing.
     * It keys the stored sheet state, and when it is null no bag rows are drawn.
     */
    private var confirmationCode: String? = null
    /**
     * This flag and isCheckInEnabled are read from intent extras that default to false, and
     * isCheckInEligible() returns true when either one is set.
     */
    private var isFromCheckInFlow : Boolean = false
    private var isCheckInEnabled : Boolean = false
    /**
     * Index into the reservation's trips, from the INDEX extra with a default of 0. It picks the
     * departure airport, seeds the view model and selects the trip for tracking, and getOrNull
     * turns an index out of range into a null trip.
     */
    private var segmentIndex : Int = 0
    /**
     * Parsed from the extra_reservation JSON extra, or looked up through DataManager by
     * confirmation code when that extra is absent.
     */
    private var reservation: Reservation? = null

    private lateinit var binding: ActivityPersonalizedCheckedBagsBinding
    /**
     * Airport code of the first flight's departure in the selected trip. If it is null, onCreate
     * shows a failure toast and calls finish().
     */
    private var departureAirportCode: String? = null
    private val checkedBagsViewModel: CheckedBagsViewModel by viewModel()
    internal val bagTrackingViewModel: BagTrackingViewModel by viewModel()

    /**
     * setupObserver sets it on every tracking emission, and nothing in this class sets it back to
     * false.
     */
    internal var isDataLoaded: Boolean = false   // Set to true to hide the refreshing indicator.
    /**
     * Feature flag read once in onCreate. When it is on, CheckedBagsListView narrows the bags to
     * active ones.
     */
    private var isFilterOutInactiveBagEnabled: Boolean = false

    /**
     * Written during composition from the view model's lastUpdatedTime, or by the previews, and
     * passed to the footer.
     */
    private var bagTrackingLastUpdatedTime: String = ""

    private val featureManager : FeatureManager by inject()

    /**
     * Read once in onCreate. When it is false, setupBottomSheet never runs and bottomSheetBehavior
     * stays uninitialized, so each use of the behavior here is guarded by this flag or reached
     * only from sheet content.
     */
    private var isBagTrackingUnhappyPathEnabled = false
    /**
     * Assigned in setupBottomSheet and bound to the bagTrackingBottomSheet layout from the
     * binding.
     */
    lateinit var bottomSheetBehavior: BottomSheetBehavior<View>

    /**
     * Its pull gesture is disabled, so the refresh indicator is driven only by the toolbar refresh
     * action and cleared during recomposition.
     */
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout

    /**
     * Set by gotBags and cleared by waitForBags. When the sheet reaches COLLAPSED, this flag
     * decides between the thank-you content with a delayed hide and the collapsed content with its
     * buttons.
     */
    private var userReceivedBag = false

    /**
     * Kept as a field so onDestroy can unregister the same instance.
     */
    private lateinit var bottomSheetCallback: BottomSheetBehavior.BottomSheetCallback

    /**
     * Builds the white screen body: an optional advisory banner, the unsure-tracking banner, then
     * a scrolling list of passengers that fills the remaining height.
     */
    @Composable
    fun CheckedBagsListView(
        passengers: List<String>,
        bagsForFlight: List<Bags>,
        bagTrackingList: List<BagTracking>,
        checkedBagsConfig: CheckedBagsConfig
    ) {
        // With filtering on, a bag is kept when filterOutInactiveBags returns a bag with an equal
        // tagNumberV2, and bagsForFlight keeps its order. For example, if only "12345678" comes
        // back, the bag tagged "23456789" is dropped.
        val bags = when {
            isFilterOutInactiveBagEnabled -> {
                val filteredBags = bagTrackingViewModel.filterOutInactiveBags(bagsForFlight)

                bagsForFlight.filter { bags ->
                    filteredBags.any { bagsFilter -> bagsFilter.tagNumberV2.equals(bags.tagNumberV2) }
                }
            }
            else -> {
                bagsForFlight
            }
        }

        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The banner shows only for a mixed set of bags, with EBT eligibility and check-in
            // eligibility also required. The two bag checks read the view model's state, not the
            // bags passed to this function.
            if(checkedBagsConfig.isEligibleForEBT &&
                !checkedBagsViewModel.isAllBagsElectronic() &&
                !checkedBagsViewModel.isAllBagsPaper() &&
                isCheckInEligible()) {

                AdvisoryMessageBannerView(message = stringResource(id = R.string.checked_bag_advisory_message))
            }

            // if Bag Tracking unsure path is enabled, display BT unsure sub-message in a banner if needed
            BagTrackingUnsureMessageBanner(
                showUnsureBagLoadMsg = checkedBagsConfig.isBagTrackingUnhappyPathEnabled,
                bagTrackingList = bagTrackingList
            )

            // weight(1f) gives this inner column the height left under the banners, so only the
            // list scrolls and the banners stay in place. testBackground records the color
            // resource id as a semantics property.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .background(colorResource(id = R.color.gray_light_secondary))
                    .testBackground(R.color.gray_light_secondary)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                CheckBagsListItem(
                    passengers = passengers,
                    bagsForFlight = bags,
                    bagTrackingList = bagTrackingList,
                    isEligibleForEBT = checkedBagsConfig.isEligibleForEBT
                )
            }
        }
    }

    /**
     * Draws one block per passenger name in list order, then a single footer after all passengers.
     * The theme service is injected by Koin unless a caller passes one.
     */
    @Composable
    private fun CheckBagsListItem(
        passengers: List<String>,
        bagsForFlight: List<Bags>,
        bagTrackingList: List<BagTracking>,
        isEligibleForEBT: Boolean,
        themeService: ThemeService = koinInject()
    ) {
        // Collected as state, so a theme change recomposes the names with the new color and
        // typography.
        val currentTheme by themeService.currentTheme.collectAsState()
        val color = currentTheme.basicTokens.color
        val typography = currentTheme.basicTokens.typography

        // Only the block whose index equals Constants.ARRAY_FIRST_INDEX gets top padding, and
        // every later block gets none.
        passengers.forEachIndexed { index, passengerName ->
            Column(
                modifier = Modifier
                    .background(colorResource(id = R.color.gray_light_secondary))
                    .padding(top = if(index == Constants.ARRAY_FIRST_INDEX) L else NO_PADDING),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ){
                Text(
                    modifier = Modifier
                        .padding(bottom = M)
                        .padding(horizontal = M),
                    text = passengerName,
                    color = color.textAndIcon.standard,
                    style = TextStyle().applyTypography(typography.headingSm)
                )

                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    PassengerCheckedBags(
                        pax = passengerName,
                        bagsForFlight = bagsForFlight,
                        bagTrackingList
                    )
                }

                // With three passengers, lastIndex is 2, so spacers follow blocks 0 and 1 but not
                // the last one.
                if (index < passengers.lastIndex) {
                    Spacer(
                        modifier = Modifier
                            .height(L)
                            .fillMaxWidth()
                            .background(colorResource(id = R.color.gray_light_secondary))
                    )
                }
            }
        }
        // The footer type depends on check-in eligibility and EBT eligibility. The time shown is
        // the field value written by the most recent composition.
        CheckedBagFooterView(
            bagTrackingViewModel.getFooterType(isCheckInEligible(), isEligibleForEBT),
            R.color.gray_light_secondary,
            bagTrackingLastUpdatedTime
        )
    }

    /**
     * A bag belongs to a passenger when EBTUtil.getFullName of the bag equals the passenger string
     * exactly. Numbering restarts for each passenger.
     */
    @Composable
    fun PassengerCheckedBags(pax: String, bagsForFlight: List<Bags>, bagTrackingList: List<BagTracking>) {
        val passengerBagsFlight = bagsForFlight.filter { pax == EBTUtil.getFullName(it) }

        passengerBagsFlight.forEachIndexed { index, bags ->
            val bagTracking = bagTrackingList.firstOrNull {
                // Tracking is matched by substring and the first hit wins. For example, tagNumber
                // "345678" matches a bridaViaNumber of "12345678".
                it.bridaViaNumber.contains(bags.tagNumber)
            }

            // bagCount is the 1-based position within this passenger's bags, so a passenger's
            // second bag gets 2.
            PassengerCheckedBagsView(bags, bagTracking, (index + 1), confirmationCode)
        }
    }

    /**
     * Wraps one bag's view in a padded column and pairs it with its tracking entry, if there is
     * one.
     */
    @Composable
    fun PassengerCheckedBagsView(bags: Bags, bagTracking: BagTracking?, bagCount: Int, confirmationCode: String?) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = S)
                .padding(horizontal = M),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // Runs during composition, so the view model adjusts the tracking object's station
            // codes again on every recomposition. A null tracking entry is passed through as is.
            bagTrackingViewModel.modifyStationCodesBaseOnScanType(bagTracking)

            // When the confirmation code is null, the column stays empty apart from its padding.
            confirmationCode?.let {
                PersonalizedCheckedBagsView(
                    bagCount = bagCount,
                    bag = bags,
                    bagTracking = bagTracking,
                    confirmationCode = it,
                    departureAirportCode = departureAirportCode
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is inflated first because every later step reaches views through it.
        binding = ActivityPersonalizedCheckedBagsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        preferences = AlaskaApplication.getInstance().prefs

        confirmationCode = intent.getStringExtra("CONFIRMATION_CODE")

        // Gson.fromJson returns null for a null JSON string, so a missing extra falls through to
        // the local lookup by confirmation code.
        reservation = Gson().fromJson(intent.getStringExtra("extra_reservation"), Reservation::class.java)
            ?: confirmationCode?.let {
                DataManager.getInstance().getReservationsDataManager()
                    .getReservation(this, it)
            }
        // Fills the code from the reservation when the intent did not carry it.
        confirmationCode = confirmationCode ?: reservation?.getConfirmationCode()

        segmentIndex = intent.getIntExtra("INDEX", 0)

        reservation?.let {
            // Each step is null-safe. For example, INDEX 1 on a reservation with one trip gives
            // null from getOrNull, and departureAirportCode stays null.
            departureAirportCode = it.getTrips()?.getOrNull(segmentIndex)?.getFlights()?.firstOrNull()
                ?.getDepartureInfo()?.getAirport()?.getCode()
        }

        // finish() only schedules the activity to close, so the rest of onCreate still runs, and
        // its later steps reach the nullable values only through ?. and ?.let.
        if(confirmationCode == null || reservation == null || departureAirportCode == null) {
            Toast.makeText(this@PersonalizedCheckedBagsActivity, R.string.operation_failed_message, Toast.LENGTH_SHORT).show()
            finish()
        }

        isFromCheckInFlow = intent.getBooleanExtra("IS_FROM_CHECKIN_FLOW", false)
        isCheckInEnabled = intent.getBooleanExtra("IS_CHECKIN_ELIGIBLE", false)
        // Both feature flags are read once per activity creation and reused by composition and
        // touch handling.
        isBagTrackingUnhappyPathEnabled = featureManager.isBagTrackingUnhappyPathEnabled()
        isFilterOutInactiveBagEnabled = featureManager.isFilterOutInactiveBagEnabled()

        reservation?.let {
            checkedBagsViewModel.setCheckedBagsData(it, segmentIndex)
        }

        swipeRefreshLayout = binding.checkedBagsRefresh
        // Disables the pull gesture. The toolbar refresh action turns the indicator on instead.
        swipeRefreshLayout.isEnabled = false
        // Places the indicator at the top and ends its pull-in travel at 200 px.
        swipeRefreshLayout.setProgressViewOffset(false, 0, 200)

        // Has to run before setContent, because composing BagTrackingBottomSheetView reads and
        // sets bottomSheetBehavior.
        if (isBagTrackingUnhappyPathEnabled) {
            setupBottomSheet()
        }
        binding.checkedBagsCompose.setContent {
            MainCheckedBagsView()
        }
        setupObserver()
        BaggageAnalytics.trackCheckedBagsDisplayed()
    }
    /**
     * Closes the sheet on a tap outside it. rawX and rawY are screen coordinates, matching the
     * rect that getGlobalVisibleRect fills in.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        if (isBagTrackingUnhappyPathEnabled && event?.action == MotionEvent.ACTION_DOWN) {
            if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                val outRect = Rect()
                binding.bagTrackingBottomSheet.bottomSheetLayout.getGlobalVisibleRect(outRect)

                if (!outRect.contains(event.rawX.toInt(), event.rawY.toInt())) {
                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                    // Stores STATE_HIDDEN although the sheet is only collapsed now, so the next
                    // read of the stored state returns HIDDEN for this confirmation code.
                    saveBottomSheetStateToPreference(BottomSheetBehavior.STATE_HIDDEN,
                        confirmationCode)
                    // Returns without calling super, so the tap that collapsed the sheet never
                    // reaches the views underneath.
                    return false
                }
            }
        }
        return super.dispatchTouchEvent(event)
    }

    /**
     * Runs on every return to the foreground, so local bag data and tracking are reloaded each
     * time, not only on first creation.
     */
    override fun onResume() {
        super.onResume()

        confirmationCode?.let {
            checkedBagsViewModel.loadDataFromLocalDatabase(it, segmentIndex)
        }

        loadBagTrackingData()
    }

    /**
     * repeatOnLifecycle cancels the collection when the activity drops below STARTED and starts it
     * again on the next start.
     */
    private fun setupObserver() {
        lifecycleScope.launch {
            repeatOnLifecycle(state = Lifecycle.State.STARTED) {
                bagTrackingViewModel.bagTrackingList.collect {
                    isDataLoaded = true
                }
            }
        }
    }

    /**
     * Root composable. It collects passengers, bags, tracking and the last-updated time, handles
     * the refresh indicator and the sheet, then renders the list.
     */
    @Composable
    private fun MainCheckedBagsView() {
        val passengersWithBag by checkedBagsViewModel.passengersWithBag.collectAsState()
        val bagsForFlight by checkedBagsViewModel.bagsForFlight.collectAsState()
        val bagTrackingList by bagTrackingViewModel.bagTrackingList.collectAsState()

        // Assigns the activity field during composition, so CheckBagsListItem's footer reads the
        // value from this pass.
        bagTrackingLastUpdatedTime = bagTrackingViewModel.lastUpdatedTime.collectAsState().value


        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            ToolBarWithBackButtonAndTitleView(
                title = getString(R.string.ebt_checked_bags),
                onBackPressedDispatcher = onBackPressedDispatcher,
                config = ToolbarActionConfig(
                    actionIconId = R.drawable.refresh,
                    showAction = true,
                    onClick = ::setupTouchToRefresh
                )
            )
            // Clears the indicator on the first recomposition after a refresh, once any tracking
            // emission has arrived.
            if(swipeRefreshLayout.isRefreshing && isDataLoaded) {
                swipeRefreshLayout.isRefreshing = false
            }
            // Runs on every recomposition, so the sheet state is applied again each time the
            // tracking list changes.
            BagTrackingBottomSheetView(bagTrackingList)

            CheckedBagsListView(
                passengers = passengersWithBag,
                bagsForFlight = bagsForFlight,
                bagTrackingList = bagTrackingList,
                CheckedBagsConfig(
                    isEligibleForEBT = confirmationCode?.let {
                        // EBT eligibility uses the confirmation code and the current number of
                        // bags for the flight, and falls back to false when the code is null.
                        EBTUtil.isEbtEligible(
                            context = this@PersonalizedCheckedBagsActivity, confirmationCode = it,
                            bagSize = checkedBagsViewModel.bagsForFlight.collectAsState().value.size
                        )
                    } ?: false,
                    isFromCheckIn = isFromCheckInFlow,
                    isCheckInEligible = isCheckInEligible(),
                    isBagTrackingUnhappyPathEnabled = isBagTrackingUnhappyPathEnabled
                )
            )
        }
    }
    /**
     * Does nothing unless the unhappy-path flag is on. Otherwise it restores the stored sheet
     * state when isShowBSO accepts the list, and hides the sheet when it does not.
     */
    @Composable
    private fun BagTrackingBottomSheetView(bagTrackingList: List<BagTracking>) {
        if (isBagTrackingUnhappyPathEnabled) {
            if (bagTrackingViewModel.isShowBSO(bagTrackingList)) {
                showBottomSheet(getBottomSheetStateFromPreference(confirmationCode))
            } else {
                // Setting hideable first is required, because the behavior rejects STATE_HIDDEN on
                // a sheet that cannot hide.
                bottomSheetBehavior.isHideable = true
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
            }
        }
    }

    private fun isCheckInEligible(): Boolean {
        return isCheckInEnabled || isFromCheckInFlow
    }

    /**
     * Loads tracking for the trip at segmentIndex, using the reservation's own confirmation code
     * rather than the activity field.
     */
    private fun loadBagTrackingData() {
        reservation?.let { currentReservation ->
            bagTrackingViewModel.loadBagTrackingList(
                context = this,
                confirmationCode = currentReservation.confirmationCode,
                trip = currentReservation.trips.getOrNull(segmentIndex)
            )
        }
    }

    private fun Modifier.testBackground(bg: Int) = semantics {
        with(CustomSemantics) { background = bg }
    }

    /**
     * Toolbar refresh action. It shows the indicator, reloads tracking, then replaces the Compose
     * content, which rebuilds the tree and resets remembered state such as scroll position.
     */
    private fun setupTouchToRefresh() {
        swipeRefreshLayout.isEnabled = false
        swipeRefreshLayout.isRefreshing = true
        loadBagTrackingData()
        if(swipeRefreshLayout.isRefreshing) {
            binding.checkedBagsCompose.setContent {
                MainCheckedBagsView()
            }
        }
    }

    /**
     * Builds the callback that keeps the sheet's content and the list's bottom padding in step
     * with the sheet state, then binds the behavior, starting it hidden.
     */
    private fun setupBottomSheet() {
        bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Branches on bottomSheetBehavior.state rather than the newState argument.
                when (bottomSheetBehavior.state) {
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        binding.bagTrackingBottomSheet.composeViewBso.showBottomSheetExpandedContent(
                            confirmationCode, ::gotBags, ::waitForBags
                        )
                    }
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        // After gotBags, collapsing locks dragging, shows the thank-you content
                        // and schedules the delayed hide.
                        if (userReceivedBag) {
                            bottomSheetBehavior.isDraggable = false
                            binding.bagTrackingBottomSheet.composeViewBso.showThankYouBottomSheet(confirmationCode)
                            hideBottomSheet()
                        } else {
                            binding.bagTrackingBottomSheet.composeViewBso.showBottomSheetCollapsedContent(
                                confirmationCode, ::gotBags, ::waitForBags
                            )
                        }
                    }
                    // Any hide, whether from a drag or from hideBottomSheet, is stored, so
                    // getBottomSheetStateFromPreference returns HIDDEN for this code later on.
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        saveBottomSheetStateToPreference(BottomSheetBehavior.STATE_HIDDEN, confirmationCode)
                    }
                }

                // Pads the refresh layout by the peek height only while the sheet is collapsed, so
                // the peeking sheet does not cover the end of the list. In every other state the
                // padding is 0.
                var sheetHeight = 0
                when (bottomSheetBehavior.state) {
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        sheetHeight = resources.getDimensionPixelSize(R.dimen.bottom_sheet_peek_height)
                    }
                }

                swipeRefreshLayout.setPadding(0, 0, 0, sheetHeight)
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // Handle sliding animation if needed
            }
        }

        bottomSheetBehavior = BottomSheetBehavior.from(binding.bagTrackingBottomSheet.bottomSheetLayout as View)
        // Starts hidden. The first composition then applies the stored state or keeps it hidden.
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN

        bottomSheetBehavior.addBottomSheetCallback(bottomSheetCallback)
    }

    /**
     * Handles the received-bag answer. If the sheet is already collapsed it shows the thank-you
     * content directly; otherwise it collapses the sheet, and the callback's COLLAPSED branch,
     * seeing userReceivedBag true, does the same.
     */
    private fun gotBags() {
        userReceivedBag = true

        when (bottomSheetBehavior.state) {
            BottomSheetBehavior.STATE_COLLAPSED -> {
                binding.bagTrackingBottomSheet.composeViewBso.showThankYouBottomSheet(confirmationCode)
                hideBottomSheet()
            }
            else -> {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }
    }

    /**
     * Makes the sheet hideable, then hides it 3000 ms later. The TimerTask runs on a timer thread,
     * so the state change is posted back with runOnUiThread.
     */
    private fun hideBottomSheet() {
        bottomSheetBehavior.isHideable = true
        Timer().schedule(object : TimerTask() {
            override fun run() {
                runOnUiThread {
                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
                }
            }
        }, 3000)
    }

    /**
     * Clears the received flag before collapsing, so the callback's COLLAPSED branch shows the
     * collapsed content with both buttons again.
     */
    private fun waitForBags() {
        userReceivedBag = false
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    /**
     * Content is set only for EXPANDED and COLLAPSED. Any other stored value, such as HIDDEN, is
     * applied to the behavior with no content change.
     */
    private fun showBottomSheet(state: Int) {
        when (state) {
            BottomSheetBehavior.STATE_EXPANDED -> {
                binding.bagTrackingBottomSheet.composeViewBso.showBottomSheetExpandedContent(
                    confirmationCode, ::gotBags, ::waitForBags
                )
            }
            BottomSheetBehavior.STATE_COLLAPSED -> {
                binding.bagTrackingBottomSheet.composeViewBso.showBottomSheetCollapsedContent(
                    confirmationCode, ::gotBags, ::waitForBags
                )
            }
        }
        bottomSheetBehavior.state = state
    }

    /**
     * Sample screen with two passengers and three bags, using mock tracking and a default
     * CheckedBagsConfig. Bag "345678" is the case that the substring match in PassengerCheckedBags
     * covers.
     */
    @Composable
    fun CheckedBagsListPreview() {
        val passengerList = listOf("Passenger Test Test", "Anita More")
        val bagsList = listOf(
            Bags().apply {
                this.firstName = "Passenger Test"
                this.lastName = "Test"
                this.tagNumber = "345678"
                this.tagNumberV2 = "12345678"
            },
            Bags().apply {
                this.firstName = "Passenger Test"
                this.lastName = "Test"
                this.tagNumber = "456789"
                this.tagNumberV2 = "23456789"
            },
            Bags().apply {
                this.firstName = "Anita"
                this.lastName = "More"
                this.tagNumber = "567890"
                this.tagNumberV2 = "34567890"
            },
        )

        // The previews write the shared field directly, because the footer reads it instead of a
        // parameter.
        bagTrackingLastUpdatedTime = System.currentTimeMillis().toString()

        CheckedBagsListView(
            passengers = passengerList,
            bagsForFlight = bagsList,
            bagTrackingList = generateMockBagTracking(),
            CheckedBagsConfig()
        )
    }

    /**
     * Same layout with an empty last-updated time, to show how the footer looks with no timestamp.
     */
    @Composable
    fun EmptyStringFooterViewPreview() {
        val passengerList = listOf("Passenger More Test", "Anita Test")
        val bagsList = listOf(
            Bags().apply {
                this.firstName = "Passenger More"
                this.lastName = "Test"
                this.tagNumber = "345678"
                this.tagNumberV2 = "12345678"
            },
            Bags().apply {
                this.firstName = "Anita"
                this.lastName = "Test"
                this.tagNumber = "456789"
                this.tagNumberV2 = "23456789"
            },
        )

        bagTrackingLastUpdatedTime = ""

        CheckedBagsListView(
            passengers = passengerList,
            bagsForFlight = bagsList,
            bagTrackingList = generateMockBagTracking(),
            CheckedBagsConfig()
        )
    }

    /**
     * Single passenger with one bag, passing true as the first CheckedBagsConfig argument.
     */
    @Composable
    fun ElectronicCheckedBagPreview() {
        val passengerList = listOf("Ebt Test")
        val bagsList = listOf(
            Bags().apply {
                this.firstName = "Ebt"
                this.lastName = "Test"
                this.tagNumber = "456789"
                this.tagNumberV2 = "34567890"
            },
        )

        bagTrackingLastUpdatedTime = System.currentTimeMillis().toString()

        CheckedBagsListView(
            passengers = passengerList,
            bagsForFlight = bagsList,
            bagTrackingList = generateMockBagTracking(),
            CheckedBagsConfig(true)
        )
    }

    /**
     * Two passengers, one of them with two bags, with the first CheckedBagsConfig argument true
     * and isFromCheckIn set.
     */
    @Composable
    fun MultiElectronicCheckedBagPreview() {
        val passengerList = listOf("Passenger Mood Test", "Anita Test")
        val bagsList = listOf(
            Bags().apply {
                this.firstName = "Passenger Mood"
                this.lastName = "Test"
                this.tagNumber = "345678"
                this.tagNumberV2 = "12345678"
            },
            Bags().apply {
                this.firstName = "Passenger Mood"
                this.lastName = "Test"
                this.tagNumber = "654321"
                this.tagNumberV2 = "87654321"
            },
            Bags().apply {
                this.firstName = "Anita"
                this.lastName = "Test"
                this.tagNumber = "567890"
                this.tagNumberV2 = "34567890"
            },
        )

        bagTrackingLastUpdatedTime = System.currentTimeMillis().toString()

        CheckedBagsListView(
            passengers = passengerList,
            bagsForFlight = bagsList,
            bagTrackingList = generateMockBagTracking(),
            CheckedBagsConfig(true,
                isFromCheckIn = true)
        )
    }

    /**
     * Uses the PSUX mock tracking with the unhappy-path flag on, so BagTrackingUnsureMessageBanner
     * receives true for showUnsureBagLoadMsg.
     */
    @Composable
    fun CheckedBagsListWithBagTrackingUnsureMessageBannerPreview() {
        val passengerList = listOf("Passenger Test Test")
        val bagsList = listOf(
            Bags().apply {
                this.firstName = "Passenger Test"
                this.lastName = "Test"
                this.tagNumber = "345678"
                this.tagNumberV2 = "34567890"
            },
        )

        bagTrackingLastUpdatedTime = System.currentTimeMillis().toString()

        CheckedBagsListView(
            passengers = passengerList,
            bagsForFlight = bagsList,
            bagTrackingList = generateMockBagTrackingWithPSUX(),
            CheckedBagsConfig(isBagTrackingUnhappyPathEnabled = true)
        )
    }

    override fun onDestroy() {

        if (isBagTrackingUnhappyPathEnabled) {
            // isInitialized checks are needed because both lateinit fields are set only inside
            // setupBottomSheet.
            if (::bottomSheetBehavior.isInitialized && ::bottomSheetCallback.isInitialized) {
                bottomSheetBehavior.removeBottomSheetCallback(bottomSheetCallback)
            }
        }

        super.onDestroy()
    }
}
