/*
 * Keeps the app's saved trip entries in one sorted in-memory list, persists them as a JSON array
 * in default shared preferences, and tells registered listeners about adds, removes, reloads and
 * changes. load reads the stored array once, and each later change goes through addEntry,
 * removeEntry or removeEntries, which lock the list, switch push tags on or off, save, post
 * listener callbacks to a Handler and rebuild the derived list without merchandise entries.
 * reloadEntry replaces a reservation with a freshly fetched copy that keeps local notes and
 * alerts. The rest looks up entries or cards, schedules alarm wakeups per entry, retires old
 * entries, and compares entries with a supplied list of MyTrip objects.
 */
package com.solbetix.android;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;

import com.solbetix.android.carddata.CardData;
import com.solbetix.android.carddata.FlightCardData;
import com.solbetix.android.data.ConfirmationCode;
import com.solbetix.android.data.TicketNumber;
import com.solbetix.android.data.myaccount.MyTrip;
import com.solbetix.android.entry.Entry;
import com.solbetix.android.entry.MerchandiseEntry;
import com.solbetix.android.entry.ReservationEntry;
import com.solbetix.android.exception.SolbeTixException;
import com.solbetix.android.manager.UrbanAirshipManager;
import com.solbetix.android.service.EntryUpdateBroadcastReceiver;
import com.solbetix.android.service.UpdateReceiver;
import com.solbetix.android.service.UpdateService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardFlowManager {
    private static final String CARDS_PREF_KEY = "cards";
	private static final boolean LOCAL_LOGD = false;
	private static final String TAG = "CardFlowManager";

    /**
     * Kept sorted by Collections.sort after every add; add and remove paths lock this list object.
     */
    private final List<Entry<?>> mEntryList = new ArrayList<Entry<?>>();
    /**
     * Derived from mEntryList by updateFlightOnlyEntries and rebuilt after each add or remove, so
     * it must never be edited directly.
     */
    private final List<Entry<?>> mEntryFlightOnlyList = new ArrayList<Entry<?>>();
    /**
     * Copy-on-write, so listeners may add or remove themselves during a callback without a
     * ConcurrentModificationException; each callback loop walks a snapshot.
     */
    private List<CardFlowManagerListener> mListeners = new CopyOnWriteArrayList<CardFlowManagerListener>();
    /**
     * Set at the start of load; saveCards writes nothing until it is true, so entries added during
     * loading are not written back.
     */
    private boolean mLoaded = false;

    private UpdateReceiver mUpdateReceiver;

    /**
     * Set by addEntry to the new entry's first card UUID; starts as an empty string.
     */
    private String mUUIDOnResume = "";

    private List<MyTrip> mMyTrips;

    public String getUUIDOnResume() {
        return mUUIDOnResume;
    }

    public void setUUIDOnResume(String uuid) {
        mUUIDOnResume = uuid;
    }

    /**
     * Reason codes passed through to listener callbacks; removeEntry without a reason passes -1,
     * which is none of these.
     */
    public static final int ENTRY_RELOADED_REASON_PASSENGERS_CHANGED = 1;
    public static final int ENTRY_RELOADED_REASON_FLIGHTS_CHANGED = 2;
    public static final int ENTRY_REMOVED_REASON_PRIMARY_PASSENGER_CHANGED = 3;
    public static final int ENTRY_RELOADED_REASON_PUSH_RECEIVED = 4;
    public static final int ENTRY_RELOADED_REASON_CHANGE_FLIGHT = 5;
    public static final int ENTRY_RELOADED_REASON_UNMATCHED_ONCHECKIN = 6;

    /**
     * Load the list of saved cards from shared preferences. A merchandise entry is always added.
     * Loading happens only once.
     */
    public synchronized void load() {
        // A second call does nothing, even if the first call failed to parse the stored data.
        if(!mLoaded) {
            // Set before parsing so the flag is true by the time any later save runs.
            mLoaded = true;
            String jsonString = PreferenceManager.getDefaultSharedPreferences(AlaskaApplication.getInstance().getApplicationContext()).getString(CARDS_PREF_KEY, null);
            try {
                List<Entry<?>> entryList = new ArrayList<Entry<?>>();
                if (jsonString != null) {
                    JSONArray array = new JSONArray(jsonString);
                    for(int idx=0;idx< array.length();idx++) {
                        // Each element is parsed on its own, so one bad element is logged and
                        // skipped while the rest still load.
                        try {
                            Entry<?> entry = Entry.fromJSON(array.getJSONObject(idx));
                            entryList.add(entry);
                        } catch (Exception e) {
                            Log.e(TAG, "Failed to load entry", e);
                        }
                    }
                }
                // Added after the stored entries whether or not any were found, but only when the
                // stored string is absent or a valid JSON array; a malformed array lands in the
                // outer catch and leaves the list empty.
                entryList.add(new MerchandiseEntry());
                Entry<?>[] entries = new Entry<?>[entryList.size()];
                synchronized (mEntryList) {
                    // Goes straight to addEntriesInternal, so loading saves nothing, changes no
                    // push tags and notifies no listeners.
                    addEntriesInternal(entryList.toArray(entries));
                }
            } catch (JSONException e) {
                Log.e(TAG, "Failed to load entries", e);
            }
        }
    }

    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that creates
     * this manager, and every listener callback runs on that thread.
     */
    private Handler mHandler = new Handler();

    public Handler getHandler() {
        return mHandler;
    }
    /**
     * Reloads the specified Entry. This is done by creating a new Entry with the same confirmation code and last name
     * as that entry, and then copying local data (such as notes) to that entries. Note that this currently only supports
     * Reservation entries.
     * NOTE: if the entry fails to update, nothing will happen locally.
     * Listeners will be notified of the update.
     * @param fromEntry the original entry to reload
     * @throws SolbeTixException if the new entry cannot be updated
     */
    public void reloadEntry(Entry<?> fromEntry, int reason) throws SolbeTixException {
        if(fromEntry instanceof ReservationEntry) {
            ReservationEntry current = (ReservationEntry)fromEntry;
            // A new entry is built from only the confirmation code and last name; everything else
            // comes from the update call below.
            ReservationEntry fresh = new ReservationEntry(current.getConfirmationCode(), current.getLastName());
            // Runs first so that if it throws SolbeTixException the old entry is still in the list
            // and nothing has been saved or notified.
            fresh.update(false);
            copyEntryData(current, fresh);
            // Adding before removing means both entries are in the list for a moment; listeners
            // get onEntryAdded, then onEntryRemoved with reason -1, then onEntryReloaded, in that
            // order, because all three are posted to the same Handler.
            addEntry(fresh);
            removeEntry(current);
            notifyEntryReloaded(current, fresh, reason);
        } else {
            throw new IllegalArgumentException("Only ReservationEntry is supported.");
        }
    }

    private void refreshCard(String entryUUID, boolean isNotification, int displayMessageID) {
        if (mUpdateReceiver == null) {
            // One receiver is created lazily and reused for later refreshes; its callback is
            // replaced on each call.
            mUpdateReceiver = new UpdateReceiver(new Handler());
        }
        mUpdateReceiver.setReceiver(new UpdateReceiver.Receiver() {

            @Override
            public void onReceiveResult(int resultCode, Bundle resultData) {
            }

        });

        Intent update = new Intent(AlaskaApplication.getInstance().getApplicationContext(), UpdateService.class);
        update.putExtra("update.receiver", mUpdateReceiver);
        update.putExtra("entry_uuid", entryUUID);
        // Asks UpdateService to fetch new data for the entry named by its UUID without using
        // cached results.
        update.putExtra("use_cache", false);

        AlaskaApplication.getInstance().getApplicationContext().startService(update);
    }


    /**
     * Copies local data from one reservation entry to another. This includes:
     *  - the notes field
     *  - the alert field for any flights that can be matched
     * @param from the source entry
     * @param to the destination entry
     */
    public void copyEntryData(ReservationEntry from, ReservationEntry to) {
        to.setNote(from.getNote());
        // Cards are paired by position up to the shorter list; with 3 old cards and 2 new ones,
        // only indexes 0 and 1 are compared.
        int count = to.getCardDatas().size() <= from.getCardDatas().size() ? to.getCardDatas().size() : from.getCardDatas().size();
        for(int i = 0; i < count; i++) {
            // Every paired card in both entries must be a FlightCardData, or the cast throws
            // ClassCastException.
            FlightCardData newCard = (FlightCardData)to.getCardDatas().get(i);
            FlightCardData oldCard = (FlightCardData)from.getCardDatas().get(i);
            // Alert data moves only when the card at the same index matches, so a reordered or
            // changed itinerary drops alerts for cards that no longer line up.
            if(newCard.matches(oldCard)) {
                newCard.setAlertData(oldCard.getAlertData());
            }
        }
    }

    public static synchronized CardFlowManager getInstance() {
        // Delegates to the application object, which holds the one instance.
        return AlaskaApplication.getInstance().getCardFlowManager();
    }

    /**
     * Add a single entry
     * @param entry
     */
    public void addEntry(Entry<?> entry) {
        synchronized (mEntryList) {
            // The null check runs inside the lock, so a null entry throws before anything is
            // changed.
            if (entry == null) {
                throw new IllegalArgumentException("entry can't be null");
            } else {
                addEntriesInternal(entry);
                // Enables only the entry's enabled push tags, while removal later disables all of
                // its tags.
                UrbanAirshipManager.getInstance().enableTags(entry.getEnabledPushTags(), true);
                saveCards();
                mUUIDOnResume = entry.getFirstCardUUID();
                notifyEntryAdded(entry);
                updateFlightOnlyEntries();
            }
        }
    }

    /**
     * Add entries to the CardFlow
     */
    private void addEntriesInternal(Entry<?>... entries) {
        // Null elements in the varargs array are skipped rather than stored.
        for(Entry<?> e: entries) {
            if(e!=null) {
                mEntryList.add(e);
            }
        }
        // Sorting after each add keeps the list ordered, so Entry must be Comparable. The caller
        // holds the lock: both addEntry and load lock mEntryList.
        Collections.sort(mEntryList);
    }

    /**
     * Returns true if the specified entry is contained within the controller.
     * @param entry
     * @return
     */
    public boolean hasEntry(Entry<?> entry) {
        // Relies on Entry equality and reads the list without taking its lock.
        return mEntryList.contains(entry);
    }

    public void removeEntry(Entry<?> entry) {
        removeEntry(entry, -1);
    }

    /**
     * Remove the specified entry from the card list
     * @param entry
     */
    public void removeEntry(Entry<?> entry, int reason) {
        synchronized (mEntryList) {
            // Everything after this runs only if the entry was present, so removing an unknown
            // entry saves nothing and notifies no one.
            if(mEntryList.remove(entry)) {
                UrbanAirshipManager.getInstance().enableTags(entry.getAllPushTags(), false);
                saveCards();
                notifyEntryRemoved(entry, reason);
                updateFlightOnlyEntries();
            }
        }
    }

    /**
     * Remove a list of entries
     * @param entries
     */
    public void removeEntries(List<Entry<?>> entries) {
        synchronized (mEntryList) {
            // removeAll returns true if at least one entry was removed; then tags are disabled and
            // removal is notified for every entry in the argument, including any that were not in
            // the list.
            if(mEntryList.removeAll(entries)) {
                List<String> pushTags = new ArrayList<String>();
                for(Entry<?> entry : entries)
                    pushTags.addAll(entry.getAllPushTags());
                // Skips the push-tag call when no tags were collected.
                if(pushTags.size() > 0)
                    UrbanAirshipManager.getInstance().enableTags(pushTags, false);
                saveCards();
                for(Entry<?> entry : entries)
                    notifyEntryRemoved(entry, -1);
                updateFlightOnlyEntries();
            }
        }
    }

    public boolean containOnlyMerchandiseEntry(){
        // Returns true for an empty list as well as for a list of only merchandise entries.
        for(Entry<?> e: mEntryList) {
            if(!(e instanceof MerchandiseEntry))
                return false;
        }
        return true;
    }

    public void updateFlightOnlyEntries() {
        // The lock only covers the rebuild; callers reading the list from getFlightOnlyEntries
        // hold no lock.
        synchronized (mEntryFlightOnlyList) {
            mEntryFlightOnlyList.clear();
            for(Entry<?> entry : mEntryList) {
                if (!(entry instanceof MerchandiseEntry)) {
                    mEntryFlightOnlyList.add(entry);
                }
            }
        }
    }

    /**
     * Returns the shared list of all entries except merchandise entries. The list is rebuilt on
     * every call, so its contents may change after it is returned.
     *
     * @return List<Entry<?>>
     */
    public List<Entry<?>> getFlightOnlyEntries() {
        updateFlightOnlyEntries();
        return mEntryFlightOnlyList;
    }


    /**
     * Returns the shared, unsynchronized list of all entries.
     *
     * @return List<Entry<?>>
     */
    public List<Entry<?>> getEntries() {
        return mEntryList;
    }

    public Entry<?> findEntry(String uuid) {
        for(Entry<?> entry : mEntryList) {
            // Calls equals on each entry's UUID, so a null uuid never matches and null is
            // returned.
            if(entry.getUUID().equals(uuid)) {
                return entry;
            }
        }
        return null;
    }

    public CardData findCardData(String uuid) {
        for(Entry<?> entry : mEntryList) {
            for(CardData data : entry.getCardDatas()) {
                if(data.getUUID().equals(uuid)) {
                    return data;
                }
            }
        }
        return null;
    }

    public ReservationEntry findReservationEntry(ConfirmationCode confirmationCode) {
        // A null or invalid code returns null without scanning; otherwise the first valid, equal
        // code in sorted order wins.
        if (confirmationCode != null && confirmationCode.isValid()) {
            for (Entry<?> entry : mEntryList) {
                if (entry instanceof ReservationEntry) {
                    ConfirmationCode eCon = ((ReservationEntry) entry).getConfirmationCode();
                    if (eCon != null && eCon.isValid() && eCon.equals(confirmationCode)) {
                        return (ReservationEntry) entry;
                    }
                }
            }
        }
        return null;
    }

    public ReservationEntry findReservationEntryByTktNum(TicketNumber ticketNum) {
        // Same rules as findReservationEntry, matched on ticket number instead of confirmation
        // code.
        if (ticketNum != null && ticketNum.isValid()) {
            for (Entry<?> entry : mEntryList) {
                if (entry instanceof ReservationEntry) {
                    TicketNumber eTktNum = ((ReservationEntry) entry).getTicketNumberObject();
                    if (eTktNum != null && eTktNum.isValid() && eTktNum.equals(ticketNum)) {
                        return (ReservationEntry) entry;
                    }
                }
            }
        }
        return null;
    }

    public List<Entry<?>> getEntriesSyncedWithMyTrips() {
        // Returns a new list, so callers may change it without affecting mEntryList.
        List<Entry<?>> mList = new ArrayList<Entry<?>>();
        for(Entry<?> entry : mEntryList) {
            if (entry.isSyncedFromMyTrips()) {
                mList.add(entry);
            }
        }
        return mList;
    }

    /**
     * Listener to observe changes in the card flow
     */
    public static interface CardFlowManagerListener {
        public void onEntryAdded(Entry<?> entry);
        public void onEntryRemoved(Entry<?> entry, int reason);
        public void onEntryReloaded(Entry<?> oldEntry, Entry<?> newEntry, int reason);
        public void onEntryChanged(Entry<?> entry);
    }

    public void addListener(CardFlowManagerListener listener) {
        mListeners.add(listener);
    }

    public void removeListener(CardFlowManagerListener listener) {
        mListeners.remove(listener);
    }


	/**
	 * Save the current list of entries into the Shared Preferences.
	 */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private void saveCards() {
        // Does nothing before load has run, so a save can never overwrite stored cards with a list
        // that was never read.
        if (mLoaded) {
            JSONArray config = new JSONArray();
            for (Entry<?> entry : mEntryList) {
                try {
                    JSONObject object = entry.toJSON();
                    config.put(object);
                } catch (JSONException e) {
                    Log.e(TAG, "Failed to save card!", e);
                }
            }
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AlaskaApplication.getInstance().getApplicationContext());
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(CARDS_PREF_KEY, config.toString());

            // apply writes in the background on API level 9 and up, and commit writes
            // synchronously on older devices.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                editor.apply();
            }
            else {
                editor.commit();
            }
        }
    }

    private void notifyEntryAdded(final Entry<?> entry) {
        // Posting defers the callbacks until the Handler's thread processes them, after the
        // caller's lock is released.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Iterator<CardFlowManagerListener> it = mListeners.iterator();
                while(it.hasNext()) {
                    CardFlowManagerListener listener = it.next();
                    listener.onEntryAdded(entry);
                }
            }
        });
    }

    private void notifyEntryRemoved(final Entry<?> entry, final int reason) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Iterator<CardFlowManagerListener> it = mListeners.iterator();
                while(it.hasNext()) {
                    CardFlowManagerListener listener = it.next();
                    listener.onEntryRemoved(entry, reason);
                }
            }
        });

    }

    private void notifyEntryReloaded(final Entry<?> from, final Entry<?> to, final int reason) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Iterator<CardFlowManagerListener> it = mListeners.iterator();
                while(it.hasNext()) {
                    CardFlowManagerListener listener = it.next();
                    listener.onEntryReloaded(from, to, reason);
                }
            }
        });
    }


     public void notifyEntryChanged(final Entry<?> entry) {
        // Only entries already in the list are saved and reported; the argument itself, not the
        // stored entry found here, is passed to listeners.
        Entry<?> thisEntry = findEntry(entry.getUUID());
         if(thisEntry!= null){
            // Saves the whole list, so changes made directly on an entry object are stored by
            // calling this.
            saveCards();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Iterator<CardFlowManagerListener> it = mListeners.iterator();
                    while(it.hasNext()) {
                        CardFlowManagerListener listener = it.next();
                        listener.onEntryChanged(entry);
                    }
                }
            });
        }
    }

    private PendingIntent getPendingIntentForEntry(Entry<?> entry) {
        AlaskaApplication app = AlaskaApplication.getInstance();
        Intent intent = new Intent(app, EntryUpdateBroadcastReceiver.class);
        intent.putExtra("entry_uuid", entry.getUUID());
        // The data URI holds the entry UUID, making each entry's Intent distinct under Intent
        // equality even though every PendingIntent uses request code 0.
        intent.setData(Uri.parse(String.format("solbetix-entry:%s", entry.getUUID())));
        // FLAG_CANCEL_CURRENT cancels any existing PendingIntent for the same entry before
        // creating a new one.
        PendingIntent pi = PendingIntent.getBroadcast(app, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        return pi;
    }

    public void cancelWakeup(Entry<?> entry) {
        AlarmManager alarmMgr = (AlarmManager)(AlaskaApplication.getInstance()).getSystemService(Context.ALARM_SERVICE);
        // Finds the alarm by an equal Intent, which here means the same entry UUID in the data
        // URI.
        alarmMgr.cancel(getPendingIntentForEntry(entry));
    }

    /**
     * Sets an alarm for the specified card, assuming the wakeup time has changed. The wakeup time is set as the
     * earliest future wakeup time determined by the card.
     * @param entry the entry to be loaded on wakeup
     */
    public void scheduleWakeUp(Entry<?> entry) {
        long time = entry.getWakeupTriggerTime();
        // Long.MAX_VALUE means there is no wakeup time, and no alarm is set unless the entry
        // reports that its time changed.
        if(time != Long.MAX_VALUE && entry.hasWakeupTriggerTimeChanged()) {
            AlarmManager alarmMgr = (AlarmManager)(AlaskaApplication.getInstance()).getSystemService(Context.ALARM_SERVICE);
            // RTC alarms go off by wall-clock time and do not wake a sleeping device, so the
            // broadcast may come late; an existing alarm for the entry is replaced.
            alarmMgr.set(AlarmManager.RTC, entry.getWakeupTriggerTime(), getPendingIntentForEntry(entry));
        }
    }
    /**
     * Checks all entries to see if any should be removed. Removed entries are
     * not recoverable; meaning the cards and trips they contained will be lost to the user.
     */
    public void checkForEntriesToRetire() {
        List<Entry<?>> entriesToDelete = new ArrayList<Entry<?>>();
        // Uses the flight-only list, so merchandise entries are never retired.
        for(Entry<?> entry: getFlightOnlyEntries()) {
            if(entry.canBeRetired())
                entriesToDelete.add(entry);
        }
        // Removal happens after the loop, so the list being walked is not changed during
        // iteration; an empty list removes nothing.
        removeEntries(entriesToDelete);
    }
    //My trips
    public void setMyTripsList(List<MyTrip> listTrips){
        // Stores the caller's list itself; later methods lock on this list object while reading
        // it.
        mMyTrips = listTrips;
    }

    public List<MyTrip> getMyTripsToAdd(){
        List<MyTrip> myTripsToAdd = new ArrayList<MyTrip>();
        if (mMyTrips != null){
            synchronized (mMyTrips){
                for(MyTrip t: mMyTrips){
                    ConfirmationCode confirmCode = t.getConfirmationCode();
                    // Each trip is looked up by confirmation code with findReservationEntry, so a
                    // trip with a null or invalid code is always returned as one to add.
                    ReservationEntry entry = CardFlowManager.getInstance().findReservationEntry(confirmCode);
                    if (entry == null){
                        myTripsToAdd.add(t);
                    }
                    else{
                        // Trips already present are not returned, but their entries are marked as
                        // synced, so this call changes state as well as answering.
                        entry.setSyncedFromMyTrips(true, true);
                    }
                }
            }

        }
        return myTripsToAdd;
    }

    public List<ConfirmationCode> getMyTripsToDelete(){
        List<ConfirmationCode> myTripsToDelete = new ArrayList<ConfirmationCode>();
        if (mMyTrips != null){
            synchronized (mMyTrips){
                List<Entry<?>> tripsInMyTrips = CardFlowManager.getInstance().getEntriesSyncedWithMyTrips();
                for(Entry<?> e: tripsInMyTrips){
                    // Only entries whose type string is reservation, in any case, are checked;
                    // other synced entries are never returned for deletion.
                    if(e.getType().equalsIgnoreCase("reservation")){
                        ConfirmationCode confirmCode = ((ReservationEntry)e).getConfirmationCode();
                        boolean isInMyTrips = false;
                        for(MyTrip t: mMyTrips){
                            // For example, a synced entry with code ABC is returned when no
                            // supplied trip has code ABC.
                            if(t.getConfirmationCode().equals(confirmCode))
                                isInMyTrips = true;
                        }
                        if (!isInMyTrips){
                            myTripsToDelete.add(confirmCode);
                        }
                    }
                }
            }
        }
        return myTripsToDelete;
    }



    /**
     * Finds the card with the proper tag and calls refreshCard to fetch new data
     * @param pushTag push tag used to specify which card to fetch new data for
     */
    public void reloadEntryByPushTag(String pushTag) throws SolbeTixException{
        for (Entry<?> entry : mEntryList) {
            for (CardData cd : entry.getCardDatas()) {
                List<String> cardTags = cd.getPushTags();
                // The inner break stops after the first matching card of an entry, so each entry
                // is refreshed at most once per call, though several entries may be refreshed.
                if (cardTags.size() > 0 && cardTags.contains(pushTag)) {
                    refreshCard(entry.getUUID(), false, 0);
                    break;
                }
            }
        }
    }

    public void reloadEntryByConfirmationCode(String confCode, int reason) throws SolbeTixException{
        ReservationEntry entryToUpdate = null;
        for (Entry<?> entry : mEntryList) {
            if(entry instanceof ReservationEntry){
                if(((ReservationEntry) entry).getConfirmationCode() != null){
                    String co = ((ReservationEntry) entry).getConfirmationCode().getCode();
                    // Codes are compared ignoring case, and the first match in sorted order is
                    // reloaded; a null confCode matches nothing, so nothing happens.
                    if(co.equalsIgnoreCase(confCode)){
                        entryToUpdate = (ReservationEntry)entry;
                        break;
                    }
                }
            }
        }
        if(entryToUpdate != null){
            reloadEntry(entryToUpdate, reason);
        }
    }

    public String getCardUUIDByPushTag(String pushTag) {
        for (Entry<?> entry : mEntryList) {
            for (int i = 0; i < entry.getCardDatas().size(); i++) {
                CardData cd = entry.getCardDatas().get(i);
                if (cd.getPushTags().contains(pushTag)) {
                    // For a connecting tag the next card's UUID is returned instead: with cards A
                    // and B and the tag on A, B's UUID comes back; if the tagged card is the last
                    // one, its own UUID is returned.
                    if (UrbanAirshipManager.getInstance().isConnectingTag(pushTag) && i < entry.getCardDatas().size() -1) {
                        cd = entry.getCardDatas().get(i + 1);
                    }
                    return cd.getUUID();
                }
            }
        }
        return null;
    }

    public String getMostRelevantUUID() {
            // Falls back to the last viewed card UUID stored in preferences, or null, when no card
            // qualifies below.
            String tUUID = PreferenceManager.getDefaultSharedPreferences(AlaskaApplication.getInstance().getApplicationContext()).getString("last_viewed_uuid", null);
            Date now = new Date();
            long mindiff = -315569000L;
            for (Entry<?> entry : mEntryList) {
                for (CardData cd : entry.getCardDatas()) {
                    long diff;
                    // Cards without an arrival date get a difference of 0, which never passes the
                    // negative-only test, so they can never be chosen.
                    if (cd.getArrivalInfo() == null || cd.getArrivalInfo().flightBestDateGMT == null) {
                        diff = 0;
                    } else {
                        // The difference is negative only when the arrival is later than now plus
                        // the added offset.
                        diff = now.getTime() - cd.getArrivalInfo().flightBestDateGMT.getDate().getTime() + Consts.TIME_TEN_MINUTES_IN_MS;
                    }
                    // Keeps the negative difference closest to zero, that is, the soonest arrival
                    // still ahead; with arrivals one and three hours ahead, both above the
                    // starting bound, the one-hour card wins, and on a tie the first card found is
                    // kept.
                    if (diff < 0 && diff > mindiff) {
                        tUUID = cd.getUUID();
                        mindiff = diff;
                    }
                }
            }
            return tUUID;
    }

    public String getMostRelevantMyTripsUUID() {
        String tUUID = PreferenceManager.getDefaultSharedPreferences(AlaskaApplication.getInstance().getApplicationContext()).getString("last_viewed_uuid", null);
        Date now = new Date();
        long mindiff = -315569000L;
        for (Entry<?> entry : mEntryList) {
            // Same choice as getMostRelevantUUID, but only cards of entries synced from MyTrips
            // take part.
            if(entry.isSyncedFromMyTrips()) {
                for (CardData cd : entry.getCardDatas()) {
                    long diff;
                    if (cd.getArrivalInfo() == null || cd.getArrivalInfo().flightBestDateGMT == null) {
                        diff = 0;
                    } else {

                        diff = now.getTime() - cd.getArrivalInfo().flightBestDateGMT.getDate().getTime() + Consts.TIME_TEN_MINUTES_IN_MS;

                    }
                    if (diff < 0 && diff > mindiff) {
                        tUUID = cd.getUUID();
                        mindiff = diff;
                    }
                }
            }
        }
        return tUUID;
    }
}
