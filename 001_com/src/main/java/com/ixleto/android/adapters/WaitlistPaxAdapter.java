package com.ixleto.android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixleto.android.R;
import com.ixleto.android.models.waitlist.PassengerWaitlist;
import com.ixleto.android.models.waitlist.PriorityListGroup;
import com.ixleto.android.utils.WaitlistHelper;

import java.util.List;

/**
 * RecyclerView adapter for waitlist passenger rows. Holder creation, view type, binding and item
 * count are all delegated to one WaitlistHelper.
 */
public class WaitlistPaxAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<PassengerWaitlist> passengerWaitlists;
    private final Context mContext;
    private final boolean isAwaitingSeatsFragment;
    private WaitlistHelper helper;

    public WaitlistPaxAdapter(PriorityListGroup priorityListGroup,
                              boolean isAwaitingSeatsFragment,
                              Context context) {
            mContext = context;
            this.isAwaitingSeatsFragment = isAwaitingSeatsFragment;
            helper = new WaitlistHelper();
            // The passenger list is derived once, here, from the group and the flag. Later changes
            // to priorityListGroup are not seen unless a new adapter is built.
            passengerWaitlists = helper.getPassengersList(isAwaitingSeatsFragment, priorityListGroup);
    }

    /**
     * Called when RecyclerView needs a new {@link RecyclerView.ViewHolder} of the given type to represent
     * an item.
     * <p>
     * This new ViewHolder should be constructed with a new View that can represent the items
     * of the given type. You can either create a new View manually or inflate it from an XML
     * layout file.
     * <p>
     * The new ViewHolder will be used to display items of the adapter using
     * {@link #onBindViewHolder(ViewHolder, int, List)}. Since it will be re-used to display
     * different items in the data set, it is a good idea to cache references to sub views of
     * the View to avoid unnecessary {@link View#findViewById(int)} calls.
     *
     * @param parent   The ViewGroup into which the new View will be added after it is bound to
     *                 an adapter position.
     * @param viewType The view type of the new View.
     * @return A new ViewHolder that holds a View of the given view type.
     * @see #getItemViewType(int)
     * @see #onBindViewHolder(ViewHolder, int)
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // viewType is not passed on, so the holder the helper creates has to suit whatever
        // getItemViewType returns.
        RecyclerView.ViewHolder viewHolder = helper.getViewHolder(parent);
        return viewHolder;
    }

    /**
     * Return the view type of the item at <code>position</code> for the purposes
     * of view recycling.
     * <p>
     * <p>The default implementation of this method returns 0, making the assumption of
     * a single view type for the adapter. Unlike ListView adapters, types need not
     * be contiguous. Consider using id resources to uniquely identify item view types.
     *
     * @param position position to query
     * @return integer value identifying the type of the view needed to represent the item at
     * <code>position</code>. Type codes need not be contiguous.
     */
    @Override
    public int getItemViewType(int position) {
        // Position is ignored: every row gets the same type from the helper.
        return helper.getItemViewType();
    }

    /**
     * Called by RecyclerView to display the data at the specified position. This method should
     * update the contents of the {@link ViewHolder#itemView} to reflect the item at the given
     * position.
     * <p>
     * Note that unlike {@link android.widget.ListView}, RecyclerView will not call this method
     * again if the position of the item changes in the data set unless the item itself is
     * invalidated or the new position cannot be determined. For this reason, you should only
     * use the <code>position</code> parameter while acquiring the related data item inside
     * this method and should not keep a copy of it. If you need the position of an item later
     * on (e.g. in a click listener), use {@link ViewHolder#getAdapterPosition()} which will
     * have the updated adapter position.
     * <p>
     * Override {@link #onBindViewHolder(ViewHolder, int, List)} instead if Adapter can
     * handle efficient partial bind.
     *
     * @param holder   The ViewHolder which should be updated to represent the contents of the
     *                 item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The flag and the row's view type are passed along so the helper can choose how to bind.
        // Position indexes passengerWaitlists.
        helper.bindToVHolder(holder, position, passengerWaitlists, mContext, isAwaitingSeatsFragment,
                getItemViewType(position));
    }

    /**
     * Returns the total number of items in the data set held by the adapter.
     *
     * @return The total number of items in this adapter.
     */
    @Override
    public int getItemCount() {

        // The count comes from the helper rather than passengerWaitlists.size(). It must stay in
        // step with the positions bindToVHolder can handle.
        return helper.getItemsCount(passengerWaitlists);
    }

    /**
     * Holder for one passenger row. Its sub-views are looked up once and exposed through getters
     * for the helper to fill in.
     */
    public static class WaitlistViewHolder extends RecyclerView.ViewHolder {

        private View parent;

        private ImageView statusImageView;
        private TextView indexTextView;
        private TextView nameTextView;
        private TextView seatTextView;
        WaitlistHelper helper;

        public View getParent() {
            return parent;
        }

        public TextView getIndexTextView() {
            return indexTextView;
        }

        public TextView getNameTextView() {
            return nameTextView;
        }

        public TextView getSeatTextView() {
            return seatTextView;
        }

        public ImageView getStatusImageView() {
            return statusImageView;
        }

        public WaitlistViewHolder(@NonNull View itemView, WaitlistHelper helper) {
            super(itemView);
            this.helper = helper;
            // findViewById returns null for an id the inflated layout lacks, so the helper's
            // layout must contain all five of these ids.
            parent = itemView.findViewById(R.id.waitlist_pax_parent);
            statusImageView = itemView.findViewById(R.id.item_fragment_waitlists_passenger_imageview_status);

            indexTextView = itemView.findViewById(R.id.item_fragment_waitlists_passenger_textview_index);

            nameTextView = itemView.findViewById(R.id.item_fragment_waitlists_passenger_textview_name);

            seatTextView = itemView.findViewById(R.id.item_fragment_waitlists_passenger_textview_seat);

        }

        /**
         * All formatting lives in the helper given at construction. This holder only supplies its
         * views.
         */
        public void bindTo(PassengerWaitlist passengerWaitlist, Context context, boolean isAwaitingSeatsFragment) {

            helper.applyItemFields(this, context, passengerWaitlist, isAwaitingSeatsFragment);
        }
    }

    /**
     * Holder with no sub-views; it only exposes the inflated row view.
     */
    public static class EmptyWaitlistViewHolder extends RecyclerView.ViewHolder {

        private View view;

        public EmptyWaitlistViewHolder(@NonNull View itemView) {
            super(itemView);
            view = itemView;
        }

        public View getBindedView() {

            return view;
        }
    }

}
