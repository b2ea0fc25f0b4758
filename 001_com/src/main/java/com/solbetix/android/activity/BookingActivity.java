/*
 * Hosts the airline's booking web page in a WebView that sits in a ViewSwitcher with a message
 * panel. The switcher starts on the message panel and flips to the WebView when a page finishes
 * loading. A load error sets showNativeError, which keeps the message panel up until the retry
 * dialog reloads a page. Page script reaches the activity through the "AppBooking" bridge;
 * finishBooking then swaps Cancel for Done and adds a reservation once per distinct confirmation
 * code, kept in confCode. The back key walks the web history before leaving the activity.
 */
package com.solbetix.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.solbetix.android.data.ConfirmationCode;
import com.solbetix.android.manager.AppRatingManager;
import com.solbetix.android.webview.CustomWebChromeClient;
import com.solbetix.android.webview.CustomWebViewClient;
import com.solbetix.android.webview.JSInterfaceBooking;
import com.solbetix.android.webview.WebviewHelper;
import com.ixleto.android.R;

public class BookingActivity extends BaseAddReservationActivity {
    private static final boolean LOCAL_LOGD = false;
    private String TAG = "BookingActivity";
    private WebView webview;
    /**
     * Last confirmation code turned into a reservation, compared ignoring case in finishBooking so
     * a repeated report of the same code adds nothing; empty until the first success.
     */
    private String confCode;
    /**
     * Set by onReceivedError and cleared by the retry button; while true, onPageFinished leaves
     * the message panel showing.
     */
    private boolean showNativeError;
    private ViewSwitcher viewSwitcher;
    /**
     * Child positions inside viewSwitcher, looked up once in onCreate and used to pick which child
     * to show.
     */
    private int viewWebviewId;
    private int viewMessageId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // custom title bar
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        // The custom-title feature must be requested before setContentView, and setFeatureInt only
        // works after the content is set, so these three calls must stay in this order.
        setContentView(R.layout.booking);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_header);
        TextView title = (TextView) findViewById(R.id.custom_header_title);
        title.setText(getTitle());

        webview = (WebView) findViewById(R.id.webview_booking);
        // initialize icon flipper
        viewSwitcher = (ViewSwitcher) findViewById(R.id.booking_flipper);
        viewWebviewId = viewSwitcher.indexOfChild(webview);
        viewMessageId = viewSwitcher.indexOfChild(findViewById(R.id.flip_message));

        // Show the message panel until the first page finishes loading.
        viewSwitcher.setDisplayedChild(viewMessageId);

        webview.clearCache(true);

        webview.setWebViewClient(new BookingWebViewClient(this));
        webview.setWebChromeClient(new CustomWebChromeClient(this));

        webview.getSettings().setJavaScriptEnabled(true);
        String useragent = webview.getSettings().getUserAgentString();
        // Keeps the default user agent and appends a token, giving "<default agent>
        // ALKApp/Android".
        webview.getSettings().setUserAgentString(String.format("%s %s", useragent, "ALKApp/Android"));
        webview.getSettings().setGeolocationEnabled(true);

        // Page scripts call into JSInterfaceBooking under the global name AppBooking.
        webview.addJavascriptInterface(new JSInterfaceBooking(this), "AppBooking");

        // gradient background image of planes
        webview.setBackgroundColor(Color.TRANSPARENT);
        webview.setBackgroundResource(R.drawable.bckrnd_w_planes);

        // scrollbars overlay the content
        webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        // Fresh state: no reservation recorded yet and no error panel forced.
        confCode = "";
        showNativeError = false;

        setWebviewEvent();
        setButtonClickEvent();

        // load URL
        webview.loadUrl("https://m.airline.example/shopping");
    }

    private void setWebviewEvent() {
        webview.requestFocus(WebView.FOCUS_DOWN);

        webview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Taking focus on touch down or up lets the WebView receive key input; returning
                // false leaves the touch unconsumed, so the WebView still handles it normally.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_DOWN:
                        if (!v.hasFocus()) {
                            v.requestFocus();
                        }
                    break;
                }
                return false;
            }
        });
    }

    private void setButtonClickEvent() {
        Button btnCancel = (Button) findViewById(R.id.btn_cancel);
        // Cancel and Done both just close the activity; setBtnDone decides which of the two is
        // visible.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        Button btnDone = (Button) findViewById(R.id.btn_done);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    // the back key navigates within the webview history when possible
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;

        // Back goes one page back in the WebView while it has history; otherwise the normal back
        // behaviour (closing the activity) runs.
        if((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
            webview.goBack();
            result = true;
        }
        else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    /**
     * The Done button is shown whatever the outcome, even when confirmCode is null for a failed
     * booking. Example: a first call with "ABC123" adds the reservation and stores the code; a
     * later "abc123" matches ignoring case and is skipped; "XYZ789" adds a second reservation.
     */
    public void finishBooking(final String lastName, final String confirmCode) {
        //hide/show cancel/done buttons
        setBtnDone(true);

        if (confirmCode == null) {
            // booking failed
            // do nothing
        } else if (!confirmCode.equalsIgnoreCase(confCode)) {
            // booking succeeded
            addReservation(lastName, new ConfirmationCode(confirmCode), false);

            // add event tracking: such booking from adding card's perspective
            AppRatingManager.getInstance().addCardActivityCount(BookingActivity.this);
            confCode = confirmCode;
        }
        // else booking already added
        // do nothing
    }

    /**
     * Exactly one of the two buttons is visible; INVISIBLE keeps the hidden button's space in the
     * layout.
     */
    public void setBtnDone(boolean isEnable) {
        final Button btnCancel = (Button) findViewById(R.id.btn_cancel);
        final Button btnDone = (Button) findViewById(R.id.btn_done);

        if (isEnable) {
            btnCancel.setVisibility(View.INVISIBLE); // hide
            btnDone.setVisibility(View.VISIBLE); // show
        } else {
            btnCancel.setVisibility(View.VISIBLE); // show
            btnDone.setVisibility(View.INVISIBLE); // hide
        }
    }

    /*
     * WebView client for booking
     * 1. onReceivedError: shows the native error message and a retry dialog
     * 2. onPageFinished: shows the webview unless the native error is shown
     */
    private class BookingWebViewClient extends CustomWebViewClient {
        public BookingWebViewClient(Activity activity) {
            super(activity, true);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Skip view changes while the activity is closing.
            if (!mActivity.isFinishing()) {
                // A load that finishes after an error must not hide the error panel, so the flip
                // waits until the retry clears showNativeError.
                if (!showNativeError && viewSwitcher.getDisplayedChild() != viewWebviewId) {
                    // finish loading webview
                    viewSwitcher.setDisplayedChild(viewWebviewId);
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // stop loading and clear view
            try {
                // Failures from stopLoading or clearView are ignored so the error panel and dialog
                // are still shown.
                view.stopLoading();
            } catch (Exception e) {}
            try {
                view.clearView();
            } catch (Exception e) {}

            if (viewSwitcher.getDisplayedChild() != viewMessageId) {
                // update view
                viewSwitcher.setDisplayedChild(viewMessageId);
            }

            // set message title & body
            TextView tvTitle = (TextView) findViewById(R.id.tv_title);
            tvTitle.setText(R.string.dialog_data_lost_title);

            TextView tvMsg = (TextView) findViewById(R.id.tv_msg);
            tvMsg.setText(R.string.dialog_data_lost_msg);

            hasLostData = true;
            // Keeps the message panel in front even if onPageFinished fires for the failed load.
            showNativeError = true;

            if (!mActivity.isFinishing()) {
                alertLostData();
            }
        }

        /**
         * Retry (the negative button) reloads the last URL popped from history, or the shopping
         * URL when history is empty; when offline it shows the dialog again, so the user stays in
         * the dialog until online or they cancel. Cancel only closes the dialog, and touches
         * outside it are ignored.
         */
        protected void alertLostData() {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setMessage(R.string.dialog_data_lost_msg)
                    .setTitle(R.string.dialog_data_lost_title)
                    .setNegativeButton(R.string.txt_retry, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            if (WebviewHelper.isOnline(mActivity)) {
                                // reset view: booking url
                                String lastUrl = "https://m.airline.example/shopping";
                                if (history.size() > 0) {
                                    lastUrl = (String) history.pop();
                                }

                                // Cleared before loading so the next onPageFinished can flip back
                                // to the WebView.
                                showNativeError = false;

                                webview.loadUrl(lastUrl);
                            } else {
                                alertLostData();
                            }
                        }
                    })
                    .setPositiveButton(R.string.txt_cancel, null);
            AlertDialog alert = builder.create();
            alert.setCanceledOnTouchOutside(false);
            alert.show();
        }
    }
}
