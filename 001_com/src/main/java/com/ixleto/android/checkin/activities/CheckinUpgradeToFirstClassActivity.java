/*
 * Shows the price of upgrading every passenger to first class, then sends the user to payment or
 * to view seats. onCreate reads the CheckinSession from the intent, fills the total-due header and
 * builds one price list per available upgrade segment. The segment list is taken from the first
 * passenger, and every passenger row shows that segment's upgradable amount. Both click handlers
 * forward data from the same session: the seat link sends the first segment and the transaction
 * id, and the payment button sends the whole session with the UPGRADETOFC payment type.
 */
package com.ixleto.android.checkin.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixleto.android.R;
import com.ixleto.android.activities.MainActivity;
import com.ixleto.android.checkin.CheckinPaymentType;
import com.ixleto.android.checkin.CheckinSession;
import com.ixleto.android.checkin.CheckinUtility;
import com.ixleto.android.checkin.models.CheckinPassenger;
import com.ixleto.android.checkin.models.CheckinUpgradeSegment;
import com.ixleto.android.managers.analytics.AnalyticsManager;
import com.ixleto.android.utils.AlaskaUtil;

import java.util.List;

public class CheckinUpgradeToFirstClassActivity extends AppCompatActivity {
    /**
     * Read once in onCreate. Both click handlers use it later to build their intents.
     */
    CheckinSession mCheckInSession;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkin_upgrade_to_first_class);
        Toolbar toolbar = findViewById(R.id.toolbar_main);
	    setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        mCheckInSession = getIntent().getParcelableExtra("CHECKIN_SESSION");
        // Both builders need mCheckInSession, so it is assigned first.
        setUpTotalDueHeader();
        setUpPassengersListWithPrice();

	    // Omniture log
        AnalyticsManager.getInstance().trackPage("Checkin Upgrade to First Class", "Checkin", mCheckInSession.getPNR(), mCheckInSession.getLoyaltyInfoForOmniture());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void setUpTotalDueHeader() {
        // The total covers all passengers and is formatted into the header string resource.
        double totalCost = CheckinUtility.getUpgradeToFirstClassTotalCostAllPax(mCheckInSession.getTransaction().getPassengers());
        TextView fcUpgTotalTextView =
                (TextView) findViewById(R.id.activity_checkin_fc_upg_total);
        fcUpgTotalTextView.setText(getString(R.string.upg_fc_total_price, totalCost));
    }

    private void setUpPassengersListWithPrice() {
        LinearLayout linearLayoutParent =
                (LinearLayout) findViewById(R.id.activity_checkin_fc_upg_linearlayout_passenger_list);

        // Looping through list of upgrade segments (possibly more than one?)
        for (int i = 0; i < mCheckInSession.getTransaction().getPassengers().get(0).getUpgradeSegments().size(); i++) {
            // Segments come from passenger 0 only, so the passenger lists assume every passenger
            // has the same upgrade segments.
            CheckinUpgradeSegment segment = mCheckInSession.getTransaction().getPassengers().get(0).getUpgradeSegments().get(i);

            // Segments without an available upgrade get no header and no list.
            if (segment.isUpgradeAvailable()) {
                // Setup flight info header (flight number, city pairs, etc.)
                setupFlightInfoHeader(segment);

                LinearLayout passengerList = (LinearLayout) getLayoutInflater().inflate(R.layout.checkin_fc_upg_pax_list_container,
                        linearLayoutParent, false);

                // Each available segment lists every passenger, not only passenger 0.
                List<CheckinPassenger> passengers = mCheckInSession.getTransaction().getPassengers();

                // Looping through list of passengers
                for (int j = 0; j < passengers.size(); j++) {
                    LinearLayout passengerPrice = (LinearLayout) getLayoutInflater().inflate(R.layout.checkin_fc_upg_pax_price_item,
                            linearLayoutParent, false);

                    TextView textViewName = (TextView) passengerPrice.findViewById(R.id.checkin_fc_upg_pax_price_item_textview_name);
                    textViewName.setText(passengers.get(j).getFullName());
                    TextView textViewPrice = (TextView) passengerPrice.findViewById(R.id.checkin_fc_upg_pax_price_item_textview_price);

                    // Every row shows the same per-segment amount.
                    textViewPrice.setText(getString(R.string.upg_fc_item_price,
                            segment.getUpgradableAmount()));
                    // A divider goes before each row except the first. With three passengers this
                    // gives: row, divider, row, divider, row.
                    if (0 != j && passengers.size() != j) { // Add divider between all passengers
                        passengerList.addView(getLayoutInflater().inflate(R.layout.item_divider, linearLayoutParent, false));
                    }

                    passengerList.addView(passengerPrice);
                }
                // The list is inserted at the segment's loop index i, in front of any views
                // already in the parent.
                linearLayoutParent.addView(passengerList, i);
            }
        }
    }

    private void setupFlightInfoHeader(CheckinUpgradeSegment theSegment){
        // Formats the segment's origin, destination and flight number into the two header text
        // views.
        String cityPairText = getString(R.string.seats_cities_format,
                theSegment.getOrigin(), theSegment.getDestination());

        String flightNumberText = getString(R.string.upg_fc_flight_num, theSegment.getFlightNumber());

        ((TextView)findViewById(R.id.checkin_fc_upg_pax_list_container_trip_title)).setText(cityPairText);
        ((TextView)findViewById(R.id.checkin_fc_upg_pax_list_container_flight_number)).setText(flightNumberText);
    }

    public void onViewAvailableSeatsLinkClicked(View view) {
        Intent intent = new Intent(this, CheckInViewFirstClassSeatActivity.class);
        // We only one upgrade segment, which is on the index 0
        intent.putExtra("CHECKIN_CHECKINUPGRADESEGMENT", (Parcelable) mCheckInSession.getTransaction().getPassengers().get(0).getUpgradeSegments().get(0));
        // The seat screen gets passenger 0's first upgrade segment and the transaction id.
        intent.putExtra("CHECKIN_TRANSACTION_ID", mCheckInSession.getTransaction().getTransactionId());
        startActivity(intent);
    }

    public void onContinueToPaymentButtonClicked(View view) {
        Intent intent;
        // A signed-in user goes to the payment screen. Otherwise MainActivity is opened with the
        // same extras.
        if (AlaskaUtil.isUserSignedIn()) {
            intent = new Intent(this, CheckinPaymentActivity.class);
        } else {
            intent = new Intent(this, MainActivity.class);
        }
        // The payment type marks this payment as a first-class upgrade, not a bag fee.
        intent.putExtra("CHECKIN_SESSION", mCheckInSession);
        intent.putExtra("CHECKIN_PAYMENT_TYPE", CheckinPaymentType.UPGRADETOFC);
        startActivity(intent);
    }
}
