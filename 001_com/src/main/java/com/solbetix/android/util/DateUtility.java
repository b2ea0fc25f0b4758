/*
 * Compares a Date with the current time shifted by an amount in any Calendar field, which is used
 * to tell whether a pause has outlasted a timeout given in minutes.
 */
package com.solbetix.android.util;

import java.util.Calendar;
import java.util.Date;

public class DateUtility {
	public static int compareToNow(Date startTime, int calendarField, int minutesAgo) {
		Calendar now = Calendar.getInstance();
		// The amount is added, so a negative value looks back in time.
		now.add(calendarField, minutesAgo);				
		return startTime.compareTo(now.getTime());
	}
	
	public static boolean isTimeoutPassedInMinutes(Date pauseTime, int timeoutInMinutes) {
		// True when pauseTime is earlier than now minus the timeout. Paused 20 minutes ago with a
		// 15 minute timeout gives true; an exact tie compares as 0 and gives false.
		return  DateUtility.compareToNow(pauseTime, Calendar.MINUTE, -timeoutInMinutes) < 0;
	}
	
}
