/*
 * Shows a waitlist of passengers from a cached entry passed in the fragment arguments. onCreate
 * reads the entry and a flag, formats the entry's expiry time as a clock time and parses its JSON
 * data into a PriorityListGroup. onCreateView then fills the last-updated text and the note, and
 * shows either the list or an empty-state message chosen by WaitlistHelper. The flag switches
 * between two variants: it hides the legend, picks the note text and is also passed to the helper
 * and the adapter.
 */
package com.ixleto.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixleto.android.R;
import com.ixleto.android.adapters.WaitlistPaxAdapter;
import com.ixleto.android.core.data.sqlite.AlaskaCacheEntryPojo;
import com.ixleto.android.models.waitlist.PriorityListGroup;
import com.ixleto.android.utils.TextViewProperties;
import com.ixleto.android.utils.WaitlistHelper;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class WaitlistsFragment extends Fragment {

    private RecyclerView recyclerView;
    private PriorityListGroup mPriorityListGroup;
    private boolean isAwaitingSeatsFragment = false;
    /**
     * Stays empty when no cache entry was passed, and that empty string is then handed to
     * getLastUpdatedTime.
     */
    String mLastUpdatedTime = "";
    private AlaskaCacheEntryPojo alaskaCacheEntryPojo;

    public static WaitlistsFragment newInstance(AlaskaCacheEntryPojo alaskaCacheEntryPojo, boolean isAwaitingSeatsFragment) {
        WaitlistsFragment fragment = new WaitlistsFragment();
        // The bundle is built by WaitlistHelper; onCreate reads the keys "ALASKA_CACHE_DATA" and
        // "IS_AWAITING_SEATS", which must match what the helper writes.
        Bundle args = WaitlistHelper.getWaitlistFragmentBundle(alaskaCacheEntryPojo, isAwaitingSeatsFragment);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alaskaCacheEntryPojo = (AlaskaCacheEntryPojo) getArguments().getSerializable("ALASKA_CACHE_DATA");
        isAwaitingSeatsFragment = getArguments().getBoolean("IS_AWAITING_SEATS");
        getDataFromDb();
    }

    private void getDataFromDb() {
        if (alaskaCacheEntryPojo != null) {
            // The expiry value is a string of epoch milliseconds, parsed to long and formatted in
            // the default time zone; a moment at 14:05 local time prints as "2:05 PM". Non-numeric
            // text throws NumberFormatException.
            mLastUpdatedTime = new SimpleDateFormat("h:mm a", Locale.US).
                    format(Long.parseLong(alaskaCacheEntryPojo.getExpiresInMilliSeconds()));
            // Gson returns null for null JSON, which leaves mPriorityListGroup null, the same as
            // when no entry was passed.
            mPriorityListGroup = new Gson().fromJson(alaskaCacheEntryPojo.getData(), PriorityListGroup.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_waitlists, container, false);

        TextView lastUpdated = (TextView) view.findViewById(R.id.fragment_waitlists_textview_last_updated_time);
        new WaitlistHelper().getLastUpdatedTime(mLastUpdatedTime, container.getContext()).applyProperty(lastUpdated);

        TextView fragment_waitlist_info_text = (TextView) view.findViewById(R.id.fragment_waitlist_info_text);
        if (isAwaitingSeatsFragment) {
            View legendLayout = view.findViewById(R.id.fragment_waitlists_legend);
            legendLayout.setVisibility(View.GONE);
            fragment_waitlist_info_text.setText(R.string.waitlists_note);
        } else {
            fragment_waitlist_info_text.setText(R.string.waitlists_note_upgrade);
        }

        recyclerView = (RecyclerView) view.findViewById(R.id.waitlist_recycler_view);

        TextView emptyListString = (TextView) view.findViewById(R.id.fragment_waitlist_empty_list);
        View listContainer = view.findViewById(R.id.fragment_waitlist_list);
        // This is the same view id as fragment_waitlist_info_text above, so hiding it hides the
        // note set earlier.
        View infoTextContainer = view.findViewById(R.id.fragment_waitlist_info_text);

        setUpPassengersListContainer(emptyListString, listContainer, infoTextContainer);

        return view;
    }

    private void setUpPassengersListContainer(TextView emptyListString, View listContainer, View infoTextContainer) {

        // Any visibility other than GONE from the helper puts the screen in its empty state: those
        // properties are applied to emptyListString and both the list and the note are hidden.
        TextViewProperties data = new WaitlistHelper().isDataAvailable(mPriorityListGroup, isAwaitingSeatsFragment, getContext());
        if(data.getVisibility()!= View.GONE) {
            data.applyProperty(emptyListString);
            listContainer.setVisibility(View.GONE);
            infoTextContainer.setVisibility(View.GONE);
            return;
        }

        // On the data path the list and the note are shown and the empty text is hidden.
        listContainer.setVisibility(View.VISIBLE);
        infoTextContainer.setVisibility(View.VISIBLE);
        emptyListString.setVisibility(View.GONE);

        // The adapter gets the same parsed group and flag that the helper checked above.
        WaitlistPaxAdapter adapter = new WaitlistPaxAdapter(mPriorityListGroup, isAwaitingSeatsFragment, getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);


    }
}
