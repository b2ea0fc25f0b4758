package com.solbetix.android.omniture;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.solbetix.android.AlaskaApplication;
import com.omniture.AppMeasurement;

/**
 * This class provides common behaviors for Omniture Tracking
 * 
 */
public abstract class TrackEvent {

    private static final String TAG = "TrackEvent";

    private final static String ACCOUNT = "YOUR_OMNITURE_ACCOUNT";

    private final static String DC = "112";

    private final static String SERVER = "omni.analytics.example";
    private final static String SECURE_SERVER = "somni.analytics.example";

    private final static String VISITOR_NAMESPACE = "YOUR_VISITOR_NAMESPACE";

    private final static boolean SSL = true;

    private final static boolean DEBUG_TRACKING = false;

    private final static String ALK_UUID = "alk-uuid";

    /**
     * Read when the object is built, so AlaskaApplication must already have an instance.
     */
    private SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AlaskaApplication.getInstance()
            .getApplicationContext());

    protected AppMeasurement omni;
    private String mileagePlanType = "";
    private String mileagePlanNumber = "";
    private String events = "";
    private String channel = "";

    private final static boolean LOCAL_LOGD = false;

    // Values for "Channel" tags
    public static final String OMNITURE_CHANNEL_TRACK_FLIGHTS = "Track Flights";
    public static final String OMNITURE_CHANNEL_CHECKIN = "Checkin";
    public static final String OMNITURE_CHANNEL_FLIGHT_CARDS = "Flight Cards";
    public static final String OMNITURE_CHANNEL_NOTIFICATIONS = "Notifications";
    public static final String OMNITURE_CHANNEL_FOOD = "Food";

    // List of Omniture Events
    public final static String OMNITURE_EVENT_PURCHASE = "purchase";

    /**
     * Logs the Omniture event
     */
    public void trackEvent() {
        trackEvent(AlaskaApplication.getInstance());
    }

    /**
     * Logs the Omniture event
     * 
     * @param application
     */
    public void trackEvent(Application application) {
        // The order matters: beginLogEvent creates omni, so addEvents and addProps must come after
        // it. Any exception drops the event with nothing logged.
        try {
            beginLogEvent(application, getPageName());
            addEvents();
            addProps();
            omni.track();
        } catch (Exception e) {
        }
    }

    /**
     * Utility method to set the channel. Typically used by child classes.
     * 
     * @param someChannel
     */
    protected void setChannel(String someChannel) {
        // Takes effect only if called before trackEvent. beginLogEvent copies it into omni, and
        // addProps may override it.
        this.channel = someChannel;
    }

    /**
     * Utility method to add events after the event object is created.
     */
    protected void addEvents() {
        // Overwrites omni.events with the list built up by addEvent.
        omni.events = events;
    }

    /**
     * Utility method to add props after the event object is created.
     */
    protected void addProps() {

    }

    /**
     * Logs the Omniture event
     * 
     * @param application
     * @param pageName
     */
    protected final void beginLogEvent(Application application, String pageName) {
        // A fresh AppMeasurement on each call, so values from an earlier track never carry over.
        omni = new AppMeasurement(application);
        omni.visitorID = getUUID();
        omni.account = ACCOUNT;
        omni.dc = DC;
        omni.trackingServer = SERVER;
        omni.trackingServerSecure = SECURE_SERVER;
        omni.visitorNamespace = VISITOR_NAMESPACE;
        omni.ssl = SSL;
        omni.debugTracking = DEBUG_TRACKING;

        if (pageName != null) {
            omni.pageName = pageName;
        }
        // An explicit plan type wins. An empty type with a number present gives "STANDARD", e.g.
        // type "" and number "123".
        if (mileagePlanType != null) {
            if (mileagePlanType.length() > 0) {
                omni.eVar5 = mileagePlanType;
            } else {
                if (mileagePlanNumber.length() > 0) // Mileage number is present, it is a standard trip
                {
                    omni.eVar5 = "STANDARD";
                }
            }

        }

        if (mileagePlanNumber != null) {
            if (mileagePlanNumber.length() > 0) {
                omni.eVar6 = mileagePlanNumber;

            }
        }
        // Adding Android Version tag to every Omniture logging event
        omni.eVar8 = AlaskaApplication.getVersion();

        // Hard Code the Starting point, Android Server will not have to record any data for this
        omni.eVar10 = "Android";
        omni.eVar16 = getUUID();

        // Set before addProps, so subclasses that assign omni.channel there (e.g. "Checkin")
        // replace it.
        omni.channel = channel;

    }

    /**
     * Adds an event to the comma-separated list. Called by child classes.
     * 
     * @param newEvent
     */
    protected void addEvent(String newEvent) {
        // The first event is stored bare and later ones are appended with commas, e.g. event7 then
        // purchase gives "event7,purchase".
        if ((events == null) || (events.length() == 0)) {
            events = newEvent;
        } else {
            events += "," + newEvent;
        }
    }

    /**
     * Once stored, the same id is returned on every later call. It fills both visitorID and
     * eVar16.
     */
    protected final String getUUID() {
        String alk_uuid;
        if (prefs.contains(ALK_UUID)) {
            alk_uuid = prefs.getString(ALK_UUID, "Unknown");

        } else {
            // First use: take the device's ANDROID_ID and keep it in preferences
            alk_uuid = Settings.Secure.getString(AlaskaApplication.getInstance().getApplicationContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);

            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(ALK_UUID, alk_uuid);

            // commit writes synchronously, so the id is stored before this method returns.
            editor.commit();
        }
        return alk_uuid;
    }

    public String getMileagePlanType() {
        return mileagePlanType;
    }

    public void setMileagePlanType(String mileagePlanType) {
        this.mileagePlanType = mileagePlanType;
    }

    public String getMileagePlanNumber() {
        return mileagePlanNumber;
    }

    public void setMileagePlanNumber(String mileagePlanNumber) {
        this.mileagePlanNumber = mileagePlanNumber;
    }

    /*
     * Page name reported to Omniture, or null to send none
     */
    protected abstract String getPageName();

}
