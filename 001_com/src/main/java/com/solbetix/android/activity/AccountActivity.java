/*
 * Shows the signed-in member's account screen. When both a user id and an auth token are stored, a
 * profile task hides the content, fills in tier, name, plan number, miles and four qualification
 * bars, then shows the content and starts a trip check. Without both, the user is sent to login.
 * The trip check asks MyTripsService and gets its answers through one UpdateReceiver callback,
 * which drives the sync label, spinner and button. mErrorCheckingForTrips is shared between that
 * callback and the button handler. A finished sync returns RESULT_OK with the most relevant trip's
 * UUID and closes the screen.
 */
package com.solbetix.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solbetix.android.AlaskaApplication;
import com.solbetix.android.AlaskaAsyncTask;
import com.solbetix.android.CardFlowManager;
import com.solbetix.android.Consts;
import com.solbetix.android.data.ConfirmationCode;
import com.solbetix.android.data.myaccount.MyTrip;
import com.solbetix.android.data.myaccount.Profile;
import com.solbetix.android.exception.AuthInvalidatedException;
import com.solbetix.android.manager.MyAccountManager;
import com.solbetix.android.omniture.TrackViewEvent;
import com.solbetix.android.service.MyTripsService;
import com.solbetix.android.service.UpdateReceiver;
import com.solbetix.android.task.MyAccountProfileTask;
import com.solbetix.android.util.GuiUtils;
import com.solbetix.android.util.StringUtils;
import com.ixleto.android.R;

import java.text.NumberFormat;
import java.util.List;

/**
 * The activity is its own listener for the auto-sync checkbox, so onCheckedChanged stores each
 * toggle.
 */
public class AccountActivity extends Activity implements CompoundButton.OnCheckedChangeListener {

    /**
     * Profile task from the latest refresh with stored credentials; it is kept so onDestroy can
     * cancel it.
     */
    MyAccountProfileTask mTask;
    private UpdateReceiver mUpdateReceiver;
    /**
     * Set only when the trip check reports an error that is not an auth error, and cleared when
     * the service reports it is running again. onSyncNowOrRetryClick reads it to decide whether
     * the shared button retries the check or opens the sync screen.
     */
    private boolean mErrorCheckingForTrips = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_info);
        // The layout must be set before refresh, because the profile task's callbacks look up
        // views in it.
        refresh();
    }

    private void refresh() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Both keys must exist. Sign-out removes only auth_token, which is enough to send the next
        // refresh to login.
        if (prefs.contains("user_id") && prefs.contains("auth_token")) {
            mTask = new MyAccountProfileTask(this, AlaskaAsyncTask.ACTIONONERROR.STAYINCURRENT) {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // The content area stays hidden while loading and is shown again only in
                    // onRealPostExecute.
                    AccountActivity.this.findViewById(R.id.content).setVisibility(View.GONE);
                }

                @Override
                protected void onRealPostExecute(Profile profile) {

                	String tier = profile.getTierDisplayName();
                	TextView tv = (TextView) AccountActivity.this.findViewById(R.id.tier_status);

                    // A null or empty tier name is shown as three dashes.
                    if(tier != null && tier.length() > 0) {
                        tv.setText(tier);
                    } else {
                        tv.setText("---");
                    }

                	((TextView) AccountActivity.this.findViewById(R.id.account_info_user_name)).setText(profile.getFullName());
                	((TextView) AccountActivity.this.findViewById(R.id.mileage_number)).setText(profile.getMileagePlanNumber());
                	((TextView) AccountActivity.this.findViewById(R.id.available_miles)).setText(NumberFormat.getInstance().format(Integer.parseInt(profile.getMilesAvailable())));
                	
                	// Each bar takes its target from the qualification levels and its current
                	// value from the year-to-date flown figures, both as numeric strings. The
                	// million-miler bar uses a fixed label instead of the next tier name.
                	AccountActivity.this.updateProgress(R.id.qual_alaska_miles, R.string.qual_alaska_miles, profile.getNextTier(),R.plurals.miles_format, profile.getQualLevels().getMiles(), profile.getYtdFlown().getMiles());
                	AccountActivity.this.updateProgress(R.id.qual_partner_miles, R.string.qual_partner_miles, profile.getNextTier(),R.plurals.miles_format, profile.getQualLevels().getPartnerMiles(), profile.getYtdFlown().getPartnerMiles());
                	AccountActivity.this.updateProgress(R.id.qual_partner_segs, R.string.qual_partner_segs, profile.getNextTier(),R.plurals.segs_format, profile.getQualLevels().getSegments(), profile.getYtdFlown().getSegments());
                	AccountActivity.this.updateProgress(R.id.qual_million, R.string.qual_million, AccountActivity.this.getString(R.string.million_miler),R.plurals.miles_format, profile.getMillionMilesQualLevel(), profile.getMillionMilesFlown());
                	
                	AccountActivity.this.findViewById(R.id.content).setVisibility(View.VISIBLE);

                    // Now let's see if there are any trips to add
                    AccountActivity.this.checkForAvailableTrips(false);

                    TrackViewEvent viewEvent = new TrackViewEvent("Account - Signed In");
                    viewEvent.setMileagePlanNumber(profile.getMileagePlanNumber());
                    viewEvent.setMileagePlanType(profile.getTierDisplayName());
                    viewEvent.trackEvent(AccountActivity.this.getApplication());

                    // Tier status is saved and the contact list reloaded only after a successful
                    // profile load.
                    MyAccountManager.getInstance().saveTierStatus(profile.getTierStatus());
                    AlaskaApplication.getInstance().getContactManager(AccountActivity.this).reloadContactList(AccountActivity.this, false);

                }
                @Override
                protected void onError(Exception e) {
                    super.onError(e);
                    // An invalidated token reopens login. Other errors get only the base task's
                    // handling, and the content stays hidden.
                    if (e instanceof AuthInvalidatedException) {
                        AccountActivity.this.onAuthError();
                    }
                }
            };
            mTask.execute();
        } else {
            // The login result comes back in onActivityResult under LOGIN_REQUEST.
            startActivityForResult(new Intent(this, LoginActivity.class), Consts.LOGIN_REQUEST);
        }
    }
    
    private void cancelAsyncTask() {
        // Only a task that reports itself valid is cancelled and cleared.
        if (mTask != null && mTask.isValid()) {
            mTask.cancel(true);
            mTask = null;
        }
    }

    @Override
    protected void onDestroy() {
        cancelAsyncTask();
        super.onDestroy();
    }

    private void onAuthError() {
        Intent i = new Intent(this, LoginActivity.class);
        startActivityForResult(i, Consts.LOGIN_REQUEST);
    }

    /**
     * Update the progessbar at view id layoutId with the respective labels and
     * titles.
     * 
     * @param layoutId Id of the progress bar root view.
     * @param titleId The layout title.
     * @param statusTitle The title of the status to reach.
     * @param unitsTitleId The unit of the progress bar, providing a plurals string.
     * @param maxString Max number of units, in string format.
     * @param curString Current number of units, in string format.
     */
    private void updateProgress(int layoutId, int titleId, String statusTitle, int unitsTitleId, String maxString, String curString) {

        // Both strings must be integer text, because parseInt throws NumberFormatException
        // otherwise, and also on null.
        int maxValue = Integer.parseInt(maxString);
        int curValue = Integer.parseInt(curString);
        final String formattedMax = NumberFormat.getInstance().format(maxValue);
        final String formattedCur = NumberFormat.getInstance().format(curValue);

        View container = findViewById(layoutId);
        TextView titleTextView = (TextView) container.findViewById(R.id.title);
        TextView leftTextView = (TextView) container.findViewById(R.id.left_label);
        TextView rightTextView = (TextView) container.findViewById(R.id.right_label);
        ProgressBar progressBar = (ProgressBar) container.findViewById(R.id.progress);

        titleTextView.setText(titleId);
        // The int passed to getQuantityString picks the plural form, and the preformatted string
        // is the number shown. For example, max "25000" and current "12500" give labels built from
        // "12,500" and "25,000" in an English locale, and a bar half full.
        leftTextView.setText(getResources().getQuantityString(unitsTitleId, curValue, formattedCur));
        
        // A zero target means there is no level to reach, so the right label is cleared and the
        // bar is drawn full. ProgressBar clamps a progress of 100 to the max of 1, and this branch
        // also avoids a bar with a max of zero.
        if (maxValue != 0) {
            rightTextView.setText(getString(R.string.qual_at_format, statusTitle, getResources().getQuantityString(unitsTitleId, maxValue, formattedMax)));
            progressBar.setMax(maxValue);
            progressBar.setProgress(curValue);
        } else {
            rightTextView.setText("");
            progressBar.setMax(1);
            progressBar.setProgress(100);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        if (requestCode == Consts.LOGIN_REQUEST) {
            // A successful login, whether started from refresh or from an auth error, reloads the
            // profile and reports RESULT_OK to this screen's caller.
            if (resultCode == Activity.RESULT_OK) {
                refresh();
                setResult(RESULT_OK);
            } else {
                // user cancelled or login failed, close this screen
                finish();
            }
        } else if (requestCode == Consts.ADD_MY_TRIPS_REQUEST) {
            // The card_data_uuid extra is put on the intent this activity was started with, and
            // that intent is returned as the result.
            if (resultCode == Activity.RESULT_OK) {
                // If the sync occurred, we're going to exit this activity so the
                // home screen knows what has changed.
                Intent intent = getIntent();

                // Pass along the most important reservation for us to display.
                intent.putExtra("card_data_uuid", CardFlowManager.getInstance().getMostRelevantMyTripsUUID());
                setResult(RESULT_OK, intent);
                finish();
            } else {
                // If cancelled or we backed out, go to a safe state.
                showMyTripsToSync();
            }
        }
    }

    /**
     * Check if there are any trips to add to the card flow
     */
    private void checkForAvailableTrips(boolean useCache) {

        // set the checkbox here and the event listener
        boolean auto_sync = PreferenceManager.getDefaultSharedPreferences(AlaskaApplication.getInstance().getApplicationContext()).getBoolean("auto_sync_my_trips", true);
        // The checkbox is set before its listener is attached, so on the first call loading the
        // stored value does not write it back. The preference defaults to true.
        CheckBox cb = (CheckBox)findViewById(R.id.chk_auto_sync_my_trips);
        cb.setChecked(auto_sync);
        cb.setOnCheckedChangeListener(this);

        // Resets the sync area to its checking state: button hidden, blue checking label and
        // spinner shown.
        findViewById(R.id.btn_sync_trips_now).setVisibility(View.GONE);
        ((TextView)AccountActivity.this.findViewById(R.id.lbl_sync_my_trips)).setText(R.string.my_trips_check_trips);
        ((TextView)AccountActivity.this.findViewById(R.id.lbl_sync_my_trips)).setTextColor(getResources().getColor(R.color.alaska_blue));
        ((ProgressBar)AccountActivity.this.findViewById(R.id.prg_check_my_trips)).setVisibility(View.VISIBLE);

        // Ask the MyTrips service whether there are any outstanding trips
        // to process
        if (mUpdateReceiver == null) {
            // The receiver is built only once and reused by later checks, so retries report to the
            // same callback.
            mUpdateReceiver = new UpdateReceiver(new Handler());
            mUpdateReceiver.setReceiver(new UpdateReceiver.Receiver() {
                @Override
                public void onReceiveResult(int resultCode, Bundle resultData) {

                    switch (resultCode) {
                        case Consts.UPDATE_RUNNING:
                            mErrorCheckingForTrips = false;
                            break;
                        case Consts.UPDATE_DONE:
                            ((Button)findViewById(R.id.btn_sync_trips_now)).setText(R.string.sync_trips_now);
                            ((ProgressBar)AccountActivity.this.findViewById(R.id.prg_check_my_trips)).setVisibility(View.GONE);
                            showMyTripsToSync();
                            break;
                        case Consts.UPDATE_ERROR:

                            // A true mytrips_exception flag in the error bundle is treated as a
                            // sign-in problem and reopens login. Any other error turns the button
                            // into a retry.
                            if (resultData.getBoolean("mytrips_exception")) {
                                onAuthError();
                            } else {
                                // There was a problem checking for trips.
                                final Button bt = (Button) findViewById(R.id.btn_sync_trips_now);

                                bt.setText(R.string.my_trips_refresh);
                                bt.setVisibility(View.VISIBLE);
                                bt.setEnabled(true);
                                ((ProgressBar)AccountActivity.this.findViewById(R.id.prg_check_my_trips)).setVisibility(View.GONE);
                                ((TextView)AccountActivity.this.findViewById(R.id.lbl_sync_my_trips)).setText(R.string.my_trips_error);
                                ((TextView)AccountActivity.this.findViewById(R.id.lbl_sync_my_trips)).setTextColor(Color.RED);
                                // Makes the next button click rerun the check instead of opening
                                // MyTripsSyncActivity.
                                mErrorCheckingForTrips = true;
                            }

                            break;
                    }
                }
            });
        }

        Intent intent = new Intent(this, MyTripsService.class);
        intent.putExtra("update.receiver", mUpdateReceiver);
        intent.putExtra("use_cache", useCache);
        // Results arrive through mUpdateReceiver's callback, not as a return value. Both callers
        // in this class pass false for use_cache.
        startService(intent);
    }

    /**
     * Syncs now or retries the check for trips.
     */
    public void onSyncNowOrRetryClick(View view) {

        GuiUtils.preventMultiClick(view);

        if (mErrorCheckingForTrips) {
            checkForAvailableTrips(false);
        } else {
            startActivityForResult(new Intent(this, MyTripsSyncActivity.class), Consts.ADD_MY_TRIPS_REQUEST);
        }
    }

    private void showMyTripsToSync() {
        // size() is called on both lists, so CardFlowManager must return non-null lists.
        List<MyTrip> myTripsToAdd = CardFlowManager.getInstance().getMyTripsToAdd();
        List<ConfirmationCode> myTripsToDelete = CardFlowManager.getInstance().getMyTripsToDelete();

        // If there's nothing to add or delete, then there's no need to allow
        // them to sync.
        if (myTripsToAdd.size() == 0 && myTripsToDelete.size() == 0) {
            ((TextView)findViewById(R.id.lbl_sync_my_trips)).setText(R.string.my_trips_in_sync);
            // When nothing differs, the button is both hidden and disabled.
            findViewById(R.id.btn_sync_trips_now).setVisibility(View.GONE);
            findViewById(R.id.btn_sync_trips_now).setEnabled(false);
        } else {
            // Otherwise show what would change and let them sync.
            ((TextView)findViewById(R.id.lbl_sync_my_trips)).setText(StringUtils.formatMyTripsPrompt(this, myTripsToAdd.size(), myTripsToDelete.size()));
            findViewById(R.id.btn_sync_trips_now).setEnabled(true);
            findViewById(R.id.btn_sync_trips_now).setVisibility(View.VISIBLE);
        }
    }

    public void onSignOutClick(View view) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor edit = prefs.edit();
        edit.remove("auth_token");
        edit.commit();
        // With auth_token gone, refresh opens login, while user_id stays stored.
        refresh();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AccountActivity.this);
        SharedPreferences.Editor edit = prefs.edit();
        // Written under the same key that checkForAvailableTrips reads to set the box.
        edit.putBoolean("auto_sync_my_trips", isChecked);
        edit.commit();
    }
}
