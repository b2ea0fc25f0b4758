/*
 * Lists Mileage Plan activity in a RecyclerView with one header row at position 0. The header
 * shows a description whose trailing text opens a more-info dialog, plus a last-refreshed time.
 * Each later row binds one activity model, so adapter positions are model indices shifted by one.
 * setModels swaps in a new list and timestamp and redraws every row.
 */
package com.ixleto.android.adapters;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ixleto.android.R;
import com.ixleto.android.models.MileagePlanActivityModel;
import com.ixleto.android.utils.AlaskaDateUtil;
import com.ixleto.android.utils.MileagePlanActivityViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MileagePlanActivityAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type for the header row; every other row uses type 0.
     */
    private final int FIRST_ROW = 1;

    private List<MileagePlanActivityModel> mActivityList;
    /**
     * -1 means no refresh time has been set, and the header then shows a placeholder.
     */
    private long lastUpdated = -1;

    public MileagePlanActivityAdapter(List<MileagePlanActivityModel> inList) {
        if (inList != null) {
            // The constructor copies the incoming list and turns null into an empty list, whereas
            // setModels stores the list it is given as is.
            mActivityList = new ArrayList<>(inList);
        } else {
            mActivityList = new ArrayList<>();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == FIRST_ROW) {
            View emptyView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.mileage_plan_activity_first_row, viewGroup, false);

            return new EmptyViewHolder(emptyView);

        } else {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.mileage_plan_activity_item, viewGroup, false);

            return new MileagePlanActivityViewHolder(view, viewGroup.getContext());
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Position 0 is always the header; getItemViewType returns FIRST_ROW for it, so the holder
        // cast matches.
        if (position != 0) {
            MileagePlanActivityViewHolder activityVH = (MileagePlanActivityViewHolder) viewHolder;
            // Row position shows model position - 1, so position 1 binds the first model.
            activityVH.bindToModel(mActivityList.get(position - 1), position);
        } else {
            EmptyViewHolder emptyVH = (EmptyViewHolder) viewHolder;
            emptyVH.bind(lastUpdated);
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty list still shows one row.
        return mActivityList.size() + 1;
    }

    public void setModels(List<MileagePlanActivityModel> models, long lastUpdated) {
        this.mActivityList = models;
        this.lastUpdated = lastUpdated;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) return FIRST_ROW;
        else return 0;
    }

    private class EmptyViewHolder extends RecyclerView.ViewHolder {

        TextView lastUpdatedView;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            lastUpdatedView = itemView
                    .findViewById(R.id.mileage_plan_activity_last_updated);

            setUpMoreInfo(itemView);
        }

        private void setUpMoreInfo(View itemView) {
            final String moreInfoText = itemView.getContext()
                    .getString(R.string.mileage_plan_description);

            // The clickable range is the last 9 characters of the description; for a 50-character
            // string it covers 41 to 50, so the text must be at least 9 characters long.
            final int startPos = moreInfoText.length() - 9;
            final int endPos = moreInfoText.length();

            final Spannable spannableText = new SpannableString(moreInfoText);

            spannableText.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // The dialog content comes entirely from the more-info layout, with an OK
                    // button that only closes it.
                    new AlertDialog.Builder(widget.getContext())
                            .setView(R.layout.mileage_activity_more_info_dialog)
                            .setPositiveButton(R.string.txtOK, null)
                            .show();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Keeps the link colour from the base style but drops the underline.
                    ds.setUnderlineText(false);
                }
            }, startPos, endPos, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            TextView descriptionView = itemView.findViewById(
                    R.id.mileage_plan_activity_description);

            descriptionView.setText(spannableText, TextView.BufferType.SPANNABLE);
            // Without LinkMovementMethod the ClickableSpan would not receive taps.
            descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        public void bind(long refreshTime) {
            Context context = lastUpdatedView.getContext();

            // Real times are formatted with the pattern h:mm a, M/d/yyyy; the -1 sentinel gets the
            // placeholder string in the same template instead.
            if (refreshTime != -1) {
                String formattedTime = AlaskaDateUtil.convertTimeFromMilliSeconds(refreshTime,
                        "h:mm a, M/d/yyyy");
                lastUpdatedView.setText(context.getString(R.string.last_refreshed_time,
                        formattedTime));

            } else {
                lastUpdatedView.setText(context.getString(R.string.last_refreshed_time,
                        context.getString(R.string.empty_string_place_holder)));
            }
        }
    }
}
