/*
 * Implemented by an activity that handles cancelling check-in itself; CheckInUtility then calls it
 * instead of opening the main screen.
 */
package com.solbetix.android.util;

public interface ICheckinCancelable {
	void onCheckinCancel();
}
