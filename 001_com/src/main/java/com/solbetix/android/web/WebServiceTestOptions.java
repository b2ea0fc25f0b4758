/*
 * Extends the call options with two optional overrides that tests apply to a check-in transaction
 * after a call, writing private flags through reflection.
 */
package com.solbetix.android.web;

import android.util.Log;

import com.solbetix.android.data.checkin.CheckInFlight;
import com.solbetix.android.data.checkin.CheckInTransaction;

import java.lang.reflect.Field;

public class WebServiceTestOptions extends WebServiceOptions {
	/**
	 * A null override leaves the value as the service returned it, while a set Boolean forces it.
	 */
	private Boolean changeFfn;
	private Boolean changeSeat;

	public WebServiceTestOptions() {
	}

	public WebServiceTestOptions(boolean usingCache) {
		super(usingCache);
	}

	public WebServiceTestOptions(boolean usingCache, int httpTimeout) {
		super(usingCache, httpTimeout);
	}

	public Boolean getChangeFfn() {
		return changeFfn;
	}

	public void setChangeFfn(Boolean changeFfn) {
		this.changeFfn = changeFfn;
	}

	public Boolean getChangeSeat() {
		return changeSeat;
	}

	public void setChangeSeat(Boolean changeSeat) {
		this.changeSeat = changeSeat;
	}

	public void overwriteData(CheckInTransaction transaction) {
		if (changeFfn != null) {
			try {
				// The field is found by name, and getDeclaredField searches only fields declared
				// on CheckInTransaction itself. If that field is renamed or moved, this only logs
				// an error. Field.set unboxes the Boolean when the field is a primitive boolean.
				Field field = CheckInTransaction.class.getDeclaredField("canAddFrequentFlyerNumbers");
				field.setAccessible(true);
				field.set(transaction, changeFfn.booleanValue());
			}
			catch (NoSuchFieldException e) {
				Log.e("WebServiceTestOptions", "cannot find the canChangeSeats field");
			}
			catch (IllegalAccessException e) {
				Log.e("WebServiceTestOptions", "cannot set thecanChangeSeats field");
			}
		}

		// Every flight in the transaction gets the same canChangeSeats value. The loop still runs
		// when changeSeat is null, but then it changes nothing.
		for (CheckInFlight flight : transaction.getFlights()) {
			if (changeSeat != null) {
				try {
					Field field = CheckInFlight.class.getDeclaredField("canChangeSeats");
					field.setAccessible(true);
					field.set(flight, changeSeat.booleanValue());
				}
				catch (NoSuchFieldException e) {
					Log.e("WebServiceTestOptions", "cannot find the canChangeSeats field");
				}
				catch (IllegalAccessException e) {
					Log.e("WebServiceTestOptions", "cannot set thecanChangeSeats field");
				}
			}
		}
	}
}
