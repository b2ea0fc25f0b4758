/*
 * Shows the first-class seat map for an upgrade segment during check-in. onCreate restores the
 * seat view model's state, reads the upgrade segment and transaction id from the intent, fills in
 * the flight number and cities, shows a progress dialog and asks the service manager for the seat
 * map. The success listener adds a SeatmapFragment built from the first flight's cabin map, and
 * both listeners dismiss the dialog. onDestroy saves the view model's state, pairing with the
 * restore in onCreate.
 */
package com.ixleto.android.checkin.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixleto.android.R;
import com.ixleto.android.checkin.models.CheckinFlight;
import com.ixleto.android.checkin.models.CheckinTransaction;
import com.ixleto.android.checkin.models.CheckinUpgradeSegment;
import com.ixleto.android.fragments.SeatmapFragment;
import com.ixleto.android.fragments.SeatmapFragmentOptions;
import com.ixleto.android.managers.VolleyServiceManager;
import com.ixleto.android.managers.analytics.AnalyticsManager;
import com.ixleto.android.utils.GuiUtils;
import com.ixleto.android.utils.RequestUtil;
import com.ixleto.android.utils.VolleyNetworkExceptionUtil;
import com.ixleto.android.viewmodel.seatmap.ChooseSeatViewModel;
import com.ixleto.android.views.AlaskaProgressDialog;
import com.android.volley.Response;
import com.google.gson.JsonObject;

import org.koin.java.KoinJavaComponent;

public class CheckInViewFirstClassSeatActivity extends AppCompatActivity {
    /**
     * Fetched from Koin when the activity is constructed; its state is restored in onCreate and
     * saved in onDestroy.
     */
    private final ChooseSeatViewModel chooseSeatViewModel = KoinJavaComponent.get(ChooseSeatViewModel.class);
    AlertDialog mProgressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chooseSeatViewModel.restoreState();

        // The segment extra must be present, because its origin, destination and flight number are
        // read below without a null check.
        final CheckinUpgradeSegment checkinUpgradeSegment =
                getIntent().getParcelableExtra("CHECKIN_CHECKINUPGRADESEGMENT");
        String transactionId = getIntent().getStringExtra("CHECKIN_TRANSACTION_ID");

        setContentView(R.layout.activity_view_first_class_seat);
        Toolbar toolbar = findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);

        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }


        String cities = getString(R.string.seats_cities_format, checkinUpgradeSegment.getOrigin(),
                checkinUpgradeSegment.getDestination());

        ((TextView) findViewById(R.id.activity_view_first_class_seat_textview_flight_num)).setText(
                getString(R.string.upg_fc_flight_num, checkinUpgradeSegment.getFlightNumber()));
        ((TextView) findViewById(R.id.activity_view_first_class_seat_textview_flight_cities)).setText(cities);

        // show progress modal
        mProgressDialog = AlaskaProgressDialog.Companion.createProgressDialog(this, getString(R.string.loading));
        // Shown before the request is sent; only the two Volley listeners dismiss it, and both
        // return early once the activity is destroyed.
        mProgressDialog.show();

        // The request carries the transaction id and the fixed second argument shown; the success
        // listener reads the first flight of the reply, so the reply must contain at least one.
        JsonObject requestObject = RequestUtil.makeCheckinSeatmapsObject(transactionId, "F");
        VolleyServiceManager.getInstance(this).checkinGetSeatmap(requestObject, CheckinViewFcSeatmapSuccessListener(),
                CheckinViewFcSeatmapFailureListener());

        AnalyticsManager.getInstance().trackPage("Checkin View First Class Seat Map", "Checkin");
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's home arrow goes through the back dispatcher, so it behaves like the
            // system back action.
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // =============================================================================================
    // region Volley
    private Response.Listener<CheckinTransaction> CheckinViewFcSeatmapSuccessListener() {
        return transaction -> {
            // Skips all fragment and dialog work once the activity is destroyed, because the reply
            // can arrive after the screen has gone.
            if (isDestroyed()) return;
            FragmentManager fManager = getSupportFragmentManager();
            FragmentTransaction ft = fManager.beginTransaction();
            SeatmapFragmentOptions options = new SeatmapFragmentOptions(
                    ((CheckinFlight) transaction.getFlights().get(0)).getCabinSeatMap(), true);
            SeatmapFragment seatMapFragment = SeatmapFragment.Companion.newInstance(options);
            // Flags the fragment as part of the check-in upgrade-to-first-class flow before it is
            // added.
            seatMapFragment.setInUpgradeToFirstClassCheckInFlow(true);

            ft.add(R.id.view_fc_upg_seatmap_container, seatMapFragment);
            // A screen in the background has saved its state; the seat map is added all the same
            // and shows when the screen comes back.
            ft.show(seatMapFragment).commitAllowingStateLoss();
            // hide progress modal
            mProgressDialog.dismiss();
        };
    }

    private Response.ErrorListener CheckinViewFcSeatmapFailureListener() {
        return error -> {
            if (isDestroyed()) return;
            mProgressDialog.dismiss();
            // The error is turned into a message for this screen and shown in an error dialog.
            String errorMessage = VolleyNetworkExceptionUtil.getErrorMessage(error, this);
            GuiUtils.showErrorDialogWithAnalytics(errorMessage, this);
        };
    }
    // endregion Volley
    // =============================================================================================



    @Override
    protected void onDestroy() {
        // State is saved before super.onDestroy, so the next onCreate can restore it with
        // restoreState.
        chooseSeatViewModel.saveState();
        super.onDestroy();
    }

}
