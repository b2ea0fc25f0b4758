/*
 * Five context keys; none is declared first, so its ordinal is 0.
 */
package com.solbetix.android.data;

public enum ContextKey {

	none,
	aspublished,
	asqx,
	codeshare,
	partners
	
}
