/*
 * Lists alternative flights a passenger can switch to during check-in, under a collapsible summary
 * of the current itinerary. onCreate reads the session and an earlier/later flag from the intent.
 * It fills the collapsed header with the first departure and last arrival times, and renders the
 * confirmed current flights into the dropdown body. It also titles the list with a plural based on
 * the number of available flights. A RecyclerView adapter built from the session and flag produces
 * the option rows. The dropdown's open or closed state is simply the visibility of its info view,
 * which the two helper methods switch.
 */
package com.ixleto.android.checkin.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixleto.android.R;
import com.ixleto.android.checkin.CheckinSession;
import com.ixleto.android.checkin.adapters.CheckinChangeFlightViewAdapter;
import com.ixleto.android.checkin.models.CheckinAvailableFlight;
import com.ixleto.android.checkin.models.CheckinFlight;
import com.ixleto.android.checkin.utils.CheckinChangeFlightHelper;
import com.ixleto.android.checkin.viewmodel.SdcFlightViewModel;
import com.ixleto.android.managers.analytics.AnalyticsManager;
import com.ixleto.android.utils.AlaskaDateUtil;

import java.util.List;

public class CheckinChgFltOptionsActivity extends AppCompatActivity {

    /**
     * Cached in onCreate so the open and close helpers and the click listener can toggle them
     * without further lookups.
     */
    LinearLayout currFlightDropdown;
    ImageView currFlightCaret;
    TextView currFlightTimes;
    TextView currFlightTitle;
    LinearLayout currFlightInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkin_change_flight);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        CheckinSession session = getIntent().getParcelableExtra("CHECKIN_SESSION");
        // When the extra is missing, the screen treats the search as an earlier-flight search.
        boolean isEarlierFlight = getIntent().getBooleanExtra("CHECKIN_IS_EARLIER_FLT", true);

        currFlightDropdown = (LinearLayout) findViewById(R.id.cf_current_flight_dropdown);
        currFlightTimes = currFlightDropdown.findViewById(R.id.cf_current_flight_times);
        currFlightTitle = currFlightDropdown.findViewById(R.id.cf_current_flight_title);
        currFlightInfo = currFlightDropdown.findViewById(R.id.cf_current_flight_info);
        currFlightCaret = currFlightDropdown.findViewById(R.id.cf_current_flight_caret);

        // Default to closed dropdown
        currFlightDropdown.setOnClickListener(view -> {
            // GONE on the info view means the dropdown is closed, so a click opens it, and any
            // other visibility closes it.
            if (this.currFlightInfo.getVisibility() == View.GONE) {
                openCurrentFlightDropdown();
            } else {
                closeCurrentFlightDropdown();
            }
        });
        // Called explicitly so the starting views match the click logic, whatever the layout
        // defaults are.
        closeCurrentFlightDropdown();

        List<CheckinFlight> currentFlights = session.getTransaction().getFlights();
        // The times span the whole itinerary, from the first flight's departure to the last
        // flight's arrival, so the list must not be empty.
        String currFlightDepTime = currentFlights.get(0).getDepartureInfo().getScheduledLocalDateTime();
        String currFlightArrTime = currentFlights.get(currentFlights.size() - 1).getArrivalInfo().getScheduledLocalDateTime();

        // Only the time of day is kept, using the "h:mma" pattern, for both ends of the header
        // string.
        String currFlightFormatted = AlaskaDateUtil.formatDate(currFlightDepTime, "EEE, MMM dd, yyyy h:mm a", "h:mma");
        String currFlightArrFormatted = AlaskaDateUtil.formatDate(currFlightArrTime, "EEE, MMM dd, yyyy h:mm a", "h:mma");
        String currFlightTimeString = getString(R.string.cf_current_flight_header_format, currFlightFormatted, currFlightArrFormatted);
        currFlightTimes.setText(currFlightTimeString);

        // The dropdown body lists only the confirmed flights, while the header times above use
        // every flight.
        List<CheckinFlight> currConfirmedFlights = CheckinChangeFlightHelper.getConfirmedFlights(currentFlights);
        SdcFlightViewModel flightViewModel = SdcFlightViewModel.createFromCheckinFlightList(currConfirmedFlights);
        flightViewModel.render(currFlightInfo);

        List<CheckinAvailableFlight> availableFlights = session.getTransaction().getAvailableFlights();
        // This count picks the plural title, so one available flight and several get different
        // header wording.
        int numberOfFlights = availableFlights.size();
        TextView header = findViewById(R.id.cf_change_flight_header);
        if (isEarlierFlight) {
            header.setText(getResources().getQuantityString(R.plurals.cf_earlier_flight_title, numberOfFlights));
        } else {
            header.setText(getResources().getQuantityString(R.plurals.cf_later_flight_title, numberOfFlights));
        }
        RecyclerView rvFlights = findViewById(R.id.checkin_change_flight_recycler_view);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Nested scrolling is turned off so the list does not run its own nested scroll inside the
        // page.
        rvFlights.setNestedScrollingEnabled(false);
        rvFlights.setLayoutManager(linearLayoutManager);

        // define an adapter
        CheckinChangeFlightViewAdapter rvAdapter = new CheckinChangeFlightViewAdapter(session, isEarlierFlight, this);
        rvFlights.setAdapter(rvAdapter);

        AnalyticsManager.getInstance().trackCheckinChangeFlightOptions(session.getPNR(), session.getLoyaltyInfoForOmniture(), session.isFromFlightCard(), session.isStartedFromNotification());
    }

    /**
     * Must stay the exact mirror of closeCurrentFlightDropdown: light background, title shown,
     * times hidden, up caret, info shown.
     */
    private void openCurrentFlightDropdown() {
        currFlightDropdown.setBackgroundColor(getResources().getColor(R.color.gray_light));
        currFlightTitle.setVisibility(View.VISIBLE);
        currFlightTimes.setVisibility(View.GONE);
        currFlightCaret.setImageDrawable(ContextCompat.getDrawable(currFlightCaret.getContext(), R.drawable.bluecaretup));
        currFlightInfo.setVisibility(View.VISIBLE);
    }

    private void closeCurrentFlightDropdown() {
        // The closed state uses the accent background with the times line and a down caret, and
        // hides the info view that the click listener checks.
        currFlightDropdown.setBackgroundColor(getResources().getColor(R.color.accent));
        currFlightTitle.setVisibility(View.GONE);
        currFlightTimes.setVisibility(View.VISIBLE);
        currFlightCaret.setImageDrawable(ContextCompat.getDrawable(currFlightCaret.getContext(), R.drawable.whitecaretdown));
        currFlightInfo.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == android.R.id.home) {
            // The toolbar up arrow is routed through the back dispatcher so it behaves the same as
            // system back.
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
