/*
 * Reports whether the device has an active network that is connected or still connecting; it is
 * false when no active network exists.
 */
package com.solbetix.android.webview;

import android.content.Context;
import android.net.ConnectivityManager;

public class WebviewHelper {

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }

}
