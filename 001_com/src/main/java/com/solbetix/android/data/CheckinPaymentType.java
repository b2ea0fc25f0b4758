/*
 * Lists three check-in payment kinds: BAGS, CHANGEFLIGHT and UPGRADETOFC.
 */
package com.solbetix.android.data;

public enum CheckinPaymentType {
	
	BAGS,
	CHANGEFLIGHT,
	UPGRADETOFC;
	
}
