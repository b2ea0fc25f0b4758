/*
 * Gates seat payment behind an optional sign-in. onCreate reads the booking and seat-upgrade
 * extras from the launching intent once, and onResume fills the container with a sign-in fragment.
 * showPaymentActivity packs those same values into a SeatMapPaymentIntentParams and starts the
 * seat payment screen. It runs either after a successful sign-in or when the user taps the
 * no-sign-in control. This activity is never finished here, so pressing back from payment returns
 * to it.
 */
package com.ixleto.android.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixleto.android.R;
import com.ixleto.android.activities.seatpayment.model.SeatMapPaymentIntentParams;
import com.ixleto.android.checkin.activities.PaidSeatsCounters;
import com.ixleto.android.fragments.SignInFragment;
import com.ixleto.android.managers.analytics.AnalyticsManager;
import com.ixleto.android.models.CalculateSeatUpgradePriceResponse;
import com.ixleto.android.repository.user.UserRepository;
import com.ixleto.android.utils.SeatMapPaymentHelper;
import com.ixleto.android.utils.SeatsUtil;
import com.ixleto.android.utils.seatmap.SeatTypesEnum;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class ChooseSeatLoginActivity extends AppCompatActivity implements SignInFragment.OnSignInListener
{
	private CalculateSeatUpgradePriceResponse seatUpgradePrice;
	private String assignSeatJson;
	private SeatTypesEnum seatMapType;
	private PaidSeatsCounters paidSeatsCounters;

	private String confirmCode;
	private int segmentIndex;
	private boolean isFCAAUpgrade = false;

    private final Lazy<UserRepository> userRepository = KoinJavaComponent.inject(UserRepository.class);

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_choose_seat_login);

		//noinspection squid:S1874
		final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_main);
		setSupportActionBar(toolbar);

		if(getSupportActionBar() != null)
		{
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
		}

		assignSeatJson = getIntent().getStringExtra("extra_assign_seat_json");
		seatUpgradePrice = (CalculateSeatUpgradePriceResponse) getIntent().getSerializableExtra("upgradeSeatModel");
		confirmCode = getIntent().getStringExtra("CONFIRMATION_CODE");
		// A missing extra falls back to NONE's int value, so the analytics checks below and
		// getIntValue in showPaymentActivity see whatever getValueFor maps that default to.
		seatMapType = SeatTypesEnum.getValueFor(getIntent().getIntExtra("seatMapType", SeatTypesEnum.NONE.getIntValue()));
		// -1 marks a missing segment index and is passed on to payment unchanged.
		segmentIndex = getIntent().getIntExtra("INDEX", -1);
		paidSeatsCounters = getIntent().getParcelableExtra("paid_seats_counters");
		isFCAAUpgrade = getIntent().getBooleanExtra("is_fcaa_upgrade", false);

		// Skipping sign-in sends exactly the same parameters as the signed-in path.
		findViewById(R.id.activity_choose_seat_login_no_signin).setOnClickListener(v -> showPaymentActivity());

		// An exit-row map, or any exit-row upgrade counted in paidSeatsCounters, gets the
		// paid-seat upgrade event. PClass and PPlus get only a page view, and any other type is
		// not tracked.
		if(seatMapType == SeatTypesEnum.ExitRow || SeatsUtil.hasExitRowUpgrade(paidSeatsCounters))
			AnalyticsManager.getInstance().trackPaidSeatUpgrade("Seats Sign In", "Flight Cards", "", paidSeatsCounters);
		else if(seatMapType == SeatTypesEnum.PClass || seatMapType == SeatTypesEnum.PPlus)
			AnalyticsManager.getInstance().trackPage("Seats Sign In", "Flight Cards");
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

	@Override
	protected void onResume()
	{
		super.onResume();

        // The fragment is rebuilt on every resume. Returning from payment therefore swaps in a
        // fresh form prefilled with the previous user id, because replace drops whatever fragment
        // the container held.
        final SignInFragment fragment = SignInFragment.newInstance(userRepository.getValue().getPreviousUserId(), false);

		//Add the fragment to its container using a FragmentManager and a Transaction
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_choose_seat_login_container, fragment).commit();
	}

	private void showPaymentActivity()
	{
        startActivity(new SeatMapPaymentHelper().getIntentForSeatPaymentActivity(this, new SeatMapPaymentIntentParams(
                confirmCode,
                segmentIndex,
                assignSeatJson,
                seatUpgradePrice,
                seatMapType.getIntValue(),
                paidSeatsCounters,
                isFCAAUpgrade)));
    }

	@Override
	public void onSignInSuccessListener(final String password, final String username)
	{
		// Missing credentials are reported as a non-fatal exception. The user stays on this
		// screen, with no sign-in and no navigation.
		if(password == null || username == null)
			FirebaseCrashlytics.getInstance().recordException(new Exception("on sign in success called with missing data"));
		else
		{
            // The repository sign-in happens before payment is launched, so the payment screen
            // starts after it.
            userRepository.getValue().signIn(username, password);
			showPaymentActivity();
		}
	}
}
