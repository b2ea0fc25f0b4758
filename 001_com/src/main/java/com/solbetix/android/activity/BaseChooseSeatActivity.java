/*
 * Base activity for a seat-selection screen. Subclasses add passengers with addPassenger and fill
 * the header, then call setSeatMap or setNoSeats, which reveals the hidden content and checks a
 * passenger once layout has run. Each passenger is a radio button whose tag holds a
 * SeatMapPassenger with its initial and current seat, so the radio group is the only store of
 * passengers. Seat clicks are filtered here and forwarded to SeatMapView, whose onSeatChanged
 * callback records the seat on the checked passenger. Checking another passenger reopens or closes
 * seats on the map so passengers cannot share a seat, and the done button warns about exit rows
 * before calling the subclass's onDoneClick.
 */
package com.solbetix.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solbetix.android.data.seating.CabinSeatMap;
import com.solbetix.android.data.seating.Seat;
import com.solbetix.android.ui.SeatMapView;
import com.solbetix.android.util.GuiUtils;
import com.ixleto.android.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public abstract class BaseChooseSeatActivity extends Activity {
    private static final String TAG = "BaseChooseSeatActivity";

    /**
     * Left for subclasses to set; it is read only when a handicap-eligible seat is clicked, and a
     * case-insensitive match on "AA" picks a different warning text.
     */
    protected String mOperatingCarrierCode;

    /**
     * Per-passenger seat state, kept as the tag of that passenger's radio button; the initial seat
     * is fixed at construction and only the current seat changes.
     */
    protected static class SeatMapPassenger {
        private final String mPassengerId;
        private final String mFirstName;
        private final String mLastName;
        private final String mFullName;

        private final String mInitialSeatNumber;
        private String mCurrentSeatNumber;

        /**
         * Both seat fields start from the same value, so isSeatChanged is false until
         * setCurrentSeatNumber is called with a different seat.
         */
        private SeatMapPassenger(String passengerId,
                                 String firstName, String lastName, String fullName,
                                 String seatNumber) {
            mPassengerId = passengerId;
            mFirstName = firstName;
            mLastName = lastName;
            mFullName = fullName;
            mInitialSeatNumber = seatNumber;
            mCurrentSeatNumber = seatNumber;
        }

        public String getPassengerId() {
            return mPassengerId;
        }

        public String getFirstName() {
            return mFirstName;
        }

        public String getFullName() {
            return mFullName;
        }

        public String getLastName() {
            return mLastName;
        }

        public void setCurrentSeatNumber(String seatNumber) {
            mCurrentSeatNumber = seatNumber;
        }

        public String getInitialSeatNumber() {
            return mInitialSeatNumber;
        }

        public String getCurrentSeatNumber() {
            return mCurrentSeatNumber;
        }

        /**
         * Null and empty both count as no seat, and seat numbers compare without case. For
         * example, "12A" to "12a" is unchanged, null to "" is unchanged, "12A" to null is changed
         * because equalsIgnoreCase(null) is false, and null to "14C" is changed through the last
         * branch.
         */
        public boolean isSeatChanged() {
            boolean changed = false;

            if (isSeatNone(mInitialSeatNumber) && isSeatNone(mCurrentSeatNumber)) {
                changed = false;
            } else if (mInitialSeatNumber != null) {
                changed = !mInitialSeatNumber.equalsIgnoreCase(mCurrentSeatNumber);
            } else if (mCurrentSeatNumber != null) {
                changed = !mCurrentSeatNumber.equalsIgnoreCase(mInitialSeatNumber);
            }

            return changed;
        }

        private static boolean isSeatNone(String seatNumber) {
            return seatNumber == null || seatNumber.length() == 0;
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Public static
    public static final String SELECTED_PASSENGER_ID_EXTRA = "selected_passenger_id";

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Protected
    protected abstract void onDoneClick();

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Life-cycle
    private SeatMapView mSeatMapView;

    /**
     * Wires the seat map, passenger group and done button listeners; nothing is visible until
     * setSeatMap or setNoSeats runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.change_seats);

        // Hide everything until it's initialized
        findViewById(R.id.content).setVisibility(View.GONE);

        mSeatMapView = (SeatMapView) findViewById(R.id.seatmap);

        mSeatMapView.setListener(new SeatMapView.SeatMapViewListener() {
            @Override
            public void onSeatClicked(final Seat seat) {
                // Stays null when the view reports a null seat, which skips every check below and
                // clears the selection through setSeatNumber(null).
                String seatNum = null;
                if (seat != null) {
                    SeatMapPassenger currentPassenger = getCurrentPassenger();
                    if (currentPassenger == null) {
                        // No passenger is checked, so there is no one to seat.
                        return;
                    }
                    // The current seat may be null, in which case equalsIgnoreCase returns false
                    // and the click goes on to the checks below.
                    if (seat.getNum().equalsIgnoreCase(currentPassenger.getCurrentSeatNumber())) {
                        //The currently selected seat was clicked on.  Leave it selected.
                        return;
                    }

                    // Eligible-handicap seats are tested first and only raise a warning, so a
                    // click on one never selects it, even if it is also handicap accessible.
                    if (seat.isEligibleHandicapAccessible()) {
                        int warnStringRes;
                        if ((mOperatingCarrierCode != null) && mOperatingCarrierCode.equalsIgnoreCase("AA")) {
                            warnStringRes = R.string.warn_eligible_handicap_seat_for_AA;
                        } else {
                            warnStringRes = R.string.warn_eligible_handicap_seat;
                        }
                        new AlertDialog.Builder(BaseChooseSeatActivity.this)
                                .setTitle(R.string.txt_warning)
                                .setMessage(getString(warnStringRes))
                                .setPositiveButton(R.string.txtOK, null)
                                .show();
                        return;
                    } else if (seat.isHandicapAccessible()) {
                        int confirmMessageRes = R.string.confirm_handicap_seat;
                        new AlertDialog.Builder(BaseChooseSeatActivity.this)
                                .setMessage(getString(confirmMessageRes))
                                .setPositiveButton(R.string.txtOK, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        mSeatMapView.setSeatNumber(seat.getNum());
                                    }
                                })
                                .show();
                        return;
                    }
                }

                if (seat != null) {
                    seatNum = seat.getNum();
                }

                // The choice goes to the view rather than straight to the passenger; the passenger
                // and its button are updated in onSeatChanged.
                mSeatMapView.setSeatNumber(seatNum);
            }

            @Override
            public void onSeatChanged(final Seat seat) {
                // Requires a checked passenger; getCurrentPassengerButton returns null when none
                // is checked, so either lookup failing ends in the exception.
                SeatMapPassenger currentPassenger = getCurrentPassenger();
                RadioButton currentButton = getCurrentPassengerButton();
                if ((currentPassenger == null) || (currentButton == null)) {
                    throw new IllegalStateException("No passenger");
                }

                String seatNum = null;
                if (seat != null) {
                    seatNum = seat.getNum();
                }

                currentPassenger.setCurrentSeatNumber(seatNum);
                // The button label is the passenger's seat, so a null seat leaves the button
                // without text.
                currentButton.setText(seatNum);
            }
        });

        ((RadioGroup) findViewById(R.id.passenger_buttons))
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                        // Reacts to each check, including the one made from setSelectedPassenger,
                        // by relabelling, moving the caret and bubble, and recomputing which seats
                        // this passenger may take.
                        TextView passengerName = (TextView) findViewById(R.id.passenger_name);
                        String oldLabel = passengerName.getText().toString();
                        View labeledButton = radioGroup.findViewById(checkedId);
                        SeatMapPassenger p = (SeatMapPassenger) labeledButton.getTag();
                        String newLabel = p.getFullName();
                        passengerName.setText(newLabel);

                        View caret = findViewById(R.id.passenger_caret);
                        moveView1UnderView2(caret, labeledButton, 1);
                        View bubble = findViewById(R.id.passenger_bubble);
                        // The bubble is rescaled by the ratio of new to old name length plus a
                        // tenth for padding. For example, going from "ANN LEE" (7 characters) to
                        // "JOHN SMITH" (10) gives 10/7 + 0.10, about 1.53 times the bubble's
                        // current width.
                        double sizeChange = (double) newLabel.length() / oldLabel.length()
                                + .10d 	//bubble is bigger than text
                                ;

                        moveView1UnderView2(bubble, labeledButton, sizeChange);

                        // Mark and disable seats taken by other passengers
                        if (mSeatMapView.isSeatmapValid()) {
                            // Seats the group started with are normally unavailable on the map, so
                            // each one is reopened unless another passenger now holds it. For
                            // example, if A moved from 10A to 11B and B is checked, 10A is
                            // reopened and 11B is closed.
                            Set<String> openSeats = new HashSet<String>();
                            for (String seatNum : getInitialPassengerSeats()) {
                                SeatMapPassenger pax = findPassengerWithSeat(seatNum);
                                if ((pax == null) || (pax == p)) {
                                    // Reopen initial seats not held by another passenger
                                    openSeats.add(seatNum);
                                }
                            }

                            // Every other passenger's current seat is closed, so the checked
                            // passenger cannot pick a seat that is already taken in this session.
                            Set<String> closedSeats = new HashSet<String>();
                            for (SeatMapPassenger pax : getPassengers()) {
                                if ((pax.getCurrentSeatNumber() != null) && (pax != p)) {
                                    // Close the seats of other passengers
                                    closedSeats.add(pax.getCurrentSeatNumber());
                                }
                            }

                            mSeatMapView.overrideSeatsAvailability(openSeats, closedSeats);
                            // Restores the checked passenger's own seat as the selection and
                            // scrolls to it, so the map reflects whoever is now checked.
                            mSeatMapView.setSeatNumber(p.getCurrentSeatNumber());
                            mSeatMapView.scrollToSeat(p.getCurrentSeatNumber());
                        }
                    }
                });

        findViewById(R.id.done_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                // Guards against repeated taps starting onDoneClick more than once.
                GuiUtils.preventMultiClick(button);

                // See if a passenger is taking an exit row seat
                Boolean isExitRowConflict = false;
                // No early exit; any passenger whose current seat resolves to an exit-row seat
                // sets the flag, and a seat number the view cannot find is ignored.
                for (SeatMapPassenger p : getPassengers()) {
                    Seat s = mSeatMapView.getSeatByNumber(p.getCurrentSeatNumber());
                    if ((s != null) && s.isExitRow()) {
                        isExitRowConflict = true;
                    }
                }

                // Get any applicable warnings
                int message = 0;
                if (isExitRowConflict) {
                    message = R.string.confirm_exit_row;
                }

                if (message != 0) {
                    // Only Accept continues to onDoneClick; Decline closes the dialog and leaves
                    // the user on the screen.
                    new AlertDialog.Builder(BaseChooseSeatActivity.this)
                            .setMessage(getString(message))
                            .setPositiveButton(R.string.txtAccept, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    onDoneClick();
                                }
                            })
                            .setNegativeButton(R.string.txtDecline, null)
                            .show();
                } else {
                    onDoneClick();
                }
            }
        });
    }

    /**
     * Centres view1 under view2 by setting its left margin, then keeps it inside its parent. For
     * example, if view2 spans 100 to 180, its centre is 140; a 60-wide view1 scaled by 1.5 becomes
     * 90 wide, so its left is 95. If the centre were 180 in a parent 200 wide, the left would be
     * 135, and because 225 exceeds 200 it is pulled back to 200 - 100 = 100.
     */
    protected void moveView1UnderView2(View view1, View view2, double view1SizeChange) {
        int note2Center = (view2.getLeft() + view2.getRight()) / 2;

        // Scales the width view1 had at its last layout, so sizes are meaningful only after the
        // views have been measured.
        int bubbleWidth = (int) ((view1.getRight() - view1.getLeft()) * view1SizeChange);
        int bubbleLeft = note2Center - (bubbleWidth / 2);

        //passenger names can be very long, so be sure the bubble doesn't extend beyond the layout
        View aLayout = (View) view1.getParent();
        int layoutWidth = aLayout.getRight() - aLayout.getLeft();

        if (bubbleLeft + bubbleWidth > layoutWidth) {
            bubbleLeft = layoutWidth - (bubbleWidth + 10);
        }
        if (bubbleLeft < 0) {
            bubbleLeft = 0;
        }

        // view1 must sit in a LinearLayout; any other parent makes this cast throw.
        LinearLayout.LayoutParams bubbleNewParams = (LinearLayout.LayoutParams) view1.getLayoutParams();
        bubbleNewParams.setMargins(bubbleLeft, 0, 0, 0);
        view1.setLayoutParams(bubbleNewParams);
    }

    /**
     * Fills the flight number, the city pair and the "leg of legs" text from format strings.
     */
    protected void updateHeader(String flightNumber, String departAirportCode,
                                String arrAirportCode, int legNumber, int numLegs) {
        ((TextView)findViewById(R.id.flight_num)).setText(
                getString(R.string.flight_num_format_seating, flightNumber));
        ((TextView)findViewById(R.id.flight_cities)).setText(
                getString(R.string.seats_cities_format, departAirportCode, arrAirportCode));
        ((TextView)findViewById(R.id.num_of_flights)).setText(
                getString(R.string.x_of_x, legNumber, numLegs));
    }

    /**
     * Appends one radio button for a passenger; its label starts as the initial seat and its tag
     * carries the SeatMapPassenger that the rest of the class reads back.
     */
    protected void addPassenger(String passengerId,
                                String firstName, String lastName, String fullName,
                                String seatNumber) {
        RadioGroup pax = (RadioGroup) findViewById(R.id.passenger_buttons);

        // Inflate and add button
        RadioButton button = (RadioButton) getLayoutInflater().inflate(R.layout.passenger_seat_button, null);
        // Ids run 1, 2, 3 in the order buttons are added, so that the RadioGroup can report which
        // button is checked; the scheme only holds while buttons are appended and never removed.
        button.setId(pax.getChildCount() + 1);
        button.setText(seatNumber);
        button.setTag(new SeatMapPassenger(passengerId, firstName, lastName, fullName, seatNumber));

        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,
                RadioGroup.LayoutParams.WRAP_CONTENT);
        // The same separator padding is put on both sides of each button.
        int padding = getResources().getDimensionPixelOffset(R.dimen.separator_padding);
        params.setMargins(padding, 0, padding, 0);

        pax.addView(button, params);
    }

    /**
     * A seat map that fails to load falls back to the no-seats message instead of crashing, and a
     * passenger is selected in either case.
     */
    protected void setSeatMap(CabinSeatMap seatMap, boolean canSelectPremiumAccessibleSeats) {
        try {
            mSeatMapView.setSeatMap(seatMap, canSelectPremiumAccessibleSeats);

            // Only the presence of the extra matters, not its value.
            if (getIntent().hasExtra("seatmap_readonly")) {
                mSeatMapView.setDisplayOnly(true);
            }
        } catch (Exception ex) {
            Log.e(TAG, "Failed to create seatmap", ex);
            setNoSeats(R.string.seats_cannot_be_displayed);
        }

        setSelectedPassenger();
    }

    /**
     * Makes the content visible and defers the passenger check until after layout, because
     * onCheckedChanged positions the caret and bubble from button coordinates.
     */
    private void setSelectedPassenger() {
        // Show the content
        findViewById(R.id.content).setVisibility(View.VISIBLE);

        // Select the passenger after the buttons have been laid out
        findViewById(R.id.content).post(new Runnable() {
            @Override
            public void run() {
                // The filler takes the footer's measured height, which is only known after layout,
                // and stays invisible while still taking up that space.
                findViewById(R.id.bottom_filler).setMinimumHeight(findViewById(R.id.footer).getHeight());
                findViewById(R.id.bottom_filler).setVisibility(View.INVISIBLE);

                RadioGroup pax = (RadioGroup) findViewById(R.id.passenger_buttons);
                if (pax.getChildCount() > 0) {
                    // If the requested passenger id matches no button, nothing is checked; without
                    // the extra, the first button is checked.
                    if (getIntent().hasExtra(SELECTED_PASSENGER_ID_EXTRA)) {
                        String selectedPaxId = getIntent().getStringExtra(SELECTED_PASSENGER_ID_EXTRA);
                        for (int i = 0; i < pax.getChildCount(); i++) {
                            RadioButton button = (RadioButton) pax.getChildAt(i);
                            SeatMapPassenger info = (SeatMapPassenger) button.getTag();
                            if (info.getPassengerId().equalsIgnoreCase(selectedPaxId)) {
                                button.setChecked(true);
                                break;
                            }
                        }
                    } else {
                        ((RadioButton) pax.getChildAt(0)).setChecked(true);
                    }
                }
            }
        });
    }

    /**
     * Hides the map and shows the passenger list with the given reason; passengers can still be
     * checked, but there are no seats to pick.
     */
    protected void setNoSeats(String reason) {
        findViewById(R.id.seatmap).setVisibility(View.GONE);
        findViewById(R.id.passengers).setVisibility(View.VISIBLE);
        setSelectedPassenger();

        TextView txtNoSeats = (TextView) findViewById(R.id.no_seats);
        txtNoSeats.setVisibility(View.VISIBLE);
        txtNoSeats.setText(reason);

        findViewById(R.id.content).setVisibility(View.VISIBLE);
    }

    protected void setNoSeats(int reasonResId) {
        setNoSeats(getString(reasonResId));
    }

    /**
     * With nothing checked the id is -1, which findViewById does not match, so this returns null.
     */
    private RadioButton getCurrentPassengerButton() {
        return (RadioButton) findViewById(((RadioGroup) findViewById(R.id.passenger_buttons))
                .getCheckedRadioButtonId());
    }

    /**
     * Reads the passenger from the tag of the checked button, or returns null when none is
     * checked.
     */
    private SeatMapPassenger getCurrentPassenger() {
        RadioGroup paxGroup = (RadioGroup) findViewById(R.id.passenger_buttons);
        int buttonId = paxGroup.getCheckedRadioButtonId();
        if (buttonId == -1) {
            return null;
        }
        return (SeatMapPassenger) paxGroup.findViewById(buttonId).getTag();
    }

    /**
     * Builds a fresh list on each call, in button order, from the tags in the radio group.
     */
    protected List<SeatMapPassenger> getPassengers() {
        List<SeatMapPassenger> passengers = new ArrayList<SeatMapPassenger>();
        RadioGroup paxGroup = (RadioGroup) findViewById(R.id.passenger_buttons);
        for (int i = 0; i < paxGroup.getChildCount(); i++) {
            passengers.add((SeatMapPassenger) paxGroup.getChildAt(i).getTag());
        }
        return passengers;
    }

    /**
     * True as soon as any one passenger's seat differs from its initial seat, using
     * SeatMapPassenger's rules for null and case.
     */
    protected boolean areSeatsChanged() {
        boolean changed = false;
        for (SeatMapPassenger p : getPassengers()) {
            if (p.isSeatChanged()) {
                changed = true;
                break;
            }
        }
        return changed;
    }

    /**
     * Returns the first passenger whose current seat matches ignoring case, or null if none does;
     * passengers without a seat are skipped.
     */
    private SeatMapPassenger findPassengerWithSeat(String seatNum) {
        SeatMapPassenger aRow = null;
        for (SeatMapPassenger p : getPassengers()) {
            if ((p.getCurrentSeatNumber() != null) &&
                    p.getCurrentSeatNumber().equalsIgnoreCase(seatNum)) {
                aRow = p;
                break;
            }
        }
        return aRow;
    }

    /**
     * Collects the group's starting seats; the set drops duplicates, and passengers who began with
     * no seat add nothing.
     */
    private Set<String> getInitialPassengerSeats() {
        Set<String> seats = new HashSet<String>();
        for (SeatMapPassenger pax : getPassengers()) {
            if (pax.getInitialSeatNumber() != null) {
                seats.add(pax.getInitialSeatNumber());
            }
        }
        return seats;
    }
}
