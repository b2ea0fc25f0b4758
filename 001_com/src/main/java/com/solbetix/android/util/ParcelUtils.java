/*
 * Reads a value from a Parcel, or returns the given default when no bytes remain, so a reader can
 * cope with a parcel that ends early; reads must still follow the write order.
 */
package com.solbetix.android.util;

import android.os.Parcel;

public class ParcelUtils {
	public static String readString(Parcel source, String defaultValue) {
		if (source.dataAvail() > 0) {
			return source.readString();
		} else {
			return defaultValue;
		}
	}
	
	public static int readInt(Parcel source, int defaultValue) {
		if (source.dataAvail() > 0) {
			return source.readInt();
		} else {
			return defaultValue;
		}
	}

}
