package com.solbetix.android.webview;

import android.app.Activity;
import android.net.Uri;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;

import com.solbetix.android.Config;

/**
 * WebChromeClient for the app's web pages (booking, merchandise card). The pages run with
 * geolocation enabled to offer nearby airports, so the location requests of their hosts (the booking
 * page, the merchandise deal pages) are granted for the session while the hosting activity is alive;
 * other origins are denied, and nothing is remembered across sessions.
 */
public class CustomWebChromeClient extends WebChromeClient {

    private final Activity mActivity;

    public CustomWebChromeClient(Activity activity) {
        super();
        mActivity = activity;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        String host = Uri.parse(origin).getHost();
        boolean ownPage = Uri.parse(Config.BOOKING_URL).getHost().equalsIgnoreCase(host) || "www.carrier.example".equalsIgnoreCase(host);
        callback.invoke(origin, ownPage && !mActivity.isFinishing(), false);
    }
}
