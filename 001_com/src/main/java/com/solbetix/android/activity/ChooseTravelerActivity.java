/*
 * Lets the user pick which passengers to act on and hands the choice back to the caller as the
 * activity result. onCreate reads a Passenger array and a confirmation code from the intent extras
 * and builds one checkbox row per passenger, with dividers between rows. onApplyClick walks those
 * rows, collects the Passenger tagged on each checked row, and sets isAllPassengerSelected along
 * the way. handlePassengers then returns the selection with RESULT_OK. Pressing back returns
 * RESULT_CANCELED with no data.
 */
package com.solbetix.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solbetix.android.data.Passenger;
import com.solbetix.android.omniture.TrackViewEvent;
import com.solbetix.android.util.GuiUtils;
import com.ixleto.android.R;

import java.util.ArrayList;
import java.util.List;

public class ChooseTravelerActivity extends Activity {
    /**
     * The same key carries the incoming passenger array and the outgoing array of selected
     * passengers in the result.
     */
    public static final String DATA_PASSENGERS = "data.passengers";
    public static final String DATA_CONFIRMATION_CODE = "data.pnr";
    /**
     * onApplyClick resets this to true on every click and clears it if any row is unchecked, so it
     * reflects only the latest apply.
     */
    protected boolean isAllPassengerSelected = true;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.checkin_choose_traveler);

        Bundle bundle = getIntent().getExtras();
        // Each element is later cast to Passenger, so callers must put only Passenger parcels
        // under this key.
        Parcelable[] listParcels = bundle.getParcelableArray(DATA_PASSENGERS);
        String pnr = bundle.getString(DATA_CONFIRMATION_CODE);

        // Add dynamic list of passengers
        LinearLayout passengersLayout = (LinearLayout) findViewById(R.id.passengers);
        populatePassengers(passengersLayout, listParcels);

        // Once laid out, leave room below the list for the button box
        passengersLayout.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) findViewById(R.id.list).getLayoutParams();
                lp.setMargins(0, 0, 0, findViewById(R.id.button_box).getHeight());
                findViewById(R.id.list).setLayoutParams(lp);
            }
        });
        
        new TrackViewEvent("Choose Traveler", "Checkin", pnr).trackEvent();
    }

    protected void populatePassengers(LinearLayout passengersLayout, Parcelable[] listParcels) {
        for (int i=0; i<listParcels.length; i++) {
            final Passenger passenger = (Passenger) listParcels[i];
            // Each row is inflated without a parent and then added to passengersLayout; its
            // checkbox is found again by id when apply is clicked.
            final View rowView = getLayoutInflater().inflate(R.layout.checked_list, null);
            final TextView passengerNameView = (TextView) rowView.findViewById(R.id.passengerText);

            // tag the view with the passenger object
            passengerNameView.setTag(passenger);
            passengerNameView.setText(passenger.toString());
            passengersLayout.addView(rowView);

            // Dividers go only between rows: with 3 passengers the children are row, divider, row,
            // divider, row, which makes 5 views.
            if (i < (listParcels.length - 1)) {
                // Add the divider except for the last item
                ImageView divider = new ImageView(this);
                divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                divider.setBackgroundResource(R.drawable.list_divider);
                passengersLayout.addView(divider);
            }
        }
    }

    // Apply button event
    public void onApplyClick(View view) {
        GuiUtils.preventMultiClick(view); // prevent multi-click
        List<Passenger> selected = new ArrayList<Passenger>();

        final LinearLayout passengersLayout = (LinearLayout) findViewById(R.id.passengers);
        final int childCount = passengersLayout.getChildCount();
        // Reset on each click so an earlier unchecked row does not leave the flag false.
        isAllPassengerSelected = true; // assume fully checked
        for (int i=0; i<childCount; i++) {
            View child = passengersLayout.getChildAt(i);
            // skip over the list divider
            if (child instanceof ImageView)
                continue;

            ViewGroup rowView = (ViewGroup) child;
            CheckBox check = (CheckBox) rowView.findViewById(R.id.passengerToggle);
            if (check.isChecked()) {
                // Find passenger, and add it to the selected list
                View passengerView = rowView.findViewById(R.id.passengerText);
                selected.add((Passenger)passengerView.getTag());
            }
            else {
                isAllPassengerSelected = false;
            }
        }

        // With nothing checked the activity stays open and shows a toast instead of returning an
        // empty result.
        if (selected.size() == 0) {
            Toast.makeText(this, R.string.must_choose_passenger, Toast.LENGTH_LONG).show();
        }
        else {
            handlePassengers(selected);
        }
    }

    protected void handlePassengers(List<Passenger> passengers) {
        Intent resultIntent = new Intent();
        Bundle bundle = new Bundle();
        // The sized array makes toArray yield a Passenger[], which is stored as Parcelable[] in
        // row order.
        Passenger[] array = new Passenger[passengers.size()];
        bundle.putParcelableArray(DATA_PASSENGERS, passengers.toArray(array));
        resultIntent.putExtras(bundle);

        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    protected void onPassengerClick(Passenger passenger) {
    }

    @Override
    public void onBackPressed() {
        // Sets an explicit cancel with no data before the default back handling finishes the
        // activity.
        setResult(Activity.RESULT_CANCELED, null);
        super.onBackPressed();
    }
}
