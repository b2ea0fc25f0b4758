/*
 * Handles Airship notification callbacks and acts only when a notification is opened. On open it
 * may update the application-wide trip sync suppression flag and marks the matching Message Center
 * inbox message read. When a push tag is present, it also serializes the push and queues
 * UrbanAirshipWorker to process it in the background. The other callbacks do nothing or return
 * false.
 */
package com.ixleto.android.utils.listener.airship;

import android.content.Context;
import android.os.Parcel;
import android.util.Base64;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.ixleto.android.core.AlaskaApplication;
import com.ixleto.android.utils.StringUtils;
import com.ixleto.android.workers.UrbanAirshipWorker;
import com.urbanairship.messagecenter.MessageCenter;
import com.urbanairship.push.NotificationActionButtonInfo;
import com.urbanairship.push.NotificationInfo;
import com.urbanairship.push.NotificationListener;
import com.urbanairship.push.PushMessage;

import java.util.HashSet;
import java.util.Set;

public class AlaskaNotificationListener implements NotificationListener
{

    private static final String TAG = "AlaskaAirship";

    private Context context;

    public AlaskaNotificationListener(Context context)
    {
        this.context = context;
    }

    @Override
    public void onNotificationPosted(NotificationInfo notificationInfo) {
        notificationInfo.getMessage();
    }

    @Override
    public boolean onNotificationOpened(NotificationInfo notificationInfo)
    {
        PushMessage notificationMessage = notificationInfo.getMessage();
        String pushTag = notificationMessage.getPushBundle().getString("push_tag");
        String suppressTripKey = "suppress_trip_sync";

        // Any value other than "true" (in any case) sets the flag to false; if the extra is
        // absent, the flag keeps its previous value.
        String suppressTripValue = notificationMessage.getExtra(suppressTripKey);

        if(suppressTripValue != null)
        {
            AlaskaApplication.getInstance().suppressTripSyncKey = Boolean.parseBoolean(suppressTripValue.toLowerCase());
        }

        // The _uamid extra is used as the inbox message ID, so opening the notification also marks
        // that message read.
        String messageID = notificationMessage.getExtra("_uamid");
        Set<String> messageIDsToMarkAsRead = new HashSet<>();
        messageIDsToMarkAsRead.add(messageID);

        MessageCenter.shared().getInbox().markMessagesRead(messageIDsToMarkAsRead);

        if(!StringUtils.isNullOrEmpty(pushTag))
        {
            // Writes the message into a Parcel and Base64-encodes the bytes because WorkManager
            // Data holds strings, not Parcelables; the OPENED action lets the worker tell this
            // path apart from the received path.
            Parcel parcel = Parcel.obtain();
            notificationMessage.writeToParcel(parcel, 0);

            String base64Encoded = Base64.encodeToString(parcel.marshall(), Base64.DEFAULT);
            parcel.recycle();

            Data data = new Data.Builder()
                    .putString("UA_PUSH_ACTION", "UA_PUSH_ACTION_OPENED")
                    .putString("UA_PUSH_MESSAGE", base64Encoded)
                    .build();

            OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(UrbanAirshipWorker.class)
                    .setInputData(data)
                    .build();
            WorkManager.getInstance(context).enqueue(request);

            // Returns true only for tagged pushes; untagged ones return false and are left to
            // Airship's default open handling.
            return true;
        }

        return false;
    }

    @Override
    public boolean onNotificationForegroundAction(NotificationInfo notificationInfo, NotificationActionButtonInfo notificationActionButtonInfo) {

        return false;
    }

    @Override
    public void onNotificationBackgroundAction(NotificationInfo notificationInfo, NotificationActionButtonInfo notificationActionButtonInfo) {

    }

    @Override
    public void onNotificationDismissed(NotificationInfo notificationInfo) {

    }


}
