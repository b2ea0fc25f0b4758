/*
 * Shows the priority list for one flight in a two-page pager. The flight comes from intent extras,
 * either as a serialized FlightSegment or as a Reservation plus trip index. On each resume, header
 * button or menu refresh, it resolves the flight's marketing carrier, flight number, departure
 * date and departure airport, and looks up a cached list entry. It sends a network request only
 * when that entry is missing or stale. On success it reads the cache entry again and rebuilds both
 * pages with it; on error it shows the mapped message in a dialog. Page changes and refreshes are
 * reported to analytics.
 */
package com.ixleto.android.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixleto.android.R;
import com.ixleto.android.core.data.sqlite.AlaskaCacheEntryPojo;
import com.ixleto.android.core.network.requests.PriorityListRequest;
import com.ixleto.android.fragments.WaitlistsFragment;
import com.ixleto.android.managers.DataManager;
import com.ixleto.android.managers.VolleyServiceManager;
import com.ixleto.android.managers.analytics.AnalyticsManager;
import com.ixleto.android.models.AirlineFlight;
import com.ixleto.android.models.Flight;
import com.ixleto.android.models.FlightSegment;
import com.ixleto.android.models.FlightStatus;
import com.ixleto.android.models.Reservation;
import com.ixleto.android.models.waitlist.PriorityListGroup;
import com.ixleto.android.utils.AlaskaDateUtil;
import com.ixleto.android.utils.GuiUtils;
import com.ixleto.android.utils.VolleyNetworkExceptionUtil;
import com.ixleto.android.utils.WaitlistHelper;
import com.ixleto.android.utils.v2.AlaskaUtils;
import com.ixleto.android.views.AlaskaProgressDialog;
import com.android.volley.Response;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

public class WaitlistsActivity extends BaseActivity {

    /**
     * Taken from the deserialized reservation when one was passed, otherwise from the
     * CONFIRMATION_CODE extra; used both for the reservation lookup and in the network request.
     */
    private String mConfirmationCode;
    /**
     * Index into the reservation's trips; only read when no flight segment extra was supplied.
     */
    private int mSegmentIndex;
    private FlightSegment mFlightSegment;

    /**
     * Set on every call to getCachePojoForFlight and read by refreshPriorityList to build the
     * request, so they are only valid after that call; the date is in yyyy-MM-dd form and the city
     * code is the departure airport code.
     */
    private String departureDate, departureCityCode;
    private AirlineFlight marketedBy;
    private Reservation mReservation;
    /**
     * Latest cache entry for this flight, or null; the staleness check and every fragment the
     * adapter creates read it.
     */
    private AlaskaCacheEntryPojo alaskaCacheEntryPojo;

    /**
     * The {@link androidx.viewpager.widget.PagerAdapter} that will provide
     * fragments for each of the sections. We use a
     * {@link FragmentStatePagerAdapter} derivative which will keep only the
     * currently visible section in memory.
     */
    SectionsPagerAdapter mSectionsPagerAdapter;

    /**
     * The {@link ViewPager} that will host the section contents.
     */
    ViewPager mViewPager;

    /**
     * Created on the first network refresh and then reused; both Volley callbacks dismiss it,
     * which relies on it being set before any request is sent.
     */
    private AlertDialog mProgressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Gson returns null for a null string, so without this extra mReservation stays null and
        // is looked up later by confirmation code.
        mReservation = new Gson().fromJson(getIntent().getExtras().getString("extra_reservation"),
                Reservation.class);

        mConfirmationCode = mReservation != null ? mReservation.getConfirmationCode() : getIntent().
                getExtras().getString("CONFIRMATION_CODE");

        mSegmentIndex = getIntent().getExtras().getInt("INDEX");

        String data = getIntent().getExtras().getString("flight_Segment_data");
        // When this extra is absent, getCachePojoForFlight takes the reservation path instead.
        mFlightSegment = new Gson().fromJson(data, FlightSegment.class);

        // Create the adapter that will return a fragment for each of the two
        // sections.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = findViewById(R.id.pager);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        setUpTabs();

        // Set the second fragment as default
        mViewPager.setCurrentItem(1, true);

        // Each later page switch is tracked as a non-refresh view of the selected page.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                trackOmniture(index, false);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageScrollStateChanged(int state) { }
        });

        // The listener was added after setCurrentItem, so the initial selection of page 1 is not
        // reported by it; this call covers that first view.
        trackOmniture(1, false);

        // Only non-legacy builds get the header refresh button; the options menu refresh item is
        // handled in both flavors.
        if (!AlaskaUtils.INSTANCE.isLegacyBuildFlavor()) {
            setupHeader();
        }
    }

    private void setupHeader() {
        getHeaderConfig().setRightActionButtonEnabled(true);
        getHeaderConfig().setRightActionButtonImage(R.drawable.refresh);
        getHeaderConfig().setOnRightActionButtonOnClick(() -> {
            refreshPriorityList();
            return null;
        });
        refreshToolBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so the list loads without
        // user action and reloads when the user returns.
        refreshPriorityList();
    }

    private void trackOmniture(int index, boolean refresh) {
        // Page 0 counts as operated; any other index, including the default page 1, does not.
        final boolean isOperated = index == 0;
        AnalyticsManager.getInstance().trackPage(WaitlistHelper.getPageNameToTrack(isOperated, refresh));
    }

    private void setUpTabs() {
        TabLayout tabLayout;
        if (AlaskaUtils.INSTANCE.isLegacyBuildFlavor()) {
            findViewById(R.id.new_app_tabs).setVisibility(View.GONE);
            tabLayout = findViewById(R.id.tabs);
        } else {
            findViewById(R.id.tabs).setVisibility(View.GONE);
            tabLayout = findViewById(R.id.new_app_tabs);
        }

        // Two tabs, matching SectionsPagerAdapter.getCount.
        GuiUtils.setUpTabs(mViewPager, 2).applyProperty(tabLayout);
    }


    /**
     * A {@link FragmentStatePagerAdapter} that returns a fragment corresponding to one of the primary
     * sections of the app.
     */
    public class SectionsPagerAdapter extends FragmentStatePagerAdapter {

        SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each fragment receives the cache entry held when it is created, so a newer entry
            // reaches it only when notifyDataSetChanged forces recreation; page 0 passes true,
            // page 1 false.
            return WaitlistsFragment.newInstance(alaskaCacheEntryPojo, position == 0);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return WaitlistHelper.getWaitlistTabTitle(WaitlistsActivity.this, position);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public int getItemPosition(Object object) {
            // Forces the fragments to be recreated on notifyDataSetChanged
            return FragmentStatePagerAdapter.POSITION_NONE;
        }
    }

    private void refreshPriorityList() {
        // Ensure most up to date list
        getCachePojoForFlight();
        // getCachePojoForFlight calls finish() when no reservation can be found, and stopping here
        // avoids building a request from unset flight fields.
        if (isFinishing()) return;

        // set when the cache entry is less than one minute past its expiry time
        boolean isOlderThanOneMinute = false;

        if (alaskaCacheEntryPojo != null) {
            // The expiry is held as a string of milliseconds comparable with
            // System.currentTimeMillis and must parse as a long.
            long expiresLong = Long.parseLong(alaskaCacheEntryPojo.getExpiresInMilliSeconds());
            long currentTime = System.currentTimeMillis(); // Current time in milliseconds
            long timeDifference = currentTime - expiresLong; // Difference in milliseconds
            long millisecondsInOneMinute = 60 * 1000; // One minute in milliseconds

            // Example: expiry 1,000,000 and now 1,030,000 gives 30,000 < 60,000, so the flag is
            // set and no request is made. With now at 1,070,000 the difference is 70,000, the flag
            // stays false and the list is fetched. Any time before expiry gives a negative
            // difference and also skips the request.
            if (timeDifference < millisecondsInOneMinute) {
                isOlderThanOneMinute = true;
            }
        }

        // only make new API call if there is no cache entry or the check above did not pass
        if (alaskaCacheEntryPojo == null || !isOlderThanOneMinute) {

            // create progress Bar
            if (mProgressDialog == null) {
                mProgressDialog = AlaskaProgressDialog.Companion.createProgressDialog(this,getString(R.string.loading));
                mProgressDialog.show();
            }

            // Runs on every refresh because the same dialog instance is shown again after an
            // earlier dismiss.
            mProgressDialog.show();

            // Built from the fields getCachePojoForFlight just set, so the request targets the
            // same flight as the cache lookup.
            PriorityListRequest request = new PriorityListRequest(marketedBy.getAirline().getCode(),
                    marketedBy.getFlightNumber(), departureDate, departureCityCode, mConfirmationCode);
            // Volley calls back later on either listener() or errorListener(); the activity may be
            // finishing by then, which both callbacks check.
            VolleyServiceManager.getInstance(this).getPriorityList(request, listener(), errorListener());

            //Add an omniture for the refresh CTA click
            trackOmniture(mViewPager.getCurrentItem(), true);
        }
    }


    /**
     * Resolves the flight from the segment extra when present, otherwise from the reservation,
     * sets marketedBy, departureDate and departureCityCode, then loads the matching cache entry.
     * If no reservation can be found it finishes the activity and returns without updating the
     * cache entry.
     */
    private void getCachePojoForFlight() {
        // get airlineCode, departureDate & departureCityCode
        if (mFlightSegment != null) {

            String airlineCode = mFlightSegment.getMarketedBy().getAirline().getCode();

            // format departure date
            departureDate = AlaskaDateUtil.formatDate(mFlightSegment.getDepartureInfo().getScheduledLocalDateTime(),
                    "EEE, MMM dd, yyyy h:mm a",
                    "yyyy-MM-dd");

            // Route key for the flight-status lookup: the departure airport code, a hyphen, then
            // the arrival airport code, for example AAA-BBB.
            String routeString = mFlightSegment.getDepartureInfo().getAirport().getCode()
                    + "-"
                    + mFlightSegment.getArrivalInfo().getAirport().getCode();

            // get departureCityCode
            departureCityCode = mFlightSegment.getDepartureInfo().getAirport().getCode();

            // Fetch from local cache
            FlightStatus statuses =
                    DataManager.getInstance().getFlightStatusDataManager().getFlightStatusInfo(this,
                            airlineCode,
                            mFlightSegment.getMarketedBy().getFlightNumber(),
                            departureDate,
                            routeString);

            // Prefers the marketing carrier from cached flight status and falls back to the
            // segment's own when there is no status or it has none.
            if (statuses != null && statuses.getMarketedBy() != null) {
                marketedBy = statuses.getMarketedBy();
            } else {
                marketedBy = mFlightSegment.getMarketedBy();
            }

        } else {
            // get flight reference from the reservation
            if (mReservation == null) {
                // Looked up by confirmation code only when the intent carried no reservation; the
                // result is kept for later refreshes.
                mReservation = DataManager.getInstance().getReservationsDataManager().
                        getReservation(WaitlistsActivity.this, mConfirmationCode);

                if (mReservation == null) {
                    finish();
                    return;
                }
            }

            // mSegmentIndex selects the trip, and the first flight of that trip is used.
            Flight flight = mReservation.getTrips().get(mSegmentIndex).getFlights().get(0);
            marketedBy = flight.getMarketedBy();
            departureDate = AlaskaDateUtil.formatDate(flight.getDepartureInfo().getScheduledLocalDateTime(),
                    "EEE, MMM dd, yyyy h:mm a",
                    "yyyy-MM-dd");
            departureCityCode = flight.getDepartureInfo().getAirport().getCode();
        }

        // Keyed by carrier code, flight number, date and departure code, the same values the
        // request carries apart from the confirmation code.
        alaskaCacheEntryPojo = DataManager.getInstance().getPriorityListDataManager()
                .getPriorityListInCachePojo(this, marketedBy.getAirline().getCode(),
                        marketedBy.getFlightNumber(), departureDate, departureCityCode);
    }

    /**
     * Logs the message as an analytics error event, then shows it with a single OK button that
     * only closes the dialog.
     */
    private void showErrorDialog(String message) {
        AnalyticsManager.getInstance().trackErrorMessageEvent(message);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.txtOK, null);
        builder.create().show();
    }

    @Override
    public int getChildLayoutId() {
        return R.layout.activity_waitlists;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_waitlists, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // If "Home" is selected
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        // If "Refresh" is selected
        if (id == R.id.action_refresh) {

            // refresh data
            refreshPriorityList();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private Response.Listener<PriorityListGroup> listener() {
        // The response argument is not read; the pages get new data by re-reading the cache entry
        // and being rebuilt.
        return response -> {
            if (isFinishing()) return;
            // Dismiss progress Bar
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }

            // get cache pojo, after api call
            getCachePojoForFlight();

            // for refreshing fragments
            mSectionsPagerAdapter.notifyDataSetChanged();
        };
    }

    private Response.ErrorListener errorListener() {

        return error -> {
            if (isFinishing()) return;
            // Dismiss progress Bar
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }

            // Turns the Volley error into a message for the user, which is also what gets logged
            // to analytics.
            String errorMessage = VolleyNetworkExceptionUtil.getErrorMessage(error, WaitlistsActivity.this);
            showErrorDialog(errorMessage);
        };
    }
}
