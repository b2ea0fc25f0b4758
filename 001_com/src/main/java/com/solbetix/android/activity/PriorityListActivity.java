/*
 * Shows the standby ("awaiting") and upgrade priority lists for one flight card, with one list
 * visible at a time. The intent supplies the card id and the list to show first. The radio
 * switcher and toggleLists keep viewType and list visibility in step. runPriorityListTask reads
 * the flight details from the card and fetches both lists in the background. On success it
 * rebuilds both lists through setList and re-applies the current selection. The same task runs
 * again on refresh or after lost data, and onDestroy stops it.
 */
package com.solbetix.android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbetix.android.AlaskaAsyncTask;
import com.solbetix.android.CardFlowManager;
import com.solbetix.android.carddata.CardData;
import com.solbetix.android.data.flights.FlightPriorityListResponse;
import com.solbetix.android.data.flights.FlightPrioritySingleList;
import com.solbetix.android.data.flights.PriorityListPassenger;
import com.solbetix.android.exception.SolbeTixException;
import com.solbetix.android.omniture.TrackViewEvent;
import com.solbetix.android.util.StringUtils;
import com.solbetix.android.web.FlightServices;
import com.solbetix.android.web.WebServiceOptions;
import com.ixleto.android.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PriorityListActivity extends Activity {
	private CardData cardData;
	
	/**
	 * Holds either "prioritylist_view_awaiting" or "prioritylist_view_upgrade"; toggleLists
	 * updates it and the refresh handler reads it.
	 */
	private String viewType = "prioritylist_view_awaiting";
	private AlaskaAsyncTask<FlightPriorityListResponse> mTask;
	
	/**
	 * -1 until a response arrives; setList treats a value of 0 for the upgrade list as a flight
	 * with no first-class cabin.
	 */
	private int upgradeListAuthorizedNumber = -1;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.flight_priority_list);
		
		String uuid = getIntent().getStringExtra("card_data_uuid");
		
		viewType = getIntent().getStringExtra("prioritylist_view_type");

		if ( viewType.equals("prioritylist_view_awaiting") ) {
			findViewById(R.id.pl_standby_list).setVisibility(View.VISIBLE);
			findViewById(R.id.pl_upgrade_list).setVisibility(View.GONE);
		}
		else {
			findViewById(R.id.pl_standby_list).setVisibility(View.GONE);
			findViewById(R.id.pl_upgrade_list).setVisibility(View.VISIBLE);
		}

		((RadioGroup)findViewById(R.id.pl_type_switcher)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			// Any checked id other than the standby button selects the upgrade list.
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.pl_standby_button) {
					toggleLists("prioritylist_view_awaiting");
				}else{
					toggleLists("prioritylist_view_upgrade");
				}
			}
		});
		
		
		// Clicks the radio button that matches viewType so the switcher agrees with the list
		// already shown; when that changes the checked button, the listener runs toggleLists,
		// which also records a view event.
		forceToggleClick();

		cardData = CardFlowManager.getInstance().findCardData(uuid);
		
		// Without card data no fetch is made and both lists stay empty.
		if ( cardData != null )
			runPriorityListTask();
	}
	
	
	/**
	 * Re-applies the current viewType through the switcher rather than by setting visibility
	 * directly, so the radio state, the shown list and the view tracking stay consistent.
	 */
	private void forceToggleClick() {
		if (viewType.equals("prioritylist_view_awaiting")) {
			findViewById(R.id.pl_standby_button).performClick();
		}else{
			findViewById(R.id.pl_upgrade_button).performClick();
		}
	}

	private void runPriorityListTask() {
			
		// The "last refreshed" text is set before the field checks, so it updates even when the
		// fetch is skipped; for example a 3:05 PM refresh shows as "3:05 PM".
		SimpleDateFormat formatter = new SimpleDateFormat("h:mm a", Locale.US);
		((TextView)findViewById(R.id.pl_last_updated)).setText(getString(R.string.pl_last_refreshed, formatter.format((new Date()).getTime())));

		// Each field read below must be present; if any is missing the method returns quietly and
		// no request is made.
		if ( cardData == null || cardData.getMarketedByInfo() == null || cardData.getDisplayAirlineInfo() == null || 
				cardData.getDepartureInfo() == null || cardData.getDepartureInfo().flightBestDate == null )
			return;
		
		final String airlineCode = cardData.getMarketedByInfo().airlineCode;
		final String flightNum = cardData.getDisplayAirlineInfo().flightNumber;
		final Date depDate = cardData.getDepartureInfo().flightBestDate.getDate();
		final String depAirportCode = cardData.getDepartureInfo().airportCode;
		
		mTask = new AlaskaAsyncTask<FlightPriorityListResponse>(this, AlaskaAsyncTask.ACTIONONERROR.STAYINCURRENT) {
			@Override
			protected FlightPriorityListResponse doInBackground()
					throws SolbeTixException {
				return FlightServices.getPriorityList(airlineCode, flightNum, depDate, depAirportCode, new WebServiceOptions(true));
			}

			@Override
			protected void onRealPostExecute(FlightPriorityListResponse data) {
				//save auth# on upgrade list
				FlightPrioritySingleList upgradeList = data.getUpgradeList();
				// The authorized count is stored before setList runs because setList reads it to
				// choose the upgrade-list message.
				upgradeListAuthorizedNumber = upgradeList.getFlightLoad().getAuthorized();
				
				setList(data.getStandbyList(), R.id.pl_standby_list);
				setList(upgradeList, R.id.pl_upgrade_list);
				// Rebuilding the lists does not change which list is visible; this re-applies the
				// current selection.
				forceToggleClick();
			}
			
			@Override
			protected void onLostDataResumed() {
				// Basically retry
				mTask.cancel(true);
				// Cancels and drops the current task, then starts a new one with fresh card
				// values; mTask then refers to the new task.
				mTask = null;
				
				runPriorityListTask();
			}
			
		};
		
		mTask.setShowRetryOnDataError(true);
		mTask.execute();
		
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The task is stopped only if it exists and reports itself valid.
		if (mTask != null && mTask.isValid())
		{
			mTask.stop();
		}
	}
	
	/**
	 * Sends a refresh event for the visible list, then fetches both lists again.
	 */
	public void onRefreshClick(View view) {
		if ("prioritylist_view_awaiting".equals(viewType))
			new TrackViewEvent("Waitlists: Awaiting Seats - Refresh").trackEvent(getApplication());
		else
			new TrackViewEvent("Waitlists: Upgrade Seats - Refresh").trackEvent(getApplication());
		
		runPriorityListTask();
	}
	
	/**
	 * Changes visibility and records a view event for the chosen list each time it runs.
	 */
	private void toggleLists(String listType) {
		this.viewType = listType;
		if (listType.equals("prioritylist_view_awaiting")) {
			findViewById(R.id.pl_standby_list).setVisibility(View.VISIBLE);
			findViewById(R.id.pl_upgrade_list).setVisibility(View.GONE);
			new TrackViewEvent("Waitlists: Awaiting Seats").trackEvent(getApplication());
		}else{
			findViewById(R.id.pl_standby_list).setVisibility(View.GONE);
			findViewById(R.id.pl_upgrade_list).setVisibility(View.VISIBLE);
			new TrackViewEvent("Waitlists: Upgrade Seats").trackEvent(getApplication());
		}
	}
	
	/**
	 * Clears the container, then adds one row for each passenger, or a single message row.
	 */
	private void setList(FlightPrioritySingleList aList, int listId) {
		LinearLayout list = (LinearLayout) findViewById(listId);
		
		list.removeAllViews();
		
		List<PriorityListPassenger> paxList = aList.getPaxList();
		
		int listSize =paxList.size();
		

		// The no-first-class message takes precedence over passengers; an authorized count of 0
		// hides any listed passengers.
		if ( listId == R.id.pl_upgrade_list && upgradeListAuthorizedNumber == 0 )
			addEmptyListRow(list, R.string.pl_no_first_class_cabin);
		else if (listSize == 0) {
			addEmptyListRow(list, R.string.pl_empty_list);
		} else {
			for (int i = 0; i < listSize; ++i) {
				PriorityListPassenger pax = paxList.get(i);
				RelativeLayout lt = (RelativeLayout) getLayoutInflater().inflate(
						R.layout.flight_priority_list_item, null);
				
				lt.findViewById(R.id.priority_item_message).setVisibility(View.GONE);
				
				String seat = pax.getSeatNumber();
				String position = Integer.toString(pax.getPosition());
				
				// A passenger with a seat gets a check mark background and no position text; one
				// without a seat shows the position number.
				if ( !StringUtils.isNullOrEmpty(seat) )
					((TextView) lt.findViewById(R.id.priority_item_number)).setBackgroundResource(R.drawable.btn_check_buttonless_on);
				else
					((TextView) lt.findViewById(R.id.priority_item_number)).setText(position);
					
				((TextView) lt.findViewById(R.id.priority_item_name)).setText(pax.getDisplayName());
				((TextView) lt.findViewById(R.id.priority_item_seat)).setText(seat);
				
				
				// Example: with three passengers, only row 0 hides its divider; rows 1 and 2 keep
				// it.
				if ( i == 0 )
					lt.findViewById(R.id.priority_item_divider).setVisibility(View.GONE);
				
				list.addView(lt);
			}
		}
	}
	
	/**
	 * Reuses the passenger row layout but shows only the message text, hiding the divider, number,
	 * name and seat.
	 */
	private void addEmptyListRow(LinearLayout list, int messageId) {
		RelativeLayout lt = (RelativeLayout) getLayoutInflater().inflate(
				R.layout.flight_priority_list_item, null);
		
		((TextView) lt.findViewById(R.id.priority_item_message)).setText(messageId);		
		lt.findViewById(R.id.priority_item_message).setVisibility(View.VISIBLE);
		lt.findViewById(R.id.priority_item_divider).setVisibility(View.GONE);
		
		lt.findViewById(R.id.priority_item_number).setVisibility(View.GONE);
		lt.findViewById(R.id.priority_item_name).setVisibility(View.GONE);
		lt.findViewById(R.id.priority_item_seat).setVisibility(View.GONE);
		
		list.addView(lt);
	}
	
}
