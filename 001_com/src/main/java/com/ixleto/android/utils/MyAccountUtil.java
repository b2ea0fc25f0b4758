/*
 * Resets user-session state on sign-out while keeping device-level preferences. processSignOut
 * takes a snapshot of six settings toggles, wipes shared preferences except for five kept keys,
 * and clears the stored user, profile and support data, cookies, the activity cache and trip
 * syncing. It then writes the toggles back and posts bus events so listeners can react.
 */
package com.ixleto.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixleto.android.activities.settings.SettingsItemSavedState;
import com.ixleto.android.core.AlaskaApplication;
import com.ixleto.android.core.bus.BusProvider;
import com.ixleto.android.core.bus.events.Event;
import com.ixleto.android.core.bus.events.EventType;
import com.ixleto.android.core.data.sqlite.AlaskaDbHelper;
import com.ixleto.android.managers.DataManager;
import com.ixleto.android.managers.analytics.CreditCardOfferAnalytics;
import com.ixleto.android.repository.profile.ProfileRepository;
import com.ixleto.android.repository.user.UserRepository;
import com.urbanairship.UAirship;

import org.koin.java.KoinJavaComponent;

public class MyAccountUtil {

    /**
     * Order matters: the toggle snapshot must be taken before the preferences are cleared and
     * written back afterwards, and USER_SIGNED_OUT is posted only after data, cookies and trip
     * sync have been cleared.
     */
    public static void processSignOut(Context mCon) {
        // we have to reset everything that is user session specific

        // Clear the stored user data
        ((UserRepository)(KoinJavaComponent.get(UserRepository.class))).clear();
        final ProfileRepository profileRepository = KoinJavaComponent.get(ProfileRepository.class);

        // clear mileage plan activity cache when signed out
        DataManager.getInstance().getmMileagePlanActivityDataManager().deleteMileageActivitiesFromCache(mCon);

        SettingsItemSavedState currentSettings = getSettingsToggleCurrentState();

        SharedPreferences prefs = AlaskaApplication.getInstance().getPrefs();
        
        // Each default matches what a fresh read would return, so a key that was never set is
        // written back explicitly with that value; for example, an unset environment is stored as
        // 0.
        boolean shouldProcessDealsDialog = prefs.getBoolean("deals_dialog_not_yet_displayed", true);
        int environment = prefs.getInt("environment", 0);
        String themeHistory = prefs.getString("alaska_theme_history", "");
        boolean dualSplashDisplayed = prefs.getBoolean("has_displayed_dual_brand_splash", false);
        boolean themeSelectionDisplayed = prefs.getBoolean("has_displayed_theme_selection", false);

        // Editor.clear() takes effect before the puts in the same edit, whatever the call order,
        // so the five kept values survive. commit() writes synchronously before the later steps
        // run.
        prefs.edit()
                .clear()
                .putString("alaska_theme_history", themeHistory)
                .putInt("environment", environment)
                .putBoolean("deals_dialog_not_yet_displayed", shouldProcessDealsDialog)
                .putBoolean("has_displayed_dual_brand_splash", dualSplashDisplayed)
                .putBoolean("has_displayed_theme_selection", themeSelectionDisplayed)
                .commit();

        // clear support
        AlaskaDbHelper.getInstance(mCon).deleteByKey("support");

        // clear all cookies on signout
        AlaskaApplication.getInstance().clearCookies();

        // make sure we know everything is gone
        ValidateTokenUtil.INSTANCE.resetCookie();

        // Re-initialises with no user, resets the credit card offer tracking, and tells listeners
        // that the attributes have changed.
        AlaskaApplication.initOptimizely(null);
        CreditCardOfferAnalytics.INSTANCE.resetTrackingInHome();
        BusProvider.getInstance().post(new Event(EventType.OPTIMIZELY_ATTRIBUTES_UPDATED, null));

        // Written back with apply() after the commit above, so the six toggles survive sign-out
        // instead of falling back to their defaults.
        setSettingsToggleCurrentState(currentSettings);

        // Uses the profile repository fetched at the start together with the application-wide
        // scope.
        JavaCoroutinesHelperKt.clearSavedProfile(AlaskaApplication.getInstance().getAppScope(),profileRepository);

        AlaskaDbHelper.getInstance(mCon).deleteByKey("profile");

        // Fully stop flight status syncing upon sign out
        AlaskaApplication.getInstance().tripsSyncEngine.stopTripSync();
        // Zero clears the record of the last trip sync along with stopping the sync engine.
        AlaskaApplication.getInstance().lastTripSyncDate = 0L;

        BusProvider.getInstance().post(new Event(EventType.USER_SIGNED_OUT, null));

        // Resets the push SDK's contact after the sign-out event has been posted.
        UAirship.shared().getContact().reset();

    }

    /**
     * Reads the six toggles: the three notification toggles default to true and the other three to
     * false. The final true is a fixed value and is not read from preferences.
     */
    private static SettingsItemSavedState getSettingsToggleCurrentState() {
        SharedPreferences prefs = AlaskaApplication.getInstance().getPrefs();
        return new SettingsItemSavedState(
                prefs.getBoolean(
                        "notification_checkin_update_key",
                        true),
                prefs.getBoolean(
                        "notification_flight_update_key",
                        true),
                prefs.getBoolean(
                        "notification_connecting_key",
                        true),
                prefs.getBoolean(
                        "ebt_enabled",
                        false),
                prefs.getBoolean(
                        "session_recording_enabled",
                        false),
                prefs.getBoolean(
                        "deals_and_promotions_enabled",
                        false),
                true);
    }

    /**
     * Writes back only those six toggles; the seventh constructor value is not stored.
     */
    private static void setSettingsToggleCurrentState(SettingsItemSavedState savedState) {
        SharedPreferences.Editor prefs = AlaskaApplication.getInstance().getPrefs().edit();
        prefs.putBoolean("notification_checkin_update_key", savedState.getFlightCheckedInEnabled());
        prefs.putBoolean("notification_flight_update_key", savedState.getFlightChangedEnabled());
        prefs.putBoolean("notification_connecting_key", savedState.getConnectingGateEnabled());
        prefs.putBoolean("ebt_enabled", savedState.getEbtEnabled());
        prefs.putBoolean("session_recording_enabled", savedState.getSessionRecordingEnabled());
        prefs.putBoolean("deals_and_promotions_enabled", savedState.getDealsAndPromotionsEnabled());
        prefs.apply();
    }
}
