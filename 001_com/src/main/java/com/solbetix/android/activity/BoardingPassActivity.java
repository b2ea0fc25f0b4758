/*
 * Shows a flight card's boarding documents as swipeable pages, one per passenger who has boarding
 * documents, with a food-menu button when catering conditions are met. onCreate finds the
 * FlightCardData from the "card_data_uuid" extra and builds the screen through updateViews, which
 * attaches a BoardingPassAdapter to the ViewPager; onPageSelected then fills the shared gate,
 * flight, seat and name area for the current passenger. Separately, checkIfFoodIsAvailable runs a
 * background catering check, and on a true result getSavedFoodOrder fetches any saved order into
 * mFlightFoodOrder and reveals the button. The button opens either the menu or the saved
 * reservation, and onActivityResult reloads the order when those screens report success. cardData
 * and mEntry are set once in onCreate and read by every later step.
 */
package com.solbetix.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.solbetix.android.AlaskaAsyncTask;
import com.solbetix.android.AlaskaAsyncTask.ACTIONONERROR;
import com.solbetix.android.CardFlowManager;
import com.solbetix.android.CheckinSession;
import com.solbetix.android.Consts;
import com.solbetix.android.carddata.CardData;
import com.solbetix.android.carddata.FlightCardData;
import com.solbetix.android.carddata.FlightCardData.FlightCardPassenger;
import com.solbetix.android.data.Passenger;
import com.solbetix.android.data.catering.FlightFoodOrder;
import com.solbetix.android.data.checkin.CheckInPassenger;
import com.solbetix.android.data.flights.FlightStatus;
import com.solbetix.android.entry.ReservationEntry;
import com.solbetix.android.entry.ReservationEntry.BoardingDocumentInfo;
import com.solbetix.android.entry.ReservationEntry.PassengerInfo;
import com.solbetix.android.exception.SolbeTixException;
import com.solbetix.android.omniture.TrackBoardingPassEvent;
import com.solbetix.android.omniture.TrackEvent;
import com.solbetix.android.omniture.TrackFoodEvent;
import com.solbetix.android.ui.PassivePageIndicator;
import com.solbetix.android.util.StringUtils;
import com.solbetix.android.web.CateringServices;
import com.ixleto.android.R;

import java.util.ArrayList;

public class BoardingPassActivity extends Activity implements OnPageChangeListener {
	private static final String TAG = "BoardingPassActivity";
	private static final boolean LOCAL_LOGD = false;
	/**
	 * Written by the adapter each time it builds a page: true when that page got a decoded barcode
	 * image, false when it fell back to message text.
	 */
	protected boolean hasBarCode = false;
	protected ReservationEntry mEntry = null;
	protected FlightCardData cardData = null;
	
	/**
	 * Null means no saved order; it decides both the button label and which screen
	 * onViewFoodMenuButtonClick opens.
	 */
	protected FlightFoodOrder mFlightFoodOrder = null;
	
	private AlaskaAsyncTask<Boolean> mIsFoodAvailableAsyncTask;
	private AlaskaAsyncTask<FlightFoodOrder> mSavedFoodOrderTask;
	
	/**
	 * Header prefixes removed in instantiateItem, so only the text after them is shown.
	 */
	private static final String BOARDING_PASS_PREFIX = "BOARDING PASS";
	private static final String AIRPORT_DOCUMENTS_PREFIX = "AIRPORT SERVICE DOCUMENT";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		String cardDataKey = "";
		super.onCreate(savedInstanceState);
		// Sets this window's brightness to the maximum value of 1 while the boarding pass is
		// shown.
		WindowManager.LayoutParams layout = getWindow().getAttributes();
		layout.screenBrightness = 1;
		getWindow().setAttributes(layout);
		// If we didn't get the cardData uuid, we can't get a card.
		if (getIntent().hasExtra("card_data_uuid")) {
			cardDataKey = getIntent().getStringExtra("card_data_uuid");
			// The key must match a card held by CardFlowManager; when the lookup returns null the
			// activity finishes at once instead of showing an empty pass.
			cardData = (FlightCardData) CardFlowManager.getInstance().findCardData(cardDataKey);
			if (cardData != null) {
				mEntry = (ReservationEntry) cardData.getParentEntry();
				updateViews(mEntry, cardData, false);
				checkIfFoodIsAvailable();
				// The session is null here, so populateAndSend can take loyalty data only from the
				// card, and only when it has exactly one passenger.
				populateAndSend(new TrackBoardingPassEvent(cardData.getConfirmationNumber()), null, cardData);
			} else
				finish();
		}
	}
	/**
	 * Check if food menu is available. If it is available, then get
	 * any saved food order.
	 */
	protected void checkIfFoodIsAvailable() {
		// The task is built before the showFoodMenu gate; it is executed only when the gate
		// passes, so no network call is made for other cabins or carriers.
		mIsFoodAvailableAsyncTask = new AlaskaAsyncTask<Boolean>(this, ACTIONONERROR.STAYINCURRENT, false) {
			
			@Override
			protected Boolean doInBackground() {
				Boolean hasFoodMenu = false;
				try {
					// Any SolbeTixException counts as "no menu", so a catering lookup failure
					// only means the food button is not revealed.
					hasFoodMenu = CateringServices.getHasFoodMenu(cardData.getMarketedByInfo().airlineCode, 
																  cardData.getMarketedByInfo().flightNumber, 
																  cardData.getDepartureInfo().flightScheduledDate, 
																  cardData.getDepartureInfo().airportCode,
																  cardData.getArrivalInfo().airportCode);
				} catch (SolbeTixException e) {
					hasFoodMenu = false;
				}
				
				return hasFoodMenu;
			}
			
			@Override
			protected void onRealPostExecute(Boolean result) {
				// doInBackground never returns null, so unboxing is safe here; true chains
				// straight into loading any saved order, with analytics on.
				if (result) {
					getSavedFoodOrder(true);
				}
			};
		};
		
		if (showFoodMenu())
			mIsFoodAvailableAsyncTask.execute();
	}
	
	/**
	 * Get saved food order for passenger.
	 * @param enableAnalytics Boolean value to enable or disable analytics.
	 */
	protected void getSavedFoodOrder(final boolean enableAnalytics) {
		// Each call replaces the previous task with a new one, because it runs both after the
		// availability check and again after every successful create, edit or cancel.
		mSavedFoodOrderTask = new AlaskaAsyncTask<FlightFoodOrder>(this, ACTIONONERROR.STAYINCURRENT, false) {

			@Override
			protected FlightFoodOrder doInBackground() {
				FlightFoodOrder flightFoodOrder = null;
				try {
					flightFoodOrder = CateringServices.getSavedFoodOrder(cardData.getMarketedByInfo().airlineCode, 
													  					 cardData.getMarketedByInfo().flightNumber, 
													  					 cardData.getDepartureInfo().flightScheduledDate, 
													  					 cardData.getDepartureInfo().airportCode,
													  					 cardData.getArrivalInfo().airportCode,
													  					 cardData.getConfirmationNumber());
				} catch (SolbeTixException e) {
					// Ignored; no saved order is returned.
				}
				return flightFoodOrder;
			}
			
			@Override
			protected void onRealPostExecute(FlightFoodOrder result) {
				// The button is revealed even when the fetch failed: the error path returns null,
				// so the button then offers the menu rather than a reservation.
				Button foodMenuButton = (Button)findViewById(R.id.btn_view_food_menu);
				foodMenuButton.setVisibility(View.VISIBLE);
				if (enableAnalytics)
					new TrackFoodEvent(TrackFoodEvent.EVENT_VIEW_FOOD_MENU_SHOWN).trackEvent();
				mFlightFoodOrder = result;
				// CheckinBoardingPassActivity keeps its own button background; every other
				// instance switches to the primary style.
				if (!(BoardingPassActivity.this instanceof CheckinBoardingPassActivity))
					foodMenuButton.setBackgroundResource(R.drawable.button_primary_bg);
				if (result == null)
					foodMenuButton.setText(getString(R.string.view_food_menu));
				else
					foodMenuButton.setText(getString(R.string.view_food_reservation));
			};
			
		};
		mSavedFoodOrderTask.execute();
	}
	
	/**
	 * Based on the flight's cabin and marketed by airline code, determine if
	 * food menu should be shown.
	 * @return true if food menu should be shown.  false if not.
	 */
	private boolean showFoodMenu() {
		// Both must hold, ignoring case: cabin "coach" and marketed-by airline code "AS". For
		// example "Coach" with "as" gives true, while "First" with "AS" gives false.
		return (cardData.getCabin().equalsIgnoreCase("coach") && cardData.getMarketedByInfo().airlineCode.equalsIgnoreCase("AS"));
	}
	
	public void onDoneClick(View view) {
		onBackPressed();
	}
	
	/**
	 * If no food order has been saved, bring up the food menu.
	 * Otherwise bring up the saved food reservation.
	 * @param view
	 */
	public void onViewFoodMenuButtonClick(View view){
		// The same request code goes into the extras and into startActivityForResult, so
		// onActivityResult can tell a new order from an edit or cancel.
		if (mFlightFoodOrder == null) {
			Intent viewFoodMenuIntent = new Intent(this, FoodMenuActivity.class);
			Bundle args = new Bundle();
			args.putString("card_data_uuid", cardData.getUUID());
			args.putInt("extra_request_code", Consts.FOOD_CREATE_ORDER_REQUEST);
			viewFoodMenuIntent.putExtras(args);
			startActivityForResult(viewFoodMenuIntent, Consts.FOOD_CREATE_ORDER_REQUEST);
		} else {
			Intent viewReservationSummaryIntent = new Intent(this, ViewFoodReservationActivity.class);
			Bundle args = new Bundle();
			args.putString("card_data_uuid", cardData.getUUID());
			args.putSerializable("extra_flight_food_order", mFlightFoodOrder);
			args.putInt("extra_request_code", Consts.FOOD_EDIT_ORDER_REQUEST);
			viewReservationSummaryIntent.putExtras(args);
			startActivityForResult(viewReservationSummaryIntent, Consts.FOOD_EDIT_ORDER_REQUEST);
		}
	}
	
	/**
	 * Populate omniture data and track the event
	 * @param omnitureEvent Omniture event to populate
	 * @param session Current checkin session if from checkin, null otherwise
	 * @param cardData Current card data
	 */
	protected void populateAndSend(TrackEvent omnitureEvent, CheckinSession session, FlightCardData cardData) {
		// just grab the loyalty number and type out of the session/card data if available
		if (session != null && session.getTransaction() != null 
				&& session.getTransaction().getPassengers() != null 
				&& session.getTransaction().getPassengers().size() == 1) {
			// The session path wins; it is used only when the transaction has exactly one
			// passenger. With more, the card path is tried, which also needs exactly one
			// passenger, and otherwise the event is sent without loyalty fields.
			CheckInPassenger passenger = session.getTransaction().getPassengers().get(0);
			omnitureEvent.setMileagePlanNumber(passenger.getLoyaltyNumber());
			omnitureEvent.setMileagePlanType(passenger.getLoyaltyTierStatus());
		} else if (cardData != null && cardData.getPassengerMap() != null 
				&& cardData.getPassengerMap().size() == 1) {
			FlightCardPassenger passenger = cardData.getPassengerMap().values().iterator().next();
			omnitureEvent.setMileagePlanNumber(passenger.getLoyaltyNumber());
			omnitureEvent.setMileagePlanType(passenger.getLoyaltyStatus());
		}
		omnitureEvent.trackEvent(getApplication());
	}
	
	/**
	 * Build the UI to show the boarding pass
	 * @param entry
	 */
	protected void updateViews(ReservationEntry entry, FlightCardData data,boolean isDone) {
		// setContentView replaces the whole layout, so every view must be looked up again
		// afterwards; onCreate passes isDone false, which hides the done button.
		setContentView(R.layout.boarding_pass);
		if (isDone)
			findViewById(R.id.btn_done).setVisibility(View.VISIBLE);
		else findViewById(R.id.btn_done).setVisibility(View.GONE);
		selectAndDisplayBoardingDocs(entry, data);
	}
	
	/**
	 * Select all passengers to display boarding documents for and display them
	 * @param entry Selected entry
	 */
	protected void selectAndDisplayBoardingDocs(ReservationEntry entry, FlightCardData cardData) {
		ViewPager vp = (ViewPager)findViewById(R.id.boardingPassList);
		// Keeping up to ten pages on each side alive means swiping back does not re-inflate a page
		// and decode its barcode again.
		vp.setOffscreenPageLimit(10);
		vp.setOnPageChangeListener(this);
		BoardingPassAdapter boardingPassAdapter = new BoardingPassAdapter(entry, cardData);
		vp.setAdapter(boardingPassAdapter);
		// Setting the adapter does not report page 0 as selected, so the shared header is filled
		// by calling onPageSelected(0) directly; with no eligible passengers the header and
		// indicator are left unfilled.
		if (boardingPassAdapter.getCount() > 0) {
			// populate the details of the first page
			onPageSelected(0);
			PassivePageIndicator pgi = (PassivePageIndicator)findViewById(R.id.page_indicator);
			pgi.setNumberPages(boardingPassAdapter.getCount());
		}
	}
	
	/**
	 * Select a single passenger to display boarding document info for
	 * @param entry Selected entry
	 * @param passenger Selected passenger
	 */
	protected void selectAndDisplayBoardingDocs(ReservationEntry entry, FlightCardData cardData, PassengerInfo passenger) {
		// A missing passenger and a passenger without documents both end in the same error dialog;
		// only a found document updates the UI.
		if (passenger == null) {
			new AlertDialog.Builder(this)
				.setTitle(R.string.error)
				.setMessage(R.string.errBoardingPass).show();						
		} else {
			BoardingDocumentInfo bDoc = cardData.getDocumentsByPassengerId(passenger.getPassengerId());
			if (bDoc == null) {
				new AlertDialog.Builder(this)
				.setTitle(R.string.error)
				.setMessage(R.string.errBoardingPass).show();
			} else {
				updateBoardingUI(cardData, bDoc, passenger.getPassengerId());
			}
		}
	}
	
	/**
	 * Update the boarding pass document UI
	 * @param data
	 * @param bDoc
	 * @param passengerId
	 */
	protected void updateBoardingUI(FlightCardData data, BoardingDocumentInfo bDoc, String passengerId) {
		// Gate, flight and seat are three copies of one included layout, so each txtValue and
		// txtTitle is found through its group view first.
		TextSwitcher ts = (TextSwitcher)findViewById(R.id.grpGate).findViewById(R.id.txtValue);
		
		String value = data.getDepartureInfo().flightGate;
		// if gate info comes back blank, display error.
		if (value == null || value.length() == 0)
			value = this.getResources().getString(R.string.txtGateUnknown);
		ts.setText(value);
		((TextView)findViewById(R.id.grpGate).findViewById(R.id.txtTitle)).setText(R.string.txtGATE);
		
		ts = (TextSwitcher)findViewById(R.id.grpFlightNo).findViewById(R.id.txtValue);
		
		ts.setText(data.getDisplayAirlineInfo().flightNumber);
		((TextView)findViewById(R.id.grpFlightNo).findViewById(R.id.txtTitle)).setText(R.string.txtFLIGHT);
		
		ts = (TextSwitcher)findViewById(R.id.grpSeatNo).findViewById(R.id.txtValue);
		
		// An exit seat gets the exit-row text appended, e.g. "12C" becomes "12C" plus a space and
		// that text; an empty seat string shows the default seat text instead.
		String seatNum = data.getSeatNumber(passengerId);
		// If this is an exit row seat, make sure the user knows
		if (data.isExitSeat(passengerId))
			seatNum = String.format("%s %s", seatNum, getString(R.string.txt_exit_row));
		if (seatNum.length() > 0)
			ts.setText(seatNum);
		else
			ts.setText(getString(R.string.defaultSeat));
		((TextView)findViewById(R.id.grpSeatNo).findViewById(R.id.txtTitle)).setText(R.string.txtSEAT);
		
		// The name comes from the mEntry field, not from a parameter, so onCreate must have set
		// mEntry before any page is shown.
		Passenger passenger = mEntry.getPassenger(passengerId);
		ts = (TextSwitcher)findViewById(R.id.txtUserName);
		ts.setText(String.format("%s", passenger.getFullName()));
	
		String loyalty = StringUtils.formatLoyaltyDisplay(bDoc.getLoyaltyInformation(), bDoc.getLoyaltyDisplayFormat(), true);
		
		// The boardroom label takes priority; otherwise a non-null flight class such as "First" is
		// shown as "First Class", and with neither the label is hidden.
		boolean isBoardRoom = bDoc.isBoardroomEligible();
		if (isBoardRoom)
		{
			findViewById(R.id.isBoardRoom).setVisibility(View.VISIBLE);
			((TextView)findViewById(R.id.isBoardRoom)).setText(getString(R.string.board_room));
		}
		else if(data.getFlightClass() != null)
		{
			findViewById(R.id.isBoardRoom).setVisibility(View.VISIBLE);
			((TextView)findViewById(R.id.isBoardRoom)).setText(data.getFlightClass()+" Class");
		}
		else
			findViewById(R.id.isBoardRoom).setVisibility(View.GONE);
		
		ts = (TextSwitcher)findViewById(R.id.txtLoyalty);
		// Reset to visible first because the same view is reused on every page change, so a
		// previous passenger's hidden state must not carry over.
		ts.setVisibility(View.VISIBLE);
		if (loyalty.trim().length() == 0){
			ts.setVisibility(View.GONE);
		}else
			ts.setText(loyalty);
		
		TextView tv = (TextView)findViewById(R.id.txtCityDep);
		tv.setText(data.getDepartureInfo().airportCode);

		tv = (TextView)findViewById(R.id.txtCityArr);
		tv.setText(data.getArrivalInfo().airportCode);

		tv = (TextView)findViewById(R.id.txtDate);
		// The pattern gives month and day without zero padding, e.g. month 3, day 7 shows as
		// "3/7/" followed by the four-digit year.
		tv.setText(data.getDepartureInfo().flightBestDate.getDateText("M/d/yyyy"));
		
		tv = (TextView)findViewById(R.id.txt_banner);
		// Hidden on each update and shown only when the status equals FlightStatus.STATUS_CANCELED
		// ignoring case, so a banner never lingers from another page.
		tv.setVisibility(View.INVISIBLE);
		if (data.getStatus() != null && data.getStatus().equalsIgnoreCase(FlightStatus.STATUS_CANCELED)) {
			tv.setVisibility(View.VISIBLE);
			tv.setText(data.getStatus());
		}
		
		populateAirlineLogo(data.getDisplayAirlineInfo());
		
		View precheckImg = findViewById(R.id.bp_precheck_img);
		if (data.hasTSAPreCheck(passengerId))
			precheckImg.setVisibility(View.VISIBLE);
		else
			precheckImg.setVisibility(View.GONE);
	}

	/**
	 *  Select and populate the appropriate airline logo UI widget.
	 *
	 * @param airline
	 */
	private void populateAirlineLogo(final CardData.AirlineFlightInfo airline) {
		ImageView imageView = (ImageView) findViewById(R.id.hdr_iconCarrier);
		TextView nameView = (TextView) findViewById(R.id.hdr_carrierName);
		// A carrier with an entry in the logo map shows an image and hides the name; any other
		// carrier shows its airline name as text.
		if (Consts.sAirlineCodeLogoMap.containsKey(airline.airlineCode)) {
			imageView.setImageResource(Consts.sAirlineCodeLogoMap.get(airline.airlineCode + "-st"));
			imageView.setVisibility(View.VISIBLE);
			nameView.setVisibility(View.GONE);
		} else {
			nameView.setText(airline.airlineName);
			nameView.setVisibility(View.VISIBLE);
			imageView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Shows a one-button notice; the OK handler is empty, so pressing it just closes the dialog.
	 */
	private void showFoodOrderDialog(int stringResourceId) {
		AlertDialog.Builder bdBuilder = new AlertDialog.Builder(this);
		bdBuilder.setMessage(stringResourceId);
		bdBuilder.setPositiveButton(getString(R.string.txtOK), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Do nothing
			}
		});
		AlertDialog bd = bdBuilder.create();
		bd.show();
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only success codes act: a new order shows the submitted notice and reloads the saved
		// order without analytics, while edit or cancel reloads first and then picks the matching
		// notice.
		if (requestCode == Consts.FOOD_CREATE_ORDER_REQUEST) {
			if (resultCode == Consts.FOOD_CREATE_ORDER_SUCCESS) {
				showFoodOrderDialog(R.string.food_reservation_submitted);
				getSavedFoodOrder(false);
			}
		}
		else if (requestCode == Consts.FOOD_EDIT_ORDER_REQUEST) {
			if (resultCode == Consts.FOOD_EDIT_ORDER_SUCCESS || resultCode == Consts.FOOD_CANCEL_ORDER_SUCCESS) {
				getSavedFoodOrder(false);
				if (resultCode == Consts.FOOD_EDIT_ORDER_SUCCESS)
					showFoodOrderDialog(R.string.food_reservation_submitted);
				else
					showFoodOrderDialog(R.string.food_reservation_cancelled);
			}
		}
		else
			super.onActivityResult(requestCode, resultCode, data);
	}
	
	private class BoardingPassAdapter extends PagerAdapter {
		
		/**
		 * Filtered passenger list in getAllPassengers order; a page's position is its index here,
		 * which onPageSelected relies on to find the passenger.
		 */
		private ArrayList<PassengerInfo> mPassengers = new ArrayList<PassengerInfo>();
		private ReservationEntry mReservationEntry;
		private FlightCardData mCardData;
		BoardingPassAdapter(ReservationEntry re, FlightCardData cardData) {
			mReservationEntry = re;
			mCardData = cardData;
	
			// only keep the passengers on this card that have boarding documents
			for (PassengerInfo tempPass : mReservationEntry.getAllPassengers()) {
				// A passenger is kept only if the card's passenger map has that id and the card
				// passenger reports boarding documents.
				if (mCardData.getPassengerMap().containsKey(tempPass.getPassengerId())) {
					FlightCardPassenger fcPass = mCardData.getPassengerMap().get(tempPass.getPassengerId());
					if (fcPass.hasBoardingDocs())
						mPassengers.add(tempPass);
				}
			}
		}
		
		public FlightCardData getFlightCardData() {
			return mCardData;
		}
		
		public ArrayList<PassengerInfo> getPassengers() {
			return mPassengers;
		}
		
		@Override
		public int getCount() {
			return mPassengers.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// Each page is a fresh inflation of boarding_pass_page; the barcode image and message
			// start invisible and only the branch below reveals one of them.
			ViewGroup page = (ViewGroup) getLayoutInflater().inflate(R.layout.boarding_pass_page,null);
			ImageView qr = (ImageView) page.findViewById(R.id.bp_qr);
			qr.setVisibility(View.INVISIBLE);

			TextView tv = (TextView) page.findViewById(R.id.bp_msg_txt);
			tv.setVisibility(View.INVISIBLE);
			PassengerInfo pInfo = mPassengers.get(position);
			BoardingDocumentInfo bDoc = mCardData.getDocumentsByPassengerId(pInfo.getPassengerId());

			if (bDoc == null) {
				tv.setVisibility(View.VISIBLE);
				tv.setText(R.string.errBoardingPass);
			}else{
				String passengerId = mPassengers.get(position).getPassengerId();
				
				// The barcode is shown only when the card allows it and the stored string is
				// non-empty; the string is Base64 data decoded into a bitmap.
				if ( mCardData.shouldDisplayBoardingBarcode(passengerId)&&(!StringUtils.isNullOrEmpty(bDoc.getBarcode())))
				{
					//display barcode
					qr.setVisibility(View.VISIBLE);

					byte[] decodeString= Base64.decode(bDoc.getBarcode(),android.util.Base64.DEFAULT);
					BitmapDrawable qrCode = new BitmapDrawable(getResources(),BitmapFactory.decodeByteArray(decodeString, 0, decodeString.length));
		
					// Turning off anti-aliasing, dithering and filtering keeps the scaled
					// barcode's edges hard instead of blurred.
					qrCode.setAntiAlias(false);
			    	qrCode.setDither(false);
				    qrCode.setFilterBitmap(false); 
				    
					qr.setImageDrawable(qrCode);
										
					hasBarCode = true;
				}
				else {
					tv.setVisibility(View.VISIBLE);
					// Without a barcode, the card builds the page message from the passenger id
					// and the document's own text.
					tv.setText(mCardData.getBoardingPassMessage(passengerId, bDoc.getText()));
					hasBarCode = false;
				}
				tv = (TextView)page.findViewById(R.id.bp_msg_header);

				// Prefix stripping, traced: "BOARDING PASS/ZONE 2" loses the prefix to give "/ZONE
				// 2", and the leading slash is dropped to give "ZONE 2". A null header leaves the
				// layout's default text.
				String header = bDoc.getHeader();
				if (header != null) {
					if (header.startsWith(BOARDING_PASS_PREFIX))
					    header = header.replace(BOARDING_PASS_PREFIX, "");
					else if (header.startsWith(AIRPORT_DOCUMENTS_PREFIX))
					    header = header.replace(AIRPORT_DOCUMENTS_PREFIX, "");
					if (header.startsWith("/"))	// drop a leading slash left after the prefix
					    header = header.substring(1);
					tv.setText(header);
				}

				((ViewPager)container).addView(page, 0);
			}
			
			return page;
		}
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are matched by identity, since instantiateItem returns the page view itself as
			// the key.
			return view == (ViewGroup) object;
		}

		@Override
		public void finishUpdate(View container) {}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {}

		@Override
		public Parcelable saveState() {
			// Nothing is saved, so restoreState has nothing to restore and pages are rebuilt from
			// the card data.
			return null;
		}

		@Override
		public void startUpdate(View container) {}
		
	}
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		ViewPager vp = (ViewPager)findViewById(R.id.boardingPassList);
		BoardingPassAdapter bpa = (BoardingPassAdapter)vp.getAdapter();
		// Position indexes the adapter's filtered list, so it is only valid for positions below
		// getCount.
		String passengerId = bpa.getPassengers().get(position).getPassengerId();
		FlightCardData card = bpa.getFlightCardData();
		BoardingDocumentInfo bDoc = card.getDocumentsByPassengerId(passengerId);
		// Without documents the header keeps the previous passenger's values, while the page
		// indicator below is still moved to this position.
		if (bDoc != null) {
			updateBoardingUI(card, bDoc, passengerId);
		}
		PassivePageIndicator pgi = (PassivePageIndicator)findViewById(R.id.page_indicator);
		pgi.setCurrentPage(position);
	}
}
