package com.ixleto.android.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import com.ixleto.android.R;
import com.ixleto.android.managers.VolleyServiceManager;
import com.ixleto.android.views.AlaskaProgressDialog;

import java.util.Stack;

/**
 * WebViewClient that can show a progress dialog while a page loads and keeps a stack of visited
 * URLs for subclasses.
 */
public class CustomWebViewClient extends WebViewClient {
    protected Stack<String> history = new Stack<String>();
    protected Activity mActivity;
    protected boolean hasLostData;
    private boolean mShowProgressDialog;
    private AlertDialog mDialog;

    public CustomWebViewClient(Activity activity, boolean showProgress) {
        mActivity = activity;
        mShowProgressDialog = showProgress;
        hasLostData = false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Create the progress dialog if required.
        if (mShowProgressDialog && (mActivity != null && !mActivity.isFinishing())) {
            if (mDialog == null || !mDialog.isShowing()) {
                mDialog = AlaskaProgressDialog.Companion.createProgressDialog(mActivity, mActivity.getString(R.string.loading));
                mDialog.setCanceledOnTouchOutside(false);
                // Consumes only the first Search key press; every other key, including Back,
                // passes through.
                mDialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0);
            }
        }

        super.onPageStarted(view, url, favicon);
    }

    public void addUrlHistory(String url) {
        if (!url.startsWith("data:")) { // encoded data URL
            // Skips consecutive duplicates, compared ignoring case. Nothing is recorded while
            // hasLostData is set.
            if (history.size() == 0 || !history.peek().equalsIgnoreCase(url)) {
                if (!hasLostData)
                    history.push(url);
            }
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (mShowProgressDialog && (mDialog != null && !mActivity.isFinishing())) {
            try {
                mDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // The dialog is no longer attached to a window
            }
        }
        // Set after each load, dialog or not. While offline, URLs stop being recorded until a
        // later load finds a connection.
        hasLostData = !VolleyServiceManager.isOnline(this.mActivity);
        // Every finished page is recorded, dialog or not.
        addUrlHistory(url);
        // Cleared on every finish so the next onPageStarted builds a new dialog.
        mDialog = null;
    }
}
