/*
 * Fills one flight-segment row from the segment's departure, arrival, marketing and operating
 * data. root must contain every cf_ view looked up here. When an airline code has no logo, the
 * airline's name is shown as text instead. The operated-by, next-day and delayed markers are made
 * visible only when their condition holds, and the same root is returned so it can be used inline.
 */
package com.solbetix.android.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbetix.android.Consts;
import com.solbetix.android.data.checkin.CheckInAvailableFlightSegment;
import com.ixleto.android.R;

public class ChgFltUtility {
	public static View fillFlightInfoLayout(View root, CheckInAvailableFlightSegment flightSegment) {
		TextView departTime = (TextView) root.findViewById(R.id.cf_departTime);
		TextView departTimePeriod = (TextView) root.findViewById(R.id.cf_departTimePeriod);

		TextView arriveTime = (TextView) root.findViewById(R.id.cf_arriveTime);
		TextView arriveTimePeriod = (TextView) root.findViewById(R.id.cf_arriveTimePeriod);

		TextView depDate = (TextView) root.findViewById(R.id.cf_flightDepDate);
		ImageView airlineLogo = (ImageView) root.findViewById(R.id.cf_airlineLogo);
		TextView airlineLogoText = (TextView) root.findViewById(R.id.cf_airlineLogo_text);
		TextView flightNumber = (TextView) root.findViewById(R.id.cf_flightNumber);

		
		TextView segDepartCity = (TextView) root.findViewById(R.id.cf_segDepartCity);
		TextView segArrivalCity = (TextView) root.findViewById(R.id.cf_segArrivalCity);


		// The time and its day-period are requested with separate patterns and written to separate
		// views.
		departTime.setText(flightSegment.getDepartureInfo().getScheduledTimeLocal("h:mm"));
		departTimePeriod.setText(flightSegment.getDepartureInfo().getScheduledTimeLocal("a"));
		arriveTime.setText(flightSegment.getArrivalInfo().getScheduledTimeLocal("h:mm"));
		arriveTimePeriod.setText(flightSegment.getArrivalInfo().getScheduledTimeLocal("a"));

		depDate.setText(flightSegment.getDepartureInfo().getScheduledTimeLocal("MMM d"));
		
		String airlineCode = flightSegment.getMarketedBy().getAirline().getCode();
		// A code missing from the logo map switches the row to a text label: the airline name is
		// shown and the image view is hidden.
		if (Consts.sAirlineCodeLogoMap.containsKey(airlineCode)) {
			airlineLogo.setImageResource(Consts.sAirlineCodeLogoMap.get(airlineCode));
		} else {
			airlineLogoText.setText(flightSegment.getMarketedBy().getAirline().getName());
			airlineLogoText.setVisibility(View.VISIBLE);
			airlineLogo.setVisibility(View.GONE);
		}

		flightNumber.setText("Flight " + flightSegment.getMarketedBy().getFlightNumber());

		segDepartCity.setText(flightSegment.getDepartureInfo().getAirportCode());
		segArrivalCity.setText(flightSegment.getArrivalInfo().getAirportCode());

		// Shown only when the marketing and operating carrier codes differ, ignoring case. A fixed
		// phrase is stripped from the operator name before "Operated By" is prefixed.
		if (!flightSegment.getMarketedBy().getCode().equalsIgnoreCase(flightSegment.getOperatedBy().getCode())) {
			TextView operatedBy = (TextView) root.findViewById(R.id.cf_operatedBy);
			String opByTruncated = flightSegment.getOperatedBy().getName().replace("As Alaska Airlines", "");
			operatedBy.setText(String.format("Operated By %s", opByTruncated));
			operatedBy.setVisibility(View.VISIBLE);
		}

		// Only day-of-month is compared. Departing on the 5th and arriving on the 6th shows the
		// marker; so does the 31st to the 1st, since the numbers differ.
		if (flightSegment.getDepartureInfo().getScheduledTimeLocal().getDayOfMonth() != flightSegment.getArrivalInfo().getScheduledTimeLocal()
			.getDayOfMonth()) {
			TextView arriveDayDiff = (TextView) root.findViewById(R.id.cf_arriveDayDifference);
			arriveDayDiff.setVisibility(View.VISIBLE);
		}

		// This marker and the others above are only ever made visible here, so their hidden state
		// must come from the layout.
		if (flightSegment.getIsDelayed()) {
			TextView isDelayed = (TextView) root.findViewById(R.id.cf_isDelayed);
			isDelayed.setVisibility(View.VISIBLE);
		}

		return root;
	}
}
