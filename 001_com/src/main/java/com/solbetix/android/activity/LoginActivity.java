/*
 * Signs a user in with a user ID and password. It prefills a stored user ID, validates both fields
 * locally, then authenticates on a background task. On success it can store the ID and token
 * before finishing. The public setters are read at different times: the layout ID and
 * canChangeUserId in onCreate, so they must be set before it runs, and updateStoredUserId when the
 * sign-in result arrives. onLoginComplete and TrackLoginEvent are protected and can be overridden
 * to change the post-sign-in step and the tracked view.
 */
package com.solbetix.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.solbetix.android.AlaskaAsyncTask;
import com.solbetix.android.data.myaccount.AuthToken;
import com.solbetix.android.data.request.MyAccountSignInRequest;
import com.solbetix.android.exception.SolbeTixException;
import com.solbetix.android.manager.MyAccountManager;
import com.solbetix.android.manager.ValidationManager;
import com.solbetix.android.omniture.TrackAccountLoginEvent;
import com.solbetix.android.omniture.TrackViewEvent;
import com.solbetix.android.ui.ClearableEditText;
import com.solbetix.android.web.MyAccountWebService;
import com.solbetix.android.web.WebServiceOptions;
import com.ixleto.android.R;

public class LoginActivity extends Activity {

	/**
	 * Set to the attempted ID before authentication runs, so getLoginUserId returns it even if the
	 * sign-in later fails.
	 */
	private String mUserId;
    private int layoutId = R.layout.account_login;
	private boolean canChangeUserId = false;
    private boolean updateStoredUserId = true; 
	private AlaskaAsyncTask<AuthToken> mTask;
	private AlertDialog errorDialog;

	public void setLayoutId(int layoutId) {
		this.layoutId = layoutId;
	}

    public void setCanChangeUserId(boolean canChangeUserName) {
        this.canChangeUserId = canChangeUserName;
    }
	
    public void setUpdateStoredUserId(boolean updateStoredUserId) {
    	this.updateStoredUserId = updateStoredUserId;
    }

    public String getLoginUserId() {
    	return mUserId;
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {

		setContentView(layoutId);

		super.onCreate(savedInstanceState);

		// Reads the key this class writes after a stored sign-in; null or empty leaves the field
		// editable and focused.
		String existingUsername = PreferenceManager.getDefaultSharedPreferences(this).getString("user_id", null);
		
		ClearableEditText userNameField = (ClearableEditText) findViewById(R.id.user_name);
		final TextView passwordField = (TextView) findViewById(R.id.password);
		
		if (existingUsername != null && existingUsername.length() > 0) {
			userNameField.setText(existingUsername);
           // Unless canChangeUserId is set, a prefilled ID is locked and its clear button removed,
           // so only the password can be entered.
           if (!canChangeUserId) {
                userNameField.setFocusable(false);
                userNameField.setEnabled(false);
                userNameField.removeClearButton();
            }
			passwordField.requestFocus();
		} else {
			userNameField.setFocusable(true);
			userNameField.requestFocus();
		}
		
		passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// Only the Done action submits; other actions return false and get the framework's
				// default handling.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(passwordField.getWindowToken(), 0);
					// Passes the TextView, which onSignInClick ignores because it reads both
					// fields by ID.
					onSignInClick(v);
					handled = true;
				}
				return handled;
			}
		});
		
		TrackLoginEvent();
	}
	
	protected void TrackLoginEvent() {
		TrackViewEvent ev = new TrackViewEvent("Account Login");
		ev.trackEvent(getApplication());
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cancels any running sign-in task when the screen pauses, as well as in onDestroy.
		cancelAsyncTask();
	}

	private void cancelAsyncTask() {				
		if (mTask != null && mTask.isValid()) {
			mTask.cancel(true);
			// Clearing the field makes a later call skip the cancel.
			mTask = null;
		}
	}
	
	@Override
	protected void onDestroy() {		
		cancelAsyncTask();
		super.onDestroy();
	}

	public void onSignInClick(View view) {
		
		final ClearableEditText userIdControl = (ClearableEditText) findViewById(R.id.user_name);
		final ClearableEditText pwControl = (ClearableEditText) findViewById(R.id.password);

		// Values are trimmed, so surrounding spaces in the password are dropped before validation
		// and sending.
		final String userId = userIdControl.getTrimmedString();
		final String password = pwControl.getTrimmedString();
		
		if (validSignIn(userIdControl, pwControl)) {
			
			mUserId = userId;
			
			mTask = new AlaskaAsyncTask<AuthToken>(this, AlaskaAsyncTask.ACTIONONERROR.STAYINCURRENT) {

				@Override
				protected AuthToken doInBackground() throws SolbeTixException {

					final MyAccountSignInRequest myAccountSignInRequest = new MyAccountSignInRequest(userId, password);

					return MyAccountWebService.authenticateUser(myAccountSignInRequest, new WebServiceOptions(false));
				}

				@Override
				protected void onRealPostExecute(AuthToken result) {
					// With updateStoredUserId off, nothing is saved and MyAccountManager keeps its
					// current token, but onLoginComplete still runs.
					if (updateStoredUserId){
						SharedPreferences.Editor pref = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this).edit();
						pref.putString("user_id", userId);
						pref.putString("auth_token", result.getToken());
						pref.putBoolean("first_run", false);
						// commit() writes synchronously, so the values are stored before
						// onLoginComplete finishes the activity.
						pref.commit();
						
						//Set the AuthTokenString in MyAccountManager to the value we have in result
						MyAccountManager.getInstance().setAuthTokenString(result.getToken());
					}
					onLoginComplete(result);
					TrackAccountLoginEvent event = new TrackAccountLoginEvent();
					event.trackEvent(getApplication());
				}

				@Override
				protected void onLostDataResumed() {					
					// Restarts the whole sign-in from the current field values; the null view is
					// harmless because onSignInClick does not use it.
					mTask.cancel(true);
					mTask = null;
					onSignInClick(null);
				}
			};
			
			mTask.setShowRetryOnDataError(true);
			mTask.execute();
		}
	}

	private boolean validSignIn(final ClearableEditText userIdControl, final ClearableEditText pwControl) {
		// Both fields are always checked, but showErrorDialog opens a dialog only when none is
		// showing, so with two errors only the first message appears. Example: a blank user ID and
		// a blank password show only the username-required message.
		boolean isValid = true;

		// check userId (min needed - trim, not blank)
		if (ValidationManager.getInstance().requiredError(userIdControl)) {
			showErrorDialog(getString(R.string.validation_required_field, getString(R.string.username)));
			isValid = false;
		} else if (ValidationManager.getInstance().userIdError(userIdControl)) {
			showErrorDialog(getString(R.string.validation_invalid_uid));
			isValid = false;
		}

		// check password (min needed - trim, not blank)
		if (ValidationManager.getInstance().requiredError(pwControl)) {
			showErrorDialog(getString(R.string.validation_required_field, getString(R.string.password)));
			isValid = false;
		} else if (ValidationManager.getInstance().regexError(pwControl, "^.{1,50}$")) {
			showErrorDialog(getString(R.string.validation_invalid_pw));
			isValid = false;
		}

		return isValid;
	}

	private void showErrorDialog(final String errorMessage) {
		if (errorDialog == null || !errorDialog.isShowing()) {
			errorDialog = new AlertDialog.Builder(LoginActivity.this).setMessage(errorMessage).setPositiveButton(android.R.string.ok, null).create();
			errorDialog.show();
		}
	}

	/**
	 * The default completion reports RESULT_OK and closes; the token is available to overriders
	 * and unused here.
	 */
	protected void onLoginComplete(AuthToken authToken) {
		setResult(RESULT_OK);
		finish();
	}
	
}
