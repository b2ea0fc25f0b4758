/*
 * Check-in sign-in gate shown before a check-in payment. onCreate adds the sign-in fragment, then
 * reads the session, payment type, selected flight index, passenger count and seat map type from
 * the intent, and logs a page view for the payment type. showPaymentActivity forwards those same
 * extras to CheckinPaymentActivity, either after a successful sign-in or when the user skips. It
 * uses FLAG_ACTIVITY_FORWARD_RESULT, so a result set by the payment screen goes to whoever started
 * this activity.
 */
package com.ixleto.android.checkin.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixleto.android.R;
import com.ixleto.android.checkin.CheckinPaymentType;
import com.ixleto.android.checkin.CheckinSession;
import com.ixleto.android.fragments.SignInFragment;
import com.ixleto.android.managers.analytics.AnalyticsManager;
import com.ixleto.android.repository.user.UserRepository;
import com.ixleto.android.utils.AlaskaUtil;
import com.ixleto.android.utils.SeatsUtil;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class CheckinLoginActivity extends AppCompatActivity implements SignInFragment.OnSignInListener
{
	private CheckinSession mSession;
	/**
	 * Stays null when the extra is absent; trackLoginEvent then falls through to the change-flight
	 * page view.
	 */
	private CheckinPaymentType mPaymentType = null;
	private int mSelectedFlightIndex;
	private int seatMapEnumsForTotal;
	private int totalCountOfUpgrades;

    private final Lazy<UserRepository> userRepository = KoinJavaComponent.inject(UserRepository.class);

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_checkin_login);

		//noinspection squid:S1874
		final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_main);
		setSupportActionBar(toolbar);

		if(getSupportActionBar() != null)
		{
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
		}

        // Added once here, unlike screens that rebuild the fragment on resume, so returning to
        // this activity keeps the existing form.
        SignInFragment fragment = SignInFragment.newInstance(userRepository.getValue().getPreviousUserId(), false);

		getSupportFragmentManager().beginTransaction().replace(R.id.activity_checkin_login_container, fragment).commit();

		findViewById(R.id.no_sign_in_button).setOnClickListener(v -> showPaymentActivity());

		mSession = getIntent().getParcelableExtra("CHECKIN_SESSION");
		// -1 stands for a missing value in each of these int extras and is forwarded to payment
		// unchanged.
		totalCountOfUpgrades = getIntent().getIntExtra("extra_total_count_of_pax_for_payment", -1);
		seatMapEnumsForTotal = getIntent().getIntExtra("extra_total_seat_map_type_for_payment", -1);
		mPaymentType = (CheckinPaymentType) getIntent().getSerializableExtra("CHECKIN_PAYMENT_TYPE");
		mSelectedFlightIndex = getIntent().getIntExtra("chgflt_selected_index", -1);

		// This must run after the extras are read, because every branch calls mSession, so a
		// CHECKIN_SESSION extra is expected.
		trackLoginEvent();
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item)
	{
		//Respond to the action bar's Up/Home button
		if(item.getItemId() == android.R.id.home)
		{
			getOnBackPressedDispatcher().onBackPressed();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	private void trackLoginEvent()
	{
		// The payment type picks the page name. For example, BAGS logs "Checkin Bag Payment Sign
		// In", and any type not matched here, including null, logs the change-flight name.
		if(mPaymentType == CheckinPaymentType.BAGS)
			AnalyticsManager.getInstance().trackPage("Checkin Bag Payment Sign In", "Checkin", mSession.getPNR(), mSession.getLoyaltyInfoForOmniture());
		else if(mPaymentType == CheckinPaymentType.UPGRADETOFC)
			AnalyticsManager.getInstance().trackPage("Checkin Upgrade Sign In", "Checkin", mSession.getPNR(), mSession.getLoyaltyInfoForOmniture());
		else if(mPaymentType == CheckinPaymentType.SEATSUPGRADES)
		{
			AnalyticsManager.getInstance().trackPage("Checkin Seating Sign In", "Checkin", mSession.getPNR(), mSession.getLoyaltyInfoForOmniture());
			// Seat upgrades that include an exit row also get the paid-seat event, in addition to
			// the page view above.
			if(SeatsUtil.hasExitRowUpgrade(mSession.getPaidSeatsCounters()))
				AnalyticsManager.getInstance().trackPaidSeatUpgrade("Seats Sign In", "Checkin", "", mSession.getPaidSeatsCounters());
		}
		else
			AnalyticsManager.getInstance().trackPage("Checkin Change Flight Sign In", "Checkin", mSession.getPNR(), mSession.getLoyaltyInfoForOmniture());
	}

	private void showPaymentActivity()
	{
		final Intent intent = new Intent(this, CheckinPaymentActivity.class);
		intent.putExtra("CHECKIN_SESSION", mSession);
		intent.putExtra("extra_total_count_of_pax_for_payment", totalCountOfUpgrades);
		intent.putExtra("extra_total_seat_map_type_for_payment", seatMapEnumsForTotal);
		intent.putExtra("CHECKIN_PAYMENT_TYPE", mPaymentType);
		intent.putExtra("chgflt_selected_index", mSelectedFlightIndex);
		intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		startActivity(intent);

		// A user who skipped sign-in and is still signed out keeps this screen on the back stack,
		// so back from payment returns to the sign-in choice.
		if(AlaskaUtil.isUserSignedIn())
			finish();
	}

	@Override
	public void onSignInSuccessListener(final String password, final String username)
	{
		// Missing credentials are recorded as a non-fatal exception, and payment is not opened.
		if(password == null || username == null)
			FirebaseCrashlytics.getInstance().recordException(new Exception("on sign in success called with missing data"));
		else
		{
            userRepository.getValue().signIn(username, password);
			showPaymentActivity();
		}
	}
}
