/*
 * Shows the check-in security screen, which confirms a completed bag-fee payment, warns about
 * powdery substances, sends an analytics event and then finishes check-in. onCreate reads the
 * CheckinSession and several payment extras from the launching intent, fills the optional views
 * and picks the analytics call. The finish button and onCheckinClick both ask
 * isEbtEnabledAndEligible, so the button label matches what a tap will do. A tap either opens an
 * EBT choice dialog or goes straight to finishCheckin, which passes the session on to the boarding
 * pass screen and closes this one.
 */
package com.ixleto.android.checkin.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.ixleto.android.R;
import com.ixleto.android.checkin.CheckinSession;
import com.ixleto.android.expresscheckin.models.CheckInType;
import com.ixleto.android.managers.analytics.AnalyticsManager;
import com.ixleto.android.utils.EBTHelpers;
import com.ixleto.android.utils.GuiUtils;
import com.ixleto.android.utils.ebt.EBTUtil;

public class CheckinSecurityActivity extends AppCompatActivity {

    /**
     * Event name from the launching intent. It selects the analytics call in onCreate, and
     * onBackPressed reads it again to decide whether back is allowed.
     */
    String omniturePFBEvent;
    /**
     * Stays false unless the intent carries the pay_at_the_airport extra, and is passed unchanged
     * to the boarding pass screen.
     */
    private boolean isPayAtAirport = false;
    /**
     * Parcelled session from the intent. Almost every method reads it, and onCheckinClick sets
     * userWantsEBT on it before it is handed on.
     */
    CheckinSession session;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkin_security);

        Toolbar toolbar = findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        session = getIntent().getParcelableExtra("CHECKIN_SESSION");

        // The payment confirmation appears only when the intent carries the card's last four
        // digits. The view is null-checked because the layout may not contain it.
        if (getIntent().hasExtra("checkin_payment_cc_last4digits")) {
            String ccLastFour = getIntent()
                .getStringExtra("checkin_payment_cc_last4digits");

            TextView pfbConfirmation = findViewById(R.id.pfb_confirmation);

            if (pfbConfirmation != null) {
                pfbConfirmation.setVisibility(View.VISIBLE);

                // The default is true, so if this extra is missing the email notice is still
                // appended.
                boolean willSendEmail = getIntent()
                    .getBooleanExtra("checkin_payment_willsendemail", true);

                String pfbString =
                    getString(R.string.pfb_successful_msg, ccLastFour, session.getBagFeeAmount());

                // The email sentence is joined to the payment message with one space.
                if (willSendEmail) {
                    pfbString = String.format(
                        "%s %s",
                        pfbString,
                        getString(R.string.pfb_will_send_email_msg));
                }

                pfbConfirmation.setText(pfbString);
            }
        }

        // This must run after the session is read, because the advisory reads the transaction's
        // hazmat flag.
        setupPowderySubstanceAdvisory();

        String pnr = session.getTransaction().getConfirmationCode();

        omniturePFBEvent = getIntent().getStringExtra("checkin_pfb_omniture_event");

        // "event27" selects pay-at-airport tracking, "purchase" selects paid-bag tracking with
        // billing details, and any other value records a plain page view.
        if (omniturePFBEvent.equals("event27")) {
            AnalyticsManager.getInstance()
                .trackCheckInBagsPayAtAirport(pnr, session.getLoyaltyInfoForOmniture());
        } else if (omniturePFBEvent.equals("purchase")) {
            String ccBillingState =
                getIntent().getStringExtra("checkin_payment_billing_state");
            String ccBillingPostalCode =
                getIntent().getStringExtra("checkin_payment_billing_zip");

            AnalyticsManager.getInstance().trackCheckInBagsPaidEvent(
                pnr,
                session.getTransaction().getTransactionId(),
                ccBillingState,
                ccBillingPostalCode,
                session.getBagFeeAmount(),
                session.getBagPaidNum(),
                session.getLoyaltyInfoForOmniture());
        } else {
            AnalyticsManager.getInstance().trackPage(
                "Checkin Security Questions",
                "Checkin",
                pnr,
                session.getLoyaltyInfoForOmniture());
        }

        if (getIntent().hasExtra("pay_at_the_airport")) {
            this.isPayAtAirport =
                getIntent().getBooleanExtra("pay_at_the_airport", false);
        }

        setFinishCheckInButton();
    }

    private void setFinishCheckInButton(){
        Button finishCheckinButton = findViewById(R.id.checkin_security_finish_checkin_button);
        // Uses the same eligibility test as onCheckinClick, so the label says continue exactly
        // when a tap will open the EBT dialog.
        if(isEbtEnabledAndEligible()){
            finishCheckinButton.setText(R.string.continue_checkin);
        } else {
            finishCheckinButton.setText(R.string.finish_checkin);
        }
    }

    private void setupPowderySubstanceAdvisory() {
        // The advisory view stays hidden unless the transaction reports the new hazmat
        // restriction.
        boolean newRestriction = session.getTransaction().isNewHazmatRestriction();

        if (newRestriction) {
            String advisory = getString(R.string.powdery_substance_advisory);
            SpannableString str = new SpannableString(advisory);

            // Tapping the link opens CheckinPowderySubstanceActivity. The span covers the last
            // nine characters, so for a 60-character advisory it runs from 51 to 60. The text
            // needs at least nine characters, or setSpan rejects the negative start.
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull final View view) {
                    Intent intent = new Intent(
                        CheckinSecurityActivity.this,
                        CheckinPowderySubstanceActivity.class);

                    startActivity(intent);
                }

                @Override
                public void updateDrawState(@NonNull final TextPaint ds) {
                    super.updateDrawState(ds);
                    // The link is drawn without an underline and in the accent color instead of
                    // the default link style.
                    ds.setUnderlineText(false);
                    int color = ContextCompat.getColor(CheckinSecurityActivity.this, R.color.accent);

                    ds.setColor(color);
                }
            };

            // The link covers the last 9 characters of the advisory text
            str.setSpan(
                clickableSpan,
                advisory.length() - 9,
                advisory.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            TextView powderySubstanceAdvisory = findViewById(R.id.powdery_substance_advisory);
            powderySubstanceAdvisory.setVisibility(View.VISIBLE);
            powderySubstanceAdvisory.setText(str, TextView.BufferType.SPANNABLE);
            // Without LinkMovementMethod the TextView ignores taps on the ClickableSpan.
            powderySubstanceAdvisory.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The toolbar up arrow goes through onBackPressed, so the purchase rule there applies to
        // it too.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private boolean isEbtEnabledAndEligible(){
        EBTHelpers ebtHelpers = new EBTHelpers();
        // Eligibility depends on the confirmation code, the session's bag count and whether EBT is
        // enabled.
        return EBTUtil.INSTANCE.isEbtEligible(this, session.getTransaction().getConfirmationCode(), EBTUtil.INSTANCE.getCheckInSessionBagSize(session), ebtHelpers.isEbtEnabled(this));
    }

    public void onCheckinClick(View v) {
        // Blocks repeated taps so the dialog or the next screen is not started twice.
        GuiUtils.preventMultiClick(v);
        if(isEbtEnabledAndEligible()){
            new AlertDialog.Builder(this)
                    .setView(R.layout.ebt_dialog)
                    .setPositiveButton(R.string.yes, (dialog, which) -> {
                        // Both buttons record the user's choice, track it, and finish check-in, so
                        // the dialog cannot end check-in without a choice.
                        session.userWantsEBT = true;
                        AnalyticsManager.getInstance().trackEbt(session.userWantsEBT);
                        finishCheckin();
                    })
                    .setNegativeButton(R.string.not_now, (dialog, which) -> {
                        session.userWantsEBT = false;
                        AnalyticsManager.getInstance().trackEbt(session.userWantsEBT);
                        finishCheckin();
                    })
                    .show();
        } else {
            // When not eligible, the choice is forced to false and no EBT event is tracked.
            session.userWantsEBT = false;
            finishCheckin();
        }
    }

    private void finishCheckin() {
        Intent intent = new Intent(this, CheckinBoardingPassActivity.class);
        intent.putExtra("CHECKIN_SESSION", session);
        intent.putExtra("CONFIRMATION_CODE", session.getPNR());
        intent.putExtra("IS_FROM_CHECKIN_FLOW", true);
        intent.putExtra("CHECK_IN_TYPE", CheckInType.LEGACY.getString());
        intent.putExtra("pay_at_the_airport",
                this.isPayAtAirport);
        // The next screen is started before this one finishes. RESULT_OK tells the caller that
        // check-in completed.
        startActivity(intent);
        setResult(Activity.RESULT_OK);

        finish();

        // finish() does not stop this method, so the completion event is still sent with the
        // passenger count.
        AnalyticsManager.getInstance().trackCheckinComplete(
                session.getTransaction().getPassengers().size(),
                session.getLoyaltyInfoForOmniture(), session.getPNR());
    }

    /*
     * Button actions
     */

    public void onHazmatClick(View view) {
        // Both values are string resource ids, not text.
        int title = R.string.hazardous_materials;
        int message = R.string.more_info_hazmat;
        showHazmatDialog(title, message);
    }

    public void onFirearmsClick(View view) {
        // The firearms content comes from a custom layout and has only a close button.
        new AlertDialog.Builder(this)
            .setView(R.layout.firearm_restrictions_dialog)
            .setPositiveButton(R.string.btn_close, null)
            .show();
    }

    /*
     * Dialog creation
     */

    private void showHazmatDialog(int title, int message) {
        new AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.btn_close, null)
            .show();
    }

    @Override
    public void onBackPressed() {
        // After a purchase, back does nothing, so the finish button is the only way off this
        // screen.
        if (!omniturePFBEvent.equals("purchase")) {
            super.onBackPressed();
        }
    }
}
