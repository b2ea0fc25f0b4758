package com.solbetix.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solbetix.android.AlaskaApplication;

/**
 * Entry update broadcast receiver that generates the entry update service intent with the entry uuid given.
 */
public class EntryUpdateBroadcastReceiver extends BroadcastReceiver {
    private static final boolean LOCAL_LOGD = false;
    private static final String TAG = "Card";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Forwards entry_uuid to UpdateService. A missing extra forwards null, which UpdateService
        // ignores without any callback.
        Intent i = new Intent(AlaskaApplication.getInstance(), UpdateService.class);
        String uuid = intent.getStringExtra("entry_uuid");
        i.putExtra("entry_uuid", uuid);

        context.startService(i);
    }
}
