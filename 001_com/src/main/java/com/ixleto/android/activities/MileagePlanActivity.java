/*
 * Shows the member's mileage activity history from a local cache first, then replaces it with a
 * fresh network response. The progress dialog appears only when the cache cannot be shown. A
 * successful response updates the list with the current time as its refresh time and writes the
 * list back to the cache on a background task. A failed request shows an error dialog: one that
 * closes the screen when no cache is usable, otherwise a simple notice over the cached list.
 */
package com.ixleto.android.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixleto.android.R;
import com.ixleto.android.adapters.MileagePlanActivityAdapter;
import com.ixleto.android.core.data.sqlite.AlaskaCacheEntryPojo;
import com.ixleto.android.managers.DataManager;
import com.ixleto.android.managers.MileagePlanActivityDataManager;
import com.ixleto.android.managers.VolleyServiceManager;
import com.ixleto.android.managers.analytics.AnalyticsManager;
import com.ixleto.android.models.MileagePlanActivityModel;
import com.ixleto.android.models.MileagePlanActivityResponse;
import com.ixleto.android.utils.AlaskaDateUtil;
import com.ixleto.android.utils.GuiUtils;
import com.ixleto.android.views.AlaskaProgressDialog;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class MileagePlanActivity extends BaseActivity {
    /**
     * Owns cache reads and writes and decides whether cached data is usable; obtained from the
     * shared DataManager.
     */
    private MileagePlanActivityDataManager mileagePlanActivityDataManager;
    private MileagePlanActivityAdapter adapter;
    /**
     * Shared by the request callbacks and onDestroy, each of which dismisses it only if it is
     * showing.
     */
    private AlertDialog mProgressDialog;
    private TextView lastUpdatedView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are looked up right after this call, so the layout from getChildLayoutId must
        // already be in place.
        super.onCreate(savedInstanceState);

        mileagePlanActivityDataManager = DataManager.getInstance().getmMileagePlanActivityDataManager();
        lastUpdatedView = findViewById(R.id.mileage_plan_activity_static_last_updated);

        final RecyclerView listView = (RecyclerView) this.findViewById(R.id.mileage_plan_activity_list);
        final LinearLayoutManager manager = new LinearLayoutManager(this);
        listView.setLayoutManager(manager);
        adapter = new MileagePlanActivityAdapter(null);
        listView.setAdapter(adapter);
        mProgressDialog = AlaskaProgressDialog.Companion.createProgressDialog(this, this.getString(R.string.loading));
        // Resets the adapter state with no models and the -1 sentinel, which puts the placeholder
        // into the last-updated text; the next two lines then hide both the list and the empty
        // view until data arrives.
        setModelsInAdapter(null, -1);
        this.findViewById(R.id.mileage_plan_activity_empty_list_view).setVisibility(View.GONE);
        this.findViewById(R.id.mileage_plan_activity_list).setVisibility(View.GONE);
        startMileagePlanActivityCall();

        AnalyticsManager.getInstance().trackPage("My Account: Mileage Activity", "My Account");
    }

    /**
     * Cached data is shown before the request starts, so the user sees something immediately; the
     * network response then overwrites it.
     */
    private void startMileagePlanActivityCall() {
        if (!mileagePlanActivityDataManager.canShowCachedData(this)) {
            mProgressDialog.show();
        }
        showCachedListOfActivities();
        VolleyServiceManager.getInstance(this).getMileagePlanActivity(listener(), errorListener());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A null cache entry changes nothing. An entry with null data still passes an empty list and
     * its stored timestamp, which switches on the empty view. The stored time is parsed as
     * milliseconds.
     */
    public void showCachedListOfActivities()
    {
        final AlaskaCacheEntryPojo pojo = mileagePlanActivityDataManager.getMileageActivitiesInCachePojo(this);
        List<MileagePlanActivityModel> savedList = new ArrayList<>();
        if (pojo != null && pojo.getData() != null) {
            savedList = new Gson().fromJson(pojo.getData(), new TypeToken<ArrayList<MileagePlanActivityModel>>() {
            }.getType());
        }
        if (pojo != null)
            setModelsInAdapter(savedList, Long.parseLong(pojo.getLastUpdatedTime()));
    }

    /**
     * A null or empty list shows the empty view and updates the last-updated text. Only a non-null
     * list reaches the adapter, so a null list keeps the adapter's previous models while an empty
     * one clears them.
     */
    public void setModelsInAdapter(final List<MileagePlanActivityModel> models, final long refreshTime) {
        if (models == null || models.isEmpty()) {
            findViewById(R.id.mileage_plan_activity_empty_list_view).setVisibility(View.VISIBLE);
            refreshLastUpdateText(refreshTime);
            findViewById(R.id.mileage_plan_activity_list).setVisibility(View.GONE);
        } else {
            findViewById(R.id.mileage_plan_activity_empty_list_view).setVisibility(View.GONE);
            findViewById(R.id.mileage_plan_activity_list).setVisibility(View.VISIBLE);
        }
        if (models != null)
            adapter.setModels(models, refreshTime);
    }

    /**
     * The value -1 means no refresh has happened yet and shows the placeholder string; any other
     * value is formatted as hour, minutes and AM/PM, followed by month/day/year.
     */
    private void refreshLastUpdateText(final long refreshTime) {
        if (refreshTime != -1) {
            lastUpdatedView.setText(this.getString(R.string.last_refreshed_time, AlaskaDateUtil.convertTimeFromMilliSeconds(refreshTime, "h:mm a, M/d/yyyy")));
        } else {
            lastUpdatedView.setText(this.getString(R.string.last_refreshed_time, this.getString(R.string.empty_string_place_holder)));
        }
    }

    /**
     * The dialog is dismissed before the finishing check so it never outlives the request. A null
     * response or activity list leaves the cached display as it was.
     */
    private Response.Listener<MileagePlanActivityResponse> listener() {
        return response -> {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            if (!MileagePlanActivity.this.isFinishing() && adapter != null) {
                if (response != null && response.loyaltyActivity != null) {
                    MileagePlanActivity.this.setModelsInAdapter(response.loyaltyActivity, System.currentTimeMillis());
                    // The cache write runs off the main thread so database and JSON work does not
                    // block the UI.
                    new AsyncTask<List<MileagePlanActivityModel>, Void, Void>() {
                        @Override
                        protected Void doInBackground(List<MileagePlanActivityModel>... params) {
                            if (params != null && params[0] != null) {
                                mileagePlanActivityDataManager.addMileageActivitiesToCache(MileagePlanActivity.this, params[0]);
                            }
                            return null;
                        }
                    }.execute(response.loyaltyActivity);
                }
            }
        };
    }

    /**
     * Without usable cache there is nothing to show, so the dialog's button finishes the activity;
     * with cache, the stale list stays and the user is only told it could not be updated.
     */
    private Response.ErrorListener errorListener() {
        return error -> {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            if (!MileagePlanActivity.this.isFinishing()) {
                if (!mileagePlanActivityDataManager.canShowCachedData(MileagePlanActivity.this)) {
                    GuiUtils.showErrorDialogWithAnalytics(getString(R.string.mileage_activity_is_not_available), MileagePlanActivity.this, (dialog, which) -> finish(), false);
                } else {
                    GuiUtils.showErrorDialogWithAnalytics(getString(R.string.mileage_activity_unable_to_update), MileagePlanActivity.this);
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog window from staying attached to a destroyed activity.
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Supplies the layout the base activity inflates for this screen.
     */
    @Override
    public int getChildLayoutId() {
        return R.layout.activity_mileage_history;
    }
}
