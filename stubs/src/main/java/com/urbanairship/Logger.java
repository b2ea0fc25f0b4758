/*
 * Stand-in for the Urban Airship (Airship) Android SDK, which no registry serves: the legacy (2.x/3.x)
 * Logger, of which the app sets only the log level.
 */
package com.urbanairship;

import android.util.Log;

public class Logger {

    /** Lowest android.util.Log priority the SDK writes. */
    public static int logLevel = Log.INFO;

    private Logger() {
    }
}
