/*
 * Lets the user choose a bag count per passenger during check-in and shows the resulting fee.
 * onCreate adds one row per passenger to the list, with a divider ImageView between rows; the
 * passenger is stored as the tag of the name view and the chosen count as an Integer tag of the
 * bag view. The count dialog rewrites that tag and calls calculateTotal, which reads every tag,
 * sums the fees, stores the total and per-passenger counts in the session and swaps the action
 * buttons. Each continue or pay action first copies the tags back to the session passengers, then
 * passes the session on.
 */
package com.solbetix.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solbetix.android.CheckinSession;
import com.solbetix.android.Consts;
import com.solbetix.android.data.CheckinPaymentType;
import com.solbetix.android.data.checkin.CheckInPassenger;
import com.solbetix.android.data.checkin.CheckInPassengerFlight;
import com.solbetix.android.data.request.CheckInPassengerPayForExcessBags;
import com.solbetix.android.omniture.TrackViewEvent;
import com.solbetix.android.ui.OpenDialogClickableSpan;
import com.solbetix.android.util.GuiUtils;
import com.solbetix.android.util.StringUtils;
import com.ixleto.android.R;

import java.util.ArrayList;
import java.util.List;

public class CheckinBagsActivity extends Activity {
    private CheckinSession mSession;

    private Toast bagPaidToast;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.checkin_bags);
        mSession = (CheckinSession) getIntent().getParcelableExtra("checkin_session");
        LinearLayout listLayout = (LinearLayout)findViewById(R.id.list);
        List<CheckInPassenger> passengers = mSession.getTransaction().getPassengers();
        for (int i = 0; i < passengers.size(); i++) {
            final CheckInPassenger passenger = passengers.get(i);
            View layout = getLayoutInflater().inflate(R.layout.passenger_bag_item, listLayout, false);
            final TextView passengerView = (TextView)layout.findViewById(R.id.passengerName);
            passengerView.setTag(passenger);
            passengerView.setText(passenger.toString());
            final TextView bagView = (TextView)layout.findViewById(R.id.passengerBags);
            // Display copy of the fee strings; the session's own fee list is left as numbers for
            // calculateTotal.
            final List<String> bagFeeList = new ArrayList<String>(passengers.get(i).getExcessBagFees());

            for (int j = 0; j < bagFeeList.size(); j++) {
                String fee = bagFeeList.get(j);
                // Each fee must parse as a number, or parseDouble throws; e.g. "25" becomes "$25"
                // and "0" becomes the free label.
                bagFeeList.set(j, (Double.parseDouble(fee) > 0) ? "$" + fee : getString(R.string.free));
            }
            // Prepending the not-available entry makes list position equal bag count: fees
            // ["0","25"] become [not available, free, $25], so position 2 means two bags.
            bagFeeList.add(0, getString(R.string.not_available));
            int numBags = passenger.getNumberOfBags();
            // The tag holds the current selection and is what calculateTotal and
            // updatePassengerBagCounts read, not the displayed text.
            bagView.setTag(numBags);

            boolean isCheckedIn = false;
            // Only the first flight decides whether the passenger counts as checked in.
            if (passenger.getFlights() != null && passenger.getFlights().size() > 0) {
                if (((CheckInPassengerFlight) passenger.getFlights().get(0)).isCheckedIn()) {
                    isCheckedIn = true;
                }
            }

            // If the passenger has not checked in for the flight and has not already been assigned 1+ bags, show zero bags
            if (isCheckedIn || numBags > 0) {
                bagView.setText( getResources().getQuantityString(R.plurals.checkin_bag_format, numBags,  Integer.toString(numBags)) );
            } else {
                bagView.setText( getResources().getQuantityString(R.plurals.checkin_bag_format, 0,  Integer.toString(0)) );
            }
            // Passengers who cannot change bags get grey text, a check mark when they already have
            // bags, and no arrow; tapping them shows a toast instead of the dialog.
            final boolean canChangeBag = passenger.canChangeBags();
            ImageView checkMarkView = (ImageView) layout.findViewById(R.id.pfb_check_mark);
            ImageView arrowNextView = (ImageView) layout.findViewById(R.id.pfb_arrow_next);
            if (!canChangeBag) {
                bagView.setTextColor(getResources().getColor(R.color.alaska_gray_disabled));
                if (numBags > 0) {
                    checkMarkView.setVisibility(View.VISIBLE);
                    arrowNextView.setVisibility(View.GONE);
                } else {
                    checkMarkView.setVisibility(View.GONE);
                    arrowNextView.setVisibility(View.GONE);
                }
            } else {
                checkMarkView.setVisibility(View.GONE);
                arrowNextView.setVisibility(View.VISIBLE);
            }
            listLayout.addView(layout);
            View.OnClickListener carrierListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (canChangeBag) {
                        createDialog((Integer) bagView.getTag(), (TextView)bagView, bagFeeList);
                    } else {
                        String message = getResources().getString(R.string.bags_already_paid);
                        // A new toast is made only when none exists or the previous one's view is
                        // no longer in a window, so repeated taps do not stack toasts.
                        if ( bagPaidToast==null || (bagPaidToast.getView()!=null && bagPaidToast.getView().getWindowToken()==null)) {
                            bagPaidToast = Toast.makeText( CheckinBagsActivity.this, message, Toast.LENGTH_LONG );
                            bagPaidToast.show();
                        }
                    }
                }
            };
            layout.setOnClickListener(carrierListener);

            // Dividers go between rows only, none after the last passenger.
            if (i < (passengers.size() - 1)) {
                ImageView divider = new ImageView(this);
                divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                divider.setBackgroundResource(R.drawable.list_divider);
                listLayout.addView(divider);
            }
        }
        // Computes the initial total and button state from the counts just placed in the tags.
        calculateTotal(passengers);
        setBagAdvisorAction();
        mSession.populateAndSend(
                new TrackViewEvent("Checkin Bags View", "Checkin", mSession.getPNR()));

    }


    private void setSeeAgentMsg(boolean showSeeAgentMsg) {

        TextView mSeeAgentText = (TextView) findViewById(R.id.text_see_agent);

        if (showSeeAgentMsg) {
            mSeeAgentText.setVisibility(View.VISIBLE);
        } else {
            mSeeAgentText.setVisibility(View.GONE);
        }
    }

    private void setBagAdvisorAction() {
        TextView mAdvisorText = (TextView) findViewById(R.id.text_bag_advisory);
        String advisorString = mAdvisorText.getText().toString();
        String mostSignificantCarrierLinkString = mSession.getTransaction().getMostSignificantCarrier();
        String cleanBaggageUrl;

        if (!StringUtils.isNullOrEmpty(mSession.getTransaction().getCarrierBaggageUrl())) {
            cleanBaggageUrl = mSession.getTransaction().getCarrierBaggageUrl().replaceAll("http://|https://|www.","");
        } else {
            cleanBaggageUrl = mostSignificantCarrierLinkString + " website";
        }

        advisorString = String.format(advisorString, mostSignificantCarrierLinkString, cleanBaggageUrl);

        // Only the first occurrence of "exempt items" becomes a link that opens the exempt-items
        // dialog.
        int startIndex = advisorString.indexOf("exempt items");

        if (startIndex >= 0) {
            int endIndex = startIndex + "exempt items".length();
            Spannable spans = new SpannableString(advisorString);
            ClickableSpan clickSpan = new OpenDialogClickableSpan(CheckinBagsActivity.this, R.string.txt_exempt_items, R.string.dialog_exempt_items);
            spans.setSpan(clickSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod is needed for a ClickableSpan to receive taps.
            mAdvisorText.setMovementMethod(LinkMovementMethod.getInstance());
            mAdvisorText.setText(spans);
        }
    }


    /**
     * Rows are matched to passengers by a running index that skips dividers, so it relies on rows
     * being added in passenger order, one per passenger. Only passengers who can change bags add a
     * fee and a pay-for-bags entry, and one such passenger is enough to drop the "paid in full"
     * text. Example: A can change, has 2 bags and fees ["0","25"]; B cannot. The total is 25 with
     * one entry, so both pay buttons show.
     */
    private void calculateTotal(List<CheckInPassenger> passengers) {
        double total = 0;
        int passIdx = 0;
        boolean showSeeAgentMsg = false;
        boolean bagAllPaid = true;
        List<CheckInPassengerPayForExcessBags> paxPFBs = new ArrayList<CheckInPassengerPayForExcessBags>();

        LinearLayout listLayout = (LinearLayout)findViewById(R.id.list);
        for (int i = 0; i < listLayout.getChildCount(); i++) {
            View layout = listLayout.getChildAt(i);
            // exclude divider
            if (layout instanceof ImageView) {
                continue;
            }
            TextView bagView = (TextView)layout.findViewById(R.id.passengerBags);
            int bagCount = (Integer)bagView.getTag();
            // Any row with at least one bag, changeable or not, shows the see-agent message.
            if (!showSeeAgentMsg && bagCount > 0) {
                showSeeAgentMsg = true;
            }
            CheckInPassenger pass = passengers.get(passIdx);
            if (pass.canChangeBags()) {
                // if there is at least one entry that can modify the baggage fee
                // then we obviously cant be paid in full
                bagAllPaid = false;
                if (bagCount > 0) {
                    // The session fee list has no not-available entry, so count n uses index n-1,
                    // and that one fee is the passenger's whole charge, not added to the lower
                    // ones.
                    double bagfee = Double.parseDouble((String) pass.getExcessBagFees().get(bagCount -1));
                    total += bagfee;
                }

                // Records the passenger's count held in the session next to the newly selected
                // count.
                CheckInPassengerPayForExcessBags paxPFB = new CheckInPassengerPayForExcessBags(
                        pass.getNumberOfBags(),
                        bagCount,
                        pass.getPassengerId(),
                        pass.getPassengerIndex());
                paxPFBs.add(paxPFB);
            }
            passIdx++;
        }
        TextView totalView = (TextView)findViewById(R.id.bag_total_onadd);
        if (bagAllPaid) {
            totalView.setText(getResources().getString(R.string.txt_paid_in_full));
        } else {
            totalView.setText(getResources().getString(R.string.total_cost, total));
        }
        // Session is updated on every recalculation, so it always reflects the latest dialog
        // choice.
        mSession.setBagFeeAmount(total);
        mSession.setPaxBagCounts(paxPFBs);

        Button b1 = (Button)findViewById(R.id.bags_pay_airport_btn);
        Button b2 = (Button)findViewById(R.id.bags_pay_now_btn);
        Button b3 = (Button)findViewById(R.id.bags_next_btn);
        // An exact zero total (nothing selected, or only free bags) shows only Next; any fee shows
        // the pay-at-airport and pay-now choices instead.
        if (total == 0) {
            b1.setVisibility(View.GONE);
            b2.setVisibility(View.GONE);
            b3.setVisibility(View.VISIBLE);
        } else {
            b1.setVisibility(View.VISIBLE);
            b2.setVisibility(View.VISIBLE);
            b3.setVisibility(View.GONE);
        }

        setSeeAgentMsg(showSeeAgentMsg);
    }

    /**
     * Builds a one-column choice dialog over the display fee list; each row shows its position as
     * the bag count with that fee, and the currently selected count gets a check mark.
     */
    private void createDialog(int selectedBags, final TextView mpBagView, List<String> bagFeeList) {
                final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, 0, bagFeeList) {
                    @Override
                    public View getView(final int position, View convertView, ViewGroup parent) {
                        if (convertView == null) {
                            convertView = getLayoutInflater().inflate(android.R.layout.simple_list_item_1, null);
                            // Extra right padding is added only when a row is first inflated, so
                            // recycled rows do not grow each time.
                            convertView.setPadding(convertView.getPaddingLeft(), convertView.getPaddingTop(), convertView.getPaddingRight() + 10, convertView.getPaddingBottom());
                        }
                        String fee = getItem(position);
                        TextView text1 = (TextView)convertView.findViewById(android.R.id.text1);

                        text1.setText(
                            getResources().getQuantityString(
                                    R.plurals.checkin_bag_amount_format, position, Integer.toString(position), fee
                            )
                        );
                        if (position == selectedBags) {
                            text1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.checkmark_blue, 0);
                        } else {
                            text1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        }
                        return convertView;
                    }
                };
                DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Because position 0 is the not-available entry, the tapped position is
                        // the bag count itself.
                        mpBagView.setText( getResources().getQuantityString(R.plurals.checkin_bag_format, which,  Integer.toString(which)) );
                        mpBagView.setTag(which);
                        // Recalculating from the tags updates the total, session counts and
                        // buttons right away.
                        calculateTotal(mSession.getTransaction().getPassengers());
                    }
                };
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setAdapter(adapter, clickListener);
                builder.create().show();
    }

    public void onContinueClick(View view) {
        GuiUtils.preventMultiClick(view);

        // Tag counts are written into the session passengers before the session goes into the
        // intent, so the next screen sees the chosen counts.
        updatePassengerBagCounts();
        Intent intent = new Intent(this, CheckinSecurityActivity.class);
        intent.putExtra("checkin_session", mSession);
        // Continue sends an empty tracking event name; paying at the airport sends "event27".
        intent.putExtra("checkin_pfb_omniture_event", "");
        startActivity(intent);
    }

    public void onPayNowClick(View view) {
        GuiUtils.preventMultiClick(view);
        updatePassengerBagCounts();
        Intent intent = new Intent(this, CheckinLoginActivity.class);
        intent.putExtra("checkin_session", mSession);
        intent.putExtra("checkin_payment_type", CheckinPaymentType.BAGS);
        // Sign-in comes back through onActivityResult with this request code.
        startActivityForResult(intent, Consts.CHECK_IN_PERSIST_SIGN_IN_REQUEST);
    }

    public void onPayAtAirportClick(View view) {
        GuiUtils.preventMultiClick(view);
        updatePassengerBagCounts();
        Intent intent = new Intent(this, CheckinSecurityActivity.class);
        intent.putExtra("checkin_session", mSession);
        intent.putExtra("checkin_pfb_omniture_event", "event27");
        startActivity(intent);
    }

    private void updatePassengerBagCounts() {
        LinearLayout listLayout = (LinearLayout)findViewById(R.id.list);
        for (int i = 0; i < listLayout.getChildCount(); i++) {
            View layout = listLayout.getChildAt(i);
            // exclude divider
            if ((layout instanceof ImageView)) {
                continue;
            }
            TextView passengerView = (TextView)layout.findViewById(R.id.passengerName);
            CheckInPassenger passenger = (CheckInPassenger) passengerView.getTag();
            TextView bagView = (TextView)layout.findViewById(R.id.passengerBags);
            int bagCount = (Integer)bagView.getTag();
            // Looks up the session's passenger by id rather than using the tagged object, so the
            // session copy is the one changed.
            mSession.findPassenger(passenger.getPassengerId()).setNumberOfBags(bagCount);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A persist-sign-in result clears the stored payment user id and token, then clicks Pay
        // Now again to rerun its handler. For any other request code, RESULT_OK is passed up and
        // this screen closes.
        if (requestCode == Consts.CHECK_IN_PERSIST_SIGN_IN_REQUEST) {
            if (resultCode == Consts.CHECK_IN_PERSIST_SIGN_IN_RESULT) {
                mSession.setCheckInPaymentUserId(null);
                mSession.setCheckInPaymentUserToken(null);
                Button button = (Button)findViewById(R.id.bags_pay_now_btn);
                button.performClick();
            }
        } else {
            if (resultCode == Activity.RESULT_OK) {
                setResult(resultCode);
                finish();
            }
        }
    }
}
