/*
 * Account login screen built around a SignInFragment, with extra controls that depend on whether a
 * previous user id has signed in before. A returning user sees only the change-account control.
 * Otherwise the join, promo and forgot-username controls appear. Change account clears the stored
 * mileage profile, refreshes reservations and rebuilds every control as for a new user. It may
 * first ask for confirmation, and the "don't show again" choice is kept in default shared
 * preferences. On sign-in the credentials go to the user repository, a USER_SIGNED_IN event is
 * posted on the bus, and the screen either opens the account screen or just finishes, based on
 * GO_BACK_ON_SIGN_IN.
 */
package com.ixleto.android.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixleto.android.R;
import com.ixleto.android.activities.forgotcredentials.ForgotCredentialsActivity;
import com.ixleto.android.core.bus.BusProvider;
import com.ixleto.android.core.bus.events.Event;
import com.ixleto.android.core.bus.events.EventType;
import com.ixleto.android.fragments.SignInFragment;
import com.ixleto.android.managers.analytics.AnalyticsManager;
import com.ixleto.android.managers.feature.FeatureManager;
import com.ixleto.android.repository.user.UserRepository;
import com.ixleto.android.utils.LoginActivityHelper;
import com.ixleto.android.utils.MyAccountUtil;
import com.ixleto.android.views.signup.SignUpActivity;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class LoginActivity extends BaseActivity implements SignInFragment.OnSignInListener
{
	/**
	 * True when the caller wants control back after sign-in. In that case onSignInSuccessListener
	 * only finishes and does not open the account screen. It defaults to false when the extra is
	 * absent.
	 */
	private boolean goBackOnSignIn;
	private LoginActivityHelper loginFragmentHelper;

    private final Lazy<UserRepository> userRepository = KoinJavaComponent.inject(UserRepository.class);
    private final Lazy<FeatureManager> featureManager = KoinJavaComponent.inject(FeatureManager.class);

	@Override
	public int getChildLayoutId()
	{
		return R.layout.activity_login;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		goBackOnSignIn = getIntent().getBooleanExtra("GO_BACK_ON_SIGN_IN", false);
		loginFragmentHelper = new LoginActivityHelper();

        String previousUserId = userRepository.getValue().getPreviousUserId();

		setupWebView(previousUserId);
		// All three setups receive the same flag derived from the same id, so the change-account
		// control and the new-user controls are always shown as exact opposites.
		setUpChangeAccountView(loginFragmentHelper.hasSignedIn(previousUserId));
		setUpMileagePromo(loginFragmentHelper.hasSignedIn(previousUserId));
		setUpForgotCreds(loginFragmentHelper.hasSignedIn(previousUserId));

		AnalyticsManager.getInstance().trackPage("Account Login");
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item)
	{
		//Respond to the action bar's Up/Home button
		if(item.getItemId() == android.R.id.home)
		{
			onBackPressed();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	private void setupWebView(final String previousUser)
	{
		// replace drops any fragment already in the placeholder, so calling this again (as change
		// account does) restarts the sign-in form.
		final SignInFragment fragment = SignInFragment.newInstance(previousUser, true);

		//Add the fragment to its container using a FragmentManager and a Transaction
		getSupportFragmentManager().beginTransaction().replace(R.id.activity_login_webview_placeholder, fragment).commit();
	}

	private void setUpMileagePromo(final boolean hasSignedIn)
	{
		final View joinNow = findViewById(R.id.fragment_login_textview_join_now);
		final TextView promoJoinNow = findViewById(R.id.fragment_login_textview_promo_join_now);
		// The rebranding flag only swaps the promo text; with it off, the layout's own text stays.
		if (featureManager.getValue().isRebrandingEnabled()) {
			promoJoinNow.setText(R.string.not_mileage_promo_atmos);
		}

		final View promoView = findViewById(R.id.fragment_login_textview_promo);

		joinNow.setVisibility(hasSignedIn ? View.GONE : View.VISIBLE);
		promoJoinNow.setVisibility(hasSignedIn ? View.GONE : View.VISIBLE);
		promoView.setVisibility(hasSignedIn ? View.GONE : View.VISIBLE);


		// The listener is attached even while hidden, so the control works as soon as it is made
		// visible again.
		joinNow.setOnClickListener(view -> startActivity(new Intent(LoginActivity.this, SignUpActivity.class)));
	}

	private void setUpForgotCreds(final boolean hasSignedIn)
	{
		final View forgotPassword = findViewById(R.id.fragment_login_textview_forgot_password);
		final View forgotUsername = findViewById(R.id.fragment_login_textview_forgot_username);
		// Only the username link is hidden for returning users; forgot password stays visible for
		// everyone.
		forgotUsername.setVisibility(hasSignedIn ? View.GONE : View.VISIBLE);
		forgotUsername.setOnClickListener(v -> {
			final Intent loginIntent = new Intent(LoginActivity.this, ForgotCredentialsActivity.class);
			// The username flow passes false explicitly, while the password link below passes no
			// extra at all and relies on the target's own default.
			loginIntent.putExtra("extra_forgot_credentials_is_password", false);
			startActivity(loginIntent);
		});
		forgotPassword.setOnClickListener((view) -> startActivity(new Intent(LoginActivity.this, ForgotCredentialsActivity.class)));
	}

	private void setUpChangeAccountView(final boolean hasSignedIn)
	{
		final View changeAccountView = findViewById(R.id.fragment_login_change_account);
		changeAccountView.setVisibility(hasSignedIn ? View.VISIBLE : View.GONE);

		changeAccountView.setOnClickListener(v -> {
			AnalyticsManager.getInstance().trackEventNewFormat("event73");
			final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
			// Despite the local name, true here means the user opted out. The dialog is therefore
			// shown only when the stored flag is false, which is also the default when nothing has
			// been saved yet.
			final boolean showChangeAccountDialog = prefs.getBoolean("dont_show_change_account_dialog_again", false);
			if(!showChangeAccountDialog)
			{
				final View dialogLayout = getLayoutInflater().inflate(R.layout.dialog_change_account, null);
				final AlertDialog.Builder dialog = new AlertDialog.Builder(LoginActivity.this, R.style.AppCompatAlertDialogTheme);

				dialog.setView(dialogLayout)
						.setPositiveButton(R.string.continue_str, (d, which) -> {
							// Data is cleared before the checkbox is read. Cancel leaves both the
							// data and the preference untouched, so the dialog will appear again
							// next time.
							clearMileageDataAndUpdateViews();
							final CheckBox dontShowAgainCheckBox = dialogLayout.findViewById(R.id.dialogDontShowAgain);
							// The null check keeps continue working even if the inflated layout
							// has no such checkbox.
							if(dontShowAgainCheckBox != null)
								saveDontShowAgain(LoginActivity.this, dontShowAgainCheckBox.isChecked());
						})
						.setNegativeButton(R.string.txt_cancel, null);

				dialog.show();
			}
			else
			{
				clearMileageDataAndUpdateViews();
			}
		});
	}

	private void clearMileageDataAndUpdateViews()
	{
		// Stored data is removed and reservations are refreshed before the views are rebuilt with
		// false, so the screen matches the cleared state.
		loginFragmentHelper.removeMileageProfileData();
		loginFragmentHelper.updateAllReservations(LoginActivity.this);
		// An empty id starts the sign-in form without a prefilled user.
		setupWebView(""); //Start sign in page on change account
		setUpChangeAccountView(false);
		setUpMileagePromo(false);
		setUpForgotCreds(false);
		AnalyticsManager.getInstance().trackEventNewFormat("event74");
	}

	private void saveDontShowAgain(final Context context, final boolean value)
	{
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// apply writes in the background; the new value is read the next time the change-account
		// control is tapped.
		prefs.edit().putBoolean("dont_show_change_account_dialog_again", value).apply();
	}

	@Override
	public void onSignInSuccessListener(final String password, final String username)
	{
        // Unlike the other sign-in screens, nothing here checks for null credentials; they go
        // straight to the repository.
        userRepository.getValue().signIn(username, password);
		BusProvider.getInstance().post(new Event(EventType.USER_SIGNED_IN, null));

		AnalyticsManager.getInstance().trackAccountLogin();

		//if the client hasn't asked us to go back, then go to correct my account activity
		if (!goBackOnSignIn)
			MyAccountUtil.startCorrectMyAccountActivity(LoginActivity.this);

		// Reached on both branches, so the login screen is never left on the back stack after a
		// sign-in.
		finish();
	}
}
