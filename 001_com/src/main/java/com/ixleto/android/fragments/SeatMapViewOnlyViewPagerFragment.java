/*
 * Fetches and shows the read-only seat map for a single check-in flight segment. onViewCreated
 * shows a progress bar and, if no seat map is held, requests one through VolleyServiceManager
 * using the segment's flight number, airports and reformatted departure date. A successful
 * response fills the segment header and adds one SeatMapViewOnlyFragment child per cabin that has
 * seats; a failed response shows an error dialog. The segment and the fetched map go into saved
 * state, so a restored fragment reuses them without fetching again.
 */
package com.ixleto.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixleto.android.R;
import com.ixleto.android.checkin.models.CheckinAvailableFlightSegment;
import com.ixleto.android.managers.VolleyServiceManager;
import com.ixleto.android.managers.analytics.AnalyticsManager;
import com.ixleto.android.models.CabinSeatMapViewOnly;
import com.ixleto.android.models.SeatMapRow;
import com.ixleto.android.models.SeatmapViewOnly;
import com.ixleto.android.utils.AlaskaDateUtil;
import com.ixleto.android.utils.GuiUtils;
import com.ixleto.android.utils.VolleyNetworkExceptionUtil;
import com.ixleto.android.views.SeatHeader;
import com.android.volley.Response;

public class SeatMapViewOnlyViewPagerFragment extends Fragment {

    /**
     * Key shared by the arguments and the saved-state bundle.
     */
    private static final String CHECKINAVAILABLEFLIGHTSEGMENT = "CheckinAvailableFlightSegment";
    private static final String SEATMAPVIEWONLY = "SeatmapViewOnly";
    private SeatHeader seatHeader;
    private CheckinAvailableFlightSegment mCheckinAvailableFlightSegment;
    /**
     * Null until a response arrives or saved state supplies it; onViewCreated uses this to choose
     * between fetching and redisplaying.
     */
    private SeatmapViewOnly mSeatmapViewOnly;

    public static SeatMapViewOnlyViewPagerFragment newInstance(CheckinAvailableFlightSegment mCheckinAvailableFlightSegment) {
        SeatMapViewOnlyViewPagerFragment fragment = new SeatMapViewOnlyViewPagerFragment();
        Bundle args = new Bundle();
        args.putParcelable(CHECKINAVAILABLEFLIGHTSEGMENT, mCheckinAvailableFlightSegment);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        Bundle args = this.getArguments();
        if (args != null) {
            mCheckinAvailableFlightSegment = args.getParcelable(CHECKINAVAILABLEFLIGHTSEGMENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Saved state, when present, replaces the segment taken from the arguments in onCreate.
        if (savedInstanceState != null) {
            mCheckinAvailableFlightSegment = savedInstanceState.getParcelable(CHECKINAVAILABLEFLIGHTSEGMENT);
            mSeatmapViewOnly = savedInstanceState.getParcelable(SEATMAPVIEWONLY);
        }

        View rootView = inflater.inflate(R.layout.fragment_seatmap_view_only_view_pager, container, false);
        seatHeader = rootView.findViewById(R.id.view_only_seatmap_seatheader);
        // Lets the cabin column header follow the seat list as it scrolls.
        seatHeader.listenToScrollView(rootView.findViewById(R.id.view_only_seatmap_scrollview));
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putParcelable(CHECKINAVAILABLEFLIGHTSEGMENT, mCheckinAvailableFlightSegment);
        bundle.putParcelable(SEATMAPVIEWONLY, mSeatmapViewOnly);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts out loading, with no segment header and a hidden cabin header, before either
        // branch below runs.
        displayProgressBar(true);
        displaySegmentHeader(false);
        seatHeader.hide();

        if (mSeatmapViewOnly == null) {
            // SeatmapViewOnly is NULL - need to fetch it
            String flightNumber = mCheckinAvailableFlightSegment.getMarketedBy().getFlightNumber();
            String origin = mCheckinAvailableFlightSegment.getDepartureInfo().getAirport().getCode();
            String destination = mCheckinAvailableFlightSegment.getArrivalInfo().getAirport().getCode();
            String departureDate = mCheckinAvailableFlightSegment.getDepartureInfo().getScheduledLocalDateTime();
            // Turns the segment's local time text from the "EEE, MMM dd, yyyy h:mm a" form into
            // the "MM-dd-yyyy" form that is passed to the request.
            departureDate = AlaskaDateUtil.formatDate(departureDate,
                    "EEE, MMM dd, yyyy h:mm a", "MM-dd-yyyy");

            VolleyServiceManager
                    .getInstance(requireContext())
                    .checkinViewOnlySeatmap(flightNumber, origin, destination, departureDate,
                            SeatmapViewOnlyListener(), SeatmapViewOnlyErrorListener());

        } else {
            // With a restored map only the header is redrawn; cabin fragments added earlier are
            // restored by the child fragment manager, so refreshSeatmap is not called.
            refreshSegmentHeader();
            seatHeader.recalculateOffsets(mSeatmapViewOnly);
            displayProgressBar(false);
            displaySegmentHeader(true);
        }
    }

    private void displaySegmentHeader(boolean display) {
        View view = requireView().findViewById(R.id.viewonly_seatmap_segment_header);
        if (display) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    private void displayProgressBar(boolean display) {
        View view = requireView().findViewById(R.id.view_only_seatmap_progressbar);
        if (display) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    private void displayEmptySeatMessage(boolean display) {
        if (display) {
            requireView().findViewById(R.id.message_empty_seats).setVisibility(View.VISIBLE);
        } else {
            requireView().findViewById(R.id.message_empty_seats).setVisibility(View.GONE);
        }
    }

    /**
     * Reads equipment from mSeatmapViewOnly, so it may only run once the map is set.
     */
    private void refreshSegmentHeader() {
        String airlineName = mCheckinAvailableFlightSegment.getMarketedBy().getAirline().getName();
        String flightNumber = mCheckinAvailableFlightSegment.getMarketedBy().getFlightNumber();
        String flightName = getString(R.string.generic_2_strings, airlineName, flightNumber);

        String departureCode = mCheckinAvailableFlightSegment.getDepartureInfo().getAirport().getCode();
        String arrivalCode = mCheckinAvailableFlightSegment.getArrivalInfo().getAirport().getCode();
        String cityPair = getString(R.string.seats_cities_format, departureCode, arrivalCode);

        View currentView = requireView();
        TextView segmentCityPair = currentView.findViewById(R.id.view_only_seatmap_city_pair);
        segmentCityPair.setText(cityPair);

        TextView segmentFlightName = currentView.findViewById(R.id.view_only_seatmap_flight_number);
        segmentFlightName.setText(flightName);

        TextView segmentEquipment = currentView.findViewById(R.id.view_only_seatmap_equipment);
        segmentEquipment.setText(mSeatmapViewOnly.getEquipment());
    }

    private void refreshSeatmap() {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        for (CabinSeatMapViewOnly cabinSeatMapViewOnly : mSeatmapViewOnly.getCabinSeatMaps()) {
            String tag = cabinSeatMapViewOnly.getCabin();
            // Each cabin's name is its fragment tag, so a cabin already added is not added twice,
            // and cabins without any seats are left out.
            if (fragmentManager.findFragmentByTag(tag) == null && !isSeatMapRowSeatsEmpty(cabinSeatMapViewOnly)) {
                SeatMapViewOnlyFragment seatMapViewOnlyFragment = SeatMapViewOnlyFragment.newInstance(cabinSeatMapViewOnly);
                fragmentTransaction.add(R.id.view_only_seatmap_scrollview_linearlayout, seatMapViewOnlyFragment, tag);
            }
        }
        // An empty transaction means nothing was added, which happens both when no cabin has seats
        // and when every cabin is already present; either way the header is hidden and the empty
        // message shown.
        if (fragmentTransaction.isEmpty()) {
            // NO SEATS, hide segmentHeader and show empty message
            displaySegmentHeader(false);
            displayEmptySeatMessage(true);
        } else {
            fragmentTransaction.commit();
            // Offsets are recalculated once the cabin fragments are committed.
            seatHeader.recalculateOffsets(mSeatmapViewOnly);
            displaySegmentHeader(true);
            displayEmptySeatMessage(false);
        }
    }

    /**
     * Returns true when no row has a seat, including when the cabin has no rows at all.
     */
    private boolean isSeatMapRowSeatsEmpty(CabinSeatMapViewOnly cabinSeatMapViewOnly) {
        for (SeatMapRow row : cabinSeatMapViewOnly.getRows()) {
            if (!row.getSeats().isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Logs the message with analytics before showing it in a plain dialog with an OK button.
     */
    private void showErrorDialog(String errorMsg) {
        AnalyticsManager.getInstance().trackErrorMessageEvent(errorMsg);
        new AlertDialog.Builder(requireContext())
                .setMessage(errorMsg)
                .setPositiveButton(android.R.string.ok, null)
                .create()
                .show();
    }

    private Response.Listener<SeatmapViewOnly> SeatmapViewOnlyListener() {
        return seatmapViewOnly -> {
            // A missing view means the fragment's view is gone, so the response is dropped without
            // storing it.
            if (getView() == null) {
                return;
            }
            mSeatmapViewOnly = seatmapViewOnly;
            displayProgressBar(false);
            // Only a map with at least one cabin is drawn; otherwise a generic network error is
            // shown, and confirming it finishes the activity.
            if (mSeatmapViewOnly != null && mSeatmapViewOnly.getCabinSeatMaps() != null && !mSeatmapViewOnly.getCabinSeatMaps().isEmpty()) {
                showSeatmap();
            } else {
                GuiUtils.showErrorDialogWithAnalytics(getString(R.string.network_error_generic),
                        requireContext(), (dialog, which) -> requireActivity().finish(), false);
            }
        };
    }

    private Response.ErrorListener SeatmapViewOnlyErrorListener() {
        return (error) -> {
            if (getView() == null) {
                // if fragment is destroyed, and later a request returns an error, getting
                // the context will cause an exception and crash so short the error here
                return;
            }
            displayProgressBar(false);
            // Turns the Volley error into a message for the dialog.
            String errorMsg = VolleyNetworkExceptionUtil.getErrorMessage(error, getContext());
            this.showErrorDialog(errorMsg);
        };
    }

    /**
     * The header is filled before the cabins are added, and refreshSeatmap may hide it again when
     * there are no seats.
     */
    private void showSeatmap() {
        refreshSegmentHeader();
        refreshSeatmap();
    }

}
