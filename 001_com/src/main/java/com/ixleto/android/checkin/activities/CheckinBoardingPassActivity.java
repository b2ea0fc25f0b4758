/*
 * Shows boarding passes full screen. It reads the confirmation code, flight index and check-in
 * flag from its Intent, loads the reservation and that flight's boarding-pass passengers from
 * DataManager, and pages one BoardingPassFragment per passenger. It listens on the Otto bus from
 * onCreate to onDestroy, and a relevant event reloads the data and rebuilds every page. When the
 * screen was reached from check-in, back opens FlightsActivity before finishing; otherwise back
 * only closes it.
 */
package com.ixleto.android.checkin.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.platform.ComposeView;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixleto.android.R;
import com.ixleto.android.activities.BaseActivity;
import com.ixleto.android.activities.FlightsActivity;
import com.ixleto.android.checkin.BoardingPassFragment;
import com.ixleto.android.core.bus.BusProvider;
import com.ixleto.android.core.bus.events.Event;
import com.ixleto.android.expresscheckin.models.CheckInType;
import com.ixleto.android.expresscheckin.models.entity.ReservationForCheckIn;
import com.ixleto.android.managers.AppRatingManager;
import com.ixleto.android.managers.DataManager;
import com.ixleto.android.managers.analytics.AnalyticsManager;
import com.ixleto.android.managers.analytics.BoardingPassAnalytics;
import com.ixleto.android.models.DocumentPassenger;
import com.ixleto.android.models.Flight;
import com.ixleto.android.models.Reservation;
import com.ixleto.android.models.Trip;
import com.ixleto.android.viewmodel.boardingpass.BoardingPassViewModel;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class CheckinBoardingPassActivity extends BaseActivity {
    private static final String TAG = "CheckinBoardingPassActivity";
    /**
     * Extra key for the JSON form of a ReservationForCheckIn; it is read only when the check-in
     * flag is set.
     */
    private static final String KEY_EXPRESS_CHECK_IN_DATA = "express_check_in_data";
    private TabLayout mTabIndicator;
    private String mConfirmCode;
    /**
     * Index into the reservation's trips. getCurrentReservationFlight clamps it to the last trip,
     * and it is also passed to each fragment and back to FlightsActivity.
     */
    private int mFlightIndex;
    private ReservationForCheckIn expressCheckInReservation;

    private Reservation mReservation;
    /**
     * Backs the pager directly: one entry per page. It is final and changed in place, so a reload
     * must clear it, refill it, then notify the adapter.
     */
    private final ArrayList<DocumentPassenger> mDocPaxs = new ArrayList<>();
    private ViewPager mViewPager;
    /**
     * Set through setHasBarcode and read only on back from check-in, to decide whether to request
     * the app-rating prompt.
     */
    private boolean mHasBarcode = false;
    /**
     * property that should indicate that user come to boarding pass via check in flow
     */
    private boolean mFromCheckin;
    /**
     * Kept so that showErrorDialog does not stack a second dialog over one already showing.
     */
    private AlertDialog mErrorDialog;
    private BPPagerAdapter bpPagerAdapter;

    /**
     * Resolved through Koin on the first getValue call.
     */
    private final Lazy<BoardingPassViewModel> boardingPassViewModel = KoinJavaComponent.inject(BoardingPassViewModel.class);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Asks for dark status-bar icons; onResume sets this again.
        new WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(true);

        // The header Compose view is hidden when the layout contains one.
        ComposeView composeContainer = findViewById(R.id.headerComposeView);
        if (composeContainer != null) {
            composeContainer.setVisibility(View.GONE);
        }

        initToolbar();
        // Registration is paired with the unregister in onDestroy. Events that arrive before the
        // adapter exists are ignored by refreshUI.
        BusProvider.getInstance().register(this);
        setMaxScreenBrightness();

        // set flag
        mFromCheckin = getIntent().getBooleanExtra("IS_FROM_CHECKIN_FLOW", false);

        mViewPager = findViewById(R.id.pager_boarding_pass);
        mTabIndicator = findViewById(R.id.tab_indicator);

        if (mFromCheckin) {
            expressCheckInReservation = new Gson().fromJson(getIntent().getStringExtra(KEY_EXPRESS_CHECK_IN_DATA), ReservationForCheckIn.class);

            findViewById(R.id.activity_checkin_bp_button_container).setVisibility(View.VISIBLE);

            // Both branches load the data the same way; only the button container's visibility
            // differs.
            viewBoardingPass();

        } else {
            findViewById(R.id.activity_checkin_bp_button_container).setVisibility(View.GONE);

            viewBoardingPass();

        }

        // Must follow viewBoardingPass so mReservation is loaded. expressCheckInReservation stays
        // null outside the check-in flow.
        boardingPassViewModel.getValue().setBoardingPassData(mReservation, null, null, expressCheckInReservation );

        showBoardingPassMessageDialog(getIntent().getStringExtra("BOARDING_PASS_ALERT_MESSAGE"));

        // Runs after setBoardingPassData because the check-in branch reads its code, airport and
        // passenger type from the view model.
        sendAnalytics();
        
      /*
      The callback checks whether the user came from the check-in flow.
      If they did, it navigates to FlightsActivity instead of only closing the Activity.
      */
        OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (mFromCheckin) {
                    if (mHasBarcode) {
                        // The rating prompt is requested only when a barcode was shown.
                        AppRatingManager.getInstance().setRatingPromptRequest(true);
                    }
                    startFlightsActivity();
                    finish();
                } else {
                    finish();
                }
            }
        };
        getOnBackPressedDispatcher().addCallback(this, backCallback);
    }

    @Override
    public void onResume() {
        super.onResume();
        new WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(true);
        // Keeps the screen on only while the activity is in the foreground; onStop clears the
        // flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onStop() {
        super.onStop();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super stops bus events from reaching an activity that is being torn
        // down.
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    /**
     * Order matters. The reservation must load first because setDocPaxFromDB reads the flight from
     * it, and the adapter is built last so its first count sees the filled list.
     */
    private void viewBoardingPass() {
        mConfirmCode = getIntent().getStringExtra("CONFIRMATION_CODE");

        // Defaults to the first trip when no index is passed.
        mFlightIndex = getIntent().getIntExtra("INDEX", 0);

        getReservationFromDB();

        setDocPaxFromDB();

        setPagerAdapterAfterDataLoad();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar home button goes through onBackPressed so the check-in-aware navigation
            // applies.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void sendAnalytics() {
        if (mFromCheckin) {
            BoardingPassAnalytics.INSTANCE.trackBoardingPassFromCheckIn(
                    boardingPassViewModel.getValue().getConfirmationCode(),
                    boardingPassViewModel.getValue().getDepartureAirportCode(CheckInType.EXPRESS),
                    boardingPassViewModel.getValue().getPassengerType()
            );
        } else {
            AnalyticsManager.getInstance().trackViewBoardingPass();
        }
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        ImageView closeButton = findViewById(R.id.toolbar_close_button);

        // Going through the dispatcher runs the registered back callback, not only a plain finish.
        closeButton.setOnClickListener(view -> {
            getOnBackPressedDispatcher().onBackPressed();
        });
    }

    private void setMaxScreenBrightness() {
        WindowManager.LayoutParams layout = getWindow().getAttributes();
        // Overrides brightness to full for this window only.
        layout.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
        getWindow().setAttributes(layout);
    }

    private void getReservationFromDB() {
        // Leaves mReservation null when no reservation is stored for the code;
        // getCurrentReservationFlight handles that case.
        this.mReservation = DataManager.getInstance().getReservationsDataManager().getReservation(this, this.mConfirmCode);
    }

    private void setPagerAdapterAfterDataLoad() {
        // The old adapter is detached before a new one is set on the pager.
        bpPagerAdapter = null;
        mViewPager.setAdapter(null);

        bpPagerAdapter = new BPPagerAdapter(this.getSupportFragmentManager());
        mViewPager.setAdapter(bpPagerAdapter);

        if (mTabIndicator != null) {
            // Tabs appear only for two or more passengers; zero or one hides them.
            if (bpPagerAdapter.getCount() > 1) {
                mTabIndicator.setVisibility(View.VISIBLE);
                mTabIndicator.setupWithViewPager(mViewPager, true);
            } else {
                mTabIndicator.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Clears the cached share and wallet URLs of the loaded boarding pass documents.
     */
    private void clearCachedShareUrls() {
        BoardingPassCacheHelper.clearCachedShareUrls(mDocPaxs);
    }

    private void refreshUI() {
        // Skips refreshes that arrive before the first adapter is built.
        if (bpPagerAdapter == null) return;
        try {
            // Cleared first because setDocPaxFromDB appends; without this each refresh would
            // duplicate the pages.
            mDocPaxs.clear();
            getReservationFromDB();
            setDocPaxFromDB();
            // Runs after the reload, so it clears URLs on the freshly loaded document objects.
            clearCachedShareUrls();
            bpPagerAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            // Any failure is logged and not rethrown. The list may be left empty or partly filled,
            // since it was cleared before the reload.
            Log.e(TAG, "refreshUI failed — possible partial reservation data from schedule-change event", e);
        }
    }

    @Override
    public void onBackPressed() {
        // Same rule as the back callback: from check-in, open FlightsActivity and finish;
        // otherwise use the default back behavior.
        if (mFromCheckin) {
            if (mHasBarcode) {
                AppRatingManager.getInstance().setRatingPromptRequest(true);
            }
            startFlightsActivity();
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Routes the Done button through the same back logic.
     */
    public void onDoneClick(View view) {
        onBackPressed();
    }

    private void showErrorDialog(String message) {
        // The error is tracked even when a dialog is already showing and no new one appears.
        AnalyticsManager.getInstance().trackErrorMessageEvent(message);
        if (mErrorDialog != null && mErrorDialog.isShowing()) {
            return;
        }

        mErrorDialog = new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> startFlightsActivity())
                .setOnCancelListener(dialog -> startFlightsActivity())
                .create();
        mErrorDialog.show();
    }

    private void showBoardingPassMessageDialog(String message) {
        // A null or empty message shows no dialog.
        if (message != null && !message.isEmpty()) {
            new AlertDialog.Builder(this)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, null)
                    .create()
                    .show();
        }
    }

    private void startFlightsActivity() {
        Intent intent = new Intent(this, FlightsActivity.class);
        // CLEAR_TOP removes activities above an existing FlightsActivity in the task. The code and
        // index are passed back so it can show the same reservation.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("CONFIRMATION_CODE", this.mConfirmCode);
        intent.putExtra("INDEX", this.mFlightIndex);
        startActivity(intent);
    }

    /**
     * Returns the first flight of the trip at mFlightIndex, clamped at the top end: with 2 trips,
     * index 5 picks trips.get(1). Only the upper end is clamped, so the index must not be
     * negative. When there is no reservation, trip or flight, it returns an empty Flight instead
     * of null, and a missing reservation also shows the error dialog.
     */
    private Flight getCurrentReservationFlight() {
        if (this.mReservation == null) {
            getReservationFromDB();
        }
        if (this.mReservation == null) {
            showErrorDialog(getString(R.string.network_error_generic));
            return new Flight();
        } else {
            List<Trip> trips = this.mReservation.getTrips();
            if (trips == null || trips.isEmpty()) {
                return new Flight();
            } else {
                Trip trip = trips.get(Math.min(this.mFlightIndex, trips.size() - 1));
                List<Flight> flights = trip.getFlights();
                if (flights == null || flights.isEmpty()) {
                    return new Flight();
                }
                return flights.get(0);
            }
        }
    }

    private void setDocPaxFromDB() {
        Flight flight = this.getCurrentReservationFlight();
        // Boarding passes are loaded only when the operating carrier and departure airport are
        // known. The query uses the confirmation code, the operating flight number and the
        // departure airport code.
        if (flight.getOperatedBy() != null
                && flight.getDepartureInfo() != null
                && flight.getDepartureInfo().getAirport() != null) {
            List<DocumentPassenger> docPaxs = DataManager.getInstance()
                    .getBoardingPassDataManager()
                    .getAllBoardingPassesForPNR(
                            this,
                            this.mConfirmCode,
                            flight.getOperatedBy().getFlightNumber(),
                            flight.getDepartureInfo().getAirport().getCode());

            // Appends to the list, so callers that reload must clear it first, as refreshUI does.
            this.mDocPaxs.addAll(docPaxs);
        }
    }

    public void setHasBarcode(boolean hasBarcode) {
        mHasBarcode = hasBarcode;
    }

    @Subscribe
    public void onEventPosted(Event event) {
        try {
            // Refreshes are skipped once the activity is finishing, and run on the UI thread
            // because the pager and views are touched. Exceptions here are swallowed.
            if (BoardingPassEventDispatcher.shouldRefreshUI(event, mConfirmCode) && !this.isFinishing()) {
                this.runOnUiThread(this::refreshUI);
            }
        } catch (Exception ignore) {

        }
    }

    /**
     * The extra keys match what onCreate and viewBoardingPass read. A null alert message or null
     * check-in data is left out of the Intent.
     */
    public static Intent createIntent(Context context, String confirmationCode, int flightIndex, boolean isFromCheckin, String boardingPassAlertMessage, String expressCheckInData) {
        Intent intent = new Intent(context, CheckinBoardingPassActivity.class);
        intent.putExtra("CONFIRMATION_CODE", confirmationCode);
        intent.putExtra("INDEX", flightIndex);
        intent.putExtra("IS_FROM_CHECKIN_FLOW", isFromCheckin);
        if (boardingPassAlertMessage != null) {
            intent.putExtra("BOARDING_PASS_ALERT_MESSAGE", boardingPassAlertMessage);
        }

        if (expressCheckInData != null) {
            intent.putExtra(KEY_EXPRESS_CHECK_IN_DATA, expressCheckInData);
        }

        return intent;
    }

    @Override
    public int getChildLayoutId() {
        return R.layout.activity_checkin_boarding_pass;
    }

    private class BPPagerAdapter extends FragmentStatePagerAdapter {
        private BPPagerAdapter(FragmentManager fm) {
            // Only the visible page's fragment is resumed; the other pages stay at a lower
            // lifecycle state.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int index) {
            // Builds one fragment for the passenger at this page index, read live from mDocPaxs.
            return BoardingPassFragment.Companion.newInstance(mDocPaxs.get(index), mConfirmCode, mFlightIndex, false);
        }

        @Override
        public int getCount() {
            return mDocPaxs.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged recreate every page, so reloaded passengers
            // replace the old fragments.
            return POSITION_NONE;
        }
    }
}
