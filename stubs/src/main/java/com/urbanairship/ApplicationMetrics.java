/*
 * Stand-in for the Urban Airship (Airship) Android SDK, which no registry serves: application metrics.
 * At take-off it compares the installed version code with the one stored at the last take-off.
 */
package com.urbanairship;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

public class ApplicationMetrics {

    private static final String PREFERENCES = "com.urbanairship.application.metrics";
    private static final String LAST_APP_VERSION_KEY = "com.urbanairship.application.metrics.LAST_APP_VERSION";

    private final boolean appVersionUpdated;

    ApplicationMetrics(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        long current = currentVersion(context);
        long last = preferences.getLong(LAST_APP_VERSION_KEY, -1);
        appVersionUpdated = last != -1 && current > last;
        preferences.edit().putLong(LAST_APP_VERSION_KEY, current).apply();
    }

    /** True when the app's version code went up since the previous take-off. */
    public boolean getAppVersionUpdated() {
        return appVersionUpdated;
    }

    private static long currentVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}
