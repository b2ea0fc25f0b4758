/*
 * Forwards each received Airship push to UrbanAirshipWorker. The message is written to a Parcel,
 * Base64-encoded into WorkManager input data under UA_PUSH_MESSAGE with the action
 * UA_PUSH_ACTION_RECEIVED, and queued as a one-time work request.
 */
package com.ixleto.android.utils.listener.airship;

import android.content.Context;
import android.os.Parcel;
import android.util.Base64;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.ixleto.android.workers.UrbanAirshipWorker;
import com.urbanairship.push.PushListener;
import com.urbanairship.push.PushMessage;

public class AlaskaPushListener implements PushListener
{
    private static final String TAG = "AirshipAlaska";
    private Context context;

    public AlaskaPushListener(Context context)
    {
        this.context = context;
    }

    @Override
    public void onPushReceived(PushMessage message, boolean notificationPosted)
    {
        Parcel parcel = Parcel.obtain();
        message.writeToParcel(parcel, 0);

        String base64Encoded = Base64.encodeToString(parcel.marshall(), Base64.DEFAULT);
        // The Parcel is recycled once its bytes are copied out, and the worker must read the same
        // field layout that writeToParcel produced.
        parcel.recycle();

        Data data = new Data.Builder()
                .putString("UA_PUSH_ACTION", "UA_PUSH_ACTION_RECEIVED")
                .putString("UA_PUSH_MESSAGE", base64Encoded)
                .build();

        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(UrbanAirshipWorker.class)
                .setInputData(data)
                .build();
        WorkManager.getInstance(context).enqueue(request);
    }
}
