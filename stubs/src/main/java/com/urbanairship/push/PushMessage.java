/*
 * Stand-in for the Urban Airship (Airship) Android SDK, which no registry serves: a push message, a
 * Parcelable wrapper of the push's Bundle. A test builds one from a Bundle and hands it to
 * PushManager.deliverPush, as the SDK does when a push arrives.
 */
package com.urbanairship.push;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class PushMessage implements Parcelable {

    public static final String EXTRA_ALERT = "com.urbanairship.push.ALERT";
    public static final String EXTRA_TITLE = "com.urbanairship.title";
    public static final String EXTRA_ACTIONS = "com.urbanairship.actions";
    public static final String EXTRA_NOTIFICATION_TAG = "com.urbanairship.notification_tag";

    private final Bundle pushBundle;

    public PushMessage(Bundle pushBundle) {
        this.pushBundle = pushBundle != null ? pushBundle : new Bundle();
    }

    /** The whole push payload. */
    public Bundle getPushBundle() {
        return pushBundle;
    }

    /** A payload value as text, or null. */
    public String getExtra(String key) {
        return pushBundle.getString(key);
    }

    /** The notification text, or null for a silent push. */
    public String getAlert() {
        return pushBundle.getString(EXTRA_ALERT);
    }

    public String getTitle() {
        return pushBundle.getString(EXTRA_TITLE);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(pushBundle);
    }

    public static final Parcelable.Creator<PushMessage> CREATOR = new Parcelable.Creator<PushMessage>() {
        @Override
        public PushMessage createFromParcel(Parcel in) {
            return new PushMessage(in.readBundle(PushMessage.class.getClassLoader()));
        }

        @Override
        public PushMessage[] newArray(int size) {
            return new PushMessage[size];
        }
    };
}
