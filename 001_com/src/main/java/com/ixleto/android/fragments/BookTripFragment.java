/*
 * Embeds the booking web flow in a WebView and links it to the native app. Setup picks the booking
 * URL from the stored environment preference and a feature flag, writes auth cookies, and then
 * loads that URL. When the user is signed in on the on-site flow, it first fetches and validates a
 * JWT. Page scripts call the "AppBooking" bridge methods, which hop to the UI thread to fetch a
 * finished reservation and wire the Done button. The two WebView clients route PDF, external and
 * internal links and drive the toolbar, cancel label, progress bar and error view. onResume and
 * bus events re-run setup when sign-in state or the flag changes.
 */
package com.ixleto.android.fragments;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixleto.android.R;
import com.ixleto.android.activities.MainActivity;
import com.ixleto.android.core.AlaskaApplication;
import com.ixleto.android.core.bus.BusProvider;
import com.ixleto.android.core.bus.events.Event;
import com.ixleto.android.core.bus.events.EventType;
import com.ixleto.android.core.network.response.MyAccountTokenResponse;
import com.ixleto.android.managers.DataManager;
import com.ixleto.android.managers.VolleyServiceManager;
import com.ixleto.android.managers.analytics.AnalyticsManager;
import com.ixleto.android.managers.feature.FeatureManager;
import com.ixleto.android.models.Reservation;
import com.ixleto.android.models.booktrip.MessageBody;
import com.ixleto.android.repository.user.UserRepository;
import com.ixleto.android.utils.AlaskaUtil;
import com.ixleto.android.utils.BookTrip;
import com.ixleto.android.utils.ExternalLinkIntents;
import com.ixleto.android.utils.NetworkConfigUtil;
import com.ixleto.android.utils.ValidateTokenUtil;
import com.ixleto.android.utils.VolleyNetworkExceptionUtil;
import com.ixleto.android.utils.extension.ViewExtensionsKt;
import com.ixleto.android.utils.v2.ExternalLinkIntentsV2;
import com.ixleto.android.utils.v2.StringUtilsV2;
import com.ixleto.android.views.AlaskaProgressDialog;
import com.android.volley.Response;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;

import kotlin.Lazy;

import org.apache.commons.lang3.StringUtils;
import org.koin.java.KoinJavaComponent;

/**
 * Hosts the booking flow in a WebView.
 * A cancel button is shown whenever the user is away from the booking home page.
 */
public class BookTripFragment extends Fragment {

    private static final String TAG = "BookTripFragment";
    WebView webview;
    AlertDialog mErrorDialog;
    private View progressBar;
    private View errorLayout;
    /**
     * Set true by onReceivedError so that onPageFinished leaves the error layout visible; the
     * retry button resets it before reloading.
     */
    private boolean showNativeError = false;
    private AlertDialog mProgressDialog;
    private Button doneButton;
    private Toolbar toolbar;
    private TextView cancel;

    /**
     * Host activity captured in onAttach; every back-navigation toggle from the page, the history
     * callback and finishBooking goes through it.
     */
    private OnPerformWebViewGoBack webViewGoBack;
    /**
     * Home URL of the flow. It is compared against the current URL for the cancel label (with a
     * trailing slash) and the progress bar, and its host gates geolocation.
     */
    private String bookingUrl = "";
    private ArrayList<String> externalBrowserListUrl = new ArrayList<>();
    /**
     * Read from the "environment" preference with default 0. A value of 3 forces the on-site flow,
     * and a value of 2 sets the last argument to validateJwt.
     */
    private int environment;

    private String search = "search/";
    private AppCompatActivity parentActivity;

    /**
     * Sign-in snapshot taken in onCreateView and onPause; refreshSignInState compares it with the
     * current state to detect a sign-out that happened while the fragment was paused.
     */
    boolean wasSignedIn = false;

    private final Lazy<UserRepository> userRepository = KoinJavaComponent.inject(UserRepository.class);
    private final Lazy<FeatureManager> featureManager = KoinJavaComponent.inject(FeatureManager.class);

    private boolean isBookingFlowOnASCom = false;
    private boolean isSslBypassEnabled = false;
    private BroadcastReceiver receiver = null;
    private boolean isReceiverRegistered = false;
    /**
     * Download id returned by downloadPdf. The receiver only toasts for a completion carrying this
     * id, and -1 means nothing has been started.
     */
    private long downloadReference = -1;
    /**
     * True only between a successful reservation fetch and the next Done click or WebView reset;
     * mobileCheckIn uses it to decide whether to click Done for the user.
     */
    private boolean isReservationReady = false;
    /**
     * True while a getReservation request is in flight; both reservation listeners clear it.
     */
    private boolean isReservationLoading = false;

    /**
     * The arguments bundle is empty; nothing in this class reads it.
     */
    public static BookTripFragment newInstance() {
        BookTripFragment fragment = new BookTripFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps onEventPosted subscribed even
        // while the view is recreated; events that arrive with no attached activity are dropped by
        // runOnUiThread.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnPerformWebViewGoBack, otherwise this cast throws
        // ClassCastException at attach time.
        webViewGoBack = (OnPerformWebViewGoBack) context;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_book_trip, container, false);

        webview = view.findViewById(R.id.fragment_book_webview);
        progressBar = view.findViewById(R.id.progress);
        errorLayout = view.findViewById(R.id.fragment_book_error);
        doneButton = view.findViewById(R.id.done);
        cancel = view.findViewById(R.id.textview_cancel);
        toolbar = view.findViewById(R.id.toolbar_book);
        ViewExtensionsKt.setToolbarToStatusBarInset(toolbar);
        toolbar.setTitle(R.string.title_activity_book_trip);

        // The environment and flag must be set before getBookingUrl and setUpWebView run, because
        // both read them to pick the URL, cookie domain and WebView settings.
        environment = AlaskaApplication.getInstance().getPrefs().getInt("environment", 0);
        isBookingFlowOnASCom = featureManager.getValue().isBookingFlowOnASComEnabled() || environment == 3;
        isSslBypassEnabled = featureManager.getValue().isSslBypassEnabled();
        parentActivity = (AppCompatActivity) requireActivity();
        bookingUrl = NetworkConfigUtil.getBookingUrl(getActivity(), isBookingFlowOnASCom);
        setUpWebView();
        setupToolbar();
        wasSignedIn = AlaskaUtil.isUserSignedIn();

        // Merges the built-in external domains with the remote list, which isExternalLink consults
        // only on the on-site flow.
        externalBrowserListUrl = toExternalBrowserUrlList(FirebaseRemoteConfig.getInstance().getString("external_browser_url_list"));

        cancel.setOnClickListener(v -> promptCancelDialog());
        return view;
    }

    private void promptCancelDialog() {
        // Choosing Yes re-runs setUpWebView. That reloads the booking home with fresh cookies and
        // clears isReservationReady, which abandons the current flow.
        new AlertDialog.Builder(requireContext())
                .setMessage(R.string.dialog_cancel_booking_flow)
                .setPositiveButton(R.string.yes, (dialogInterface, i) -> setUpWebView())
                .setNegativeButton(R.string.no, null)
                .show();
    }

    /***
     * This method gets the generated jwt Token for SSO on booking.
     */
    private void getToken() {
        // The result arrives in one of the two listeners below; either way the booking URL ends up
        // loaded and the progress bar shown by setUpWebView is hidden.
        VolleyServiceManager.getInstance(getActivity()).getJwt(getTokenListener(), getTokenErrorListener());
    }

    private Response.Listener<MyAccountTokenResponse> getTokenListener() {
        return response -> {
            // The JWT is handed to validateToken, which is what finally loads the page.
            validateToken(response.getJwt());
            Log.e("JWT Token", "Success");
        };
    }

    private Response.ErrorListener getTokenErrorListener() {
        return error -> {
            // A failed token fetch still loads the booking URL without single sign-on, so the user
            // is never left on a blank view; webview.post keeps the load on the view's thread.
            webview.post(() -> webview.loadUrl(bookingUrl));
            runOnUiThread(() -> progressBar.setVisibility(View.GONE));
            Log.e("JWT Token", "Error: " + error.getMessage());
        };
    }

    private void validateToken(String token) {
        // Success and failure do the same thing, so whatever validateJwt does, the page loads and
        // the progress bar clears. The flags passed along tell it which flow, whether to bypass
        // SSL and whether environment is 2.
        ValidateTokenUtil.INSTANCE.validateJwt(token, search, new ValidateTokenUtil.Callbacks() {
                    @Override
                    public void onSuccess() {
                        webview.post(() -> webview.loadUrl(bookingUrl));
                        runOnUiThread(() -> progressBar.setVisibility(View.GONE));
                    }

                    @Override
                    public void onFailure() {
                        webview.post(() -> webview.loadUrl(bookingUrl));
                        runOnUiThread(() -> progressBar.setVisibility(View.GONE));
                    }
                },
                false,
                isBookingFlowOnASCom,
                isSslBypassEnabled,
                environment == 2);
    }

    /***
     * This method is for setting up the Web View
     *     and on this we launch Book Trip
     */
    private void setUpWebView() {
        // Clearing the cache on every setup, including cancel and flag changes, makes each restart
        // fetch the flow fresh.
        webview.clearCache(true);
        // A new client is built on every setup, so its internalDomain reflects the current flag
        // value.
        webview.setWebViewClient(new BookingWebViewClient(getActivity()));
        webview.setWebChromeClient(new CustomWebChromeClient());
        webview.getSettings().setJavaScriptEnabled(true);

        // The on-site flow also gets DOM storage and no caching; the other flow keeps default
        // settings.
        if (isBookingFlowOnASCom) {
            webview.getSettings().setDomStorageEnabled(true);
            webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }

        // Get Current WebView Agent: our user agent will be placed at the last of this string
        String userAgent = webview.getSettings().getUserAgentString();
        // Set user agent
        webview.getSettings().setUserAgentString(String.format("%s %s", userAgent, "ALKApp/Android"));

        // Geolocation
        webview.getSettings().setGeolocationEnabled(true);
        // Exposes this fragment's @JavascriptInterface methods (getUserId, addFlightCard,
        // mobileCheckIn, callbackHandler) to page scripts under the name "AppBooking". Those calls
        // arrive off the UI thread, which is why they go through runOnUiThread.
        webview.addJavascriptInterface(BookTripFragment.this, "AppBooking");
        webview.setBackgroundColor(Color.TRANSPARENT);
        webview.setBackgroundResource(R.color.gray_light);
        webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        setWebViewEvent();

        //set up cookies
        String cookieDomain = NetworkConfigUtil.getBookingCookieDomain(getActivity());
        // Cookies are written only when both token and user id are non-empty. Otherwise both are
        // overwritten with empty values, so a signed-out user never carries a stale session into
        // the page.
        String token = userRepository.getValue().getAuthToken();
        String userId = userRepository.getValue().getUserId();
        CookieManager cookieManager = CookieManager.getInstance();

        if (StringUtils.isNotEmpty(token) && StringUtils.isNotEmpty(userId)) {
            cookieManager.setCookie(cookieDomain, "AuthToken=" + token);
            cookieManager.setCookie(cookieDomain, "UserID=" + userId);
        } else {
            // set empty values
            cookieManager.setCookie(cookieDomain, "AuthToken=");
            cookieManager.setCookie(cookieDomain, "UserID=");
        }

        //force flush the cookie to make sure the cookie is set
        cookieManager.flush();

        // Signed-in users on the on-site flow wait for the token round trip before the page loads.
        // Everyone else loads the URL immediately.
        if (AlaskaUtil.isUserSignedIn() && isBookingFlowOnASCom) {
            progressBar.setVisibility(View.VISIBLE);
            getToken();
        } else {
            webview.loadUrl(bookingUrl);
        }

        // Any reservation left ready from a previous flow is forgotten whenever the WebView is
        // rebuilt.
        isReservationReady = false;
    }

    /**
     * Set touch listener for web view.
     */
    private void setWebViewEvent() {
        // Returning false lets the WebView still process every touch; the listener only restores
        // focus so page inputs can receive the keyboard.
        webview.requestFocus(View.FOCUS_DOWN);
        webview.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_UP:
                    if (!v.hasFocus()) v.requestFocus();
                    break;
            }
            return false;
        });
    }

    /*
     * Navigates back within the WebView; returns whether the back press was consumed.
     * */
    public boolean performWebViewGoBack() {
        // While the progress bar is visible the back press is consumed without navigating, so back
        // is swallowed during loads. False means the host should handle back itself.
        if ((webview != null) && webview.canGoBack()) {
            if (progressBar.getVisibility() == View.GONE) {
                webview.goBack();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sign-in is checked first so that a sign-out rebuilds the WebView with empty cookies
        // before the flag check decides whether a second rebuild is needed.
        refreshSignInState();
        setupEnvironmentAndBookingFlowOnASComFlag();
        setupDownloadReceiver();
    }

    private void refreshSignInState() {
        // Only a signed-in to signed-out transition triggers a reset; signing in while away does
        // not reload the page.
        if (!AlaskaUtil.isUserSignedIn() && wasSignedIn) {
            AlaskaApplication.getInstance().clearCookies();
            setUpWebView();
        }
    }

    private void setupEnvironmentAndBookingFlowOnASComFlag() {
        SharedPreferences sharedPrefs = AlaskaApplication.getInstance().getPrefs();
        int envVal = sharedPrefs.getInt("environment", 0);
        // environment is refreshed every time, even when the flag result is unchanged and nothing
        // is rebuilt.
        environment = envVal;
        // check env and feature flags and reload cookies
        boolean isBookingFlowOnASCom = featureManager.getValue().isBookingFlowOnASComEnabled() || envVal == 3;
        // Rebuilds only when the on-site decision flips. For example, if the feature flag is off
        // and the stored environment changes from 0 to 3, the decision becomes true, so the URL is
        // recomputed, cookies are cleared, and the WebView and toolbar are set up again.
        if (isBookingFlowOnASCom != this.isBookingFlowOnASCom) {
            this.isBookingFlowOnASCom = isBookingFlowOnASCom;
            bookingUrl = NetworkConfigUtil.getBookingUrl(getActivity(), isBookingFlowOnASCom);
            AlaskaApplication.getInstance().clearCookies();
            setUpWebView();
            setupToolbar();
        }
    }

    private void setupDownloadReceiver(){
        // Registered only on API 33 and later, and only once per resume; onPause unregisters it
        // and resets the flag so the next resume registers a fresh receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !isReceiverRegistered) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if(action != null &&
                            action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)){
                        // Completions for other downloads carry different ids and are ignored; a
                        // missing extra yields -1.
                        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                        if(downloadReference == downloadId){
                            String message = getString(R.string.download_finish);
                            Toast.makeText(requireActivity(), message, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            };
            requireActivity().registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), Context.RECEIVER_EXPORTED);
            isReceiverRegistered = true;
        }
    }

    private void setupToolbar() {
        // Only the on-site flow installs this fragment's toolbar as the action bar; otherwise the
        // activity's existing bar is left alone.
        if (isBookingFlowOnASCom) {
            parentActivity.setSupportActionBar(toolbar);
            if (parentActivity.getSupportActionBar() != null) {
                parentActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                parentActivity.getSupportActionBar().setHomeButtonEnabled(true);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Snapshot used by refreshSignInState on the next resume.
        wasSignedIn = AlaskaUtil.isUserSignedIn();

        if (isReceiverRegistered) {
            requireActivity().unregisterReceiver(receiver);
            isReceiverRegistered = false;
            receiver = null;
        }
    }

    /**
     * This method is called from the booking WebkitEngine at the end of booking processes
     * finishBooking() fetches the Reservation for the given record locator and last name
     */
    public void finishBooking(String lastName, String recordLocator) {
        // Don't try to update Reservation if already updated
        if(DataManager.getInstance().getReservationsDataManager().getReservation(requireContext(),recordLocator) == null) {
            // An already visible progress dialog, possibly opened by mobileCheckIn, is reused
            // rather than stacked.
            if (mProgressDialog == null || !mProgressDialog.isShowing()) {
                mProgressDialog = AlaskaProgressDialog.Companion.createProgressDialog(requireContext(),
                        getString(R.string.loading));
                mProgressDialog.show();
            }
            isReservationLoading = true;
            // The fetch runs only when no reservation for this record locator is already stored.
            // Otherwise isReservationReady stays false and this call attaches no new Done
            // listener.
            VolleyServiceManager.getInstance(requireContext()).getReservation(recordLocator, lastName, false, getResListener(), getResErrorListener());
        }
        // Back navigation is turned off in both the host and the up arrow once booking ends, so
        // the user leaves through Done instead of stepping back into the flow.
        if (parentActivity.getSupportActionBar() != null) {
            webViewGoBack.onGoBack(false);
            parentActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        doneButton.setVisibility(View.VISIBLE);
    }

    /***
     * This is the Error Listener for {@link VolleyServiceManager}'s getReservation call.
     * This gets the Error message for the Volley Exception.
     * It is called from {@link BookTripFragment#finishBooking(String, String)}
     * @return object of type Response.ErrorListener
     */
    private Response.ErrorListener getResErrorListener() {
        // Clears the loading state and dismisses the shared progress dialog before reporting, so
        // mobileCheckIn will not reopen it.
        return error -> {
            isReservationLoading = false;
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            String errorMessage = VolleyNetworkExceptionUtil.getErrorMessage(error, requireContext());
            showErrorDialog(errorMessage);
        };
    }

    /***
     * This is the Response Listener for {@link VolleyServiceManager}'s getReservation call.
     * This posts the added Reservation and sets up the Done button on getting the Response Success.
     *
     * @return object of type Response.Listener
     */
    private Response.Listener<Reservation> getResListener() {
        // On success the reservation is broadcast, marked ready, and a Done listener is attached.
        // Done is already visible from finishBooking, so a tap restarts the flow and switches to
        // trips.
        return reservation -> {
            isReservationLoading = false;
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }

            BusProvider.getInstance().post(new Event(EventType.RESERVATION_ADDED, reservation));
            isReservationReady = true;

            doneButton.setOnClickListener(v -> {
                // Clearing history before reloading keeps back navigation from returning into the
                // finished booking.
                isReservationReady = false; // it has to be re-created next time a reservation is made
                webview.clearHistory();
                v.setVisibility(View.GONE);
                webview.loadUrl(bookingUrl); //load booking

                // Get parent activity and navigate to Trips tab
                FragmentActivity activity = getActivity();
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).goToTripsTab();
                }

                // A second event distinguishes the user leaving through Done from the automatic
                // add posted above.
                BusProvider.getInstance().post(new Event(EventType.RESERVATION_ADDED_MANUALLY, reservation));
            });
        };
    }

    /**
     * Each message is tracked for analytics, but a new dialog is shown only when no previous error
     * dialog is still on screen.
     */
    private void showErrorDialog(String msg) {

        AnalyticsManager.getInstance().trackErrorMessageEvent(msg);

        if (mErrorDialog == null || !mErrorDialog.isShowing()) {
            mErrorDialog = new AlertDialog.Builder(requireContext())
                    .setMessage(msg)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> { })
                    .create();
            mErrorDialog.show();
        }
    }

    @JavascriptInterface
    public String getUserId() {
        // Returns the previous user id from the repository, not the current one.
        return userRepository.getValue().getPreviousUserId();
    }

    /**
     * This method is called from WebKitEngine at the end of booking
     * and finishes the booking when both values are present.
     *
     * @param lastName      last name for the reservation
     * @param recordLocator record locator of the reservation
     */
    @JavascriptInterface
    public void addFlightCard(String lastName, String recordLocator) {
        // Calls where either value is null or empty are ignored; valid ones run finishBooking on
        // the UI thread because bridge calls arrive on a WebView background thread.
        if (lastName != null && lastName.length() > 0 && recordLocator != null && recordLocator.length() > 0) {
            this.runOnUiThread(() -> {
                finishBooking(lastName, recordLocator);
            });
        }
    }

    /**
     * This is called from the booking page's JavaScript.
     */
    @JavascriptInterface
    public void mobileCheckIn() {
        // If the reservation is still loading, a progress dialog is shown so check-in waits
        // visibly. The ready branch below then dismisses it and clicks Done for the user.
        runOnUiThread(() -> {
            if (isReservationLoading && (mProgressDialog == null || !mProgressDialog.isShowing())) {
                mProgressDialog = AlaskaProgressDialog.Companion.createProgressDialog(requireContext(),
                        getString(R.string.loading));
                mProgressDialog.show();
            }

            // When the reservation has already been fetched and Done is showing, any dialog is
            // dismissed and Done is clicked. A dialog shown while a fetch is in flight stays up
            // until the reservation listeners dismiss it, because they share mProgressDialog.
            if(isReservationReady && doneButton.getVisibility() == View.VISIBLE) {
                if(mProgressDialog != null && mProgressDialog.isShowing()){
                    mProgressDialog.dismiss();
                }
                // stay in Booking Flow
                doneButton.performClick();
            }
        });
    }

    /**
     * This method is called from the booking WebkitEngine with a JSON message;
     * it hides the back button on the passenger info page.
     * @param message JSON formatted string retrieved from the webpage
     */
    @JavascriptInterface
    public void callbackHandler(String message) {
        // Gson returns null for a null message, so isBackButtonHidden throws and the catch below
        // logs it. The same happens when page is missing.
        try {
            Gson gson = new Gson();
            MessageBody messageBody = gson.fromJson(message, MessageBody.class);

            // Only a message with the back button hidden and page "PassengerInfo" has any effect;
            // all other messages are parsed and ignored.
            if (messageBody.isBackButtonHidden() && messageBody.getPage().equals("PassengerInfo")) {
                runOnUiThread(() -> {
                    // Ensure class var of type AppCompatActivity was fetched
                    if (parentActivity.getSupportActionBar() != null) {
                        // Disable back button for view containing passenger info
                        webViewGoBack.onGoBack(false);
                        parentActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                    }
                });
            }
        } catch (Exception exception) {
            Log.e(TAG, "callbackHandler exception: ", exception);
        }
    }

    /**
     * Implemented by the host activity. A value of true means the activity should route back
     * presses into the WebView, and false means it should not.
     */
    public interface OnPerformWebViewGoBack {
        /**
         * Lets the host activity toggle its back navigation while the user navigates the WebView.
         *
         * @param isShow whether the host should handle back navigation
         */
        void onGoBack(boolean isShow);
    }

    class CustomWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(final WebView view, final int newProgress) {
            super.onProgressChanged(view, newProgress);
            String url = view.getUrl();

            // Off the on-site flow the bar shows for every partial load. On it, the bar is skipped
            // for search pages: for example, bookingUrl plus "/search/results" contains "/search/"
            // and differs from bookingUrl, so nothing is shown. A null URL also shows nothing.
            if (newProgress < 100 && isAdded()) {
                // Don't Show Progress Bar for ASCom search pages
                if (!isBookingFlowOnASCom || (isBookingFlowOnASCom && url != null && (url.equals(bookingUrl) || !url.contains("/search/")))) {
                    progressBar.setVisibility(View.VISIBLE);
                    blockWebViewInteraction(true);
                }
            } else if (newProgress == 100) {
                // Only exactly 100 hides the bar and restores touches; progress below 100 while
                // detached changes nothing.
                progressBar.setVisibility(View.GONE);
                blockWebViewInteraction(false);
            }
        }

        /**
         * This will temporarily disable/enable the interaction with webview while progress bar is shown.
         * @param block whether touches on the webview are consumed
         */
        private void blockWebViewInteraction(boolean block) {
            if (block) {
                // Replaces the focus listener from setWebViewEvent with one that consumes every
                // touch.
                webview.setOnTouchListener((v, event) -> true); // Disable interaction
            } else {
                webview.setOnTouchListener(null); // set to null to restore default behavior.
            }
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Location is granted only when the requesting origin's host equals the booking URL's
            // host, ignoring case, and the answer is never retained.
            String host = Uri.parse(origin).getHost();
            boolean allow = host != null && host.equalsIgnoreCase(Uri.parse(bookingUrl).getHost());
            callback.invoke(origin, allow, false);
        }
    }

    /**
     * WebView client class for booking page
     */
    private class BookingWebViewClient extends CustomWebViewClient {

        /**
         * Computed once when the client is constructed, using the flag value at that moment.
         */
        final String internalDomain = NetworkConfigUtil.getBookingCookieDomain(getContext(), isBookingFlowOnASCom);

        BookingWebViewClient(Activity activity) {
            super(activity, false);
        }

        /**
         * A URL is internal when its host falls under internalDomain. On the on-site flow it is
         * also internal when the host falls under any listed internal domain. URLs with no host
         * count as external.
         */
        private boolean isInternalLink(String url) {
            String host = Uri.parse(url).getHost();
            if (host == null || host.isEmpty()) {
                return false;
            }
            if (isHostInDomain(host, internalDomain)) {
                return true;
            }
            if (isBookingFlowOnASCom) {
                for (String domain : BookTrip.INSTANCE.getASCOM_INTERNAL_DOMAINS()) {
                    if (isHostInDomain(host, domain)) {
                        return true;
                    }
                }
            }
            return false;
        }

        private boolean isHostInDomain(String host, String domain) {
            if (domain == null || domain.isEmpty()) {
                return false;
            }
            String domainHost = domain;
            if (domainHost.contains("://")) {
                domainHost = Uri.parse(domainHost).getHost();
            } else if (domainHost.contains("/")) {
                domainHost = domainHost.substring(0, domainHost.indexOf('/'));
            }
            if (domainHost == null) {
                return false;
            }
            domainHost = domainHost.toLowerCase();
            while (domainHost.startsWith(".")) {
                domainHost = domainHost.substring(1);
            }
            if (domainHost.isEmpty()) {
                return false;
            }
            String lowerHost = host.toLowerCase();
            return lowerHost.equals(domainHost) || lowerHost.endsWith("." + domainHost);
        }

        private boolean isExternalLink(String url) {
            if (isBookingFlowOnASCom) {
                // The list mixes the built-in domains and the remote config entries; the match
                // itself is done by validateIfStringExistInList.
                return StringUtilsV2.INSTANCE.validateIfStringExistInList(url, externalBrowserListUrl);
            }
            return false;
        }

        private  boolean isPdfLink(String url) {
            // Matches only on the on-site flow: URLs ending in ".pdf" in any case, or containing
            // the fixed card-disclosure path.
            return isBookingFlowOnASCom && (url.toLowerCase().endsWith(".pdf") || url.contains("bankofamerica.com/apply-now-services/credit-cards/rest/get-disclosures/v1/show-in-browser"));
        }

        /**
         * The file is named after the URL's last path segment for ".pdf" links, and given a fixed
         * "disclosures.pdf" name for the disclosure path. The returned id is what the download
         * receiver matches.
         */
        public static long downloadPdf(Context ctx, String url){
            String filename = "";
            if(url.toLowerCase().endsWith(".pdf")){
                filename = StringUtilsV2.INSTANCE.getUrlLastPath(url);
            }else if(url.contains("bankofamerica.com/apply-now-services/credit-cards/rest/get-disclosures/v1/show-in-browser")){
                filename = "disclosures.pdf";
            }else{
                filename = "download.pdf";
            }

            return ExternalLinkIntentsV2.INSTANCE.downloadPdf(ctx, url, filename);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            final Context context = view.getContext();
            final String url = request.getUrl().toString();

            // The PDF check runs before the internal/external test, so PDFs are downloaded even
            // when they sit on an internal host.
            if (isPdfLink(url)) {
                downloadReference = downloadPdf(view.getContext(), url);
                return true;
            }

            // Only top-frame navigations are redirected. A link goes out when its host is outside
            // the internal domains, or when it is listed as external even though it is internal.
            // The on-site flow opens it directly; the other flow asks first.
            if (request.isForMainFrame() && (!isInternalLink(url) || isExternalLink(url))) {
                if (isBookingFlowOnASCom) {
                    ExternalLinkIntents.openLink(context, url);
                } else {
                    ExternalLinkIntents.promptAndOpenLink(context, url);
                }
                return true;
            }

            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            // Nothing here runs until the host has an action bar.
            if (parentActivity.getSupportActionBar() != null) {
                // if not on home url show cancel button
                if (!url.equals(bookingUrl + "/") && isBookingFlowOnASCom) {
                    cancel.setVisibility(View.VISIBLE);
                } else {
                    cancel.setVisibility(View.GONE);
                }

                // Call OnPerformWebViewGoBack interface's method again
                if (url.contains("/search/")) {
                    // Show back button only below the search root
                    try {
                        Uri uri = Uri.parse(url);
                        webViewGoBack.onGoBack(false);
                        parentActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(uri.getPathSegments().size() > 1);
                    } catch (Exception e) {
                        Log.d(TAG, "doUpdateVisitedHistory exception: " + e.getMessage());
                    }
                } else {
                    // call back to associate with activity to allow transaction to back from web view rather than rest of application
                    webViewGoBack.onGoBack(true);
                    parentActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                }

                // The title switches to the card offer whenever the URL's text contains that card
                // issuer's domain; otherwise the booking title is used.
                int titleId = url.contains("bankofamerica.com") ? R.string.title_alaska_card_offer : R.string.title_activity_book_trip;
                parentActivity.getSupportActionBar().setTitle(titleId);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The error layout is hidden after a finished load unless the activity is finishing or
            // an error is being shown.
            if (!mActivity.isFinishing() && !showNativeError) {
                errorLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            try {
                // Any failure from stopLoading is ignored so that the error view is still shown.
                view.stopLoading();
            } catch (Exception ignored) { }
            // Error occurs -> show error view
            errorLayout.setVisibility(View.VISIBLE);

            // Show retry button
            Button btnRetry = errorLayout.findViewById(R.id.retry);
            btnRetry.setVisibility(View.VISIBLE);
            btnRetry.setOnClickListener(v -> {
                final View btn = v;
                btn.setAlpha(0f);
                btn.animate().alpha(1f);

                // Retry does nothing while offline, so the button stays visible. When online, it
                // reloads the last entry popped from the inherited history stack, or the booking
                // URL if that stack is empty.
                if (VolleyServiceManager.isOnline(requireActivity())) {
                    String bookingURL = NetworkConfigUtil.getBookingUrl(requireActivity(), isBookingFlowOnASCom);
                    final String url = history.size() > 0  ? history.pop() : bookingURL;
                    showNativeError = false;
                    webview.loadUrl(url);

                    btn.setVisibility(View.GONE);
                }
            });
            // Both flags are set after the view is shown. showNativeError keeps onPageFinished
            // from hiding the error layout until a retry happens.
            hasLostData = true;
            showNativeError = true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Neither proceeds nor cancels, so a page with an SSL error is not loaded.
        }
    }

    /**
     * Reloads the booking state when the Optimizely attributes are updated.
     * @param event posted bus event
     */
    @Subscribe
    public synchronized void onEventPosted(Event event) {
        // Bus events can be posted from any thread, so handling is moved to the UI thread. Only
        // OPTIMIZELY_ATTRIBUTES_UPDATED is acted on, re-running the same checks as onResume.
        runOnUiThread(() -> {
            if (event.eventType == EventType.OPTIMIZELY_ATTRIBUTES_UPDATED) {
                refreshSignInState();
                setupEnvironmentAndBookingFlowOnASComFlag();
            }
        });
    }

    private void runOnUiThread(Runnable runnable) {
        // When the fragment is detached the runnable is dropped silently, so callbacks that arrive
        // after leaving the screen do nothing.
        if (isAdded() && getActivity() != null) {
            getActivity().runOnUiThread(runnable);
        }
    }

    /**
     * It brings together two arrays that is the ASCOM_EXTERNAL_DOMAINS and the ones from Firebase Remote Config.
     * @param inputUrlList url List from Firebase Remote config, separated by ';'.
     * @return the combined list of external browser urls
     */
    private ArrayList<String> toExternalBrowserUrlList(String inputUrlList) {
        // The built-in domains always come first. A remote value of "a.com;b.com" appends two
        // entries, while null or empty appends none. Java's split drops trailing empties, so
        // "a.com;" adds only one.
        final ArrayList<String> urlList = new ArrayList<String>(BookTrip.INSTANCE.getASCOM_EXTERNAL_DOMAINS());
        if (inputUrlList != null && !inputUrlList.isEmpty()) {
            String[] inputUrlListArray = inputUrlList.split(";");
            urlList.addAll(Arrays.asList(inputUrlListArray));
        }
        return urlList;
    }
}
