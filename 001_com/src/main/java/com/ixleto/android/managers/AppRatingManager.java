/*
 * Counts card activities in a shared singleton, keeps the count in the "app_rater"
 * SharedPreferences file, and requests a store-rating prompt once the count reaches three.
 * addCardActivityCount raises an in-memory request and a later showRateDialog consumes it. Both
 * methods load the stored count and shown flag once, and both return early for good after the
 * prompt was shown. The store targeted depends on which app resolves the store intents.
 */
package com.ixleto.android.managers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.ixleto.android.R;
import com.ixleto.android.managers.analytics.MobileExperienceAnalytics;

import java.util.List;

/**
 * AppRater is a helper class which will show a rating prompt after 'X' number of activations.
 */
public class AppRatingManager {
    private static AppRatingManager instance = null;
    /**
     * Mirror of the stored "current_card_activity_count", valid only after loadPreferences.
     */
    private int currentCardActivityCount = 0;
    private static final int CARD_ACTIVITY_COUNT_TO_PROMPT = 3;
    private static final String APP_PNAME = "com.ixleto.android";
    private static final String AMAZON_APPSTORE_PNAME = "com.amazon.venezia";
    /**
     * Mirror of the stored "rating_prompt_shown" flag; once true, both public methods return
     * early.
     */
    private boolean ratingPromptShown = false;
    /**
     * Makes the preferences read happen at most once for this singleton.
     */
    private boolean loadedFromPreferences = false;
    /**
     * Not persisted: after a restart the next addCardActivityCount raises it again, since the
     * loaded count is already at least three.
     */
    private boolean ratingPromptRequest = false;

    /**
     * Last built dialog and its context, so a repeat call can reuse a dialog that is still
     * showing.
     */
    AlertDialog alertDialog = null;
    private Context alertDialogContext = null;

    private AppRatingManager() {
        //Set Singleton
    }

    public static AppRatingManager getInstance() {
        //Return Singleton
        if (instance == null) {
            instance = new AppRatingManager();
        }
        return instance;
    }

    public void setRatingPromptRequest(boolean ratingPromptRequest) {
        this.ratingPromptRequest = ratingPromptRequest;
    }

    private void loadPreferences(SharedPreferences sharedPreferences) {
        ratingPromptShown = sharedPreferences.getBoolean("rating_prompt_shown", false);
        currentCardActivityCount = sharedPreferences.getInt("current_card_activity_count", 0);
        loadedFromPreferences = true;
    }

    public void addCardActivityCount(Context context) {
        if (ratingPromptShown) return;

        SharedPreferences sharedPreferences = context.getSharedPreferences("app_rater",
                Context.MODE_PRIVATE);

        if (!loadedFromPreferences) {
            loadPreferences(sharedPreferences);
        }

        // Repeated because the stored flag is only known after the first load.
        if (ratingPromptShown) return;

        // Example: a stored count of 2 becomes 3, is written back, and raises the request below.
        currentCardActivityCount += 1;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("current_card_activity_count", currentCardActivityCount);

        if (currentCardActivityCount >= CARD_ACTIVITY_COUNT_TO_PROMPT) {
            ratingPromptRequest = true;
        }

        editor.apply();
    }

    public void showRateDialog(Context context) {
        // Clears the request whenever nothing will be shown, so a later call needs a fresh one
        // from addCardActivityCount.
        if (ratingPromptShown || !ratingPromptRequest) {
            ratingPromptRequest = false;
            return;
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences("app_rater",
                Context.MODE_PRIVATE);

        if (!loadedFromPreferences) {
            loadPreferences(sharedPreferences);
        }

        if (ratingPromptShown) return;

        SharedPreferences.Editor editor = sharedPreferences.edit();
        showRateDialog(context, editor);
    }

    private void showRateDialog(final Context context, final SharedPreferences.Editor editor) {
        final Intent playStoreIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + APP_PNAME));
        final Intent amazonAppIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://www.amazon.com/gp/mas/dl/android?ref=mas_pm_alaska_airlines&p="
                        + APP_PNAME));

        int messageTextId = R.string.rating_pop_amazon_prompt;
        String appPackage = null;
        final Intent rateIntent;

        // If the market link resolves, its first handler decides the message: only a package
        // containing the Amazon Appstore name gives the Amazon prompt, and anything else gives the
        // Play Store prompt.
        final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(playStoreIntent, 0);
        if (resolveInfoList.size() <= 0) {
            // Otherwise the Amazon web link must resolve first to the Amazon Appstore; if it does
            // not, the prompt is marked shown in preferences and no dialog appears.
            resolveInfoList = packageManager.queryIntentActivities(amazonAppIntent, 0);
            if (resolveInfoList.size() <= 0) {
                setRatingPromptShown(editor);
                return;
            }
            if (resolveInfoList.get(0).activityInfo != null
                    && resolveInfoList.get(0).activityInfo.applicationInfo != null) {
                appPackage = resolveInfoList.get(0).activityInfo.applicationInfo.packageName;
            }
            if (appPackage == null || !appPackage.contains(AMAZON_APPSTORE_PNAME)) {
                setRatingPromptShown(editor);
                return;
            }
        } else {
            if (resolveInfoList.get(0).activityInfo != null
                    && resolveInfoList.get(0).activityInfo.applicationInfo != null) {
                appPackage = resolveInfoList.get(0).activityInfo.applicationInfo.packageName;
            }
            if (appPackage != null && appPackage.contains("com.android.vending")) {
                messageTextId = R.string.rating_pop_playstore_prompt;
            } else if (appPackage != null && appPackage.contains(AMAZON_APPSTORE_PNAME)) {
                messageTextId = R.string.rating_pop_amazon_prompt;
            } else {
                messageTextId = R.string.rating_pop_playstore_prompt;
            }
        }
        // The message also picks the intent: the Play prompt opens the market link and the Amazon
        // prompt opens the web link.
        if (messageTextId == R.string.rating_pop_playstore_prompt) {
            rateIntent = playStoreIntent;
        } else {
            rateIntent = amazonAppIntent;
        }

        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle(R.string.rating_pop_title);
        // The dialog cannot be cancelled. Each button persists and sets the shown flag and reports
        // the choice to analytics, and only the positive button starts the store activity.
        alert.setMessage(messageTextId).setCancelable(false).setPositiveButton(R.string.rating_pop_rateit, (dialog, id) -> {
            setRatingPromptShown(editor);
            ratingPromptShown = true;
            MobileExperienceAnalytics.INSTANCE.trackAppReview("Rate It");
            context.startActivity(rateIntent);
            dialog.dismiss();
        }).setNegativeButton(R.string.rating_pop_nothanks, (dialog, id) -> {
            setRatingPromptShown(editor);
            ratingPromptShown = true;
            MobileExperienceAnalytics.INSTANCE.trackAppReview("Not Now");
            dialog.dismiss();
        });
        // The dialog is rebuilt unless one is already showing for this same activity; the
        // isShowing check avoids showing it twice.
        if (alertDialog == null || !alertDialog.isShowing() || alertDialogContext != context) {
            alertDialog = alert.create();
            alertDialogContext = context;
        }
        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }
    }

    /**
     * A null editor is ignored; the in-memory ratingPromptShown is set by the dialog buttons, not
     * here.
     */
    private void setRatingPromptShown(final SharedPreferences.Editor editor) {
        if (editor != null) {
            editor.putBoolean("rating_prompt_shown", true);
            editor.apply();
        }
    }
}
