/*
 * Shows the user's trips as a horizontally paged Workspace of Card views, one for each CardData of
 * each Entry held by the CardFlowManager singleton, and keeps those cards in step through the
 * manager's listener callbacks (add, change, remove, reload). Cards are inserted in
 * CardData.compareTo order, and each card's tag holds its CardData, which every lookup and button
 * handler reads back. Entry wake-ups are scheduled only while the activity is in the foreground:
 * onPause cancels and queues them, and onResume or a foreground change schedules the queue. Card
 * refreshes and trip syncing run in UpdateService and MyTripsService, which report back through
 * UpdateReceiver callbacks that drive progress and prompt dialogs. Default shared preferences
 * carry the version code, first run, auto-sync and last viewed card between launches.
 */
package com.solbetix.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbetix.android.AlaskaApplication;
import com.solbetix.android.CardFlowManager;
import com.solbetix.android.Consts;
import com.solbetix.android.card.Card;
import com.solbetix.android.card.MerchandiseCard;
import com.solbetix.android.carddata.CardData;
import com.solbetix.android.carddata.FlightCardData;
import com.solbetix.android.carddata.MerchandiseCardData;
import com.solbetix.android.carddata.TrackingCardData;
import com.solbetix.android.data.ConfirmationCode;
import com.solbetix.android.data.myaccount.MyTrip;
import com.solbetix.android.entry.Entry;
import com.solbetix.android.entry.ReservationEntry;
import com.solbetix.android.manager.AddToCalendarManager;
import com.solbetix.android.manager.AppRatingManager;
import com.solbetix.android.omniture.TrackRefreshEvent;
import com.solbetix.android.omniture.TrackShareItineraryEvent;
import com.solbetix.android.omniture.TrackTripViewEvent;
import com.solbetix.android.omniture.TrackViewEvent;
import com.solbetix.android.service.MyTripsService;
import com.solbetix.android.service.UpdateReceiver;
import com.solbetix.android.service.UpdateService;
import com.solbetix.android.ui.CustomTouchFrameLayout;
import com.solbetix.android.ui.PageIndicatorView;
import com.solbetix.android.ui.SlideHolder;
import com.solbetix.android.ui.Workspace;
import com.solbetix.android.util.StringUtils;
import com.solbetix.anim.util.ViewTransition3d;
import com.ixleto.android.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MainActivity extends Activity implements Workspace.OnScreenChangeListener, CardFlowManager.CardFlowManagerListener {
    private static final boolean LOCAL_LOGD = false;
    private static final String TAG = "MainActivity";

    /**
     * Screens of the card flow; a child's index is its screen index, and each child's tag must be
     * its CardData because findCard, findCardIndex and the handlers cast it without checking.
     */
    private Workspace mWorkspace = null;
    private PageIndicatorView mPageIndicatorView = null;
    /**
     * Told to capture clicks while a non-merchandise card shows its back face, so a tap anywhere
     * flips the card to its front.
     */
    private CustomTouchFrameLayout mTopLevelLayout = null;
    /**
     * Created on the first refreshCard call and reused; each call swaps in a new callback, so only
     * the most recent refresh's message and cancel setting apply.
     */
    private UpdateReceiver mUpdateReceiver;
    /**
     * Progress dialog opened by the refresh callback on UPDATE_RUNNING; closed when the update
     * finishes or fails, or in onDestroy.
     */
    private ProgressDialog mDialog;
    /**
     * Created lazily by checkForMyTrips and reused for every trips check; onDestroy detaches its
     * callback.
     */
    private UpdateReceiver mMyTripsUpdateReceiver;
    /**
     * Trips-to-sync prompt; checkForMyTrips dismisses it before a new check, so a later prompt
     * doesn't stack on an older one.
     */
    private Dialog mSyncMyTripsDialog = null;
    private SlideHolder mSlideHolder;

       
    /**
     * True from onPause until onResume; while it is set, wake-ups stay queued in
     * mListPendingWakeup instead of being scheduled.
     */
    private boolean mInBackground = false;
    
    /**
     * Entries whose wake-up is deferred. An entry can appear more than once (onPause queues every
     * entry, and a change while paused queues it again); scheduleWakeUp is called once per
     * occurrence.
     */
    private List<Entry<?>> mListPendingWakeup = new ArrayList<Entry<?>>();
    
    /**
     * When the launching intent sets this extra to true, the welcome screen is not started after
     * the demo screen closes.
     */
    public static final String SKIP_WELCOME_EXTRA = "skip_welcome";
    // skipLoginScreen - to indicate whether to perform skipping login screen and go directly to main screen
    private boolean skipLoginScreen = false;
   
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initializeCardFlowUI must run before entries are replayed, because onEntryAdded and
        // updateContentUI use mWorkspace and the page indicator it looks up.
        super.onCreate(savedInstanceState);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        setContentView(R.layout.main);

        mSlideHolder = (SlideHolder) findViewById(R.id.slideHolder);

        initializeCardFlowUI();
        updateContentUI();

        // Entries that already exist are replayed through onEntryAdded by hand; later changes
        // arrive through the listener added on the next line. Because mInBackground is still
        // false, each replayed entry's wake-up is scheduled at once.
        List<Entry<?>> entryList = CardFlowManager.getInstance().getEntries();
        CardFlowManager.getInstance().addListener(this);

        String mostRelevantUUID = null;

        if (entryList.size() > 0) {
            for (Entry<?> entry : entryList) {
                onEntryAdded(entry);
            }

            // A push-launched intent names its card by tag; when the tag maps to no card, the code
            // falls back to the manager's most relevant card.
            if (getIntent().hasExtra("push_tag")) {
                String tag = getIntent().getStringExtra("push_tag");
                mostRelevantUUID = CardFlowManager.getInstance().getCardUUIDByPushTag(tag);
            }
            
            // if we can't use the push tag to find the card uuid, then find the most relevant one
            if (mostRelevantUUID == null) {
                mostRelevantUUID = CardFlowManager.getInstance().getMostRelevantUUID();
            }

            if (CardFlowManager.getInstance().containOnlyMerchandiseEntry()) {
                findViewById(R.id.btn_tripList).setEnabled(false);
            }
        }


        skipLoginScreen = getIntent().getBooleanExtra(SKIP_WELCOME_EXTRA, false);

        // A missing key reads as -1, which takes the demo path. The demo's OK result runs
        // checkForMyTrips itself, so the trips check further down is done only on the non-demo
        // path.
        int currentVersionCode = prefs.getInt("version_code", -1);
        // Show the demo screen when no version code is stored or the stored one is older than 9
        if (currentVersionCode < 9) {
            // The slide menu is opened under the demo; the demo result handler closes it 750 ms
            // after the demo returns.
            if (!mSlideHolder.isOpened()) {
                mSlideHolder.open();
            }
            
            Intent intent = new Intent(this, DemoScreenActivity.class);
            startActivityForResult(intent, Consts.DEMO_SCREEN_REQUEST);
           
        }

        // With no entries the UUID is still null; updateCurrentScreenTo then falls back to screen
        // 0, or does nothing when there are no cards.
        updateCurrentScreenTo(mostRelevantUUID, false);
        CardFlowManager.getInstance().checkForEntriesToRetire();

        if (currentVersionCode >= 9) {
            checkForMyTrips(true);
        }
        
        // Stores the running version so the next launch compares against it; nothing is written
        // when the version is unchanged.
        updateVersionCodePreference(currentVersionCode);

        AlaskaApplication.getInstance().createContactManager(this);
    }
    
    /**
     * Detaches both receivers before teardown so service results that arrive later reach no
     * callback of this activity. It also dismisses the progress dialog and records the UUID of the
     * card on the current screen as last_viewed_uuid.
     */
    @Override
    public void onDestroy() {
        CardFlowManager.getInstance().removeListener(this);
        if (mMyTripsUpdateReceiver != null) {
            mMyTripsUpdateReceiver.setReceiver(null);
            mMyTripsUpdateReceiver = null;
        }
        if (mUpdateReceiver != null) {
            mUpdateReceiver.setReceiver(null);
            mUpdateReceiver = null;
        }
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        
        // save the last view card
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        
        Workspace workspace = mWorkspace;
        if (workspace != null) {
            // getChildAt returns null when the workspace has no cards, and then nothing is saved.
            Card card = (Card) workspace.getChildAt(workspace.getCurrentScreen());
            if (card != null) {
                editor.putString("last_viewed_uuid", ((CardData)card.getTag()).getUUID());
                editor.commit();
            }
        }
        
        super.onDestroy();
    }
    
    @Override
    public void onBackPressed() {
        if (mSlideHolder.isOpened()) {
            mSlideHolder.close();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Queues an entry for scheduling; the queue is drained by schedulePendingWakeupAndClear.
     */
    private void addPendingWakeup(final Entry<?> entry) {
        mListPendingWakeup.add(entry);
    }
    
    /**
     * Schedules every queued wake-up, duplicates included, then empties the queue so each one is
     * scheduled once per queuing.
     */
    private void schedulePendingWakeupAndClear() {
        for (final Entry<?> entry : mListPendingWakeup) {
            CardFlowManager.getInstance().scheduleWakeUp(entry);
        }
        
        mListPendingWakeup.clear();
    }
    
    @Override
    public void onPause() {
        super.onPause();
        
        // we temporarily suspend all the wake up since this activity is no longer the top one
        for (final Entry<?> entry : CardFlowManager.getInstance().getEntries()) {
            CardFlowManager.getInstance().cancelWakeup(entry);
            addPendingWakeup(entry);
        }
        
        mInBackground = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        
        mInBackground = false;
        
        // updateCurrentScreenTo stores the UUID it jumps to as the resume target; resetting it to
        // an empty string makes one jump happen once. The length test treats that empty value as
        // nothing pending.
        String resumeToUUID = CardFlowManager.getInstance().getUUIDOnResume();
        if (resumeToUUID != null && resumeToUUID.length() > 0) {
            updateCurrentScreenTo(resumeToUUID, false);
            CardFlowManager.getInstance().setUUIDOnResume("");
        }
        
        // Refresh the merchandise card (the last screen) if needed
        View v = mWorkspace.getScreenAt(mWorkspace.getScreenCount() - 1);
        if (v instanceof MerchandiseCard) {
            ((MerchandiseCard) v).refreshIfNeeded();
        }
        
        // bring back everything pending
        schedulePendingWakeupAndClear();
        
        // possibly bring up the Rate dialog
        AppRatingManager.getInstance().showRateDialog(this);
    }
    
    @Override
    public void onStop() {
        super.onStop();
    }
    
    /**
     * Starts MyTripsService only when auto_sync_my_trips is on (default true), passing the shared
     * receiver and the useCache flag. Startup paths pass true; a primary passenger change on a
     * synced reservation passes false, so the service is asked not to use its cache.
     */
    private void checkForMyTrips(boolean useCache) {
        //Dismiss any current synch dialogs that are currently being shown
        if(mSyncMyTripsDialog != null) {
            mSyncMyTripsDialog.dismiss();
            mSyncMyTripsDialog = null;
        }
        
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("auto_sync_my_trips", true)) {
            if (mMyTripsUpdateReceiver == null) {
                mMyTripsUpdateReceiver = new UpdateReceiver(new Handler());
                mMyTripsUpdateReceiver.setReceiver(new UpdateReceiver.Receiver() {

                    // Only UPDATE_DONE is handled; it opens the sync prompt. Every other result
                    // code is ignored.
                    @Override
                    public void onReceiveResult(int resultCode, Bundle resultData) {
                        switch (resultCode) {
                        case Consts.UPDATE_DONE:
                            showMyTripsToSync();
                            break;
                        }
                    }
                    
                });
            }
            
            Intent intent = new Intent(this, MyTripsService.class);
            intent.putExtra("update.receiver", mMyTripsUpdateReceiver);
            
            intent.putExtra("use_cache", useCache);
            startService(intent);
        }
    }
    
    /**
     * Builds a prompt from the manager's lists of trips to add and to delete; when both lists are
     * empty it returns without showing anything.
     */
    private void showMyTripsToSync() {
        List<MyTrip> myTripsToAdd = CardFlowManager.getInstance().getMyTripsToAdd();
        List<ConfirmationCode> myTripsToDelete = CardFlowManager.getInstance().getMyTripsToDelete();
        
        if ((myTripsToAdd.size() == 0) && (myTripsToDelete.size() == 0)) {
            return;
        }
        
        String title = StringUtils.formatMyTripsPrompt(this, myTripsToAdd.size(), myTripsToDelete.size());  
        
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The single checkbox starts from the auto-sync preference, and each toggle is written to
        // it at once. Unchecking it makes later checkForMyTrips calls skip the service.
        boolean checked[] = { prefs.getBoolean("auto_sync_my_trips", true) };
        String[] optionsAll = { getString(R.string.my_trips_auto_sync) };
       
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(title)
                .setIcon(R.drawable.sync_icon)
                .setMultiChoiceItems(optionsAll, checked, new DialogInterface.OnMultiChoiceClickListener() {
  
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit();
                        editor.putBoolean("auto_sync_my_trips", isChecked);
                        editor.commit();
                    }
                    
                })
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

                    // Yes opens the sync screen; No only closes the dialog, and the lists are
                    // offered again on the next check.
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent(MainActivity.this, MyTripsSyncActivity.class);
                        MainActivity.this.startActivity(intent);
                    }
                    
                })
                .setNegativeButton(R.string.no, null);
        mSyncMyTripsDialog = builder.create();
      //Set the dialog to not cancel when touched outside the dialog
        mSyncMyTripsDialog.setCanceledOnTouchOutside(false);

        mSyncMyTripsDialog.show();
    }

    @Override
    public void onEntryAdded(Entry<?> entry) {
        for (CardData data : entry.getCardDatas()) {
            Card card = Card.createCard(this, data);
            card.addListener(mCardEventListener);
            card.setTag(data);

            int position = findTimeSortedPositionToInsert(data);
            mWorkspace.addView(card, position);
        }

        // In the foreground the wake-up is scheduled at once; in the background it stays queued
        // until onResume.
        addPendingWakeup(entry);
        
        // we schedule the wake up once we are visible
        if (!mInBackground) {
            schedulePendingWakeupAndClear();
        }

        updateContentUI();
    }

    private void updateTripButtonState()
    {
        // The trip list button is disabled when only merchandise entries exist and enabled
        // otherwise; this runs after every add and remove.
        if (CardFlowManager.getInstance().containOnlyMerchandiseEntry()) {
            findViewById(R.id.btn_tripList).setEnabled(false);
            
        } else {
            findViewById(R.id.btn_tripList).setEnabled(true);
        }
    }

    /**
     * Returns the first index whose card's data is not smaller than the new data, or the child
     * count when there is none. Example: existing data ordered A, C and new data B with B <= C
     * gives index 1, so B lands between them. A new card goes before any card that compares equal
     * to it.
     */
    private int findTimeSortedPositionToInsert(CardData data) {
        final Workspace workspace = mWorkspace;
        final int count = workspace.getChildCount();
        int position = count;

        for (int index = 0; index < workspace.getChildCount(); ++index) {
            CardData internalData = (CardData)workspace.getChildAt(index).getTag();
            if (data.compareTo(internalData) <= 0) {
                position = index;
                break;
            }
        }
        return position;
    }

    /**
     * Uses the entry's first CardData, so the entry must have at least one.
     */
    private String findBestCurrentUuid(Entry<?> entry) {
        CardData data = (CardData) entry.getCardDatas().get(0);
        return data.getUUID();
    }

    @Override
    public void onEntryChanged(Entry<?> entry) {
        // a passenger card might have just lost one or two passengers
        for (CardData data : entry.getCardDatas()) {
            final Card card = (Card)findCard(data);
            if (card != null) {
                card.reload();
            }
        }
        
        addPendingWakeup(entry);
        
        // we schedule the wake up once we are visible
        if (!mInBackground) {
            schedulePendingWakeupAndClear();
        }
    }

    @Override
    public void onEntryRemoved(Entry<?> entry, int reason) {
        for (CardData data : entry.getCardDatas()) {
            View card = findCard(data);
            if (card != null) {
                mWorkspace.removeView(card);
            }
        }
        
        if (reason == CardFlowManager.ENTRY_REMOVED_REASON_PRIMARY_PASSENGER_CHANGED && entry instanceof ReservationEntry) {
            final ReservationEntry rEntry = (ReservationEntry)entry;
            // A reservation that was not synced from the account gets a dialog. A synced one
            // triggers an uncached trips check instead.
            if (!rEntry.isSyncedFromMyTrips()) {
                // With several passengers the dialog offers to re-enter the reservation with its
                // confirmation number filled in; the result comes back as ADD_CARD_REQUEST. With
                // one passenger it only informs.
                if (rEntry.isMultiPassenger()) { 
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(getString(R.string.reservation_changed_format_multipax_add_again,
                            rEntry.getLastName(), rEntry.getConfirmationNumber()));
                    builder.setPositiveButton(R.string.continue_str, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(MainActivity.this, EnterReservationActivity.class);
                            intent.putExtra("prepopluate_conf", rEntry.getConfirmationNumber());
                            startActivityForResult(intent, Consts.ADD_CARD_REQUEST);
                        }
                    });
                    builder.setNegativeButton(R.string.cancel, null);
                     
                    AlertDialog alert = builder.create();
                    //Set the dialog to not cancel when touched outside the dialog
                    alert.setCanceledOnTouchOutside(false);
                    alert.show();
                }
                else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(getString(R.string.reservation_changed_format_single_pax,
                            rEntry.getLastName(), rEntry.getConfirmationNumber()));
                    builder.setPositiveButton(android.R.string.ok, null);
                     
                    AlertDialog alert = builder.create();
                    //Set the dialog to not cancel when touched outside the dialog
                    alert.setCanceledOnTouchOutside(false);
                    alert.show();
                }
            } else {
                checkForMyTrips(false);
            }
        }
        updateContentUI();
    }
    
    @Override
    public void onEntryReloaded(Entry<?> oldEntry, Entry<?> newEntry, int reason) {
        switch (reason) {
        case CardFlowManager.ENTRY_RELOADED_REASON_PASSENGERS_CHANGED:
            showAlertOK(getString(R.string.reservation_passengers_changed_format,
                    ((ReservationEntry)newEntry).getConfirmationNumber()));
            break;
            
        case CardFlowManager.ENTRY_RELOADED_REASON_FLIGHTS_CHANGED:
        case CardFlowManager.ENTRY_RELOADED_REASON_CHANGE_FLIGHT:
            showAlertOK(getString(R.string.reservation_flights_changed_format,
                    ((ReservationEntry)newEntry).getConfirmationNumber()));
            break;
        }
    }

    /**
     * Looks up the workspace, top-level layout and page indicator, then wires the indicator popup
     * and page selection, the refresh, share and trip list buttons, and screen-change callbacks to
     * this activity.
     */
    private void initializeCardFlowUI() {
        final Workspace workspace = (Workspace)findViewById(R.id.workspace);
        mWorkspace = workspace;
        mTopLevelLayout = (CustomTouchFrameLayout) findViewById(R.id.topLevel);

        final PageIndicatorView pageIndicator = (PageIndicatorView)findViewById(R.id.page_indicator);
        mPageIndicatorView = pageIndicator;

        final View parent = (View)mPageIndicatorView.getParent();
        // The hit rect has its real bounds only after layout, so the enlargement is posted to run
        // later. Example: a rect from (10,50) to (110,70) grows to (4,44) to (116,80); the margins
        // are raw pixels.
        parent.post(new Runnable() {
            @Override
            public void run() {
                final Rect r = new Rect();
                mPageIndicatorView.getHitRect(r);
                // enlarge the touch area of the page indicator
                r.left = r.left - 6;
                r.right = r.right + 6;
                r.top = r.top - 6;
                r.bottom = r.bottom + 10;

                parent.setTouchDelegate(new TouchDelegate(r, mPageIndicatorView));
            }
        });

        workspace.setOnScreenChangeListener(this);

        pageIndicator.setPopupContentHandler(new PageIndicatorView.PopupContentHandler() {
            @Override
            public void updatePopupView(View view, int index) {
                TextView num = (TextView)view.findViewById(R.id.page_num);
                // Index is zero-based, so index 2 of 5 pages shows "3 of 5".
                String s = String.format("%s of %s", index + 1, pageIndicator.getNumPages());
                num.setText(s);
                
                final CardData c = (CardData)(workspace.getChildAt(index).getTag());
                
                Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Bebas.ttf");
                TextView tv1 = (TextView)view.findViewById(R.id.title1);
                TextView tv2 = (TextView)view.findViewById(R.id.title2);
                TextView dateView = (TextView)view.findViewById(R.id.date);
                tv1.setTypeface(tf);
                tv2.setTypeface(tf);
                
                // Flight cards show their scheduled departure date and tracking cards show the
                // best departure date, both as M/d/yy. Any other card clears the texts and hides
                // the popup content.
                if (c instanceof FlightCardData) {
                    FlightCardData flightData = (FlightCardData)c;
                    CardData.FlightEndPointInfo departureInfo = flightData.getDepartureInfo();
                    CardData.FlightEndPointInfo arrivalInfo = flightData.getArrivalInfo();
                    
                    String flightDateStr = departureInfo.flightScheduledDate.getDateText("M/d/yy");
                    tv1.setText(departureInfo.airportCode);
                    tv2.setText(arrivalInfo.airportCode);
                    dateView.setText(flightDateStr);
                    ((LinearLayout)view).setVisibility(View.VISIBLE);
                } else if (c instanceof TrackingCardData) {
                    TrackingCardData trackingData = (TrackingCardData)c;
                    
                    tv1.setText(trackingData.getDepartureInfo().airportCode);
                    tv2.setText(trackingData.getArrivalInfo().airportCode);
                    dateView.setText(trackingData.getDepartureInfo().flightBestDate.getDateText("M/d/yy"));
                    ((LinearLayout)view).setVisibility(View.VISIBLE);
                } else {
                    tv1.setText("");
                    tv2.setText("");
                    dateView.setText("");
                    ((LinearLayout)view).setVisibility(View.INVISIBLE);
                }
            }
        });

        pageIndicator.setPageSelectedHandler(new PageIndicatorView.PageSelectedHandler() {
            @Override
            public void onPageSelected(int pageIndex) {
                workspace.setCurrentScreen(pageIndex);
            }
        });

        View refreshBtn = findViewById(R.id.btn_refresh);
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Works on the card on the current screen: merchandise cards refresh themselves,
                // and any other card refreshes its whole parent entry through UpdateService with a
                // cancelable progress dialog.
                CardData currentCardData = (CardData)workspace.getChildAt(workspace.getCurrentScreen()).getTag();
                if (currentCardData instanceof MerchandiseCardData) {
                    View c = workspace.getChildAt(workspace.getCurrentScreen());
                    if (c instanceof MerchandiseCard) {
                    	((MerchandiseCard)c).refresh();
                    }
                } else {
                    final boolean landed = currentCardData.hasFlightLanded();
                    final boolean canceled = currentCardData.isFlightCanceled();
                    
                    // landed or canceled flights are not refreshed
    	            if (!landed && !canceled) {
    	                TrackRefreshEvent t = new TrackRefreshEvent();
    	                t.trackEvent(getApplication());
    	                refreshCard(currentCardData.getParentEntry().getUUID(), true, R.string.refreshing);
    	            }
                }
            }
        });

        View shareBtn = findViewById(R.id.btn_share);
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title is built from the current card's whole parent entry, not just the
                // current card.
                final CardData currentCardData = (CardData)workspace.getChildAt(workspace.getCurrentScreen()).getTag();
                
                final Entry<?> trip = currentCardData.getParentEntry();
                final int tripCount = trip.getCardDatas().size();
               
                final String[] OPTIONS = getResources().getStringArray(R.array.share_menu_items);
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(MainActivity.this, android.R.layout.simple_list_item_1, OPTIONS);

                DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The first menu option sends the entry's email summary through a chooser;
                        // any other option adds the trip to the calendar.
                        if (which == 0) {
                            //Track a share itinerary event
                            TrackShareItineraryEvent t = new TrackShareItineraryEvent();
                            t.trackEvent(getApplication());

                            Intent emailIntent = new Intent(Intent.ACTION_SEND);
                            emailIntent.setType("plain/text");
                            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.txtSubject));
                            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, currentCardData.getParentEntry().getEmailSummary());
                            startActivity(Intent.createChooser(emailIntent, OPTIONS[0]));

                            //Generate an Omniture view event for sharing the itinerary
                            TrackViewEvent q = new TrackViewEvent("Share Itinerary");
                            q.trackEvent(getApplication());
                        }
                        else {
                            AddToCalendarManager.getInstance().addTripToCalendar(MainActivity.this, currentCardData);
                        }
                    }
                };
                
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);

                // One card gives "DEP S ARR", where S is the share_citypair_arrow string. For
                // several cards, each departure code is joined with S and the last card's arrival
                // code is appended: departures X, Y, Z and final arrival W give "X S Y S Z S W".
                if (tripCount == 1)
                {
                    builder.setTitle(currentCardData.getDepartureInfo().airportCode + " " + getString(R.string.share_citypair_arrow)
                            + " " + currentCardData.getArrivalInfo().airportCode);
                }
                else
                {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < tripCount; i++)
                    {   
                        CardData data = (CardData) trip.getCardDatas().get(i);
                        
                        if (i != 0)
                        {
                            sb.append(" ");
                            sb.append(getString(R.string.share_citypair_arrow));
                            sb.append(" ");
                        }
                        
                        sb.append(data.getDepartureInfo().airportCode);
                    }  
                    
                    sb.append(" ");
                    sb.append(getString(R.string.share_citypair_arrow));
                    sb.append(" ");
                    CardData data = (CardData) trip.getCardDatas().get(tripCount - 1);
                    sb.append(data.getArrivalInfo().airportCode);
                    
                    builder.setTitle(sb);
                }
                   
                builder.setAdapter(adapter, clickListener);
                
                AlertDialog alert = builder.create();
                alert.show();
            }
        });
        
        Button tripListBtn = (Button)findViewById(R.id.btn_tripList);
        tripListBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Track a trip view event
                TrackTripViewEvent t = new TrackTripViewEvent();
                t.trackEvent(getApplication());
                Intent i = new Intent(MainActivity.this, TripListActivity.class);
                startActivity(i);
            }

        });
    }


    /**
     * Each call replaces the receiver's callback, so progress, cancel behaviour and error display
     * follow this call's arguments. use_cache false asks UpdateService to fetch fresh data for the
     * entry with the given UUID.
     */
    private void refreshCard(final String uuid, final boolean cancelable, final int displayMessageID) {
        if (mUpdateReceiver == null) {
            mUpdateReceiver = new UpdateReceiver(new Handler());
        }
        
        mUpdateReceiver.setReceiver(new UpdateReceiver.Receiver() {
            @Override
            public void onReceiveResult(int resultCode, Bundle resultData) {
                switch (resultCode) {
                // Progress appears only when the service reports that it is running; DONE and
                // ERROR cancel it, and ERROR also shows the service's EXTRA_TEXT message.
                case Consts.UPDATE_RUNNING:
                    mDialog = ProgressDialog.show(MainActivity.this, null,
                            getString(displayMessageID), true, cancelable);
                    mDialog.setCanceledOnTouchOutside(false);
                    break;

                case Consts.UPDATE_DONE:
                    if (mDialog != null) {
                        mDialog.cancel();
                    }
                    break;

                case Consts.UPDATE_ERROR:
                    if (mDialog != null) {
                        mDialog.cancel();
                    }
                    showAlertOK(resultData.getString(Intent.EXTRA_TEXT));
                    break;
                }
            }
        });

        Intent intent = new Intent(this, UpdateService.class);
        intent.putExtra("update.receiver", mUpdateReceiver);
        intent.putExtra("entry_uuid", uuid);
        intent.putExtra("use_cache", false);
        
        startService(intent);
    }
    
    @Override
    public void onNewIntent(Intent intent) {
        if (intent.hasExtra("entry_uuid")) {
            final String uuid = intent.getStringExtra("entry_uuid");
            if (uuid != null) {
                for (CardData d : CardFlowManager.getInstance().findEntry(uuid).getCardDatas()) {
                    Card card = (Card)findCard(d);
                    card.reload();
                }
            }
        } else if (intent.hasExtra("card_data_uuid")) {
            updateCurrentScreenTo(intent.getStringExtra("card_data_uuid"), false);
        } else {
            // retire old entries and look for trips to sync
            CardFlowManager.getInstance().checkForEntriesToRetire();
            checkForMyTrips(true);
            AlaskaApplication.getInstance().createContactManager(this);
        }
    }

    /**
     * Hides the page indicator group when there are no entries, and updates the trip button.
     */
    private void updateContentUI() {
        final boolean hasEntries = CardFlowManager.getInstance().getEntries().size() > 0;

        updatePageIndicatorGroup(hasEntries);

        updateTripButtonState();
    }

    /**
     * Jumps to the card with no scroll and makes it the resume target. With animate set, the card
     * then scales from 20% to full size around its centre over 1000 ms. A null, empty or unknown
     * UUID falls back to screen 0, or to nothing when no cards exist.
     */
    private void updateCurrentScreenTo(String uuid, boolean animate) {
        if (!StringUtils.isNullOrEmpty(uuid)) {
            int index = findCardIndex(uuid);

            if (index != -1) {
                mWorkspace.setCurrentScreenNow(index);
                CardFlowManager.getInstance().setUUIDOnResume(uuid);

                if (animate) {
                    final View v = findCard(uuid);
                    final ScaleAnimation scaleAnimation = new ScaleAnimation(0.2f, 1.0f, 0.2f, 1.0f,
                            Animation.RELATIVE_TO_SELF, .5f,  Animation.RELATIVE_TO_SELF, .5f);
                    scaleAnimation.setDuration(1000);
                    scaleAnimation.setInterpolator(new AccelerateInterpolator());
                    v.startAnimation(scaleAnimation);
                    
                }
                return;
            }
        }
        
        if (mWorkspace.getChildCount() > 0) {
            mWorkspace.setCurrentScreenNow(0);
        }
    }

    /**
     * Linear search of the workspace children by their tag's UUID; returns null when no card
     * matches.
     */
    private View findCard(String uuid) {
        Workspace workspace = mWorkspace;
        CardData cardData;
        for (int i = 0; i < workspace.getChildCount(); ++i) {
            cardData = (CardData)((workspace.getChildAt(i)).getTag());
            if (cardData.getUUID().equals(uuid)) {
                return workspace.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Same search as the UUID overload, keyed by the given data's UUID, so a card matches any
     * CardData with that UUID, not only the same object.
     */
    private View findCard(CardData data) {
        Workspace workspace = mWorkspace;
        CardData cardData;
        for (int i = 0; i < workspace.getChildCount(); ++i) {
            cardData = (CardData)((workspace.getChildAt(i)).getTag());
            if (cardData.getUUID().equals(data.getUUID())) {
                return workspace.getChildAt(i);
            }
        }
        return null;
    }
    
    /**
     * Returns the screen index of the card with that UUID, or -1 when none matches;
     * updateCurrentScreenTo relies on -1 to take its fallback.
     */
    private int findCardIndex(String uuid) {
        Workspace workspace = mWorkspace;
        CardData cardData;
        for (int i = 0; i < workspace.getChildCount(); ++i) {
            cardData = (CardData)((workspace.getChildAt(i)).getTag());
            if (cardData.getUUID().equals(uuid)) {
                return i;
            }
        }
        return -1;
    }

    private void updatePageIndicatorGroup(boolean visible) {
        if (visible) {
            findViewById(R.id.page_indicatorGroup).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.page_indicatorGroup).setVisibility(View.GONE);
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // The menu key toggles the slide menu and is still passed on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            mSlideHolder.toggle();
        }
        return super.onKeyDown(keyCode, event);
        
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
       
        // Only OK results are handled. A null result intent is replaced by an empty one, so the
        // extra lookups below have an intent to query.
        if (resultCode == RESULT_OK) {
            Intent i = intent;
            if (i == null) {
                i = new Intent();
            }
            // During the demo the menu items are disabled. 750 ms later the menu is closed and the
            // items are enabled again. If the welcome screen is not skipped and first_run is still
            // unset or true, the welcome activity starts and this one finishes. The trips check at
            // the end runs straight away, not after the delay.
            if (requestCode == Consts.DEMO_SCREEN_REQUEST) {
                final LinearLayout menuLayout = (LinearLayout)findViewById(R.id.menu_container);

                // Prevent the menu items from being pressed during the demo screen
                for (int id = 0; id < menuLayout.getChildCount(); ++id) {
                    menuLayout.getChildAt(id).setEnabled(false);
                }

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSlideHolder.close();

                        // Enable the menu items again to allow interaction after the demo
                        for (int j = 0; j < menuLayout.getChildCount(); ++j) {
                            menuLayout.getChildAt(j).setEnabled(true);
                        }

                        if (!skipLoginScreen && PreferenceManager.getDefaultSharedPreferences(MainActivity.this)
                                .getBoolean("first_run", true) ) {
                            Intent i = new Intent(MainActivity.this, WelcomeActivity.class);
                            startActivity(i);
                            finish();
                        } 
                    }
                }, 750);
              
                checkForMyTrips(true);
            } else {
                String uuid = "";
                
                if (i != null && i.hasExtra("entry_uuid")) {
                    uuid = i.getStringExtra("entry_uuid"); 
                }
                
                // res_entry_exists counts as false when absent, so a reservation that was newly
                // added is shown with the scale animation and one that already existed is jumped
                // to without it. Any completed add clears first_run and counts toward the rating
                // prompt.
                if (requestCode == Consts.ADD_CARD_REQUEST) {
                    mSlideHolder.close();
                    boolean resEntryExists = false;
                    
                    if (i != null && i.hasExtra("res_entry_exists")) {
                        resEntryExists = i.getBooleanExtra("res_entry_exists", true);
                    }
                            
                    Entry<?> entry = CardFlowManager.getInstance().findEntry(uuid);
                    if (entry != null) {
                        updateCurrentScreenTo(findBestCurrentUuid(entry), !resEntryExists);
                    }
                    
                    // After completion of the add reservation need to update that we've run once
                    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("first_run", false);
                    editor.commit();
                    
                    AppRatingManager.getInstance().addCardActivityCount(this);
                } else if (requestCode == Consts.CHANGE_SEAT_REQUEST) {
                    uuid = i.getStringExtra("entry_uuid");
                    String cardUUID = i.getStringExtra("card_data_uuid");
                    FlightCardData data = (FlightCardData)CardFlowManager.getInstance().findCardData(cardUUID);
                    if (data != null) {
                        final boolean someHaveBoardingDocuments = data.someHaveBoardingDocuments();
                        if (someHaveBoardingDocuments) {
                            refreshCard(uuid, false, R.string.generating_boarding_pass);
                        } else {
                            final Card card = (Card)findCard(data);
                            card.reload();
                        }
                    }
                } else if (requestCode == Consts.CLOSE_MENU_ONLY_REQUEST) {
                    mSlideHolder.close();
                    if (i.hasExtra("card_data_uuid")) {
                        updateCurrentScreenTo(i.getStringExtra("card_data_uuid"), true);
                    }
                }
                
            }
        }
    }

    @Override
    public void onScreenChanged(View newScreen, int newScreenIndex) {
        updatePageIndicator();
        View currentCard = mWorkspace.getChildAt(mWorkspace.getCurrentScreen());
        
        // Disable the share button for MerchandiseCards and enable it for other cards
        if (currentCard != null && currentCard.getTag() != null) {
            if (currentCard instanceof MerchandiseCard) {
                findViewById(R.id.btn_share).setEnabled(false);
            } else {
                findViewById(R.id.btn_share).setEnabled(true);
            }
        }
        
        // Handle Omniture view impression event
        generateOmnitureViewEvent(true);
    }

    @Override
    public void onScreenChanging(View newScreen, int newScreenIndex) {
        View currentCard = mWorkspace.getChildAt(mWorkspace.getCurrentScreen());
        
        if (currentCard != null && currentCard.getTag() != null) {
            if (currentCard instanceof MerchandiseCard) {
                final MerchandiseCard merch = (MerchandiseCard)currentCard;
                if (!merch.isShowingFront()) {
                    merch.swapFace();
                }
            }
        }
        updatePageIndicator();
    }

    @Override
    public void onScreenAdded(View view) {
        updatePageIndicator();
    }

    @Override
    public void onScreenRemoved(View view) {
        updatePageIndicator();
    }

    /**
     * The dot count follows the screen count, and the selected dot follows the workspace's
     * next-or-current screen.
     */
    private void updatePageIndicator() {
        final Workspace workspace = mWorkspace;
        mPageIndicatorView.setNumPages(workspace.getScreenCount());
        mPageIndicatorView.setSelectedPage(workspace.getNextOrCurrentScreen());
    }

    public void showBoardingPass(FlightCardData data) {
        Intent i = new Intent(this, com.solbetix.android.activity.BoardingPassActivity.class);
        i.putExtra("card_data_uuid", data.getUUID());
        startActivity(i);
    }
    
    /**
     * Departures more than 30 days ahead are refused. 30*24*60*60 = 2,592,000 fits in an int, and
     * the trailing 1000L makes the product the long 2,592,000,000 ms. When the departure date is
     * missing, no limit is applied.
     */
    public void createFlightAlert(CardData data) {
        if (data != null && data.getDepartureInfo() != null 
                && data.getDepartureInfo().flightBestDateGMT != null) {
            long flightTime = data.getDepartureInfo().flightBestDateGMT.getDate().getTime();
            long now = new Date().getTime();
            // alerts can only be created within 30 days of departure
            if (flightTime - now > 30 * 24 * 60 * 60 * 1000L) {
                showAlertOK(getString(R.string.alertTooEarly));
                return;
            }
        }
        
        Intent i = new Intent(this, FlightAlertActivity.class);
        i.putExtra("card_data_uuid", data.getUUID());
        startActivity(i);
    }
    
    /**
     * Shows a message with a single OK button; touching outside does not close it.
     */
    private void showAlertOK(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok, null); 
        AlertDialog alert = builder.create();
      //Set the dialog to not cancel when touched outside the dialog
        alert.setCanceledOnTouchOutside(false);
        alert.show();    
    }

    public void menuToggle(View v) {
        mSlideHolder.toggle();
    }
    
    /**
     * Booking and account use CLOSE_MENU_ONLY_REQUEST. Check-in, reservation, schedules and status
     * use ADD_CARD_REQUEST, which jumps to the added entry. Contact and notifications start
     * without a result.
     */
    public void menuBookingClick(View v) {
        this.startActivityForResult(new Intent(this, BookingActivity.class), Consts.CLOSE_MENU_ONLY_REQUEST);
    }
    
    public void menuCheckinClick(View v) {
        startActivityForResult(new Intent(this, CheckinFromMenuActivity.class), Consts.ADD_CARD_REQUEST);
    }
    
    public void menuReservationClick(View v) {
        startActivityForResult(new Intent(this, EnterReservationActivity.class), Consts.ADD_CARD_REQUEST);
       
    }
    
    public void menuSchedulesClick(View v) {
        this.startActivityForResult(new Intent(this, FlightSchedulesActivity.class), Consts.ADD_CARD_REQUEST);
    }
    
    public void menuStatusClick(View v) {
        this.startActivityForResult(new Intent(this, FlightStatusActivity.class), Consts.ADD_CARD_REQUEST);
    }
    
    public void menuMyAccountClick(View v) {
        this.startActivityForResult(new Intent(this, AccountActivity.class), Consts.CLOSE_MENU_ONLY_REQUEST);
    }
    
    public void menuContactClick(View v) {
        startActivity(new Intent(this, SupportActivity.class));
    }
    
    public void menuNotificationsClick(View v) {
        startActivity(new Intent(this, NotificationActivity.class));
    }
    // Generate Omniture view event based on card face and back face
    private void generateOmnitureViewEvent(boolean isCardFront)
    {
        // Chooses a view label from the card type (merchandise, flight, or anything else counted
        // as tracking) and from the face; flight cards also attach their confirmation number. Any
        // exception, including a null event when mWorkspace is null or a missing current card, is
        // swallowed, so tracking never interrupts the UI.
        try {
            // Warning: This is on the UI thread
            TrackViewEvent t = null;
            if (mWorkspace != null)
            {
                Card c = (Card) mWorkspace.getChildAt(mWorkspace.getCurrentScreen());
                CardData co = (CardData) c.getTag();
                
                boolean f = co instanceof FlightCardData;
                boolean m = co instanceof MerchandiseCardData;
                
                if (isCardFront)
                {
                    if (m)
                    {
                        t = new TrackViewEvent("Merchandising Card", "Flight Cards");
                    }
                    else if (f)
                    {
                        t = new TrackViewEvent("Flight Card", "Flight Cards");
                    }
                    else
                    {
                        t = new TrackViewEvent("Tracking Card", "Flight Cards");
                    }
                }
                else
                {
                    if (m)
                    {
                        t = new TrackViewEvent("Merchandising Card Back", "Flight Cards");
                    }
                    else if (f)
                    {
                        t = new TrackViewEvent("Flight Card Back", "Flight Cards");
                    }
                    else
                    {
                        t = new TrackViewEvent("Tracking Card Back", "Flight Cards");
                    }
                }
                
                if (f)
                {
                    FlightCardData fcd = (FlightCardData)co;
                    t.setPnr(fcd.getConfirmationNumber());
                }
            }
            
            t.trackEvent(getApplication());
        }
        catch (Exception e)
        {
        }
    }
    
    /**
     * Flipping a non-merchandise card to its back makes the top-level layout capture clicks and
     * locks the workspace on the current screen. The card must be flipped back before the user can
     * swipe away. Showing the front releases both.
     */
    private ViewTransition3d.CardEventListener mCardEventListener = new ViewTransition3d.CardEventListener() {

        // Called when the front face starts showing
        @Override
        public void onFrontFaceShowing() {
        }
        // Called when the back face starts showing
        @Override
        public void onBackFaceShowing() {
            Card c = (Card) mWorkspace.getChildAt(mWorkspace.getCurrentScreen());
            if (!(c instanceof MerchandiseCard)) {
                mTopLevelLayout.interceptOnClick(true, mTopLevelLayoutClickListener);
                mWorkspace.lockCurrentScreen();
            }

        }

        // Called when the front face is fully shown
        @Override
        public void onFrontFaceShown() {
            Card c = (Card) mWorkspace.getChildAt(mWorkspace.getCurrentScreen());
            if (!(c instanceof MerchandiseCard)) {
                mTopLevelLayout.interceptOnClick(false, null);
                mWorkspace.unlockCurrentScreen();
            }
            // Runs for every card type, merchandise included, while the unlock above applies only
            // to other cards.
            generateOmnitureViewEvent(true);
        }

        // Called when the back face is fully shown
        @Override
        public void onBackFaceShown() {
            //Generate an Omniture view event for the back face
            generateOmnitureViewEvent(false);
        }
    };
    
    /**
     * Flips the current card when the top-level layout captures a click; it is active only while a
     * non-merchandise card shows its back.
     */
    View.OnClickListener mTopLevelLayoutClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Card c = (Card) mWorkspace.getChildAt(mWorkspace.getCurrentScreen());
            if (c != null) {
                c.swapFace();
            }
        }
    };
    
    /**
     * Writes the application's version code only when it differs from the stored value; -1 from a
     * fresh install always differs, so the first launch always stores it.
     */
    private void updateVersionCodePreference(int oldVersionCode) {
        int versionCode = AlaskaApplication.getVersionCode();
        
        if (versionCode != oldVersionCode) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            editor.putInt("version_code", versionCode);
            editor.commit();
        }
    }
}
