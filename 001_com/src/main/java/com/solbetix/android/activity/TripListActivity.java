/*
 * Lists the entries returned by CardFlowManager.getFlightOnlyEntries, each shown as a heading
 * followed by one row per card with route, departure time and date. Tapping a heading opens a
 * context menu to rename or delete that entry. Tapping a card row starts the main activity on that
 * card and closes this screen. The chosen entry lives in mContextEntry: the context menu sets it,
 * the dialogs read it, the dialog buttons clear it, and its adapter position is saved across
 * recreation. Dialogs go through the managed showDialog, onCreateDialog and onPrepareDialog calls,
 * keyed by id.
 */
package com.solbetix.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solbetix.android.AlaskaApplication;
import com.solbetix.android.CardFlowManager;
import com.solbetix.android.carddata.CardData;
import com.solbetix.android.data.AlaskaDate;
import com.solbetix.android.entry.Entry;
import com.solbetix.android.omniture.TrackViewEvent;
import com.ixleto.android.R;

public class TripListActivity extends Activity {
	/**
	 * Dialog ids for showDialog; onContextItemSelected compares menu index 0 directly, which
	 * matches EDIT_NAME_DIALOG.
	 */
	private static int EDIT_NAME_DIALOG = 0;
	private static int DELETE_DIALOG = 1;
	/**
	 * Index of the delete option in the tripContextMenuItems array, and therefore its menu item
	 * id.
	 */
	private static int DELETE_ITEM_ID = 1;
	private static final String CONTEXT_POSITION_KEY = "context_entry_position";

	private TripsAdapter mAdapter = null;
	/**
	 * Set when the context menu opens and cleared by every dialog button, so it is non-null only
	 * while an edit or delete is in progress.
	 */
	private Entry<?> mContextEntry = null;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.trip_view);
        // The adapter must exist before the saved position is looked up, so populateTrips runs
        // first.
        this.populateTrips();
        if (savedInstanceState != null) {
            int position = savedInstanceState.getInt(CONTEXT_POSITION_KEY, -1);
            // -1 marks that no entry was saved, and the range check drops a saved position that no
            // longer fits the list, for example after entries were removed.
            if (position >= 0 && position < mAdapter.getCount()) {
                mContextEntry = mAdapter.getItem(position);
            }
        }

        new TrackViewEvent("Trips List").trackEvent(this.getApplication());
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mContextEntry != null) {
            // getPosition returns -1 if the entry is no longer in the adapter, and onCreate then
            // ignores it.
            outState.putInt(CONTEXT_POSITION_KEY, mAdapter.getPosition(mContextEntry));
        }
    }

    private void populateTrips() {
    	final ListView tripList = (ListView)this.findViewById(R.id.list_trip);
    	tripList.setAdapter(mAdapter = new TripsAdapter());
    }

    private class TripsAdapter extends ArrayAdapter<Entry<?>> {
    	public TripsAdapter() {
    		// Wraps the list returned by getFlightOnlyEntries; the resource id 0 is unused because
    		// getView inflates its own layout.
    		super(TripListActivity.this, 0, CardFlowManager.getInstance().getFlightOnlyEntries());
    	}
    	@Override
		public View getView(final int position, final View v, final ViewGroup parent) {
    		View view = v;
    		final Entry<?> entry = this.getItem(position);
    		if(view == null) {
    			view = TripListActivity.this.getLayoutInflater().inflate(R.layout.trip_view_item, null);
    		}
    		View heading = view.findViewById(R.id.tripItemHeading);
    		// The position tag lets onCreateContextMenu find the entry, and registering on every
    		// getView call makes each heading a context menu source that a click opens through
    		// mEntryClickListener.
    		heading.setTag(Integer.valueOf(position));
    		heading.setOnClickListener(mEntryClickListener);
    		TripListActivity.this.registerForContextMenu(heading);

    		LinearLayout innerList = (LinearLayout)view.findViewById(R.id.tripItemContainer);
    		// Leg rows are rebuilt from scratch each time, because a recycled row still holds the
    		// previous entry's legs.
    		innerList.removeAllViews();

    		// set the title for the entry
    		TextView text = (TextView)view.findViewById(R.id.tripItemTitle);

    		text.setText(entry.getName());

    		View tripLeg = null;
    		// create inner card data for the entries
    		for (CardData d : entry.getCardDatas()) {
    			tripLeg = getLayoutInflater().inflate(R.layout.trip_view_details_item, null);
    			View tripLegContent = tripLeg.findViewById(R.id.trip_leg_content);
    			// The card UUID stored in the tag is read back as a String by mCardClickListener.
    			tripLegContent.setTag(d.getUUID());
    			tripLegContent.setOnClickListener(mCardClickListener);
    			TextView text1 = (TextView)tripLeg.findViewById(R.id.trip_leg_dep_arr);
    			text1.setText(String.format("%s - %s", d.getDepartureInfo().airportLocation, d.getArrivalInfo().airportLocation));

    			AlaskaDate departureDate = d.getDepartureInfo().flightScheduledDate;
    			// The departed wording is used only for a flight that has departed and is not
    			// canceled; a canceled flight always gets the departs format.
    			int formatId = !d.isFlightCanceled() && d.hasFlightDeparted() ? R.string.departed_format : R.string.departs_format;
    			TextView text2 = (TextView)tripLeg.findViewById(R.id.trip_leg_dep_time);
    			text2.setText(TripListActivity.this.getString(formatId, departureDate.getDateText("h:mm a")));

    			TextView text3 = (TextView)tripLeg.findViewById(R.id.trip_leg_dep_date);
    			text3.setText(d.getDepartureInfo().flightScheduledDate.getDateText("M/d/yy"));

    			innerList.addView(tripLeg);
    		}

            // hide divider for last item
            if (tripLeg != null) {
                final View divider = tripLeg.findViewById(R.id.divider);
                divider.setVisibility(View.GONE);
            }

            // Only the last row gets bottom padding, equal to its left padding; every other row
            // gets zero, which also clears padding a recycled view kept from being last.
            view.setPadding(
            		view.getPaddingLeft(),
            		view.getPaddingTop(),
            		view.getPaddingRight(),
            		position == mAdapter.getCount() - 1 ? view.getPaddingLeft() : 0);

    		return view;
    	}

    	@Override
    	public boolean isEnabled(int position) {
    		// make rows unseletable and so unclickable
    		return false;
    	}
    }

    private View.OnClickListener mEntryClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View view) {
			openContextMenu(view);
		}
	};

	private View.OnClickListener mCardClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View view) {
			Intent intent = AlaskaApplication.getMainActivityIntent(TripListActivity.this);
			// The "card_data_uuid" extra names the card to show, and finish removes this list from
			// the back stack.
			intent.putExtra("card_data_uuid", (String)view.getTag());
			TripListActivity.this.startActivity(intent);
			finish();
		}
	};

	// menu item
    @Override
    public void onCreateContextMenu(final ContextMenu menu, final View view, final ContextMenu.ContextMenuInfo menuInfo) {
    	if (view.getId() == R.id.tripItemHeading) {
    		// Skips building the menu if the tagged position is past the end of the adapter, such
    		// as after a deletion before the row was redrawn.
    		if (mAdapter.getCount() > (Integer)view.getTag()) {
    			// todo we have th position here, no need to find it with getItem
    			mContextEntry = (Entry<?>)mAdapter.getItem((Integer)view.getTag());
    			menu.setHeaderIcon(R.drawable.empty);
    			menu.setHeaderTitle(mContextEntry.getName());
    			String[] menuItems = getResources().getStringArray(R.array.tripContextMenuItems);
        		// no need to show delete option for synced entry's
    			for (int i = 0; i < menuItems.length; i++) {
    				// Keeps every item except delete when isSyncedFromMyTrips is true; with two
    				// items, edit and delete, such an entry shows only edit.
    				if (i != DELETE_ITEM_ID || !mContextEntry.isSyncedFromMyTrips()) {
    					// Item id and order are both the array index, which onContextItemSelected
    					// relies on.
    					menu.add(0, i, i, menuItems[i]);
    				}
    			}
    		}
    	}
    }

    // handle context menu callbacks
    @Override
    public boolean onContextItemSelected(final MenuItem item) {
    	int menuItemIndex = item.getItemId();

    	if (menuItemIndex == 0) {
    		showDialog(EDIT_NAME_DIALOG);

        	new TrackViewEvent("Edit Trip Name").trackEvent(this.getApplication());
    	} else if (menuItemIndex == DELETE_ITEM_ID) {
    		// Removing first makes onCreateDialog run again so the message fits the current entry;
    		// the edit dialog is instead reused and refreshed in onPrepareDialog.
    		removeDialog(DELETE_DIALOG);
    		showDialog(DELETE_DIALOG);
    	}
    	return true;
    }

    @Override
    protected void onPrepareDialog(final int id, final Dialog dialog) {
    	if (id == EDIT_NAME_DIALOG) {
    		TextView tripName = (TextView)dialog.findViewById(R.id.edit_trip_name);
    		if (tripName != null) {
    			// Reset on each show, because a cached dialog would otherwise keep the text from
    			// the last time it was shown.
    			tripName.setText(mContextEntry.getName());
    		}
    		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    	}
    }

    @Override
    protected Dialog onCreateDialog(final int id) {
    	AlertDialog alertDialog = null;
    	// With no chosen entry, nothing is built and null is returned, for instance when the
    	// activity was recreated without a saved position.
    	if (mContextEntry == null) {
    		return null;
    	}
    	if (id == EDIT_NAME_DIALOG) {
			final View textEntryView = LayoutInflater.from(this)
			                                   .inflate(R.layout.edit_trip_name, null);
			final TextView tripName = (TextView)textEntryView.findViewById(R.id.edit_trip_name);
			tripName.setText(mContextEntry.getName());
			alertDialog =
				new AlertDialog.Builder(this)
				               .setTitle(R.string.txtEditTripName)
				               .setView(textEntryView)
				               .setPositiveButton(R.string.txtOK, new DialogInterface.OnClickListener() {
				                   @Override
								public void onClick(final DialogInterface dialog, final int whichButton) {
				                	   // Renames in place, redraws the list, clears the chosen
				                	   // entry and removes the dialog so the next edit builds a
				                	   // fresh one.
				                	   mContextEntry.setName(tripName.getText().toString());
				                	   mAdapter.notifyDataSetChanged();
				                	   mContextEntry = null;
				                	   removeDialog(EDIT_NAME_DIALOG);
				                   }
				               }).setNegativeButton(R.string.txt_cancel, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(final DialogInterface dialog, final int whichButton) {
					                 mContextEntry = null;
					                 removeDialog(EDIT_NAME_DIALOG);
								}
							}).create();
    	} else if (id == DELETE_DIALOG) {
    		int messageId;
    		// Checked in order: an entry needing confirmation gets its own message first, then
    		// type "reservation" gets its message, and any other entry gets the tracking message.
    		if (mContextEntry.needsConfirmationOnDelete()) {
    			// booked entry
    			messageId = R.string.txtDeleteCheckedInConfirm;
    		} else if (mContextEntry.getType().equals("reservation")) {
    			// will delete resy, and all associated tracking
    			messageId = R.string.txtDeleteConfirmReservation;
    		} else {
    			// tracking only
    			messageId = R.string.txtDeleteConfirmTracking;
    		}

			alertDialog = new AlertDialog.Builder(this)
					   		   .setTitle(R.string.txtDeleteTitle)
			                   .setMessage(messageId)
			                   .setPositiveButton(R.string.txtOK, new DialogInterface.OnClickListener() {
			                       @Override
								public void onClick(final DialogInterface dialog, final int whichButton) {
			                    	   CardFlowManager.getInstance().removeEntry(mContextEntry);
			                    	   mContextEntry = null;
			                    	   mAdapter.notifyDataSetChanged();
			                    	   // Closes the screen once the removal leaves no entries to
			                    	   // list.
			                    	   if(CardFlowManager.getInstance().getFlightOnlyEntries().size() == 0) {
			                    		   TripListActivity.this.finish();
			                    	   }
			                    	   removeDialog(DELETE_DIALOG);
			                       }
			                   }).setNegativeButton(R.string.txt_cancel, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(final DialogInterface dialog, final int whichButton) {
										mContextEntry = null;
										removeDialog(DELETE_DIALOG);
									}
								}).create();
    	}
        return alertDialog;
    }
}
