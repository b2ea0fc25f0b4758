/*
 * Shows a read-only seat map for each segment of an available flight chosen during a flight
 * change, with one ViewPager page and one tab per segment. The flight arrives as a parcelable
 * extra and is kept in a field. The inner pager adapter reads that field for the page count, each
 * page's fragment and each tab title, so it must be set before the adapter is attached.
 */
package com.ixleto.android.checkin.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixleto.android.R;
import com.ixleto.android.checkin.models.CheckinAvailableFlight;
import com.ixleto.android.checkin.models.CheckinAvailableFlightSegment;
import com.ixleto.android.fragments.SeatMapViewOnlyViewPagerFragment;
import com.ixleto.android.managers.analytics.AnalyticsManager;
import com.ixleto.android.utils.GuiUtils;
import com.google.android.material.tabs.TabLayout;

public class CheckinChgFltSeatMapActivity extends AppCompatActivity {


    /**
     * Set once in onCreate and read by every method of the pager adapter.
     */
    private CheckinAvailableFlight mCheckinAvailableFlight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkin_view_only_seatmap);
        Toolbar toolbar = findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        mCheckinAvailableFlight = getIntent().getParcelableExtra("CHECKIN_SDC_SELECTED_CHECKINAVAILABLEFLIGHT");
        // Keeps the other pages loaded by using segments minus one as the offscreen limit. Three
        // segments give 2, and one segment would give 0, so 1 is used instead.
        int numberOfSegments = (mCheckinAvailableFlight.getSegments().size() - 1 != 0 ? mCheckinAvailableFlight.getSegments().size() - 1 : 1);
        ViewOnlySeatMapPagerAdapter adapter = new ViewOnlySeatMapPagerAdapter(getSupportFragmentManager());

        ViewPager viewPager = findViewById(R.id.view_only_seatmap_pager);
        viewPager.setOffscreenPageLimit(numberOfSegments);
        viewPager.setAdapter(adapter);
        TabLayout tabsRef = findViewById(R.id.view_only_seatmap_tabs);
        // The tab count equals the segment count, which matches the adapter's getCount.
        GuiUtils.setUpTabs(viewPager, mCheckinAvailableFlight.getSegments().size()).applyProperty(tabsRef);

        AnalyticsManager.getInstance().trackPage("Checkin Change Flight Seats Preview", "Checkin");
    }

    /**
     * The state adapter may destroy and recreate fragments, and each recreated fragment is built
     * again from the segment at its position.
     */
    public class ViewOnlySeatMapPagerAdapter extends FragmentStatePagerAdapter {

        public ViewOnlySeatMapPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return SeatMapViewOnlyViewPagerFragment.newInstance(mCheckinAvailableFlight.getSegments().get(position));
        }

        @Override
        public int getCount() {
            return mCheckinAvailableFlight.getSegments().size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            CheckinAvailableFlightSegment segment = mCheckinAvailableFlight.getSegments().get(position);
            // The tab title is built from the segment's departure and arrival airport codes, put
            // into the seats_cities_format string.
            return getString(R.string.seats_cities_format, segment.getDepartureInfo().getAirport().getCode(), segment.getArrivalInfo().getAirport().getCode());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == android.R.id.home) {
            //tracking for SDC view seats dropoff
            AnalyticsManager.getInstance().trackProp3("Checkin : SDC View Seats Done");

            getOnBackPressedDispatcher().onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
