/*
 * Shows the check-in bags screen, where each passenger's bags are listed through
 * CheckInBagsAdapter and the page gives the fee total plus buttons to continue, pay now or pay at
 * the airport. onCreate reads the check-in session and flags from the launching Intent, builds the
 * adapter and asks it for a total. It then counts complimentary seats, shows the confirmation or
 * advisory text, turns parts of two advisory texts into links and sends analytics. The public
 * methods updateTotalRow, updateButtons, updateSession and setSeeAgentMsg change this screen and
 * the shared mSession. Each exit button writes the adapter's bag counts into mSession before
 * passing it to the next screen.
 */
package com.ixleto.android.checkin.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixleto.android.R;
import com.ixleto.android.activities.BagSizeActivity;
import com.ixleto.android.activities.MainActivity;
import com.ixleto.android.checkin.CheckinPassengerPayForExcessBags;
import com.ixleto.android.checkin.CheckinPaymentType;
import com.ixleto.android.checkin.CheckinSeatRecord;
import com.ixleto.android.checkin.CheckinSession;
import com.ixleto.android.core.AlaskaApplication;
import com.ixleto.android.managers.analytics.AnalyticsManager;
import com.ixleto.android.models.seatmap.ComplimentarySeatCounter;
import com.ixleto.android.utils.AlaskaUtil;
import com.ixleto.android.utils.GuiUtils;
import com.ixleto.android.utils.StringUtils;
import com.ixleto.android.utils.featuretoggle.FeatureToggleUtilKt;
import com.ixleto.android.utils.seatmap.SeatMapEnumsForTotal;
import com.ixleto.android.utils.seatmap.SeatTypesEnum;

import java.util.List;

public class CheckinBagsActivity extends AppCompatActivity {

	RecyclerView listLayout;
	private CheckInBagsAdapter adapter;
	private CheckinSession mSession;
	/**
	 * True when the screen opens after a seat payment. It changes what the Up button does and the
	 * page name given with the purchase event.
	 */
	private boolean isSeatPayment;
	/**
	 * Filled by getCounts and passed to the purchase analytics event, so getCounts must run before
	 * sendAnalytics.
	 */
	private ComplimentarySeatCounter complimentarySeatCounter;
	private SeatMapEnumsForTotal seatMapEnumsForTotal;
	/**
	 * Controls the button layout in updateButtons. The false default is replaced in onCreate.
	 */
	private boolean isPayAtAirportBoardingPassEnabled=false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_checkin_bags);

		isSeatPayment = getIntent().getBooleanExtra("IS_SEAT_PAYMENT", false);

		complimentarySeatCounter = new ComplimentarySeatCounter();

		Toolbar toolbar = this.findViewById(R.id.toolbar_main);
		setSupportActionBar(toolbar);

		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
		}

		Intent intent = getIntent();
		// Every later step reads mSession, so the launching Intent must carry a CHECKIN_SESSION
		// extra.
		mSession = intent.getParcelableExtra("CHECKIN_SESSION");
		int seatPriceType = intent.getIntExtra("seatMapType", -1);
		seatMapEnumsForTotal = SeatMapEnumsForTotal.getByIntVal(seatPriceType);
		// An explicit Intent extra wins. The feature toggle is only the fallback value.
		isPayAtAirportBoardingPassEnabled = getIntent().getBooleanExtra("pay_at_airport_boarding_pass_enabled", FeatureToggleUtilKt.isPayAtAirportBoardingPassEnabled());
		listLayout = this.findViewById(R.id.list);
		listLayout.setLayoutManager(new LinearLayoutManager(this));

		adapter = new CheckInBagsAdapter(CheckinBagsActivity.this, mSession.getTransaction().getPassengers());
		listLayout.setAdapter(adapter);

		// The order matters here: the complimentary counts from getCounts and the advisory shown
		// by showConfirmMessage must be ready before sendAnalytics reports them.
		adapter.calculateTotal();
		getCounts();
		showConfirmMessage();
		setupBagSizeAdvisory();
		setBagAdvisorAction();
		sendAnalytics();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// The seats are already paid, so leaving needs confirmation. On confirm it tracks the
			// cancellation, opens the main activity and finishes this one.
			if (isSeatPayment) {
				GuiUtils.confirmCheckinBackButton(this, mSession.hasCompletedStandbyTransaction(), (dialog, which) -> {
					AnalyticsManager.getInstance()
							.trackCheckinCancelled(mSession.getTransaction().getConfirmationCode());
					startActivity(AlaskaApplication.getMainActivityIntent(this));
					finish();
				});
			} else {
				this.getOnBackPressedDispatcher().onBackPressed();
			}

			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void sendAnalytics() {

		String pageName;
		if (isSeatPayment) {
			pageName = AlaskaUtil.isUserSignedIn() ? "Seats Payment Successful SignedIn" : "Seats Payment Successful";
		} else {
			pageName = "Checkin Bags View";
		}
		// A purchase event is sent only when there is no advisory and the
		// "checkin_pfb_omniture_event" extra equals "purchase". In every other case a plain page
		// view is tracked under the fixed name "Checkin Bags View", and pageName is not used.
		if (!hasAdvisory() && getIntent().getStringExtra("checkin_pfb_omniture_event") != null &&
		getIntent().getStringExtra("checkin_pfb_omniture_event").equals("purchase")) {
			String billingState = getIntent().getStringExtra("checkin_payment_billing_state");
			String billingZip = getIntent().getStringExtra("checkin_payment_billing_zip");
			String confirmationCode = mSession.getTransaction().getConfirmationCode();
			AnalyticsManager.getInstance().trackSeatsPaidDuringCheckinForCompAndPaid(confirmationCode,
					mSession.getTransaction().getTransactionId(), billingState, billingZip, pageName,
					mSession.getLoyaltyInfoForOmniture(), mSession.getPaidSeatsCounters(), complimentarySeatCounter);
			return;
		}
		AnalyticsManager.getInstance().trackPage("Checkin Bags View",
				"Checkin", mSession.getPNR(), mSession.getLoyaltyInfoForOmniture());

	}

	/**
	 * Counts the selected seats that have an upgrade, for each of four seat types, and subtracts
	 * the paid counts to get the complimentary counts. Example: 3 upgraded PPlus seats with 1 paid
	 * gives 2 complimentary. Seats with no upgrade, or of another type, are not counted.
	 */
	private void getCounts() {
		int pPlusSeatCount = 0;
		int premiumClassSeatCount = 0;
		int exitRowSeatCount = 0;
		int mainPreferredCount = 0;

		for (int i = 0; i < mSession.getSelectedSeats().size(); i++) {
			CheckinSeatRecord checkinSeatRecord = (CheckinSeatRecord) mSession.getSelectedSeats().get(i);
			if (checkinSeatRecord.hasUpgrade() && checkinSeatRecord.getSeatType() == SeatTypesEnum.PPlus) {
				pPlusSeatCount++;
			} else if (checkinSeatRecord.hasUpgrade() && checkinSeatRecord.getSeatType() == SeatTypesEnum.PClass) {
				premiumClassSeatCount++;
			} else if (checkinSeatRecord.hasUpgrade() && checkinSeatRecord.getSeatType() == SeatTypesEnum.ExitRow) {
				exitRowSeatCount++;
			} else if (checkinSeatRecord.hasUpgrade() && checkinSeatRecord.getSeatType() == SeatTypesEnum.MainPreferred) {
				mainPreferredCount++;
			}
		}
		complimentarySeatCounter.setPreferredPlusSeatCount(pPlusSeatCount - mSession.getPaidSeatsCounters().getCountOfPreferredPlusSeats());
		complimentarySeatCounter.setPremiumSeatCount(premiumClassSeatCount - mSession.getPaidSeatsCounters().getCountOfPremiumClassSeats());
		complimentarySeatCounter.setExitRowSeatCount(exitRowSeatCount - mSession.getPaidSeatsCounters().getCountOfExitRowSeats());
		complimentarySeatCounter.setMainPreferredSeatCount(mainPreferredCount - mSession.getPaidSeatsCounters().getCountOfMainPreferredSeats());
	}

	/**
	 * A non-blank advisory wins and is shown on an orange background. Otherwise the seat-payment
	 * success text appears only if a card's last-four extra was passed. If neither holds, the view
	 * keeps its layout state.
	 */
	private void showConfirmMessage() {
		TextView confirmationView = findViewById(R.id.pplus_confirmation);

		if (hasAdvisory()) {
			confirmationView.setText(mSession.getTransaction().getAdvisory());
			confirmationView.setBackgroundColor(ContextCompat.getColor(this, R.color.orange));
			confirmationView.setVisibility(View.VISIBLE);
		} else {
			if (getIntent().hasExtra("checkin_payment_cc_last4digits")) {
				confirmationView.setText(getString(R.string.generic_seats_pay_success));
				confirmationView.setVisibility(View.VISIBLE);
			}
		}
	}

	private void setupBagSizeAdvisory() {
		final TextView advisoryView = (TextView) findViewById(R.id.bag_size_advisory);
		Spannable tv = new SpannableStringBuilder(advisoryView.getText());
		ClickableSpan clickable = new ClickableSpan() {
			public void onClick(View view) {
				Intent i = new Intent(CheckinBagsActivity.this, BagSizeActivity.class);
				startActivity(i);
			}

			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setUnderlineText(true);
				ds.setColor(ContextCompat.getColor(CheckinBagsActivity.this, R.color.accent));
			}
		};

		// The link covers the last 11 characters of the advisory text
		tv.setSpan(clickable, tv.length() - 11, tv.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

		// The SPANNABLE buffer keeps the span, and LinkMovementMethod is what delivers taps to the
		// ClickableSpan.
		advisoryView.setText(tv, TextView.BufferType.SPANNABLE);
		advisoryView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * A null, empty or whitespace-only advisory counts as none.
	 */
	private boolean hasAdvisory() {
		return mSession.getTransaction().getAdvisory() != null
				&& mSession.getTransaction().getAdvisory().trim().length() > 0;
	}

	/**
	 * Uses the layout's text as a format string whose two placeholders receive the carrier name
	 * and a baggage URL. The carrier's site name is used when no URL is given.
	 */
	private void setBagAdvisorAction() {

		TextView advisoryView = (TextView) findViewById(R.id.text_bag_advisory);
		String advisoryResource = advisoryView.getText().toString();
		String airlineName = mSession.getTransaction().getMostSignificantCarrier();
		if (airlineName != null && airlineName.trim().length() > 0) {
			String airLineURL = !StringUtils.isNullOrEmpty(mSession.getTransaction().getCarrierBaggageUrl())
					? mSession.getTransaction().getCarrierBaggageUrl().replaceAll("http://|https://|www.", "")
					: (airlineName + " website");
			String advisoryText = String.format(advisoryResource, airlineName, airLineURL);
			int index = advisoryText.indexOf("exempt items");

			// If the formatted text lacks "exempt items", nothing is set, and the view keeps its
			// unformatted layout text.
			if (index >= 0) {
				int endIndex = index + "exempt items".length();
				Spannable spannableString = new SpannableString(advisoryText);

				ClickableSpan bagSizeClick = new ClickableSpan() {
					@Override
					public void onClick(View view) {
						AlertDialog.Builder dialog = new AlertDialog.Builder(CheckinBagsActivity.this);

						// The OK button has no listener, so it only dismisses the dialog.
						dialog.setView(R.layout.exempt_items_dialog)
								.setPositiveButton(R.string.txtOK, null).show();
					}
				};

				spannableString.setSpan(bagSizeClick, index, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				advisoryView.setMovementMethod(LinkMovementMethod.getInstance());
				advisoryView.setText(spannableString);
			}
		} else {
			// With no carrier name the advisory cannot be formatted, so an error string replaces
			// it.
			advisoryView.setText(R.string.bags_advisory_error);
		}
	}

	public void onContinueClick(View view) {
		GuiUtils.preventMultiClick(view);

		// Writes the adapter's counts into the session first, so the session sent onward carries
		// the current bag choices.
		adapter.updatePassengerBagCounts();

		Intent intent = new Intent(this, CheckinSecurityActivity.class);
		intent.putExtra("CHECKIN_SESSION", mSession);
		// An empty event marks that the user neither paid now nor deferred payment to the airport.
		intent.putExtra("checkin_pfb_omniture_event", "");
		startActivity(intent);
	}

	public void onPayNowClick(View view) {
		Intent intent;
		if (AlaskaUtil.isUserSignedIn()) {
			// Signed-in users go straight to payment. Other users are sent to MainActivity with
			// the same session and payment type.
			intent = new Intent(this, CheckinPaymentActivity.class);
		} else {
			intent = new Intent(this, MainActivity.class);
		}

		GuiUtils.preventMultiClick(view);

		adapter.updatePassengerBagCounts();

		// Clears any earlier pay-at-airport choice, since the user is now paying in the app.
		mSession.setPayAtAirportForBags(false);
		intent.putExtra("CHECKIN_SESSION", mSession);
		intent.putExtra("CHECKIN_PAYMENT_TYPE", CheckinPaymentType.BAGS);
		startActivity(intent);
	}

	public void onPayAtAirportClick(View view) {
		GuiUtils.preventMultiClick(view);

		adapter.updatePassengerBagCounts();
		Intent intent = new Intent(this, CheckinSecurityActivity.class);
		// Sets the flag on the session and also passes the event27 marker and a pay_at_the_airport
		// extra, so the next screen sees the choice.
		mSession.setPayAtAirportForBags(true);
		intent.putExtra("CHECKIN_SESSION", mSession);
		intent.putExtra("checkin_pfb_omniture_event", "event27");
		intent.putExtra("pay_at_the_airport", true);
		startActivity(intent);
	}


	public void setSeeAgentMsg(boolean show) {
		TextView msg = (TextView) findViewById(R.id.text_see_agent);

		// GONE rather than INVISIBLE, so the hidden message takes no layout space.
		if (show) {
			msg.setVisibility(View.VISIBLE);
		} else {
			msg.setVisibility(View.GONE);
		}
	}

    public void updateTotalRow(double total, boolean isPaidInFull) {
        TextView totalOnAddedOnBagsView = (TextView) findViewById(R.id.bag_total_onadd);
        TextView totalOnBagsViewLabel = (TextView) findViewById(R.id.bag_total_onadd_label);

        // When paid in full, the label says so and the amount is cleared. Otherwise the label
        // reads "total" and the amount is formatted through the total_cost string.
        if (isPaidInFull) {
            totalOnBagsViewLabel.setText(getResources().getString(R.string.txt_paid_in_full));
            totalOnAddedOnBagsView.setText(null);
        } else {
            totalOnBagsViewLabel.setText(R.string.lbl_total);
            totalOnAddedOnBagsView.setText(getResources().getString(R.string.total_cost, total));
        }
    }

	public void updateButtons(double total, int bagsCount) {
		Button payAirport = (Button) findViewById(R.id.bags_pay_airport_btn);
		Button payNow = (Button) findViewById(R.id.bags_pay_now_btn);
		Button next = (Button) findViewById(R.id.bags_next_btn);

		// A zero total shows only the Next button. With the toggle on, its label depends on the
		// bag count: with 2 bags it reads "continue", and with 0 bags it shows the
		// no-bags-or-pay-at-airport text. With the toggle off, the label is left unchanged.
		if (total == 0) {
			payAirport.setVisibility(View.GONE);
			payNow.setVisibility(View.GONE);
			next.setVisibility(View.VISIBLE);
			if (isPayAtAirportBoardingPassEnabled) {
				if (bagsCount > 0) {
					next.setText(R.string.continue_str);
				} else {
					next.setText(R.string.no_bags_or_pay_at_airport);
				}
			}
		} else {
			// With a non-zero total and the toggle on, pay-at-airport is hidden and Pay Now is
			// relabelled "continue". With the toggle off, both pay buttons are shown.
			if (isPayAtAirportBoardingPassEnabled) {
				payAirport.setVisibility(View.GONE);
				payNow.setText(R.string.continue_str);
			} else {
				payAirport.setVisibility(View.VISIBLE);
			}
			payNow.setVisibility(View.VISIBLE);
			next.setVisibility(View.GONE);
		}
	}

	/**
	 * Stores the fee total and the per-passenger counts on the shared session, which the exit
	 * buttons then pass onward.
	 */
	public void updateSession(double bagsTotal, List<CheckinPassengerPayForExcessBags> paxBagCounts) {
		mSession.setBagFeeAmount(bagsTotal);
		mSession.setPaxBagCounts(paxBagCounts);
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled: it is passed up to this activity's caller, and this screen
        // finishes, so a completed flow unwinds. Any other result leaves this screen open.
        switch (resultCode) {
            case RESULT_OK:
                setResult(resultCode);
                finish();
                break;
        }
    }
}
