/*
 * Stand-in for the Urban Airship (Airship) Android SDK, which no registry serves: the UAirship entry
 * point of both API generations (takeOff with and without an OnReadyCallback, shared(), the static
 * context accessors). It holds the channel, push manager, contact, privacy manager, action registry
 * and application metrics in memory. As in the SDK, the ready callback runs on the main looper after
 * takeOff returns, and the channel is created (a local id; there is no Airship server) right after it,
 * so channel listeners added in the callback hear onChannelCreated.
 */
package com.urbanairship;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.urbanairship.actions.ActionRegistry;
import com.urbanairship.channel.AirshipChannel;
import com.urbanairship.contact.Contact;
import com.urbanairship.push.PushManager;

public class UAirship {

    public interface OnReadyCallback {
        void onAirshipReady(UAirship airship);
    }

    private static final String TAG = "UAirship";

    private static volatile UAirship sharedAirship;
    private static volatile Context applicationContext;

    private final AirshipChannel channel;
    private final PushManager pushManager;
    private final Contact contact = new Contact();
    private final PrivacyManager privacyManager = new PrivacyManager();
    private final ActionRegistry actionRegistry = new ActionRegistry();
    private final ApplicationMetrics applicationMetrics;

    private UAirship(Context context, AirshipConfigOptions options) {
        channel = new AirshipChannel();
        pushManager = new PushManager(context, options, channel, privacyManager, actionRegistry);
        applicationMetrics = new ApplicationMetrics(context);
    }

    /** Legacy API: take-off without a ready callback. */
    public static void takeOff(Context context, AirshipConfigOptions options) {
        takeOff(context, options, null);
    }

    /**
     * Takes off once per application. A second call with the same application is ignored, as in the
     * SDK; a call with another application (a new process under Robolectric) starts a new airship.
     */
    public static void takeOff(Context context, AirshipConfigOptions options, OnReadyCallback readyCallback) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        final UAirship airship;
        synchronized (UAirship.class) {
            if (sharedAirship != null && applicationContext == appContext) {
                Log.e(TAG, "You can only call takeOff() once.");
                return;
            }
            AirshipConfigOptions config = options != null ? options
                    : new AirshipConfigOptions.Builder().applyDefaultProperties(appContext).build();
            applicationContext = appContext;
            airship = new UAirship(appContext, config);
            sharedAirship = airship;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (readyCallback != null) {
                readyCallback.onAirshipReady(airship);
            }
            airship.channel.create();
        });
    }

    /** The airship; takeOff must have been called first. */
    public static UAirship shared() {
        UAirship airship = sharedAirship;
        if (airship == null) {
            throw new IllegalStateException("Take off must be called before shared()");
        }
        return airship;
    }

    public static Context getApplicationContext() {
        if (applicationContext == null) {
            throw new IllegalStateException("TakeOff must be called first.");
        }
        return applicationContext;
    }

    public static PackageManager getPackageManager() {
        return getApplicationContext().getPackageManager();
    }

    public AirshipChannel getChannel() {
        return channel;
    }

    public PushManager getPushManager() {
        return pushManager;
    }

    public Contact getContact() {
        return contact;
    }

    public PrivacyManager getPrivacyManager() {
        return privacyManager;
    }

    public ActionRegistry getActionRegistry() {
        return actionRegistry;
    }

    public ApplicationMetrics getApplicationMetrics() {
        return applicationMetrics;
    }
}
