/*
 * Draws one cabin's seat map for viewing only. The factory puts the cabin model into the arguments
 * and onCreate reads it back with an optional advisory text. onCreateView then hands the model,
 * the layout and a scroll view to SeatMapViewOnlyHelper, which fills the seat container.
 */
package com.ixleto.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixleto.android.R;
import com.ixleto.android.models.CabinSeatMapViewOnly;
import com.ixleto.android.utils.SeatMapViewOnlyHelper;

public class SeatMapViewOnlyFragment extends Fragment {
    public static final String ARG_CABINSEATMAP = "cabinseatmap";
    public static final String ARG_ADVISORY = "advisory";


    /**
     * Filled in onCreateView and passed to the helper as the place where seat rows are drawn.
     */
    LinearLayout seatContainer;
    SeatMapViewOnlyHelper seatmapViewOnlyHelper;

    CabinSeatMapViewOnly mCabinSeatMap;
    String mAdvisoryMessage;

    public SeatMapViewOnlyFragment() {
        // Empty constructor required for fragment subclasses
    }

    public static SeatMapViewOnlyFragment newInstance(CabinSeatMapViewOnly cabinseatmap) {
        SeatMapViewOnlyFragment fragment = new SeatMapViewOnlyFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_CABINSEATMAP, cabinseatmap);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mCabinSeatMap = args.getParcelable(ARG_CABINSEATMAP);
            // getString returns null when the key is absent, and newInstance stores only the cabin
            // map.
            mAdvisoryMessage = args.getString(ARG_ADVISORY);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.fragment_seatmap_view_only,
                container, false);
        // The scroll view is looked up across the whole activity rather than this fragment's own
        // layout, which finds the one in the enclosing pager layout with this id.
        ScrollView scrollView = (ScrollView) getActivity().findViewById(R.id.view_only_seatmap_scrollview);
        seatContainer = (LinearLayout) rootView.findViewById(R.id.fragment_seatmap_viewonly_container);

        TextView lastUpdatedTxt = (TextView) rootView.findViewById(R.id.fragment_seatmap_advisory);

        View seatCol = rootView.findViewById(R.id.fragment_scroll_view_with_col_letters);

        // The helper gets the same cabin model twice: once here and again in each call below.
        seatmapViewOnlyHelper = new SeatMapViewOnlyHelper(rootView, mCabinSeatMap, scrollView);

        // Preparation runs first, and drawing then places rows into seatContainer and column
        // letters into seatCol.
        seatmapViewOnlyHelper.prepareSeatMap(inflater, mCabinSeatMap);

        seatmapViewOnlyHelper.drawSeatMap(inflater, lastUpdatedTxt, mAdvisoryMessage, mCabinSeatMap,
                seatContainer, seatCol);

        return rootView;
    }
}
