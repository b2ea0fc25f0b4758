/*
 * Shows a tracking card for one flight segment, which arrives as JSON in the intent and is handed
 * unchanged to a FlightFragment. onCreate parses the same JSON into mFlightSegment, adds the
 * fragment only on first creation, and takes the title from the cached segment entry. Refreshing,
 * from the header button or the menu, checks the rules state engine using the cached flight status
 * where there is one. If a call is allowed it fetches fresh status and posts FLIGHT_STATUS_CHANGED
 * with the response; otherwise it stamps the cache entry and posts the event with no payload. Back
 * returns to MainActivity.
 */
package com.ixleto.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;

import com.ixleto.android.R;
import com.ixleto.android.core.bus.BusProvider;
import com.ixleto.android.core.bus.events.Event;
import com.ixleto.android.core.bus.events.EventType;
import com.ixleto.android.core.data.sqlite.AlaskaCacheEntryPojo;
import com.ixleto.android.core.network.requests.FlightStatusRequest;
import com.ixleto.android.fragments.FlightFragment;
import com.ixleto.android.managers.DataManager;
import com.ixleto.android.managers.RulesManager;
import com.ixleto.android.managers.VolleyServiceManager;
import com.ixleto.android.managers.analytics.AnalyticsManager;
import com.ixleto.android.models.AirlineFlight;
import com.ixleto.android.models.FlightEndPoint;
import com.ixleto.android.models.FlightSegment;
import com.ixleto.android.models.FlightStatus;
import com.ixleto.android.utils.AlaskaDateUtil;
import com.ixleto.android.views.AlaskaProgressDialog;
import com.android.volley.Response;
import com.google.gson.Gson;

public class TrackingFlightCardActivity extends BaseActivity {
    /**
     * Parsed in onCreate from the same JSON given to the fragment. refreshTrackingCard and
     * setPageTitle read the segment's flight, airline and endpoints from it.
     */
    private FlightSegment mFlightSegment;
    /**
     * Created on the first refresh and reused after that. Both listeners dismiss it.
     */
    private AlertDialog mProgressDialog;

    private void setupHeader() {
        getHeaderConfig().setRightActionButtonEnabled(true);
        getHeaderConfig().setRightActionButtonImage(R.drawable.refresh);
        // The header callback has to return a value, so the lambda returns null after starting the
        // refresh.
        getHeaderConfig().setOnRightActionButtonOnClick(() -> {
            refreshTrackingCard();
            return null;
        });
        refreshToolBar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupHeader();

        String json = getIntent().getStringExtra("flight_Segment_data");
        mFlightSegment = new Gson().fromJson(json, FlightSegment.class);

        // On recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, FlightFragment.newInstance(json))
                    .commit();
        }

        setPageTitle();
        AnalyticsManager.getInstance().trackPage("Tracking Card", "Flight Cards");
    }

    private void setPageTitle() {
        if (mFlightSegment != null) {
            AirlineFlight marketedFlight = mFlightSegment.getMarketedBy();
            FlightEndPoint departure = mFlightSegment.getDepartureInfo();
            FlightEndPoint arrival = mFlightSegment.getArrivalInfo();

            String alaskaFlightNo = marketedFlight.getFlightNumber();
            // The date key is built with the same two patterns as in refreshTrackingCard, so both
            // methods form their cache keys the same way.
            String scheduledLocalDate = AlaskaDateUtil.formatDate(
                    departure.getScheduledLocalDateTime(), "EEE, MMM dd, yyyy h:mm a", "yyyy-MM-dd"
            );
            String arrivalAirportCode = arrival.getAirport().getCode();
            String departureAirportCode = departure.getAirport().getCode();

            AlaskaCacheEntryPojo data = DataManager.getInstance().getSegmentDataManager()
                    .getSegmentInCachePojo(this, alaskaFlightNo, scheduledLocalDate, departureAirportCode, arrivalAirportCode);

            // The title changes only when the cached entry has a non-empty extra. Otherwise the
            // default title stays.
            if (data != null && data.getExtra() != null && !data.getExtra().isEmpty()) {
                setTitle(data.getExtra());
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_flights, menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        // After super finishes this activity, MainActivity is started with CLEAR_TOP and
        // SINGLE_TOP, which reuses a running instance and clears anything above it.
        super.onBackPressed();
        Intent upIntent = new Intent(this, MainActivity.class);
        upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                          Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(upIntent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        // Refresh does not return here, so the item is still passed on to super.
        if (id == R.id.action_flight_refresh) {
            refreshTrackingCard();
        }

        return super.onOptionsItemSelected(item);
    }

    public void refreshTrackingCard() {
        if (mProgressDialog == null) {
            mProgressDialog = AlaskaProgressDialog.Companion.createProgressDialog(this, getString(R.string.loading));
        }

        AirlineFlight baseMarketedFlight = mFlightSegment.getMarketedBy();
        FlightEndPoint baseDeparture = mFlightSegment.getDepartureInfo();
        FlightEndPoint baseArrival = mFlightSegment.getArrivalInfo();

        String alaskaFlightNo = baseMarketedFlight.getFlightNumber();
        String airlineId = baseMarketedFlight.getAirline().getCode();
        String scheduledLocalDate = AlaskaDateUtil.formatDate(
                baseDeparture.getScheduledLocalDateTime(), "EEE, MMM dd, yyyy h:mm a", "yyyy-MM-dd"
        );
        // The route key joins the two airport codes, e.g. SEA and LAX give "SEA-LAX".
        String route = baseDeparture.getAirport().getCode() + "-" + baseArrival.getAirport().getCode();

        FlightStatus cachedFlight = DataManager.getInstance().getFlightStatusDataManager()
                .getFlightStatusInfo(this, baseMarketedFlight.getAirline().getCode(),
                                              alaskaFlightNo, scheduledLocalDate, route);

        // The rules check uses the cached status endpoints when a cached status exists, and the
        // segment's own endpoints otherwise.
        FlightEndPoint cachedDeparture = (cachedFlight != null) ? cachedFlight.getDepartureInfo() : baseDeparture;
        FlightEndPoint cachedArrival = (cachedFlight != null) ? cachedFlight.getArrivalInfo() : baseArrival;

        boolean enableCall = RulesManager
                .getInstance()
                .getStateEngine()
                .canMakeFlightStatusCall(cachedArrival, cachedDeparture);

        if (enableCall) {
            // The dialog is shown only when a network call is made, and whichever listener runs
            // dismisses it.
            mProgressDialog.show();
            FlightStatusRequest request =
                    new FlightStatusRequest(airlineId, alaskaFlightNo, scheduledLocalDate, route, true);

            VolleyServiceManager.getInstance(this)
                    .getFlightStatus(request, listener(), errorListener());
        } else {
            AlaskaCacheEntryPojo data =
                    DataManager.getInstance()
                            .getFlightStatusDataManager().getFlightStatusInCachePojo(this,
                                    baseMarketedFlight.getAirline().getCode(),
                                    alaskaFlightNo,
                                    scheduledLocalDate,
                                    route
                             );

            // With no call allowed, the cache entry's last-updated time is set to now in
            // milliseconds and written back. The event is then posted with a null payload.
            if (data != null) {
                data.setLastUpdatedTime(String.valueOf(System.currentTimeMillis()));
                DataManager.getInstance().getFlightStatusDataManager().addOrUpdateFlightStatusInfoToCache(this, data);
            }

            BusProvider.getInstance().post(new Event(EventType.FLIGHT_STATUS_CHANGED, null));
        }
    }

    private Response.ErrorListener errorListener() {
        return error -> {
            // On error the dialog is only dismissed. No message is shown.
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        };
    }

    private Response.Listener<FlightStatus> listener() {
        return response -> {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }

            // The fresh status is the event payload that subscribers receive.
            BusProvider.getInstance().post(new Event(EventType.FLIGHT_STATUS_CHANGED, response));
        };
    }

    @Override
    public int getChildLayoutId() {
        return R.layout.activity_tracking_flight_card;
    }
}
