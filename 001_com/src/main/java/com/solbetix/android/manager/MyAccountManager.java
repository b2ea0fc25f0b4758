package com.solbetix.android.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.solbetix.android.AlaskaApplication;
import com.solbetix.android.data.myaccount.AuthToken;
import com.solbetix.android.util.StringUtils;

/**
 * Class designed to handle information specific to the users MyAccount.
 */
public class MyAccountManager {
    /**
     * Static caches shared through the singleton. An empty string means no value is stored.
     */
    private static String userId;
    private static String authToken;
    private static String tierStatus;
    private static MyAccountManager instance = null;

    private MyAccountManager() {
    }

    public static MyAccountManager getInstance() {
        if (instance == null) {
            instance = new MyAccountManager();
        }
        return instance;
    }
    
    /**
     * Returns "" unless both user_id and auth_token are in the default preferences, so a user id
     * without a token counts as logged out. A cached non-empty value is returned without reading
     * preferences unless forceRefresh is set.
     */
    public String getLoginUserId(Context context, boolean forceRefresh) {
        if( userId==null || userId.length() ==0 || forceRefresh){
        	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            if(!prefs.contains("user_id") || !prefs.contains("auth_token")){
            	userId = "";
            }
            else {  
            	userId = prefs.getString("user_id", null);
            }
        }
        return userId;
    }
    
    /**
     * Sets only the in-memory cache; preferences are untouched. A null or empty token makes the
     * next get reload from preferences.
     */
    public void setAuthTokenString(String token) {
        authToken = token;
    }

    /**
     * Return the logged in users auth token string.
     * @param forceRefresh pass true, this will reload the token from preferences
     * @return String auth token
     */
    public String getAuthTokenString(Context context, boolean forceRefresh) {
        if( authToken==null || authToken.length() ==0 || forceRefresh){
        	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // check to ensure we've got all the preference fields required
            if(!prefs.contains("user_id") || !prefs.contains("auth_token")){
            	authToken = "";
            }
            else {  
            	authToken = prefs.getString("auth_token", null);
            }
        }
        return authToken;
    }

    /**
     * Returns the AuthTOken object initilized from an auth token string.
     * @param forceRefresh if true, the auth token is pulled from preferences again.
     * @return instance of {@link AuthToken} built from the logged in users auth token.
     */
    public AuthToken getAuthToken(Context context, boolean forceRefresh) {
        // Both a missing token and an empty token yield null.
        String token = getAuthTokenString(context, forceRefresh);
        if (token != null && token.length() > 0) {
            return new AuthToken(token);
        } else {
            return null;
        }
    }

    /**
     * Reads through the application context and needs all three keys; otherwise it returns "".
     */
    public String getTierStatus(boolean forceRefresh) {
        if( tierStatus==null || tierStatus.length() ==0 || forceRefresh){
        	Context context = AlaskaApplication.getInstance().getApplicationContext();
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

            if(!preferences.contains("user_id") || !preferences.contains("auth_token") || !preferences.contains("tier_status")){
            	tierStatus = "";
            }
            else {
            	tierStatus = preferences.getString("tier_status", null);
            }
        }
        return tierStatus;
    }

    public void saveTierStatus(String tierStatus) {
        // Null or empty input is ignored, so a stored tier cannot be cleared here. The cached
        // field is not updated, so getTierStatus(false) can return the old value until it is
        // refreshed.
        if( !StringUtils.isNullOrEmpty(tierStatus) ) {
            final Context context = AlaskaApplication.getInstance().getApplicationContext();
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

            SharedPreferences.Editor editor = preferences.edit();

            editor.putString("tier_status", tierStatus);

            editor.commit();
        }

    }

}
