/*
 * Shows a web page where the user resolves a schedule change for the reservation whose
 * confirmation code and last name arrive in the intent. onCreate first checks the local cache to
 * decide whether the reservation is new, then loads the page built by getScheduleChangeURL if the
 * device is online. The inner web client switches between the web view and the error view
 * depending on whether the loaded URL still contains baseURL, and it offers a retry dialog when a
 * main-frame load fails. Script on the page calls back through the JS bridge to fetch the
 * reservation, to close the page, or to show and hide the progress dialog, which all of them
 * share. The result code set here tells the caller whether to refresh flights or show
 * instructions.
 */
package com.ixleto.android.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixleto.android.R;
import com.ixleto.android.core.bus.BusProvider;
import com.ixleto.android.core.bus.events.Event;
import com.ixleto.android.core.bus.events.EventType;
import com.ixleto.android.core.data.sqlite.AlaskaCacheEntryPojo;
import com.ixleto.android.fragments.CustomWebViewClient;
import com.ixleto.android.managers.DataManager;
import com.ixleto.android.managers.VolleyServiceManager;
import com.ixleto.android.models.Reservation;
import com.ixleto.android.utils.Constants;
import com.ixleto.android.utils.GuiUtils;
import com.ixleto.android.utils.NetworkConfigUtil;
import com.ixleto.android.utils.VolleyNetworkExceptionUtil;
import com.ixleto.android.views.AlaskaProgressDialog;
import com.android.volley.Response;

public class ScheduleChangeResolveActivity extends AppCompatActivity {
    private WebView webView;
    /**
     * Set by getScheduleChangeURL. The web client compares every page URL against it, ignoring
     * case.
     */
    private String baseURL;
    private String confirmCode;
    private String lastName;
    private View errorView;
    /**
     * Set when a page starts outside baseURL or when a main-frame load fails. While it is true,
     * onPageFinished keeps the error view in place of the web view.
     */
    private boolean showErrorView;
    /**
     * Shared by the web client, the JS bridge and the Volley listeners. buildProgressDialog
     * replaces it with a new dialog each time, always on the UI thread.
     */
    private AlertDialog mProgressDialog;
    /**
     * Decides the result code on exit and whether a RESERVATION_ADDED event is posted after a
     * successful fetch.
     */
    private boolean addingNew;
    private final String TAG = "ScheduleChangeWVClient";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_schedule_change_resolve);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        confirmCode = getIntent().getStringExtra("CONFIRMATION_CODE");
        lastName = getIntent().getStringExtra("LastName");
        webView = findViewById(R.id.sc_webView);
        errorView = findViewById(R.id.schedule_change_error);

        // Whether this is add or update action for later on checking
        AlaskaCacheEntryPojo local = DataManager.getInstance().getReservationsDataManager().getReservationInCachePojo(this, confirmCode);
        Reservation reservation = DataManager.getInstance().getReservationsDataManager().getReservation(this, confirmCode);

        // The reservation counts as new if either the cache entry or the parsed reservation is
        // missing. Only when both exist is it treated as an update.
        addingNew = local == null || reservation == null;

        // When offline, the web view is never set up, and the dialog's button closes the activity.
        if (!VolleyServiceManager.isOnline(this))
            GuiUtils.showErrorDialogWithAnalytics(getString(R.string.network_error_generic), this, (dialog, which) -> finish(), false);
        else {
            initWebView();
            // The URL argument is evaluated before loadUrl runs, so baseURL is already set when
            // the client callbacks first read it.
            webView.loadUrl(getScheduleChangeURL());
        }
    }

    private String getScheduleChangeURL() {
        PreferenceManager.getDefaultSharedPreferences(this).getInt("environment", 0);
        String scURLString;

        baseURL = getString(R.string.prod_schedule_change_url);
        scURLString = "https://" + baseURL;
        // The last name is URI-encoded and the code is appended as is, e.g. last name "O Brien"
        // and code ABC123 give "?lastname=O%20Brien&reservationidentifier=ABC123".
        scURLString += "?lastname=" + Uri.encode(lastName) + "&" + "reservationidentifier=" + confirmCode;
        return scURLString;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back first walks the web view's history. The activity finishes only when there is
        // nothing left to go back to, and for a new reservation it first sets the show-instruction
        // result.
        if (!performWebViewGoBack()) {
            if (addingNew) {
                setResult(Constants.IntentData.SCHEDULE_CHANGE_RESOLVE_RESULT_SHOW_INSTRUCTION_CODE);
            }
            finish();
        }
    }

    public boolean performWebViewGoBack() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @SuppressLint({"setJavaScriptEnabled", "AddJavascriptInterface"})
    private void initWebView () {
        WebSettings webSettings = webView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        NetworkConfigUtil.setCustomUserAgent(webView);
        webSettings.setJavaScriptEnabled(true);
        // Page script reaches the bridge under the name "AppScheduleChange". Bridge methods run
        // off the UI thread, so each UI change they make is posted with runOnUiThread.
        webView.addJavascriptInterface(new JSInterfaceScheduleChange(this), "AppScheduleChange");
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setBackgroundResource(R.color.gray_light);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setWebViewClient(new ScheduleChangeWebViewClient(this));
    }


    private void showMessageView () {
        webView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    private void showWebView () {
        webView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

    private class ScheduleChangeWebViewClient extends CustomWebViewClient {

        ScheduleChangeWebViewClient(Activity activity) {
            super(activity, true);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Every page start dismisses any showing dialog and shows a fresh one, and it clears
            // the error flag from the previous page.
            buildProgressDialog();
            showErrorView = false;
            //ensure we are still on URL we need to be on
            if (!url.toLowerCase().contains((baseURL.toLowerCase()))) {
                showMessageView();
                showErrorView = true;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // UI work is skipped while the activity is finishing.
            if (!mActivity.isFinishing()) {
                hideProgressDialog();
                //make sure it is url we want to work with...
                if (url != null && url.toLowerCase().contains((baseURL.toLowerCase())) && !showErrorView) {
                    showWebView();
                } else {
                    showMessageView();
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request,  WebResourceError error) {
            // Failures of images, scripts and other subresources are ignored. Only a failed main
            // document switches to the error view.
            if (!request.isForMainFrame()) {
                return;
            }
            hideProgressDialog();
            try {
                view.stopLoading();
            } catch (Exception e) {}

            showErrorView = true;
            // hasLostData is inherited from CustomWebViewClient and is set here so that the base
            // class also sees the failed load.
            hasLostData = true;
            showMessageView();
            alertLostData();
        }
        //alert user to lost internet connection
        void alertLostData() {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setMessage(R.string.dialog_data_lost_msg).setTitle(R.string.dialog_data_lost_title);

            // Retry reloads the last entry popped from the inherited history, or the start URL if
            // the history is empty. If the device is still offline, the same dialog is shown
            // again.
            builder.setNegativeButton(R.string.txt_retry, (dialogInterface, i) -> {
                if (VolleyServiceManager.isOnline(ScheduleChangeResolveActivity.this)) {
                    String urlToLoad = getScheduleChangeURL();
                    if (history.size() > 0) {
                        urlToLoad = history.pop();
                    }
                    webView.loadUrl(urlToLoad);
                } else {
                    alertLostData();
                }
            });

            // Cancel only closes the dialog and leaves the error view showing.
            builder.setPositiveButton(R.string.txt_cancel, null);

            builder.setCancelable(false);

            // Any exception thrown while showing the dialog is ignored.
            try {
                showMessageView();
                builder.show();
            } catch (Exception e) {}
        }
    }

    public class JSInterfaceScheduleChange {
        Context mContext;

        public JSInterfaceScheduleChange (Context c) {
            this.mContext = c;
        }

        @JavascriptInterface
        public void addOrUpdateReservation(String confirmCode, String lastName) {
            // Both values must be non-empty, or the call does nothing.
            if (confirmCode != null && confirmCode.length() > 0 &&
                    lastName != null && lastName.length() > 0) {
                buildProgressDialog();
                showMProgressDialog();
                // This result is set before the request, so the caller gets it even if the fetch
                // fails. A later closePage replaces it with the instruction result for a new
                // reservation.
                setResult(Constants.IntentData.SCHEDULE_CHANGE_RESOLVE_RESULT_REFRESH_FLIGHT);
                VolleyServiceManager.getInstance(ScheduleChangeResolveActivity.this)
                        .getReservation(confirmCode, lastName, false, getResListener(), getResErrorListener());
            }
        }

        @JavascriptInterface
        public void closePage() {
            if (addingNew) {
                setResult(Constants.IntentData.SCHEDULE_CHANGE_RESOLVE_RESULT_SHOW_INSTRUCTION_CODE);
            }

            // Bridge calls arrive off the UI thread, so finish is posted to it.
            runOnUiThread(() -> ScheduleChangeResolveActivity.this.finish());
        }

        @JavascriptInterface
        public void showProgressDialog() {
            // Both the build and the show are posted to the UI queue in this order, so the dialog
            // exists by the time the show runnable runs.
            if (mProgressDialog == null) {
                buildProgressDialog();
            }
            showMProgressDialog();

        }

        @JavascriptInterface
        public void hideProgressDialog() {
            ScheduleChangeResolveActivity.this.hideProgressDialog();
        }


    }


    /**
     * Expects mProgressDialog to be set by the time the runnable runs. Every caller builds it
     * first or checks it first.
     */
    private void showMProgressDialog() {
        runOnUiThread(() -> {
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
        });
    }

    private void hideProgressDialog() {
        runOnUiThread(() -> {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        });
    }

    /**
     * A showing dialog is dismissed before the field is replaced, so at most one progress dialog
     * stays on screen.
     */
    private void buildProgressDialog() {
        runOnUiThread(() -> {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            mProgressDialog = AlaskaProgressDialog.Companion.createProgressDialog(ScheduleChangeResolveActivity.this, getString(R.string.loading));
            mProgressDialog.show();
        });
    }

    private Response.ErrorListener getResErrorListener() {
        // On failure the activity stays open and shows the message mapped from the Volley error.
        return error -> {
            hideProgressDialog();
            runOnUiThread(() -> {
                String message = VolleyNetworkExceptionUtil.getErrorMessage(error, ScheduleChangeResolveActivity.this);
                GuiUtils.showErrorDialogWithAnalytics(message, ScheduleChangeResolveActivity.this);
            });
        };
    }

    private Response.Listener<Reservation> getResListener() {
        return reservation -> {
            hideProgressDialog();

            // Only a new reservation posts RESERVATION_ADDED. An update relies on the refresh
            // result that addOrUpdateReservation set earlier.
            if (addingNew) {
                runOnUiThread(() -> BusProvider.getInstance().post(new Event(EventType.RESERVATION_ADDED, reservation)));
            }

            // The confirmation dialog's button closes the activity. The trailing false is passed
            // through in the same way as in the offline dialog in onCreate.
            runOnUiThread(() ->
                    GuiUtils.showErrorDialogWithAnalytics(getString(R.string.schedule_change_confirmed_message),
                    ScheduleChangeResolveActivity.this, (dialog, which) ->
                    runOnUiThread(() -> ScheduleChangeResolveActivity.this.finish()), false));
        };
    }

}
