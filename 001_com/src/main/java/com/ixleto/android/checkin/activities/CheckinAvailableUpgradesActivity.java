/*
 * Shows the total upgrade cost for the first passenger's upgradable segments and offers two ways
 * on: start the first-class upgrade flow or continue to seat selection. The check-in session from
 * the intent is passed unchanged to either next screen. Back and the up button both go through a
 * confirmation dialog before the screen closes as canceled.
 */
package com.ixleto.android.checkin.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixleto.android.R;
import com.ixleto.android.checkin.CheckinSession;
import com.ixleto.android.checkin.models.CheckinPassenger;
import com.ixleto.android.checkin.models.CheckinUpgradeSegment;
import com.ixleto.android.managers.analytics.AnalyticsManager;
import com.ixleto.android.utils.GuiUtils;
import com.ixleto.android.utils.StringUtils;

/**
 * Activity that will act as a segue between the Offer to UPgrade
 * seat and the Seat Map(or Pre - Assign Seats  Screen )
 */
public class CheckinAvailableUpgradesActivity extends AppCompatActivity {

    CheckinSession mCheckInSession;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkin_available_upgrades);

        // show back button in action bar
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        setTitle(R.string.title_activity_checkin_available_upgrades);

        mCheckInSession = getIntent().getParcelableExtra("CHECKIN_SESSION");
        // Sums getUpgradableAmount over passenger 0's upgrade segments, so amounts 49.5 and 30
        // give 79.5 before StringUtils.roundUpFloat formats it. The total stays 0 when there is no
        // session.
        float cost = 0F;
        if (mCheckInSession != null) {
            // Only the first passenger's segments count toward the displayed cost.
            CheckinPassenger passenger = mCheckInSession.getTransaction().getPassengers().get(0);
            for (int i = 0; i < passenger.getUpgradeSegments().size(); i++) {
                CheckinUpgradeSegment upgradeSegment = passenger.getUpgradeSegments().get(i);
                cost += upgradeSegment.getUpgradableAmount();

            }

        }

        ((TextView) findViewById(R.id.cost)).setText(getString(R.string.fc_upgrade_cost, StringUtils.roundUpFloat(cost)));
        findViewById(R.id.checkin_available_upgrades_button_check_in).setOnClickListener(this::onJustCheckInButtonClick);

        // This screen stays open under the upgrade flow, so back from there returns here, while
        // the check-in button finishes this screen.
        findViewById(R.id.upgrade_to_first_class_item_button_start).setOnClickListener(v -> {
            Intent intent = new Intent(this, CheckinUpgradeToFirstClassActivity.class);
            intent.putExtra("CHECKIN_SESSION", mCheckInSession);
            startActivity(intent);
        });
        // The session extra is required here and in the back handler, which read it without a null
        // check.
        AnalyticsManager.getInstance().trackUpgradeToFirstClassOfferMade(mCheckInSession.getPNR(),
                mCheckInSession.getLoyaltyInfoForOmniture());

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The up button is routed through onBackPressed so it gets the same confirmation.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //-----------------------------------------------------------------------------------
    //  Button Handler:  Click on Back Key
    //-----------------------------------------------------------------------------------
    @SuppressWarnings("deprecation")
    @Override
    public void onBackPressed() {
        // go back to previous activity when back button pressed
        DialogInterface.OnClickListener listener = (dialogInterface, i) -> {
            // Runs only when the user confirms leaving; the caller then receives RESULT_CANCELED.
            AnalyticsManager.getInstance().trackCheckinCancelled(mCheckInSession.getTransaction().getConfirmationCode());
            setResult(Activity.RESULT_CANCELED);
            finish();
        };
        // Passes the session's completed-standby flag along to the confirmation helper.
        GuiUtils.confirmCheckinBackButton(this, mCheckInSession.hasCompletedStandbyTransaction(), listener);
    }


    //-----------------------------------------------------------------------------------
    //	Event Handler: Click on Just Check In Button
    //-----------------------------------------------------------------------------------
    public void onJustCheckInButtonClick(View view) {
        GuiUtils.preventMultiClick(view);
        Intent customDialog = new Intent(this, CheckinChooseSeatActivity.class);
        customDialog.putExtra("CHECKIN_SESSION", mCheckInSession);
        startActivity(customDialog);
        // Finishing here means back from seat selection does not return to this offer.
        finish();
    }

}
