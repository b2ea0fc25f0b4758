/*
 * Two alert kinds; lowercase constants make name() return lowercase text.
 */
package com.solbetix.android.data;

public enum AlertType {

	arrival,
	departure
}
