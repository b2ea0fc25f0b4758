/*
 * Hosts the booking web flow in a WebView and ties it to native app state. onCreateView resolves
 * bookingUrl and its oktaAuthBookingUrl variant, then setUpWebView configures the WebView and
 * loads either the plain URL or, once an access token arrives, the authenticated URL with an
 * Authorization header; a sign-in change seen in onResume or on a bus event reruns that setup.
 * Page script reaches the fragment through the AppBooking JavaScript interface: addFlightCard
 * fetches or reuses the reservation and reveals the Done button, and mobileCheckIn clicks Done
 * once the reservation is ready. BookingWebViewClient routes PDFs to downloads and off-site links
 * to other apps, shows a retry panel on load errors, and redraws the header for each page, while
 * CustomWebChromeClient drives the progress bar and blocks touches during loads.
 */
package com.ixleto.android.booking

import android.app.Activity
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.GeolocationPermissions
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.ixleto.android.R
import com.ixleto.android.activities.MainActivity
import com.ixleto.android.core.AlaskaApplication
import com.ixleto.android.core.bus.BusProvider
import com.ixleto.android.core.bus.events.Event
import com.ixleto.android.core.bus.events.EventType
import com.ixleto.android.databinding.FragmentNewBookTripBinding
import com.ixleto.android.fragments.CustomWebViewClient
import com.ixleto.android.managers.DataManager
import com.ixleto.android.managers.VolleyServiceManager
import com.ixleto.android.managers.analytics.AnalyticsManager
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.Reservation
import com.ixleto.android.repository.user.UserRepository
import com.ixleto.android.theme.ThemeService
import com.ixleto.android.theme.models.AppTheme
import com.ixleto.android.ui.theme.AppTheme
import com.ixleto.android.utils.AlaskaUtil
import com.ixleto.android.utils.BookTrip
import com.ixleto.android.utils.ExternalLinkIntents
import com.ixleto.android.utils.NetworkConfigUtil
import com.ixleto.android.utils.VolleyNetworkExceptionUtil
import com.ixleto.android.utils.extension.TAG
import com.ixleto.android.utils.v2.ExternalLinkIntentsV2
import com.ixleto.android.utils.v2.StringUtilsV2
import com.ixleto.android.viewmodel.newhomescreen.NewHomeScreenViewModel
import com.ixleto.android.viewmodel.sso.AuthViewModel
import com.ixleto.android.views.AlaskaProgressDialog
import com.android.volley.Response
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.squareup.otto.Subscribe
import java.util.Locale
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Registered on the event bus from onCreate to onDestroy. The host activity must implement
 * OnPerformWebViewGoBack, or the cast in onAttach throws ClassCastException.
 */
class NewBookTripFragment : Fragment() {
  private val authViewModel: AuthViewModel by viewModel()
  private val userRepository: UserRepository by inject()
  internal val featureManager: FeatureManager by inject()
  internal val themeService: ThemeService by inject()

  lateinit var binding: FragmentNewBookTripBinding
  lateinit var currentTheme: AppTheme
  /**
   * Captured from the WebView on the first setCustomUserAgent call, so later calls append the app
   * tokens to the original string rather than to an already extended one.
   */
  private var defaultUserAgent: String? = null

  private var isReceiverRegistered = false
  private var receiver: BroadcastReceiver? = null
  private var webViewGoBack: OnPerformWebViewGoBack? = null
  private var mProgressDialog: AlertDialog? = null
  private var mErrorDialog: AlertDialog? = null
  private var parentActivity: AppCompatActivity? = null
  /**
   * Set true only by the reservation listener; setUpWebView and the Done click reset it, and
   * mobileCheckIn reads it.
   */
  private var isReservationReady: Boolean = false
  /**
   * Set when a load error shows the error panel. While true, onPageFinished leaves the panel
   * visible, and a retry made while online clears it.
   */
  private var showNativeError: Boolean = false
  /**
   * Last sign-in state seen. onPause records it and refreshSignInState compares against it, so the
   * WebView is rebuilt only when sign-in actually changed.
   */
  var wasSignedIn: Boolean = false

  private val isDualBrandHeaderEnabled by lazy { featureManager.isDualBrandHeaderEnabled() }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    BusProvider.getInstance()
      .register(this)
  }

  override fun onDestroy() {
    BusProvider.getInstance()
      .unregister(this)
    super.onDestroy()
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    webViewGoBack = context as OnPerformWebViewGoBack?
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View {
    binding = FragmentNewBookTripBinding.inflate(inflater)
    parentActivity = requireActivity() as AppCompatActivity
    // bookingUrl must be set before oktaAuthBookingUrl is derived and before setUpWebView runs,
    // since setUpWebView reads both; with FLIGHT_SEARCH_URL the derived value is that URL followed
    // by "?OktaAuth=true".
    bookingUrl = getBookingUrl(parentActivity!!)
    oktaAuthBookingUrl = "$bookingUrl$oktaAuthQuery"
    // Snapshot taken so that observeThemeChanges ignores an emission equal to it and reloads only
    // on a real theme change.
    currentTheme = themeService.currentTheme.value
    setUpWebView()
    observeThemeChanges()
    wasSignedIn = AlaskaUtil.isUserSignedIn()
    // The remote value is a semicolon-separated list that is merged with the built-in external
    // domains.
    externalBrowserListUrl = toExternalBrowserUrlList(
      FirebaseRemoteConfig.getInstance()
        .getString("external_browser_url_list")
    )
    return binding.root
  }

  private fun observeThemeChanges() {
    viewLifecycleOwner.lifecycleScope.launch {
      // Collection runs only while the view is at least STARTED and restarts when it returns to
      // that state.
      repeatOnLifecycle(Lifecycle.State.STARTED) {
        themeService.currentTheme.collect { theme ->
          if (theme != currentTheme) {
            currentTheme = theme
            // The user agent is updated before the reload so the reloaded page receives the new
            // theme code.
            setCustomUserAgent()
            binding.fragmentBookWebview.reload()
          }
        }
      }
    }
  }

  internal fun setCustomUserAgent() {
    if (defaultUserAgent == null) {
      defaultUserAgent = binding.fragmentBookWebview.settings.userAgentString
    }
    // The three parts are joined by single spaces: an original agent "X" becomes "X
    // ALKApp/Android" followed by a space and the current theme's webview code.
    val userAgent = java.lang.String.format(
      "%s %s %s",
      defaultUserAgent,
      "ALKApp/Android",
      themeService.currentThemeWebviewCode
    )
    binding.fragmentBookWebview.settings.userAgentString = userAgent
  }

  private fun observeOktaToken() {
    viewLifecycleOwner.lifecycleScope.launch {
      // Each emitted token triggers a load: a non-null token loads oktaAuthBookingUrl with the
      // token as the Authorization header value, and null falls back to the plain bookingUrl.
      authViewModel.accessToken.collect { token ->
        token?.let {
          setOptimizelyCookie(oktaAuthBookingUrl)
          binding.fragmentBookWebview.loadUrl(
            oktaAuthBookingUrl,
            hashMapOf(oktaAuthorization to it)
          )
        } ?: run {
          setOptimizelyCookie(bookingUrl)
          binding.fragmentBookWebview.loadUrl(bookingUrl)
        }
      }
    }
  }

  internal fun setOptimizelyCookie(url: String) {
    val cookieManager = CookieManager.getInstance()
    val optimizelyVisitorId: String = AlaskaApplication.getOptimizely().getUserId()
    val cookieValue = """
      optimizelyEndUserId=$optimizelyVisitorId; Path=/
      """.trimIndent()
    val appIdCookieValue = """
      app_id=$optimizelyVisitorId; Path=/
      """.trimIndent()
    // Both cookies carry the same visitor id with Path=/, scoped to the given URL; flush persists
    // them before the load that follows.
    cookieManager.setCookie(url, appIdCookieValue)
    cookieManager.setCookie(url, cookieValue)
    cookieManager.flush()
  }

  internal fun promptCancelDialog() {
    val dialogBuilder = AlertDialog.Builder(
      requireContext()
    )
    // Choosing yes reruns setUpWebView, which clears the cache and reloads the start page,
    // discarding the booking in progress.
    dialogBuilder.setMessage(R.string.dialog_cancel_booking_flow)
      .setPositiveButton(
        R.string.yes
      ) { dialog: DialogInterface?, id: Int -> setUpWebView() }
      .setNegativeButton(R.string.no, null)
      .show()
  }

  private fun setUpWebView() {
    // Together with LOAD_NO_CACHE below, every setup fetches the pages afresh.
    binding.fragmentBookWebview.clearCache(true)
    binding.fragmentBookWebview.webViewClient =
      BookingWebViewClient(
        activity
      )
    binding.fragmentBookWebview.webChromeClient = CustomWebChromeClient()
    binding.fragmentBookWebview.settings.javaScriptEnabled = true
    binding.fragmentBookWebview.settings.domStorageEnabled = true
    binding.fragmentBookWebview.settings.cacheMode = WebSettings.LOAD_NO_CACHE
    setCustomUserAgent()
    binding.fragmentBookWebview.settings.displayZoomControls = false
    binding.fragmentBookWebview.settings.builtInZoomControls = false
    binding.fragmentBookWebview.settings.setSupportZoom(false)
    binding.fragmentBookWebview.settings.setGeolocationEnabled(true)
    // Exposes this fragment's @JavascriptInterface methods, getUserId, addFlightCard and
    // mobileCheckIn, to page script under the name AppBooking.
    binding.fragmentBookWebview.addJavascriptInterface(this, "AppBooking")
    binding.fragmentBookWebview.setBackgroundColor(Color.TRANSPARENT)
    binding.fragmentBookWebview.setBackgroundResource(R.color.gray_light)
    binding.fragmentBookWebview.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
    setWebViewEvent()
    // When signed in, a token is requested and observeOktaToken performs the load; when signed
    // out, the plain URL loads at once. The cookie set on oktaAuthBookingUrl shares its host with
    // bookingUrl.
    if (AlaskaUtil.isUserSignedIn()) {
      authViewModel.getAccessToken()
      observeOktaToken()
    } else {
      setOptimizelyCookie(oktaAuthBookingUrl)
      binding.fragmentBookWebview.loadUrl(bookingUrl)
    }
    // A fresh page has no completed booking, so mobileCheckIn must not click Done until a new
    // reservation arrives.
    isReservationReady = false
  }

  private fun setWebViewEvent() {
    binding.fragmentBookWebview.requestFocus(View.FOCUS_DOWN)
    // Returning false lets the WebView still handle each touch; the listener only restores focus
    // so form fields accept keyboard input. blockWebViewInteraction replaces this listener during
    // loads and sets it to null afterwards.
    binding.fragmentBookWebview.setOnTouchListener { view: View, motionEvent: MotionEvent ->
      when (motionEvent.action) {
        MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP -> if (!view.hasFocus()) {
          view.requestFocus()
        }
      }
      false
    }
  }

  override fun onResume() {
    super.onResume()
    // Picks up a sign-in or sign-out that happened while the fragment was paused.
    refreshSignInState()
    val currentUrl = binding.fragmentBookWebview.url
    // Before any page has loaded the URL is null, so the header is built as the search page.
    refreshToolbar(currentUrl ?: bookingUrl)
    // Paired with the unregister in onPause, so the receiver lives only while the fragment is
    // resumed.
    setupDownloadReceiver()
    activity?.window?.let {
      WindowInsetsControllerCompat(it, it.decorView).apply {
        isAppearanceLightStatusBars = isDualBrandHeaderEnabled
      }
    }
  }

  override fun onHiddenChanged(hidden: Boolean) {
    super.onHiddenChanged(hidden)
    activity?.window?.let {
      WindowInsetsControllerCompat(it, it.decorView).apply {
        // While hidden the status bar icons are always set for a light background; while visible
        // they follow the dual-brand flag as in onResume.
        isAppearanceLightStatusBars = hidden || isDualBrandHeaderEnabled
      }
    }
  }

  private fun refreshSignInState() {
    val isSignedIn = AlaskaUtil.isUserSignedIn()
    if (isSignedIn != wasSignedIn) {
      setUpWebView()
      wasSignedIn = isSignedIn
    }
  }

  private fun setupDownloadReceiver() {
    // The export flag argument used below exists only from API 33, so older versions register no
    // receiver and show no completion toast.
    if (SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      if (!isReceiverRegistered) {
        receiver = object : BroadcastReceiver() {
          override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (action != null) {
              if (DownloadManager.ACTION_DOWNLOAD_COMPLETE == action) {
                val downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
                // Only the download started by the most recent PDF tap produces the toast;
                // completions of other downloads are ignored.
                if (downloadReference == downloadId) {
                  Toast.makeText(
                    requireActivity(),
                    getString(R.string.download_finish),
                    Toast.LENGTH_SHORT
                  )
                    .show()
                }
              }
            }
          }
        }
        requireActivity().registerReceiver(
          receiver,
          IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE),
          Context.RECEIVER_EXPORTED
        )
        // The flag keeps repeated onResume calls from registering a second receiver.
        isReceiverRegistered = true
      }
    }
  }

  private fun refreshToolbar(
    currentUrl: String, toolBarTitle: String = getString(R.string.book_a_trip),
    isActionButtonEnabled: Boolean = false, hideBackButton: Boolean = false,
  ) {
    // With bookingUrl ending in "/search/", the URL counts as the search page for bookingUrl,
    // bookingUrl plus "/", and the same two forms of oktaAuthBookingUrl; any other URL does not.
    val isSearchPage = currentUrl == bookingUrl || currentUrl == oktaAuthBookingUrl ||
        currentUrl == "$bookingUrl/" || currentUrl == "$oktaAuthBookingUrl/"

    // Each call replaces the header composition; the message count and profile flows from the
    // activity-scoped view model keep it current between calls.
    binding.headerComposeView.setContent {
      val messageCount by newHomeScreenViewModel.messageCounter.collectAsState()
      val profile by newHomeScreenViewModel.profile.collectAsState()

      AppTheme(null, true) {
        RefreshTopBar(
          isBookTrip = isSearchPage,
          headerColor = currentTheme.basicTokens.color.surface.standard,
          title = toolBarTitle,
          isActionButtonEnabled = isActionButtonEnabled,
          hideBackButton = hideBackButton,
          messageCount = messageCount,
          profile = profile
        )
      }
    }
  }

  override fun onPause() {
    super.onPause()
    // Recorded so refreshSignInState in onResume can detect a change made elsewhere.
    wasSignedIn = AlaskaUtil.isUserSignedIn()
    if (isReceiverRegistered) {
      requireActivity().unregisterReceiver(receiver)
      isReceiverRegistered = false
      receiver = null
    }
  }

  private fun finishBooking(lastName: String, confirmCode: String) {
    // The local store is checked first by confirmation code, so a trip that is already stored
    // triggers no network call.
    val res = DataManager.getInstance().reservationsDataManager
      .getReservation(requireContext(), confirmCode)
    if (res == null) {
      // Reuses the dialog that is already showing, so repeated calls never stack progress dialogs.
      if (mProgressDialog == null || !mProgressDialog!!.isShowing) {
        mProgressDialog =
          AlaskaProgressDialog.createProgressDialog(requireContext(), getString(R.string.loading))
        mProgressDialog?.show()
      }
      // On the network path getResListener posts RESERVATION_ADDED for the new trip; failures go
      // to getResErrorListener.
      VolleyServiceManager.getInstance(requireContext())
        .getReservation(confirmCode, lastName, false, getResListener(), getResErrorListener())
    } else {
      // Already stored, so it was added before: only the ready state and Done are set.
      getResListener(isNew = false).onResponse(res)
    }
    // Tells the host that web back navigation is unavailable and hides the up arrow while Done is
    // offered.
    if (parentActivity?.supportActionBar != null) {
      webViewGoBack?.onGoBack(false)
      parentActivity?.supportActionBar?.setDisplayHomeAsUpEnabled(false)
    }
    // Done becomes visible at once, but its click handler and isReservationReady are set only when
    // getResListener receives the reservation.
    binding.done.visibility = View.VISIBLE
  }

  private fun getResErrorListener(): Response.ErrorListener {
    return Response.ErrorListener { error ->
      if (mProgressDialog != null && mProgressDialog?.isShowing == true)
        mProgressDialog?.dismiss()
      // The text shown comes from VolleyNetworkExceptionUtil mapping the Volley error against the
      // current context.
      val errorMsg = VolleyNetworkExceptionUtil.getErrorMessage(error, requireContext())
      showErrorDialog(errorMsg)
    }
  }

  private fun getResListener(isNew: Boolean = true): Response.Listener<Reservation> {
    return Response.Listener { response: Reservation ->
      if (mProgressDialog != null && mProgressDialog?.isShowing == true)
        mProgressDialog?.dismiss()
      if (isNew) BusProvider.getInstance()
        .post(Event(EventType.RESERVATION_ADDED, response))
      isReservationReady = true
      val res: Reservation = response
      // Done restarts the flow on a fresh search page, clearing history so back cannot return into
      // the finished booking, switches a MainActivity host to its trips tab, and posts
      // RESERVATION_ADDED_MANUALLY with the reservation.
      binding.done.setOnClickListener { view: View ->
        isReservationReady = false
        binding.fragmentBookWebview.clearHistory()
        view.visibility = View.GONE
        setOptimizelyCookie(bookingUrl)
        binding.fragmentBookWebview.loadUrl(bookingUrl)
        (activity as? MainActivity)?.goToTripsTab()
        BusProvider.getInstance()
          .post(Event(EventType.RESERVATION_ADDED_MANUALLY, res))
      }
    }
  }

  private fun showErrorDialog(errorMessage: String) {
    // The error is tracked even when no new dialog opens because one is already showing.
    AnalyticsManager.getInstance()
      .trackErrorMessageEvent(errorMessage)
    if (mErrorDialog == null || !mErrorDialog!!.isShowing) {
      mErrorDialog = AlertDialog.Builder(requireContext())
        .setMessage(errorMessage)
        .setPositiveButton(android.R.string.ok) { _, _ -> }
        .create()
      mErrorDialog?.show()
    }
  }

  /*
   * From the booking page:
   *
   * Gets the user's ID
   */
  @JavascriptInterface
  fun getUserId(): String {
    // Called on a WebView background thread rather than the main thread; it only reads from the
    // repository.
    return userRepository.getPreviousUserId()
  }

  /*
   * From the booking page:
   *
   * This is called to alert the app that a new trip was booked.
   * Call the API and populate the current storage
   */
  @JavascriptInterface
  fun addFlightCard(lastName: String?, confirmCode: String?) {
    // Both values must be non-empty or the call is ignored; the work moves to the UI thread
    // because interface methods run off the main thread.
    if (!lastName.isNullOrEmpty() && !confirmCode.isNullOrEmpty()) {
      runOnUiThread { finishBooking(lastName, confirmCode) }
    }
  }

  /*
   * From the booking page:
   *
   * Called when the user starts a mobile check-in; completes the booking flow
   * once the reservation is ready
   */
  @JavascriptInterface
  fun mobileCheckIn() {
    // If the reservation is ready and Done is showing, the spinner is dismissed and Done is
    // clicked, ending the flow as a user tap would; otherwise the spinner stays until a
    // reservation listener dismisses it, and Done is not clicked automatically.
    runOnUiThread {
      if (mProgressDialog == null || !mProgressDialog!!.isShowing) {
        mProgressDialog =
          AlaskaProgressDialog.createProgressDialog(requireContext(), getString(R.string.loading))
        mProgressDialog?.show()
      }
      if (isReservationReady && binding.done.visibility === View.VISIBLE) {
        if (mProgressDialog != null && mProgressDialog?.isShowing == true) {
          mProgressDialog?.dismiss()
        }
        binding.done.performClick()
      }
    }
  }

  /*
   * This will prevent fatal error if an async call return while fragment
   * is not on the stack
   */
  private fun runOnUiThread(runnable: Runnable) {
    // When the fragment is detached the runnable is dropped, so late callbacks never reach the
    // view or requireActivity.
    if (isAdded && activity != null) {
      requireActivity().runOnUiThread(runnable)
    }
  }

  /**
   * Otto calls this on the posting thread; the body runs on the UI thread, and only that one event
   * type refreshes sign-in state and the header.
   */
  @Subscribe
  @Synchronized
  fun onEventPosted(event: Event) = runOnUiThread {
    if (event.eventType === EventType.OPTIMIZELY_ATTRIBUTES_UPDATED) {
      refreshSignInState()
      val currentUrl = binding.fragmentBookWebview.url
      refreshToolbar(currentUrl ?: bookingUrl)
    }
  }

  /*
   * The host activity is checked before refreshing the toolbar
   */
  private inner class BookingWebViewClient(private val activity: Activity?) :
    CustomWebViewClient(activity, false) {
    /**
     * Read once per client; setUpWebView creates a new client on each setup.
     */
    val internalDomain: String = NetworkConfigUtil.getBookingCookieDomain()

    private fun isInternalLink(url: String): Boolean =
      url.contains(internalDomain) ||
          StringUtilsV2.validateIfStringExistInList(url, BookTrip.ASCOM_INTERNAL_DOMAINS)

    private fun isExternalLink(url: String): Boolean =
      StringUtilsV2.validateIfStringExistInList(url, externalBrowserListUrl)

    /**
     * The extension check ignores case; the one fixed disclosures endpoint has no .pdf suffix and
     * is saved by downloadPdf as disclosures.pdf.
     */
    private fun isPdfLink(url: String): Boolean =
      url.lowercase(Locale.getDefault()).endsWith(".pdf") ||
          url.contains("bankofamerica.com/apply-now-services/credit-cards/rest/get-disclosures/v1/show-in-browser")

    override fun shouldOverrideUrlLoading(
      view: WebView,
      request: WebResourceRequest,
    ): Boolean {
      val url = request.url.toString()
      // Order matters: the PDF check comes first, so a PDF on any domain is downloaded. Only
      // main-frame navigations leave the app, and a URL on the external list goes out even if it
      // also matches an internal domain.
      return when {
        isPdfLink(url) -> {
          // Stored so the download receiver can recognise this download's completion.
          downloadReference = downloadPdf(view.context, url)
          true
        }

        request.isForMainFrame && (!isInternalLink(url) || isExternalLink(url)) -> {
          ExternalLinkIntents.openLink(view.context, url)
          true
        }

        else -> super.shouldOverrideUrlLoading(view, request)
      }
    }

    /**
     * Also called from onReceivedSslError, so SSL failures share this retry panel.
     */
    override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
      try {
        view.stopLoading()
      } catch (e: Exception) {
        Log.e(LOG_TAG, "Error Loading Booking WebView")
      }
      binding.fragmentBookError.visibility = View.VISIBLE
      val retry = binding.fragmentBookError.findViewById<Button>(R.id.retry)
      retry.visibility = View.VISIBLE
      // When offline the tap only replays the fade; when online it pops an entry from the
      // inherited history, falling back to the start URL if that is empty, and reloads it.
      retry.setOnClickListener { v: View ->
        v.alpha = 0f
        v.animate().alpha(1f)
        if (VolleyServiceManager.isOnline(requireActivity())) {
          var url = getBookingUrl(requireActivity())
          if (!history.isEmpty()) {
            url = history.pop()
          }
          showNativeError = false
          setOptimizelyCookie(url)
          binding.fragmentBookWebview.loadUrl(url)
          v.visibility = View.GONE
        }
      }
      hasLostData = true
      // Keeps the panel up through the onPageFinished that follows the failed load.
      showNativeError = true
    }

    override fun doUpdateVisitedHistory(view: WebView, url: String, isReload: Boolean) {
      super.doUpdateVisitedHistory(view, url, isReload)
      var hideBackButton = false
      // Search-flow pages hide the back button when the path has more than one segment: "/search/"
      // has one segment and keeps it, while "/search/results" has two and hides it. Any other page
      // hides it and tells the host it may go back.
      if (url.contains("/search/")) {
        try {
          val uri = Uri.parse(url)
          webViewGoBack?.onGoBack(false)
          hideBackButton = uri.pathSegments.size > 1
        } catch (e: Exception) {
          Log.e(
            this.TAG, "doUpdateVisitedHistory Exception: " + e.message
          )
        }
      } else {
        hideBackButton = true
        webViewGoBack?.onGoBack(true)
      }
      // Here activity is this client's constructor argument, which shadows the fragment's
      // property.
      if (activity != null && !activity.isDestroyed && isAdded) {
        val title = getString(
          when {
            url.contains("bankofamerica.com") -> R.string.title_alaska_card_offer
            else -> R.string.title_activity_book_trip
          }
        )
        // The third argument feeds isActionButtonEnabled: false on bookingUrl + "/" and otherwise
        // equal to hideBackButton.
        refreshToolbar(
          url,
          title,
          (url != bookingUrl + "/") && hideBackButton,
          false
        )
      }
    }

    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
      // SSL errors are never bypassed; the load is cancelled and the error panel shown
      handler.cancel()
      // Passes the SSL handshake error code to onReceivedError so the panel and retry appear.
      onReceivedError(view, ERROR_FAILED_SSL_HANDSHAKE, error.toString(), error.url)
    }

    override fun onPageFinished(view: WebView, url: String) {
      super.onPageFinished(view, url)
      // mActivity comes from CustomWebViewClient; a successful load hides the panel unless a
      // native error is pending.
      if (!mActivity.isFinishing) {
        if (!showNativeError) {
          binding.fragmentBookError.visibility = View.GONE
        }
      }
    }
  }

  /**
   * Used to show progress bar during web page loading
   */
  inner class CustomWebChromeClient : WebChromeClient() {
    override fun onProgressChanged(view: WebView, newProgress: Int) {
      super.onProgressChanged(view, newProgress)
      val url = view.url

      // The spinner shows only for the start URL or pages outside the search flow: bookingUrl at
      // 50% blocks touches, while a "/search/" results page at 50% loads quietly. Progress of
      // exactly 100 always clears both.
      if (newProgress < 100 && isAdded) {
        if (url != null && (url == bookingUrl || !url.contains("/search/"))) {
          binding.progress.visibility = View.VISIBLE
          blockWebViewInteraction(true)
        }
      } else if (newProgress == 100) {
        binding.progress.visibility = View.GONE
        blockWebViewInteraction(false)
      }
    }

    private fun blockWebViewInteraction(force: Boolean) {
      if (force) {
        // The consuming listener returns true, so every touch is swallowed; null then restores
        // default handling.
        binding.fragmentBookWebview.setOnTouchListener { _, _ ->  true }
      } else {
        binding.fragmentBookWebview.setOnTouchListener(null)
      }
    }

    override fun onGeolocationPermissionsShowPrompt(
      origin: String,
      callback: GeolocationPermissions.Callback
    ) {
      // Booking origins are granted and the grant is retained; other origins are denied, and
      // because retain equals allow the denial is not remembered and they are asked again.
      val allow = isBookingOrigin(origin)
      callback.invoke(origin, allow, allow)
    }
  }

  /**
   * Uses the same rule as isInternalLink in BookingWebViewClient.
   */
  private fun isBookingOrigin(origin: String): Boolean =
    origin.contains(NetworkConfigUtil.getBookingCookieDomain()) ||
        StringUtilsV2.validateIfStringExistInList(origin, BookTrip.ASCOM_INTERNAL_DOMAINS)

  private fun toExternalBrowserUrlList(urls: String?): ArrayList<String> {
    // Starts from the built-in external domains. For "a.com;b.com;" the split gives "a.com",
    // "b.com" and "", and dropLastWhile removes only the trailing empty entry, so two are
    // appended; null or empty input leaves the defaults alone.
    return ArrayList<String>(BookTrip.ASCOM_EXTERNAL_DOMAINS).apply {
      if (!urls.isNullOrEmpty()) {
        addAll(urls.split(";").dropLastWhile { it.isEmpty() })
      }
    }
  }

  /**
   * Returns true whenever the WebView has history, even mid-load when it skips going back, so the
   * caller treats back as handled; false lets the host handle it.
   */
  fun performWebViewGoBack(): Boolean {
    if (binding.fragmentBookWebview.canGoBack()) {
      if (binding.progress.visibility != View.GONE) {
        // Do nothing
      } else {
        binding.fragmentBookWebview.goBack()
      }
      return true
    }
    return false
  }

  // region Download PDF
  private var downloadReference: Long = -1

  // endregion
  interface OnPerformWebViewGoBack {
    /**
     * Receives false on search-flow pages and when a booking finishes, and true on pages outside
     * the search flow.
     */
    fun onGoBack(canGoBack: Boolean)
  }

  private fun getBookingUrl(context: Context): String {
    return FLIGHT_SEARCH_URL
  }

  private val newHomeScreenViewModel: NewHomeScreenViewModel by activityViewModel()

  /**
   * Stays empty until onCreateView assigns it.
   */
  var bookingUrl: String = ""
  private var externalBrowserListUrl: ArrayList<String> = ArrayList()
  val oktaAuthorization = "Authorization"
  private val oktaAuthQuery = "?OktaAuth=true"
  var oktaAuthBookingUrl = ""

  companion object {
    private const val LOG_TAG = "NewBookTripFragment"

    fun newInstance(): NewBookTripFragment {
      val fragment = NewBookTripFragment()
      val args = Bundle()
      fragment.arguments = args
      return fragment
    }

    //region Flight Search URLs
    const val TEST_FLIGHT_SEARCH_PR_URL = "https://testcert.flights.example/search-pr-"
    const val TEST_FLIGHT_SEARCH_URL = "https://testcert.flights.example/search/"
    const val QA_FLIGHT_SEARCH_URL = "https://qacert.flights.example/search/"
    const val FLIGHT_SEARCH_URL = "https://www.flights.example/search/"
    //endregion

    /**
     * Downloads the PDF at the given URL with a file name derived from the URL.
     *
     * @param url The URL of the PDF file to download
     * @return The download ID
     */
    fun downloadPdf(context: Context?, url: String): Long {
      // A URL ending in .pdf takes its last path segment through StringUtilsV2.getUrlLastPath, the
      // disclosures endpoint gets a fixed name, and anything else is saved as download.pdf; the
      // first match wins.
      val fileName = when {
        url.lowercase(Locale.getDefault()).endsWith(".pdf") -> StringUtilsV2.getUrlLastPath(url)
        url.contains("bankofamerica.com/apply-now-services/credit-cards/rest/get-disclosures/v1/show-in-browser") -> "disclosures.pdf"
        else -> "download.pdf"
      }
      // A null context throws NullPointerException here.
      return ExternalLinkIntentsV2.downloadPdf(context!!,url, fileName)
    }
  }
}
