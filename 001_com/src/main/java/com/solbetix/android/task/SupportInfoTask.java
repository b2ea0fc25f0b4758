/*
 * Fetches support data for the given tier status through SupportServices and returns it; the
 * abstract subclass handles the result, and showDialog is passed through to the base task.
 */
package com.solbetix.android.task;

import android.app.Activity;

import com.solbetix.android.AlaskaAsyncTask;
import com.solbetix.android.data.support.Support;
import com.solbetix.android.exception.SolbeTixException;
import com.solbetix.android.web.SupportServices;

public abstract class SupportInfoTask extends AlaskaAsyncTask<Support>
{
	String mTierStatus = "";
	
    public SupportInfoTask(Activity activity, final ACTIONONERROR actionOnError, boolean showDialog, String tierStatus)
    {
        super(activity, actionOnError, showDialog);
        mTierStatus = tierStatus;
    }

    @Override
    protected Support doInBackground() throws SolbeTixException {
    	return SupportServices.getSupportData(mTierStatus);
    }
}
