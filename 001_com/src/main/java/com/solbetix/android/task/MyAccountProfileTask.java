/*
 * Fetches the signed-in user's account profile from the account web service. A user id and auth
 * token can be passed in; when either is null or empty, the value stored in MyAccountManager is
 * used instead. If the request fails with AuthInvalidatedException, the task removes the saved
 * auth token from the default shared preferences after the base error handling runs. The
 * post-execute step does nothing, so the caller handles the Profile result.
 */
package com.solbetix.android.task;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.solbetix.android.AlaskaAsyncTask;
import com.solbetix.android.data.myaccount.Profile;
import com.solbetix.android.exception.SolbeTixException;
import com.solbetix.android.exception.AuthInvalidatedException;
import com.solbetix.android.manager.MyAccountManager;
import com.solbetix.android.web.MyAccountWebService;
import com.solbetix.android.web.WebServiceOptions;

public class MyAccountProfileTask extends AlaskaAsyncTask<Profile>
{
    String mAuthToken = "";
    String mUserId = "";
    Activity mActivity;
    
    public MyAccountProfileTask(final Activity activity, final ACTIONONERROR actionOnError, String userId, String authToken)
    {
        super(activity, actionOnError);
        
        mActivity = activity;
        mUserId = userId;
        mAuthToken = authToken;
    }
    
    /**
     * Passes empty id and token, so both are always taken from MyAccountManager.
     */
    public MyAccountProfileTask(final Activity activity, final ACTIONONERROR actionOnError)
    {
    	this(activity, actionOnError, "", "");
    }

	@Override
	protected Profile doInBackground() throws SolbeTixException 
	{
	    String userId = "";
	    if (mUserId == null || mUserId.length()==0)
	    {
	        userId = MyAccountManager.getInstance().getLoginUserId(mActivity, false);
	    }
	    else
	    {
	        userId = mUserId;
	    }
	    
	    String authToken = "";
	    if(mAuthToken != null && mAuthToken.length() != 0)
	    {
	        authToken = mAuthToken;
	    }
	    else
	    {
	        authToken = MyAccountManager.getInstance().getAuthTokenString(mActivity, false);
	    }
	    
		// Options are built with false here, as in the other account calls that attach a user
		// token.
		return MyAccountWebService.getProfile(userId, authToken, new WebServiceOptions(false));
	}
	
	@Override
	protected void onError(Exception ex)
	{
	    // The base handling runs first, and the stored token is removed afterwards only for an
	    // invalidated-auth error.
	    super.onError(ex);
	    
	    if(ex instanceof AuthInvalidatedException)
	    {
	        onAuthError();
	    }
	}

	@Override
	protected void onRealPostExecute(Profile result)
	{
	    //nothing here
	}
	
	private void onAuthError()
	{
	    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mActivity);
	    SharedPreferences.Editor editor = sp.edit();
	    
	    //clear the auth token if invalidated
        editor.remove("auth_token");
        // commit writes synchronously, so the token is gone before this method returns.
        editor.commit();
	}
}
