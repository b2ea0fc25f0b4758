/*
 * Shows one row per check-in passenger with that passenger's bag count, and lets the user pick a
 * new count from a fee list in a dialog. Picks are kept in selectedBags, an array parallel to the
 * passenger list. Each pick rewrites the row's text and calls calculateTotal, which sums the fees,
 * builds the per-passenger payment records and pushes the totals, button state and see-agent flag
 * back to CheckinBagsActivity. The passenger objects are not changed until
 * updatePassengerBagCounts copies the picks into them.
 */
package com.ixleto.android.checkin.activities;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixleto.android.R;
import com.ixleto.android.checkin.CheckinPassengerPayForExcessBags;
import com.ixleto.android.checkin.models.CheckinPassenger;

import java.util.ArrayList;
import java.util.List;

public class CheckInBagsAdapter extends RecyclerView.Adapter<CheckInBagsAdapter.CheckInBagsViewHolder> {

    /**
     * Indexed like mPassengers and sized once in the constructor, so the passenger list must not
     * change size while this adapter is in use, or the indexes no longer line up.
     */
    int[] selectedBags;
    List<CheckinPassenger> mPassengers;
    CheckinBagsActivity bagsActivity;

    public CheckInBagsAdapter(CheckinBagsActivity activity, List<CheckinPassenger> passengers) {
        mPassengers = passengers;
        bagsActivity = activity;
        selectedBags = new int[passengers.size()];

        int i = 0;
        for (CheckinPassenger p : passengers) {
            // Starts from new plus existing bags, so a passenger with 1 new bag and 1 existing bag
            // opens with 2 selected.
            selectedBags[i] = p.getNumberOfBags() + p.getNumberOfExistingBags();
            i++;
        }
    }

    private void createDialog(TextView bagView, int positionOfPax) {
        final List<String> fees = getBagFeesListAt(positionOfPax);
        // which is the index of the clicked row, and row k stands for k bags, so it is stored
        // directly as the count; row 0 is the not-available entry and stores 0.
        final DialogInterface.OnClickListener listener = (dialog, which) -> {
            bagView.setText(bagsActivity.getResources()
                    .getQuantityString(R.plurals.checkin_bag_format, which, Integer.toString(which)));
            selectedBags[positionOfPax] = which;
            calculateTotal();
        };

        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(bagsActivity, 0, fees) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = bagsActivity.getLayoutInflater().inflate(
                            android.R.layout.simple_list_item_1, null);
                    // Widens the right padding by 10 pixels only on newly inflated rows; recycled
                    // rows already carry it, so the padding is not added twice.
                    convertView.setPadding(convertView.getPaddingLeft(), convertView.getPaddingTop(),
                            convertView.getPaddingRight() + 10, convertView.getPaddingBottom());
                }

                String item = getItem(position);
                TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
                // The row position doubles as the bag count for the plural form and is paired with
                // that row's fee text from getBagFeesListAt.
                textView.setText(bagsActivity.getResources().getQuantityString(
                        R.plurals.checkin_bag_amount_format, position, Integer.toString(position), item));

                // Marks the row that matches the current pick with a trailing icon and clears the
                // icon on every other row, because a recycled view may still carry it from another
                // position.
                if (position == getSelectedBags(positionOfPax)) {
                    textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.waitlist_assigned_icon, 0);
                } else {
                    textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }

                return convertView;
            }
        };

        // init dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(bagsActivity);
        // set the adapter and the callback invoked when an item is clicked
        builder.setAdapter(adapter, listener);
        AlertDialog dialog = builder.create();

        dialog.show();
    }

    public int getSelectedBags(int i) {
        return selectedBags[i];
    }

    public List<String> getBagFeesListAt(int i) {
        CheckinPassenger passenger = mPassengers.get(i);

        List<String> values = new ArrayList<String>(passenger.getExcessBagFees());
        for (int j = 0; j < values.size(); j++) {
            String value = values.get(j);
            // Each fee must parse as a number or parseDouble throws. A positive fee is shown with
            // a dollar sign, and zero or less is shown as the free text; for example, fees 0 and
            // 35.00 become free and $35.00.
            values.set(j, Double.parseDouble(value) > 0 ? "$" + value : bagsActivity.getString(R.string.free));
        }
        // Inserting the not-available entry at index 0 shifts every fee down one place, so row k
        // of the dialog shows the fee for k bags; the example above becomes not available, free,
        // $35.00.
        values.add(0, bagsActivity.getString(R.string.not_available));
        return values;
    }


    public void updatePassengerBagCounts() {
        for (int i = 0; i < mPassengers.size(); i++) {
            int bags = selectedBags[i];
            CheckinPassenger p = mPassengers.get(i);
            // Copies each pick into the passenger's number of bags; until this runs, the passenger
            // objects still hold their earlier counts.
            p.setNumberOfBags(bags);
        }
    }

    public void calculateTotal() {
        double total = 0;
        List<CheckinPassengerPayForExcessBags> cpList = new ArrayList<CheckinPassengerPayForExcessBags>();
        // canPay turns false as soon as any passenger has a pick above zero, whether or not that
        // passenger can change bags, and the see-agent flag at the end is its negation.
        boolean canPay = true;
        // cannotPay stays true only when no passenger can change bags, and it is passed to
        // updateTotalRow.
        boolean cannotPay = true;
        int numberOfBagsAdded = 0;
        for (int i = 0; i < mPassengers.size(); i++) {
            int bags = getSelectedBags(i);
            CheckinPassenger p = mPassengers.get(i);
            if (canPay && bags > 0) {
                canPay = false;
            }
            if (p.canChangeBags()) {
                // Determine if user has selected bags.
                if (bags > 0) {
                    // Adds the single fee entry for the chosen count, not a sum: with fees 0 and
                    // 35.00, a pick of 2 adds 35.00. The pick must not exceed the length of the
                    // fee list, or get throws.
                    total += Double.parseDouble(p.getExcessBagFees().get(bags - 1));
                    numberOfBagsAdded += bags;
                }
                // Built for every passenger who can change bags, including picks of 0, from the
                // passenger's current bag count, the pick, the id and the index.
                CheckinPassengerPayForExcessBags cp = new CheckinPassengerPayForExcessBags(p.getNumberOfBags(),
                        bags, p.getPassengerId(), p.getPassengerIndex());
                cpList.add(cp);
                cannotPay = false;
            }
        }
        // The session, the total row, the buttons and the see-agent message are all updated from
        // this single pass, with the session first.
        bagsActivity.updateSession(total, cpList);
        bagsActivity.updateTotalRow(total, cannotPay);
        bagsActivity.updateButtons(total, numberOfBagsAdded);
        bagsActivity.setSeeAgentMsg(!canPay);
    }

    @Override
    public CheckInBagsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(bagsActivity).inflate(R.layout.checkin_passenger_bag_item, parent, false);
        return new CheckInBagsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CheckInBagsViewHolder holder, int position) {
        holder.bindToModel(position);
    }

    @Override
    public int getItemCount() {
        return mPassengers.size();
    }

    public class CheckInBagsViewHolder extends RecyclerView.ViewHolder {

        View itemLayout;
        TextView fullName;
        TextView bagView;
        ImageView arrowDisabledView;
        ImageView arrowNextView;

        public CheckInBagsViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView;
            fullName = (TextView) itemView.findViewById(R.id.pfb_passenger_name);
            bagView = (TextView) itemView.findViewById(R.id.pfb_passenger_bags);
            arrowDisabledView = (ImageView) itemView.findViewById(R.id.pfb_arrow_disabled);
            arrowNextView = (ImageView) itemView.findViewById(R.id.pfb_arrow_next);
        }

        public void bindToModel(int position) {
            CheckinPassenger p = mPassengers.get(position);

            boolean isEditable = p.canChangeBags();
            // The row text uses the passenger's stored new plus existing bags, not selectedBags; a
            // dialog pick only rewrites the text view directly.
            int bagCount = p.getNumberOfBags() + p.getNumberOfExistingBags();
            // Rows that cannot change bags are greyed out, and the disabled arrow shows only when
            // such a passenger already has bags; otherwise no arrow is shown at all.
            if (!isEditable) {
                bagView.setTextColor(ContextCompat.getColor(bagsActivity, R.color.gray));
                if (bagCount > 0) {
                    arrowDisabledView.setVisibility(View.VISIBLE);
                    arrowNextView.setVisibility(View.GONE);
                } else {
                    arrowDisabledView.setVisibility(View.GONE);
                    arrowNextView.setVisibility(View.GONE);
                }

            } else {
                arrowDisabledView.setVisibility(View.GONE);
                arrowNextView.setVisibility(View.VISIBLE);
            }
            bagView.setText(bagsActivity.getResources().getQuantityString(
                    R.plurals.checkin_bag_format, bagCount, Integer.toString(bagCount)));

            fullName.setText(p.getFullName());
            bagView.setTag(Integer.valueOf(bagCount));

            itemLayout.setOnClickListener(v -> {
                // Uses the position captured at bind time and checks canChangeBags again at click
                // time, showing the already-paid toast when changes are not allowed.
                CheckinPassenger currentPassenger = mPassengers.get(position);
                if (currentPassenger.canChangeBags()) {
                    createDialog(bagView, position);
                } else {
                    Toast.makeText(bagsActivity, R.string.bags_already_paid, Toast.LENGTH_LONG).show();
                }
            });
        }

    }
}
