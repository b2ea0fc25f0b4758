/*
 * Drives the home screen: a RecyclerView filled by HomepageAdapter, which onCreateView builds from
 * the view models (some created here, some shared through Koin) and a HomeModuleConfig of feature
 * flags. Otto bus events and lifecycle callbacks trigger reservation refreshes, from cache or from
 * the API. refreshNFMUi then recomputes boarding countdown, forced in-flight state, in-flight
 * Wi-Fi, skip-security-line and Airside document-verification state for the upcoming flight.
 * onCreateView must run before onViewCreated and onResume, because they use the adapter, view
 * models and preferences it assigns. Swipe-to-refresh stays in its refreshing state until
 * refreshHomepage clears it, either directly or after a MyTrips sync event.
 */
package com.ixleto.android.fragments

import android.Manifest
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixleto.android.R
import com.ixleto.android.activities.MainActivity
import com.ixleto.android.activities.docvairside.DocVerificationBottomDialogFragment
import com.ixleto.android.adapters.HomepageAdapter
import com.ixleto.android.checkin.CheckinUtility
import com.ixleto.android.core.AlaskaApplication
import com.ixleto.android.core.bus.BusProvider
import com.ixleto.android.core.bus.events.Event
import com.ixleto.android.core.bus.events.EventType
import com.ixleto.android.databinding.FragmentHomeBinding
import com.ixleto.android.managers.DataManager
import com.ixleto.android.managers.RulesManager
import com.ixleto.android.managers.VolleyServiceManager
import com.ixleto.android.managers.analytics.NextFlightAnalytics
import com.ixleto.android.managers.analytics.SecurityLineAnalytics
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.Flight
import com.ixleto.android.models.Reservation
import com.ixleto.android.models.airship.Subscription
import com.ixleto.android.models.docverification.PassengerDocState
import com.ixleto.android.models.docverification.PassengerDocument
import com.ixleto.android.models.docverification.PassengerSegment
import com.ixleto.android.expresscheckin.models.entity.ReservationForCheckIn
import com.ixleto.android.expresscheckin.models.state.CheckInRouteState
import com.ixleto.android.models.homepage.HomepageConfig
import com.ixleto.android.utils.AlaskaUtil
import com.ixleto.android.utils.BuildUtil
import com.ixleto.android.utils.NetworkUtil
import com.ixleto.android.utils.featuretoggle.isHomeScreenDocVAirSideEnabled
import com.ixleto.android.utils.featuretoggle.isSkipSecurityLineEnabled
import com.ixleto.android.utils.states.StateFlightStatus
import com.ixleto.android.utils.states.StateFlightWindow
import com.ixleto.android.utils.v2.AlaskaUtils
import com.ixleto.android.viewmodel.connectivity.InFlightWifiViewModel
import com.ixleto.android.viewmodel.expresscheckin.ExpressCheckInViewModel
import com.ixleto.android.viewmodel.flight.NextFlightViewModel
import com.ixleto.android.viewmodel.home.HomepageConfigViewModel
import com.ixleto.android.viewmodel.intltravel.DocVerificationViewModel
import com.ixleto.android.viewmodel.notification.NotificationViewModel
import com.ixleto.android.viewmodel.securityline.ClearSecurityLineViewModel
import com.ixleto.android.views.AlaskaProgressDialog
import com.ixleto.android.views.config.HomeModuleConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.squareup.otto.Subscribe
import com.urbanairship.UAirship
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class HomeFragment : Fragment() {

    companion object {
        const val LOG_TAG = "HomeFragment"
        private const val REQUEST_NOTIFICATION_PERMISSION_DELAY: Long = 2 * 1000
    }

    /**
     * Stays null until the first onResume; the swipe handler compares it with == true, so null is
     * treated as signed out.
     */
    private var signedIn: Boolean? = null
    private lateinit var binding: FragmentHomeBinding
    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var adapter: HomepageAdapter

    /**
     * True until the first security-line sync finds a flight; while true,
     * syncSecurityLineAppointmentDetailsFromApi is allowed to call the API even if no appointment
     * details were opened.
     */
    private var isAppStartUp = true

    @JvmField
    var returnedToken: String? = null
    lateinit var loadingDialog: AlertDialog
    lateinit var preferences: SharedPreferences

    // ViewModels
    lateinit var nextFlightViewModel: NextFlightViewModel
    /**
     * Built directly in the property initializer rather than through Koin, so each HomeFragment
     * instance gets its own config view model, unlike the activity-shared ones below.
     */
    private val homepageConfigViewModel: HomepageConfigViewModel = HomepageConfigViewModel(
        DataManager.getInstance()
    )
    /**
     * Assigned in onCreateView; any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var clearSecurityLineViewModel: ClearSecurityLineViewModel
    /**
     * Koin sharedViewModel scopes these to the host activity, so other fragments in the same
     * activity see the same instances and state.
     */
    private val docVerificationViewModel: DocVerificationViewModel by sharedViewModel()
    private val notificationViewModel: NotificationViewModel by sharedViewModel()
    private val inFlightWifiViewModel: InFlightWifiViewModel by sharedViewModel()
    private val expressCheckInViewModel: ExpressCheckInViewModel by sharedViewModel()
    private val featureManager: FeatureManager by inject()

    /**
     * Current Check In Route State.
     */
    lateinit var checkInRouteState: CheckInRouteState

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration spans onCreate to onDestroy, not the view lifetime, so bus events can
        // arrive while no view exists; handlers that need a Context check context for null first.
        BusProvider.getInstance().register(this)
    }

    override fun onDestroy() {
        // Unregistering before super.onDestroy ensures no bus event is delivered to a fragment
        // that is being destroyed.
        BusProvider.getInstance().unregister(this)
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentHomeBinding.inflate(inflater)

        loadingDialog = AlaskaProgressDialog.createProgressDialog(
            requireActivity(),
            getString(R.string.loading),
        )

        // Refresh Homepage Config
        homepageConfigViewModel.refreshHomepageConfig(requireActivity())

        // A fresh instance is created on each onCreateView, so next-flight state does not survive
        // a view rebuild; the adapter built below receives this new instance.
        nextFlightViewModel = NextFlightViewModel(
            DataManager.getInstance(),
            RulesManager.getInstance(),
            VolleyServiceManager.getInstance(requireContext()),
            FirebaseRemoteConfig.getInstance(),
        )

        // Passes the carrier-connect flag as read at view creation.
        nextFlightViewModel.setCarrierConnect(expressCheckInViewModel.expressCheckInConfig.isCarrierConnectEnabled)

        clearSecurityLineViewModel = ClearSecurityLineViewModel(DataManager.getInstance())

        // Starts the Airside app check early so the adapter can use the result; the swipe handler
        // repeats this check on each refresh.
        docVerificationViewModel.isAirsideApplicationInstalled()

        // Constructor arguments are positional: new homepage, home-screen DocV Airside, skip
        // security line, then Airside DocV offered to all; reordering them changes which module
        // each flag controls.
        val config = HomeModuleConfig(
            featureManager.isNewHomepageEnabled(),
            isHomeScreenDocVAirSideEnabled(),
            isSkipSecurityLineEnabled(),
            featureManager.isAirsideDocVOfferedToAllEnabled(),
        )

        // Must come after every view model above has been assigned, because the adapter keeps
        // these exact instances.
        adapter = HomepageAdapter(
            requireActivity(),
            config,
            nextFlightViewModel,
            homepageConfigViewModel,
            docVerificationViewModel,
            clearSecurityLineViewModel,
            expressCheckInViewModel,
        )

        // showApiSwitchDialog and requestDealsPermissionDialog write through this field, so both
        // require onCreateView to have run first.
        preferences = AlaskaApplication.getInstance().prefs

        return binding.root
    }

    private fun onApiSwitcherClick(view: View) {
        showApiSwitchDialog()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupAPISwitcher()

        setupDrawerToggle()

        // Each setup method launches in viewLifecycleOwner.lifecycleScope, so its collection is
        // cancelled when the view is destroyed and restarted when a new view is created.
        setupNfmObservers()

        setupIDVObserver()

        setupNotificationObserver()

        setupExpressCheckInObserver()

        swipeRefreshLayout = binding.homepageRefresh
        recyclerView = binding.homepageContent

        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter

        // Initialize or update Push Notifications after each update
        if (UAirship.shared().applicationMetrics.appVersionUpdated) {
            notificationViewModel.setRequestPermission(true)
            notificationViewModel.enableUrbanAirshipUserNotifications()
        }
    }

    override fun onResume() {
        super.onResume()

        // Re-read on every resume, so a sign-in or sign-out made elsewhere takes effect on the
        // next swipe refresh.
        signedIn = AlaskaUtil.isUserSignedIn()

        setupSwipeRefresh()
        // Order matters: the header is rebuilt first, then syncNFMDataFromApi decides from cache
        // age whether to call the API, and the security-line sync runs last.
        refreshHeader()
        syncNFMDataFromApi()
        syncSecurityLineAppointmentDetailsFromApi()
    }

    /*
     * Applies the given homepage config together with the test overrides and refreshes the
     * homepage UI.
    */
    fun setHomepageConfig(
        homepageConfig: HomepageConfig,
        isAirsideInstalledTest: Boolean = false,
        mockToken: String? = null,
        mockHasInternet: Boolean = true,
        mockRequestPermission: Boolean = false,
    ) {
        // If we're testing notifications, set the permission flag here...
        notificationViewModel.setRequestPermission(mockRequestPermission)

        // Forwards the test token and connectivity flag straight to the doc-verification view
        // model; the defaults (null token, internet available) apply when a caller omits them.
        docVerificationViewModel.setReturnedToken(mockToken, mockHasInternet)

        // Replaces the adapter's config wholesale, so the following notifyDataSetChanged rebinds
        // every row rather than notifying finer-grained changes.
        adapter.setHomepageConfigForTesting(homepageConfig)

        adapter.setIsAirsideInstalledForTesting(isAirsideInstalledTest)

        adapter.notifyDataSetChanged()

        // Sync Ui
        refreshHomepage()
    }

    /**
     * Enables pull-to-refresh and installs the scroll and refresh listeners.
     */
    private fun setupSwipeRefresh() {
        // Swipe to refresh functionality
        swipeRefreshLayout.isEnabled = true

        // Change swipe refresh to only be true when on top of the scrollView. This prevents
        // the user from having to scroll back to the top before pull to refresh is enabled again.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // canScrollVertically(-1) is true while there is content above the current
                // position; for example, once the list is scrolled down by one row,
                // pull-to-refresh stays disabled until it is back at the top.
                swipeRefreshLayout.isEnabled = !recyclerView.canScrollVertically(-1)
            }
        })

        swipeRefreshLayout.setOnRefreshListener {
            // The spinner and the 0.35 dimming are undone only by refreshHomepage, which restores
            // alpha 1.0 and clears isRefreshing.
            swipeRefreshLayout.isRefreshing = true
            activity?.runOnUiThread {
                recyclerView.animate().alpha(0.35f)
            }

            // Update MyTrips if the user is signed in; the MyTrips sync events refresh the
            // homepage afterwards.
            if (signedIn == true) {
                // Signed-in users rely on the MY_TRIPS_SYNC_COMPLETED or MY_TRIPS_SYNC_FAILED
                // event reaching onEventPosted, which calls refreshHomepage and ends the spinner.
                AlaskaApplication.getInstance().tripsSyncEngine.startMyTripsSync()
            } else {
                // Refresh Homepage UI
                refreshHomepage()
            }

            // Check to see if the airside app is installed.
            docVerificationViewModel.isAirsideApplicationInstalled()
        }
    }

    /**
     * Debug environment picker: the stored "environment" index (default 0) is the preselected
     * choice.
     */
    private fun showApiSwitchDialog() {
        // Reads through AlaskaApplication prefs, while the write below goes through the
        // preferences field assigned in onCreateView from the same source.
        val currentEnvironment = AlaskaApplication.getInstance().prefs.getInt(
            "environment",
            0,
        )
        val builder = AlertDialog.Builder(requireActivity())
        builder.setTitle(getString(R.string.select_env))
        builder.setSingleChoiceItems(
            resources.getStringArray(R.array.environments),
            currentEnvironment,
        ) { dialog, which ->
            if (currentEnvironment != which) {
                val editor = preferences.edit()
                editor.putInt("environment", which)
                // commit is synchronous and returns whether the write succeeded, so the process is
                // killed only after the new value is on disk; on failure the dialog simply closes.
                if (editor.commit()) {
                    Process.killProcess(Process.myPid())
                }
            }
            dialog.dismiss()
        }
        builder.create().show()
    }

    private fun setupDrawerToggle() {
        binding.drawerToggle.setOnClickListener {
            // The drawer is toggled only when the host activity is MainActivity; in any other host
            // the click does nothing.
            if (activity is MainActivity) {
                (activity as MainActivity).toggleDrawer()
            }
        }
    }

    @Suppress("CyclomaticComplexMethod")
    @Subscribe
    fun onEventPosted(event: Event) {
        // Reservation-changing events reload from cache, a newly added reservation first refreshes
        // passenger document status, MyTrips sync results trigger a full homepage refresh, and
        // sign-in or profile events refresh the homepage config and header; every other event is
        // ignored.
        when (event.eventType) {
            EventType.RESERVATION_ADDED_MANUALLY,
            EventType.FLIGHT_STATUS_CHANGED,
            EventType.RESERVATION_DELETED,
            EventType.RESERVATION_UPDATED,
            EventType.RESERVATION_CANCELED,
            EventType.DAY_OF_FLIGHT_CHANGED,
            EventType.BOARDING_DOCS_CHANGED,
            EventType.CHECKIN_COMPLETED,
            EventType.RESERVATION_CHANGED,
            EventType.SCHEDULE_CHANGE_EXISTING_RESERVATION,
            -> {
                syncReservationInfoFromCache()
            }

            EventType.RESERVATION_ADDED -> {
                // Expects event.data to be a Reservation for RESERVATION_ADDED; the cast fails for
                // any other payload.
                refreshPassengerDocumentStatus(event.data as Reservation)
            }

            EventType.MY_TRIPS_SYNC_FAILED,
            EventType.MY_TRIPS_SYNC_COMPLETED,
            -> refreshHomepage()

            EventType.USER_SIGNED_IN,
            EventType.USER_SIGNED_OUT,
            EventType.USER_PROFILE_AVAILABLE,
            -> refreshHomepageConfig()

            else -> {
            }
        }
    }

    private fun setupNfmObservers() {
        // Setup NFM Observers upon valid upcoming flight
        viewLifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle(STARTED) starts collection on each start and cancels it on each
            // stop, so NFM state is not collected while the screen is in the background.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                collectNfmState(this@HomeFragment)
            }
        }
    }

    /**
     * registerForActivityResult must be called before the fragment is created, which this property
     * initializer satisfies.
     */
    private val requestPermissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission(),
        ) { isGranted: Boolean ->
            // Run only if the notification permission was granted
            if (isGranted) {
                // A denial is ignored here; the deals dialog appears only after the permission is
                // granted.
                requestDealsPermissionDialog()
            }
        }

    private fun setupNotificationObserver() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Unlike the NFM and IDV observers, this collection is not tied to STARTED, so it
            // keeps running until the view is destroyed.
            notificationViewModel.requestPermission.collect(
                collectNotificationPermission(this@HomeFragment),
            )
        }
    }

    private fun setupIDVObserver() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                collectIdvState(this@HomeFragment)
            }
        }
    }

    private fun setupExpressCheckInObserver() {
        viewLifecycleOwner.lifecycleScope.launch {
            // The collection runs in a child coroutine of the view-scoped launch and is cancelled
            // along with it when the view is destroyed.
            launch {
                collectExpressCheckIn(this@HomeFragment)
            }
        }
    }

    /**
     * Both analytics trackers are reset together and only when hasChanged is true; passing false
     * leaves them untouched.
     */
    fun resetTrackingsIfUpcomingFlight(hasChanged: Boolean) {
        if (hasChanged) {
            NextFlightAnalytics.resetTracking()
            SecurityLineAnalytics.resetTracking()
        }
    }

    // --------------------------------------------------------------------------------------------
    // Airside Doc Verification handle state here
    // --------------------------------------------------------------------------------------------
    fun handlePassengerDocState(passengerDocState: PassengerDocState?) {
        // Loading shows the dialog, and the two status states show the bottom sheet; null or any
        // other state just hides the loading dialog.
        when (passengerDocState) {
            PassengerDocState.LoadingState -> {
                showOrHideLoading(true)
            }

            PassengerDocState.StatusChangedState -> {
                showDocStatusMessage(true)
                // Show ID Check Success message
            }

            PassengerDocState.StatusNotChangedState -> {
                showDocStatusMessage(false)
            }

            else -> {
                showOrHideLoading(false)
            }
        }
    }

    /**
     * loadingDialog is created in onCreateView, so this must not run before that.
     */
    private fun showOrHideLoading(isShow: Boolean) {
        if (isShow) {
            loadingDialog.show()
        } else {
            loadingDialog.dismiss()
        }
    }

    private fun showDocStatusMessage(isChanged: Boolean) {
        // Loading is dismissed only when a current passenger document exists; otherwise this call
        // changes nothing.
        docVerificationViewModel.currentPassengerDocument.value?.let {
            updateSavedDocumentAndShowBottomSheet(
                isChanged,
                it,
                docVerificationViewModel.passengerSegment.value,
            )

            showOrHideLoading(false)
        }
    }

    /**
     * Needs both the home-screen Airside flag and a non-null returnedToken; the document is saved
     * with the token, then the DocV status for the current document is requested.
     */
    private fun saveDocSubmittedAndShowSuccess(reservation: Reservation) {
        // Save document submitted and show Success
        if (isHomeScreenDocVAirSideEnabled()) {
            // The three trailing true arguments are passed positionally to getPassengerDocVStatus,
            // so their order must match its parameter list.
            returnedToken?.let { token ->
                docVerificationViewModel.setSavedDocumentWithToken(requireActivity(), token)

                // Proceed to DocV Flow here...
                docVerificationViewModel.currentPassengerDocument.value?.let { passengerDocument ->
                    docVerificationViewModel.getPassengerDocVStatus(
                        requireActivity(),
                        passengerDocument.confirmationCode,
                        passengerDocument.passengerLastName,
                        docVerificationViewModel.getPassengerDocIdentifier(reservation),
                        true,
                        true,
                        true,
                    )
                }
            }
        }
    }

    /**
     * isSubmitted acts as a once-only guard: the first call for an unsubmitted document shows the
     * sheet, marks it, persists it and checks prior device use; any later call with the same
     * document does nothing.
     */
    private fun updateSavedDocumentAndShowBottomSheet(
        isPassengerStatusChanged: Boolean = false,
        passengerDocument: PassengerDocument,
        passengerSegment: PassengerSegment?,
    ) {
        if (!passengerDocument.isSubmitted) {
            // Show Verified Bottom Sheet
            docVerificationViewModel.checkStatusForMessageDisplay(
                isPassengerStatusChanged,
                passengerSegment?.passengerDocumentStatus,
            ).let {
                // The sheet content comes from checkStatusForMessageDisplay; it is shown on the
                // activity's fragment manager under the tag "VerifiedFragment".
                DocVerificationBottomDialogFragment.newInstance(it).show(
                    requireActivity().supportFragmentManager,
                    "VerifiedFragment",
                )
            }

            // Update in memory model so that we don't show multiple times, then save it
            passengerDocument.isSubmitted = true
            // Persists the updated document keyed by passenger id and last name, so the guard
            // holds for later reads of the saved document, not just for the in-memory object.
            docVerificationViewModel.saveOrUpdateDocumentSubmitted(
                requireActivity(),
                passengerDocument.passengerId,
                passengerDocument.passengerLastName,
                passengerDocument,
            )

            // Check whether this device was already used for Airside
            docVerificationViewModel.isDeviceAlreadyUsedForAirside(
                requireActivity(),
                nextFlightViewModel.reservation.value?.passengers,
                passengerDocument.confirmationCode,
                passengerDocument.departureInfo.airport.code,
            )
        }
    }

    /**
     * Both steps run only with the home-screen Airside flag: eligibility is refreshed for the
     * given segment, then the submitted document is saved if a token is present.
     */
    private fun refreshAirsideEligibility(segmentIndex: Int, reservation: Reservation) {
        // DocV AirSide Eligibility in new home screen
        if (isHomeScreenDocVAirSideEnabled()) {
            // Check Airside Eligibility
            docVerificationViewModel.refreshDocVEligibility(
                requireActivity(),
                segmentIndex,
                reservation,
            )

            // Save document submitted and show Success
            saveDocSubmittedAndShowSuccess(reservation)
        }
    }

    /**
     * With either DocV flag on and no attached context, this returns without touching the cache;
     * with both flags off, it goes straight to the cache reload.
     */
    private fun refreshPassengerDocumentStatus(reservation: Reservation?) {
        // Passenger Document Status Update
        if (isHomeScreenDocVAirSideEnabled() || featureManager.isFlightCardDocVAirSideEnabled()) {
            context?.let { ctx ->
                docVerificationViewModel.refreshPassengerDocVStatus(
                    ctx,
                    reservation,
                )
            } ?: return
        }

        syncReservationInfoFromCache()
    }

    /**
     * Always attempts the API sync; the spinner and dimming are reset only when a pull-to-refresh
     * is in progress.
     */
    private fun refreshHomepage() {
        syncReservationInfoFromApi()

        if (swipeRefreshLayout.isRefreshing) {
            activity?.runOnUiThread {
                recyclerView.animate()
                    .alpha(
                        1.0f,
                    )
            }
            swipeRefreshLayout.isRefreshing = false
        }
    }

    /**
     * Runs only with the new homepage flag; it passes false for the second argument where the API
     * path passes true, matching the "from Cache" log.
     */
    private fun syncReservationInfoFromCache() {
        if (featureManager.isNewHomepageEnabled()) {
            context?.let { ctx ->
                Log.d(LOG_TAG, "Updating reservation info from Cache")
                nextFlightViewModel.refreshReservationInfo(
                    ctx,
                    false,
                    AlaskaUtils.isLegacyBuildFlavor(),
                )
            } ?: return
        }
    }

    /**
     * Besides the new homepage flag and an attached context, the view model's refreshNFM flag must
     * be true; otherwise no request is made.
     */
    private fun syncReservationInfoFromApi() {
        if (featureManager.isNewHomepageEnabled()) {
            context?.let { ctx ->
                if (nextFlightViewModel.refreshNFM.value) {
                    Log.d(LOG_TAG, "Updating reservation info from API")
                    nextFlightViewModel.refreshReservationInfo(
                        ctx,
                        true,
                        AlaskaUtils.isLegacyBuildFlavor(),
                    )
                }
            } ?: return
        }
    }

    /**
     * Does nothing unless the new homepage is enabled and a flight is available from the argument
     * or from the view model.
     */
    fun refreshNFMUi(upcomingFlight: Flight? = null) {
        if (featureManager.isNewHomepageEnabled()) {
            // If the upcomingFlight param is defined, then it's used for checks. If not defined, we try pulling from viewModel
            (upcomingFlight ?: nextFlightViewModel.upcomingFlight.value)?.let { flight ->
                val currentFlightStatus = nextFlightViewModel.currentStateFlightStatus.value

                val connectivityManager =
                    requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

                // Passes whether the device runs API 23 or later together with the connectivity
                // manager, so the view model can choose how to inspect the network.
                nextFlightViewModel.checkIfForcedInFlightStateIsNeeded(
                    flight,
                    currentFlightStatus,
                    connectivityManager,
                    BuildUtil.isBuildVersionGreaterThanOrEqualTo(Build.VERSION_CODES.M),
                )

                nextFlightViewModel.updateBoardingCountdown(flight)

                // The security-line and Airside steps need the loaded reservation; without it,
                // only the countdown and the Wi-Fi check run.
                nextFlightViewModel.reservation.value?.let { reservation ->
                    refreshSkipSecurityLineUi(flight, reservation.confirmationCode)

                    nextFlightViewModel.currentSegmentIndex.value?.let { segmentIx ->
                        refreshAirsideEligibility(segmentIx, reservation)
                    }
                }

                if (featureManager.isInFlightWifiEnabled()) {
                    refreshInflightWifiUI(currentFlightStatus)
                }
            }
        }
    }

    /**
     * Chooses the in-flight Wi-Fi action from the effective flight status.
     */
    private fun refreshInflightWifiUI(stateFlightStatus: StateFlightStatus?) {
        // A forced in-flight state overrides the reported status; for example, a flight reported
        // as STATUS_COMPLETED still goes to the in-flight eligibility check when
        // forcedInFlightState is true.
        val currentFlightStatus =
            if (nextFlightViewModel.forcedInFlightState.value) StateFlightStatus.STATUS_INFLIGHT else stateFlightStatus

        when (currentFlightStatus) {
            StateFlightStatus.STATUS_INFLIGHT -> {
                // Get current WiFi state and SSID, check for in-flight WiFi eligibility.
                val applicationContext = requireContext().applicationContext

                val wifiManager =
                    applicationContext.getSystemService(
                        Context.WIFI_SERVICE,
                    ) as WifiManager
                val connectivityManager =
                    applicationContext.getSystemService(
                        Context.CONNECTIVITY_SERVICE,
                    ) as ConnectivityManager

                // Eligibility combines the Wi-Fi state, airplane mode, the current SSID and the
                // user's stored opt-out (default false).
                inFlightWifiViewModel.checkInFlightWifiEligibility(
                    NetworkUtil.isWifiEnabled(wifiManager),
                    NetworkUtil.isAirplaneModeEnabled(
                        requireContext().contentResolver,
                    ),
                    NetworkUtil.getCurrentWifiSsid(
                        connectivityManager,
                        wifiManager,
                    ),
                    AlaskaApplication.getInstance()
                        .prefs.getBoolean(
                            "user_disabled_inflight_wifi",
                            false,
                        ),
                )
            }

            // Clearing the opt-out when the flight completes means a later flight starts with
            // in-flight Wi-Fi offered again.
            StateFlightStatus.STATUS_COMPLETED -> {
                // Flight is over so reset the user preference.
                AlaskaApplication.getInstance()
                    .prefs
                    .edit()
                    .putBoolean("user_disabled_inflight_wifi", false)
                    .apply()
            }

            else -> {
                // NoOp: Handle Any other conditions here
            }
        }
    }

    /**
     * Needs the skip-security-line flag and a security-line reservation in the cached support
     * data; without either, nothing is set up.
     */
    private fun refreshSkipSecurityLineUi(flight: Flight, confirmationCode: String) {
        if (isSkipSecurityLineEnabled()) {
            context?.let { ctx ->
                val dataManager = DataManager.getInstance()
                // Reads support data from DataManager with the current context; a null result or a
                // missing securityLineReservation skips setup.
                val support = dataManager.supportDataManager.getSupport(ctx)

                support?.securityLineReservation?.let { securityLineReservation ->
                    clearSecurityLineViewModel.setupSkipSecurityLine(
                        ctx,
                        securityLineReservation,
                        flight,
                        confirmationCode,
                    )
                }
            } ?: return
        }
    }

    /**
     * Refreshes the homepage config and then the header; both are skipped when the fragment is
     * detached.
     */
    private fun refreshHomepageConfig() {
        context?.let { ctx ->
            homepageConfigViewModel.refreshHomepageConfig(ctx)

            refreshHeader()
        } ?: return
    }

    /**
     * Builds the header from the app-wide preferences; this is skipped when no context is
     * attached.
     */
    private fun refreshHeader() {
        context?.let { ctx ->
            nextFlightViewModel.setupHeader(
                ctx,
                AlaskaApplication.getInstance().prefs,
            )
        } ?: return
    }

    /**
     * Decides whether to call the API based on how old the cached reservation is and on the
     * current flight window.
     */
    private fun syncNFMDataFromApi() {
        // Refresh the reservation info from the API once the cached copy is older than the
        // interval for the current flight window
        nextFlightViewModel.reservation.value?.let {
            val reservationInCachePojo =
                DataManager.getInstance().reservationsDataManager.getReservationInCachePojo(
                    requireContext(),
                    it.confirmationCode,
                )

            // The thresholds are milliseconds. Example: a cache entry updated 2,000,000 ms ago is
            // fresh in the 24-hour windows (under 3,600,000, one hour), so no call is made, but
            // stale inside 4 hours (180,000 or more, three minutes), so the API is called. Any
            // other window never calls.
            when (nextFlightViewModel.stateFlightWindow.value) {
                StateFlightWindow.OUTSIDE_24_HRS, StateFlightWindow.INSIDE_24_HRS -> {
                    // A missing cache entry counts as stale, so the API is called.
                    if (reservationInCachePojo == null ||
                        (
                            System.currentTimeMillis() - reservationInCachePojo.lastUpdatedTime.toLong()
                                >= 3600000L
                            )
                    ) {
                        Log.d(LOG_TAG, "Outside 4 Hours: Calling GET Reservation API")
                        syncReservationInfoFromApi()
                    } else {
                        Log.d(LOG_TAG, "Outside 4 Hours: Skipping GET Reservation API")
                    }
                }

                StateFlightWindow.INSIDE_4_HRS -> {
                    if (reservationInCachePojo == null ||
                        (
                            System.currentTimeMillis() - reservationInCachePojo.lastUpdatedTime.toLong()
                                >= 180000L
                            )
                    ) {
                        Log.d(LOG_TAG, "Inside 4 Hours: Calling GET Reservation API")
                        syncReservationInfoFromApi()
                    } else {
                        Log.d(LOG_TAG, "Inside 4 Hours: Skipping GET Reservation API")
                    }
                }

                else -> {}
            }
        } ?: run {
            // With no reservation loaded yet, the API sync is attempted;
            // syncReservationInfoFromApi still checks its own flags.
            Log.d(LOG_TAG, "No reservation data. Calling GET Reservation.")
            syncReservationInfoFromApi()
        }
    }

    /**
     * Calls the appointment API only on startup or after the appointment details were opened.
     */
    fun syncSecurityLineAppointmentDetailsFromApi(upcomingFlight: Flight? = null) {
        if (isSkipSecurityLineEnabled()) {
            // Only make the call to GET on init OR when the reservation details below are opened
            if (!isAppStartUp && !clearSecurityLineViewModel.didOpenAppointmentDetails) {
                return
            }

            context?.let { ctx ->
                // If the upcomingFlight param is defined, then it's used for checks. If not defined, we try pulling from viewModel
                val nextFlight = upcomingFlight ?: nextFlightViewModel.upcomingFlight.value

                // isAppStartUp is cleared only when a flight is found, so a startup with no
                // upcoming flight keeps retrying on later resumes.
                nextFlight?.let { flight ->

                    nextFlightViewModel.reservation.value?.let { reservation ->
                        clearSecurityLineViewModel.syncSecurityLineAppointmentDetailsFromApi(
                            ctx,
                            flight.departureInfo.airport.code,
                            reservation.confirmationCode,
                            flight.operatedBy.flightNumber,
                        )
                    }

                    isAppStartUp = false
                    // Resets the opened-details flag, so the next sync needs another opening
                    // unless the fragment is still starting up.
                    clearSecurityLineViewModel.resetOpenAppointmentStatus()
                }
            } ?: return
        }
    }

    /**
     * On API 33 and later, POST_NOTIFICATIONS is a runtime permission: if granted, the deals
     * dialog shows; if a rationale is due, the user declined before and nothing is requested;
     * otherwise the system prompt is launched. On older versions the dialog shows only when
     * notifications are enabled.
     */
    fun requestNotificationPermission() {
        // Request Notification Permission if not yet granted
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Check if the user has granted the POST_NOTIFICATIONS permission
            if (ContextCompat.checkSelfPermission(
                    requireActivity(),
                    Manifest.permission.POST_NOTIFICATIONS,
                ) ==
                PackageManager.PERMISSION_GRANTED
            ) {
                // If true, request permission has already been granted
                requestDealsPermissionDialog()
            } else if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                // If true, the user has declined POST_NOTIFICATIONS, don't request permission
                Log.d(LOG_TAG, "Notification Permission not granted")
            } else {
                // Prompt the user to grant the POST_NOTIFICATION permission
                requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        } else {
            // If true, push notifications are allowed
            if (NotificationManagerCompat.from(requireActivity()).areNotificationsEnabled()) {
                requestDealsPermissionDialog()
            }
        }
    }

    /**
     * The dialog cannot be dismissed by tapping outside or back, and opting in subscribes only
     * when Urban Airship has a channel id.
     */
    private fun requestDealsPermissionDialog() {

        val mainActivity = requireActivity()
        AlertDialog.Builder(requireActivity())
            .setTitle(mainActivity.getString(R.string.deals_title))
            .setMessage(mainActivity.getString(R.string.deals_message))
            .setPositiveButton(R.string.dialog_cta_opt_in) { _, _ ->
                val channelId = UAirship.shared().channel.id
                if (channelId != null) {
                    subscribeToMarketingNotification(channelId)
                }
            }
            .setNegativeButton(R.string.not_now) { dialog, _ ->
                dialog.dismiss()
            }
            .setCancelable(false)
            .show()

        // Written as soon as the dialog is shown, whichever button the user later presses.
        preferences.edit().putBoolean("deals_dialog_not_yet_displayed", false).apply()
    }

    private fun subscribeToMarketingNotification(channelId: String) {
        // Uses the fragment's own lifecycleScope, not the view's, so the subscription collection
        // survives a view rebuild and is cancelled only when the fragment is destroyed.
        lifecycleScope.launch {
            notificationViewModel.subscribeToNotification(
                channelId,
                Subscription.SubscriptionList.MARKETING_AND_PROMOTION.id,
            ).collect(
                collectMarketingSubscription(this@HomeFragment),
            )
        }
    }

    fun proceedToCheckInOptionFlow(expressCheckInData: ReservationForCheckIn) {
        // A detached fragment returns at once; with an activity, check-in starts only when both
        // reservation and upcoming flight are loaded.
        activity?.let { activity ->

            // This needs to be called before to ensure UI doesn't change in the background
            val reservation: Reservation? = nextFlightViewModel.reservation.value
            val upcomingFlight: Flight? = nextFlightViewModel.upcomingFlight.value
            // The segment index may be null and is passed through as is.
            val currentSegmentIndex = nextFlightViewModel.currentSegmentIndex.value

            if (reservation != null && upcomingFlight != null) {
                CheckinUtility.startCheckInOptionActivity(
                    activity,
                    reservation,
                    upcomingFlight,
                    expressCheckInData,
                    currentSegmentIndex,
                    null,
                )
            }
        } ?: return
    }

    fun proceedToExpressCheckInFlow(expressCheckInData: ReservationForCheckIn) {
        // Needs only the reservation; the upcoming flight is not checked on this path.
        activity?.let { activity ->
            // This needs to be called before to ensure UI doesn't change in the background
            val reservation: Reservation? = nextFlightViewModel.reservation.value
            val currentSegmentIndex = nextFlightViewModel.currentSegmentIndex.value

            if (reservation != null) {
                CheckinUtility.startExpressCheckInActivity(
                    activity,
                    reservation,
                    expressCheckInData,
                    currentSegmentIndex,
                )
            }
        } ?: return
    }

    /**
     * Starts the legacy check-in, which goes through the previous segments first.
     */
    fun proceedToLegacyCheckInFlow() {
        activity?.let { activity ->
            // This needs to be called before to ensure UI doesn't change in the background
            val reservation: Reservation? = nextFlightViewModel.reservation.value
            val upcomingFlight: Flight? = nextFlightViewModel.upcomingFlight.value

            // Both values are read once, so a view model update during the launch cannot mix data
            // from two states.
            if (reservation != null && upcomingFlight != null) {
                CheckinUtility.checkPreviousSegmentsAndThenCheckin(
                    activity,
                    reservation,
                    upcomingFlight,
                )
            }
        } ?: return
    }

    @Suppress("EmptyFunctionBlock")
    private fun setupAPISwitcher() {
    }
}
