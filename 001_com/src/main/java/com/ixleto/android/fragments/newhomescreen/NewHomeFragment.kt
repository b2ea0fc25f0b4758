/*
 * Builds and drives the home screen: a Compose tree placed into a view-binding ComposeView and fed
 * by StateFlows from several Koin view models, some scoped to the activity and shared with other
 * screens, others scoped to this fragment. onCreate registers with the Otto bus and seeds the
 * signed-in flag. onViewCreated starts collectors in the view lifecycle scope and then sets the
 * content. onResume runs the eligibility check, a cache-then-API reservation sync and the security
 * line sync. Bus events later resync reservations from cache or reload the profile. Collector
 * helpers receive the fragment itself, so its internal fields are their shared state, and two
 * consent dialogs write preferences and Airship subscriptions.
 */
package com.ixleto.android.fragments.newhomescreen

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.InputType
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.flowWithLifecycle
import com.ixleto.android.R
import com.ixleto.android.activities.MainActivity
import com.ixleto.android.activities.inappwebview.InAppWebViewActivity
import com.ixleto.android.checkin.CheckinUtility
import com.ixleto.android.checkin.activities.CheckinBoardingPassActivity
import com.ixleto.android.checkin.viewmodel.CheckInViewModel
import com.ixleto.android.core.AlaskaApplication
import com.ixleto.android.core.bus.BusProvider
import com.ixleto.android.core.bus.events.Event
import com.ixleto.android.core.bus.events.EventType
import com.ixleto.android.databinding.FragmentNewHomeBinding
import com.ixleto.android.expresscheckin.models.dto.CheckInIneligibleReasons
import com.ixleto.android.expresscheckin.models.entity.ReservationForCheckIn
import com.ixleto.android.expresscheckin.models.state.CheckInRouteState
import com.ixleto.android.expresscheckin.viewmodel.ExpressCheckInViewModel
import com.ixleto.android.managers.DataManager
import com.ixleto.android.managers.PreferenceRepository
import com.ixleto.android.managers.analytics.CreditCardOfferAnalytics
import com.ixleto.android.managers.analytics.MobileExperienceAnalytics
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.Flight
import com.ixleto.android.models.ProfileUIModel
import com.ixleto.android.models.Reservation
import com.ixleto.android.models.airship.Subscription
import com.ixleto.android.models.newhomepage.CreditCardOfferItem
import com.ixleto.android.models.newhomepage.Greetings
import com.ixleto.android.models.newhomepage.GreetingsUIModel
import com.ixleto.android.models.newhomepage.NewHomepageModuleConfig
import com.ixleto.android.repository.user.UserRepository
import com.ixleto.android.theme.ThemeService
import com.ixleto.android.theme.models.BasicTokens
import com.ixleto.android.ui.theme.AppTheme
import com.ixleto.android.ui.theme.colors.LocalColors
import com.ixleto.android.ui.theme.colors.extensions.toColor
import com.ixleto.android.ui.theme.dimensions.LocalContentGap
import com.ixleto.android.ui.theme.dimensions.LocalGrid
import com.ixleto.android.ui.theme.typography.AlaskaLocalTypography
import com.ixleto.android.utils.AlaskaUtil
import com.ixleto.android.utils.BuildUtil
import com.ixleto.android.utils.ComposeUtil
import com.ixleto.android.utils.LanvoTroHelper
import com.ixleto.android.utils.compose.config.CustomBannerConfig
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.textstyle.body
import com.ixleto.android.utils.compose.views.CustomBannerView
import com.ixleto.android.utils.extension.TAG
import com.ixleto.android.utils.extension.isBlankOrEmptyToNull
import com.ixleto.android.utils.pullrefresh.PullRefreshIndicator
import com.ixleto.android.utils.pullrefresh.pullRefresh
import com.ixleto.android.utils.pullrefresh.PullToRefreshUtil
import com.ixleto.android.utils.states.StateFlightWindow
import com.ixleto.android.utils.v2.ExternalLinkIntentsV2
import com.ixleto.android.viewmodel.boardingpass.BoardingPassViewModel
import com.ixleto.android.viewmodel.digitalmembershipcard.DigitalMembershipCardViewModel
import com.ixleto.android.viewmodel.flight.NextFlightViewModel
import com.ixleto.android.viewmodel.home.HomepageConfigViewModel
import com.ixleto.android.viewmodel.newhomescreen.NewHomeScreenState
import com.ixleto.android.viewmodel.newhomescreen.NewHomeScreenViewModel
import com.ixleto.android.viewmodel.notification.NotificationViewModel
import com.ixleto.android.viewmodel.securityline.ClearSecurityLineViewModel
import com.ixleto.android.viewmodel.sso.AuthViewModel
import com.ixleto.android.views.AlaskaProgressDialog
import com.ixleto.android.views.newhomescreen.GreetingsItem
import com.ixleto.android.views.newhomescreen.NewHomeScreenHeaderView
import com.ixleto.android.views.newhomescreen.marketingbanner.NewMarketingBannerModuleView
import com.ixleto.android.views.newhomescreen.nfm.NextFlightModuleView
import com.ixleto.android.views.traveladvisory.TravelAdvisoryBannerView
import com.squareup.otto.Subscribe
import com.urbanairship.UAirship
import java.util.HashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.update
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.android.ext.android.inject
import org.koin.java.KoinJavaComponent

@OptIn(ExperimentalMaterialApi::class)
class NewHomeFragment : Fragment() {

    /**
     * Activity-scoped, so this instance is shared with other fragments of the same activity and
     * outlives this fragment's view.
     */
    private val newHomeScreenViewModel: NewHomeScreenViewModel by activityViewModel<NewHomeScreenViewModel>()
    /**
     * Fragment-scoped; the same instance is handed to NextFlightModuleView and read by the
     * collectors that receive this fragment.
     */
    internal val nextFlightViewModel: NextFlightViewModel by viewModel<NextFlightViewModel>()
    private val securityLineViewModel: ClearSecurityLineViewModel by viewModel<ClearSecurityLineViewModel>()
    internal val expressCheckInViewModel: ExpressCheckInViewModel by activityViewModel<ExpressCheckInViewModel>()
    private val homepageConfigViewModel: HomepageConfigViewModel by viewModel<HomepageConfigViewModel>()
    internal val boardingPassViewModel: BoardingPassViewModel by viewModel<BoardingPassViewModel>()
    private val authViewModel: AuthViewModel by activityViewModel<AuthViewModel>()
    internal val checkInViewModel: CheckInViewModel by viewModel<CheckInViewModel>()
    /**
     * Lazily resolved application preferences; the same store is read directly through
     * AlaskaApplication elsewhere in this class.
     */
    internal val preferences: SharedPreferences by lazy { AlaskaApplication.getInstance().prefs }
    internal val digitalMembershipCardViewModel: DigitalMembershipCardViewModel by viewModel<DigitalMembershipCardViewModel>()
    internal val featureManager: FeatureManager by inject()
    private val themeService: ThemeService by inject()
    private val preferenceManager: PreferenceRepository by inject()
    private val pullToRefreshUtil: PullToRefreshUtil = PullToRefreshUtil()
    /**
     * Assigned in onCreateView; any read before that throws UninitializedPropertyAccessException.
     * It is internal so the collector helpers that receive this fragment can reach it.
     */
    internal lateinit var loadingDialog: AlertDialog
    internal var checkInRouteState: CheckInRouteState? = null
    /**
     * Assigned in onCreateView and read in onViewCreated, which the fragment lifecycle always runs
     * afterwards.
     */
    private lateinit var binding: FragmentNewHomeBinding
    /**
     * Set to true when the sign-out banner goes away, by timeout or by its close icon. The
     * composable then waits, shows the BOFA banner again and resets this flag to false.
     */
    internal var reShowBOFABanner: MutableStateFlow<Boolean> = MutableStateFlow(false)
    /**
     * Seeded in onCreate and refreshed on bus events; NewHomeFragmentView collects it to pick
     * greeting and list content.
     */
    private var isSignedInObserver: MutableStateFlow<Boolean> = MutableStateFlow(false)
    /**
     * Holds the running eligibility collector so each new check can cancel the one before it.
     */
    private var eligibilityCheckJob: Job? = null
    private val notificationViewModel: NotificationViewModel by activityViewModel()
    /**
     * Compose state read during composition by the header, greeting and next flight colours, so
     * writing it recomposes those readers. It stays white until something assigns it.
     */
    internal val profileTierStatusColor: MutableState<Color> = mutableStateOf(Color.White)
    companion object {
        // Matched with contains() in openUrlInAppWebView to route to the account tab instead of a
        // web view.
        const val ACCOUNT_OVERVIEW_PATH = "/account/overview"
        // Milliseconds passed to delay(): the wait before asking for notification permission.
        private const val REQUEST_NOTIFICATION_PERMISSION_DELAY = 2000L
        // Milliseconds the sign-out banner stays up before it dismisses itself.
        private const val SIGN_OUT_BANNER_DISMISS_DELAY = 6000L
        // Milliseconds between the sign-out banner leaving and the BOFA banner being asked to show
        // again.
        private const val AFTER_SIGN_OUT_BANNER_BOFA_DELAY = 1000L

        private const val HOME_FRAGMENT_LAZY_COLUMN_TEST_TAG = "HOME_FRAGMENT_LAZY_COLUMN_TEST_TAG"

        // Compared by exact string equality in handleActionUrl and openUrlInAppWebView, so a
        // trailing slash or extra query parameter does not match.
        private const val APP_LINK_BOOK = "https://www.airline.example/applinks/book"
        internal const val LOG_TAG = "NewHomeFragment"
    }
    /**
     * Bus registration happens here rather than in onViewCreated, so events arrive for the whole
     * fragment lifetime, including while its view is destroyed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BusProvider.getInstance().register(this)
        // Seeded before any view exists so the first composition already has the current sign-in
        // state.
        isSignedInObserver.value = AlaskaUtil.isUserSignedIn()
    }

    override fun onDestroy() {
        // Paired with the registration in onCreate; it runs before super so no event is delivered
        // to a destroyed fragment.
        BusProvider.getInstance().unregister(this)
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentNewHomeBinding.inflate(inflater)

        // Built once per view with the activity as context; the collector helpers can show and
        // hide it through the internal field.
        loadingDialog = AlaskaProgressDialog.createProgressDialog(requireActivity(), getString(R.string.loading))

        return binding.root
    }

    /**
     * Every collector below uses viewLifecycleOwner's scope, so all of them stop when the view is
     * destroyed and start again when a new view is created.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setCheckInEligibilityObserver()
        setupNotificationObserver()
        setupNfmObservers()
        setupExpressCheckInObserver()
        setupQMSessionReplayDialog()
        setupBoardingPassObserver()
        // These two calls only start loads; their results reach the UI through the flows that
        // NewHomeFragmentView collects.
        homepageConfigViewModel.refreshHomepageConfig(requireActivity())
        newHomeScreenViewModel.loadProfile()
        // The composable reads flows directly, so setting content after the collectors above is
        // enough for it to see their effects.
        binding.newHomeScreenComposeView.setContent {
            NewHomeFragmentView()
        }
        setupProfileObserver()
    }

    /**
     * Runs on every return to the screen, not only the first time, so data is refreshed after
     * other screens change it.
     */
    override fun onResume() {
        super.onResume()
        MobileExperienceAnalytics.trackHomeScreen()
        // Non-forced check; it cancels any previous eligibility collector before starting a new
        // one.
        onPerformEligibilityCheck()
        // Cache first so the UI fills at once; the API call that follows may be skipped, depending
        // on cache age and flight window.
        syncNFMDataFromLocalCache()
        syncNFMDataFromApi()
        syncSecurityLineAppointmentDetailsFromApi()
        nextFlightViewModel.showBOFABanner()
    }

    override fun onPause() {
        super.onPause()
        // A banner still showing when the screen is left is dismissed, so it does not reappear on
        // return; its timer effect is cancelled along with it.
        if (authViewModel.showSignOutBanner.value) {
            authViewModel.dismissSignOutBanner()
        }
    }

    private fun syncSecurityLineAppointmentDetailsFromApi() {
        // Needs the feature flag, an upcoming flight and a reservation at the same time; if any is
        // missing, nothing is requested.
        if (featureManager.isNewSecurityAppointmentEnabled()) {
            nextFlightViewModel.upcomingFlight.value?.let { upcomingFlight ->
                nextFlightViewModel.reservation.value?.let { reservation ->
                    securityLineViewModel.syncSecurityLineAppointmentDetailsFromApi(
                        requireContext(),
                        upcomingFlight.departureInfo.airport.code,
                        reservation.confirmationCode,
                        upcomingFlight
                    )
                }
            }
        }
    }

    /**
     * Root composable. It collects every flow it needs at the top, then lays out a pull-to-refresh
     * Box holding the banner column, header and lazy list, with the sign-out and marketing banners
     * drawn over the bottom.
     */
    @Composable
    fun NewHomeFragmentView() {
        val isSignedIn by isSignedInObserver.collectAsState()
        val showBOFABanner by reShowBOFABanner.collectAsState()
        val showSignOutBanner by authViewModel.showSignOutBanner.collectAsState()
        val unreadCount by newHomeScreenViewModel.messageCounter.collectAsState()
        val greetingsBlockItem by newHomeScreenViewModel.greetingsBlockItem.collectAsState()
        // Unlike the plain collectAsState calls, this and state stop collecting while the
        // lifecycle is below STARTED.
        val greetingState by newHomeScreenViewModel.greetingState.collectAsStateWithLifecycle()
        val creditCardOfferBlockItem by newHomeScreenViewModel.creditCardOfferBlockItem.collectAsState()
        val reservation by nextFlightViewModel.reservation.collectAsState()
        val homeCardConfig by newHomeScreenViewModel.homeCardConfig.collectAsState()
        val isLoading by newHomeScreenViewModel.isLoading.collectAsState()
        val defaultHomePageBackgroundColorToken by newHomeScreenViewModel.defaultHomePageBackgroundColorToken.collectAsState()
        val showBofa by nextFlightViewModel.showBofa.collectAsState()
        val context = LocalContext.current
        // Raw pixel height of the display, handed to the next flight module so the view model can
        // judge BOFA banner visibility.
        val screenHeightInPixels = context.resources.displayMetrics.heightPixels
        val mainLazyColumnState = rememberLazyListState()
        val designToken = AlaskaApplication.getInstance().auroDesignToken.excursionColorTokens
        // Remembered across recompositions; starts at option 0 and is written only through the
        // callback passed to setupHomeList.
        val partnerOfferSelectedOption = remember { mutableIntStateOf(0) }
        // isLoading drives the spinner; a pull refreshes the home cards for the currently held
        // profile and forces an eligibility recheck.
        val pullRefreshState =
            pullToRefreshUtil.rememberPullRefreshState(
                isLoading,
                {
                    refreshHomepageConfig(newHomeScreenViewModel.profile.value)
                    onPerformEligibilityCheck(true)
                    Log.d("refreshHomepageConfig", "pull to refresh")
                },
            )
        val state by newHomeScreenViewModel.state.collectAsStateWithLifecycle()
        val profile by newHomeScreenViewModel.profile.collectAsState()
        val currentTheme by themeService.currentTheme.collectAsState()
        val typography = currentTheme.basicTokens.typography
        // With the travel advisory flag on, dark theme is forced off whatever the system setting
        // is; otherwise it follows the system.
        val darkTheme = if (featureManager.isTravelAdvisoryBannerEnabled()) false else isSystemInDarkTheme()
        AppTheme(darkTheme = darkTheme) {
            val isNFMLoaded by nextFlightViewModel.isNFMLoaded.collectAsState()
            val isDualBrandHeaderEnabled = featureManager.isDualBrandHeaderEnabled()
            val isDualBrandMobileExperienceEnabled = featureManager.isDualBrandMobileExperienceEnabled()
            // Resolved per recomposition, so it follows changes in isNFMLoaded and the default
            // colour token.
            val headerBackgroundColor =
                getHeaderBackgroundColor(
                    isDualBrandHeaderEnabled,
                    isNFMLoaded,
                    defaultHomePageBackgroundColorToken
                )

            // Restarts whenever greetingState or the list state changes; a non-null greeting
            // scrolls the list to the top so the new greeting is visible, while null does nothing.
            LaunchedEffect(key1 = greetingState, key2 = mainLazyColumnState) {
                if (greetingState != null) {
                    mainLazyColumnState.scrollToItem(0)
                }
            }

            // Box children draw in order, so the column comes first and the refresh indicator and
            // banners are layered on top of it.
            Box(
                modifier =
                    Modifier.fillMaxWidth()
                        .fillMaxHeight()
                        .pullRefresh(pullRefreshState)
                        .background(currentTheme.basicTokens.color.surface.standard)
                        .windowInsetsPadding(WindowInsets.systemBars),
            ) {
                Column(
                    modifier =
                        Modifier.fillMaxWidth()
                            .background(currentTheme.basicTokens.color.surface.standard),
                    verticalArrangement = Arrangement.Top
                ) {
                    SetupTravelAdvisoryBanner()
                    SetupEnvironmentView()
                    NewHomeScreenHeaderView(
                        requireActivity(),
                        unreadCount,
                        headerBackgroundColor,
                        isDualBrandHeaderEnabled,
                        profile,
                    )
                    // Items are added in a fixed order: greeting, next flight, two passes of home
                    // sections, then the bottom spacer.
                    LazyColumn(
                        modifier =
                            Modifier
                                .testTag(HOME_FRAGMENT_LAZY_COLUMN_TEST_TAG),
                        state = mainLazyColumnState,
                    ) {
                        setupGreetings(
                            greetingsBlockItem,
                            isSignedIn,
                            isNFMLoaded,
                            defaultHomePageBackgroundColorToken,
                            greetingState
                        )
                        // The dual-brand experience uses a theme surface token; otherwise the tier
                        // colour held in profileTierStatusColor is used.
                        setupReservation(
                            reservation,
                            screenHeightInPixels,
                            if (isDualBrandMobileExperienceEnabled) {
                                currentTheme.basicTokens.color.surface.accent1Muted
                            } else {
                                profileTierStatusColor.value
                            }
                        )
                        // The callback writes the remembered option, which recomposes the list
                        // with the new selection.
                        setupHomeList(
                            homeCardConfig,
                            isNFMLoaded,
                            isSignedIn,
                            state,
                            typography,
                            isDualBrandMobileExperienceEnabled,
                            partnerOfferSelectedOption.intValue
                        ) { partnerOfferSelectedOption.intValue = it }
                        // Added last so it is the final list item, letting the spacer depend on
                        // whether a credit card offer is present.
                        setupBottomSpacer(creditCardOfferBlockItem)
                    }
                }
                // Overlays the top centre of the Box rather than pushing the content down.
                PullRefreshIndicator(
                    isLoading,
                    pullRefreshState,
                    Modifier.align(Alignment.TopCenter)
                )

                // Declared before the marketing banner, so the marketing banner draws above it
                // when both are present.
                SetupSignOutBanner(showSignOutBanner, showBofa, designToken)

                // The effect starts only when this branch enters composition. It waits one second,
                // shows the BOFA banner and clears the flag, which removes the branch again. If
                // the flag clears sooner, the effect is cancelled and the banner is not shown.
                if (showBOFABanner) {
                    LaunchedEffect(Unit) {
                        delay(AFTER_SIGN_OUT_BANNER_BOFA_DELAY)
                        nextFlightViewModel.showBOFABanner()
                        reShowBOFABanner.value = false
                    }
                }

                SetupNewMarketingBanner(creditCardOfferBlockItem, showBofa, designToken)
            }
        }
    }

    @Composable
    private fun SetupTravelAdvisoryBanner() {
        // Read on every recomposition, so the banner appears or disappears with the flag's current
        // value.
        if (featureManager.isTravelAdvisoryBannerEnabled()) {
            TravelAdvisoryBannerView(Modifier.wrapContentHeight())
        }
    }

    @Composable
    private fun BoxScope.SetupSignOutBanner(
        showSignOutBanner: Boolean,
        showBofa: Boolean,
        designToken: HashMap<String, String?>,
    ) {
        // Nothing is composed while the banner flag is false, so the timer effect below exists
        // only while the banner is shown.
        if (showSignOutBanner) {
            // Runs during composition whenever both flags are true, so the marketing banner slides
            // out while the sign-out banner is up.
            if (showBofa) {
                nextFlightViewModel.hideBOFABanner()
            }

            // Keyed on Unit, it starts once when the banner appears. After six seconds it
            // dismisses the banner and sets the re-show flag. An earlier dismissal cancels it.
            LaunchedEffect(Unit) {
                delay(SIGN_OUT_BANNER_DISMISS_DELAY)
                authViewModel.dismissSignOutBanner()
                this@NewHomeFragment.reShowBOFABanner.value = true
            }

            // The outer padding is applied before alignment, and the bottom padding of the nav bar
            // height lifts the banner above the navigation bar.
            Box(
                modifier =
                    Modifier
                        .padding(Dimensions.Padding.ML)
                        .align(Alignment.BottomCenter)
                        .wrapContentHeight()
                        .padding(bottom = Dimensions.NewHomeScreen.NAV_BAR_HEIGHT),
            ) {
                SignOutSuccessBannerView(designToken)
            }
        }
    }

    @Composable
    private fun BoxScope.SetupNewMarketingBanner(
        creditCardOfferBlockItem: CreditCardOfferItem?,
        showBofa: Boolean,
        designToken: HashMap<String, String?>,
    ) {
        // With no offer, nothing is composed, so showBofa alone cannot display the banner.
        creditCardOfferBlockItem?.let { offer ->
            Box(
                modifier =
                    Modifier
                        .align(Alignment.BottomCenter)
                        .wrapContentHeight()
                        .padding(bottom = Dimensions.NewHomeScreen.NAV_BAR_HEIGHT),
            ) {
                // Shared by enter and exit so both slides take the same 200 ms with linear easing.
                val animationDurationMs = 200
                AnimatedVisibility(
                    visible = showBofa,
                    enter =
                        slideInVertically(animationSpec = tween(durationMillis = animationDurationMs, easing = LinearEasing)) {
                            // The lambda gets the banner's full height and returns it as the start
                            // offset, so it slides in from just below its own bottom edge.
                            it
                        },
                    exit =
                        slideOutVertically(animationSpec = tween(durationMillis = animationDurationMs, easing = LinearEasing)) {
                            // Same offset on exit, so it slides fully out below itself.
                            it
                        },
                ) {
                    // Taps are routed through handleActionUrl, so book and perks links switch tabs
                    // instead of opening a browser tab.
                    NewMarketingBannerModuleView(
                        requireContext(),
                        designToken,
                        offer,
                    ) { actionUrl -> handleActionUrl(actionUrl) }
                }
            }
        }
    }

    @Composable
    private fun SignOutSuccessBannerView(cachedDesignToken: Map<String, String?>) {
        // Colours come from the cached design token map by key; a missing key passes null to
        // ComposeUtil.jetPackColorFrom. The background uses the primary icon colour and the text
        // uses the inverse text colour.
        val styleInfo = body
        val infoIconBorderColor =
            ComposeUtil.jetPackColorFrom(cachedDesignToken["ds-icon-primary-default"])
        val infoIconFillColor =
            ComposeUtil.jetPackColorFrom(cachedDesignToken["ds-icon-primary-default"])
        val infoTextColor =
            ComposeUtil.jetPackColorFrom(cachedDesignToken["ds-text-primary-inverse"])
        val closeIconBorderColor =
            ComposeUtil.jetPackColorFrom(cachedDesignToken["ds-text-primary-inverse"])
        val closeIconFillColor =
            ComposeUtil.jetPackColorFrom(cachedDesignToken["ds-text-primary-inverse"])
        val signOutSuccessMessage =
            buildAnnotatedString {
                append(stringResource(R.string.signout_message))
            }

        // Mixes resolved Compose colours with resource colour ids; CustomBannerView decides which
        // of each pair it uses.
        val signOutSuccessBannerProps =
            CustomBannerConfig(
                backgroundColor = infoIconBorderColor,
                borderColorId = R.color.white,
                leftIconTint = infoIconFillColor,
                contentText = signOutSuccessMessage,
                leftIconId = R.drawable.ic_information_stroke,
                leftIconTintId = R.color.white,
                contentColor = infoTextColor,
                contentTextStyle = styleInfo,
                rightIconId = R.drawable.ic_close_btn,
                rightIconTintId = R.color.white,
                rightIconTint = closeIconFillColor,
                onRightIconClick = {
                    authViewModel.dismissSignOutBanner()
                    reShowBOFABanner.update { true }
                },
            )
        CustomBannerView(signOutSuccessBannerProps)
    }

    @Composable
    private fun SetupEnvironmentView() {
        PreferenceManager
            .getDefaultSharedPreferences(context)
            .getInt("environment", 0)
    }

    private fun setupNotificationObserver() {
        // Tied to the view lifecycle, so a view rebuild restarts collection and any pending
        // delayed request is cancelled.
        viewLifecycleOwner.lifecycleScope.launch {
            notificationViewModel.requestPermission.collect {
                if (it) {
                    // A child coroutine keeps the collector free to receive more values during the
                    // delay; each true value starts its own delayed request.
                    launch {
                        delay(REQUEST_NOTIFICATION_PERMISSION_DELAY)
                        requestNotificationPermission()
                    }
                }
            }
        }
    }

    /**
     * Registers a launcher for requesting the POST_NOTIFICATIONS permission.
     * This launcher should be used to handle notification permission requests
     * in the context of showing alert and subscribing to Airship.
     */
    private val requestPermissionLauncher =
        registerForActivityResult(
            contract = ActivityResultContracts.RequestPermission(),
        ) { isGranted ->
            if (isGranted) {
                // once the notification permission is granted, show the alert about app deals;
                // if the user agrees, they are subscribed to Airship marketing push notifications
                requestDealsPermissionDialog()
            }
        }

    /**
     * Requests the notification permission depending on the OS version.
     * For Android 13 (API level 33) and above, the POST_NOTIFICATIONS permission is required.
     * For older versions, the permission is implicitly granted or handled by the NotificationManager.
     */

    internal fun requestNotificationPermission() {
        // TIRAMISU is API 33. There are three outcomes: already granted goes straight to the deals
        // dialog, a previous denial only logs, and otherwise the system prompt is launched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.POST_NOTIFICATIONS) ==
                PackageManager.PERMISSION_GRANTED
            ) {
                // User has already granted the notification permission
                // showing dialog a dialog for app deals
                requestDealsPermissionDialog()
            } else if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                // User has previously denied the request
                Log.d(LOG_TAG, "Notification Permission not granted")
            } else {
                // User is granting permission for the first time, and Apps needs to request it.
                requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        } else {
            // For Android versions below 13
            // Notification permission is implicitly granted or handled by the NotificationManager.

            val notificationManagerCompat = NotificationManagerCompat.from(requireActivity())
            // On older versions, the deals dialog is shown only when the user has not turned
            // notifications off for the app; otherwise nothing happens.
            val isNotificationEnabled = notificationManagerCompat.areNotificationsEnabled()
            if (isNotificationEnabled) {
                // showing a dialog for app deals
                requestDealsPermissionDialog()
            }
        }
    }

    /**
     * Displays an AlertDialog to inform the user about the app's deals feature and request
     * permission to send them notifications. If the user opts in, they will be subscribed
     * to Airship's marketing messaging push notifications.
     */
    private fun requestDealsPermissionDialog() {
        // Not cancelable, so the user must pick a button. Only the opt-in button clears the view
        // model's request flag; "not now" leaves it set.
        AlertDialog
            .Builder(requireActivity())
            .setTitle(getString(R.string.deals_title))
            .setMessage(getString(R.string.deals_message))
            .setPositiveButton(
                R.string.dialog_cta_opt_in,
            ) { _, _ ->
                notificationViewModel.setRequestPermission(false)
                // Without an Airship channel id no subscription is made, although the request flag
                // has already been cleared.
                val channelId = UAirship.shared().channel.id
                if (channelId != null) {
                    subscribeToMarketingNotification(channelId)
                }
            }.setNegativeButton(
                R.string.not_now,
            ) { dialog: DialogInterface, _ ->
                dialog.dismiss()
            }.setCancelable(false)
            .show()

        // mark the dialog as shown
        preferences
            .edit()
            .putBoolean("deals_dialog_not_yet_displayed", false)
            .apply()
    }

    /**
     * Uses the fragment's own lifecycle scope rather than the view's, so the subscription keeps
     * running across a view rebuild until the fragment is destroyed.
     */
    private fun subscribeToMarketingNotification(channelId: String) {
        lifecycleScope.launch {
            notificationViewModel
                .subscribeToNotification(
                    channelId,
                    Subscription.SubscriptionList.MARKETING_AND_PROMOTION.id,
                ).collect(MarketingNotificationCollector(this@NewHomeFragment))
        }
    }

    /**
     * QmSessionReplayCollector receives each dialog-seen value along with this fragment and
     * decides whether the consent dialog is needed.
     */
    private fun setupQMSessionReplayDialog() {
        viewLifecycleOwner.lifecycleScope.launch {
            val preferenceRepo = preferenceManager
            preferenceRepo.getSessionRecordingDialogSeenFlow().collect(
                QmSessionReplayCollector(
                    this@NewHomeFragment,
                ),
            )
        }
    }

    /**
     * Displays an AlertDialog to inform the user about the quantum metric session replay and request
     * permission to record user session analytics. If the user opts in, they will be subscribed
     * to session recording via Quantum Metric subscription.
     */
    internal fun requestQMSessionReplayPermissionDialog() {
        // Captured before the dialog opens so the opt-in callback can pass it to LanvoTroHelper
        // without another requireActivity call.
        val activity = requireActivity()
        AlertDialog
            .Builder(requireActivity())
            .setTitle(getString(R.string.qmsr_title))
            .setMessage(getString(R.string.qmsr_message))
            .setPositiveButton(
                R.string.qmsr_cta_opt_in,
            ) { _, _ ->
                val channelId = UAirship.shared().channel.id
                // Enable user's QM preference to true in home pref
                if (channelId != null) {
                    // The view model preference and the subscription both need an Airship channel
                    // id; with none, only the local preference below is written.
                    newHomeScreenViewModel.updateSessionRecordingEnabled(true)
                    subscribeToQMSessionReplaySubscription(channelId)
                }
                // Written on every opt-in, whether or not a channel id existed.
                val currentPreferences =
                    PreferenceManager
                        .getDefaultSharedPreferences(
                            context,
                        )
                val preferencesEditor = currentPreferences.edit()
                preferencesEditor.putBoolean("qmsr_cta_opt_status", true)
                preferencesEditor.apply()
                Log.d("LanvoTro ", "QM consent acceptance status: true")
                // Initialise Quantum Metric when the user opts in.
                LanvoTroHelper.restartQMIfUninitialized(activity)
            }.setNegativeButton(
                R.string.qmsr_cta_opt_out,
            ) { dialog: DialogInterface, _ ->
                val channelId = UAirship.shared().channel.id
                if (channelId != null) {
                    newHomeScreenViewModel.updateSessionRecordingEnabled(false)
                    unsubscribeToQMSessionReplaySubscription(channelId)
                }
                newHomeScreenViewModel.sendAnalyticsPropertyForQmOptIn(false)
                dialog.dismiss()
            }.setCancelable(false)
            .show()

        // mark the dialog as shown
        newHomeScreenViewModel.sendAnalyticsEventForQmDialogShown()
        // Marked seen at display time rather than at choice, so a dialog that is shown but never
        // answered still counts as seen.
        newHomeScreenViewModel.updateSessionRecordingDialogSeen(true)
    }

    /**
     * Uses the fragment lifecycle scope, so the call outlives a view rebuild; the collector is
     * passed without this fragment.
     */
    private fun subscribeToQMSessionReplaySubscription(channelId: String) {
        lifecycleScope.launch {
            notificationViewModel
                .subscribeToNotification(
                    channelId,
                    Subscription.SubscriptionList.QUANTUM_METRIC_SESSION_REPLAY.id,
                ).collect(QMSessionReplaySubscribeCollector)
        }
    }

    /**
     * Counterpart of the subscribe call, with the same scope and subscription id.
     */
    private fun unsubscribeToQMSessionReplaySubscription(channelId: String) {
        lifecycleScope.launch {
            notificationViewModel
                .unsubscribeFromNotification(
                    channelId,
                    Subscription.SubscriptionList.QUANTUM_METRIC_SESSION_REPLAY.id,
                ).collect(QMSessionReplayUnsubscribeCollector)
        }
    }

    /**
     * Draws a single-line greeting. Its colour is looked up in the design token map under the key
     * greetings.titleColor, and a missing key passes null to the colour helper.
     */
    @Composable
    fun GreetingModuleView(
        greetingText: String,
        backgroundColor: Color = Color.White,
        greetings: Greetings,
    ) {
        val contentGap = LocalContentGap.current
        val grid = LocalGrid.current
        val colorToken =
            AlaskaApplication.getInstance().auroDesignToken.excursionColorTokens[greetings.titleColor]
        val titleColor = ComposeUtil.jetPackColorFrom(colorToken)
        // "liga 0" turns off the font's standard ligatures, so the greeting text renders character
        // by character.
        val style =
            AlaskaLocalTypography.current.textBodyLg.copy(
                fontFeatureSettings = "liga 0",
            )
        Text(
            text = greetingText,
            modifier =
                Modifier
                    .fillMaxWidth()
                    .background(backgroundColor)
                    .padding(top = contentGap.dsContentGapVerticalSize400)
                    .padding(horizontal = grid.dsGridMarginDefault),
            color = titleColor,
            textAlign = TextAlign.Left,
            maxLines = 1,
            style = style,
        )
    }

    /**
     * Otto delivers each Event to every subscriber method taking an Event, so these two types also
     * reach onEventPosted, which updates this flag as well.
     */
    @Subscribe
    fun onUserSignedIn(event: Event) {
        when (event.eventType) {
            EventType.USER_PROFILE_AVAILABLE,
            EventType.USER_SIGNED_OUT,
            -> {
                isSignedInObserver.value = AlaskaUtil.isUserSignedIn()
            }

            else -> {
            }
        }
    }

    private fun changeBooking() {
        val prBooking =
            AlaskaApplication.getInstance().prefs.getString("flight_search_pr", "")
        val builder = AlertDialog.Builder(requireActivity())
        // Set up the input
        val input = EditText(requireContext())
        input.hint = getString(R.string.flight_search_pr_number)
        input.setText(prBooking)
        input.inputType = InputType.TYPE_CLASS_NUMBER
        // Layout for EditText
        val container = LinearLayout(requireContext())
        container.orientation = LinearLayout.VERTICAL
        container.setPadding(32, 16, 32, 16)
        container.addView(input)
        // Set up the buttons
        builder
            .setTitle(getString(R.string.change_booking))
            .setView(container)
            .setPositiveButton(R.string.update) { _: DialogInterface, _: Int ->
                val editor = preferences.edit()
                editor.putString("flight_search_pr", input.text.toString())
                editor.apply()
            }.setNegativeButton(R.string.btn_close) { di: DialogInterface, _: Int -> di.dismiss() }
        // Create and show the dialog
        val dialog = builder.create()
        dialog.show()
    }

    private fun changeTheme() {
        val theme = AlaskaApplication.getInstance().prefs.getInt("theme", 0)

        val builder = AlertDialog.Builder(requireActivity())
        builder.setTitle(getString(R.string.change_theme))
        builder.setSingleChoiceItems(
            resources.getStringArray(R.array.themes),
            theme,
        ) { dialog: DialogInterface, which: Int ->
            if (theme != which) {
                val editor = preferences.edit()
                editor.putInt("theme", which)
                if (editor.commit()) {
                    // Kill application to apply theme change
                    android.os.Process.killProcess(android.os.Process.myPid())
                }
            }
            dialog.dismiss()
        }
        builder.create().show()
    }

    private fun changeEnvironment() {
        val environment = AlaskaApplication.getInstance().prefs.getInt("environment", 0)

        val builder = AlertDialog.Builder(requireActivity())

        builder.setTitle(getString(R.string.select_env))
        builder.setSingleChoiceItems(
            resources.getStringArray(R.array.environments),
            environment,
        ) { dialog: DialogInterface, which: Int ->
            if (environment != which) {
                //  Clear cached data
                val userRepository = KoinJavaComponent.get<UserRepository>(UserRepository::class.java)
                userRepository.clear()

                //  Change environment
                val editor = preferences.edit()
                editor.putInt("environment", which)
                val isChangeDone = editor.commit()
                if (isChangeDone) {
                    // Kill application to change environment
                    android.os.Process.killProcess(android.os.Process.myPid())
                }
            }
            dialog.dismiss()
        }
        builder.create().show()
    }

    /**
     * A null profile is treated as not a visa holder with an empty user id, so the home cards
     * still load.
     */
    fun refreshHomepageConfig(profile: ProfileUIModel?) {
        newHomeScreenViewModel.getHomeCard(
            isAlaskaVisaHolder = profile?.isAlaskaVisaHolder ?: false,
            userId = profile?.userId ?: "",
        )
    }

    /**
     * An exact book link goes to the book tab and any URL containing "/account/perks" goes to the
     * account tab; anything else opens in a custom tab, and any exception is logged and dropped.
     * The casts assume the host activity is MainActivity.
     */
    fun handleActionUrl(actionUrl: String) {
        if (actionUrl == APP_LINK_BOOK) {
            (requireActivity() as MainActivity).goToBookTab()
        } else if (actionUrl.contains("/account/perks")) {
            (requireActivity() as MainActivity).goToAccountTab()
        } else {
            try {
                ExternalLinkIntentsV2.openUrlViaCustomTabsIntent(requireContext(), actionUrl)
            } catch (e: Exception) {
                Log.e(this.TAG, "invalid external url")
            }
        }
    }

    fun openUrlInAppWebView(
        actionUrl: String?,
        title: String,
    ) {
        // Null or blank URLs also go to the book tab. Unlike handleActionUrl, the account overview
        // path also routes to the account tab, and the remaining URLs open in the in-app web view,
        // marked as external.
        if (actionUrl == APP_LINK_BOOK || actionUrl.isNullOrBlank()) {
            (requireActivity() as MainActivity).goToBookTab()
        } else {
            when {
                actionUrl.contains("/account/perks") || actionUrl.contains(ACCOUNT_OVERVIEW_PATH) -> {
                    (requireActivity() as MainActivity).goToAccountTab()
                }

                else -> {
                    val inAppWebViewIntent = Intent(requireContext(), InAppWebViewActivity::class.java)
                    inAppWebViewIntent.putExtra("title", title)
                    inAppWebViewIntent.putExtra("url", actionUrl)
                    inAppWebViewIntent.putExtra("isExternal", true)
                    startActivity(inAppWebViewIntent)
                }
            }
        }
    }

    private fun setupBoardingPassObserver() {
        viewLifecycleOwner.lifecycleScope.launch {
            // BoardingPassStateCollector receives each state together with this fragment.
            boardingPassViewModel.boardingPassState.collect(BoardingPassStateCollector(this@NewHomeFragment))
        }
    }

    private fun setupExpressCheckInObserver() {
        // Called on the activity-scoped view model before observation starts, since that model's
        // state outlives this view.
        expressCheckInViewModel.setCheckInRouteStateUnInvoke()
        viewLifecycleOwner.lifecycleScope.launch {
            // observeExpressCheckInState runs in its own child coroutine, cancelled with the view.
            launch {
                observeExpressCheckInState()
            }
        }
    }

    fun showCheckInError(routeState: CheckInRouteState.ErrorState) {
        // A titled dialog with the server message appears only when the message is not blank and
        // the reason is not missing travel documents; every other case shows the generic text
        // without a title. For example, MISSING_TRAVEL_DOCS with a message still gets the generic
        // dialog.
        if (routeState.errorMessage.isBlankOrEmptyToNull() != null &&
            routeState.ineligibleReason != CheckInIneligibleReasons.MISSING_TRAVEL_DOCS
        ) {
            (requireActivity() as MainActivity).showErrorAlertDialog(
                getString(R.string.check_in_not_available_error_title),
                routeState.errorMessage
                    ?: getString(R.string.check_in_not_available_error),
            )
        } else {
            (requireActivity() as MainActivity).showErrorAlertDialog(
                null,
                getString(R.string.check_in_not_available_error),
            )
        }
    }

    fun proceedToExpressCheckInFlow(expressCheckInData: ReservationForCheckIn) {
        // No-op when the fragment is detached or no reservation is held; the segment index is read
        // from the same view model at call time.
        activity?.let { activity ->
            val reservation = nextFlightViewModel.reservation.value
            val selectedFlightIndex = nextFlightViewModel.currentSegmentIndex.value
            reservation?.let {
                CheckinUtility.startExpressCheckInActivity(
                    activity,
                    reservation,
                    expressCheckInData,
                    selectedFlightIndex!!,
                )
            }
        }
    }

    fun proceedToBoardingPassFlow() {
        // Same guards as proceedToExpressCheckInFlow, opening the boarding pass screen for the
        // current segment instead.
        activity?.let { activity ->
            val reservation = nextFlightViewModel.reservation.value
            val selectedFlightIndex = nextFlightViewModel.currentSegmentIndex.value
            reservation?.let {
                startActivity(
                    CheckinBoardingPassActivity.createIntent(
                        activity,
                        reservation.confirmationCode,
                        selectedFlightIndex!!,
                        false,
                        null,
                        null,
                    ),
                )
            }
        }
    }

    private fun syncNFMDataFromLocalCache() {
        // The false flag is the cache path; syncReservationInfoFromApi makes the same call with
        // true.
        nextFlightViewModel.refreshReservationInfo(requireContext(), false)
    }

    private fun syncNFMDataFromApi() {
        // Throttles API calls by the age of the cached reservation. Outside 4 hours the limit is
        // 3,600,000 ms, one hour; inside 4 hours it is 180,000 ms, three minutes. For example, a
        // cache written 30 minutes before with the window at INSIDE_24_HRS gives 1,800,000 <
        // 3,600,000, so the call is skipped.
        nextFlightViewModel.reservation.value?.let { reservation ->
            val reservationInCache =
                DataManager.getInstance().reservationsDataManager.getReservationInCachePojo(
                    requireContext(),
                    reservation.confirmationCode,
                )
            when (nextFlightViewModel.stateFlightWindow.value) {
                StateFlightWindow.OUTSIDE_24_HRS,
                StateFlightWindow.INSIDE_24_HRS,
                -> {
                    // With no cached entry there is no age to check, so the API is called.
                    reservationInCache?.let {
                        val currentTime = System.currentTimeMillis()
                        if ((currentTime - reservationInCache.lastUpdatedTime.toLong()) < 3_600_000L) {
                            Log.d(LOG_TAG, "Outside 4 Hours: Skipping GET Reservation API")
                            // Non-local return from the inline let exits syncNFMDataFromApi
                            // entirely.
                            return
                        }
                    }
                    Log.d(LOG_TAG, "Outside 4 Hours: Calling GET Reservation API")
                    syncReservationInfoFromApi()
                }
                StateFlightWindow.INSIDE_4_HRS -> {
                    // For example, a cache written 5 minutes before gives 300,000 ms, which is not
                    // below 180,000, so the API is called.
                    reservationInCache?.let {
                        val currentTime = System.currentTimeMillis()
                        if ((currentTime - reservationInCache.lastUpdatedTime.toLong()) < 180_000L) {
                            Log.d(LOG_TAG, "Inside 4 Hours: Skipping GET Reservation API")
                            return
                        }
                    }
                    Log.d(LOG_TAG, "Inside 4 Hours: Calling GET Reservation API")
                    syncReservationInfoFromApi()
                }
                // After departure no API call is made from here.
                StateFlightWindow.POST_DEPARTURE,
                StateFlightWindow.POST_ARRIVAL,
                StateFlightWindow.POST_ARRIVAL_PLUS_12_HRS,
                StateFlightWindow.POST_ARRIVAL_PLUS_24_HRS,
                -> {}
            }
        } ?: run {
            // With no reservation loaded at all, the API is tried, still subject to the refreshNFM
            // check.
            Log.d(LOG_TAG, "No reservation data. Calling GET Reservation.")
            syncReservationInfoFromApi()
        }
    }

    /**
     * Safe-call on context makes bus events that arrive while the fragment is detached a no-op.
     */
    fun syncReservationInfoFromCache() {
        context?.let { context ->
            Log.d(LOG_TAG, "Updating reservation info from Cache")
            nextFlightViewModel.refreshReservationInfo(context, false)
        }
    }

    private fun syncReservationInfoFromApi() {
        context?.let { context ->
            if (nextFlightViewModel.refreshNFM.value) {
                Log.d(LOG_TAG, "Updating reservation info from API")
                nextFlightViewModel.refreshReservationInfo(context, true)
            }
        }
    }

    private fun setupNfmObservers() {
        viewLifecycleOwner.lifecycleScope.launch {
            // launchNfmObservers runs each time the view reaches STARTED and is cancelled when it
            // stops, so its collectors are not active in the background.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launchNfmObservers(this@NewHomeFragment)
            }
        }
    }

    /**
     * An explicit flight wins over the view model's upcoming flight; if both are null, nothing is
     * updated.
     */
    fun refreshNFMUi(upcomingFlight: Flight? = null) {
        val flight = upcomingFlight ?: nextFlightViewModel.upcomingFlight.value
        flight?.let {
            val currentStateFlightStatus = nextFlightViewModel.currentStateFlightStatus.value
            // The connectivity service and the API 23 check are passed in, so the view model
            // itself needs no Context.
            nextFlightViewModel.checkIfForcedInFlightStateIsNeeded(
                flight = it,
                stateFlightStatus = currentStateFlightStatus,
                connectivityManager = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager,
                isMarshmallowAndAbove = BuildUtil.isBuildVersionGreaterThanOrEqualTo(23),
            )
            nextFlightViewModel.updateBoardingCountdown(it)
        }
    }

    /**
     * A null profile or a non-visa profile both count as non-cardholder.
     */
    fun trackCreditCardOfferModuleIsDisplayed(profile: ProfileUIModel?) {
        CreditCardOfferAnalytics.trackModuleDisplayed(
            CreditCardOfferAnalytics.ModulePlacement.HOME,
            if (profile?.isAlaskaVisaHolder == true) {
                CreditCardOfferAnalytics.ModuleType.CARDHOLDER
            } else {
                CreditCardOfferAnalytics.ModuleType.NON_CARDHOLDER
            },
        )
    }

    @Subscribe
    fun onEventPosted(event: Event) {
        // Both reservation groups do the same cache refresh; no API call is made from bus events.
        when (event.eventType) {

            // adding a reservation should trigger this state

            EventType.RESERVATION_ADDED

                -> {
                syncReservationInfoFromCache()
            }

            // changing seats or any other change to a flight should cause this state

            EventType.SCHEDULE_CHANGE_EXISTING_RESERVATION,
            EventType.RESERVATION_CHANGED,
            EventType.RESERVATION_ADDED_MANUALLY,
            EventType.FLIGHT_STATUS_CHANGED,
            EventType.RESERVATION_DELETED,
            EventType.RESERVATION_UPDATED,
            EventType.RESERVATION_CANCELED,
            EventType.DAY_OF_FLIGHT_CHANGED,
            EventType.BOARDING_DOCS_CHANGED,
            EventType.CHECKIN_COMPLETED,
                -> {
                syncReservationInfoFromCache()
            }

            // reload profile and sign-in state

            EventType.USER_PROFILE_AVAILABLE,
            EventType.USER_SIGNED_IN,
            EventType.USER_SIGNED_OUT,
                -> {
                // refreshHomepageConfig reads whatever profile the view model holds when the event
                // is handled.
                newHomeScreenViewModel.loadProfile()
                isSignedInObserver.value = AlaskaUtil.isUserSignedIn()
                refreshHomepageConfig(newHomeScreenViewModel.profile.value)
                digitalMembershipCardViewModel.getMembershipData()
            }

            else -> {
            }
        }
    }

    /**
     * Stored in the activity-scoped view model and shown through the header's unread counter.
     */
    fun setUnreadMessagesCount(count: Int) {
        newHomeScreenViewModel.setUnreadCount(count)
    }

    @Preview(showSystemUi = true)
    @Composable
    fun PreviewNewHomeFragmentView() {
        NewHomeFragmentView()
    }

    private fun setupProfileObserver() {
        // ProfileObserver receives this fragment with each profile value.
        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest cancels the previous block when a new profile arrives.
            // flowWithLifecycle stops collection below STARTED on the view's lifecycle.
            newHomeScreenViewModel.profile
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collectLatest(ProfileObserver(this@NewHomeFragment))
        }
    }

    /**
     * Set up the new eligibility flow observer.
     * This observes check-in eligibility state changes when the feature flag is enabled.
     */
    private fun setCheckInEligibilityObserver() {
        // The flag is checked once, when the view is created; with it off, no eligibility state is
        // observed.
        if (!checkInViewModel.isNewCheckInEligibilityEnabled()) return
        viewLifecycleOwner.lifecycleScope.launch {
            checkInViewModel.eligibilitySummaryStateFlow.collect(CheckInEligibilityCollector(this@NewHomeFragment))
        }
    }

    /**
     * Perform eligibility check for the upcoming flight.
     * Triggers updates to the UI via the eligibility flow by observing the eligibility data.
     * Only applies when the feature flag is enabled.
     */
    private fun onPerformEligibilityCheck(isForceUpdate: Boolean = false) {
        // Same flag gate as the observer, so checks and observation turn on and off together.
        if (!checkInViewModel.isNewCheckInEligibilityEnabled()) return
        // Cancelling first keeps at most one collector on upcomingFlight, so repeated resumes or
        // pulls do not stack collectors.
        eligibilityCheckJob?.cancel()
        // The job stays active until the next call cancels it, the view scope ends or the flow
        // completes.
        eligibilityCheckJob = viewLifecycleOwner.lifecycleScope.launch {
            // Each call replaces the previous collector on upcomingFlight in the view lifecycle
            // scope, passing the force flag. Pull to refresh passes true; onResume passes false.
            nextFlightViewModel.upcomingFlight.collect(
                EligibilityCheckCollector(
                    this@NewHomeFragment,
                    isForceUpdate,
                ),
            )
        }
    }

    @Composable
    private fun getHeaderBackgroundColor(
        isDualBrandHeaderEnabled: Boolean,
        isNFMLoaded: Boolean,
        defaultHomePageBackgroundColorToken: String,
    ): Color? {
        // Dual-brand header returns null, leaving the header to pick its own colour. Otherwise a
        // loaded next flight module uses the tier colour and an unloaded one uses the default
        // token. For example, flag off and isNFMLoaded false resolves the token through
        // LocalColors.
        return if (isDualBrandHeaderEnabled) {
            null
        } else if (isNFMLoaded) {
            profileTierStatusColor.value
        } else {
            LocalColors.current.toColor(defaultHomePageBackgroundColorToken)
        }
    }

    private fun LazyListScope.setupGreetings(
        greetingsBlockItem: Greetings?,
        isSignedIn: Boolean,
        isNFMLoaded: Boolean,
        defaultHomePageBackgroundColorToken: String,
        greetingsUIModel: GreetingsUIModel?
    ) {
         // One list item is always added, even when it draws nothing, because the null checks
         // happen inside it.
         item {
            // The dual-brand path uses only the greeting UI model and the legacy path uses only
            // the greetings block, so each needs its own data to show anything.
            if (featureManager.isDualBrandMobileExperienceEnabled()) {
                // Only show greeting if new configuration is available
                greetingsUIModel?.let { config ->
                    GreetingsItem(
                        displayGreetingText = config.greetingText,
                        displayedUserName = config.userName,
                        hawaiianGreetingWord = config.hawaiianGreetingPrefix,
                        displayGreetingWord = config.englishGreetingToReplace
                    )
                }
            } else {
                // The name comes straight from preferences; a missing key or a null value both
                // become an empty string.
                greetingsBlockItem?.let { greetingsBlockItem ->
                    val greetingMessage =
                        newHomeScreenViewModel
                            .getGreetingMessage(
                                greetingText = greetingsBlockItem.greetingText,
                                greetings = greetingsBlockItem.greetings,
                                isSignedIn = isSignedIn,
                                name = AlaskaApplication.getInstance().prefs.getString("user_full_name", "") ?: ""
                            )

                    // Same colour rule as the header when the dual-brand header is off, so the
                    // greeting strip matches it.
                    val greetingTextBackgroundColor =
                        if (isNFMLoaded) {
                            profileTierStatusColor.value
                        } else {
                            LocalColors.current.toColor(defaultHomePageBackgroundColorToken)
                        }

                    GreetingModuleView(
                        greetingMessage,
                        greetingTextBackgroundColor,
                        greetings = greetingsBlockItem,
                    )
                }
            }
        }
    }

    private fun LazyListScope.setupReservation(
        reservation: Reservation?,
        screenHeightInPixels: Int,
        backgroundColor: Color
    ) {
        // With no reservation, no item is added, so the next flight module and its position
        // reports disappear.
        reservation?.let {
            item {
                // After each layout pass the module's bottom edge in window pixels is reported
                // with screen height and density, so the view model can decide BOFA banner
                // visibility. With no context, density becomes 0.
                val modifier =
                    Modifier.onGloballyPositioned { coordinates ->
                        val context = this@NewHomeFragment.context
                        val displayMetrics = context?.resources?.displayMetrics
                        val density = displayMetrics?.density ?: 0.0f
                        nextFlightViewModel.updateBOFAVisibility(
                            screenHeightInPixels,
                            density,
                            coordinates
                                .boundsInWindow()
                                .bottom,
                        )
                    }
                // executeCheckIn starts express check-in only when both an upcoming flight and its
                // eligibility model exist; otherwise a tap does nothing.
                NextFlightModuleView(
                    modifier = modifier,
                    headerBackgroundColor = backgroundColor,
                    securityLineViewModel = securityLineViewModel,
                    nextFlightViewModel = nextFlightViewModel,
                    expressCheckInViewModel = expressCheckInViewModel,
                    checkInViewModel = checkInViewModel,
                    executeCheckIn = {
                        nextFlightViewModel.upcomingFlight.value?.let { upcomingFlight ->
                            checkInViewModel.getCheckInEligibilityModelForSegment(upcomingFlight)
                                ?.let { proceedToExpressCheckInFlow(it) }
                        }
                    },
                    homepageConfigViewModel = homepageConfigViewModel,
                )
            }
        }
    }

    private fun LazyListScope.setupHomeList(
        homeList: NewHomepageModuleConfig,
        isNFMLoaded: Boolean,
        isSignedIn: Boolean,
        state: NewHomeScreenState,
        themeTypography: BasicTokens.TypographyTokens,
        isDualBrandExperienceEnabled: Boolean,
        partnerOfferSelectedOption: Int,
        onSelectedOptionChange: (Int) -> Unit
    ) {
        // The config is walked twice, so every section yields two items and all first-pass items
        // come before any second-pass one. For sections A, B and C, the list gets A1, B1, C1, A2,
        // B2, C2.
        homeList.forEach { section ->
            item {
                // The helper returns a function that is applied to the item scope here.
                NewHomeFragmentSetupHomeList1(
                    home = section,
                    fragment = this@NewHomeFragment,
                    isNFMLoaded = isNFMLoaded,
                    state = state,
                    themeTypography = themeTypography,
                    isDualBrandExperienceEnabled = isDualBrandExperienceEnabled,
                    isSignedIn = isSignedIn
                )(this)
            }
        }

        // The second pass receives the partner-offer selection and its change callback, which the
        // first pass does not.
        homeList.forEach { section ->
            item {
                NewHomeFragmentSetupHomeList2(
                    home = section,
                    fragment = this@NewHomeFragment,
                    partnerOfferSelectedOption = partnerOfferSelectedOption,
                    state = state,
                    themeTypography = themeTypography,
                    isDualBrandExperienceEnabled = isDualBrandExperienceEnabled,
                    onSelectedOptionChange = onSelectedOptionChange
                )(this)
            }
        }
    }

    private fun LazyListScope.setupBottomSpacer(creditCardOfferBlockItem: CreditCardOfferItem?) {
        // A single trailing item built the same way, by applying the returned function to the item
        // scope.
        item {
            BottomSpacer(creditCardOfferBlockItem)(this)
        }
    }
}
