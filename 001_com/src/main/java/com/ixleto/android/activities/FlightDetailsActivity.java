/*
 * Opens the details of one flight segment. It reads the reservation, confirmation code, segment
 * index and segment data from the intent extras and hands them to FlightDetailsFragment. The
 * fragment is added only on first creation, and a page view is logged on every onCreate.
 * BaseActivity receives the layout through getChildLayoutId.
 */
package com.ixleto.android.activities;

import android.os.Bundle;
import android.view.MenuItem;

import com.ixleto.android.R;
import com.ixleto.android.fragments.FlightDetailsFragment;
import com.ixleto.android.managers.analytics.AnalyticsManager;
import com.ixleto.android.models.Reservation;
import com.google.gson.Gson;

public class FlightDetailsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Gson gson = new Gson();
        // "extra_reservation" holds a JSON string; Gson returns null for a null string, and in
        // that case the fallback below is used.
        Reservation reservation = gson.fromJson(getIntent().getExtras().getString("extra_reservation"),Reservation.class);
        // The parsed reservation's code is preferred; the separate "CONFIRMATION_CODE" extra is
        // used only when no reservation was parsed.
        String code = reservation!=null ? reservation.getConfirmationCode(): getIntent().getExtras().getString("CONFIRMATION_CODE");
        // getInt returns 0 when "INDEX" is absent.
        int index=getIntent().getExtras().getInt("INDEX");
        String segmentData = getIntent().getExtras().getString("flight_Segment_data");

        // After recreation the fragment manager restores the existing fragment, so adding another
        // one here would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, FlightDetailsFragment.newInstance(segmentData,reservation,code,index))
                    .commit();
        }
        // Page view
        AnalyticsManager.getInstance().trackPage("Flight Details", "Flight Cards");
    }

    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public int getChildLayoutId() {
        return R.layout.activity_flight_details;
    }
}
