/*
 * Shows a display-only seat map for the check-in session passed in the "checkin_session" extra.
 * The flight number and cities in the title come from the first upgrade segment of the first
 * passenger. The seat map is fetched in the background with the session's transaction id and the
 * string "F". On success, the session is replaced by a copy holding the returned transaction, and
 * its first flight's cabin map is drawn.
 */
package com.solbetix.android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.solbetix.android.AlaskaAsyncTask;
import com.solbetix.android.CheckinSession;
import com.solbetix.android.data.checkin.CheckInFlight;
import com.solbetix.android.data.checkin.CheckInPassenger;
import com.solbetix.android.data.checkin.CheckInTransaction;
import com.solbetix.android.data.checkin.CheckinUpgradeSegment;
import com.solbetix.android.data.request.CheckInGetSeatMapRequest;
import com.solbetix.android.data.seating.CabinSeatMap;
import com.solbetix.android.exception.SolbeTixException;
import com.solbetix.android.ui.SeatMapView;
import com.solbetix.android.web.CheckInWebServices;
import com.ixleto.android.R;

public class ViewFirstClassSeatActivity extends Activity {

	CheckinSession session;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must be read before the title lookup below, which goes through the session's
		// transaction, first passenger and first upgrade segment.
		session = (CheckinSession)getIntent().getParcelableExtra("checkin_session");
		setContentView(R.layout.activity_view_first_class_seat);

		// title
		CheckinUpgradeSegment checkinUpgradeSegment = (CheckinUpgradeSegment)((CheckInPassenger)session.getTransaction().getPassengers().get(0)).getUpgradeSegments().get(0);
		final String trip = String.format("%s-%s", checkinUpgradeSegment.getOrigin(), checkinUpgradeSegment.getDestination());
		((TextView)findViewById(R.id.activity_view_first_class_seat_textview_flight_num)).setText(String.format("Flight %s", checkinUpgradeSegment.getFlightNumber()));
		((TextView)findViewById(R.id.activity_view_first_class_seat_textview_flight_cities)).setText(trip);

		// seat map
		final AlaskaAsyncTask<CheckInTransaction> task = new AlaskaAsyncTask<CheckInTransaction>(this, AlaskaAsyncTask.ACTIONONERROR.BACKTOLAST) {
			@Override
			protected CheckInTransaction doInBackground() throws SolbeTixException {
				return CheckInWebServices.getSeatMaps(new CheckInGetSeatMapRequest(session.getTransaction().getTransactionId(), "F"));
			}

			@Override
			protected void onRealPostExecute(CheckInTransaction result) {
				// Replaces the session with a copy holding the fetched transaction, so the map
				// below is read from the result rather than from the session passed in.
				session = session.copyWithNewTransaction(result);

				SeatMapView seatMapView = (SeatMapView)findViewById(R.id.activity_view_first_class_seat_seatmap);
				CabinSeatMap seatMap = ((CheckInFlight)session.getTransaction().getFlights().get(0)).getCabinSeatMap();
				// Display-only mode is set before the map is handed to the view.
				seatMapView.setDisplayOnly(true);
				seatMapView.setSeatMap(seatMap, true);
			}
		};
		task.execute();
	}

}
