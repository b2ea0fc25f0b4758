/*
 * Lets each passenger on a flight card pick meals from the flight's catering menu and turns those
 * picks into a food order. Startup runs two background calls in sequence. The preorder-window
 * lookup finishes and stores its result before the menu request starts, so both flags that decide
 * button, tab and page visibility are set when the pager is built. Menu fragments report each
 * checkbox change through onFoodItemChecked, which keeps a per-passenger selection table. Saving
 * converts that table into a FlightFoodOrder. In create mode it hands the order to a review
 * screen; in edit mode it returns the order to the caller.
 */
package com.solbetix.android.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.solbetix.android.AlaskaAsyncTask;
import com.solbetix.android.CardFlowManager;
import com.solbetix.android.Consts;
import com.solbetix.android.carddata.FlightCardData;
import com.solbetix.android.data.catering.FlightCatering;
import com.solbetix.android.data.catering.FlightFoodItem;
import com.solbetix.android.data.catering.FlightFoodOrder;
import com.solbetix.android.data.catering.Meal;
import com.solbetix.android.data.catering.PassengerOrders;
import com.solbetix.android.exception.SolbeTixException;
import com.solbetix.android.fragments.FoodMenuFragment;
import com.solbetix.android.omniture.TrackFoodEvent;
import com.solbetix.android.omniture.TrackFoodMenu;
import com.solbetix.android.web.CateringServices;
import com.ixleto.android.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class FoodMenuActivity extends FragmentActivity implements FoodMenuFragment.OnFoodMenuFragmentInteractionListener {

	private LinearLayout mContinueButtonContainerr;
	private ViewPager pager;
	private CustomPagerTabStrip mCustomPagerTabStrip;

	private AlaskaAsyncTask<Boolean> mGetPreorderWindowAsyncTask;
	private AlaskaAsyncTask<List<FlightFoodItem>> mGetFoodItemsAsyncTask;

	private String mUUID;
	private List<FlightCardData.FlightCardPassenger> passengers;
	private List<FlightFoodItem> mFoodItems = new ArrayList<FlightFoodItem>();
	private FlightCardData mFlightCardData;
	private boolean isPreorderWindowOpen = false;
	private boolean hasPreorderableFoodItemsInMenu = false;
	/**
	 * Maps passenger ID to that passenger's checked items. An entry exists only while its list is
	 * non-empty, so an empty table means nobody has selected anything. Hashtable rejects null
	 * keys, so every passenger ID passed in must be non-null.
	 */
	private Hashtable<String, List<FlightFoodItem>> mReservedFlightFoodItemHashtable = new Hashtable<String, List<FlightFoodItem>>();
	/**
	 * Set only in edit mode and null otherwise; a null value makes makeFlightFoodOrder use an
	 * empty meal order hash.
	 */
	private FlightFoodOrder mFlightFoodOrder;
	/**
	 * Stays 0 when the launching intent lacks this extra; onSaveFoodOrderClick then matches
	 * neither mode and ignores the click.
	 */
	private int mRequestCode = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_food_menu);

		mContinueButtonContainerr = (LinearLayout) findViewById(R.id.activity_food_menu_linearlayout_button_box);

		// getExtras() is dereferenced directly, so the launching intent must carry extras.
		mUUID = getIntent().getExtras().getString("card_data_uuid");
		mFlightCardData = (FlightCardData) CardFlowManager.getInstance().findCardData(mUUID);
		// Copies the map's values into a list so pages can be indexed by position; page order
		// follows the map's iteration order.
		passengers = new ArrayList<FlightCardData.FlightCardPassenger>(mFlightCardData.getPassengerMap().values());

		mRequestCode = getIntent().getExtras().getInt("extra_request_code");

		// 14: editing an existing order
		if (mRequestCode == Consts.FOOD_EDIT_ORDER_REQUEST) {
			mFlightFoodOrder = (FlightFoodOrder) getIntent().getExtras().getSerializable("extra_flight_food_order");
		}

		// Get from service the preorder window
		getPreorderWindow();
	}

	private void getFoodItems() {
		mGetFoodItemsAsyncTask = new AlaskaAsyncTask<List<FlightFoodItem>>(FoodMenuActivity.this) {

			@Override
			protected List<FlightFoodItem> doInBackground() throws SolbeTixException {
				return CateringServices
						.getFoodMenuItems(mFlightCardData.getMarketedByInfo().airlineCode, mFlightCardData.getMarketedByInfo().flightNumber, mFlightCardData.getDepartureInfo().flightScheduledDate, mFlightCardData
								.getDepartureInfo().airportCode, mFlightCardData.getArrivalInfo().airportCode);
			}

			@Override
			protected void onRealPostExecute(List<FlightFoodItem> result) {

				// Replaces the empty initial list; fragments created afterwards read this field.
				mFoodItems = result;
				// Check if there are items in the menu that can be pre-ordered
				// before showing the buttons.
				for (FlightFoodItem foodItem : mFoodItems) {
					if (foodItem.getPreorderable()) {
						hasPreorderableFoodItemsInMenu = true;
						break;
					}
				}

				// If the preorder window is open and there are items in the
				// menu that can be pre-ordered then show the pre-order button
				// and tabs.
				if (isPreorderWindowOpen && hasPreorderableFoodItemsInMenu) {
					mContinueButtonContainerr.setVisibility(View.VISIBLE);
				}

				showFoodFragments();

				// Reports the menu size and whether preordering was offered, using the same
				// condition that shows the button.
				TrackFoodMenu trackFoodMenu = new TrackFoodMenu(result.size(), isPreorderWindowOpen && hasPreorderableFoodItemsInMenu);
				trackFoodMenu.trackEvent();
			}
		};
		mGetFoodItemsAsyncTask.execute();
	}

	private void showFoodFragments() {

		pager = (ViewPager) findViewById(R.id.pager);
		mCustomPagerTabStrip = (CustomPagerTabStrip) findViewById(R.id.tabs);
		// Only show tabs when the menu button is also shown.
		if (isPreorderWindowOpen && passengers.size() > 1 && hasPreorderableFoodItemsInMenu) {
			mCustomPagerTabStrip.setVisibility(View.VISIBLE);
		}

		FoodItemsPagerAdapter pagerAdapter = new FoodItemsPagerAdapter(getSupportFragmentManager());

		// After the adapter is set, up to 20 pages on each side of the current one are kept alive,
		// so with 21 or fewer pages none is destroyed and recreated while swiping.
		pager.setAdapter(pagerAdapter);
		
		//sets limit of the number of views to be off-screen
        pager.setOffscreenPageLimit(20);
        
		mCustomPagerTabStrip.setViewPager(pager);

	}

	/**
	 * Builds one FoodMenuFragment per page; page i belongs to passengers.get(i).
	 */
	private class FoodItemsPagerAdapter extends FragmentStatePagerAdapter {

		public FoodItemsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int i) {
			// Every page gets the same menu list, window flag and existing order; only the
			// passenger ID differs.
			return FoodMenuFragment.createFragment(mFoodItems, isPreorderWindowOpen, passengers.get(i).getPassengerId(), mFlightFoodOrder);
		}

		@Override
		public int getCount() {
			// Gives one page per passenger when preordering is offered, otherwise a single page
			// for the first passenger. Example: with three passengers, an open window and one
			// preorderable item there are 3 pages; with the window closed there is 1.
			return (isPreorderWindowOpen && hasPreorderableFoodItemsInMenu) ? mFlightCardData.getPassengerMap().size() : 1;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Tab titles are first names, so two passengers with the same first name get identical
			// tabs.
			return passengers.get(position).getFirstName();
		}

	}

	private void getPreorderWindow() {

		mGetPreorderWindowAsyncTask = new AlaskaAsyncTask<Boolean>(FoodMenuActivity.this) {

			@Override
			protected Boolean doInBackground() {
				Boolean isOpen = false;
				try {
					isOpen = CateringServices.getPreorderWindow(mFlightCardData.getMarketedByInfo().airlineCode, mFlightCardData.getMarketedByInfo().flightNumber,
							mFlightCardData.getDepartureInfo().flightScheduledDate, mFlightCardData.getDepartureInfo().airportCode, mFlightCardData.getArrivalInfo().airportCode);
				} catch (SolbeTixException e) {
					// Treat a failed lookup as a closed preorder window
					isOpen = false;
				}

				return isOpen;
			}

			@Override
			protected void onRealPostExecute(Boolean result) {

				// Stored before getFoodItems starts, so the menu callback and the adapter see the
				// final value; starting the menu load earlier would read the initial false.
				isPreorderWindowOpen = result;

				// When complete get the food items for the flight
				getFoodItems();

			}
		};
		mGetPreorderWindowAsyncTask.execute();
	}

	@Override
	public void onFoodItemChecked(FlightFoodItem selectedFlightFoodItem, boolean checked, String passengerID) {

		List<FlightFoodItem> passengerReservations;

		// Get a reference to the appropriate object either from an existing
		// object in the hashtable.
		if (mReservedFlightFoodItemHashtable.containsKey(passengerID)) {
			passengerReservations = mReservedFlightFoodItemHashtable.get(passengerID);
		} else {
			// Or - instantiate a new object if we're first adding
			passengerReservations = new ArrayList<FlightFoodItem>();
		}

		// remove(Object) drops the first element equal to the given item, so FlightFoodItem
		// equality decides which entry goes.
		if (checked) {
			// Add the flightFoodItem to the passenger's reservations
			passengerReservations.add(selectedFlightFoodItem);
		} else {
			// Remove the flightFoodItem from the passenger's reservations
			passengerReservations.remove(selectedFlightFoodItem);
		}

		// Update the hashtable OR remove the whole passenger from the hashtable
		// depending on the number of items still reserved.
		if (passengerReservations.size() > 0) {
			// A newly created list is stored only here, so unchecking for a passenger with no
			// entry leaves the table unchanged.
			mReservedFlightFoodItemHashtable.put(passengerID, passengerReservations);
		} else {
			// Example: checking A and B for one passenger and then unchecking both empties the
			// list and removes the entry, so the table size returns to 0.
			mReservedFlightFoodItemHashtable.remove(passengerID);
		}
		
		// Only selections are tracked; unchecking sends no event.
		if(checked){
			TrackFoodEvent trackEvent = new TrackFoodEvent(TrackFoodEvent.EVENT_FOOD_SELECTED);
			trackEvent.trackEvent();
		}
		
	}

	private void showNoItemsWereSelectedDialog() {
		AlertDialog.Builder warningBuilder = new AlertDialog.Builder(this);
		warningBuilder.setMessage("You need to select at least 1 menu item to Continue.");
		// The OK listener does nothing; the dialog closes and the current selections stay as they
		// were.
		warningBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
			}
		});
		AlertDialog warningDialog = warningBuilder.create();
		warningDialog.show();
	}

	/**
	 * Both modes refuse to save while the table is empty; otherwise they build the order from the
	 * current selections.
	 */
	public void onSaveFoodOrderClick(View v) {
		// 13: adding a new order, 14: editing an existing order
		if (mRequestCode == Consts.FOOD_CREATE_ORDER_REQUEST) {
			if (mReservedFlightFoodItemHashtable.size() == 0) {
				showNoItemsWereSelectedDialog();
			} else {
				FlightFoodOrder flightFoodOrder = makeFlightFoodOrder();
				Intent intent = new Intent(FoodMenuActivity.this, ViewFoodReservationActivity.class);
				Bundle extras = new Bundle();
				extras.putString("card_data_uuid", mUUID);
				extras.putSerializable("extra_flight_food_order", flightFoodOrder);
				extras.putInt("extra_request_code", Consts.FOOD_CREATE_ORDER_REQUEST);
				intent.putExtras(extras);
				// The review screen's result comes back through onActivityResult under this same
				// request code.
				startActivityForResult(intent, Consts.FOOD_CREATE_ORDER_REQUEST);
			}

		} else if (mRequestCode == Consts.FOOD_EDIT_ORDER_REQUEST) {
			if (mReservedFlightFoodItemHashtable.size() == 0) {
				showNoItemsWereSelectedDialog();
			} else {
				FlightFoodOrder flightFoodOrder = makeFlightFoodOrder();
				Intent intent = new Intent();
				Bundle extras = new Bundle();
				extras.putString("card_data_uuid", mUUID);
				extras.putSerializable("extra_flight_food_order", flightFoodOrder);
				extras.putInt("extra_request_code", Consts.FOOD_EDIT_ORDER_REQUEST);
				intent.putExtras(extras);
				// Edit mode returns the rebuilt order directly to the launching screen instead of
				// opening the review screen.
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}

	/**
	 * Builds a complete order from card data and current selections. It includes every passenger
	 * in passengers list order, with an empty meal list for anyone who picked nothing.
	 */
	private FlightFoodOrder makeFlightFoodOrder() {

		FlightFoodOrder flightFoodOrder = new FlightFoodOrder();

		// Flight identity here comes from getDisplayAirlineInfo, while both service lookups use
		// getMarketedByInfo; the date is formatted month-day-year.
		flightFoodOrder.setFlight(new FlightCatering(mFlightCardData.getDisplayAirlineInfo().airlineCode, mFlightCardData.getArrivalInfo().airportCode, mFlightCardData.getDepartureInfo().airportCode, mFlightCardData
				.getDepartureInfo().flightScheduledDate.getDateText("MM-dd-yyyy"), mFlightCardData.getDisplayAirlineInfo().flightNumber));
		flightFoodOrder.setConfirmationCode(mFlightCardData.getConfirmationNumber());
		if (mFlightFoodOrder == null) {
			// A new order starts with an empty hash, while editing carries over the existing
			// order's hash.
			flightFoodOrder.setMealOrderHash("");
		} else {
			flightFoodOrder.setMealOrderHash(mFlightFoodOrder.getMealOrderHash());

		}

		List<PassengerOrders> paxOrders = new ArrayList<PassengerOrders>();

		for (FlightCardData.FlightCardPassenger passenger : passengers) {

			String passengerId = passenger.getPassengerId();
			// Get a reference to the appropriate object either from an existing
			// object in the hashtable.
			List<FlightFoodItem> passengerReservations = mReservedFlightFoodItemHashtable.get(passengerId);
			List<Meal> meals = new ArrayList<Meal>();
			// null means the passenger picked nothing, but the passenger still gets an order
			// entry.
			if (passengerReservations != null) {
				for (FlightFoodItem foodItem : passengerReservations) {
					// Each selected item becomes a Meal carrying only its ID, title and price.
					Meal meal = new Meal();
					meal.setMealId(foodItem.getMealId());
					meal.setMealTitle(foodItem.getTitle());
					meal.setPrice(foodItem.getPrice());
					meals.add(meal);
				}
			}

			// Name, ID and seat are looked up in the card's passenger map by passenger ID.
			PassengerOrders pax = new PassengerOrders(mFlightCardData.getPassengerMap().get(passengerId).getFullName(), mFlightCardData.getPassengerMap().get(passengerId).getPassengerId(), mFlightCardData
					.getPassengerMap().get(passengerId).getSeatNumber(), meals);
			paxOrders.add(pax);
		}
		flightFoodOrder.setPassengerOrders(paxOrders);

		return flightFoodOrder;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 113: the food order was completed
		if (requestCode == Consts.FOOD_CREATE_ORDER_REQUEST) {
			// Any other result code keeps this menu open with its selections intact, so the user
			// can change them and save again.
			if (resultCode == Consts.FOOD_CREATE_ORDER_SUCCESS) {
				// Passes the review screen's result code and data through unchanged to this
				// screen's caller.
				setResult(resultCode, data);
				finish();
			}
		}
	}

}
