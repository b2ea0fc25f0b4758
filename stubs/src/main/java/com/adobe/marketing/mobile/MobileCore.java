/*
 * Stand-in for the Adobe Mobile SDK (ACP 1.x API), which no registry serves: MobileCore. It keeps the
 * application, the registered extensions, the app id and the lifecycle session. trackState hands the
 * state and its context data to the Analytics extension when it is registered (states tracked before
 * start wait for it); the SDK would send the hits to Adobe's servers, this stand-in keeps them in
 * Analytics' queue (no network).
 */
package com.adobe.marketing.mobile;

import android.app.Application;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MobileCore {

    private static final String TAG = "MobileCore";
    private static final Set<String> EXTENSIONS = new HashSet<>();
    private static final List<Analytics.Hit> PENDING_STATES = new ArrayList<>();

    private static volatile Application application;
    private static volatile String appId;
    private static volatile boolean started;
    private static volatile boolean lifecycleRunning;

    private MobileCore() {
    }

    public static void setApplication(Application app) {
        application = app;
    }

    /** Starts event processing, then calls the callback; needs setApplication first. */
    public static void start(AdobeCallback<?> completionCallback) {
        if (application == null) {
            Log.e(TAG, "Unable to start: setApplication has not been called.");
            return;
        }
        synchronized (PENDING_STATES) {
            started = true;
            for (Analytics.Hit pending : PENDING_STATES) {
                Analytics.queue(pending);
            }
            PENDING_STATES.clear();
        }
        if (completionCallback != null) {
            completionCallback.call(null);
        }
    }

    /**
     * Configures the SDK with the app id of the Adobe Launch environment (the SDK downloads that
     * configuration from Adobe's CDN; there is no network here, so only the id is kept).
     */
    public static void configureWithAppID(String id) {
        appId = id;
    }

    public static void trackState(String state, Map<String, String> contextData) {
        if (!isRegistered(Analytics.NAME)) {
            return;
        }
        Analytics.Hit hit = new Analytics.Hit(state, contextData);
        synchronized (PENDING_STATES) {
            if (!started) {
                PENDING_STATES.add(hit);
                return;
            }
        }
        Analytics.queue(hit);
    }

    /** Starts a lifecycle session (a launch) unless one is running. */
    public static void lifecycleStart(Map<String, String> additionalContextData) {
        if (!isRegistered(Lifecycle.NAME) || lifecycleRunning) {
            return;
        }
        lifecycleRunning = true;
    }

    /** Pauses the lifecycle session. */
    public static void lifecyclePause() {
        lifecycleRunning = false;
    }

    static void registerExtension(String name) throws InvalidInitException {
        if (application == null) {
            throw new InvalidInitException();
        }
        synchronized (EXTENSIONS) {
            EXTENSIONS.add(name);
        }
    }

    static boolean isRegistered(String name) {
        synchronized (EXTENSIONS) {
            return EXTENSIONS.contains(name);
        }
    }
}
