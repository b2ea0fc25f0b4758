/*
 * Shows a list of flight schedules that arrive as a JSON string in the fragment arguments.
 * onCreate parses that JSON into mFlightScheduleResponse before onCreateView attaches the adapter,
 * and every adapter method reads that shared field. Each card shows the flight numbers, the leg
 * count, the first departure, the last arrival and the tail artwork. Tapping a card serializes
 * that schedule back to JSON and adds a detail fragment on top of this list.
 */
package com.ixleto.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.compose.ui.platform.ComposeView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixleto.android.R;
import com.ixleto.android.managers.analytics.AnalyticsManager;
import com.ixleto.android.models.FlightEndPoint;
import com.ixleto.android.models.FlightSchedule;
import com.ixleto.android.models.FlightScheduleResponse;
import com.ixleto.android.models.FlightSegment;
import com.ixleto.android.newtrips.OperatorAirlineTailCollectionProperties;
import com.ixleto.android.theme.ColorAccessor;
import com.ixleto.android.theme.ThemeService;
import com.ixleto.android.theme.ViewExtensionsKt;
import com.ixleto.android.theme.constants.TypographyStyle;
import com.ixleto.android.theme.models.BasicTokens;
import com.ixleto.android.utils.AlaskaDateUtil;
import com.ixleto.android.utils.StringUtils;
import com.ixleto.android.utils.flight.FlightScheduleTailHelper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class FlightScheduleListFragment extends Fragment {

	/**
	 * Set in onCreate from the "data" argument and read by every adapter method for counts,
	 * binding and clicks; stays null if no arguments were set.
	 */
	private FlightScheduleResponse mFlightScheduleResponse;
	
	public FlightScheduleListFragment(){}
	
    /**
     * The schedule response travels as a JSON string inside the arguments bundle, so the fragment
     * can be rebuilt from its arguments and parse the same data again in onCreate.
     */
    public static FlightScheduleListFragment newInstance(String data) {
        FlightScheduleListFragment fragment = new FlightScheduleListFragment();
        Bundle args = new Bundle();
        args.putString("data", data);
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        	Gson gson = new Gson();
        	String data = getArguments().getString("data");
        	mFlightScheduleResponse = gson.fromJson(data, FlightScheduleResponse.class);
        }
	}
    
    @Override
    public void onResume() {
    	super.onResume();
    	// The title is set on every resume rather than once, so it is applied again each time this
    	// fragment resumes.
    	getActivity().setTitle(getString(R.string.flight_options));
    }
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
    	// The layout's root view is the RecyclerView itself, so the inflated view is cast directly
    	// and returned as the fragment's whole view.
    	RecyclerView scheduleListRecyclerView = (RecyclerView)inflater.inflate(R.layout.fragment_flight_schedule_list, container, false);
    	scheduleListRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    	// Tells the RecyclerView that changes to its items do not change its own size, which lets
    	// it skip relayout of itself.
    	scheduleListRecyclerView.setHasFixedSize(true);
    	scheduleListRecyclerView.setAdapter(new ScheduleListAdapter());
		return scheduleListRecyclerView;
	}
    
    @Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		AnalyticsManager.getInstance().trackPage("Flight Search Results", "Track Flights");
	}

	/**
	 * Binds one card per schedule, using the schedule's index in mFlightScheduleResponse as the
	 * adapter position; getItemCount, binding and clicks all index the same list, so positions
	 * line up.
	 */
	class ScheduleListAdapter extends RecyclerView.Adapter<ScheduleListAdapter.ViewHolder> {

        /**
         * Resolved through Koin only on the first getValue call and shared by all adapter
         * instances.
         */
        private static final Lazy<ThemeService> themeService = KoinJavaComponent.inject(ThemeService.class);

        /**
         * Reapplies theme colors and typography to every text view of a card; it is called at the
         * end of each bind so a recycled holder always carries the current theme. It does nothing
         * when the theme has no color tokens or the fragment is detached.
         */
        private void applyCurrentTheme(ViewHolder holder) {
            BasicTokens.ColorTokens tokens = themeService.getValue().getColors();
            if (tokens == null) return;

            if (getActivity() != null) {
                // Muted text is used for the leg count and airport codes, and link color for all
                // times and meridiem labels.
                int listviewLabelColor = ColorAccessor.getTextMuted(tokens);
                int listviewPriceColor = ColorAccessor.getLinkStandard(tokens);

                holder.flightNumberTextView.setTextColor(ColorAccessor.getTextStandard(tokens));
                ViewExtensionsKt.applyCurrentThemeTypography(holder.flightNumberTextView, TypographyStyle.bodySm);

                holder.flightsCountTextView.setTextColor(listviewLabelColor);
                ViewExtensionsKt.applyCurrentThemeTypography(holder.flightsCountTextView, TypographyStyle.bodySm);

                holder.departureTimeTextView.setTextColor(listviewPriceColor);
                ViewExtensionsKt.applyCurrentThemeTypography(holder.departureTimeTextView, TypographyStyle.headingMd);

                holder.arrivalTimeTextView.setTextColor(listviewPriceColor);
                ViewExtensionsKt.applyCurrentThemeTypography(holder.arrivalTimeTextView, TypographyStyle.headingMd);

                holder.departureTimeMeridiemTextView.setTextColor(listviewPriceColor);
                ViewExtensionsKt.applyCurrentThemeTypography(holder.departureTimeMeridiemTextView, TypographyStyle.bodySm);

                holder.arrivalTimeMeridiemTextView.setTextColor(listviewPriceColor);
                ViewExtensionsKt.applyCurrentThemeTypography(holder.arrivalTimeMeridiemTextView, TypographyStyle.bodySm);

                holder.departureLocationTextView.setTextColor(listviewLabelColor);
                ViewExtensionsKt.applyCurrentThemeTypography(holder.departureLocationTextView, TypographyStyle.bodySm);

                holder.arrivalLocationTextView.setTextColor(listviewLabelColor);
                ViewExtensionsKt.applyCurrentThemeTypography(holder.arrivalLocationTextView, TypographyStyle.bodySm);
            }

        }

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_flight_schedule_card, parent, false);
			ViewHolder vh = new ViewHolder(v);
			v.setOnClickListener(vh);
			return vh;
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, int position) {
			FlightSchedule flightSchedule = mFlightScheduleResponse.getFlightSchedules().get(position);
			
			// A schedule needs at least one segment, since the code below reads get(0) and
			// get(numFlights - 1).
			int numFlights = flightSchedule.getFlightSegments().size();
			
			// Airline tail artwork for the schedule
			OperatorAirlineTailCollectionProperties properties = FlightScheduleTailHelper.INSTANCE.generateTailProperties(flightSchedule);
			FlightScheduleTailHelper.INSTANCE.setTailContent(holder.tailComposeView, properties);

			// A single segment shows "code number", such as "XX 12", and hides the count.
			// Visibility is set in both branches because holders are recycled between single-leg
			// and multi-leg cards.
			if (numFlights == 1) {
				FlightSegment flightSegment = flightSchedule.getFlightSegments().get(0);
				holder.flightNumberTextView.setText(String.format("%s %s", flightSegment.getDisplayCarrier().getAirline().getCode(), flightSegment.getDisplayCarrier().getFlightNumber()));
				holder.flightsCountTextView.setVisibility(View.GONE);
			} else { // Multi leg
				holder.flightsCountTextView.setVisibility(View.VISIBLE);
				holder.flightsCountTextView.setText(getString(R.string.num_flights_format, numFlights));
				holder.flightNumberTextView.setText(formatMultiSegmentFlightNumber(flightSchedule));
			}
			
			// The card covers the whole journey: departure comes from the first segment and
			// arrival from the last. With 3 segments, arrival is read from index 2.
			FlightEndPoint departureFlightEndPoint = flightSchedule.getFlightSegments().get(0).getDepartureInfo();
			FlightEndPoint arrivalFlightEndPoint = flightSchedule.getFlightSegments().get(numFlights - 1).getArrivalInfo();
			
			// Each time is split into an "h:mm" part and an "a" meridiem part, which is
			// uppercased. For example, 3:05 and "PM" go into separate views.
			holder.departureTimeTextView.setText(AlaskaDateUtil.formatBestLocalDate(departureFlightEndPoint, "h:mm"));
			holder.arrivalTimeTextView.setText(AlaskaDateUtil.formatBestLocalDate(arrivalFlightEndPoint, "h:mm"));
			holder.departureTimeMeridiemTextView.setText(AlaskaDateUtil.formatBestLocalDate(departureFlightEndPoint, "a").toUpperCase());
			holder.arrivalTimeMeridiemTextView.setText(AlaskaDateUtil.formatBestLocalDate(arrivalFlightEndPoint, "a").toUpperCase());
			holder.departureLocationTextView.setText(departureFlightEndPoint.getAirport().getCode());
			holder.arrivalLocationTextView.setText(arrivalFlightEndPoint.getAirport().getCode());

            // Styling runs after all texts are set, so each text view gets its theme colors and
            // typography on every bind.
            applyCurrentTheme(holder);
		}
		
		/**
		 * Groups flight numbers by carrier code. LinkedHashMap keeps carriers in the order they
		 * first appear. For segments XX 10, YY 20, XX 30 the map is {XX:[10, 30], YY:[20]}, giving
		 * "XX 10, 30, YY 20". A single carrier gives "XX 10, 30", and three or more carriers fall
		 * back to the multiple_airlines string.
		 */
		private CharSequence formatMultiSegmentFlightNumber(FlightSchedule flightSchedule) {
			Map<String,List<String>> airlinesMap = new LinkedHashMap<String, List<String>>();
			for (FlightSegment segment : flightSchedule.getFlightSegments()) {
				String key = segment.getDisplayCarrier().getAirline().getCode();
				if(!airlinesMap.containsKey(key)) {
					airlinesMap.put(key, new ArrayList<String>());
				}
				airlinesMap.get(key).add(String.valueOf(segment.getDisplayCarrier().getFlightNumber()));
			}
			
			if (airlinesMap.size() == 1) {
				// With exactly one key, the first element of the key set is that carrier.
				String airlineKey = (String)airlinesMap.keySet().toArray()[0];
				return String.format("%s %s", airlineKey, StringUtils.join(", ", airlinesMap.get(airlineKey).toArray()));
			} else if (airlinesMap.size() == 2) {
				StringBuilder stringBuilder = new StringBuilder();
				for (Map.Entry<String,List<String>> entry : airlinesMap.entrySet()) {
					// A comma goes before every carrier group except the first, so two groups read
					// "XX 10, YY 20".
					if (!stringBuilder.isEmpty()) stringBuilder.append(", ");
					stringBuilder.append(entry.getKey()).append(" ").append(StringUtils.join(", ", entry.getValue().toArray()));
				}
				return stringBuilder.toString();
			} else {
				return getString(R.string.multiple_airlines);
			}
		}

		@Override
		public int getItemCount() {
			return mFlightScheduleResponse.getFlightSchedules().size();
		}
		
		/**
		 * Caches the card's views once per inflation. It is also the click listener for the whole
		 * card, because onCreateViewHolder registers it on the item view.
		 */
		class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
			ComposeView tailComposeView;
			TextView flightNumberTextView;
			TextView flightsCountTextView;
			TextView departureTimeTextView;
			TextView arrivalTimeTextView;
			TextView departureLocationTextView;
			TextView arrivalLocationTextView;
			TextView departureTimeMeridiemTextView;
			TextView arrivalTimeMeridiemTextView;

			public ViewHolder(View itemView) {
				super(itemView);
				tailComposeView = itemView.findViewById(R.id.item_flight_schedule_card_compose_tail);
				flightNumberTextView = itemView.findViewById(R.id.item_flight_schedule_card_textview_flight_number);
				flightsCountTextView = itemView.findViewById(R.id.item_flight_schedule_card_textview_flights_count);
				departureTimeTextView = itemView.findViewById(R.id.item_flight_schedule_card_textview_departure_time);
				arrivalTimeTextView = itemView.findViewById(R.id.item_flight_schedule_card_textview_arrival_time);
				departureLocationTextView = itemView.findViewById(R.id.item_flight_schedule_card_textview_departure_location);
				arrivalLocationTextView = itemView.findViewById(R.id.item_flight_schedule_card_textview_arrival_location);
				departureTimeMeridiemTextView = itemView.findViewById(R.id.item_flight_schedule_card_textview_departure_time_meridiem);
				arrivalTimeMeridiemTextView = itemView.findViewById(R.id.item_flight_schedule_card_textview_arrival_time_meridiem);
			}


			@Override
			public void onClick(View v) {
				int position = getAdapterPosition();
				FlightSchedule flightSchedule = mFlightScheduleResponse.getFlightSchedules().get(position);
				int numFlights = flightSchedule.getFlightSegments().size();
				// Schedules with more than one segment open the leg details fragment. A single
				// segment opens the flight info fragment instead. Each receives this schedule
				// re-serialized with Gson.
				if (numFlights > 1) {
					FlightLegDetailsFragment flightLegDetailsFragment = FlightLegDetailsFragment.newInstance(new Gson().toJson(flightSchedule, FlightSchedule.class), false);
					FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
					// add keeps this list underneath instead of replacing it, and addToBackStack
					// lets Back pop the detail and return here.
					fragmentTransaction.add(R.id.container, flightLegDetailsFragment);
					fragmentTransaction.addToBackStack(null);
					fragmentTransaction.commit();
				} else {
					FlightInfoFragment flightInfoFragment = FlightInfoFragment.newInstance(false, new Gson().toJson(flightSchedule), 0);
					FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
					fragmentTransaction.add(R.id.container, flightInfoFragment);
					fragmentTransaction.addToBackStack(null);
					fragmentTransaction.commit();
				}
			}
			
		}

		@Override
		public int getItemViewType(int position) {
			// Every card uses the same layout, so there is one view type.
			return 0;
		}
	}
}
