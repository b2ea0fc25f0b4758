package com.solbetix.android.manager;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.solbetix.android.AlaskaApplication;
import com.solbetix.android.CardFlowManager;
import com.solbetix.android.IntentReceiver;
import com.solbetix.android.entry.Entry;
import com.ixleto.android.R;
import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.Logger;
import com.urbanairship.UAirship;
import com.urbanairship.push.CustomPushNotificationBuilder;
import com.urbanairship.push.PushManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Singleton around Urban Airship setup and the tag set that decides which flight notifications
 * this device receives.
 */
public class UrbanAirshipManager {

	private static final String TAG = "UrbanAirshipManager";

	/**
	 * Type markers are found inside tags by substring (contains or indexOf), never by equality.
	 */
	public static final String PUSH_TYPE_DEPART = "DEPART";
	public static final String PUSH_TYPE_CHECKIN = "CHECKIN";
	public static final String PUSH_TYPE_CONNECT = "CONNECT";
	public static final String PUSH_TYPE_FLIGHT = "FLIGHT";
	
	public static final String PUSH_TAG_EXTRA_KEY = "push_tag";
	
	/**
	 * Keys of boolean settings in the default shared preferences. updatePushTags treats a missing
	 * key as enabled.
	 */
	public static final String PUSH_ENABLE_ALL = "notifications_enabled_key";
	public static final String PUSH_ENABLE_CHECKIN = "notification_checkin_update_key";
	public static final String PUSH_ENABLE_CONNECTING = "notification_connecting_key";
	public static final String PUSH_ENABLE_FLIGHT = "notification_flight_update_key";
	
	public static final String GOOGLE_APIS_PROJECT_NUMBER = "YOUR_GCM_SENDER_ID";

	private static UrbanAirshipManager instance = null;

	private static Application appContext;

	private UrbanAirshipManager() {
	}

	/**
	 * Single instance call
	 */
	public static UrbanAirshipManager getInstance() {
		if (instance == null) {
			instance = new UrbanAirshipManager();
		}

		return instance;
	}

	/**
	 * Pass context for defaults
	 */
	public void setContext(Application context) {
		// Must be called before setup(), which passes appContext to the library.
		appContext = context;
	}

	/**
	 * Set up urban airship points
	 */
	public void setup() {
		// Create airship options.
		AirshipConfigOptions options = AirshipConfigOptions.loadDefaultOptions(appContext);

		// Only production builds switch to production mode and set the sender id. Other builds
		// keep the options loaded from the default config.
		if (AlaskaApplication.IS_PROD) {
			options.inProduction = true;
			// Sender id is production only
			options.gcmSender = GOOGLE_APIS_PROJECT_NUMBER;
		}

		// Take off!
		UAirship.takeOff(appContext, options);

		// enable on start
		enableAllPush(true);

		// get the current APID
		String apid = PushManager.shared().getAPID();
		// The PushManager calls from here on rely on takeOff having run above.
		Log.i(TAG, "My Application onCreate - App APID: " + apid);

		// Enable detailed logging
		Logger.logLevel = Log.VERBOSE;

		// set up custom notification card
		CustomPushNotificationBuilder nb = new CustomPushNotificationBuilder();
		// set up urban airship notification card customization
		nb.statusBarIconDrawableId = R.drawable.notification_logo;
		// The layout and the view ids below must belong to the same notification layout.
		nb.layout = R.layout.notification;
		nb.layoutIconDrawableId = R.drawable.notification_logo;
		nb.layoutIconId = R.id.icon;
		nb.layoutSubjectId = R.id.subject;
		nb.layoutMessageId = R.id.message;
		PushManager.shared().setNotificationBuilder(nb);

		// set up broadcast receiver
		PushManager.shared().setIntentReceiver(IntentReceiver.class);

	}
	
	/**
	 * Builds push notification tags off current stored entries to make sure that we have them all
	 */
	public void reRegisterAllTag() {
		// Gathers the enabled tags of every flight entry, and the HashSet drops duplicates. The
		// result replaces the whole tag set, so an empty entry list clears every tag.
		ArrayList<String> tags = new ArrayList<>();
		List<Entry<?>> entryList = CardFlowManager.getInstance().getFlightOnlyEntries();
		for (Entry<?> updateEntry : entryList) {
			tags.addAll(updateEntry.getEnabledPushTags());
		}
		
		PushManager.shared().setTags(new HashSet<String>(tags));
	}
	
	
	/**
	 * Adds or removes all flight tags of the type that is passed in
	 */
	public void enableTagType(String type, boolean append) {
		// Stays false unless a tag is really added or removed, so setTags runs only on a real
		// change.
		boolean tagChanged = false;

		// The set from getTags is edited in place and then handed back through setTags.
		Set<String> tags = PushManager.shared().getTags();
		List<Entry<?>> entryList = CardFlowManager.getInstance().getFlightOnlyEntries();

		for (Entry<?> updateEntry : entryList) {
		
			List<String> updateTags = updateEntry.getPushTagsByType(type);
			
			for (String updateTag : updateTags) {
				
				// With append, missing tags are added. Without it, present tags are removed. Any
				// other tag is left as it is.
				if (append && !tags.contains(updateTag)) {
					tags.add(updateTag);
					tagChanged = true;
				}
				else if (!append && tags.contains(updateTag)) {
					tags.remove(updateTag);
					tagChanged = true;
				}
			}
		}
		
		if (tagChanged) {
			PushManager.shared().setTags(tags);
		}
		
	}
		
	/**
	 * Adds or removes the given tags
	 * 
	 * @param updateTags
	 * @param append
	 */
	public void enableTags(List<String> updateTags, boolean append) {
		// Same add/remove rule as enableTagType, applied to the given tags instead of those looked
		// up by type.
		boolean tagChanged = false;
		
		Set<String> tags = PushManager.shared().getTags();

		for (String updateTag : updateTags) {
			if (append && !tags.contains(updateTag)) {
				tags.add(updateTag);
				tagChanged = true;
			}
			else if (!append && tags.contains(updateTag)) {
				tags.remove(updateTag);
				tagChanged = true;
			}
		}
		
		if (tagChanged) {
			PushManager.shared().setTags(tags);
		}
	}

	/**
	 * Turns all push on and off for receive
	 */
	public void enableAllPush(boolean enabled) {
		if (enabled) {
			PushManager.enablePush();
		} else {
			PushManager.disablePush();
		}
	}

	/**
	 * Tells if tag may be a connecting tag
	 * 
	 * @param tag
	 */
	public boolean isConnectingTag(String tag) {
		// Substring match, so any tag containing "CONNECT" counts. A null tag throws.
		return tag.indexOf(PUSH_TYPE_CONNECT) != -1;
	}

	
	/**
	 * Updates push tags for new ones on the list
	 * 
	 * @param currentTagList
	 * @param updateTagList
	 */
	public void updatePushTags(List<String> currentTagList, List<String> updateTagList) {
		// Lists with equal content and order skip the update. The same tags in a different order
		// still trigger a rewrite.
		if (!currentTagList.equals(updateTagList)) {
			
			// get urban airship tag list
			Set<String> tags = PushManager.shared().getTags();
			// remove from current list
			tags.removeAll(currentTagList);
			
			// get settings for tags
			SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(AlaskaApplication.getInstance().getApplicationContext());
			boolean isPushConnectingEnabled = sharedPref.getBoolean(
					UrbanAirshipManager.PUSH_ENABLE_CONNECTING, true);
			boolean isPushCheckinEnabled = sharedPref.getBoolean(
					UrbanAirshipManager.PUSH_ENABLE_CHECKIN, true);
			boolean isPushFlightEnabled = sharedPref.getBoolean(
					UrbanAirshipManager.PUSH_ENABLE_FLIGHT, true);
			
			for (String tagToAdd : updateTagList) {
				// Checks run in order, so a tag holding both FLIGHT and CHECKIN text is judged by
				// the flight setting alone. New tags of a disabled type are not added, while the
				// old tags were already removed above.
				if (isPushFlightEnabled && (tagToAdd.contains(UrbanAirshipManager.PUSH_TYPE_FLIGHT) || tagToAdd.contains(UrbanAirshipManager.PUSH_TYPE_DEPART))) {
					tags.add(tagToAdd);
				}	
				else if (isPushCheckinEnabled && tagToAdd.contains(UrbanAirshipManager.PUSH_TYPE_CHECKIN)) {
					tags.add(tagToAdd);
				}
				else if (isPushConnectingEnabled && tagToAdd.contains(UrbanAirshipManager.PUSH_TYPE_CONNECT)) {
					tags.add(tagToAdd);
				}
			}
			
			// set new tag list
			PushManager.shared().setTags(tags);
		}
	}
}
