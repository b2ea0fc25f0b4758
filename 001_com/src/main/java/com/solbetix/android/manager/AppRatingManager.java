/*
 * Decides when to ask for an app rating and keeps offering the prompt until the user answers it.
 * Opening card activities increments a counter persisted in the app_rater preferences, and
 * reaching the threshold raises an in-memory request flag. A later showRateDialog call consumes
 * that flag, works out which installed store can handle a rating link, and shows a dialog whose
 * buttons record the prompt as shown. State is loaded from preferences lazily, once per process,
 * by whichever public method runs first.
 */
package com.solbetix.android.manager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.ixleto.android.R;

import java.util.List;

/**
 * This Class handles showing the popup to rate the app on Google Play / Amazon App Store
 */
public class AppRatingManager {
    private static AppRatingManager instance = null;
    /**
     * Number of card activity visits so far, mirrored to the current_card_activity_count
     * preference on each increment.
     */
    private int currentCardActivityCount = 0;
    private boolean ratingPromptShown = false;
    private boolean loadedFromPreferences = false;
    /**
     * Not persisted: it is raised when the count reaches the threshold or set from outside, and
     * cleared when showRateDialog returns early.
     */
    private boolean ratingPromptRequest = false;
    private static final int CARD_ACTIVITY_COUNT_TO_PROMPT = 3;
    private static final String APP_PNAME = "com.ixleto.android";

    AlertDialog alertDialog = null;
    /**
     * The context the cached dialog was built for; a different context forces a new dialog.
     */
    private Context alertDialogContext = null;

    private AppRatingManager() {
    }

    public static AppRatingManager getInstance() {
        if (instance == null) {
            instance = new AppRatingManager();
        }
        return instance;
    }

    public void setRatingPromptRequest(boolean ratingPromptRequest) {
        this.ratingPromptRequest = ratingPromptRequest;
    }

    private void loadPreferences(SharedPreferences prefs) {
        ratingPromptShown = prefs.getBoolean("rating_prompt_shown", false);
        currentCardActivityCount = prefs.getInt("current_card_activity_count", 0) ;
        loadedFromPreferences = true;
    }

    public void addCardActivityCount(Context mContext){

        // Checked before touching preferences, so once the prompt is known to be shown, calls do
        // no preference I/O.
        if (ratingPromptShown) { return; }

        final SharedPreferences prefs = mContext.getSharedPreferences("app_rater", Context.MODE_PRIVATE);

        if (!loadedFromPreferences) {
            loadPreferences(prefs);
        }

        // Repeated after the lazy load, because on the first call in a process the flag still
        // holds its default false.
        if (ratingPromptShown) { return; }

        currentCardActivityCount++;

        final SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("current_card_activity_count", currentCardActivityCount);

        // With the threshold of 3 and a stored count of 2, this call stores 3 and raises the
        // request; later calls keep raising it while the prompt stays unshown.
        if (currentCardActivityCount >= CARD_ACTIVITY_COUNT_TO_PROMPT) {
            ratingPromptRequest = true;
        }

        // commit writes synchronously, so the new count is stored before this method returns.
        editor.commit();
    }

    public void showRateDialog(Context mContext){

        // A pending request is consumed even when nothing is shown, so the next prompt needs
        // another count increment or setRatingPromptRequest call.
        if (ratingPromptShown || !ratingPromptRequest) {
            ratingPromptRequest = false;
            return;
        }

        final SharedPreferences prefs = mContext.getSharedPreferences("app_rater", Context.MODE_PRIVATE);

        if (!loadedFromPreferences) {
            loadPreferences(prefs);
        }

        if (ratingPromptShown) { return; }

        final SharedPreferences.Editor editor = prefs.edit();
        showRateDialog(mContext, editor);
    }

    private void showRateDialog(final Context mContext, final SharedPreferences.Editor editor) {
        String packageName = null;
        final Intent intentGooglePlay = new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=" + APP_PNAME));
        final Intent intentAmazon = new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.amazon.com/gp/mas/dl/android?ref=mas_pm_alaska_airlines&p=" + APP_PNAME));
        Intent intent = intentGooglePlay;
        int promptId = 0;

        final PackageManager manager = mContext.getPackageManager();

        List<ResolveInfo> list = manager.queryIntentActivities(intentGooglePlay, 0);

        if (list != null && list.size() > 0) {
            if (list.get(0).activityInfo != null &&
                    list.get(0).activityInfo.applicationInfo != null) {
                packageName = list.get(0).activityInfo.applicationInfo.packageName;
            }
            if (packageName != null && packageName.contains("com.android.vending")) {
                promptId = R.string.rating_pop_playstore_prompt;
            } else if (packageName != null && packageName.contains("com.amazon.venezia")) {
                promptId = R.string.rating_pop_amazon_prompt;
            } else {
                //we're not sure what it is, use play store as default
                promptId = R.string.rating_pop_playstore_prompt;
            }

        } else {
            list = manager.queryIntentActivities(intentAmazon, 0);
            if (list != null && list.size() > 0) {
                if (list.get(0).activityInfo != null &&
                        list.get(0).activityInfo.applicationInfo != null) {
                    packageName = list.get(0).activityInfo.applicationInfo.packageName;
                }
                // If the web link resolves to some other package, such as a browser, the prompt is
                // marked shown in preferences and never displayed.
                if (packageName != null && packageName.contains("com.amazon.venezia")) {
                    //This is for the Amazon App Store
                    promptId = R.string.rating_pop_amazon_prompt;
                    intent = intentAmazon;

                } else {

                    //don't know what it is, just set it true and don't show the prompt
                    setRatingPromptShown(editor);
                    return;
                }

            } else {

                //don't show any prompt if this isn't AmazonApp store or Google Play
                //don't know what it is, just set it true and don't show the prompt
                setRatingPromptShown(editor);
                return;
            }
        }

        if (promptId == R.string.rating_pop_playstore_prompt) {
            intent = intentGooglePlay;
        } else {
            intent = intentAmazon;
        }

        final AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);

        dialog.setTitle(R.string.rating_pop_title);
        final Intent finalIntent = intent;

        // The negative slot carries the rate-it label and the positive slot the no-thanks label.
        // Both buttons mark the prompt shown in preferences and in memory, so it is not offered
        // again.
        dialog.setMessage(promptId).setCancelable(false)
                .setNegativeButton(R.string.rating_pop_rateit,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                setRatingPromptShown(editor);
                                ratingPromptShown = true;
                                if (finalIntent != null) {
                                    mContext.startActivity(finalIntent);
                                }
                                dialog.dismiss();
                            }
                        });

        dialog.setPositiveButton(R.string.rating_pop_nothanks,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        setRatingPromptShown(editor);
                        ratingPromptShown = true;
                        dialog.dismiss();
                    }
                });

        //only create the dialog if we don't have one for this context
        if (alertDialog == null || alertDialogContext != mContext) {
            alertDialog = dialog.create();
            alertDialogContext = mContext;
        }
        //only show if it isn't already showing, prevents a 3rd click
        //if 'Later' was selected
        if ( !alertDialog.isShowing() ) {
            // A dialog reused for the same context may still be on screen, and showing it again is
            // skipped.
            alertDialog.show();
        }
    }

    /**
     * Only the preference is written here; the in-memory flag is set separately by the button
     * handlers, so the unknown-store paths leave it false for the rest of the process.
     */
    private void setRatingPromptShown(final SharedPreferences.Editor editor){
        if (editor != null) {
            editor.putBoolean("rating_prompt_shown", true);
            editor.commit();
        }
    }
}
