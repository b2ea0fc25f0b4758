/*
 * Enumerates two delivery media: email and sms.
 */
package com.solbetix.android.data;

public enum MediaType {

	email,
	sms
	
	
}
