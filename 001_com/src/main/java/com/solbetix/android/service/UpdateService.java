/*
 * Refreshes the single entry named by the entry_uuid extra, reporting running, done or error
 * status to an optional ResultReceiver, then runs the earlier-flight check for reservation
 * entries. Requests, such as those started by EntryUpdateBroadcastReceiver, are processed one at a
 * time on the IntentService worker thread.
 */
package com.solbetix.android.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import com.solbetix.android.CardFlowManager;
import com.solbetix.android.Consts;
import com.solbetix.android.entry.Entry;
import com.solbetix.android.entry.ReservationEntry;
import com.solbetix.android.exception.SolbeTixException;
import com.ixleto.android.R;

public class UpdateService extends IntentService {

    public UpdateService() {
        super("Alaska UpdateService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String uuid = intent.getStringExtra("entry_uuid");
        // Cached data is allowed when the extra is absent.
        boolean useCache = intent.getBooleanExtra("use_cache", true);

        ResultReceiver receiver = intent.getParcelableExtra("update.receiver");

        // A missing UUID or an unknown entry ends handling without any status, so the receiver
        // never hears running.
        if (uuid != null) {
            Entry<?> entry = CardFlowManager.getInstance().findEntry(uuid);
            if (entry != null) {
                Log.i("UpdateService", "Updating entry: " + entry.getUUID() + " " + entry.getName());

                // status 0: running, 1: finished, 2: error
                updateReceiver(receiver, Consts.UPDATE_RUNNING, Bundle.EMPTY);

                try {
                    entry.update(useCache);
                    updateReceiver(receiver, Consts.UPDATE_DONE, Bundle.EMPTY);
                } catch (SolbeTixException e) {
                    // Application errors pass their own message to the receiver.
                    Log.e("Entry", String.format("Error while updating entry %s", entry.getUUID()), e);
                    Bundle b = new Bundle();
                    b.putString(Intent.EXTRA_TEXT, e.getMessage());
                    updateReceiver(receiver, Consts.UPDATE_ERROR, b);
                } catch (Exception e) {
                    // Any other exception gets the localized errorUpdating text instead of its raw
                    // message.
                    Log.e("Entry", String.format("Generic Exception while updating entry %s", entry.getUUID()), e);
                    Bundle b = new Bundle();
                    b.putString(Intent.EXTRA_TEXT, getString(R.string.errorUpdating));
                    updateReceiver(receiver, Consts.UPDATE_ERROR, b);
                }

                // Runs after both a successful and a failed update; exceptions from the check are
                // swallowed, leaving the status already sent unaffected.
                try {
                    // If it's the reservation entry, check if it's eligible for an Earlier flight offer notification.
                    if (entry instanceof ReservationEntry) {
                        EarlierFlightServiceHelper.checkService((ReservationEntry) entry);
                    }
                }
                catch (Exception e) {}
            }
        }
    }

    /**
     * Null-safe sender used for every status report.
     */
    private void updateReceiver(ResultReceiver receiver, int status, Bundle b) {
        if (receiver != null) {
            receiver.send(status, b);
        }
    }

}
