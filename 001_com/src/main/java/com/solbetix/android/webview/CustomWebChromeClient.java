package com.solbetix.android.webview;

import android.app.Activity;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;

/**
 * WebChromeClient for the app's web pages (booking, merchandise card). The pages run with
 * geolocation enabled to offer nearby airports, so their location requests are granted for the
 * session while the hosting activity is alive; nothing is remembered across sessions.
 */
public class CustomWebChromeClient extends WebChromeClient {

    private final Activity mActivity;

    public CustomWebChromeClient(Activity activity) {
        super();
        mActivity = activity;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        callback.invoke(origin, !mActivity.isFinishing(), false);
    }
}
