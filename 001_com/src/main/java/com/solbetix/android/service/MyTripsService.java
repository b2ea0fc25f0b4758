/*
 * Loads the logged-in user's trips on a worker thread and hands them to CardFlowManager, reporting
 * progress to an optional ResultReceiver passed as the update.receiver extra. Credentials come
 * from default shared preferences, and the use_cache extra, true by default, goes into the web
 * service options.
 */
package com.solbetix.android.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.preference.PreferenceManager;
import android.util.Log;

import com.solbetix.android.AlaskaApplication;
import com.solbetix.android.CardFlowManager;
import com.solbetix.android.Consts;
import com.solbetix.android.data.myaccount.AuthToken;
import com.solbetix.android.data.myaccount.MyTrip;
import com.solbetix.android.exception.AuthInvalidatedException;
import com.solbetix.android.web.MyAccountWebService;
import com.solbetix.android.web.WebServiceOptions;

import java.util.List;

public class MyTripsService extends IntentService {

    private static String TAG = MyTripsService.class.getSimpleName();

    public MyTripsService() {
        // The name passed to IntentService names its worker thread; requests are handled one at a
        // time in arrival order.
        super("Alaska MyTripsService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // May be null when the caller wants no progress reports; updateReceiver then sends
        // nothing.
        ResultReceiver receiver = intent.getParcelableExtra("update.receiver");
        // status 0: running, 1: finished, 2: error
        updateReceiver(receiver, Consts.UPDATE_RUNNING, Bundle.EMPTY);

        Context ctx = AlaskaApplication.getInstance().getApplicationContext();
        SharedPreferences loginPrefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        // Both keys are required. Otherwise it logs and the receiver gets status 2.
        if (loginPrefs.contains("user_id") && loginPrefs.contains("auth_token")) {

            String userId = loginPrefs.getString("user_id", null);
            String authToken = loginPrefs.getString("auth_token", null);

            boolean useCache = intent.getBooleanExtra("use_cache", true);
            Bundle b;

            try {

                List<MyTrip> listTrips = MyAccountWebService.getTrips(userId, new AuthToken(authToken), new WebServiceOptions(useCache));
                CardFlowManager cardFlowManager = CardFlowManager.getInstance();
                // The list is handed to the manager before the done status is sent, so a receiver
                // reacting to done can read the new trips.
                cardFlowManager.setMyTripsList(listTrips);

                updateReceiver(receiver, Consts.UPDATE_DONE, Bundle.EMPTY);

            } catch (Exception e) {
                // Any failure, from the web call or from storing the list, maps to the error
                // status with the exception message as EXTRA_TEXT.
                b = new Bundle();
                if (e instanceof AuthInvalidatedException) {
                    // Lets the caller tell an invalidated login apart from other errors.
                    b.putBoolean("mytrips_exception", true);
                }
                b.putString(Intent.EXTRA_TEXT, e.getMessage());
                updateReceiver(receiver, Consts.UPDATE_ERROR, b);
            }
        } else {
            Log.w(TAG, "onHandleIntent: not logged in");
            // Not logged in: error status with an empty bundle, so no message text.
            updateReceiver(receiver, Consts.UPDATE_ERROR, Bundle.EMPTY);
        }
    }

    /**
     * Null-safe sender shared by every status report.
     */
    private void updateReceiver(ResultReceiver receiver, int status, Bundle b) {
        if (receiver != null) {
            receiver.send(status, b);
        }
    }
}
