/*
 * Two small helpers: a runtime-class comparison for equals methods, and the choice of a default
 * phone number from a list.
 */
package com.solbetix.android.util;

import com.solbetix.android.data.myaccount.PhoneNumber;

import java.util.List;

public class GeneralUtils {
	/**
	 * Checks whether two objects are of the same class
	 */
	public static boolean equalsObject(Object obj1, Object obj2) {
		if (obj2 == null)
			return false;
		// obj1 must be non-null. The exact runtime classes must match, so a subclass instance
		// counts as different.
		if (obj1.getClass() != obj2.getClass())
			return false;
		return true;
	}

	public static PhoneNumber getDefault(List<PhoneNumber> phones) {
		PhoneNumber result = null;
		if (phones != null) {
			for (PhoneNumber phone : phones) {
				if (phone.isDefault()) {
					return phone;
				}
			}
		}
		// When no phone is flagged default, the first one is used, or null for a null or empty
		// list.
		if (phones != null && phones.size() > 0) {
			result = phones.get(0);
		}
		return result;
	}
}
