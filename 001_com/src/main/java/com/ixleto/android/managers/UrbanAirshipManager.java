/*
 * Wraps the Airship push SDK. setup starts the SDK and attaches the notification, channel, push
 * and live-update listeners, while the instance listens on the app's event bus for reservation,
 * tracked-flight and settings events. Each event becomes a change to the channel's tag set: added
 * tags are first filtered by the user's notification preferences, removed tags are not filtered,
 * and a settings change rebuilds the set from all stored reservations and segments. Every tag
 * write goes through setChannelTags, which keeps the message-center tag present.
 */
package com.ixleto.android.managers;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.ixleto.android.R;
import com.ixleto.android.core.AlaskaApplication;
import com.ixleto.android.core.bus.BusProvider;
import com.ixleto.android.core.bus.events.Event;
import com.ixleto.android.models.FlightSegment;
import com.ixleto.android.models.Reservation;
import com.ixleto.android.utils.listener.airship.AlaskaChannelListener;
import com.ixleto.android.utils.listener.airship.AlaskaLiveUpdatesListener;
import com.ixleto.android.utils.listener.airship.AlaskaNotificationListener;
import com.ixleto.android.utils.listener.airship.AlaskaPushListener;
import com.ixleto.android.views.notification.flight.FlightStatusNotificationManager;
import com.squareup.otto.Subscribe;
import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.UAirship;
import com.urbanairship.actions.ActionRegistry;
import com.urbanairship.liveupdate.LiveUpdateManager;
import com.urbanairship.messagecenter.actions.MessageCenterAction;
import com.urbanairship.push.PushNotificationStatus;
import com.urbanairship.push.notifications.AirshipNotificationProvider;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.koin.java.KoinJavaComponent;

/**
 * This is a wrapper class for Urban Airship functions
 */
public class UrbanAirshipManager
{

	public static final String PUSH_TAG_EXTRA_KEY = "push_tag";
	public static final String PUSH_TAG_EXTRA_KEY_NEW = "pushTag";
	public static final String RECORD_LOCATOR_EXTRA_KEY = "recordLocator";
	public static final String EVENT_EXTRA_KEY = "event";
	public static final String PUSH_EVENT_BOARDING_PASS_UPDATE = "BoardingPassUpdate";
	public static final String PUSH_EVENT_FLIGHT_REFRESH = "FlightRefresh";

	private static final String TAG = "UrbanAirshipManager";

	private static final String PUSH_TYPE_CHECKIN = "CHECKIN";
	private static final String PUSH_TYPE_CONNECT = "CONNECT";
	private static final String PUSH_TYPE_DEPART = "DEPART";
	private static final String PUSH_TYPE_FLIGHT = "FLIGHT";
	/**
	 * Reservation tags are matched by their pieces. A change tag contains both "RESERVATION-" and
	 * "-CHANGE", and a live-activity tag is "RESERVATION-" plus a record locator plus
	 * "-LIVEACTIVITY".
	 */
	public static final String PUSH_TYPE_RESERVATION_CHANGE1 = "RESERVATION-";
	public static final String PUSH_TYPE_RESERVATION_CHANGE2 = "-CHANGE";
	public static final String PUSH_TYPE_RESERVATION_LIVEACTIVITY = "-LIVEACTIVITY";

	/**
	 * Built lazily by getInstance, and creating it also registers it with the event bus.
	 */
	private static UrbanAirshipManager instance;

	public static UrbanAirshipManager getInstance()
	{
		if(instance == null)
			instance = new UrbanAirshipManager();
		return instance;
	}

	private AlaskaApplication getContext()
	{
		return AlaskaApplication.getInstance();
	}

	/**
	 * Because of this registration, onTripsDataUpdate receives bus events as soon as the instance
	 * exists, even before setup has run.
	 */
	private UrbanAirshipManager()
	{
		BusProvider.getInstance().register(this);
	}

	/**
	 * The tag methods all go through UAirship.shared(), which relies on the takeOff call made
	 * here. The message-center fetch after takeOff runs outside the ready callback.
	 */
	public void setup()
	{
		AirshipConfigOptions preferences = new AirshipConfigOptions.Builder()
				.applyDefaultProperties(getContext())
				.setAutoLaunchApplication(false)
				.setInProduction(true)
				.build();

		// Providers and listeners are attached inside the ready callback, using the airship
		// instance passed to it.
		UAirship.takeOff(getContext(), preferences, airship -> {
			UAirship.shared().getPrivacyManager().enable(4);

			AirshipNotificationProvider provider = new AirshipNotificationProvider(getContext(), preferences);
			provider.setDefaultNotificationChannelId("basic.alerts");
			provider.setSmallIcon(R.drawable.notification_icon);
			provider.setDefaultAccentColor(ContextCompat.getColor(getContext(), R.color.accent));

			airship.getPushManager().setNotificationProvider(provider);

			AlaskaChannelListener channelListener = new AlaskaChannelListener();
			airship.getChannel().addChannelListener(channelListener);

			AlaskaPushListener pushListener = new AlaskaPushListener(getContext());
			airship.getPushManager().addPushListener(pushListener);

			AlaskaNotificationListener notificationListener = new AlaskaNotificationListener(getContext());
			airship.getPushManager().setNotificationListener(notificationListener);

			// Register the message center action; it is not run for background situations (1 and 2)
			UAirship.shared().getActionRegistry().registerAction(
					new MessageCenterAction(), "^mc");
			// The entry is looked up only after registerAction, so it exists when its predicate is
			// set below.
			ActionRegistry.Entry ua_richpush = UAirship.shared().getActionRegistry().getEntry("^mc");

			LiveUpdateManager.shared()
					.register("notification",
							new AlaskaLiveUpdatesListener((FlightStatusNotificationManager) KoinJavaComponent.get(FlightStatusNotificationManager.class)));

			ua_richpush.setPredicate(arguments -> arguments.getSituation() != 1 &&
					arguments.getSituation() != 2);
		});

		((MessageCenterManager) KoinJavaComponent.get(MessageCenterManager.class)).fetch();
	}

	/**
	 * Writes three notification-status flags to the debug log, each under its own tag.
	 */
	private static void logNotificationStatus(PushNotificationStatus notifStatus)
	{
		Log.d("userNotificationEnabled", String.valueOf(notifStatus.isUserNotificationsEnabled()));
		Log.d("notificationAllowed", String.valueOf(notifStatus.getAreNotificationsAllowed()));
		Log.d("userOptIn", String.valueOf(notifStatus.isOptIn()));
	}

	/**
	 * Otto delivers bus events here because the constructor registered the instance, and the
	 * event's data is cast according to its type.
	 */
	@Subscribe
	public void onTripsDataUpdate(Event event)
	{
		switch (event.eventType)
		{
			case NOTIFICATION_SETTINGS_CHANGED:
				reRegisterAllTag();
				break;

			// Adding a reservation enables its tags through the preference filter, while deleting
			// one removes the same tags without filtering.
			case RESERVATION_ADDED:
				Reservation reservation = (Reservation) event.data;
				List<String> pushTags = reservation.getAllPushTags();
				enableTags(pushTags, true);
				break;

			// The data is a two-element list of sets, with the old tags at index 0 and the new
			// ones at index 1. Both sets are copied into lists for updatePushTags.
			case RESERVATION_PUSH_TAGS_UPDATED:
				List<Set<String>> pushList = (List<Set<String>>) event.data;
				Set<String> oldPushList = pushList.get(0);
				Set<String> newPushList = pushList.get(1);

				List<String> oldList = new ArrayList<String>(oldPushList);
				List<String> newList = new ArrayList<String>(newPushList);

				updatePushTags(oldList, newList);
				break;

			case RESERVATION_DELETED:
				Reservation reservation1 = (Reservation) event.data;
				List<String> pushTags1 = reservation1.getAllPushTags();
				enableTags(pushTags1, false);
				break;

			// A segment may have no push tags, hence the null checks here and on deletion.
			case TRACKING_FLIGHT_ADDED:
				FlightSegment segment = (FlightSegment) event.data;
				List<String> segmentPushTags = segment.getPushTags();
				if (segmentPushTags != null)
					enableTags(segmentPushTags, true);
				break;

			case TRACKING_FLIGHT_DELETED:
				FlightSegment segment2 = (FlightSegment) event.data;
				List<String> segmentPushTags2 = segment2.getPushTags();

				if (segmentPushTags2 != null)
					enableTags(segmentPushTags2, false);
				break;

			default:
				break;

		}
	}

	/**
	 * Replaces the channel's whole tag set. Tags from every stored reservation and segment are
	 * filtered, de-duplicated through a HashSet and written, so any tag not derived from stored
	 * data is dropped except the message-center tag.
	 */
	private void reRegisterAllTag()
	{
		List<String> allTags = new ArrayList<String>();
		for (Reservation reservation : DataManager.getInstance().getReservationsDataManager().getReservations(getContext()))
			allTags.addAll(reservation.getAllPushTags());

		for (FlightSegment flightSegment : DataManager.getInstance().getSegmentDataManager().getSegments(getContext()))
		{
			List<String> segmentPushTags = flightSegment.getPushTags();
			if (segmentPushTags != null)
				allTags.addAll(segmentPushTags);
		}
		allTags = filterTagsBasedOnUserPreferences(allTags);
		setChannelTags(new HashSet<String>(allTags));
	}

	/**
	 * Each preference defaults to true when unset. A tag is kept by the first enabled type it
	 * contains, checked in the order flight/depart, check-in, connect. Reservation change and
	 * live-activity tags are kept whatever the preferences. Example: with flight updates off, a
	 * tag containing "FLIGHT" is dropped unless it also matches another enabled type or a
	 * reservation pattern.
	 */
	private List<String> filterTagsBasedOnUserPreferences(List<String> tags)
	{
		List<String> filterTags = new ArrayList<String>();
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		boolean isConnectFlightEnabled = sharedPreferences.getBoolean("notification_connecting_key", true);
		boolean isCheckinEnabled = sharedPreferences.getBoolean("notification_checkin_update_key", true);
		boolean isFlightEnabled = sharedPreferences.getBoolean("notification_flight_update_key", true);

		for (String tag : tags)
		{
			if (isFlightEnabled)
			{
				if (tag.contains(PUSH_TYPE_FLIGHT) == true || tag.contains(PUSH_TYPE_DEPART) == true)
				{
					filterTags.add(tag);
					continue;
				}
			}

			if (isCheckinEnabled)
			{
				if (tag.contains(PUSH_TYPE_CHECKIN) == true)
				{
					filterTags.add(tag);
					continue;
				}
			}

			if (isConnectFlightEnabled)
			{
				if (tag.contains(PUSH_TYPE_CONNECT) == true)
				{
					filterTags.add(tag);
					continue;
				}
			}

			// No continue follows these two checks, so a tag matching both reservation patterns
			// would appear twice in the result. Every caller merges the list into a set.
			if (tag.contains(PUSH_TYPE_RESERVATION_CHANGE1) == true
					&& tag.contains(PUSH_TYPE_RESERVATION_CHANGE2) == true)
			{
				filterTags.add(tag);
			}
			if (tag.contains(PUSH_TYPE_RESERVATION_LIVEACTIVITY) == true)
			{
				filterTags.add(tag);
			}
		}
		return filterTags;
	}

	/**
	 * Does nothing when the lists are equal. Otherwise all old tags are removed without filtering
	 * and only the new tags that pass the preference filter are added, so a new tag of a disabled
	 * type never reaches the channel.
	 */
	public void updatePushTags(List<String> oldList, List<String> newList)
	{
		if (oldList.equals(newList) == false)
		{
			Set<String> currentTags = UAirship.shared().getChannel().getTags();
			currentTags.removeAll(oldList);
			currentTags.addAll(filterTagsBasedOnUserPreferences(newList));
			setChannelTags(currentTags);
		}
	}

	/**
	 * Removal ignores preferences, so a tag added earlier is cleared even if its type has since
	 * been disabled. Adding filters first and skips the write when no tag survives.
	 */
	private void enableTags(List<String> pushTags, boolean isEnable)
	{
		Set<String> currentTags = UAirship.shared().getChannel().getTags();

		if (isEnable == false) // delete old tag
		{
			currentTags.removeAll(pushTags);
			setChannelTags(currentTags);
		}
		else
		{
			List<String> newTags = filterTagsBasedOnUserPreferences(pushTags);
			if (newTags.size() > 0)
			{
				currentTags.addAll(newTags);
				setChannelTags(currentTags);
			}
		}
	}

	/**
	 * Adds the message-center tag to the set passed in, so every full replacement of the channel
	 * tags keeps it.
	 */
	private void setChannelTags(Set<String> tags)
	{
		tags.add("MESSAGECENTER-ENABLED");
		UAirship.shared().getChannel().setTags(tags);
	}

	/**
	 * Example: the record locator ABC123 gives "RESERVATION-ABC123-LIVEACTIVITY", which the
	 * preference filter always keeps.
	 */
	public String buildLiveActivityPushTag(String recordLocator)
	{
		String pushTag = PUSH_TYPE_RESERVATION_CHANGE1 + recordLocator + PUSH_TYPE_RESERVATION_LIVEACTIVITY;
		return pushTag;
	}
}
