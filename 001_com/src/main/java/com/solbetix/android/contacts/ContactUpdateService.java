package com.solbetix.android.contacts;

import android.app.IntentService;
import android.content.Intent;

import com.solbetix.android.AlaskaApplication;

/**
 * Reloads the contact list in the background, one reload at a time.
 */
public class ContactUpdateService extends IntentService
{

	private boolean generatingContacts = false;
	
	public ContactUpdateService() {
		super("ContactUpdateService");
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		if (generatingContacts)
		{
			//already active - ignore the request - no need for conventional queue
		}
		
		else
		{
			// this acquires a lock so that we know 1 operation at a time can be in here
			if (getLock())
			{
				try {
					AlaskaApplication.getInstance().getContactManager().reloadContactList(null, false);
				} finally {
					// Cleared even if the reload throws, so later requests are not ignored
					// forever.
					generatingContacts = false;
				}

			} else {
				// not necessarily a problem, but we shouldn't duplicate effort
			}
		}
	}
	
	/**
	 * Synchronized so checking and setting the flag is one step; only one caller gets true.
	 */
	private synchronized boolean getLock(){
		if (generatingContacts) {
			return false;
		} else {
			generatingContacts = true;
			return true;
		}
	}

	
	
}
