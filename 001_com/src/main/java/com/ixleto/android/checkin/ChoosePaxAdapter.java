/*
 * Shows the check-in passengers as a checklist and tracks which ones are selected. The adapter
 * keeps its own copy of the passengers and a parallel list of booleans, one per passenger at the
 * same position, all unchecked at first. Checkbox changes, row taps and select-all all go through
 * changeCheckedState, which also switches the outside label between select all and unselect all.
 * getSelectedPaxs reads the booleans to return the chosen passengers in display order.
 */
package com.ixleto.android.checkin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixleto.android.R;
import com.ixleto.android.checkin.models.CheckinPassenger;

import java.util.ArrayList;
import java.util.List;

public class ChoosePaxAdapter extends RecyclerView.Adapter<ChoosePaxAdapter.ChoosePaxViewHolder> {
    /**
     * The label is passed in by the caller, and the adapter only sets its text.
     */
    TextView mSelectAllLabel;
    Context mContext;
    List<CheckinPassenger> passengers;
    /**
     * Same length and order as passengers; entry i tells whether passenger i is selected.
     */
    List<Boolean> checkInList;
    public ChoosePaxAdapter(Context context, List<CheckinPassenger> list, TextView selectAllLabel){
        mSelectAllLabel = selectAllLabel;
        passengers = new ArrayList<>();
        checkInList = new ArrayList<>();
        mContext = context;
        for(int i = 0; i < list.size(); i++){
            passengers.add(list.get(i));
            checkInList.add(false);
        }
    }

    /**
     * True when no entry is false, so an empty list counts as all selected.
     */
    public boolean allSelected (){
        boolean allselected = true;
        for (boolean selected: checkInList
             ) {
            if(!selected){
                allselected = false;
                break;
            }
        }
        return allselected;
    }

    public List<CheckinPassenger> getSelectedPaxs(){
        List<CheckinPassenger> paxList = new ArrayList<>();
        for(int i = 0; i < checkInList.size(); i++){
            if(checkInList.get(i)){
                paxList.add(passengers.get(i));
            }
        }
        return paxList;
    }

    public void changeCheckedState(boolean isChecked, int position){
        checkInList.set(position, isChecked);
        // The whole list is checked again after each change, so the label reads unselect all only
        // when every passenger is selected.
        if(allSelected()) {
            mSelectAllLabel.setText(R.string.unselect_all);
        } else {
            mSelectAllLabel.setText(R.string.select_all);
        }
    }

    /**
     * Only rows whose state differs are changed and redrawn. The label is worked out again for
     * each changed row and is correct after the last one.
     */
    public void setSelectAll(boolean selectAll) {
        for (int i = 0; i < checkInList.size(); i++) {
            if (selectAll != checkInList.get(i)) {
                changeCheckedState(selectAll, i);
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public ChoosePaxViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.checkin_checked_list,
                viewGroup, false);
        return new ChoosePaxViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ChoosePaxViewHolder holder, int i) {
        holder.bindToModel(i);
    }

    @Override
    public int getItemCount() {
        return passengers.size();
    }

    protected class ChoosePaxViewHolder extends RecyclerView.ViewHolder{
        protected TextView paxNameTv;
        protected TextView infantName;
        protected CheckBox checkBox;
        protected TextView checkedIn;
        protected View mainLayout;
        public ChoosePaxViewHolder(View view) {
            super(view);
            mainLayout = view;
            paxNameTv = view.findViewById(R.id.passengerText);
            infantName = view.findViewById(R.id.infantText);
            checkedIn = view.findViewById(R.id.passengerCheckedIn);
            checkBox = view.findViewById(R.id.passengerToggle);
        }

        public void bindToModel(int position) {
            CheckinPassenger pax = passengers.get(position);
            paxNameTv.setText(pax.getFullName());
            // The infant line must be hidden when there is no infant, because a recycled row may
            // still show the previous passenger's infant.
            if (pax.getInfant() != null) {
                infantName.setVisibility(View.VISIBLE);
                infantName.setText(mContext.getString(R.string.lap_infant_name,
                pax.getInfant().getFirstName(), pax.getInfant().getLastName()));
            } else {
                infantName.setVisibility(View.GONE);
            }
            // The old listener is removed before setChecked; otherwise restoring a recycled row's
            // state would fire the old listener and write into the position that row showed
            // before.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(checkInList.get(position));
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                changeCheckedState(isChecked, position);
            });
            // A tap anywhere on the row toggles the box, which fires the listener above and so
            // updates the selection.
            mainLayout.setOnClickListener(v -> {
                checkBox.toggle();
            });

            if(pax.isCheckedIn()) {
                checkedIn.setText(R.string.checked_in);
                checkedIn.setTextColor(ContextCompat.getColor(mContext, R.color.green));
            } else {
                checkedIn.setText(R.string.not_checked_in);
                checkedIn.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
            }
        }
    }
}
