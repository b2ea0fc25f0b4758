/*
 * Shows the user's trip list, made of a RecyclerView of reservation and tracked-flight cards, an
 * empty-state section with sign-in and book-a-trip prompts, a floating add button with a two-item
 * menu, a compose header and a sync error banner. Data arrives in two ways: flows from the
 * activity-scoped TripsViewModel, collected while the view is STARTED, and Otto bus events handled
 * in onEventPosted, many of which end by calling refreshTrips. binding and mAdapter are set in
 * onCreateView, and currentTheme is set when ThemeService first emits a theme, so code that reads
 * them must run after those points. A confirmation code passed in the arguments is held until a
 * reservation with that code arrives, and then it is opened once in FlightsActivity. Change and
 * cancel actions open a custom tab, using a URL from the cached reservation when one exists and
 * otherwise a link built on getMOWDomain.
 */
package com.ixleto.android.fragments.newhomescreen

import android.animation.Animator
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixleto.android.R
import com.ixleto.android.activities.FlightsActivity
import com.ixleto.android.activities.MainActivity
import com.ixleto.android.activities.TrackingFlightCardActivity
import com.ixleto.android.adapters.newhomescreen.NewTripsListAdapter
import com.ixleto.android.core.bus.BusProvider
import com.ixleto.android.core.bus.events.Event
import com.ixleto.android.core.bus.events.EventType
import com.ixleto.android.databinding.FragmentNewTripsBinding
import com.ixleto.android.managers.analytics.AnalyticsManager
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.FlightSegment
import com.ixleto.android.models.Reservation
import com.ixleto.android.models.config.StringToLinkConfig
import com.ixleto.android.repository.reservationservice.NewReservationViewModel
import com.ixleto.android.theme.ThemeService
import com.ixleto.android.theme.applyCurrentThemeTypography
import com.ixleto.android.theme.applyTypography
import com.ixleto.android.theme.constants.TypographyStyle
import com.ixleto.android.theme.models.AppTheme
import com.ixleto.android.theme.models.BasicTokens
import com.ixleto.android.ui.theme.AppTheme
import com.ixleto.android.ui.theme.components.AppHeader
import com.ixleto.android.ui.theme.components.BannerType
import com.ixleto.android.ui.theme.components.BannerView
import com.ixleto.android.utils.AlaskaUtil
import com.ixleto.android.utils.NetworkConfigUtil
import com.ixleto.android.utils.log
import com.ixleto.android.utils.openCustomTab
import com.ixleto.android.utils.compose.config.AlertDialogConfig
import com.ixleto.android.utils.v2.StringUtilsV2
import com.ixleto.android.viewmodel.flight.NextFlightViewModel
import com.ixleto.android.viewmodel.newhomescreen.NewHomeScreenViewModel
import com.ixleto.android.viewmodel.sso.AuthViewModel
import com.ixleto.android.viewmodel.trips.TripsViewModel
import com.google.gson.Gson
import com.squareup.otto.Subscribe
import java.util.Locale
import kotlinx.coroutines.launch
import models.reservation_details.ReservationDetailsResponse
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class NewTripsFragment : Fragment() {
    /**
     * Read from the arguments in onCreate and forwarded to FlightsActivity by openReservation.
     * navigateToReservation resets it to false after the pending reservation opens, so later opens
     * do not carry the flag.
     */
    private var showInternationalDocs: Boolean = false

    /**
     * Code of the reservation still waiting to be opened; null means none. navigateToReservation
     * clears it after the first match, so later emissions of the reservation list do not open the
     * screen again.
     */
    private var confirmationCode: String? = null
    /**
     * Flipped on each add-button click. It is true while the track and add-trip buttons and the
     * blur overlay are showing.
     */
    private var isFabOpen = false
    private var noInternetDialog: AlertDialog? = null
    /**
     * Assigned in onCreateView. Every method here that touches a view assumes this has already
     * run.
     */
    internal lateinit var binding: FragmentNewTripsBinding
    /**
     * Built in onCreateView with this fragment as its host. Its mCards list is read by
     * handleVisibility and by the delete-event branch.
     */
    internal lateinit var mAdapter: NewTripsListAdapter
    /**
     * Set only by the themeService collector in observeThemeChanges. The compose content in
     * setupToolbar and setErrorBannerView reads it, so a theme must have been emitted before that
     * content composes.
     */
    internal lateinit var currentTheme: AppTheme

    /**
     * activityViewModel gives the instance owned by the host activity, so its state is shared with
     * the activity and outlives this fragment's view.
     */
    private val newHomeScreenViewModel: NewHomeScreenViewModel by activityViewModel()
    internal val tripsViewModel : TripsViewModel by activityViewModel()
    internal val auth0ViewModel:AuthViewModel by activityViewModel()
    private val nextFlightViewModel: NextFlightViewModel by activityViewModel()
    internal val featureManager: FeatureManager by inject()
    private val themeService: ThemeService by inject()

    /**
     * Unlike the view models above, this one is scoped to the fragment itself.
     */
    private val newReservationViewModel: NewReservationViewModel by viewModel()

    /**
     * The flag is read once, on first use, and kept for the fragment's lifetime. The status bar
     * code and the header therefore always see the same value.
     */
    private val isDualBrandHeaderEnabled by lazy {
        featureManager.isDualBrandHeaderEnabled()
    }

    /**
     * Bus registration lasts from onCreate to onDestroy, which is longer than the view's life, so
     * events can arrive before a view exists or after it is destroyed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //register the OTTO event bus
        BusProvider.getInstance().register(this)

        // Retrieve all parameters from the arguments bundle.
        confirmationCode = arguments?.getString("CONFIRMATION_CODE")
        // getBoolean already defaults to false; the elvis covers the case where the arguments
        // bundle itself is null.
        showInternationalDocs = arguments?.getBoolean(
            "show_international_travel_docs", false
        ) ?: false
    }

    /**
     * Runs on every resume because the sign-in state can change while the fragment is paused. The
     * swipe-refresh setup, the sign-in prompt and the header are rebuilt each time.
     */
    override fun onResume() {
        super.onResume()
        setupSwipeRefresh()
        refreshSignInState()
        setupToolbar()

        // Dark status bar icons when the dual brand header is enabled
        activity?.window?.let { window ->
            WindowInsetsControllerCompat(window, window.decorView)
                .isAppearanceLightStatusBars = isDualBrandHeaderEnabled
        }
    }

    /**
     * Called when the host hides or shows this fragment with a transaction. While hidden,
     * light-appearance status bars (dark icons) are forced on. While visible, the flag decides;
     * for example, hidden = false with the flag off gives light icons.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        // Make notification icons bright or black depending on fragment's visibility status
        activity?.window?.let { window ->
            WindowInsetsControllerCompat(window, window.decorView)
                .isAppearanceLightStatusBars = (hidden || isDualBrandHeaderEnabled)
        }
    }


    override fun onDestroy() {
        super.onDestroy()

        // Pairs with the register call in onCreate. Without it the bus would keep calling a
        // destroyed fragment.
        BusProvider.getInstance().unregister(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflate View Binding
        binding = FragmentNewTripsBinding.inflate(inflater)

        val layoutManager = LinearLayoutManager(activity)
        binding.fragmentTripsRecyclerCards.layoutManager = layoutManager
        // Fixed size is only declared for the old list layout; the redesigned list does not set
        // it.
        if (!featureManager.isRedesignedTripsListEnabled) {
            binding.fragmentTripsRecyclerCards.setHasFixedSize(true)
        }
        // The adapter gets this fragment so its cards can call back into methods such as
        // openReservation and the link openers.
        mAdapter = NewTripsListAdapter(this,
            featureManager.isASHACodeShareEnabled)
        binding.fragmentTripsRecyclerCards.adapter = mAdapter

        refreshSignInState()

        // Each emission only triggers a fresh read through AlaskaUtil.isUserSignedIn; the emitted
        // value itself is ignored. The collector stops below STARTED and ends with the view's
        // lifecycle.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                auth0ViewModel.signInAuth0State.collect {
                    refreshSignInState()
                }
            }
        }

        return binding.root
    }

    /**
     * Shows the sign-in prompt only when the user is signed out.
     */
    private fun refreshSignInState() {
        val isUserSignedIn = AlaskaUtil.isUserSignedIn()
        if (isUserSignedIn) {
            binding.emptySignIn.visibility = View.GONE
        } else {
            binding.emptySignIn.visibility = View.VISIBLE
        }
    }


    /**
     * Returns early when there is no view, since every step below goes through binding.
     */
    private fun setupFabBehavior() {
        if (view == null) return

        // Menu items first call performClick on the add button so the menu closes through the same
        // toggle before the next screen starts.
        binding.emptyDeckTrack.setOnClickListener {
            // Close the fab
            binding.addReservationFab.performClick()
            // Start track flight activity
            MainActivity.startTrackFlightActivity(requireActivity())
            AnalyticsManager.getInstance().trackProp3("Trips:Track flight")
        }

        binding.emptyDeckAddTrip.setOnClickListener {
            // Close the fab
            binding.addReservationFab.performClick()
            // Start add reservation activity
            MainActivity.showAddResFragment(activity)
            AnalyticsManager.getInstance().trackProp3("Trips:Add trip")
        }

        // Tapping the overlay closes the menu through the same toggle.
        binding.blur.setOnClickListener {
            binding.addReservationFab.performClick()
        }

        // set color of add res fab btn
        binding.addReservationFab.backgroundTintList = ColorStateList.valueOf(resources.getColor(R.color.trip_cta_button))

        binding.addReservationFab.setOnClickListener {
            isFabOpen = !isFabOpen
            if (isFabOpen) {
                // ViewPropertyAnimator keeps its listener between animations. Clearing it removes
                // the closing listener, which would otherwise hide the menu when this fade-in
                // ends.
                binding.blur.animate().alpha(.75f).setListener(null)
                binding.emptyDeckTrack.visibility = View.VISIBLE
                binding.emptyDeckAddTrip.visibility = View.VISIBLE
                binding.blur.visibility = View.VISIBLE
                // The button turns 45 degrees while the menu is open; closing turns it back to 0.
                binding.addReservationFab.animate().rotation(45f)
                AnalyticsManager.getInstance().trackProp3("Trips:Close")
            } else {
                // The overlay stays visible while it fades to 0 and is set to GONE only in
                // onAnimationEnd, so the fade can be seen.
                binding.blur.animate().alpha(0f)
                    .setListener(object : Animator.AnimatorListener {

                        override fun onAnimationStart(animation: Animator) {
                        }

                        override fun onAnimationEnd(animation: Animator) {
                            // Actual toggling of visibility
                            binding.emptyDeckTrack.visibility = View.GONE
                            binding.emptyDeckAddTrip.visibility = View.GONE
                            binding.blur.visibility = View.GONE
                            binding.addReservationFab.animate().rotation(0f)
                        }

                        override fun onAnimationCancel(animation: Animator) {
                        }

                        override fun onAnimationRepeat(animation: Animator) {
                        }

                    })
                AnalyticsManager.getInstance().trackProp3("Trips:FAB")
                // The menu buttons are hidden at once, without waiting for the fade, and
                // onAnimationEnd hides them again.
                binding.emptyDeckTrack.visibility = View.GONE
                binding.emptyDeckAddTrip.visibility = View.GONE
                binding.addReservationFab.animate().rotation(0f)
            }
        }
    }

    /**
     * Runs on every resume. Scroll listeners are cleared first so they do not pile up across
     * resumes; note that this removes every scroll listener on the list.
     */
    private fun setupSwipeRefresh() {
        val isUserSignedIn = AlaskaUtil.isUserSignedIn()
        if (isUserSignedIn) {
            binding.fragmentTripsSwipeRefresh.apply {
                isEnabled = true
                binding.fragmentTripsRecyclerCards.clearOnScrollListeners()
                binding.fragmentTripsRecyclerCards.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        // Inside the anonymous listener, isEnabled resolves to the
                        // SwipeRefreshLayout from apply. canScrollVertically(-1) is false only at
                        // the top, so pull-to-refresh works only there; for example, a list
                        // resting three cards down disables it.
                        isEnabled = !recyclerView.canScrollVertically(-1)
                    }
                })

                // Dims the list to 0.35 and starts a sync. The MY_TRIPS_SYNC_COMPLETED or
                // MY_TRIPS_SYNC_FAILED event later restores full alpha and stops the spinner.
                setOnRefreshListener {
                    isRefreshing = true
                    binding.fragmentTripsRecyclerCards.animate().alpha(0.35f)
                    tripsViewModel.syncTrips()
                }
            }
        } else {
            // Signed-out users get no pull-to-refresh and no scroll listener.
            binding.fragmentTripsSwipeRefresh.isEnabled = false
            binding.fragmentTripsRecyclerCards.clearOnScrollListeners()
        }
    }

    /**
     * Public so that callers outside the fragment can scroll the list; it assumes the view exists.
     */
    fun scrollToPosition(position: Int) {
        binding.fragmentTripsRecyclerCards.scrollToPosition(position)
    }

    /**
     * Click handlers are wired first, then the page view is tracked, the data load is requested
     * and the collectors start. Collectors that start later still receive whatever the view model
     * holds at that point.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupEmptyDeckSection()
        setupFabBehavior()

        AnalyticsManager.getInstance().trackPage("Trip List")

        refreshTrips()

        observeViewModel()

        observeThemeChanges()
    }

    /**
     * Exactly one card source is collected, chosen by the flight status flag. These collectors use
     * the view's lifecycleScope, not the fragment's.
     */
    private fun observeViewModel() {
        if (featureManager.isNewFlightStatusEnabled) {
            // Observe combined reservation cards with flights
            viewLifecycleOwner.lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    observeTrips()
                }
            }
        } else {
            // Observe reservation cards
            viewLifecycleOwner.lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    observeReservations()
                }
            }
        }

        // Open the reservation requested through the arguments once it is loaded
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Every emission of the reservation list is handed to navigateToReservation, which
                // does nothing once confirmationCode is null.
                tripsViewModel.reservations.collect { reservations ->
                    navigateToReservation(reservations)
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Tapping the sign-in prompt checks the connection: offline shows a dialog.
                launch { observeInternetConnection() }
                // The child launches are needed because collect suspends; without them the
                // connectivity and sync collectors would never start. The banner collector runs
                // directly in the block.
                launch { observeTripSync() }
                // true composes the error banner, and false replaces the content with an empty
                // composable, which removes it.
                tripsViewModel.tripSyncErrorBannerState.collect { isVisible ->
                    if (isVisible) setErrorBannerView() else binding.bannerComposeView.setContent { }
                }
            }
        }
    }

    /**
     * Both dialog helpers do nothing unless the host is MainActivity.
     */
    fun showAlertDialog(config: AlertDialogConfig) {
        (activity as? MainActivity)?.setShouldShowAlertDialog(config = config)
    }

    fun dismissAlertDialog() {
        (activity as? MainActivity)?.dismissAlertDialog()
    }

    /**
     * Reservations are always reloaded. Flight segments are loaded only under the new flight
     * status flag, matching the collector that observeViewModel chose.
     */
    private fun refreshTrips() {
        tripsViewModel.loadReservations()
        if(featureManager.isNewFlightStatusEnabled) {
            tripsViewModel.loadFlightSegments()
        }
    }

    // Tapping the sign-in prompt starts a connectivity check
    private fun setupEmptyDeckSection() {
        // The sign-in prompt starts a connectivity check; the resulting state is handled by the
        // connectivity collector started in observeViewModel.
        binding.emptySignIn.setOnClickListener {
            tripsViewModel.checkInternetConnectivity()
        }
    }

    /**
     * When the host is not MainActivity, nothing happens, including the analytics call.
     */
    internal fun handleBookNow() {
        (activity as? MainActivity)?.run {
            goToBookTab()
            AnalyticsManager.getInstance().trackProp3("Trips:Book now")
        }
    }

    /**
     * Guarded by activity and isAdded so that calls made while detached are ignored.
     */
    fun handleVisibility() {
        if (activity != null && isAdded) {
            val isNotEmpty = if (featureManager.isRedesignedTripsListEnabled)  {
               // With the redesigned list, one card alone counts as empty; for example, an mCards
               // size of 1 shows the empty section and hides both the list and the swipe layout.
               mAdapter.mCards.size > 1
            } else {
                mAdapter.mCards.isNotEmpty()
            }

            binding.fragmentTripsEmptySection.visibility =
                if (isNotEmpty) View.GONE else View.VISIBLE
            binding.fragmentTripsRecyclerCards.visibility =
                if (isNotEmpty) View.VISIBLE else View.GONE
            binding.fragmentTripsSwipeRefresh.visibility =
                if (isNotEmpty) View.VISIBLE else View.GONE
        }
    }

    @Subscribe
    @Synchronized
    fun onEventPosted(event: Event) {
        runOnUiThread(Runnable {
            when (event.eventType) {
                // Refresh after any flight status change
                EventType.FLIGHT_STATUS_CHANGED,
                EventType.CONTACT_TRACING_INTERSTITIAL -> {
                    log(TAG, "on event FLIGHT_STATUS_CHANGED - reloading all cards")
                    refreshTrips()
                }
                // The tracked flight is added to the adapter and opened before the reload is
                // requested.
                EventType.TRACKING_FLIGHT_ADDED -> {
                    processTrackingFlightAdded(event)
                    refreshTrips()
                }
                // After successfully adding the reservation
                EventType.RESERVATION_ADDED -> {
                    // event.data must be a Reservation; any other type throws ClassCastException.
                    val reservation: Reservation = event.data as Reservation

                    AnalyticsManager.getInstance().trackAddReservation(reservation.confirmationCode)
                    // The adapter receives the confirmation code before the reload.
                    mAdapter.addReservationData(reservation.confirmationCode)
                    refreshTrips()
                }
                EventType.RESERVATION_ADDED_MANUALLY -> {
                    // Redirect user to trips tab in main activity
                    (activity as? MainActivity)?.goToTripsTab()
                    // The reservation screen opens right away; the reload runs after it.
                    openReservation(event.data as Reservation)
                    refreshTrips()
                }
                EventType.PLACEHOLDER_CARD_ADDED -> {
                    // Same cast rule as RESERVATION_ADDED: only the confirmation code of the
                    // Reservation reaches the adapter.
                    val placeholderCard = (event.data as Reservation).confirmationCode
                    mAdapter.addReservationData(placeholderCard)
                    refreshTrips()
                }
                EventType.RESERVATION_CHANGED,
                EventType.SCHEDULE_CHANGE_EXISTING_RESERVATION -> refreshTrips()
                EventType.RESERVATION_DELETED,
                EventType.TRACKING_FLIGHT_DELETED -> {
                    // When the deleted item is found in mCards, its card is removed in place with
                    // no reload; when indexOf returns -1, the whole list reloads. Matching uses
                    // the equals of the card type against event.data.
                    if (mAdapter.mCards?.indexOf(event.data) != -1) {
                        mAdapter.deleteCardFromUI(mAdapter.mCards.indexOf(event.data))
                    } else {
                        refreshTrips()
                    }
                }
                EventType.MY_TRIPS_SYNC_COMPLETED,
                EventType.MY_TRIPS_SYNC_FAILED -> {

                    // A failure sets the banner state, and the collector in observeViewModel then
                    // draws the banner. A success clears the state and also empties the banner
                    // content directly.
                    if (event.eventType == EventType.MY_TRIPS_SYNC_FAILED) {
                        tripsViewModel.showTripSyncError(true)
                    } else {
                        tripsViewModel.showTripSyncError(false)
                        binding.bannerComposeView.setContent { }
                    }

                    // This undoes the dimming and spinner started by pull-to-refresh or the
                    // banner's refresh link.
                    binding.fragmentTripsRecyclerCards.animate().alpha(1f)
                    binding.fragmentTripsSwipeRefresh.isRefreshing = false
                    // If the user is no longer signed in, stored reservations are cleared before
                    // the reload, so the list ends up empty.
                    if (!AlaskaUtil.isUserSignedIn()) {
                        tripsViewModel.clearAllReservations()
                    }
                    refreshTrips()
                }
                EventType.USER_SIGNED_IN,
                EventType.USER_SIGNED_OUT -> {
                    // Sign-in changes only toggle the prompt here; the list is not reloaded.
                    refreshSignInState()
                }
                else -> {
                    // Do nothing when other event types are triggered
                    Log.d(LOG_TAG, "Do nothing when other event types are triggered")
                }
            }
        })
    }

    /**
     * Builds the message from trips_error followed by the refresh link text. Tapping the link
     * hides the banner and starts a sync just as pull-to-refresh does.
     */
    private fun setErrorBannerView() {
        binding.bannerComposeView.setContent {

            val annotationTag = stringResource(R.string.refresh)

            val colors = currentTheme.basicTokens.color
            val typography = currentTheme.basicTokens.typography
            val textStyle = TextStyle.Default.applyTypography(typography.bodyDefault)
            var link = stringResource(R.string.refresh_this_page)
            // Capitalizes the first character, so a link text of "try again" becomes "Try again".
            // The isNotEmpty guard stops substring(0, 1) from throwing on an empty resource.
            if (link.isNotEmpty()) {
                link = link.substring(0, 1).uppercase(Locale.ROOT) + link.substring(1)
            }
            val annotatedString = StringUtilsV2.makeAnnotatedStringWithInlineIcon(
                stringToLinkConfig = StringToLinkConfig(
                    link,
                    colors.textAndIcon.linkStandard,
                ),
                contentString = stringResource(R.string.trips_error) + link,
                tag = annotationTag
            )
            BannerView(bannerType = BannerType.ERROR,
                contentText = annotatedString,
                textStyle = textStyle,
                onClick = { offset, _ ->
                    annotatedString.getStringAnnotations(annotationTag, offset, offset)
                        .firstOrNull()?.let {
                            tripsViewModel.showTripSyncError(false)
                            binding.fragmentTripsSwipeRefresh.isRefreshing = true
                            binding.fragmentTripsRecyclerCards.animate().alpha(0.35f)
                            tripsViewModel.syncTrips()
                        }
                })
        }
    }

    /*********/
    /* Utils */
    /*********/
    private fun processTrackingFlightAdded(busEvent: Event) {
        // event.data must be a FlightSegment, otherwise the cast throws.
        val flight = busEvent.data as FlightSegment
        mAdapter.addTrackingFlight(flight)

        // Redirect user to trips tab in main activity
        (activity as? MainActivity)?.goToTripsTab()
        openTrackedFlight(flight)
    }

    /**
     * Start TrackingFlightCardActivity with this flightSegment
     *
     * @param flightSegment the segment of flight
     */
    fun openTrackedFlight(flightSegment: FlightSegment?) {
        // The segment travels to TrackingFlightCardActivity as JSON under "flight_Segment_data";
        // Gson writes a null segment as the text "null".
        val intent = Intent(requireContext(), TrackingFlightCardActivity::class.java)
        intent.putExtra("flight_Segment_data", Gson().toJson(flightSegment))
        startActivity(intent)
    }

    /**
     * Start the reservation details activity and pass the appropriate data
     */
    fun openReservation(reservation: Reservation) {
        // Start the FlightsActivity
        val intent = Intent(requireContext(), FlightsActivity::class.java)
        val bundle = Bundle()

        // The extras use the same keys that this fragment reads from its own arguments.
        bundle.putString("CONFIRMATION_CODE", reservation.confirmationCode)

        // Set the current segment index to the upcoming flight segment for the reservation with multiple segments
        if (reservation.trips.size > 1) {
            // Only reservations with more than one trip get CURRENT_SEGMENT_INDEX. It is read
            // straight after getUpcomingFlight, so that call must have set currentSegmentIndex by
            // the time it returns.
            nextFlightViewModel.getUpcomingFlight(reservation)
            bundle.putInt("CURRENT_SEGMENT_INDEX", nextFlightViewModel.currentSegmentIndex.value!!)
        }
        bundle.putBoolean("show_international_travel_docs", showInternationalDocs)
        intent.putExtras(bundle)

        startActivity(intent)
    }

    /**
     * Drops the action silently when the fragment has no activity.
     */
    private fun runOnUiThread(action: Runnable) {
        if (activity != null) {
            requireActivity().runOnUiThread(action)
        }
    }

    private fun setupToolbar() {
        // Called on each resume and replaces the header content each time. messageCounter and
        // profile are collected as compose state, so the header recomposes when they change.
        binding.headerComposeView.setContent {

            // Collect messagecounter
            val messageCounter by newHomeScreenViewModel.messageCounter.collectAsState()

            // Collect profile
            val profile by newHomeScreenViewModel.profile.collectAsState()

            val statusBarColor = currentTheme.basicTokens.color.surface.standard

            AppTheme {
                // The column is padded by the status bar inset, so the header starts below the
                // status bar.
                Column(
                    modifier = Modifier.windowInsetsPadding(WindowInsets.statusBars).fillMaxWidth()
                        .background(color = statusBarColor),
                    verticalArrangement = Arrangement.Center
                ) {
                    AppHeader(
                        isHomeScreen = false,
                        isDualBrand = mutableStateOf(isDualBrandHeaderEnabled),
                        messageCounter = messageCounter,
                        profileUIModel = profile,
                        onMessagesClick = {
                            (activity as? MainActivity)?.run {
                                goToInbox()
                            }
                        },
                        onProfileClick = {
                            (activity as? MainActivity)?.run {
                                goToProfileTab()
                            }
                        },
                        onSignInClick = {
                            (activity as? MainActivity)?.run {
                                startLoginActivity()
                            }
                        }
                    )

                    Spacer(modifier = Modifier.height(24.dp))
                }
            }

        }
    }

    // Opens a custom tab to the IBE change reservation link
    fun openIbeChangeReservationLink(lastName: String, confirmationCode: String) {
        // Looks up the cached reservation in the view's lifecycle scope. changeURL is used only
        // when the reservation is cached, isIBE is true and the URL is not empty; an uncached
        // reservation gives null and takes the fallback.
        viewLifecycleOwner.lifecycleScope.launch {
            val cachedReservation =
                newReservationViewModel.getReservationFromLocalCache(confirmationCode)

            if (cachedReservation?.isIBE == true) {
                // IBE reservation - parse reservation URLs
                val reservationURL =
                    cachedReservation.reservationURLs?.`as`?.changeURL
                if (!reservationURL.isNullOrEmpty()) {
                    openCustomTab(requireContext(), reservationURL)
                } else {
                    // If changeURL is empty, launch the standard DCS change reservation link
                    openChangeReservationLink(lastName, confirmationCode)
                }
            } else {
                // DCS reservation
                openChangeReservationLink(lastName, confirmationCode)
            }
        }
    }

    // Constructs the DCS change reservation link with the given parameters and opens it in a custom tab
    fun openChangeReservationLink(lastName: String, confirmationCode: String) {
        // Joins the domain, the path and the encoded query values; Uri.encode turns a last name of
        // "O Neil" into "O%20Neil".
        val url = NetworkConfigUtil.getMOWDomain(requireContext()) +
            "/appredirect/changereservation" +
            "?lastname=${Uri.encode(lastName)}" +
            "&confirmationcode=${Uri.encode(confirmationCode)}"

        openCustomTab(requireContext(), url)
    }

    // Constructs the DCS cancel reservation link with the given parameters and opens it in a custom tab
    fun openCancelReservationLink(lastName: String, confirmationCode: String) {
        // Built the same way as the change link; only the path differs.
        val url = NetworkConfigUtil.getMOWDomain(requireContext()) +
            "/appredirect/cancelreservation" +
            "?lastname=${Uri.encode(lastName)}" +
            "&confirmationcode=${Uri.encode(confirmationCode)}"

        openCustomTab(requireContext(), url)
    }

    // Opens a custom tab to the IBE cancel reservation link
    fun openIbeCancelReservationLink(lastName: String, confirmationCode: String) {
        // Mirrors openIbeChangeReservationLink, using cancelURL and falling back to the cancel
        // link.
        viewLifecycleOwner.lifecycleScope.launch {
            val cachedReservation =
                newReservationViewModel.getReservationFromLocalCache(confirmationCode)

            if (cachedReservation?.isIBE == true) {
                // IBE reservation - parse reservation URLs
                val reservationURL =
                    cachedReservation.reservationURLs?.`as`?.cancelURL
                if (!reservationURL.isNullOrEmpty()) {
                    openCustomTab(requireContext(), reservationURL)
                } else {
                    // If cancelURL is empty, launch the standard DCS cancel reservation link
                    openCancelReservationLink(lastName, confirmationCode)
                }
            } else {
                // DCS reservation
                openCancelReservationLink(lastName, confirmationCode)
            }
        }
    }

    fun deleteNewReservationFromLocalCache(confirmationCode: String) {
        // The coroutine belongs to the view's lifecycle scope, so it is cancelled if the view is
        // destroyed before it finishes.
        viewLifecycleOwner.lifecycleScope.launch {
            newReservationViewModel.deleteReservationFromLocalCache(confirmationCode)
        }
    }

    /**
     * Takes the first reservation whose code matches. If none matches, the code stays pending for
     * the next emission; for example, "XYZ" missing now but present later opens on that later
     * list, and then both fields are reset.
     */
    internal fun navigateToReservation(reservations: List<Reservation>) {
        confirmationCode?.let { code ->
            val reservation = reservations.find { it.confirmationCode == code }
            reservation?.let {
                openReservation(it)
                confirmationCode = null
                showInternationalDocs = false
            }
        }
    }

    /**
     * Null emissions are skipped. Each non-null theme is stored in currentTheme before it is
     * applied to the views and the adapter.
     */
    private fun observeThemeChanges() {
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                themeService.currentTheme
                    .collect { theme ->
                        theme?.let {
                            currentTheme = it
                            applyCurrentTheme(it)
                        }

                    }
            }
        }
    }

    /**
     * Theme colors are converted with toArgb for the View APIs. The add button and both menu
     * buttons are tinted with the secondary button text color, replacing the tint set in
     * setupFabBehavior.
     */
    internal fun applyCurrentTheme(theme: AppTheme) {
        val colors = theme.basicTokens.color
        val secondaryCTATextColor = theme.uiTokens.buttons.secondary.text.toArgb()

        binding.readyText.setTextColor(colors.textAndIcon.standard.toArgb())
        binding.readyText.applyCurrentThemeTypography(TypographyStyle.headingMd)

        binding.letsGoText.setTextColor(colors.textAndIcon.muted.toArgb())
        binding.letsGoText.applyCurrentThemeTypography(TypographyStyle.bodyLg)

        binding.emptySignIn.setTextColor(colors.textAndIcon.muted.toArgb())
        binding.emptySignIn.setLinkTextColor(colors.textAndIcon.linkStandard.toArgb())
        binding.emptySignIn.applyCurrentThemeTypography(TypographyStyle.bodyDefault)

        // Adds no extra pixels and multiplies the line height by 1.5.
        binding.emptySignIn.setLineSpacing(0f, 1.5f)

        updateBookTripButton(theme)
        mAdapter.updateTheme(theme)

        binding.addReservationFab.backgroundTintList = ColorStateList.valueOf(secondaryCTATextColor)
        binding.emptyDeckAddTrip.backgroundTintList = ColorStateList.valueOf(secondaryCTATextColor)
        binding.emptyDeckTrack.backgroundTintList = ColorStateList.valueOf(secondaryCTATextColor)
    }

    /**
     * Rebuilds the compose book button with the primary button tokens; clicking it goes through
     * handleBookNow.
     */
    private fun updateBookTripButton(currentTheme: AppTheme) {
        val colors = currentTheme.basicTokens.color
        val buttonTokens = currentTheme.uiTokens
        val typography = currentTheme.basicTokens.typography
        binding.emptyDeckBooktripThemed.setContent {
            Button(
                onClick = { handleBookNow() },
                colors = ButtonDefaults.buttonColors(
                    containerColor = buttonTokens.buttons.primary.background,
                    disabledContainerColor = colors.surface.standard,
                ),
            ) {
                Text(
                    text = stringResource(R.string.book_a_trip),
                    style = typography.bodyDefault.asTextStyleWithColor(buttonTokens.buttons.primary.text),
                )
            }
        }
    }

    /**
     * A null typography token falls back to TextStyle.Default, and the given color is applied in
     * both cases.
     */
    @Composable
    internal fun BasicTokens.TypographyToken?.asTextStyleWithColor(color: Color): TextStyle =
        (this?.let {
            TextStyle.Default.applyTypography(it)
        } ?: TextStyle.Default).copy(color = color)

    companion object {
        private const val TAG = "TripsFragment"
        internal const val LOG_TAG = "NewBookTripFragment"

        const val CONTACT_TRACING_INTERSTITIAL = 1025

        /**
         * Creates a new trips fragment with the given arguments
         **/
        fun newInstance(
            confirmationCode: String?,
            showInternationalDocs: Boolean = false,
        ): NewTripsFragment {
            // Writes the same argument keys that onCreate reads. A null confirmationCode means no
            // reservation is opened automatically.
            val fragment = NewTripsFragment()
            val args = Bundle()
            args.putString("CONFIRMATION_CODE", confirmationCode)
            args.putBoolean("show_international_travel_docs", showInternationalDocs)
            fragment.arguments = args
            return fragment
        }
    }
}
