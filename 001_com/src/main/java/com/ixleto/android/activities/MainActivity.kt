/*
 * Drives the app's top level from one route value: the onboarding steps (splash, Airship scene,
 * landing, theme selection) and the main screen are chosen by _currentRoute, which one compose
 * tree collects, while a second compose tree independent of the route holds the in-flight Wi-Fi
 * prompt and its dialogs. The route is saved by name in the instance state and restored in
 * onCreate, where only an Airship scene is started again. Tabs are fragments swapped into
 * main_activity_container by updateSelectedItem, and the drawer fragment is tracked through an
 * attach listener registered before super.onCreate. Otto bus events switch to the account tab
 * after a sign-in and report Wi-Fi scan results, and the view model observers run only while the
 * activity is at least STARTED.
 */
package com.ixleto.android.activities

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Uri
import android.net.wifi.ScanResult
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.ixleto.android.BuildConfig
import com.ixleto.android.R
import com.ixleto.android.activities.singleloyaltylandingscreen.SingleLoyaltyLandingActivity
import com.ixleto.android.booking.NewBookTripFragment
import com.ixleto.android.booking.NewBookTripNativeFragment
import com.ixleto.android.checkin.activities.NewCheckinFromMenuActivity
import com.ixleto.android.activities.newhomescreen.NewFlightSchedulesActivity
import com.ixleto.android.core.AlaskaApplication
import com.ixleto.android.core.bus.BusProvider
import com.ixleto.android.core.bus.events.Event
import com.ixleto.android.core.bus.events.EventType
import com.ixleto.android.databinding.ActivityNewMainBinding
import com.ixleto.android.fragments.AddReservationFragment
import com.ixleto.android.fragments.MessageCenterFragment
import com.ixleto.android.fragments.newhomescreen.NewHomeFragment
import com.ixleto.android.fragments.newhomescreen.NewNavigationDrawerFragment
import com.ixleto.android.fragments.newhomescreen.NewTripsFragment
import com.ixleto.android.fragments.newhomescreen.myaccount.MyAccountFragment
import com.ixleto.android.fragments.newhomescreen.myaccount.NativeSignInUpFragment
import com.ixleto.android.managers.AppRatingManager
import com.ixleto.android.managers.DataManager
import com.ixleto.android.managers.analytics.AnalyticsManager
import com.ixleto.android.managers.analytics.InFlightWifiAnalytics
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.OnboardingRoute
import com.ixleto.android.models.inflightwifi.ConnectInFlightWifiSource
import com.ixleto.android.repository.device.DeviceRepository
import com.ixleto.android.repository.user.UserRepository
import com.ixleto.android.ui.theme.AppTheme
import com.ixleto.android.utils.AlaskaUtil
import com.ixleto.android.utils.AlaskaWifiSsids
import com.ixleto.android.utils.BottomNavListener
import com.ixleto.android.utils.Constants
import com.ixleto.android.utils.MyAccountUtil
import com.ixleto.android.utils.NewAppHomeScreenNavigationIndex
import com.ixleto.android.utils.NetworkUtil
import com.ixleto.android.utils.compose.config.AlertDialogConfig
import com.ixleto.android.utils.compose.dialog.InFlightWifiDialog
import com.ixleto.android.utils.compose.views.SimpleAlertDialog
import com.ixleto.android.utils.receiver.WifiScanReceiver
import com.ixleto.android.viewmodel.connectivity.InFlightWifiViewModel
import com.ixleto.android.viewmodel.designtoken.DesignTokenViewModel
import com.ixleto.android.viewmodel.main.MainViewModel
import com.ixleto.android.viewmodel.newhomescreen.NewHomeScreenViewModel
import com.ixleto.android.viewmodel.notification.NotificationViewModel
import com.ixleto.android.viewmodel.splash.SplashViewModel
import com.ixleto.android.viewmodel.sso.AuthViewModel
import com.ixleto.android.views.AlaskaProgressDialog
import com.ixleto.android.views.newhomescreen.BOOKING_TAG
import com.ixleto.android.views.newhomescreen.MY_ACCOUNT_FRAGMENT_TAG
import com.ixleto.android.views.newhomescreen.TRIP_LIST_TAG
import com.ixleto.android.views.theme.ThemeSelectionScreen
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.squareup.otto.Subscribe
import com.urbanairship.UAirship
import com.urbanairship.automation.InAppAutomation
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import models.UserTokenInfo
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The app shell: the onboarding steps (splash, Airship scene, landing, theme selection), then the
 * compose MainScreen with the bottom tabs Explore, Trips, Book and Account, the "More" drawer and
 * the dialogs shown over them.
 */
class MainActivity : NavigationBarActivity(), BottomNavListener,
    NewBookTripFragment.OnPerformWebViewGoBack {

    /**
     * Assigned in onCreate after super.onCreate; the attach listener checks
     * ::binding.isInitialized because a restored drawer fragment attaches before this is set.
     */
    lateinit var binding: ActivityNewMainBinding

    // The providers resolve each view model against this activity's store, as viewModel() does.
    val mainViewModel: MainViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // LazyThreadSafetyMode.NONE skips locking, so these properties must be read from the main
        // thread only; the first read creates the view model and casts the provider's result,
        // which throws ClassCastException on a mismatch.
        MainViewModelProvider(this, null, null, null).invoke() as MainViewModel
    }
    val designTokenViewModel: DesignTokenViewModel by lazy(LazyThreadSafetyMode.NONE) {
        DesignTokenViewModelProvider(this, null, null, null).invoke() as DesignTokenViewModel
    }
    val splashViewModel: SplashViewModel by lazy(LazyThreadSafetyMode.NONE) {
        SplashViewModelProvider(this, null, null, null).invoke() as SplashViewModel
    }
    val inFlightWifiViewModel: InFlightWifiViewModel by lazy(LazyThreadSafetyMode.NONE) {
        InFlightWifiViewModelProvider(this, null, null, null).invoke() as InFlightWifiViewModel
    }
    /** Shared with NewHomeFragment (activityViewModel), which asks for the permission when requested. */
    val notificationViewModel: NotificationViewModel by lazy(LazyThreadSafetyMode.NONE) {
        NotificationViewModelProvider(this, null, null, null).invoke() as NotificationViewModel
    }
    /**
     * Koin resolves it against this activity, so the same instance survives a configuration
     * change.
     */
    val authViewModel: AuthViewModel by viewModel()

    /** Shared with NewHomeFragment (activityViewModel) for the message-center badge. */
    private val newHomeScreenViewModel: NewHomeScreenViewModel by viewModel()

    /**
     * FeatureManagerInjection is the initializer of a plain lazy, so the manager is built on the
     * first read, for example in updateSelectedItem or checkInFlightWifiEligibility.
     */
    val featureManager: FeatureManager by lazy(FeatureManagerInjection(this, null, null))
    /**
     * Kept as a Lazy rather than delegated, so callers read userRepository.value, and resolution
     * waits until processUserLogin first needs it.
     */
    val userRepository: Lazy<UserRepository> = inject()
    val deviceRepository: DeviceRepository by inject()

    /**
     * Created in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var progressDialog: AlertDialog

    /**
     * A plain field, not compose state, so changing it recomposes nothing.
     */
    var hasInternet: Boolean = true

    /** Index of the selected bottom tab: 0 Explore, 1 Trips, 2 Book, 3 Account. */
    val selectedItemIndex: MutableIntState = mutableIntStateOf(0)
    /**
     * Compose state: onBottomNavVisibilityChanged writes it and every composable reading it
     * recomposes.
     */
    var showBottomNav: Boolean by mutableStateOf(true)
    var showBottomNavBorder: Boolean by mutableStateOf(true)

    /** Raised by the perks hub when it hands back to the account tab. */
    val showPeekView: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Only this class raises it, through setShouldShowAlertDialog; any caller can lower it with
     * dismissAlertDialog.
     */
    var shouldShowAlertDialog: Boolean by mutableStateOf(false)
        private set
    /**
     * Not cleared on dismissal; AlertDialogView draws it whenever it is non-null and does not read
     * shouldShowAlertDialog.
     */
    private var alertDialogConfig: AlertDialogConfig? by mutableStateOf(null)

    /** In-flight Wi-Fi dialogs, drawn in the dialog compose view. */
    private var connectWifiSource: ConnectInFlightWifiSource? by mutableStateOf(null)
    /**
     * Both buttons of the hide question set it back to false.
     */
    private var hideWifiDialogShown: Boolean by mutableStateOf(false)

    /**
     * IDLE falls through to the else branch of the route when, so it shows the splash content.
     */
    private val _currentRoute = MutableStateFlow(OnboardingRoute.IDLE)
    /**
     * Read-only view for collectors; its name is what onSaveInstanceState stores.
     */
    val currentRoute: StateFlow<OnboardingRoute> = _currentRoute.asStateFlow()

    /**
     * Registered by startInFlightWifiScan and unregistered in onDestroy.
     */
    val wifiScanReceiver: WifiScanReceiver = WifiScanReceiver()

    /**
     * Null until the drawer fragment attaches; toggleDrawer then falls back to opening the
     * DrawerLayout directly.
     */
    private var navigationDrawerFragment: NewNavigationDrawerFragment? = null

    /**
     * Result of the landing screen: signed in (RESULT_OK) loads the profile; signed in or not, the
     * main screen follows.
     */
    val landingScreenResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                mainViewModel.loadProfile()
            }
            // Any other result, such as RESULT_CANCELED from Back, skips the profile load but
            // still reaches the main screen.
            handleOnboardingRoute(OnboardingRoute.MAIN_SCREEN)
        }

    /**
     * Registered while the activity is being constructed, as registerForActivityResult requires
     * before STARTED; a refusal starts no scan and shows nothing.
     */
    private val locationPermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                startInFlightWifiScan()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The drawer fragment reads its DrawerLayout in onCreateView, so it is set up when it
        // attaches. A restored one attaches in super.onCreate, before the layout exists, and is set
        // up right after setContentView.
        supportFragmentManager.addFragmentOnAttachListener { _, fragment ->
            if (fragment is NewNavigationDrawerFragment) {
                navigationDrawerFragment = fragment
                // The drawer added later in this onCreate commits after setContentView, so binding
                // exists here and setUp runs at once.
                if (::binding.isInitialized) setUpDrawer(fragment)
            }
        }
        super.onCreate(savedInstanceState)
        // The tab container lives in the compose MainScreen, which does not exist yet; the home
        // tab is placed again when it is composed.
        if (savedInstanceState != null) {
            // A null name with POP_BACK_STACK_INCLUSIVE pops every entry synchronously, so a
            // restored inbox above a tab is dropped too.
            supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            supportFragmentManager.findFragmentById(R.id.main_activity_container)?.let {
                // commitNow removes it before any later transaction for the same container is
                // queued.
                supportFragmentManager.beginTransaction().remove(it).commitNow()
            }
        }
        binding = ActivityNewMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        navigationDrawerFragment?.let { setUpDrawer(it) }

        // Built once per instance and only created here, not shown.
        progressDialog = AlaskaProgressDialog.createProgressDialog(this, getString(R.string.loading))
        authViewModel.initializeAuth0(this, getString(R.string.app_scheme))

        if (savedInstanceState == null) {
            // Only on a fresh start: after recreation the fragment manager brings the drawer back,
            // and a second replace would build a new one.
            supportFragmentManager.beginTransaction()
                .replace(R.id.new_navigation_drawer, NewNavigationDrawerFragment())
                .commit()
        }

        // The update banner shows while remote config asks for a newer version than this one.
        val config = FirebaseRemoteConfig.getInstance()
        // A key that remote config lacks reads as 0, which hides the banner; with a minimum of 120
        // and VERSION_CODE 118 the banner shows.
        showUpdateBanner(config.getLong(Constants.RemoteConfigKeys.MIN_VERSION_CODE) > BuildConfig.VERSION_CODE)
        binding.mainUpdateMsg.text = config.getString(Constants.RemoteConfigKeys.UPDATE_MSG_TEXT)
        // Remind hides the banner for this instance only; the next onCreate evaluates the versions
        // again.
        binding.mainUpdateBtnRemind.setOnClickListener { showUpdateBanner(false) }
        binding.mainUpdateBtnUpdate.setOnClickListener {
            // Opens the store page of this app's own package name.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        }

        // Push notifications are set up again after each app update: the home tab asks for the
        // notification permission, then offers the deals.
        if (UAirship.shared().applicationMetrics.appVersionUpdated) {
            notificationViewModel.setRequestPermission(true)
            notificationViewModel.enableUrbanAirshipUserNotifications()
        }

        // Collecting the route here means each route change swaps the whole content of this
        // compose view.
        binding.mainCompose.setContent {
            AppTheme {
                val route by currentRoute.collectAsState()
                when (route) {
                    OnboardingRoute.THEME_SELECTION_SCREEN -> ThemeSelectionScreen(
                        isOnboardingFlow = true,
                        onContinue = {
                            lifecycleScope.launch {
                                // The launch runs the steps in order, so the route moves on only
                                // after the mark completes.
                                markThemeSelectionDisplayed()
                                handleOnboardingRoute(OnboardingRoute.MAIN_SCREEN)
                            }
                        }
                    )
                    OnboardingRoute.MAIN_SCREEN -> MainActivityContent(this).Content()
                    // One call site for the splash, so it stays in place while the Airship scene
                    // or the landing screen runs over it.
                    else -> SplashScreenContent(this)
                }
            }
        }
        // This tree does not read the route, so the Wi-Fi prompt and its dialogs can show over the
        // onboarding screens as well as the main screen.
        binding.dialogComposable.setContent {
            AppTheme {
                val isWifiAvailable by inFlightWifiViewModel.isAlaskaWifiAvailable.collectAsState()
                // The prompt animates in and out with isAlaskaWifiAvailable, which onEventPosted
                // sets from each finished scan.
                AnimatedVisibility(
                    visible = isWifiAvailable,
                    content = { InFlightWifiPromptContent(this@MainActivity)(this) }
                )
                WifiDialogs()
            }
        }

        // Registered once per instance so onEventPosted receives bus events; onDestroy unregisters
        // it.
        BusProvider.getInstance().register(this)

        val restoredRoute = savedInstanceState?.getString(KEY_CURRENT_ROUTE)
        if (restoredRoute != null) {
            val route = OnboardingRoute.valueOf(restoredRoute)
            // The coroutine that waited for the Airship scene ended with the old instance, so this
            // route alone is started again; every other restored route is only set, so for example
            // a restored LANDING_SCREEN does not run its delay again.
            if (route == OnboardingRoute.AIRSHIP_SCENE) {
                handleOnboardingRoute(route)
            } else {
                setAndSaveCurrentRoute(route)
            }
        } else {
            // A fresh start always enters the onboarding flow at the splash.
            handleOnboardingRoute(OnboardingRoute.SPLASH_SCREEN)
        }

        designTokenViewModel.getDesignToken()
        // Called once per onCreate; repeatOnLifecycle inside restarts the observers on every
        // start.
        startObservers()
    }

    private fun showUpdateBanner(show: Boolean) {
        // The container, both buttons and the message share one visibility, so the banner shows or
        // hides as a whole.
        val visibility = if (show) View.VISIBLE else View.GONE
        binding.mainUpdateBtnContainer.visibility = visibility
        binding.mainUpdateBtnRemind.visibility = visibility
        binding.mainUpdateBtnUpdate.visibility = visibility
        binding.mainUpdateMsg.visibility = visibility
    }

    private fun setUpDrawer(fragment: NewNavigationDrawerFragment) {
        // Passes the drawer's container id and the DrawerLayout from the binding, which is why
        // binding must exist first.
        fragment.setUp(R.id.new_navigation_drawer, binding.newDrawerLayout)
    }

    private fun startObservers() {
        lifecycleScope.launch {
            // Each move below STARTED cancels every child launched in this block, and each return
            // to STARTED launches them again, so no observer collects while the activity is
            // stopped.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { MainViewModelObserver(this@MainActivity).observe() }
                launch { Auth0SignInObserver(this@MainActivity).observe() }
                launch { DesignTokenObserver(this@MainActivity).observe() }
                launch { ConnectivityObserver(this@MainActivity).observe() }
                // Called directly rather than in its own launch, after the four launches above
                // have been started in the same block.
                observeInFlightWifiState(this@MainActivity)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from the system settings with airplane mode or
        // Wi-Fi changed checks again.
        checkInFlightWifiEligibility()
        AppRatingManager.getInstance().showRateDialog(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stored by enum name so onCreate can rebuild it with valueOf.
        outState.putString(KEY_CURRENT_ROUTE, currentRoute.value.name)
    }

    override fun onDestroy() {
        // Unregistering first stops bus events from reaching an instance that is being destroyed.
        BusProvider.getInstance().unregister(this)
        lifecycleScope.launch { unregisterWifiScanReceiverAsync(this@MainActivity) }
        NetworkUtil.unregisterWifiScanReceiver(wifiScanReceiver)
        super.onDestroy()
    }

    // region Onboarding

    fun setAndSaveCurrentRoute(route: OnboardingRoute) {
        // Only sets the state flow; saving across recreation happens in onSaveInstanceState.
        _currentRoute.value = route
    }

    fun handleOnboardingRoute(route: OnboardingRoute) {
        // The route is set before the side work starts, so compose shows the route's content while
        // that work runs.
        setAndSaveCurrentRoute(route)
        when (route) {
            OnboardingRoute.AIRSHIP_SCENE -> lifecycleScope.launch { awaitAirshipScene() }
            OnboardingRoute.LANDING_SCREEN -> lifecycleScope.launch {
                // The landing route runs PremiumLandingDelay with 500 ms in lifecycleScope, so it
                // is cancelled with the activity; routes other than these two only change the
                // content.
                PremiumLandingDelay(LANDING_SCREEN_DELAY_MS, this@MainActivity).run()
            }
            else -> {}
        }
    }

    /**
     * Waits for the Airship onboarding message: it ends when the message finishes or when none
     * shows within the timeout; either way the theme selection follows (AirshipMessageListener).
     */
    private suspend fun awaitAirshipScene() = suspendCancellableCoroutine { continuation ->
        val timeoutJob = Ref.ObjectRef<Job?>()
        // The Ref boxes let the listener, the timeout coroutine and the cancellation handler share
        // the timeout job and the finished flag by reference.
        val hasFinished = Ref.BooleanRef()
        val listener = AirshipMessageListener(timeoutJob, this, hasFinished, continuation)
        InAppAutomation.shared().inAppMessageManager.addListener(listener)
        // Launched in lifecycleScope, so the timeout dies with the activity; the job is stored so
        // the listener and the handler can reach it.
        timeoutJob.element = lifecycleScope.launch { AirshipTimeout(continuation, listener).run() }
        // On cancellation the handler receives the same timeout holder and listener that were set
        // up above.
        continuation.invokeOnCancellation(AirshipCompletionHandler(timeoutJob, listener))
    }

    // endregion

    // region Tabs

    fun updateSelectedItem(index: Int) {
        // The bar's selection changes at once; the fragment swap is queued. For example index 2
        // with the new booking feature on gives NewBookTripNativeFragment tagged BOOKING_TAG, and
        // any index other than the three matched, EXPLORE_INDEX included, gives NewHomeFragment
        // with no tag.
        selectedItemIndex.intValue = index
        val (fragment: Fragment, tag: String?) = when (index) {
            NewAppHomeScreenNavigationIndex.TRIPS_INDEX -> NewTripsFragment.newInstance(null) to TRIP_LIST_TAG
            NewAppHomeScreenNavigationIndex.BOOK_INDEX -> (if (featureManager.isNewBookingEnabled()) {
                NewBookTripNativeFragment.newInstance()
            } else {
                NewBookTripFragment.newInstance()
            }) to BOOKING_TAG
            // Sign-in is checked when the tab is chosen, so signing in later needs another
            // selection, such as the one onEventPosted makes.
            NewAppHomeScreenNavigationIndex.ACCOUNT_INDEX -> if (AlaskaUtil.isUserSignedIn()) {
                MyAccountFragment() to MY_ACCOUNT_FRAGMENT_TAG
            } else {
                NativeSignInUpFragment() to NativeSignInUpFragment.NATIVE_SIGN_IN_FRAGMENT_TAG
            }
            else -> NewHomeFragment() to null
        }
        // A tab change leaves any pushed screen (inbox, perks) behind.
        supportFragmentManager.popBackStack()
        // popBackStack is asynchronous; it and this replace are queued and run in that order. The
        // replace is not added to the back stack, so Back does not return to the previous tab.
        supportFragmentManager.beginTransaction()
            .replace(R.id.main_activity_container, fragment, tag)
            .commit()
    }

    fun goToExploreTab() = updateSelectedItem(NewAppHomeScreenNavigationIndex.EXPLORE_INDEX)

    fun goToTripsTab() = updateSelectedItem(NewAppHomeScreenNavigationIndex.TRIPS_INDEX)

    fun goToBookTab() = updateSelectedItem(NewAppHomeScreenNavigationIndex.BOOK_INDEX)

    /**
     * Closing the drawer first keeps it from staying open over the account tab when chosen from
     * the drawer.
     */
    fun goToAccountTab(isDrawerItem: Boolean = false) {
        if (isDrawerItem) {
            navigationDrawerFragment?.closeDrawer()
        }
        updateSelectedItem(NewAppHomeScreenNavigationIndex.ACCOUNT_INDEX)
    }

    /**
     * The same as goToAccountTab without closing the drawer.
     */
    fun goToProfileTab() = goToAccountTab()

    /** Opens the message center over the current tab; Back returns to the tab. */
    fun goToInbox() {
        // Added to the back stack, so Back pops it, and the next updateSelectedItem also pops it.
        supportFragmentManager.beginTransaction()
            .replace(R.id.main_activity_container, MessageCenterFragment())
            .addToBackStack(null)
            .commit()
    }

    fun startLoginActivity() {
        // The selected tab index goes with the sign-in request.
        authViewModel.signInWithOktaAuth0(selectedItemIndex.intValue)
    }

    /** The native booking tab hides the bar while its form needs the room. */
    override fun onBottomNavVisibilityChanged(visible: Boolean) {
        showBottomNav = visible
    }

    /** The booking web view decides whether Up goes back in its history. */
    override fun onGoBack(canGoBack: Boolean) {
        // true shows the Up arrow in the action bar, false hides it.
        supportActionBar?.setDisplayHomeAsUpEnabled(canGoBack)
    }

    /**
     * Falls back to opening the DrawerLayout directly while no drawer fragment is attached.
     */
    fun toggleDrawer() {
        navigationDrawerFragment?.toggleDrawer()
            ?: binding.newDrawerLayout.openDrawer(Gravity.START)
    }

    fun launchCheckInFromMenu() {
        startActivity(Intent(this, NewCheckinFromMenuActivity::class.java))
    }

    // endregion

    // region Sign-in and sign-out

    /** Stores the new session, then loads the profile and shows the tab the sign-in came from. */
    fun processUserLogin(data: UserTokenInfo?, screenRouteIndex: Int?) {
        val userName = data?.userName ?: return
        // A missing user name or access token returns without signing in or tracking anything.
        val accessToken = data.accessToken ?: return
        // The session is stored before the profile load, so loadProfile runs with the new user in
        // the repository.
        userRepository.value.signIn(userName, accessToken)
        AnalyticsManager.getInstance().trackAccountLogin()
        mainViewModel.loadProfile()
        // With index 3 the account tab opens; a null index leaves the current tab as it is.
        screenRouteIndex?.let { updateSelectedItem(it) }
    }

    /** After a sign-out, the home screen shows the signed-out banner. */
    fun setSignOutUpdate() {
        authViewModel.showSignOutBanner()
    }

    fun initOptimizely() {
        AlaskaApplication.initOptimizely(null)
    }

    /** Debug menu: drops the session and every cached table, then goes back to Explore. */
    fun clearAllData() {
        // The session goes first, then the cached tables, then the tab change rebuilds Explore
        // from what is left.
        MyAccountUtil.processSignOut(this)
        DataManager.getInstance().dropTheTable(this)
        goToExploreTab()
    }

    // endregion

    // region Dialogs

    /** Without a config, the no-connection dialog is shown. */
    fun setShouldShowAlertDialog(config: AlertDialogConfig? = null) {
        // With no config the no-connection dialog is built; any earlier config is replaced either
        // way.
        alertDialogConfig = config ?: noInternetDialogConfig()
        shouldShowAlertDialog = true
    }

    fun dismissAlertDialog() {
        shouldShowAlertDialog = false
    }

    fun showErrorAlertDialog(title: String?, message: String) {
        // OK and an outside dismissal both only close the dialog.
        setShouldShowAlertDialog(
            AlertDialogConfig(
                title = title,
                description = message,
                positiveActionLabel = getString(R.string.txtOK),
                onPositiveAction = { dismissAlertDialog() },
                onDismissRequest = { dismissAlertDialog() }
            )
        )
    }

    private fun noInternetDialogConfig() = AlertDialogConfig(
        title = getString(R.string.dialog_data_lost_title),
        description = getString(R.string.dialog_data_lost_msg_check_settings),
        positiveActionLabel = getString(R.string.btn_settings),
        negativeActionLabel = getString(R.string.btn_close),
        onPositiveAction = {
            dismissAlertDialog()
            startActivity(Intent(Settings.ACTION_SETTINGS))
        },
        onNegativeAction = { dismissAlertDialog() },
        onDismissRequest = { dismissAlertDialog() }
    )

    @Composable
    fun AlertDialogView() {
        // Draws the last config set, whether or not shouldShowAlertDialog is still true.
        alertDialogConfig?.let { SimpleAlertDialog(config = it) }
    }

    // endregion

    // region In-flight Wi-Fi

    /**
     * With the feature on, the prompt is offered when airplane mode and Wi-Fi are both on, the
     * device is not yet on the in-flight network and the user has not turned the prompt off.
     */
    private fun checkInFlightWifiEligibility() {
        // With the feature off no eligibility check runs and the view model keeps its last state.
        if (!featureManager.isInFlightWifiEnabled()) return
        val wifiManager = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val connectivityManager =
            applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Airplane mode is read from Settings.Global, where any non-zero value counts as on; the
        // disabled flag defaults to false when the user never answered the hide question.
        inFlightWifiViewModel.checkInFlightWifiEligibility(
            NetworkUtil.isWifiEnabled(wifiManager),
            Settings.Global.getInt(contentResolver, Settings.Global.AIRPLANE_MODE_ON, 0) != 0,
            NetworkUtil.getCurrentWifiSsid(connectivityManager, wifiManager),
            AlaskaApplication.getInstance().prefs
                .getBoolean(Constants.PreferenceKeys.USER_DISABLED_IN_FLIGHT_WIFI, false)
        )
    }

    /** Scan results need the fine location permission; the scan starts once it is granted. */
    fun checkLocationPermission() {
        // An already granted permission starts the scan at once; otherwise the launcher's callback
        // starts it after a grant.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED
        ) {
            startInFlightWifiScan()
        } else {
            locationPermissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
        }
    }

    private fun startInFlightWifiScan() {
        // The receiver is registered before the scan starts, so a result that arrives quickly is
        // not missed.
        NetworkUtil.registerWifiScanReceiver(wifiScanReceiver)
        NetworkUtil.startWifiScan()
    }

    @Subscribe
    fun onEventPosted(event: Event) {
        // A sign-in from the signed-out account tab shows the member's account tab.
        if (event.eventType == EventType.AUTH0_ACCOUNT_TAB_SIGN_IN) goToAccountTab()
        if (event.eventType == EventType.WIFI_SCAN_COMPLETED) {
            @Suppress("UNCHECKED_CAST")
            val results = event.data as? List<ScanResult> ?: return
            // Availability is true if any scanned network's SSID equals the in-flight name
            // exactly; the alert is tracked only then.
            val isAvailable = results.any { it.SSID == AlaskaWifiSsids.ALASKA_IN_FLIGHT_WIFI }
            inFlightWifiViewModel.setAlaskaWifiAvailability(isAvailable)
            if (isAvailable) {
                InFlightWifiAnalytics.trackInFlightWifiOnboardingAlertShown()
            }
        }
    }

    /** Below Android 11: asks before joining the open in-flight network. */
    fun showConnectWifiDialog(source: ConnectInFlightWifiSource) {
        // Setting the source draws the connect dialog in WifiDialogs; clearing it removes the
        // dialog.
        connectWifiSource = source
    }

    /** Android 11 and later: the system settings screen offers to save the in-flight network. */
    fun showSaveNetworkDialog(source: ConnectInFlightWifiSource) {
        // Below API 29 nothing opens and nothing is tracked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startActivity(inFlightWifiViewModel.getSaveInFlightWifiIntent())
            trackWifiJoined(source)
        }
    }

    /** true shows the question whether to stop offering the in-flight Wi-Fi. */
    fun setShowHideWifiDialog(show: Boolean) {
        hideWifiDialogShown = show
    }

    @Composable
    private fun WifiDialogs() {
        // Both buttons clear the source first, so the dialog leaves on the next recomposition.
        connectWifiSource?.let { source ->
            SimpleAlertDialog(
                config = InFlightWifiDialog.getConnectToWifiDialogConfig(
                    onPositiveAction = {
                        connectWifiSource = null
                        connectToInFlightWifi()
                        trackWifiJoined(source)
                    },
                    onNegativeAction = { connectWifiSource = null }
                )
            )
        }
        if (hideWifiDialogShown) {
            SimpleAlertDialog(
                config = InFlightWifiDialog.getHideInFlightWifiDialogConfig(
                    onPositiveAction = {
                        hideWifiDialogShown = false
                        AlaskaApplication.getInstance().prefs.edit()
                            .putBoolean(Constants.PreferenceKeys.USER_DISABLED_IN_FLIGHT_WIFI, true)
                            .apply()
                        inFlightWifiViewModel.showInFlightWifiDialog(false)
                        InFlightWifiAnalytics.trackInFlightWifiOnboardingAlertDismiss()
                    },
                    onNegativeAction = { hideWifiDialogShown = false }
                )
            )
        }
    }

    @Suppress("DEPRECATION")
    private fun connectToInFlightWifi() {
        val wifiManager = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val configuration = WifiConfiguration().apply {
            // WifiConfiguration expects an ASCII SSID wrapped in double quotes, and KeyMgmt.NONE
            // describes an open network with no key.
            SSID = "\"${AlaskaWifiSsids.ALASKA_IN_FLIGHT_WIFI}\""
            allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
        }
        // addNetwork returns -1 on failure, in which case nothing is enabled.
        val networkId = wifiManager.addNetwork(configuration)
        if (networkId != -1) {
            // true asks the system to connect to this network now.
            wifiManager.enableNetwork(networkId, true)
        }
    }

    private fun trackWifiJoined(source: ConnectInFlightWifiSource) {
        // An exhaustive when over the two sources, so a new source must be given its own event
        // here.
        when (source) {
            ConnectInFlightWifiSource.HOMESCREEN -> InFlightWifiAnalytics.trackInFlightWifiJoinAlertJoined()
            ConnectInFlightWifiSource.MENUSCREEN -> InFlightWifiAnalytics.trackInFlightWifiMenuJoinAlertJoined()
        }
    }

    // endregion

    companion object {
        private const val KEY_CURRENT_ROUTE = "current_onboarding_route"
        /**
         * Used only for the delay of the landing route in handleOnboardingRoute.
         */
        private const val LANDING_SCREEN_DELAY_MS = 500L

        /** One-shot: the account tab opens the perks hub on its next resume. */
        var isPerks: Boolean = false

        /** Back to the main screen, closing whatever was opened above it. */
        @JvmStatic
        fun goToMainScreen(activity: Activity) {
            // The calling activity finishes right after starting the main intent.
            activity.startActivity(AlaskaApplication.getMainActivityIntent(activity))
            activity.finish()
        }

        @JvmStatic
        fun showAddResFragment(activity: Activity?) {
            // A null activity does nothing.
            activity?.let { AddReservationFragment.newInstance(it).show() }
        }

        @JvmStatic
        fun startTrackFlightActivity(activity: Activity?) {
            activity?.let {
                val intent = Intent(it, NewFlightSchedulesActivity::class.java)
                // The same extra key that FlightSchedulesActivity reads; this caller always sets
                // it to true.
                intent.putExtra("is_track_flight", true)
                it.startActivity(intent)
            }
        }
    }
}
