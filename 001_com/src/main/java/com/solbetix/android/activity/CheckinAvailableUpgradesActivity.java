/*
 * Shows the upgrade offers step of check-in, currently a single upgrade-to-first-class row built
 * in code. The CheckinSession arrives as the "checkin_session" extra and is passed on under the
 * same key to the upgrade or seat screen. A tracking event is sent when the offer is shown, and
 * confirming the back-button prompt sends a cancel event and returns RESULT_CANCELED.
 */
package com.solbetix.android.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.solbetix.android.CheckinSession;
import com.solbetix.android.omniture.TrackCheckInCancelledEvent;
import com.solbetix.android.omniture.TrackUpgradeToFirstClassOfferMadeEvent;
import com.solbetix.android.util.GuiUtils;
import com.ixleto.android.R;

public class CheckinAvailableUpgradesActivity extends Activity {

    CheckinSession mCheckInSession;

    LinearLayout mListLinearLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_checkin_available_upgrades);

        // The session extra must be present; every later step reads it.
        mCheckInSession = getIntent().getParcelableExtra("checkin_session");
        mListLinearLayout = (LinearLayout) findViewById(R.id.checkin_available_upgrades_linearlayout_list);
        setUpUpgradeToFirstClassView();

        mCheckInSession.populateAndSend(
                new TrackUpgradeToFirstClassOfferMadeEvent(mCheckInSession.getPNR()));
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation first; only the confirm action sends the cancel event with
        // the confirmation code and closes with RESULT_CANCELED.
        GuiUtils.confirmCheckinBackButton(this, mCheckInSession.hasCompletedStandbyTransaction(),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        mCheckInSession.populateAndSend(
                                new TrackCheckInCancelledEvent(
                                        mCheckInSession.getTransaction().getConfirmationCode().getCode()));
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                });
    }

    private void setUpUpgradeToFirstClassView() {
        // Inflating with the parent but attachToRoot false gives the row the list's layout params;
        // it is then added explicitly.
        LinearLayout upgradeToFirstClassView = (LinearLayout) getLayoutInflater()
                .inflate(R.layout.checkin_upgrade_to_first_class_item, mListLinearLayout, false);

        mListLinearLayout.addView(upgradeToFirstClassView);

        upgradeToFirstClassView.findViewById(R.id.upgrade_to_first_class_item_button_start).
                setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This activity stays open, so backing out of the upgrade flow returns to these
                // offers.
                Intent intent = new Intent(CheckinAvailableUpgradesActivity.this, CheckinUpgradeToFirstClassActivity.class);
                intent.putExtra("checkin_session", mCheckInSession);
                startActivity(intent);
            }
        });
    }

    public void onJustCheckInButtonClick(View view) {
        // Blocks repeat taps so the seat screen is not started twice; this screen is then
        // finished, so back from seat selection skips it.
        GuiUtils.preventMultiClick(view);
        Intent intent = new Intent(CheckinAvailableUpgradesActivity.this, CheckinChooseSeatActivity.class);
        intent.putExtra("checkin_session", mCheckInSession);
        startActivity(intent);
        finish();
    }
}
