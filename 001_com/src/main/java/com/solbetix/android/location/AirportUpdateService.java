package com.solbetix.android.location;

import android.app.IntentService;
import android.content.Intent;

import com.solbetix.android.AlaskaApplication;

/**
 * Creating the new airport database on the device's storage can take an extended amount of time.  The airport update service
 * ensures that this processing happens asynchronously.
 */
public class AirportUpdateService extends IntentService
{

	private boolean generatingDB = false;
	
	public AirportUpdateService() {
		super("AirportUpdateService");
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		if (generatingDB)
		{
			//already active - ignore the request - no need for conventional queue
		}
		
		else
		{
			// this acquires a lock so that we know 1 operation at a time can be in here
			if (getLock())
			{
				try {
					AlaskaApplication.getInstance().getAirportSearchManager().generateNewDb();
				} finally {
					// Cleared even if generateNewDb throws, so a failed build does not block every
					// later request.
					generatingDB = false;
				}

			} else {
				// not necessarily a problem, but we shouldn't duplicate effort
			}
		}
	}
	
	/**
	 * Synchronized check-and-set: one caller gets true until the flag is cleared after
	 * generateNewDb returns or throws.
	 */
	private synchronized boolean getLock(){
		if (generatingDB) {
			return false;
		} else {
			generatingDB = true;
			return true;
		}
	}

	
	
}
