/*
 * Runs a booking screen that switches between a Compose search form and an embedded web view owned
 * by BookingWebViewManager. A submitted search builds a URL, recreates the web view and loads it.
 * Signed-in users get the Okta URL with an access token, which is either cached from the
 * AuthViewModel token flow or requested and later loaded by the token collector. Web view
 * callbacks for render start, progress, finish and error move the layout from a connecting overlay
 * to full web content, hide the bottom nav and show a header. Connectivity checks and a
 * connectivity flow put the form into an offline state with a retry path, and a finished booking
 * is looked up and handed to the trips tab on Done.
 */
package com.ixleto.android.booking

import android.content.Context
import android.net.ConnectivityManager
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.ixleto.android.R
import com.ixleto.android.activities.MainActivity
import com.ixleto.android.booking.models.BookTripSearchForm
import com.ixleto.android.booking.models.TripType
import com.ixleto.android.booking.models.toFlightSearchAnalyticsModel
import com.ixleto.android.booking.utilities.getBookingUrl
import com.ixleto.android.core.AlaskaApplication
import com.ixleto.android.core.bus.BusProvider
import com.ixleto.android.core.bus.events.Event
import com.ixleto.android.core.bus.events.EventType
import com.ixleto.android.databinding.FragmentNativeBookTripBinding
import com.ixleto.android.managers.DataManager
import com.ixleto.android.managers.VolleyServiceManager
import com.ixleto.android.models.Reservation
import com.ixleto.android.repository.connectivity.ConnectivityRepository
import com.ixleto.android.theme.AppTheme
import com.ixleto.android.theme.ThemeService
import com.ixleto.android.utils.AlaskaUtil
import com.ixleto.android.utils.BookTrip
import com.ixleto.android.utils.BottomNavListener
import com.ixleto.android.utils.BuildUtil
import com.ixleto.android.utils.NetworkUtil
import com.ixleto.android.utils.TealiumHelper
import com.ixleto.android.utils.VolleyNetworkExceptionUtil
import com.ixleto.android.utils.extension.TAG
import com.ixleto.android.viewmodel.sso.AuthViewModel
import com.ixleto.android.views.config.HeaderConfig
import com.ixleto.android.views.newhomescreen.SecondaryLevelHeaderView
import com.android.volley.Response
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/**
 * Native booking screen: a compose search form that hands searches off to a booking web view.
 */
class NewBookTripNativeFragment : Fragment(), BookingWebViewManager.Listener {

  /**
   * Scoped to the activity, so the access token flow and getAccessToken requests are shared with
   * other users of the same activity.
   */
  private val authViewModel: AuthViewModel by activityViewModel()
  private val themeService: ThemeService by inject()
  private val connectivityRepository: ConnectivityRepository by inject()

  private lateinit var binding: FragmentNativeBookTripBinding
  /**
   * Created in onCreateView and destroyed in onDestroyView, so every web view callback depends on
   * a live view.
   */
  private lateinit var webViewManager: BookingWebViewManager
  private var bookingBaseUrl: String = ""
  private var bottomNavListener: BottomNavListener? = null
  /**
   * True from a search submission until showComposeForm runs; progress and content callbacks are
   * ignored while it is false.
   */
  private var inWebViewMode = false
  /**
   * Set on each load so early progress keeps the form under a spinner overlay; cleared once web
   * content is first shown.
   */
  private var showWidgetWhileLoading = false
  /**
   * URL the token collector loads whenever a non-null token is emitted.
   */
  private var pendingOktaUrl: String? = null
  /**
   * Latest value from the token flow; a non-blank value lets a search load at once without asking
   * for a new token.
   */
  private var currentAccessToken: String? = null
  /**
   * Together with lastSearchRequiresAuth, lets retryLastSearch replay the exact URL and choose
   * between the token and plain load paths.
   */
  private var lastSearchUrl: String? = null
  private var lastSearchRequiresAuth = false
  /**
   * Compose state, so the header recomposes and swaps back/close for Done as soon as a booking
   * finishes.
   */
  private val shouldShowDone = mutableStateOf(false)
  /**
   * Read by the search form composition as its offline flag, so setting it redraws the form.
   */
  private var showOffline by mutableStateOf(false)
  private var fetchedReservation: Reservation? = null
  /**
   * Keeps observeOktaToken from launching a second collector for the same view.
   */
  private var oktaObserverStarted = false

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // Null when the host does not implement BottomNavListener, which is why every call on it uses
    // a safe call.
    bottomNavListener = context as? BottomNavListener
  }

  override fun onDetach() {
    super.onDetach()
    bottomNavListener = null
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    binding = FragmentNativeBookTripBinding.inflate(inflater, container, false)
    bookingBaseUrl = getBookingUrl(requireActivity())
    webViewManager = BookingWebViewManager(
      requireContext(),
      binding.nativeBookingWebViewContainer,
      this
    )
    // The web view gets the built-in external domains plus the semicolon-separated remote config
    // list. For example, "a;;b" adds two entries, because empty pieces are dropped.
    webViewManager.setExternalBrowserUrls(
      toExternalBrowserUrlList(
        FirebaseRemoteConfig.getInstance().getString("external_browser_url_list")
      )
    )
    // Runs after webViewManager exists, because the collector may call loadUrl as soon as a token
    // is emitted.
    observeOktaToken()
    setupComposeContent()
    applySearchWidgetStatusBarStyle()
    if (isOffline()) {
      showOfflineError()
    }
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // The listener is bound to the view lifecycle, and only a TAB_SELECTED result with index 2
    // sends page view analytics.
    parentFragmentManager.setFragmentResultListener(
      "TAB_SELECTED",
      viewLifecycleOwner
    ) { _, result ->
      if (result.getInt("index") == 2) {
        sendPageViewedAnalytics()
      }
    }

    viewLifecycleOwner.lifecycleScope.launch {
      // Collection runs only while the view is started and restarts on each start;
      // distinctUntilChanged skips repeated values, so the UI changes only when availability
      // flips.
      viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        connectivityRepository.observeInternetAvailability()
          .distinctUntilChanged()
          .collect { isAvailable ->
            if (!isAvailable) {
              showOfflineError()
            } else {
              hideOfflineError()
            }
          }
      }
    }
  }

  override fun onResume() {
    super.onResume()
    // The light status bar style is reapplied on resume, start and unhide, because other screens
    // in the same window may have changed it.
    applySearchWidgetStatusBarStyle()
    if (isOffline()) {
      showOfflineError()
    }
  }

  override fun onStart() {
    super.onStart()
    applySearchWidgetStatusBarStyle()
  }

  override fun onHiddenChanged(hidden: Boolean) {
    super.onHiddenChanged(hidden)
    if (!hidden) {
      applySearchWidgetStatusBarStyle()
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Restore the bottom nav in case the web view had hidden it.
    bottomNavListener?.onBottomNavVisibilityChanged(true)
    fetchedReservation = null
    shouldShowDone.value = false
    // The token collector ends with the view scope, so a recreated view starts a new one.
    oktaObserverStarted = false
    // The web view is released here, and a new manager is built in the next onCreateView.
    webViewManager.destroy()
  }

  private fun setupComposeContent() {
    val composeView = binding.nativeBookingComposeView
    // The composition is disposed with the view tree lifecycle, so a recreated view builds a fresh
    // form.
    composeView.setViewCompositionStrategy(
      ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
    )
    composeView.setContent {
      AppTheme({
        NativeBookTripScreen(
          authViewModel = authViewModel,
          onSearchSubmitted = { formModel, deeplinkParams ->
            Log.d(composeView.TAG, "Book trip submission: $formModel")
            Log.d(composeView.TAG, "Book trip deeplink params: $deeplinkParams")
            sendFlightSearchActionAnalytics(formModel)
            loadSearchUrl(formModel, deeplinkParams)
          },
          isOffline = showOffline,
          onOfflineRetry = {
            if (!isOffline()) {
              hideOfflineError()
              if (inWebViewMode && !lastSearchUrl.isNullOrBlank()) {
                retryLastSearch()
              } else {
                showComposeForm()
              }
            }
          }
        )
      })
    }
  }

  override fun onPageRenderStarted() {
    // Only the first render after a load reveals the page, and it keeps input blocked;
    // showWebViewContent clears the flag, so later renders do nothing here.
    if (showWidgetWhileLoading) {
      showWebViewContent(true)
    }
  }

  override fun onPageLoadFinished() {
    // Finishing the load shows the page with input unblocked.
    showWebViewContent(false)
    hideWebViewLoadingBar()
  }

  override fun onLoadError(errorCode: Int, description: String) {
    Log.w("Loading Error", "Error code: $errorCode")
    Log.w("Loading Error", "Description: $description")
    showErrorDialog()
  }

  override fun onSslError(error: SslError) {
    Log.w("SSL Error", "SSL error loading booking webview: ${error.primaryError}")
  }

  override fun onProgressChanged(progress: Int) {
    // Progress from a web view left behind after returning to the form, or after detaching, is
    // ignored.
    if (!inWebViewMode || !isAdded) {
      return
    }
    updateWebViewLoadingBar(progress)
    // Example: at 40 during a fresh load the overlay stays; after render start has cleared
    // showWidgetWhileLoading, only the bar updates and the spinner is hidden; at 100 the page
    // becomes interactive.
    if (progress < 100) {
      if (showWidgetWhileLoading) {
        showConnectingOverlay()
      } else {
        binding.nativeBookingProgress.visibility = View.GONE
      }
    } else if (progress == 100) {
      showWebViewContent(false)
      hideWebViewLoadingBar()
    }
  }

  override fun onFlightBooked(lastName: String, confirmCode: String) {
    if (!isAdded || activity == null) {
      return
    }
    // finishBooking touches views and Compose state, so it runs on the UI thread.
    requireActivity().runOnUiThread {
      finishBooking(lastName, confirmCode)
    }
  }

  /**
   * Builds the search URL and loads it. Signed-in users go through the Okta URL, which waits
   * for an access token from the AuthViewModel when none is available yet.
   */
  private fun loadSearchUrl(formModel: BookTripSearchForm, deeplinkParams: String) {
    // Example: 0 adults and 2 children gives "umnr" even with flexible dates; a flexible round
    // trip gives "calendar"; a flexible multi-city trip gives "results".
    val page = when {
      isUmnr(formModel) -> "umnr"
      formModel.flexibleDates && formModel.tripType != TripType.MultiCity -> "calendar"
      else -> "results"
    }
    val rawSearchUrl = webViewManager.buildSearchUrl(bookingBaseUrl, page, deeplinkParams)
    val oktaSearchUrl = webViewManager.buildOktaSearchUrl(bookingBaseUrl, page, deeplinkParams)
    // The Okta URL is queued before any token request, so the collector can load it when the token
    // arrives.
    pendingOktaUrl = oktaSearchUrl
    inWebViewMode = true
    showWidgetWhileLoading = true
    // Every search starts from a freshly recreated web view.
    webViewManager.recreate()
    applySearchWidgetStatusBarStyle()
    resetWebViewLoadingBar()
    // The container is INVISIBLE rather than GONE, so it keeps its layout while the form stays on
    // top with the spinner.
    binding.nativeBookingWebViewContainer.visibility = View.INVISIBLE
    binding.nativeBookingProgress.visibility = View.VISIBLE
    binding.nativeBookingComposeView.visibility = View.VISIBLE
    hideWebHeader()

    // The sign-in state at submit time fixes which URL a later retry uses.
    lastSearchRequiresAuth = AlaskaUtil.isUserSignedIn()
    lastSearchUrl = if (lastSearchRequiresAuth) oktaSearchUrl else rawSearchUrl

    // The search state is recorded before this offline check, so retry can replay it once the
    // network returns.
    if (isOffline()) {
      showOfflineError()
      return
    }
    // A cached non-blank token loads at once and returns; otherwise a token is requested and
    // observeOktaToken loads pendingOktaUrl when it is emitted.
    if (AlaskaUtil.isUserSignedIn()) {
      currentAccessToken
        ?.takeIf { it.isNotBlank() }
        ?.let { webViewManager.loadUrl(oktaSearchUrl, it); return }
      authViewModel.getAccessToken()
    } else {
      webViewManager.loadUrl(rawSearchUrl)
    }
  }

  private fun retryLastSearch() {
    // Without a previous search there is nothing to retry.
    val retryUrl = lastSearchUrl ?: return
    if (isOffline()) {
      showOfflineError()
      return
    }
    inWebViewMode = true
    showWidgetWhileLoading = true
    webViewManager.recreate()
    resetWebViewLoadingBar()
    showConnectingOverlay()
    // Mirrors the signed-in path of loadSearchUrl, re-queueing the URL for the collector when no
    // token is cached.
    if (lastSearchRequiresAuth) {
      currentAccessToken
        ?.takeIf { it.isNotBlank() }
        ?.let { webViewManager.loadUrl(retryUrl, it); return }
      pendingOktaUrl = retryUrl
      authViewModel.getAccessToken()
    } else {
      webViewManager.loadUrl(retryUrl)
    }
  }

  private fun showComposeForm() {
    // Resets every web-mode flag and view, so later web view callbacks are ignored.
    bottomNavListener?.onBottomNavVisibilityChanged(true)
    inWebViewMode = false
    showWidgetWhileLoading = false
    applySearchWidgetStatusBarStyle()
    hideWebHeader()
    hideWebViewLoadingBar()
    showOffline = false
    binding.nativeBookingWebViewContainer.visibility = View.GONE
    binding.nativeBookingProgress.visibility = View.GONE
    binding.nativeBookingComposeView.visibility = View.VISIBLE
  }

  private fun showWebViewContent(blockInteraction: Boolean) {
    if (!inWebViewMode || !isAdded) {
      return
    }
    applySearchWidgetStatusBarStyle()
    showWidgetWhileLoading = false
    binding.nativeBookingProgress.visibility = View.GONE
    binding.nativeBookingWebViewContainer.visibility = View.VISIBLE
    binding.nativeBookingComposeView.visibility = View.GONE
    // The web view takes over the screen, so the bottom nav is hidden as well.
    bottomNavListener?.onBottomNavVisibilityChanged(false)
    showOffline = false
    showWebHeader()
    // Input is blocked while showing on render start, and unblocked on load finish or at progress
    // 100.
    webViewManager.setInteractionBlocked(blockInteraction)
  }

  private fun showConnectingOverlay() {
    applySearchWidgetStatusBarStyle()
    // Keep the search form visible, show the spinner and block the web view while it loads.
    binding.nativeBookingProgress.visibility = View.VISIBLE
    binding.nativeBookingWebViewContainer.visibility = View.INVISIBLE
    binding.nativeBookingComposeView.visibility = View.VISIBLE
    hideWebHeader()
    webViewManager.setInteractionBlocked(true)
  }

  private fun showWebHeader() {
    binding.headerComposeView.visibility = View.VISIBLE
    binding.headerComposeView.setContent {
      AppTheme({
        // After a booking, shouldShowDone true removes the back and close icons, labels the right
        // action "Done", and routes its tap to onDoneTapped; otherwise the tap asks whether to
        // close.
        val showNavigation = !shouldShowDone.value
        SecondaryLevelHeaderView(
          headerConfig = HeaderConfig(
            showNavigation,
            true,
            if (shouldShowDone.value) 0 else R.drawable.ic_back_btn,
            if (!shouldShowDone.value) R.drawable.ic_baseline_close_24 else 0,
            getString(R.string.book_a_trip),
            {
              handleBackAction()
            },
            {
              if (shouldShowDone.value) {
                onDoneTapped()
              } else {
                showCloseDialog()
              }
            },
            if (shouldShowDone.value) getString(R.string.done) else ""
          )
        )
      })
    }
  }

  private fun hideWebHeader() {
    binding.headerComposeView.visibility = View.GONE
    // Empty content drops the previous header composition.
    binding.headerComposeView.setContent {}
  }

  private fun handleBackAction() {
    if (!inWebViewMode) return
    // Back walks the web history first and leaves the web view only when there is no page to go
    // back to.
    if (webViewManager.canGoBack()) {
      webViewManager.goBack()
    } else {
      showComposeForm()
    }
  }

  private fun closeWithAnimation() {
    if (!isAdded) {
      return
    }
    // Slide the web booking views off-screen, then reset and hide each of them.
    val container = listOf(
      binding.headerComposeView,
      binding.nativeBookingWebViewContainer,
      binding.nativeBookingProgress
    )
    // Clamped to at least 1, so the slide still happens when the root has no height yet.
    val offscreenY = binding.root.height.toFloat().coerceAtLeast(1f)
    container.forEach { view ->
      view.animate()
        .translationY(offscreenY)
        .setDuration(250)
        .withEndAction {
          view.translationY = 0f
          view.visibility = View.GONE
          // All views animate for 250 ms, and only the last one's end action restores the form, so
          // the reset runs once.
          if (view === container.last()) {
            showComposeForm()
          }
        }
        .start()
    }
  }

  private fun applySearchWidgetStatusBarStyle() {
    // Requests dark status bar icons for the light search screen; does nothing when detached.
    activity?.window?.let { window ->
      WindowCompat.getInsetsController(window, window.decorView)
        .isAppearanceLightStatusBars = true
    }
  }

  private fun resetWebViewLoadingBar() {
    binding.nativeBookingWebViewTopProgress.progress = 0
    binding.nativeBookingWebViewTopProgress.visibility = View.VISIBLE
  }

  private fun updateWebViewLoadingBar(progress: Int) {
    binding.nativeBookingWebViewTopProgress.progress = progress
    // Values 0..99 show the bar; at 100 the caller decides whether to hide it.
    if (progress in 0..99) {
      binding.nativeBookingWebViewTopProgress.visibility = View.VISIBLE
    }
  }

  private fun hideWebViewLoadingBar() {
    binding.nativeBookingWebViewTopProgress.visibility = View.GONE
  }

  private fun showCloseDialog() {
    AlertDialog.Builder(requireContext())
      .setMessage(R.string.dialog_cancel_booking_flow)
      .setNegativeButton(R.string.no, null)
      .setPositiveButton(R.string.yes) { _, _ -> closeWithAnimation() }
      .show()
  }

  /**
   * The isAdded check avoids building a dialog from a detached fragment's context.
   */
  private fun showErrorDialog() {
    if (!isAdded) {
      return
    }
    hideWebViewLoadingBar()
    AlertDialog.Builder(requireContext())
      .setMessage(R.string.book_trip_native_webview_load_error)
      .setNegativeButton(R.string.close) { _, _ -> showComposeForm() }
      .setPositiveButton(R.string.book_trip_native_try_again) { _, _ -> retryLastSearch() }
      .show()
  }

  private fun showFetchResErrorDialog(error: String) {
    // The error is sent to analytics before it is shown to the user.
    TealiumHelper.errorEventTracking(error)
    AlertDialog.Builder(requireContext())
      .setMessage(error)
      .setPositiveButton(android.R.string.ok) { _, _ -> }
      .show()
  }

  private fun showOfflineError() {
    if (!isAdded) {
      return
    }
    // Offline: hide the web booking views and show the form in its offline state.
    hideWebHeader()
    hideWebViewLoadingBar()
    binding.nativeBookingProgress.visibility = View.GONE
    binding.nativeBookingWebViewContainer.visibility = View.GONE
    binding.nativeBookingComposeView.visibility = View.VISIBLE
    // Setting this recomposes the form into its offline state.
    showOffline = true
  }

  private fun hideOfflineError() {
    showOffline = false
  }

  /**
   * Shows the Done button and looks up the booked reservation, first locally and otherwise
   * from the network, which posts a reservation event when it arrives.
   */
  private fun finishBooking(
    lastName: String,
    confirmCode: String
  ) {
    // Done appears at once, even before the reservation has been found.
    shouldShowDone.value = true
    val dataManager = DataManager.getInstance()
    // A locally stored reservation with this confirmation code skips the network request.
    val reservation = dataManager.reservationsDataManager
      .getReservation(requireContext(), confirmCode)
    if (reservation != null) {
      fetchedReservation = reservation
      return
    }
    VolleyServiceManager.getInstance(requireContext()).getReservation(
      confirmCode,
      lastName,
      false,
      getResListener(),
      getResErrorListener()
    )
  }

  private fun getResListener(): Response.Listener<Reservation> {
    return Response.Listener { reservation ->
      if (!isAdded) {
        return@Listener
      }
      fetchedReservation = reservation
      // The fetched reservation is posted as RESERVATION_ADDED when it arrives.
      BusProvider.getInstance().post(
        Event(
          EventType.RESERVATION_ADDED,
          reservation
        )
      )
    }
  }

  private fun getResErrorListener(): Response.ErrorListener {
    return Response.ErrorListener { volleyError ->
      if (!isAdded) {
        return@ErrorListener
      }
      val errorMessage = VolleyNetworkExceptionUtil.getErrorMessage(volleyError, requireContext())
      showFetchResErrorDialog(errorMessage)
    }
  }

  private fun onDoneTapped() {
    // Captured before the field is cleared below, so it can still be posted.
    val reservation = fetchedReservation
    (activity as? MainActivity)?.goToTripsTab()
    if (reservation != null) {
      BusProvider.getInstance().post(
        Event(
          EventType.RESERVATION_ADDED_MANUALLY,
          reservation
        )
      )
    }
    // Both are cleared before closing, so the next booking starts without a Done button or a
    // leftover reservation.
    shouldShowDone.value = false
    fetchedReservation = null
    closeWithAnimation()
  }

  private fun sendPageViewedAnalytics() {
    val userId = AlaskaApplication.getOptimizely().getUserId()
    // Falls back to an empty brand value when no theme metadata is loaded.
    val analyticsBrandVariable = themeService.currentThemeValue?.themeMetadata?.analyticsBrandVariable.orEmpty()
    TealiumHelper.bookPageViewTracking(userId, analyticsBrandVariable)
  }

  private fun sendFlightSearchActionAnalytics(form: BookTripSearchForm) {
    val userId = AlaskaApplication.getOptimizely().getUserId()
    val analyticsBrandVariable = themeService.currentThemeValue?.themeMetadata?.analyticsBrandVariable.orEmpty()
    val tierStatus = AlaskaUtil.getTierStatus(requireContext().applicationContext)
    TealiumHelper.bookPageSearchFlightAction(
      form.toFlightSearchAnalyticsModel(userId, analyticsBrandVariable, tierStatus!!)
    )
  }

  private fun isOffline(): Boolean {
    val connectivityManager =
      requireActivity().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // Offline means NetworkUtil reports no internet connection; the API level flag tells it
    // whether the device is at least Android M.
    return !NetworkUtil.connectedToTheInternet(
      connectivityManager,
      BuildUtil.isBuildVersionGreaterThanOrEqualTo(Build.VERSION_CODES.M)
    )
  }

  /** An unaccompanied minor search: children travelling without any adult. */
  private fun isUmnr(form: BookTripSearchForm): Boolean {
    // Example: 0 adults with 1 child is true, while 1 adult with 2 children is false.
    return form.travelers.adults == 0 && form.travelers.children > 0
  }

  private fun observeOktaToken() {
    if (oktaObserverStarted) {
      return
    }
    oktaObserverStarted = true
    // The collector lives as long as the view's lifecycle scope, not only while started, so tokens
    // that arrive in the background are still stored.
    viewLifecycleOwner.lifecycleScope.launch {
      authViewModel.accessToken.collect { token ->
        currentAccessToken = token
        // Fire the queued search as soon as a token arrives. This is the second half of
        // the gate established in loadSearchUrl() for signed-in users.
        val pendingUrl = pendingOktaUrl
        // A null token is stored but never used to load.
        if (token != null && !pendingUrl.isNullOrBlank()) {
          webViewManager.loadUrl(pendingUrl, token)
        }
      }
    }
  }

  private fun toExternalBrowserUrlList(urls: String?): List<String> {
    // Starts from a copy of the built-in domains, so appending never changes the shared list.
    val externalBrowserUrlList = ArrayList<String>(BookTrip.ASCOM_EXTERNAL_DOMAINS)

    if (!urls.isNullOrEmpty()) {
      externalBrowserUrlList += urls
        .split(";").filter { s -> s.isNotEmpty() }
    }
    return externalBrowserUrlList
  }

  companion object {
    fun newInstance(): NewBookTripNativeFragment {
      // The fragment is given an empty arguments bundle.
      val args = Bundle()
      val fragment = NewBookTripNativeFragment()
      fragment.arguments = args
      return fragment
    }
  }
}
