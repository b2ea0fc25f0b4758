/*
 * Clears every entry in the app's default shared preferences through the context given to the
 * constructor, collecting the keys first and then removing them with one editor.
 */
package com.solbetix.android.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Centralized Preference Manager for Alaska SharedPreferences in the application.
 */
public class AlkPreferenceManager {
	
	private Context applicationContext;
	
	public AlkPreferenceManager(final Context context) {
		applicationContext = context;
	}
	
	/**
	 * Removes every entry from the default shared preferences.
	 */
	public void removeAllPreferences() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext);
		ArrayList<String> prefList = new ArrayList<String>();
		
		// Keys are copied into a list first, so the removals below start only after iteration over
		// the stored map ends.
		Iterator<String> iter = prefs.getAll().keySet().iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			prefList.add(key);
		}
		
		SharedPreferences.Editor editor = prefs.edit();
		iter = prefList.iterator();
		while (iter.hasNext()) {
			String item = iter.next();
			editor.remove(item);
			// Each removal is committed on its own; with no stored keys, nothing is committed.
			editor.commit();
		}
		
	}
}
