/*
 * Tracks page loads for a WebView hosted in an activity. It shows a cancelable loading dialog when
 * a page starts and dismisses it when the page finishes. Each finished URL goes into a history
 * stack, skipping data: URLs and back-to-back repeats. Recording stops while the last finish check
 * found no connection. SSL errors cancel the load.
 */
package com.solbetix.android.webview;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixleto.android.R;

import java.util.Stack;

public class CustomWebViewClient extends WebViewClient {

    WebView mWebview;
    protected Activity mActivity;
    protected boolean hasLostData;
    ProgressDialog mDialog;
    /**
     * The top of the stack is the most recently finished URL.
     */
    protected Stack<String> history = new Stack<String>();

    private boolean mShowProgressDialog = true;

    public CustomWebViewClient(final Activity activity, final boolean showProgressDialog) {
        super();
        this.mActivity = activity;
        this.mShowProgressDialog = showProgressDialog;
        hasLostData = false;
    }

    @Override
    public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
        if (mShowProgressDialog && !mActivity.isFinishing()) {
            if (mActivity != null) {
                // A new dialog is created only when none is showing, so redirects that start
                // several pages in a row reuse one dialog.
                if (null == mDialog || !mDialog.isShowing()) {
                    mDialog = ProgressDialog.show(mActivity, null, mActivity.getString(R.string.loading), true, true);
                    mDialog.setCanceledOnTouchOutside(false);
                    mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            // Consumes only the first press of the search key, so that key cannot
                            // act while loading; any other key, including back, falls through to
                            // the dialog.
                            if (keyCode != KeyEvent.KEYCODE_SEARCH || event.getRepeatCount() != 0)
                                return false;
                            return true;
                        }
                    });
                }
            }
        }
        super.onPageStarted(view, url, favicon);
    }

    /**
     * Checks for duplicates and add to url history
     * 
     * @param url
     *            a string that represents a url
     */
    public void addUrlHistory(String url) {
        if (url.startsWith("data:"))
            return;

        if (history.size() == 0 || !history.peek().equalsIgnoreCase(url)) {
            if (!hasLostData)
                history.push(url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (mShowProgressDialog && null != mDialog && !mActivity.isFinishing()) {
            try {
                mDialog.dismiss();
            } catch (IllegalArgumentException ex) {
            }

            // remove if connection regained
            hasLostData = !WebviewHelper.isOnline(mActivity);
        }
        // Every finished page is recorded, dialog or not. When the dialog was dismissed, this runs
        // after hasLostData is updated, so a page that finishes while offline is not recorded.
        addUrlHistory(url);
        // Cleared even when no dialog was dismissed, so the next page start always creates a fresh
        // dialog.
        mDialog = null;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancels the load on any certificate error instead of proceeding.
        handler.cancel();
    }
}
