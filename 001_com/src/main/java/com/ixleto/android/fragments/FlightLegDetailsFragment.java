/*
 * Shows the legs of one flight as a list of cards, built from either a flight status or a flight
 * schedule passed in as JSON. newInstance stores the JSON and a mode flag in the arguments.
 * onCreate parses the JSON into one of two fields, chosen by that flag. The inner adapter reads
 * the same flag and field to count rows, bind cards and handle taps. Each card shows the carrier
 * and flight number, a tail graphic, local departure and arrival times split into clock time and
 * AM/PM, and airport codes; in status mode a changed airport also shows the original code struck
 * through. Tapping a card serializes the whole flight again and adds a detail fragment for that
 * leg on top of the container, with back-stack support.
 */
package com.ixleto.android.fragments;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixleto.android.R;
import com.ixleto.android.managers.analytics.AnalyticsManager;
import com.ixleto.android.models.AirlineFlight;
import com.ixleto.android.models.Airport;
import com.ixleto.android.models.FlightEndPoint;
import com.ixleto.android.models.FlightLegStatus;
import com.ixleto.android.models.FlightSchedule;
import com.ixleto.android.models.FlightSegment;
import com.ixleto.android.models.FlightStatus;
import com.ixleto.android.newtrips.OperatorAirlineTailCollectionProperties;
import com.ixleto.android.theme.ColorAccessor;
import com.ixleto.android.theme.ThemeService;
import com.ixleto.android.theme.ViewExtensionsKt;
import com.ixleto.android.theme.constants.TypographyStyle;
import com.ixleto.android.theme.models.BasicTokens;
import com.ixleto.android.utils.AlaskaDateUtil;
import com.ixleto.android.utils.flight.FlightScheduleTailHelper;
import com.google.gson.Gson;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class FlightLegDetailsFragment extends Fragment
{
    /**
     * Parsed only when the status flag is false; its segments are the rows of the list.
     */
    private FlightSchedule mFlightSchedule;
    /**
     * Parsed only when the status flag is true; its leg statuses are the rows of the list.
     */
    private FlightStatus mFlightStatus;
    /**
     * Selects which of the two model fields every adapter method reads; it stays false when the
     * fragment has no arguments.
     */
    private boolean mIsStatusData = false;

    /**
     * dataString must be the JSON of a FlightStatus when isStatus is true and of a FlightSchedule
     * otherwise, because onCreate picks the target class from the same flag. The bundle keys here
     * must match those read in onCreate.
     */
    public static FlightLegDetailsFragment newInstance(String dataString, boolean isStatus)
    {
        FlightLegDetailsFragment flightLegDetailsFragment = new FlightLegDetailsFragment();

        Bundle bundle = new Bundle();
        bundle.putString("data", dataString);
        bundle.putBoolean("is_status_data", isStatus);
        flightLegDetailsFragment.setArguments(bundle);

        return flightLegDetailsFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Only newInstance supplies arguments; without them neither model field is set.
        if (getArguments() != null)
        {
            mIsStatusData = getArguments().getBoolean("is_status_data");
            // Parsing happens once per fragment instance, so the adapter works on this single
            // deserialized model for as long as the fragment lives.
            if (mIsStatusData)
            {
                mFlightStatus = new Gson().fromJson(getArguments().getString("data"), FlightStatus.class);
            }
            else
            {
                mFlightSchedule = new Gson().fromJson(getArguments().getString("data"), FlightSchedule.class);
            }
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Runs on every resume, not once, so the activity title is set again each time this
        // fragment returns to the foreground.
        getActivity().setTitle(getString(R.string.flight_options));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_flight_leg_details, container, false);

        // The inflated root is cast directly, so the fragment_flight_leg_details layout must have
        // a RecyclerView as its root view.
        RecyclerView flightsRecyclerView = (RecyclerView) rootView;
        flightsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Tells RecyclerView that changes to its items do not change its own size, so it can skip
        // relayouts of itself.
        flightsRecyclerView.setHasFixedSize(true);

        // The adapter takes no data here; as an inner class it reads the fragment's fields that
        // onCreate has already filled.
        FlightLegDetailsListAdapter flightSchedulesAdapter = new FlightLegDetailsListAdapter();
        flightsRecyclerView.setAdapter(flightSchedulesAdapter);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Sent each time the view is created, including when it is created again after the
        // fragment comes back from the back stack.
        AnalyticsManager.getInstance().trackPage("Flight Search Results", "Track Flights");
    }

    /**
     * A non-static inner class, so it shares mIsStatusData and the parsed model with the fragment
     * instead of holding its own copy; those fields must be set before it counts or binds rows.
     */
    class FlightLegDetailsListAdapter extends RecyclerView.Adapter<FlightLegDetailsListAdapter.ViewHolder>
    {

        /**
         * Static lazy Koin lookup: the ThemeService is resolved on the first getValue() call and
         * then shared by every adapter instance.
         */
        private static final Lazy<ThemeService> themeService = KoinJavaComponent.inject(ThemeService.class);

        public FlightLegDetailsListAdapter()
        {
        }

        /**
         * Colours each text view from the current theme tokens and applies its typography style.
         * It returns without changes if the theme has no colour tokens or the fragment is no
         * longer attached to an activity.
         */
        private void applyCurrentTheme(@NonNull ViewHolder viewHolder) {
            BasicTokens.ColorTokens colors = themeService.getValue().getColors();
            if (colors == null || getActivity() == null) { return; }

            // Muted colour is for secondary labels, link colour is for the times, and error colour
            // is for the struck-through original airports.
            int mutedColor = ColorAccessor.getTextMuted(colors);
            int linkStandardColor = ColorAccessor.getLinkStandard(colors);
            int errorColor = ColorAccessor.getStatusError(colors);

            viewHolder.flightNumberTextView.setTextColor(ColorAccessor.getTextStandard(colors));
            ViewExtensionsKt.applyCurrentThemeTypography(viewHolder.flightNumberTextView, TypographyStyle.bodySm);

            viewHolder.flightsCountTextView.setTextColor(mutedColor);
            ViewExtensionsKt.applyCurrentThemeTypography(viewHolder.flightsCountTextView, TypographyStyle.bodySm);

            viewHolder.departureTimeTextView.setTextColor(linkStandardColor);
            ViewExtensionsKt.applyCurrentThemeTypography(viewHolder.departureTimeTextView, TypographyStyle.headingMd);

            viewHolder.arrivalTimeTextView.setTextColor(linkStandardColor);
            ViewExtensionsKt.applyCurrentThemeTypography(viewHolder.arrivalTimeTextView, TypographyStyle.headingMd);

            viewHolder.departureTimeMeridiemTextView.setTextColor(linkStandardColor);
            ViewExtensionsKt.applyCurrentThemeTypography(viewHolder.departureTimeMeridiemTextView, TypographyStyle.bodySm);

            viewHolder.arrivalTimeMeridiemTextView.setTextColor(linkStandardColor);
            ViewExtensionsKt.applyCurrentThemeTypography(viewHolder.arrivalTimeMeridiemTextView, TypographyStyle.bodySm);

            viewHolder.departureLocationTextView.setTextColor(mutedColor);
            ViewExtensionsKt.applyCurrentThemeTypography(viewHolder.departureLocationTextView, TypographyStyle.bodySm);

            viewHolder.arrivalLocationTextView.setTextColor(mutedColor);
            ViewExtensionsKt.applyCurrentThemeTypography(viewHolder.arrivalLocationTextView, TypographyStyle.bodySm);

            viewHolder.oldDepartureTextView.setTextColor(errorColor);
            ViewExtensionsKt.applyCurrentThemeTypography(viewHolder.oldDepartureTextView, TypographyStyle.bodySm);

            viewHolder.oldArrivalTextView.setTextColor(errorColor);
            ViewExtensionsKt.applyCurrentThemeTypography(viewHolder.oldArrivalTextView, TypographyStyle.bodySm);
        }

        /**
         * Looks up the card's child views once per inflated card and also acts as the card's click
         * listener.
         */
        class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
        {
            ComposeView tailComposeView;
            TextView flightNumberTextView;
            TextView flightsCountTextView;
            TextView departureTimeTextView;
            TextView arrivalTimeTextView;
            TextView departureLocationTextView;
            TextView arrivalLocationTextView;
            TextView oldDepartureTextView;
            TextView oldArrivalTextView;
            TextView departureTimeMeridiemTextView;

            TextView arrivalTimeMeridiemTextView;

            public ViewHolder(@NonNull View itemView)
            {
                super(itemView);

                tailComposeView = itemView.findViewById(R.id.item_flight_schedule_card_compose_tail);
                flightNumberTextView = itemView.findViewById(R.id.item_flight_schedule_card_textview_flight_number);
                flightsCountTextView = itemView.findViewById(R.id.item_flight_schedule_card_textview_flights_count);
                departureTimeTextView = itemView.findViewById(R.id.item_flight_schedule_card_textview_departure_time);
                arrivalTimeTextView = itemView.findViewById(R.id.item_flight_schedule_card_textview_arrival_time);
                departureLocationTextView = itemView.findViewById(R.id.item_flight_schedule_card_textview_departure_location);
                arrivalLocationTextView = itemView.findViewById(R.id.item_flight_schedule_card_textview_arrival_location);
                oldDepartureTextView = itemView.findViewById(R.id.item_flight_schedule_card_textview_old_departure_location);
                oldArrivalTextView = itemView.findViewById(R.id.item_flight_schedule_card_textview_old_arrival_location);
                departureTimeMeridiemTextView = itemView.findViewById(R.id.item_flight_schedule_card_textview_departure_time_meridiem);
                arrivalTimeMeridiemTextView = itemView.findViewById(R.id.item_flight_schedule_card_textview_arrival_time_meridiem);
            }

            @Override
            public void onClick(View v)
            {
                // The position is read at click time, not bind time, and is passed to the detail
                // fragment as the index of the tapped leg.
                int flightLegPosition = getAdapterPosition();
                String serializedData = "";
                // The whole flight is serialized, not just the tapped leg; the detail fragment
                // receives the leg index separately.
                if (mIsStatusData)
                {
                    serializedData = new Gson().toJson(mFlightStatus);
                }
                else
                {
                    serializedData = new Gson().toJson(mFlightSchedule);
                }
                FlightInfoFragment flightInfoFragment = FlightInfoFragment.newInstance(mIsStatusData, serializedData, flightLegPosition);
                FragmentTransaction flightInfoTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                // add rather than replace keeps this list underneath the detail; addToBackStack
                // lets the back action pop the detail and show the list again.
                flightInfoTransaction.add(R.id.container, flightInfoFragment);
                flightInfoTransaction.addToBackStack(null);
                flightInfoTransaction.commit();
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            // RecyclerView attaches item views itself; passing true would make inflate return the
            // parent instead of the card.
            boolean shouldAttachToParentImmediately = false;

            View view = inflater.inflate(R.layout.item_flight_schedule_card, parent, shouldAttachToParentImmediately);
            FlightLegDetailsListAdapter.ViewHolder viewHolder = new FlightLegDetailsListAdapter.ViewHolder(view);

            // The whole card is clickable and is routed to the holder's onClick.
            view.setOnClickListener(viewHolder);

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull FlightLegDetailsListAdapter.ViewHolder holder, int position)
        {
            // Filled from a FlightLegStatus in status mode or from a FlightSegment in schedule
            // mode. The two new-airport values stay null in schedule mode, so schedule rows never
            // show an airport change.
            AirlineFlight displayCarrier;
            FlightEndPoint arrivalInfo;
            FlightEndPoint departureInfo;
            Airport newDepartureAirport = null;
            Airport newArrivalAirport = null;

            if (mIsStatusData)
            {
                FlightLegStatus flightLegStatus = mFlightStatus.getFlightLegStatuses().get(position);
                displayCarrier = mFlightStatus.getDisplayCarrier();
                arrivalInfo = flightLegStatus.getArrivalInfo();
                departureInfo = flightLegStatus.getDepartureInfo();
                newDepartureAirport = flightLegStatus.getNewDepartureAirport();
                newArrivalAirport = flightLegStatus.getNewArrivalAirport();
            }
            else
            {
                FlightSegment flightSegment = mFlightSchedule.getFlightSegments().get(position);
                displayCarrier = flightSegment.getDisplayCarrier();
                arrivalInfo = flightSegment.getArrivalInfo();
                departureInfo = flightSegment.getDepartureInfo();
            }

            // Empty defaults keep the label well-formed when the carrier, its airline or its
            // number is missing.
            String airlineCode = "";
            if (displayCarrier != null && displayCarrier.getAirline() != null) {
                airlineCode = displayCarrier.getAirline().getCode();
            }
            String flightNumber = "";
            if (displayCarrier != null && displayCarrier.getFlightNumber() != null) {
                flightNumber = displayCarrier.getFlightNumber();
            }

            OperatorAirlineTailCollectionProperties tailProps;
            // Status mode builds the tail from the airline code alone; schedule mode looks up the
            // same segment again and also uses the schedule's brand.
            if (mIsStatusData) {
                tailProps = FlightScheduleTailHelper.INSTANCE.generateTailProperties(airlineCode);
            } else {
                FlightSegment flightSegment = mFlightSchedule.getFlightSegments().get(position);
                tailProps = FlightScheduleTailHelper.INSTANCE.generateSegmentTailProperties(
                        flightSegment,
                        mFlightSchedule.getBrand()
                );
            }
            FlightScheduleTailHelper.INSTANCE.setTailContent(holder.tailComposeView, tailProps);
            // For example, carrier code AS with no flight number produces "AS " with a trailing
            // space.
            holder.flightNumberTextView.setText(String.format("%s %s", airlineCode, flightNumber));

            // Each endpoint is formatted twice. "h:mm" gives the clock time, for example 3:05, and
            // "a" gives the day-half marker, which is upper-cased and shown in its own view.
            String bestLocalDepartureDate = AlaskaDateUtil.formatBestLocalDate(departureInfo, "h:mm");
            String bestLocalArrivalDate = AlaskaDateUtil.formatBestLocalDate(arrivalInfo, "h:mm");

            // The count label from the shared card layout is hidden for every row in this list.
            holder.flightsCountTextView.setVisibility(View.GONE);

            holder.departureTimeTextView.setText(bestLocalDepartureDate);
            holder.arrivalTimeTextView.setText(bestLocalArrivalDate);

            String bestLocalDepartureMeridiem = AlaskaDateUtil.formatBestLocalDate(departureInfo, "a").toUpperCase();
            String bestLocalArrivalMeridiem = AlaskaDateUtil.formatBestLocalDate(arrivalInfo, "a").toUpperCase();
            holder.departureTimeMeridiemTextView.setText(bestLocalDepartureMeridiem);
            holder.arrivalTimeMeridiemTextView.setText(bestLocalArrivalMeridiem);

            // The main location starts as the scheduled airport code, and populateAirportChange
            // may then overwrite it with the new code. Because it is set on every bind, a recycled
            // row that showed a change is reset here.
            holder.departureLocationTextView.setText(departureInfo.getAirport().getCode());
            holder.arrivalLocationTextView.setText(arrivalInfo.getAirport().getCode());

            // Display original airports if there is a change
            populateAirportChange(holder.oldDepartureTextView, holder.departureLocationTextView, departureInfo.getAirport().getCode(), newDepartureAirport);
            // Arrivals get the same treatment as departures, each with its own pair of views.
            populateAirportChange(holder.oldArrivalTextView, holder.arrivalLocationTextView, arrivalInfo.getAirport().getCode(), newArrivalAirport);
            // Runs on every bind, so recycled rows are styled again too.
            applyCurrentTheme(holder);
        }

        /**
         * When an airport was changed, the original code is shown struck through and the main
         * location shows the new code. For example, initial "SEA" with new airport "PDX" gives a
         * struck "SEA" above "PDX". With no new airport, the old-airport view is hidden and the main
         * location is left as is.
         */
        private void populateAirportChange(TextView oldAirportTV, TextView newAirportTV, String initialAirportCode, Airport newAirport)
        {
            // The strike-through flag is OR-ed into the existing paint flags so the other text
            // flags are kept.
            if (newAirport != null)
            {
                oldAirportTV.setPaintFlags(oldAirportTV.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                oldAirportTV.setText(initialAirportCode);
                oldAirportTV.setVisibility(View.VISIBLE);
                newAirportTV.setText(newAirport.getCode());
            }
            else
            {
                // The main location keeps the code set just before this call.
                oldAirportTV.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount()
        {
            // The row count is the number of legs or segments in whichever model the flag selects.
            return (mIsStatusData) ? mFlightStatus.getFlightLegStatuses().size() : mFlightSchedule.getFlightSegments().size();
        }

        @Override
        public int getItemViewType(int position)
        {
            // There is a single view type, so every row uses the same card layout.
            return 0;
        }
    }
}
