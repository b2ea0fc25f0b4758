package com.ixleto.android.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.ixleto.android.core.AlaskaApplication;
import com.ixleto.android.core.bus.BusProvider;
import com.ixleto.android.core.bus.events.Event;
import com.ixleto.android.core.bus.events.EventType;
import com.ixleto.android.core.data.sqlite.AlaskaCacheEntryPojo;
import com.ixleto.android.core.data.sqlite.AlaskaDbHelper;
import com.ixleto.android.managers.analytics.AnalyticsManager;
import com.ixleto.android.models.Passenger;
import com.ixleto.android.models.Profile;
import com.ixleto.android.utils.StringUtils;
import com.ixleto.android.utils.TierStatusUtil;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

/**
 * Holds the signed-in member's profile in memory and refetches it when older than five minutes.
 * Each new profile is mirrored into shared preferences and the on-disk cache.
 */
public class ProfileManager {

    private Profile profile;
    private static ProfileManager instance;
    /**
     * Time of the last setProfile in ms. Zero means never set, which makes any age check exceed
     * five minutes.
     */
    private long lastUpdate = 0;

    public void setProfile(Profile profile) {
        // The time is recorded even for null. A null profile still forces a fetch, because
        // getProfileAsync also checks profile == null.
        lastUpdate = System.currentTimeMillis();
        this.profile = profile;
        // If the profile has changed, notify the rest of the app
        if (this.profile != null) {
            onProfileChanged();
        }
    }

  public static ProfileManager getInstance ()
  {
    if (instance == null)
    {
      instance = new ProfileManager();
    }

    return instance;
  }

  /**
   * Resetting both fields makes the next getProfileAsync fetch. The cached row and preferences are
   * left untouched.
   */
  public void clear ()
  {
      profile = null;
      lastUpdate = 0;
  }

  public void getProfileAsync (ProfileCallback callback) {
    getProfileAsync(callback, false);
  }

  public interface ProfileCallback {
    void onProfileAvailable(Profile profile);
    void onFailure(VolleyError volleyError);
  }

  public void getProfileAsync (ProfileCallback callback, boolean force) {

    long currentTime = System.currentTimeMillis();
    long diff = currentTime - lastUpdate;
    // 1000*60*5 = 300000 ms. Otherwise the callback runs synchronously with the in-memory profile.
    // Calls made while a fetch is running each start their own request.
    if(diff > 1000*60*5 || profile == null || force) { // 5 minutes
      fetchProfile(callback);
    } else {
      if (callback != null) {
        callback.onProfileAvailable(profile);
      }
    }
  }

  private void fetchProfile(ProfileCallback callback) {
    VolleyServiceManager volleyServiceManager = VolleyServiceManager
        .getInstance(AlaskaApplication.getInstance());
    fetchProfileWithJwt(volleyServiceManager, callback);
  }

  private void fetchProfileWithJwt(VolleyServiceManager volleyServiceManager,
      ProfileCallback callback) {
    // The profile request needs a JWT, so a token is fetched first. A null or empty token is
    // reported as a failure and no profile request is sent.
    volleyServiceManager.getJwt(
        jwtResponse -> {
          String jwt = jwtResponse.getJwt();
          if (jwt != null && !jwt.isEmpty()) {
            fetchProfileInternal(volleyServiceManager, jwt, callback);
          } else {
            VolleyError volleyError = new VolleyError(
                    "We're sorry - there seems to be an issue. Please try again.");
            handleCallbackError(callback, volleyError);
            Log.e("JWT Error", "JWT Value: " + jwt);
          }
        },
        volleyError -> {
          handleCallbackError(callback, volleyError);
        });
  }

  private void fetchProfileInternal(VolleyServiceManager volleyServiceManager, String jwt,
                                    ProfileCallback callback) {
    volleyServiceManager.getProfile(jwt, profile -> {
      // The profile is stored and broadcast before the caller's callback runs, so preferences and
      // the cache are already updated when the caller sees it.
      setProfile(profile);
      invokeCallback(callback, profile);
    }, volleyError -> {
      handleCallbackError(callback, volleyError);
    });
  }

  private void invokeCallback(ProfileCallback callback, Profile profile) {
    if (callback != null) {
      callback.onProfileAvailable(profile);
    }
  }

  private void handleCallbackError(ProfileCallback callback, VolleyError volleyError) {
    if (callback != null) {
      callback.onFailure(volleyError);
    }
  }

    /**
     * Requires both the full name and the masked member number to match. Only the characters the
     * mask keeps take part in the comparison. The passenger must have loyalty info.
     */
    public boolean isSignedIn(Passenger passenger) {
        if (profile == null) {
            return false;
        } else {
            String profileMpNumber = StringUtils.maskContent(profile.getMileagePlanNumber());
            String passengerMpNumber = StringUtils.maskContent(passenger.getLoyaltyInfo().getNumber());
            return passenger.getFullName().equals(profile.getFullName()) && passengerMpNumber.equals(profileMpNumber);
        }
    }

    /**
     * Called when the profile has changed. Need to notify other parts of the app, such as:
     * - Airship account
     * - Save user's name and tier status into SharedPrefs for display on Home screen
     * - etc
     */
    private void onProfileChanged() {

        // Let the app know the we now have user data
        BusProvider.getInstance()
                .post(new Event(EventType.USER_PROFILE_AVAILABLE, null));

        // Store some values in SharedPrefs to be used on Home screen
        SharedPreferences.Editor editor = AlaskaApplication.getInstance().getPrefs().edit();
        // The nickname is preferred when non-empty, otherwise the first name is used.
        String fullName = (profile.getNickName() != null && profile.getNickName().length() > 0 ? profile.getNickName()
                : profile.getFirstName());
        editor.putString("user_full_name", fullName);
        editor.putString("tier_status", TierStatusUtil.INSTANCE.mapTierStatus(profile.getTier(), profile.isMillionMiler()));
        editor.putString("mileage_plan_number", profile.getMileagePlanNumber());
        editor.putString("guid", profile.getAccountGuid());
        // Any stored "jwt" entry is removed whenever a new profile is set.
        editor.remove("jwt");
        editor.apply();

        //Add profile information to cache for future reference
        addOrUpdateProfileToCache(profile);

        // Notify that the Airship account GUID should be updated to the current user's GUID
        BusProvider.getInstance()
                .post(new Event(EventType.AIRSHIP_ACCOUNT_UPDATED, profile.getAccountGuid()));

        // Track Load Profile event
        String tier = (profile.getTier() != null && profile.getTier().length() > 0 ? profile.getTier() : "");
        // Missing values are sent to analytics as empty strings rather than null.
        String mpNum = (profile.getMileagePlanNumber() != null && profile.getMileagePlanNumber().length() > 0 ? profile.getMileagePlanNumber() : "");
        String oneWorldTierStatus = (profile.getOneWorldTierStatus() != null && profile.getOneWorldTierStatus().length() > 0 ? profile.getOneWorldTierStatus() : "");
        AnalyticsManager.getInstance().trackLoadProfile(tier, oneWorldTierStatus, mpNum, profile.isMillionMiler());


    }

    /**
     * One row under the fixed key "profile". Unlike the other caches, expiry here holds an
     * absolute time, now plus 86400000 ms. Put and update results are discarded.
     */
    public void addOrUpdateProfileToCache(Profile profile){

        AlaskaDbHelper dbHelper = AlaskaDbHelper.getInstance(AlaskaApplication.getInstance());
        AlaskaCacheEntryPojo profileInfo = new AlaskaCacheEntryPojo();

        profileInfo.setType("profile");

        Gson gson = new Gson();

        profileInfo.setData(gson.toJson(profile));

        //Use single key for profile
        profileInfo.setKey("profile");

        // Cached profile expires 24 hours after it is fetched
        profileInfo.setExpiresInMilliSeconds(String.valueOf(System.currentTimeMillis() + 86400000L));

        profileInfo.setLastUpdatedTime(System.currentTimeMillis() + "");

        if (dbHelper.getByKey(profileInfo.getKey()) == null) {
            //If key doesn't exist add new entry
            dbHelper.put(profileInfo);
        } else {
            //If key exists update using new data
            dbHelper.update(profileInfo);
        }
    }

    /**
     *
     * @param context     used for initializing DbHelper
     * @return Profile - If profile is present in cache is then we are retrieving profile
     * else returns null.
     */
    public Profile getSavedProfile(Context context){
        AlaskaDbHelper dbHelper = AlaskaDbHelper.getInstance(context);
        // Expiry is not checked, so a profile older than 24 hours is still returned. Returns null
        // only when no row exists.
        AlaskaCacheEntryPojo dbPojo = dbHelper.getByKey("profile");

        Profile profile = null;
        if(dbPojo != null){
            profile = new Gson().fromJson(dbPojo.getData(), Profile.class);
        }

        return profile;
    }

}
