/*
 * Shows a summary of paid seat selections for the session's passengers and flights in a
 * SeatsPaymentSummaryFragment, then hands off to payment. On pay now, the fragment's paid-seat
 * counters are stored on the session. The session, counts, seat map type and SEATSUPGRADES payment
 * type are then passed to CheckinPaymentActivity for signed-in users, or to MainActivity
 * otherwise.
 */
package com.ixleto.android.checkin.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixleto.android.R;
import com.ixleto.android.activities.MainActivity;
import com.ixleto.android.checkin.CheckinPaymentType;
import com.ixleto.android.checkin.CheckinSession;
import com.ixleto.android.fragments.SeatsPaymentSummaryFragment;
import com.ixleto.android.managers.analytics.AnalyticsManager;
import com.ixleto.android.utils.AlaskaUtil;
import com.ixleto.android.utils.GuiUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Activity for the paid seats summary view
 */

public class CheckinSeatSummaryActivity extends AppCompatActivity implements SeatsPaymentSummaryFragment.PayNowClickInterface {

    private CheckinSession mSession;

    private SeatsPaymentSummaryFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkin_preferred_plus_summary);

        // The session is required; it is dereferenced below without a null check.
        mSession = getIntent().getParcelableExtra("CHECKIN_SESSION");

        Toolbar customToolbar = findViewById(R.id.toolbar_main);
        setSupportActionBar(customToolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        // An empty map is kept when the intent has no extras. Otherwise the seatMapType extra
        // replaces it, and that extra is read as a HashMap.
        HashMap countsHashmap = new HashMap<>();
        if (getIntent().getExtras() != null) {
            countsHashmap = (HashMap) getIntent().getExtras().getSerializable("seatMapType");
        }

        // The passenger list is cast to ArrayList to fit the fragment factory.
        fragment = SeatsPaymentSummaryFragment.newInstance((ArrayList) mSession.getTransaction().getPassengers(),
                mSession.getTransaction().getFlights(),
                countsHashmap);


        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_container, fragment)
                .commit();

        AnalyticsManager.getInstance().trackPage("Checkin Seating Summary", "Checkin", mSession.getPNR(), mSession.getLoyaltyInfoForOmniture());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPayNowClick(View view) {
        GuiUtils.preventMultiClick(view);

        // Counters are stored before the session goes into the intent, so CheckinPaymentActivity's
        // seat analytics can read them.
        mSession.setPaidSeatsCounters( fragment.getPaidSeatsCounters());
        Intent intent;
        // Signed-out users get the same extras but are sent to MainActivity.
        if (AlaskaUtil.isUserSignedIn()) {
            intent = new Intent(this, CheckinPaymentActivity.class);

        } else {
            intent = new Intent(this, MainActivity.class);
        }

        intent.putExtra("CHECKIN_SESSION", mSession);
        intent.putExtra("extra_total_count_of_pax_for_payment", fragment.getTotalCount());
        // CheckinPaymentActivity turns this int back into its seatMapEnumsForTotal.
        intent.putExtra("extra_total_seat_map_type_for_payment", fragment.getSeatMapEnumsForTotal().getIntVal());
        intent.putExtra("CHECKIN_PAYMENT_TYPE", CheckinPaymentType.SEATSUPGRADES);
        startActivity(intent);


    }
}
