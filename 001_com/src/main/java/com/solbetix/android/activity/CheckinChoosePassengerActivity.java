/*
 * Lets the user choose which travellers to check in, filling the populatePassengers and
 * handlePassengers hooks of ChooseTravelerActivity. populatePassengers reads the session from the
 * intent and warns when the reservation has no flight ready for check-in. It then builds one
 * checkbox row per passenger, showing checked-in status and preselection from the passenger_ids
 * extra, and links those boxes to a master select-all box. handlePassengers sends the chosen
 * passengers to the secure-flight info screen when any of them lacks required data. Otherwise it
 * runs a background select-passengers request whose returned transaction becomes a new session for
 * the next screen.
 */
package com.solbetix.android.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbetix.android.AlaskaApplication;
import com.solbetix.android.AlaskaAsyncTask;
import com.solbetix.android.CardFlowManager;
import com.solbetix.android.CheckinSession;
import com.solbetix.android.data.ConfirmationCode;
import com.solbetix.android.data.Passenger;
import com.solbetix.android.data.checkin.CheckInPassenger;
import com.solbetix.android.data.checkin.CheckInTransaction;
import com.solbetix.android.data.request.CheckInSelectPassengerRequest;
import com.solbetix.android.entry.ReservationEntry;
import com.solbetix.android.exception.SolbeTixException;
import com.solbetix.android.omniture.TrackCheckInCancelledEvent;
import com.solbetix.android.omniture.TrackViewEvent;
import com.solbetix.android.util.CheckInUtility;
import com.solbetix.android.util.GuiUtils;
import com.ixleto.android.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CheckinChoosePassengerActivity extends ChooseTravelerActivity {
    /**
     * Only assigned inside populatePassengers, so onCreate's use of it after super.onCreate relies
     * on the base class calling that hook during super.onCreate.
     */
    private CheckinSession mSession;
    private AlaskaAsyncTask<CheckInTransaction> mTask;

    /**
     * Guard flags: each listener sets its flag while it changes the other side's boxes, so the
     * resulting change callbacks are ignored instead of bouncing back.
     */
    private boolean masterClicked = false;
    private boolean childClicked = false;
    /**
     * One checkbox per passenger, in display order; both listeners scan this list.
     */
    private List<CheckBox> checkBoxList;
    private CheckBox masterCheckBox;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        new TrackViewEvent("Checkin Choose Traveler", "Checkin", mSession.getPNR()).trackEvent();
    }

    @Override
    protected void populatePassengers(LinearLayout passengersLayout, Parcelable[] listParcels) {
        mSession = getIntent().getParcelableExtra("checkin_session");
        CardFlowManager cardManager = AlaskaApplication.getInstance().getCardFlowManager();


        String pnr = mSession.getPNR();
        ReservationEntry entry = cardManager.findReservationEntry(new ConfirmationCode(pnr));
        // When no flight card is ready for check-in, a dialog offers only a button that finishes
        // the screen; the rows below are still built behind it. The entry lookup must succeed
        // here.
        if (entry.getFirstCheckinableFlightCardData(null, true) == null) {
            Log.e("CheckInChoosePassenger", "No cards available for checkin");
            // Checkin unavailable, display problem with checkin message
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Problem with check-in")
                    .setPositiveButton(R.string.txt_cancel, new android.content.DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            finish();
                        }
                    }).show();
        }


        checkBoxList = new ArrayList<>();

        boolean allChecked = true;


        // Optional check for previously selected passengers
        List<String> ids = null;
        // Without this extra no passenger starts selected.
        if (getIntent().hasExtra("passenger_ids"))
            ids = Arrays.asList(getIntent().getStringArrayExtra("passenger_ids"));

        for(int i = 0; i < listParcels.length; i++) {
            final Passenger passenger = (Passenger)listParcels[i];
            String id = passenger.getPassengerId();
            View layout = getLayoutInflater().inflate(R.layout.checked_list, null);
            TextView textView = layout.findViewById(R.id.passengerText);
            textView.setTag(passenger);
            textView.setText(passenger.toString());

            // Set Checked-in status for this passenger
            TextView checkedIn = layout.findViewById(R.id.passengerCheckedIn);
            // Set Checkbox status for this passenger
            CheckBox checkBox = layout.findViewById(R.id.passengerToggle);
            checkBoxList.add(checkBox);

            // A passenger missing from the transaction is shown as not checked in.
            CheckInPassenger cp = mSession.getTransaction().findPassenger(id);
            if(cp != null && cp.isCheckedIn())
                checkedIn.setText(R.string.checked_in);
            else
                checkedIn.setText(R.string.not_checked_in);


            boolean selected = false;
            if (ids != null && ids.contains(passenger.getPassengerId()))
                selected = true;
            checkBox.setChecked(selected);

            // All passengers are checked unless we see an unchecked passenger
            allChecked = allChecked && selected;

            final CheckBox cb = checkBox;
            // Tapping anywhere on the row toggles the box, which fires its change listener just
            // like tapping the box itself.
            View.OnClickListener oclik = new View.OnClickListener() {
                public void onClick(View v) {
                    cb.toggle();
                }
            };
            layout.setOnClickListener(oclik);

            passengersLayout.addView(layout);
            // Dividers go between rows only: n passengers get n-1 dividers.
            if (i < listParcels.length - 1) {
                ImageView listDivider = new ImageView(this);
                listDivider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                listDivider.setBackgroundResource(R.drawable.list_divider);
                passengersLayout.addView(listDivider);
            }
        }

        masterCheckBox = findViewById(R.id.allPassengerToggle);
        // The initial states are set before any listener is attached below, so these setChecked
        // calls cause no cascade.
        masterCheckBox.setChecked(allChecked);

        masterCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton masterCheckBox, boolean masterIsChecked) {
                // Pushes the master state onto every child that differs; masterClicked makes the
                // children's listeners skip, and finally clears it even if a setChecked throws.
                if (!childClicked) {
                    try {
                        masterClicked = true;

                        for (CheckBox check : checkBoxList) {
                            if (check.isChecked() != masterIsChecked)
                                check.setChecked(masterIsChecked);
                        }
                    }
                    finally {
                        masterClicked = false;
                    }
                }
            }
        });
        View.OnClickListener oclik = new View.OnClickListener() {
            public void onClick(View v) {
                masterCheckBox.toggle();
            }
        };
        findViewById(R.id.listHeading).setOnClickListener(oclik);


        for (CheckBox check : checkBoxList) {
            check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton childCheckBox, boolean childIsChecked) {
                    // Unchecking a child clears only the master, since childClicked stops the
                    // master listener from unchecking the rest. Checking a child checks the master
                    // only when every other box is already checked; the early return leaves it
                    // unchanged, and finally still resets the flag.
                    if (!masterClicked) {
                        try {
                            childClicked = true;

                            if (!childIsChecked && masterCheckBox.isChecked()) {
                                masterCheckBox.setChecked(false);
                            } else if (childIsChecked) {
                                for (CheckBox check : checkBoxList) {
                                    if(check == childCheckBox)
                                        continue;

                                    if (check.isChecked())
                                        continue;
                                    else
                                        return;
                                }
                                masterCheckBox.setChecked(true);
                            }
                        }
                        finally {
                            childClicked = false;
                        }

                    }
                }
            });
        }

    }

    @Override
    protected void handlePassengers(List<Passenger> passengers) {
        // Determine if we need to show additional Secure Flight and International Travel Info screens
        // for the selected passengers.
        boolean needSFScreen = false;
        boolean needIntlScreen = false;
        boolean needUSDestAddress = false;

        // Each selected passenger must be a CheckInPassenger for these casts; the three needs are
        // ORed, so one passenger needing any of them sends the whole group to the info screen.
        for (Passenger p : passengers) {
            boolean paxNeedsSFInfo = ((CheckInPassenger)p).needsSecureFlightInfo();
            if (paxNeedsSFInfo) {
                needSFScreen = true;
            }
            boolean paxNeedsInternationalInfo = ((CheckInPassenger)p).needsInternationalTravelInfo();
            if (paxNeedsInternationalInfo) {
                needIntlScreen = true;
            }
            // The US destination address rule combines the passenger's citizenship, document type
            // and existing address with the trip's international and US-stop flags.
            boolean paxNeedsUSDest = CheckInUtility.passengerNeedsUSDestinationAddress(
                    ((CheckInPassenger)p).getCitizenship(),
                    ((CheckInPassenger)p).getDocumentType(),
                    ((CheckInPassenger)p).hasUSDestinationAddress(),
                    mSession.getTransaction().isInternational(),
                    mSession.getTransaction().isStopsInUS());
            if (paxNeedsUSDest) {
                needUSDestAddress = true;
            }
        }
        if (needSFScreen || needIntlScreen || needUSDestAddress) {
            // The info screen receives the session and the selected passengers as a parcel array,
            // and this screen finishes so back does not return here.
            Intent intent = new Intent(this, CheckinSecureFlightInfoActivity.class);
            intent.putExtra("checkin_session", mSession);
            intent.putExtra("data.passengers", passengers.toArray(new Parcelable[passengers.size()]));
            startActivity(intent);
            finish();
        } else {
            // The request is built from the current transaction before the task starts; on error
            // the task uses the BACKTOLAST action.
            final CheckInSelectPassengerRequest request = CheckInSelectPassengerRequest.createForPassengers(mSession.getTransaction(), passengers);
            mTask = new AlaskaAsyncTask<CheckInTransaction>(this, AlaskaAsyncTask.ACTIONONERROR.BACKTOLAST) {
                @Override
                protected CheckInTransaction doInBackground() throws SolbeTixException {
                    return CheckInUtility.selectPassengers(request);
                }

                @Override
                protected void onRealPostExecute(CheckInTransaction checkInTransaction) {
                    // The returned transaction replaces the old one in a copied session, carrying
                    // the inherited isAllPassengerSelected flag; the next screen is chosen from
                    // that transaction.
                    CheckinSession newsession = mSession.copyWithNewTransaction(checkInTransaction);
                    newsession.setAllPassengerSelected(isAllPassengerSelected);
                    Intent intent = CheckInUtility.createIntentAfterPassSelection(CheckinChoosePassengerActivity.this, checkInTransaction, newsession);
                    startActivity(intent);
                    CheckinChoosePassengerActivity.this.finish();
                }
            };
            mTask.execute();
        }
    }

    @Override
    public void onBackPressed() {
        // Back only leaves after the user confirms in the dialog; the dialog is given whether a
        // standby transaction was already completed. Confirming tracks a cancel event, returns
        // RESULT_CANCELED and finishes.
        GuiUtils.confirmCheckinBackButton(this, mSession.hasCompletedStandbyTransaction(), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                new TrackCheckInCancelledEvent(mSession.getPNR()).trackEvent(getApplication());
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a selection request that is still running when the screen is destroyed.
        if (mTask != null && mTask.isValid()) {
            mTask.stop();
        }
    }
}
