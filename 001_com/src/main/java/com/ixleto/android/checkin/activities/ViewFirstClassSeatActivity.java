/*
 * Shows the first-class cabin seat map for one upgrade segment during check-in. The segment and
 * transaction id arrive as intent extras. The segment fills the header, and the id is used to
 * request the "F" cabin map while a progress dialog is shown. On success, a SeatmapFragment is
 * built from the first returned flight's map; on failure, an error dialog appears. Both callbacks
 * dismiss the shared dialog, and the injected view model's state is restored in onCreate and saved
 * in onDestroy.
 */
package com.ixleto.android.checkin.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixleto.android.R;
import com.ixleto.android.fragments.SeatmapFragment;
import com.ixleto.android.fragments.SeatmapFragmentOptions;
import com.ixleto.android.managers.VolleyServiceManager;
import com.ixleto.android.managers.analytics.AnalyticsManager;
import com.ixleto.android.checkin.models.CheckinFlight;
import com.ixleto.android.checkin.models.CheckinTransaction;
import com.ixleto.android.checkin.models.CheckinUpgradeSegment;
import com.ixleto.android.utils.GuiUtils;
import com.ixleto.android.utils.RequestUtil;
import com.ixleto.android.utils.VolleyNetworkExceptionUtil;
import com.ixleto.android.viewmodel.seatmap.ChooseSeatViewModel;
import com.ixleto.android.views.AlaskaProgressDialog;
import com.android.volley.Response;
import com.google.gson.JsonObject;

import org.koin.java.KoinJavaComponent;

public class ViewFirstClassSeatActivity extends AppCompatActivity {

	/**
	 * Injected through Koin; restoreState in onCreate and saveState in onDestroy bracket its use
	 * by this screen.
	 */
	private final ChooseSeatViewModel chooseSeatViewModel = KoinJavaComponent.get(ChooseSeatViewModel.class);
	/**
	 * Created and shown in onCreate before the request starts; only the listener that runs
	 * dismisses it.
	 */
	AlertDialog mProgressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		chooseSeatViewModel.restoreState();

		// The segment extra is required, because its origin, destination and flight number are
		// read below without a null check.
		CheckinUpgradeSegment segment = getIntent().getParcelableExtra(
			"CHECKIN_CHECKINUPGRADESEGMENT");

		String stCheckinTransactionId = getIntent().getStringExtra(
			"CHECKIN_TRANSACTION_ID");

		setContentView(R.layout.activity_view_first_class_seat);

		setSupportActionBar((Toolbar) findViewById(R.id.toolbar_main));
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);
		}

		String flightCities = getString(R.string.seats_cities_format,
			segment.getOrigin(),
			segment.getDestination());
		((TextView)findViewById(R.id.activity_view_first_class_seat_textview_flight_num)).setText(getString(R.string.upg_fc_flight_num,
			segment.getFlightNumber()));
		((TextView)findViewById(R.id.activity_view_first_class_seat_textview_flight_cities)).setText(flightCities);

		// Shown before the request goes out, so the dialog covers the whole time the call is in
		// flight.
		mProgressDialog = AlaskaProgressDialog.Companion.createProgressDialog(this, getString(R.string.loading));
		mProgressDialog.show();

		// Request the first class ("F") cabin seat map
		JsonObject request = RequestUtil.makeCheckinSeatmapsObject(stCheckinTransactionId, "F");

		// Volley invokes one of these listeners later, which may be after the activity is gone;
		// each listener checks for that itself.
		VolleyServiceManager.getInstance(this)
			.checkinGetSeatmap(request, CheckinViewFcSeatmapSuccessListener(),
				CheckinViewFcSeatmapFailureListener());
		AnalyticsManager.getInstance().trackPage(
			"Checkin View First Class Seat Map",
			"Checkin");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// The toolbar's up arrow, enabled above, behaves like the back button.
		if (id == android.R.id.home) {
			onBackPressed();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	private Response.Listener<CheckinTransaction> CheckinViewFcSeatmapSuccessListener() {
		return (Response.Listener<CheckinTransaction>)
		checkinTransaction -> {
			// The response can arrive after the activity is destroyed; returning here skips the
			// fragment transaction and the dialog.
			if (isDestroyed()) return;

			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();

			// Only the first flight of the returned transaction is used, so the response must hold
			// at least one flight.
			SeatmapFragmentOptions fragmentOptions = new SeatmapFragmentOptions(
				((CheckinFlight) checkinTransaction.getFlights().get(0)).getCabinSeatMap(), true);
			SeatmapFragment seatFragment = SeatmapFragment.Companion.newInstance(fragmentOptions);

			// A screen in the background has saved its state; the seat map is added all the same
			// and shows when the screen comes back.
			ft.add(R.id.view_fc_upg_seatmap_container, seatFragment)
				.show(seatFragment)
				.commitAllowingStateLoss();

			// Dismissed only after the fragment has been committed, so the loading state ends once
			// the map is queued.
			mProgressDialog.dismiss();

		};
	}

	private Response.ErrorListener CheckinViewFcSeatmapFailureListener() {
		return (Response.ErrorListener)
			volleyError -> {
				// Same guard as the success listener, so no dialog is touched on a destroyed
				// activity.
				if (isDestroyed()) return;
				mProgressDialog.dismiss();
				// The message shown is derived from the VolleyError by the shared utility.
				GuiUtils.showErrorDialogWithAnalytics(VolleyNetworkExceptionUtil.getErrorMessage(
					volleyError, this
				), this);
			};
	}

	@Override
	protected void onDestroy() {
		// State is saved before the superclass teardown runs.
		chooseSeatViewModel.saveState();
		super.onDestroy();
	}
}
