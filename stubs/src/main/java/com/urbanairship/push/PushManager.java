/*
 * Stand-in for the Urban Airship (Airship) Android SDK, which no registry serves: the push manager of
 * both API generations. Modern: user-notification opt-in, notification provider, push listeners and
 * the notification listener. Legacy (2.x/3.x): shared(), enablePush/disablePush, APID (the channel id),
 * tags (the channel's tags), the custom notification builder and the intent receiver.
 * There is no push provider; a test delivers a push the way the SDK does with deliverPush (post the
 * notification, tell the push listeners and the notification listener, run the push's actions) and
 * plays the user's part with openNotification, dismissNotification and performNotificationAction.
 */
package com.urbanairship.push;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.PrivacyManager;
import com.urbanairship.UAirship;
import com.urbanairship.actions.ActionArguments;
import com.urbanairship.actions.ActionRegistry;
import com.urbanairship.channel.AirshipChannel;
import com.urbanairship.push.notifications.AirshipNotificationProvider;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class PushManager {

    /** Legacy broadcast to the intent receiver when a push arrives. */
    public static final String ACTION_PUSH_RECEIVED = "com.urbanairship.push.PUSH_RECEIVED";
    /** Legacy broadcast to the intent receiver when a notification is opened. */
    public static final String ACTION_NOTIFICATION_OPENED = "com.urbanairship.push.NOTIFICATION_OPENED";
    public static final String EXTRA_NOTIFICATION_ID = "com.urbanairship.push.NOTIFICATION_ID";

    private static final String TAG = "PushManager";

    private final Context context;
    private final AirshipConfigOptions configOptions;
    private final AirshipChannel channel;
    private final PrivacyManager privacyManager;
    private final ActionRegistry actionRegistry;
    private final List<PushListener> pushListeners = new CopyOnWriteArrayList<>();
    private final AtomicInteger nextNotificationId = new AtomicInteger(1000);

    private volatile boolean userNotificationsEnabled;
    private volatile AirshipNotificationProvider notificationProvider;
    private volatile NotificationListener notificationListener;
    private volatile CustomPushNotificationBuilder notificationBuilder;
    private volatile Class<?> intentReceiver;

    public PushManager(Context context, AirshipConfigOptions configOptions, AirshipChannel channel,
                       PrivacyManager privacyManager, ActionRegistry actionRegistry) {
        this.context = context;
        this.configOptions = configOptions;
        this.channel = channel;
        this.privacyManager = privacyManager;
        this.actionRegistry = actionRegistry;
        this.notificationProvider = new AirshipNotificationProvider(context, configOptions);
    }

    // ---- legacy API ----

    public static PushManager shared() {
        return UAirship.shared().getPushManager();
    }

    public static void enablePush() {
        shared().setUserNotificationsEnabled(true);
    }

    public static void disablePush() {
        shared().setUserNotificationsEnabled(false);
    }

    /** The legacy push id: the channel id, null until the channel exists. */
    public String getAPID() {
        return channel.getId();
    }

    public Set<String> getTags() {
        return channel.getTags();
    }

    public void setTags(Set<String> tags) {
        channel.setTags(tags);
    }

    public void setNotificationBuilder(CustomPushNotificationBuilder builder) {
        this.notificationBuilder = builder;
    }

    public void setIntentReceiver(Class<?> receiver) {
        this.intentReceiver = receiver;
    }

    // ---- modern API ----

    public boolean getUserNotificationsEnabled() {
        return userNotificationsEnabled;
    }

    public void setUserNotificationsEnabled(boolean enabled) {
        this.userNotificationsEnabled = enabled;
    }

    public void setNotificationProvider(AirshipNotificationProvider provider) {
        this.notificationProvider = provider;
    }

    public void addPushListener(PushListener listener) {
        pushListeners.add(listener);
    }

    public void setNotificationListener(NotificationListener listener) {
        this.notificationListener = listener;
    }

    public PushNotificationStatus getPushNotificationStatus() {
        return new PushNotificationStatus(userNotificationsEnabled,
                NotificationManagerCompat.from(context).areNotificationsEnabled(),
                privacyManager.isEnabled(PrivacyManager.FEATURE_PUSH),
                channel.getId() != null);
    }

    // ---- delivery (what the SDK does when a push arrives and the user acts on it) ----

    /**
     * A push arrives. Dropped while the push feature is disabled. A push with an alert is posted as a
     * notification when the user enabled notifications and the system allows them; then the push
     * listeners hear it, the notification listener hears of the posted notification, and the actions
     * the push names run in the "push received" situation.
     *
     * @return the posted notification, or null when none was posted
     */
    public NotificationInfo deliverPush(PushMessage message) {
        if (!privacyManager.isEnabled(PrivacyManager.FEATURE_PUSH)) {
            return null;
        }
        NotificationInfo posted = postNotification(message);
        for (PushListener listener : pushListeners) {
            listener.onPushReceived(message, posted != null);
        }
        NotificationListener listener = notificationListener;
        if (posted != null && listener != null) {
            listener.onNotificationPosted(posted);
        }
        runActions(message, ActionArguments.SITUATION_PUSH_RECEIVED);
        sendToIntentReceiver(ACTION_PUSH_RECEIVED, message, posted != null ? posted.getNotificationId() : -1);
        return posted;
    }

    /**
     * The user opens a notification: the notification listener may handle it, otherwise the app is
     * launched when the config says so; then the push's actions run in the "push opened" situation.
     */
    public void openNotification(NotificationInfo info) {
        NotificationManagerCompat.from(context).cancel(info.getNotificationTag(), info.getNotificationId());
        NotificationListener listener = notificationListener;
        boolean handled = listener != null && listener.onNotificationOpened(info);
        if (!handled && configOptions.autoLaunchApplication) {
            launchApplication(info.getMessage());
        }
        runActions(info.getMessage(), ActionArguments.SITUATION_PUSH_OPENED);
        sendToIntentReceiver(ACTION_NOTIFICATION_OPENED, info.getMessage(), info.getNotificationId());
    }

    /** The user dismisses a notification. */
    public void dismissNotification(NotificationInfo info) {
        NotificationManagerCompat.from(context).cancel(info.getNotificationTag(), info.getNotificationId());
        NotificationListener listener = notificationListener;
        if (listener != null) {
            listener.onNotificationDismissed(info);
        }
    }

    /** The user taps a notification action button. */
    public void performNotificationAction(NotificationInfo info, NotificationActionButtonInfo button) {
        NotificationListener listener = notificationListener;
        if (button.isForeground()) {
            NotificationManagerCompat.from(context).cancel(info.getNotificationTag(), info.getNotificationId());
            boolean handled = listener != null && listener.onNotificationForegroundAction(info, button);
            if (!handled && configOptions.autoLaunchApplication) {
                launchApplication(info.getMessage());
            }
        } else if (listener != null) {
            listener.onNotificationBackgroundAction(info, button);
        }
    }

    private NotificationInfo postNotification(PushMessage message) {
        String alert = message.getAlert();
        if (!userNotificationsEnabled || alert == null || alert.isEmpty()) {
            return null;
        }
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        if (!manager.areNotificationsEnabled()) {
            return null;
        }
        CustomPushNotificationBuilder legacyBuilder = notificationBuilder;
        Notification notification = legacyBuilder != null
                ? legacyBuilder.buildNotification(alert, extras(message))
                : notificationProvider.onCreateNotification(context, message);
        int id = nextNotificationId.getAndIncrement();
        String tag = message.getExtra(PushMessage.EXTRA_NOTIFICATION_TAG);
        manager.notify(tag, id, notification);
        return new NotificationInfo(message, id, tag);
    }

    private void runActions(PushMessage message, int situation) {
        String payload = message.getExtra(PushMessage.EXTRA_ACTIONS);
        if (payload == null) {
            return;
        }
        JSONObject actions;
        try {
            actions = new JSONObject(payload);
        } catch (JSONException e) {
            Log.e(TAG, "Invalid actions payload: " + payload);
            return;
        }
        Iterator<String> names = actions.keys();
        while (names.hasNext()) {
            String name = names.next();
            Object value = actions.opt(name);
            String text = value == null || value == JSONObject.NULL ? null : value.toString();
            actionRegistry.run(name, new ActionArguments(situation, text, message));
        }
    }

    private void launchApplication(PushMessage message) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null) {
            return;
        }
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        launch.putExtra("com.urbanairship.push_bundle", message.getPushBundle());
        context.startActivity(launch);
    }

    private void sendToIntentReceiver(String action, PushMessage message, int notificationId) {
        Class<?> receiver = intentReceiver;
        if (receiver == null) {
            return;
        }
        Intent intent = new Intent(context, receiver)
                .setAction(action)
                .putExtras(message.getPushBundle());
        if (notificationId != -1) {
            intent.putExtra(EXTRA_NOTIFICATION_ID, notificationId);
        }
        context.sendBroadcast(intent);
    }

    private static Map<String, String> extras(PushMessage message) {
        Map<String, String> extras = new HashMap<>();
        Bundle bundle = message.getPushBundle();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value != null) {
                extras.put(key, value.toString());
            }
        }
        return extras;
    }
}
