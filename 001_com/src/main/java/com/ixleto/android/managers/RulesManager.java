/*
 * Starts the app's data layer. A single instance holds the data-sync and state engines, and
 * takeOff loads the bundled support information into the cache once before starting
 * synchronisation. Later calls to continue or stop sync pass straight through to the sync engine.
 */
package com.ixleto.android.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ixleto.android.engines.DataSyncEngine;
import com.ixleto.android.engines.StateEngine;
import com.ixleto.android.models.Support;
import com.ixleto.android.utils.states.StateDayTime;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class RulesManager {

    private static RulesManager ourInstance = new RulesManager();
    private DataSyncEngine mDataSyncEngine;
    private StateEngine mStateEngine;

    public static RulesManager getInstance() {
        return ourInstance;
    }

    private RulesManager() {
        mDataSyncEngine = DataSyncEngine.getInstance();
        mStateEngine = StateEngine.getInstance();
    }

    /**
     * Support data is loaded first, so the cache already holds it when the sync engine starts.
     */
    public void takeOff(Context context) {
        loadSupportData(context);
        mDataSyncEngine.takeOff(context);
    }

    public void continueOrStartSync() {
        mDataSyncEngine.continueOrStartSync();
    }

    public void stopSync() {
        mDataSyncEngine.stopSync();
    }

    public StateEngine getStateEngine() {
        return mStateEngine;
    }

    public StateDayTime getStateDayTime(){
        return StateEngine.getInstance().getStateDayTime();
    }

    /**
     * Runs only while the "support_data_loaded_into_app" preference is unset. It reads
     * supportinfo.json from assets line by line, parses it as Support and stores it with the
     * current time. The flag is written only after a successful store, so a failure in reading,
     * parsing or storing leaves it unset.
     */
    private void loadSupportData(Context context) {
        //Load support data to app
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (!preferences.getBoolean("support_data_loaded_into_app", false)) {
            try (
                InputStream is = context.getAssets().open("supportinfo.json");
                BufferedReader br = new BufferedReader(new InputStreamReader(is), 8192)) {

                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = br.readLine()) != null) {
                    sb.append(line).append('\n');
                }

                Support support = new Gson().fromJson(sb.toString(), Support.class);
                DataManager.getInstance().getSupportDataManager()
                        .addOrUpdateSupportToCache(context, System.currentTimeMillis(), support);

                preferences.edit().putBoolean("support_data_loaded_into_app", true).apply();

            } catch (Exception e) {
                // ignored; the flag stays unset so loading is tried again next time
            }
        }
    }
}
