/*
 * Supports a waitlist screen with two tabs, the standby ("awaiting seats") list and the upgrade
 * list. The isAwaitingSeats flag picks which list of a PriorityListGroup is read throughout.
 * Static methods build the fragment bundle, the tab titles and the tracking page names. Instance
 * methods choose the no-data message, number and return the passenger list, create and bind
 * RecyclerView rows, and turn one PassengerWaitlist into property objects that are applied to the
 * holder's views. getFieldsProperties and applyItemFields share five instance fields, so the first
 * must run before each apply.
 */
package com.ixleto.android.utils;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixleto.android.R;
import com.ixleto.android.adapters.WaitlistPaxAdapter;
import com.ixleto.android.core.data.sqlite.AlaskaCacheEntryPojo;
import com.ixleto.android.models.waitlist.PassengerWaitlist;
import com.ixleto.android.models.waitlist.PriorityListGroup;

import java.util.List;

public class WaitlistHelper {

    /**
     * An instance constant rather than a static one. getItemViewType returns it, and bindToVHolder
     * binds only rows of this type.
     */
    public final int VIEW_TYPE_LIST_ITEM = 1;

    /**
     * The receiving side must read the same two keys, "ALASKA_CACHE_DATA" and "IS_AWAITING_SEATS".
     */
    public static Bundle getWaitlistFragmentBundle(AlaskaCacheEntryPojo alaskaCacheEntryPojo,
                                                   boolean isAwaitingSeats){
        Bundle pageDataBundle = new Bundle();
        pageDataBundle.putSerializable("ALASKA_CACHE_DATA", alaskaCacheEntryPojo);
        pageDataBundle.putBoolean("IS_AWAITING_SEATS", isAwaitingSeats);

        return pageDataBundle;
    }

    /**
     * Position 0 is the awaiting-seats tab and 1 is the upgrade tab; any other position gives "".
     */
    public static String getWaitlistTabTitle(Context context, int position){
        String tabTitle = "";

        if(position == 0) {
            tabTitle = context.getString(R.string.awaiting_seats);
        } else if(position == 1) {
            tabTitle = context.getString(R.string.upgrade_seats);
        }

        return tabTitle;
    }

    /**
     * The two flags give four names. For example, isAwaitingSeats false with shouldRefreshWL true
     * gives "Waitlists: Upgrade Seats - Refresh".
     */
    public static String getPageNameToTrack(boolean isAwaitingSeats, boolean shouldRefreshWL){
        String pageNameToTrack = "";

        if(isAwaitingSeats){
          pageNameToTrack = !shouldRefreshWL ? "Waitlists: Awaiting Seats" :
                  "Waitlists: Awaiting Seats - Refresh";
        }else{
          pageNameToTrack = !shouldRefreshWL ? "Waitlists: Upgrade Seats" :
                  "Waitlists: Upgrade Seats - Refresh";
        }

        return pageNameToTrack;
    }

    public TextViewProperties getLastUpdatedTime(String lastUpdatedTime, Context context){
        TextViewProperties lastUpdatedTextViewProperties;

        // A null or empty time gives empty text that is INVISIBLE rather than GONE, so the row
        // keeps its space.
        if(lastUpdatedTime != null && lastUpdatedTime.length() > 0) {
            final String lastUpdatedText = context.getString(R.string.last_refreshed_time, lastUpdatedTime);
            lastUpdatedTextViewProperties = new TextViewProperties(lastUpdatedText, View.VISIBLE);
        }else {
            lastUpdatedTextViewProperties = new TextViewProperties("", View.INVISIBLE);
        }

        return lastUpdatedTextViewProperties;
    }

    /**
     * Returns the properties of the no-data message, not a boolean. GONE means there is data to
     * show, which isListEmpty reads back.
     */
    public TextViewProperties isDataAvailable(PriorityListGroup priorityListGroup,
                                              boolean isAwaitingSeats,
                                              Context context){
        int numOfPassengersOnFirstClass = 0;
        int numOfPassengersOnPriorityList = 0;

        if(priorityListGroup != null){
            // Upgrade mode counts the authorized first-class load and the waitlisted passengers.
            // Standby mode counts only waitlisted passengers, leaving the first-class count at 0,
            // which only the upgrade branch below reads.
            if(!isAwaitingSeats){
                if(priorityListGroup.getUpgradeList() != null) {
                    numOfPassengersOnFirstClass = priorityListGroup.getUpgradeList().getFlightLoad() != null ?
                            priorityListGroup.getUpgradeList().getFlightLoad().getAuthorized() : 0;
                    numOfPassengersOnPriorityList = priorityListGroup.getUpgradeList().getPassengerWaitlists() != null ?
                            priorityListGroup.getUpgradeList().getPassengerWaitlists().size() : 0;
                }
            }else{
                if(priorityListGroup.getStandbyList() != null) {
                    numOfPassengersOnPriorityList = priorityListGroup.getStandbyList().getPassengerWaitlists() != null ?
                            priorityListGroup.getStandbyList().getPassengerWaitlists().size() : 0;
                }
            }
        }

        TextViewProperties listNoDataTextViewProps = new TextViewProperties("", View.GONE);

        // Precedence: a null group gives no-data. Standby with 0 passengers gives no-passengers.
        // In upgrade mode, 0 authorized gives the first-class message even with passengers
        // waiting. For example, authorized 0 with 4 waitlisted shows
        // waitlists_no_first_class_cabin, and authorized 5 with 0 waitlisted shows
        // waitlists_no_passengers.
        if(priorityListGroup == null){
            listNoDataTextViewProps = new TextViewProperties(context.
                    getString(R.string.waitlists_no_data_available), View.VISIBLE);
        }else if(isAwaitingSeats && numOfPassengersOnPriorityList == 0){
            listNoDataTextViewProps = new TextViewProperties(context.
                    getString(R.string.waitlists_no_passengers), View.VISIBLE);
        }else if(!isAwaitingSeats && (numOfPassengersOnFirstClass == 0 ||
                numOfPassengersOnPriorityList == 0)){
            listNoDataTextViewProps = new TextViewProperties((numOfPassengersOnFirstClass == 0 ?
                    context.getString(R.string.waitlists_no_first_class_cabin) :
                    context.getString(R.string.waitlists_no_passengers)), View.VISIBLE);
        }

        return listNoDataTextViewProps;
    }

    public List<PassengerWaitlist> getPassengersList(boolean isAwaitingSeats,
                                                     PriorityListGroup priorityListGroup){
        // Stays null when the group or the chosen sub-list is missing, and the method returns that
        // null.
        List<PassengerWaitlist> passengerWaitlists = null;

        //Getting the list that is going to be shown on the screen.
        if(priorityListGroup != null){
            if(!isAwaitingSeats){
                if(priorityListGroup.getUpgradeList() != null){
                    passengerWaitlists = priorityListGroup.getUpgradeList().getPassengerWaitlists();
                }
            }else{
                if(priorityListGroup.getStandbyList() != null){
                    passengerWaitlists = priorityListGroup.getStandbyList().getPassengerWaitlists();
                }
            }
        }

        //Updating positions if is necessary
        if(passengerWaitlists != null){
            // Numbers entries from 1 through setPosition on each element, so a three-item list
            // gets 1, 2 and 3. The "n." index label in getFieldsProperties reads these numbers.
            for(int i = 0, position = 1; i < passengerWaitlists.size(); ++i, ++position){
                passengerWaitlists.get(i).setPosition(position);
            }
        }

        return passengerWaitlists;
    }

    public void bindToVHolder(RecyclerView.ViewHolder holder, int position,
                              List<PassengerWaitlist> passengerWaitlists, Context context,
                              boolean isAwaitingSeats, int typeOfView){
        // Rows of any other view type are left unbound. The cast requires the holder to be a
        // WaitlistViewHolder.
        if(typeOfView == VIEW_TYPE_LIST_ITEM){
            bindForListItem((WaitlistPaxAdapter.WaitlistViewHolder)holder ,
                    position, passengerWaitlists, context, isAwaitingSeats);
        }
    }

    protected void bindForListItem(WaitlistPaxAdapter.WaitlistViewHolder holder, int position,
                                   List<PassengerWaitlist> passengerWaitlists, Context context,
                                   boolean isAwaitingSeats) {
        // position must lie within the list's bounds.
        PassengerWaitlist passengerWaitlist = passengerWaitlists.get(position);
        holder.bindTo(passengerWaitlist, context, isAwaitingSeats);
    }

    /**
     * Scratch fields that getFieldsProperties writes and applyItemFields reads right after. Each
     * call replaces all five, so they describe only the last row processed.
     */
    TextViewProperties indexTextViewProps;
    ViewProperties parentViewPropsForPaxs;
    TextViewProperties nameTextViewProps;
    TextViewProperties seatTextViewProps;
    ImageViewProperties statusImageViewProps;

    /**
     * Upgrade mode reads only the upgrade flags and ignores the seat; standby mode reads only the
     * seat, which counts when non-empty. Row backgrounds alternate by parity: even positions get
     * gray_light and odd ones gray_medium, so position 3 gives gray_medium.
     */
    void getFieldsProperties(Context context, PassengerWaitlist passengerWaitlist,
                                                    boolean isAwaitingSeats,
                                                    int position){
        final boolean isUpgradedToUC;
        final boolean isUpgradedToPC;
        final boolean hasSeat;

        if(!isAwaitingSeats){
            isUpgradedToUC = passengerWaitlist.getUpgraded();
            isUpgradedToPC = passengerWaitlist.getUpgradedToPC();
            hasSeat = false;
        }else{
            isUpgradedToUC = false;
            isUpgradedToPC = false;
            hasSeat = (passengerWaitlist.getSeat() != null && passengerWaitlist.getSeat().length() > 0);
        }

        //Show green glow and Align the tick mark
        final boolean showGreenGlowAndTicMark = (isUpgradedToUC || isUpgradedToPC || hasSeat);

        //Alternating background on the rows
        final int backgroundColor = (position % 2 == 0 ? R.color.gray_light : R.color.gray_medium);

        //Parent View Properties expanded for each entry on the list
        parentViewPropsForPaxs =
                new ViewProperties(View.VISIBLE, true, backgroundColor);

        //Status icon properties
        int imageStatusDrawerResource = -1;

        // Icon precedence is first class, then the other upgrade, then seat. The value stays -1
        // only when none applies, and then the image is INVISIBLE.
        if(isUpgradedToUC){
            imageStatusDrawerResource = R.drawable.waitlist_fc_assigned;
        }else if(isUpgradedToPC){
            imageStatusDrawerResource = R.drawable.waitlist_pc_assigned;
        }else if(hasSeat){
            imageStatusDrawerResource = R.drawable.waitlist_seat_assigned;
        }

        // The index label and the status icon swap. When the passenger is upgraded or seated the
        // icon shows and the index is hidden but keeps its space, and otherwise the reverse.
        indexTextViewProps = new TextViewProperties(passengerWaitlist.
                getPosition() + ".", (showGreenGlowAndTicMark ?
                View.INVISIBLE : View.VISIBLE));
        statusImageViewProps =
                new ImageViewProperties(imageStatusDrawerResource, (showGreenGlowAndTicMark ?
                        View.VISIBLE : View.INVISIBLE));
        nameTextViewProps = new TextViewProperties(passengerWaitlist.getDisplayName(), View.VISIBLE);
        seatTextViewProps =
                new TextViewProperties(context.getString(R.string.empty_string_place_holder), View.VISIBLE);

        // The seat text keeps the placeholder string unless a non-empty seat exists in standby
        // mode.
        if(hasSeat){
            seatTextViewProps = new TextViewProperties(passengerWaitlist.getSeat(), View.VISIBLE);
        }
    }

    public void applyItemFields(WaitlistPaxAdapter.WaitlistViewHolder holder, Context context,
                                PassengerWaitlist passengerWaitlist, boolean isAwaitingSeats){

       // Must run first to fill the fields applied below. The parity comes from
       // holder.getAdapterPosition(); a holder without a position returns RecyclerView.NO_POSITION
       // (-1), and since -1 % 2 is -1 in Java, that row gets gray_medium.
       getFieldsProperties(context, passengerWaitlist, isAwaitingSeats,
               holder.getAdapterPosition());
       parentViewPropsForPaxs.applyProperty(holder.getParent());
       indexTextViewProps.applyProperty(holder.getIndexTextView());
       nameTextViewProps.applyProperty(holder.getNameTextView());
       seatTextViewProps.applyProperty(holder.getSeatTextView());
       statusImageViewProps.applyProperty(holder.getStatusImageView());
    }

    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent){
        RecyclerView.ViewHolder vh = null;
        View view;

        final Context context = parent.getContext();
        final LayoutInflater li = LayoutInflater.from(context);
        // The row is inflated without attaching it to the parent, and the helper is passed to the
        // holder.
        view = li.inflate(R.layout.item_fragment_waitlists_passenger, parent, false);
        vh = new WaitlistPaxAdapter.WaitlistViewHolder(view, WaitlistHelper.this);

        return vh;
    }

    public int getItemsCount(List<PassengerWaitlist> passengerWaitlists){
        // A null list counts as zero items.
        return passengerWaitlists == null ? 0 : passengerWaitlists.size();
    }

    public boolean isListEmpty(TextViewProperties listNoDataTextViewProps){
        // True whenever the no-data message is not GONE, whether it is VISIBLE or INVISIBLE. For
        // example, the properties from isDataAvailable for a standby list with no passengers give
        // true.
        return !(listNoDataTextViewProps.getVisibility() == View.GONE);
    }

    public int getItemViewType(){
        return VIEW_TYPE_LIST_ITEM;
    }
}
