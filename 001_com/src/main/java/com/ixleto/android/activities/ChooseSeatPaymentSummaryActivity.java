/*
 * Shows a summary of a paid seat choice and then sends the user on to payment. onCreate copies the
 * pricing response and booking details from the launching intent into fields, hosts
 * SeatsPaymentSummaryFragment in the main container and logs one analytics call. The fragment
 * reports the pay tap back through PayNowClickInterface, and onPayNowClick builds the next intent
 * from the same fields, so they must already be filled by onCreate. Signed-in users go straight to
 * ChooseSeatPaymentActivity; otherwise SeatMapPaymentHelper supplies the intent. In both cases the
 * values are passed on under the same keys they were read from.
 */
package com.ixleto.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixleto.android.R;
import com.ixleto.android.activities.seatpayment.model.SeatMapPaymentIntentParams;
import com.ixleto.android.checkin.activities.PaidSeatsCounters;
import com.ixleto.android.fragments.SeatsPaymentSummaryFragment;
import com.ixleto.android.managers.analytics.AnalyticsManager;
import com.ixleto.android.managers.feature.FeatureManager;
import com.ixleto.android.models.CalculateSeatUpgradePriceResponse;
import com.ixleto.android.utils.AlaskaUtil;
import com.ixleto.android.utils.GuiUtils;
import com.ixleto.android.utils.SeatMapPaymentHelper;
import com.ixleto.android.utils.SeatsUtil;
import com.ixleto.android.utils.seatmap.SeatTypesEnum;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class ChooseSeatPaymentSummaryActivity extends AppCompatActivity
        implements SeatsPaymentSummaryFragment.PayNowClickInterface {

    /**
     * Filled from "is_fcaa_upgrade"; it picks the screen title and is handed to both the fragment
     * and the payment intent.
     */
    private boolean isFCAAUpgrade = false;
    private CalculateSeatUpgradePriceResponse response;
    private String confirmCode;
    private String assignSeatJson;
    private int segmentIndex;
    private SeatTypesEnum typesEnum;
    private PaidSeatsCounters paidSeatsCounters;
    private final Lazy<FeatureManager> featureManager = KoinJavaComponent.inject(FeatureManager.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_seat_pplus_summary);

        response = (CalculateSeatUpgradePriceResponse) getIntent().getSerializableExtra("upgradeSeatModel");
        confirmCode = getIntent().getStringExtra("CONFIRMATION_CODE");
        assignSeatJson = getIntent().getStringExtra("extra_assign_seat_json");
        // A missing "seatMapType" extra falls back to NONE's int value, so getValueFor always
        // receives a value from the enum's own range.
        typesEnum = SeatTypesEnum.getValueFor(getIntent().getIntExtra("seatMapType", SeatTypesEnum.NONE.getIntValue()));
        // -1 marks an absent "INDEX"; it is not checked here and is forwarded unchanged to the
        // fragment and the payment intent.
        segmentIndex = getIntent().getIntExtra("INDEX", -1);
        paidSeatsCounters = getIntent().getParcelableExtra("paid_seats_counters");
        isFCAAUpgrade = getIntent().getBooleanExtra("is_fcaa_upgrade", false);

        Toolbar toolbar = findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);

        // getSupportActionBar can return null, so the Up button is enabled only when an action bar
        // exists.
        if (null != getSupportActionBar()) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        this.setTitle(getString(isFCAAUpgrade ?
                R.string.upgrade_to_first_class : R.string.seat_summary));

        String firstClassUpgradePricePerGuest = getIntent().getStringExtra("FIRST_CLASS_UPGRADE_PRICE_PER_GUEST");
        boolean displayViewPerksCta = getIntent().getBooleanExtra("DISPLAY_VIEW_PERKS_CTA", false);
        String flightForUpgrade = getIntent().getStringExtra("flight_for_upgrade");
        String stringExtra = getIntent().getStringExtra("extra_reservation");

        // The fragment receives the parsed state plus the raw "extra_reservation" string, which is
        // passed through without being parsed here.
        SeatsPaymentSummaryFragment fragment = SeatsPaymentSummaryFragment.newInstance(response, typesEnum,
                isFCAAUpgrade, firstClassUpgradePricePerGuest, displayViewPerksCta,
                segmentIndex, flightForUpgrade, stringExtra);

        // replace swaps out whatever sits in main_container, so a recreated activity shows one
        // fresh fragment rather than a stacked copy.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_container, fragment)
                .commit();

        // First-class or exit-row upgrades are tracked as a paid seat upgrade, with the event name
        // chosen by hasFirstClassSeatUpgrade; failing that, PClass and PPlus log a page view, and
        // every other type logs nothing.
        if(SeatsUtil.isUpgradeToFirstClassOrExitRowSeat(this.paidSeatsCounters, this.typesEnum)) {
            AnalyticsManager.getInstance()
                    .trackPaidSeatUpgrade("Seats Payment",
                            "Flight Cards",
                            SeatsUtil.hasFirstClassSeatUpgrade(paidSeatsCounters) ?
                                    "event14" : "event115",
                            paidSeatsCounters);
        }else if(typesEnum == SeatTypesEnum.PClass || typesEnum == SeatTypesEnum.PPlus) {
            AnalyticsManager.getInstance().trackPage("Seat Summary",
                            "Flight Cards");
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {

        // Up is sent through the back dispatcher, so any registered back callbacks run just as
        // they would for the system back key.
        if (item.getItemId() == android.R.id.home) {
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPayNowClick(View button) {
        // The click can arrive without a view, so preventMultiClick is applied only when there is
        // a button to act on.
        if (null != button) {
            GuiUtils.preventMultiClick(button);
        }
        Intent paymentIntent;
        if (AlaskaUtil.isUserSignedIn()) {
            paymentIntent = new Intent(this, ChooseSeatPaymentActivity.class);
        } else {
            // Signed-out users get an intent built by the helper from all of the screen's state,
            // bundled in one params object.
            paymentIntent = new SeatMapPaymentHelper().getIntentForSeatPaymentActivity(this,
                    new SeatMapPaymentIntentParams(confirmCode, segmentIndex, assignSeatJson,
                            response, typesEnum.getIntValue(), paidSeatsCounters, isFCAAUpgrade));
        }
        // These extras are set after either branch, so both intents carry the same keys and values
        // that this activity was started with.
        paymentIntent.putExtra("CONFIRMATION_CODE", confirmCode);
        paymentIntent.putExtra("extra_assign_seat_json", assignSeatJson);
        paymentIntent.putExtra("upgradeSeatModel", response);
        paymentIntent.putExtra("INDEX", segmentIndex);
        paymentIntent.putExtra("seatMapType", typesEnum.getIntValue());
        paymentIntent.putExtra("paid_seats_counters", paidSeatsCounters);
        paymentIntent.putExtra("is_fcaa_upgrade", isFCAAUpgrade);

        startActivity(paymentIntent);
    }
}
