/*
 * Runs a sign-in step inside the check-in flow before CheckinPaymentActivity. The step can cover
 * bag payment, an upgrade or a flight change. onCreate reads the session, payment type and
 * selected flight index from the intent before calling super.onCreate. If the session already
 * holds a payment user, it jumps straight to payment. Signing in or choosing "no sign-in" both
 * reach showPaymentActivity, which forwards the session and any credentials and lets the payment
 * screen's result pass back to this screen's caller. For flight changes, a timeout dialog is set
 * up on resume and cancelled on leave, and back cancels the change on the server.
 */
package com.solbetix.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solbetix.android.AlaskaApplication;
import com.solbetix.android.AlaskaAsyncTask;
import com.solbetix.android.CheckinSession;
import com.solbetix.android.data.CheckinPaymentType;
import com.solbetix.android.data.checkin.CheckInTransaction;
import com.solbetix.android.data.myaccount.AuthToken;
import com.solbetix.android.data.request.CheckInCancelChangeFlightRequest;
import com.solbetix.android.exception.SolbeTixException;
import com.solbetix.android.omniture.TrackViewEvent;
import com.solbetix.android.util.CheckInUtility;
import com.solbetix.android.util.ICheckinCancelable;
import com.solbetix.android.util.TimeoutAlertDialog;
import com.solbetix.android.web.CheckInWebServices;
import com.ixleto.android.R;

import java.util.Date;

/**
 * This class displays the Login screen, prompting the
 * user for a user id and a password.
 */
public class CheckinLoginActivity extends LoginActivity implements ICheckinCancelable {

	private static final String TAG = "CheckinLoginActivity";
	private static final boolean LOCAL_LOGD = false;

	/**
	 * Holds -1 when the launching intent carries no selected flight index.
	 */
	private int mSelectedFlightIndex;

	private CheckinSession mSession;

	private AuthToken mAuthToken = null;
	private CheckinPaymentType mPaymentType = null;
	/**
	 * Set once in onCreate; passed to the payment screen and used as the start of the
	 * change-flight timeout.
	 */
	private Date startTime = null;
	
	private AlaskaAsyncTask<CheckInTransaction> mCancelTask;

	private TimeoutAlertDialog timeoutDialog;
	
	/**
	 * Called when the activity is first created.
	 *
	 * @param savedInstanceState
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setLayoutId(R.layout.checkin_bags_login);

		startTime = new Date();

		setCanChangeUserId(true);
		setUpdateStoredUserId(false);
		
		// Get the session object passed from Checkin
		mSession = (CheckinSession) getIntent().getParcelableExtra("checkin_session");
		mPaymentType = (CheckinPaymentType) getIntent().getSerializableExtra("checkin_payment_type");
		mSelectedFlightIndex = getIntent().getIntExtra("chgflt_selected_index", -1);
		
		super.onCreate(savedInstanceState);

		// If the payment session is still alive, go straight to payment.
		if (mSession.isCheckInPaymentUserSessionAvailable()) {
			// The session already holds a payment user, so showPaymentActivity also finishes this
			// screen and the login form is never used.
			showPaymentActivity(true);
		}
	}
	
	
	@Override
	protected void TrackLoginEvent() {
		// If this is a login to pay for bags
		if (mPaymentType == CheckinPaymentType.BAGS) 
			mSession.populateAndSend(new TrackViewEvent("Checkin Bag Payment Sign In", "Checkin", mSession.getPNR()));
		else if (mPaymentType == CheckinPaymentType.UPGRADETOFC)
			mSession.populateAndSend(new TrackViewEvent("Checkin Upgrade Sign In", "Checkin", mSession.getPNR()));
		else
			mSession.populateAndSend(new TrackViewEvent("Checkin Change Flight Sign In", "Checkin", mSession.getPNR()));
	}

	public void onNoSignInClick(View view) {
		// Go on to payment without signing in.
		showPaymentActivity(false);
	}

	@Override
	protected void onLoginComplete(AuthToken token) {
		//Populate auth token and go to next step
		if (token != null) {
			// A null token leaves mAuthToken as it was, but the flow still continues as a
			// signed-in payment.
			mAuthToken = token;
		}
		
		showPaymentActivity(true);
	}

	private void showPaymentActivity(boolean hasLogin) {
		Intent intent = new Intent(this, CheckinPaymentActivity.class);
		intent.putExtra("checkin_session", mSession);
		intent.putExtra("checkin_payment_is_login", hasLogin);
		intent.putExtra("checkin_payment_type", mPaymentType);
		intent.putExtra("chgflt_selected_index", mSelectedFlightIndex);
		intent.putExtra("chgflt_payment_starttime", startTime.getTime());

		// Credentials already stored in the session take precedence over a fresh login.
		if (mSession.isCheckInPaymentUserSessionAvailable()) {
			// Reuse the existing payment session
			intent.putExtra("checkin_pfb_auth_token", mSession.getCheckInPaymentUserToken());
			intent.putExtra("checkin_pfb_userid", mSession.getCheckInPaymentUserId());
		} else if (hasLogin) {
			// The login user id is stored in the session even when no token came back; the token
			// is stored only when present.
			mSession.setCheckInPaymentUserId(getLoginUserId());
			if (mAuthToken != null)
				mSession.setCheckInPaymentUserToken(mAuthToken.getToken());

			if (mAuthToken != null)
				intent.putExtra("checkin_pfb_auth_token", mAuthToken.getToken());

			if (getLoginUserId() != null && getLoginUserId().length() > 0)
				intent.putExtra("checkin_pfb_userid", getLoginUserId());
		}

		if (timeoutDialog != null)
			timeoutDialog.cancel();
		
		// FORWARD_RESULT makes the payment screen's result go to whoever started this screen
		// rather than back here.
		intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		
		startActivity(intent);
		
		//Only finish if a payment session is available
		if (mSession.isCheckInPaymentUserSessionAvailable()) {
			finish();	
		}
	}

	@Override
	public void onBackPressed() {
		// During a flight change, back first cancels the change on the server; other payment types
		// go back normally.
		if (mPaymentType == CheckinPaymentType.CHANGEFLIGHT)
			executeCancelChgFlgTask();
		else 
			super.onBackPressed();
	}

	private void executeCancelChgFlgTask() {
		mCancelTask = new AlaskaAsyncTask<CheckInTransaction>(this, AlaskaAsyncTask.ACTIONONERROR.BACKTODECK) {

			@Override
			protected CheckInTransaction doInBackground() throws SolbeTixException {
				// The cancel request is built from the session's current transaction id.
				CheckInCancelChangeFlightRequest cancelChangeFlight = new CheckInCancelChangeFlightRequest(mSession.getTransaction().getTransactionId());
				CheckInTransaction transaction = CheckInWebServices.cancelChangeFlight(cancelChangeFlight);
				return transaction;
			}

			@Override
			protected void onRealPostExecute(CheckInTransaction trans) {
				// This screen closes with RESULT_CANCELED only after the server cancel succeeds.
				setResult(RESULT_CANCELED);
				finish();
			}

			@Override
			protected void onError(Exception e) {
				super.onError(e);
			}
		};
		
		//disable cancel
		mCancelTask.allowCancel(false);
		mCancelTask.execute();
	}

	@Override
	protected void onResume() {
		 super.onResume();
		((TextView) findViewById(R.id.password)).setText("");
	
		if (mPaymentType == CheckinPaymentType.CHANGEFLIGHT) 
			timeoutDialog = CheckInUtility.checkChgFltPaymentTimeout(this, startTime);
	}
	
	@Override
	protected void onDestroy() {
		// The timeout dialog is cancelled so it is not left attached to a destroyed activity.
		if (timeoutDialog != null)
			timeoutDialog.cancel();
		
		super.onDestroy();
	}

	@Override
	public void onCheckinCancel() {
		//Go back to home screen
		setResult(RESULT_CANCELED);
		
		// Sets RESULT_CANCELED and opens the app's main screen; this method does not finish the
		// activity itself.
		Intent intent = AlaskaApplication.getMainActivityIntent(this);
		startActivity(intent);
	}
}
