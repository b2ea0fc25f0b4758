/*
 * Shows the result screen after a change-flight offer is accepted during check-in. The session and
 * chosen offer type come from the launching intent. onCreate marks the session as having completed
 * a change-flight transaction and stores the operating flight number. It then starts a background
 * reload of the booking by confirmation code and, without waiting for it, builds the confirmation
 * message, the code, the standby and confirmed flight lists and each passenger's confirmed flights
 * from the session's transaction. A tracking event with the billing extras is sent last. Back is
 * ignored, so onDoneClick is the way out, returning to the mileage-info screen with the updated
 * session.
 */
package com.solbetix.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbetix.android.AlaskaAsyncTask;
import com.solbetix.android.CardFlowManager;
import com.solbetix.android.CheckinSession;
import com.solbetix.android.data.checkin.CheckInFlight;
import com.solbetix.android.data.checkin.CheckInPassenger;
import com.solbetix.android.data.checkin.CheckInPassengerFlight;
import com.solbetix.android.data.checkin.CheckInTransaction;
import com.solbetix.android.data.checkin.OfferType;
import com.solbetix.android.exception.SolbeTixException;
import com.solbetix.android.omniture.TrackCheckInChangeFlightConfirmation;
import com.solbetix.android.util.ChgFltUtility;
import com.solbetix.android.util.GuiUtils;
import com.ixleto.android.R;

import java.util.List;

public class CheckinChgFltConfirmationActivity extends Activity {
    private static final boolean LOCAL_LOGD = false;
    private static final String TAG = CheckinChgFltConfirmationActivity.class.getSimpleName();
    /**
     * Session read from the intent in onCreate; its flags and operating flight number are changed
     * here and the same object is handed on in onDoneClick.
     */
    private
    CheckinSession mSession;
    private AlaskaAsyncTask<CheckInTransaction> mTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.checkin_chgflt_confirmation);

        Intent intent = getIntent();
        mSession = intent.getParcelableExtra("checkin_session");
        // Every branch below compares against standby only, so any other value, including null
        // when the extra is missing, takes the confirm path.
        final OfferType selectedOfferType = (OfferType) intent.getSerializableExtra("chgflt_selected_offer_type");


        // Set before anything else so the session carries the flag even if later rendering fails.
        mSession.setHasCompletedAnyChangeFlightTransaction(true);

        //Update the operating flight number
        List<CheckInFlight> flightsToUpdateFlightNumber;
        // Standby records its own flag and takes the flight number from the standby flights; the
        // confirm path uses the confirmed flights instead.
        if (selectedOfferType == OfferType.standby) {
            mSession.setHasCompletedStandbyTransaction(true);
            flightsToUpdateFlightNumber = mSession.getTransaction().getStandbyFlights();
        } else {
            flightsToUpdateFlightNumber = mSession.getTransaction().getConfirmedFlights();
        }
        // Only the first flight's operated-by number is stored; a null or empty list leaves the
        // session's previous operating flight number untouched.
        if (flightsToUpdateFlightNumber != null && (flightsToUpdateFlightNumber.size() > 0)) {
            mSession.setOperatingFlightNumber(flightsToUpdateFlightNumber.get(0).getOperatedBy().getFlightNumber());
        }
        // Reload the booking by confirmation code
        AlaskaAsyncTask<Boolean> reloadTask = new AlaskaAsyncTask<Boolean>(this, AlaskaAsyncTask.ACTIONONERROR.STAYINCURRENT) {
            @Override
            protected Boolean doInBackground() throws SolbeTixException {
                // Reloads the reservation entry for this PNR, tagged with the change-flight
                // reason; the rest of onCreate does not wait for it and renders from
                // mSession.getTransaction().
                CardFlowManager.getInstance().reloadEntryByConfirmationCode(mSession.getPNR(), CardFlowManager.ENTRY_RELOADED_REASON_CHANGE_FLIGHT);
                return true;
            }

            @Override
            protected void onRealPostExecute(Boolean bookingUpdated) {
                //If the offer is Standby, in order to eliminate any user confusion, pop up an alert
                //that the user has still standby (NOT confirmed)
                if(selectedOfferType == OfferType.standby) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(CheckinChgFltConfirmationActivity.this);
                    builder.setTitle(getString(R.string.cf_standby_dialog_title))
                        .setMessage(getString(R.string.cf_standby_dialog_on_confirm))
                        .setPositiveButton(android.R.string.ok, null).show();
                }
            }


        };
        // Cancellation is disabled, so the reload cannot be abandoned while it runs.
        reloadTask.allowCancel(false);
        reloadTask.execute();

        CheckInTransaction transaction = mSession.getTransaction();

        TextView tvConfMsg = (TextView)findViewById(R.id.cf_confirmation);
        // The card-digits extra is only present when a payment was made; it selects the paid
        // message, formatted with the last four digits and the session's total change-flight cost.
        if (getIntent().hasExtra("checkin_payment_cc_last4digits")) {
            String cc4Digits = getIntent().getStringExtra("checkin_payment_cc_last4digits");
            tvConfMsg.setVisibility(View.VISIBLE);
            // Defaults to true, so the email sentence is appended unless the caller explicitly
            // passed false; e.g. msg "A" and mailMsg "B" become "A B".
            boolean mail = getIntent().getBooleanExtra("checkin_payment_willsendemail", true);
            double totalCost = mSession.getTotalCostForChangeFlight();
            String msg = getString(R.string.cf_successful_msg, cc4Digits, totalCost);
            if (mail) {
                String mailMsg = getString(R.string.cf_will_send_email_msg);
                msg = String.format("%s %s", msg, mailMsg);
            }
            tvConfMsg.setText(msg);
        } else {
            // No payment: a fixed message chosen by offer type, then made visible.
            if(selectedOfferType == OfferType.standby) {
                tvConfMsg.setText(R.string.cf_confirmation_msg_standby);
            } else {
                tvConfMsg.setText(R.string.cf_confirmation_msg_confirm);
            }
            tvConfMsg.setVisibility(View.VISIBLE);
        }

        TextView tvConfCode = (TextView)findViewById(R.id.cf_confirmcode);

        tvConfCode.setText(mSession.getPNR());

        //If the offer is Standby, show the confirmation code on a yellow background
        //with dark blue text
        if(selectedOfferType == OfferType.standby) {
            // Standby styling recolours the code container, the code and its label together; the
            // confirm path keeps the layout defaults.
            findViewById(R.id.cf_confirmcode_container).setBackgroundResource(R.drawable.custom_round_yellow);
            ((TextView)findViewById(R.id.cf_confirmcode)).setTextColor(getResources().getColor(R.color.dark_blue));
            ((TextView)findViewById(R.id.cf_confirmcode_label)).setTextColor(getResources().getColor(R.color.dark_blue));
        }


        LinearLayout StandbyListGroupLayout = (LinearLayout)findViewById(R.id.cf_standby_layout);
        LinearLayout flightStandbyListLayout = (LinearLayout)findViewById(R.id.cf_standby_flightList);
        LinearLayout flightListLayout = (LinearLayout)findViewById(R.id.cf_flightList);
        LinearLayout passListLayout = (LinearLayout)findViewById(R.id.cf_passengerList);

        // The standby group is only shown for the standby offer and is filled from the
        // transaction's standby flights.
        if (selectedOfferType != OfferType.standby) {
            StandbyListGroupLayout.setVisibility(View.GONE);
        } else {
            StandbyListGroupLayout.setVisibility(View.VISIBLE);
            List<CheckInFlight> flights = transaction.getStandbyFlights();
            if (flights != null) {
                for (int i=0; i<flights.size(); i++) {
                    View flightLayout;
                    // Row shape depends on position: a single flight gets the whole item, the last
                    // of several gets the bottom item, and every earlier one gets the top item.
                    if (i == flights.size() - 1) {
                        if (flights.size() == 1) {
                            flightLayout = getLayoutInflater().inflate(R.layout.chgflt_flight_whole_item, flightListLayout, false);
                        } else {
                            flightLayout = getLayoutInflater().inflate(R.layout.chgflt_flight_bottom_item, flightListLayout, false);
                        }
                    } else {
                        flightLayout = getLayoutInflater().inflate(R.layout.chgflt_flight_top_item, flightListLayout, false);
                    }
                    // Hides the options area of each flight row on this screen.
                    View viewOptions = flightLayout.findViewById(R.id.cf_options);
                    viewOptions.setVisibility(View.GONE);
                    ChgFltUtility.fillFlightInfoLayout(flightLayout, flights.get(i).toChgFltSegment());

                    // Rows are added to the standby list container.
                    flightStandbyListLayout.addView(flightLayout);
                }
            }
        }

        //Below are the confirmed flights (new flights for the Confirm Option, original flights for the
        //Standby Option)
        List<CheckInFlight> flights = transaction.getConfirmedFlights();
        if (flights != null) {
            for (int i=0; i<flights.size(); i++) {

                /*
                // If the selected offer is Standby Offer, then information on original flights will be displayed
                 */
                TextView tvSectionTitle = (TextView)findViewById(R.id.cf_flight_info_label);
                // The section title depends on offer type: new flights for confirm, original
                // flights for standby; with a null or empty list it keeps its layout text.
                if (selectedOfferType != OfferType.standby) {
                    tvSectionTitle.setText(R.string.cf_new_flight_details);
                } else {
                    tvSectionTitle.setText(R.string.cf_original_flight_details);
                }

                View flightLayout;
                // Four shapes by position: one flight gives whole; otherwise index 0 is top, the
                // last is bottom, and the rest are middle; e.g. 3 flights render top, middle,
                // bottom.
                if (i == flights.size() - 1) {
                    if (i == 0) {
                        flightLayout = getLayoutInflater().inflate(R.layout.chgflt_flight_whole_item, flightListLayout, false);
                    } else {
                        flightLayout = getLayoutInflater().inflate(R.layout.chgflt_flight_bottom_item, flightListLayout, false);
                    }
                } else {
                    if(i == 0) {
                        flightLayout = getLayoutInflater().inflate(R.layout.chgflt_flight_top_item, flightListLayout, false);
                    } else {
                        flightLayout = getLayoutInflater().inflate(R.layout.chgflt_flight_middle_item, flightListLayout, false);
                    }
                }

                View viewOptions = flightLayout.findViewById(R.id.cf_options);
                viewOptions.setVisibility(View.GONE);
                // Uses the view returned by fillFlightInfoLayout, which is what gets added to the
                // list.
                flightLayout = ChgFltUtility.fillFlightInfoLayout(flightLayout, flights.get(i).toChgFltSegment());
                flightListLayout.addView(flightLayout);

            }
        }

        // Unlike the flight lists, this list is not null-checked, so the transaction must supply a
        // passenger list here.
        List<CheckInPassenger> passengers = mSession.getTransaction().getPassengers();
        for(CheckInPassenger passenger : passengers) {
            View passLayout = getLayoutInflater().inflate(R.layout.chgflt_passenger_item, passListLayout, false);
            TextView tvName = (TextView)passLayout.findViewById(R.id.cf_name);
            tvName.setText(passenger.getFullName());
            // Confirmed flights are looked up by the passenger's index; the list is iterated
            // directly, so it must be non-null, and its last entry gets the bottom-row layout.
            List<CheckInPassengerFlight> pflights = transaction.getConfirmedPassengerFlights(passenger.getPassengerIndex());
            LinearLayout passFlightGroupLayout = (LinearLayout)passLayout.findViewById(R.id.cf_passengerLayout);
            for (int i=0; i<pflights.size(); i++) {
                CheckInPassengerFlight flight = pflights.get(i);
                View passFlightLayout;
                if (i == pflights.size() - 1) {
                    passFlightLayout = getLayoutInflater().inflate(R.layout.chgflt_passenger_flight_bottom_item, passFlightGroupLayout, false);
                } else {
                    passFlightLayout = getLayoutInflater().inflate(R.layout.chgflt_passenger_flight_item, passFlightGroupLayout, false);
                }
                // The flight is resolved through the session by index and dereferenced at once, so
                // every passenger flight index must match a flight in the session.
                CheckInFlight checkinFlight = mSession.findFlight(flight.getFlightIndex());
                TextView tvPassDepartCity = (TextView)passFlightLayout.findViewById(R.id.cf_passDepartCity);
                TextView tvPassArrivalCity = (TextView)passFlightLayout.findViewById(R.id.cf_passArrivalCity);
                tvPassDepartCity.setText(checkinFlight.getDepartureInfo().getAirportCode());
                tvPassArrivalCity.setText(checkinFlight.getArrivalInfo().getAirportCode());
                TextView tvPassFlightNum = (TextView)passFlightLayout.findViewById(R.id.cf_passFlightNum);
                // Shows the marketed flight number, while the session stored the operated-by
                // number above.
                tvPassFlightNum.setText(String.format("Flight %s", checkinFlight.getMarketedBy().getFlightNumber()));
                TextView tvCabin = (TextView)passFlightLayout.findViewById(R.id.cf_cabin);
                TextView tvSeatNum = (TextView)passFlightLayout.findViewById(R.id.cf_seatNum);
                tvCabin.setText(checkinFlight.getCabin());
                String seatNum = flight.getSeatNumber();
                // A null or empty seat shows the default-seat string.
                if (seatNum == null || seatNum.length() == 0) {
                    tvSeatNum.setText(R.string.defaultSeat);
                } else {
                    tvSeatNum.setText(seatNum);
                }

                passFlightGroupLayout.addView(passFlightLayout);
            }
            passListLayout.addView(passLayout);
        }

        // Either billing extra is null when the caller did not supply it, and is passed to the
        // tracker as is.
        String billingState = getIntent().getStringExtra("checkin_payment_billing_state");
        String billingZip = getIntent().getStringExtra("checkin_payment_billing_zip");
        mSession.populateAndSend(new TrackCheckInChangeFlightConfirmation(mSession, selectedOfferType, billingState, billingZip));
    }


    /**
     * Back is swallowed so the user cannot return into the completed change-flight flow; Done is
     * the exit.
     */
    @Override
    public void onBackPressed() {
        // Does nothing
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTask != null && mTask.isValid()) {
            mTask.stop();
        }
    }

    public void onDoneClick(View v) {
        // Guards the button against repeated taps before navigating.
        GuiUtils.preventMultiClick(v);
        Intent intent = new Intent(this, CheckinEnterMileageInfoActivity.class);
        // CLEAR_TOP with NEW_TASK returns to an existing mileage-info screen if one is in the
        // stack, and finish drops this confirmation screen too.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("checkin_session", mSession);
        startActivity(intent);
        finish();
    }
}
