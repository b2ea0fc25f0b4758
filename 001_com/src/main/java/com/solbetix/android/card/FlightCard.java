/*
 * Renders a flight card from the reservation's FlightCardData. getFrontCardView inflates or reuses
 * a layout, hides its three content panels, and then shows one of them. The panel depends on
 * whether the flight has landed, has departed, is within four hours, or none of these. It then
 * fills the header, the passenger and boarding-pass buttons, the status flag, the standby banner
 * and the footer. getBackItems supplies the label/value rows for the back. Most click listeners
 * read getCardData() when tapped, but the feedback listener keeps the data object from the render
 * that created it.
 */
package com.solbetix.android.card;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solbetix.android.AlaskaApplication;
import com.solbetix.android.activity.FlightPassengersActivity;
import com.solbetix.android.activity.MainActivity;
import com.solbetix.android.carddata.CardData;
import com.solbetix.android.carddata.FlightCardData;
import com.solbetix.android.entry.ReservationEntry;
import com.solbetix.android.omniture.TrackTripFeedbackEvent;
import com.solbetix.android.util.StringUtils;
import com.ixleto.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Card object that represents a flight within a reservation
 * 
 *
 */
public class FlightCard extends Card {

	public FlightCard(Context context) {
		super(context);
	}

	protected View getFrontCardView(View convertView) {
		
		// The cast requires this card's data to be a FlightCardData; any other type throws
		// ClassCastException.
		final FlightCardData cardData = (FlightCardData)getCardData();
		View card = convertView;
		
		// A non-null convertView is a recycled card that keeps the visibility, listeners and
		// colors of its last render, so the code below resets each panel before choosing one.
		if (card == null) {
			card = LayoutInflater.from(getContext()).inflate(R.layout.card_flight, null, false);
		}
		populateHeader(card, cardData);
		
		// Determine display format
		View weekOut = card.findViewById(R.id.card_content_week_out);
		View preBoard = card.findViewById(R.id.card_content_pre_board);
		View postBoard = card.findViewById(R.id.card_content_post_board);
		weekOut.setVisibility(View.GONE);
		postBoard.setVisibility(View.GONE);
		preBoard.setVisibility(View.GONE);
		// The feedback button is hidden every time and shown again only in the landed branch, so a
		// recycled view never carries it into another state.
		postBoard.findViewById(R.id.card_flight_badge_right_button_feedback_trip).setVisibility(View.GONE);
		
		View activeView;
		// The first matching branch wins, and each of the first three requires a non-canceled
		// flight, so a canceled flight always falls through to the week-out panel.
		if (!cardData.isFlightCanceled() && cardData.hasFlightLanded()) {
			
			// The post board view plays for landed flights, but no Feedback buttons for cancelled flights or non-AS/QX flights
			activeView = postBoard;
			showDepartedOrLandedState(card, cardData.getDepartureInfo(), cardData.getArrivalInfo(), 
					cardData.getDisplayAirlineInfo(), R.string.departed, R.string.arrived);
			
			// Feedback button
			if (isFlightASorQX(cardData.getOperatedByInfo())) {
				Button feedBackButton = (Button)activeView.findViewById(R.id.card_flight_badge_right_button_feedback_trip);
				feedBackButton.setVisibility(View.VISIBLE);
				
				// This listener keeps the cardData of this render rather than calling
				// getCardData() on each tap.
				feedBackButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						new TrackTripFeedbackEvent(true).trackEvent();
						
						// Open the feedback page in the browser
						Intent feedbackTripIntent = new Intent(Intent.ACTION_VIEW);
						// The URL is built at tap time, so it reflects the passengers of the
						// reservation at that moment.
						feedbackTripIntent.setData(Uri.parse(getAlaskaListensURL(cardData)));
						getContext().startActivity(feedbackTripIntent);
					}
				});
			}
		} else if (!cardData.isFlightCanceled() && cardData.hasFlightDeparted()) {
			activeView = postBoard;
			showDepartedOrLandedState(card, cardData.getDepartureInfo(), cardData.getArrivalInfo(), 
					cardData.getDisplayAirlineInfo(), R.string.departed, R.string.arrives);
		} else if (!cardData.isFlightCanceled() && isFlight4HrsOut(cardData.getDepartureInfo())) {
			activeView = preBoard;
			View departureBadgeView = card.findViewById(R.id.preBoard_departureBadge);
			View arrivalBadgeView = card.findViewById(R.id.arrivalBadgeMini);
			// Only the pre-board departure badge gets the boarding time and the flight number; the
			// arrival side uses the smaller badge.
			populateBadge(departureBadgeView, getContext().getString(R.string.departs), cardData.getDepartureInfo(), true, true, cardData.getBoardingTime(), cardData.getDisplayAirlineInfo().flightNumber);
			populateBadgeMini(arrivalBadgeView, getContext().getString(R.string.arrives), cardData.getArrivalInfo());
		} else {
			activeView = weekOut;
			View departureBadgeView = card.findViewById(R.id.departureBadge);
			View arrivalBadgeView = card.findViewById(R.id.arrivalBadge);
			populateBadge(departureBadgeView, getContext().getString(R.string.departs), cardData.getDepartureInfo());
			populateBadge(arrivalBadgeView, getContext().getString(R.string.arrives), cardData.getArrivalInfo());
		}
		activeView.setVisibility(View.VISIBLE);
		// Buttons are searched inside the visible panel only, so each panel needs its own
		// passenger and boarding-pass views.
		populateButtons(activeView, cardData);
		
		// The status flag is filled only when isFlight24HrsOut returns true for the departure;
		// otherwise this method does not touch it.
		if (isFlight24HrsOut(cardData.getDepartureInfo())) {
			populateStatusFlagFront(card, cardData.getStatus(), cardData.getBoardingStatus(),
			cardData.hasFlightDeparted(), cardData.hasFlightLanded(), cardData.isDayOfFlight(), cardData.isFlightCanceled());
		}

		// Standby banner
		if (cardData.isStandby())
			card.findViewById(R.id.standby_banner).setVisibility(View.VISIBLE);
		else
			card.findViewById(R.id.standby_banner).setVisibility(View.GONE);
		
		// The footer is filled last, after the panel choice, using the same card data.
		populateFooter(card, cardData);
		return card;
	}
	
	@Override
	protected List<BackItem> getBackItems() {
		final FlightCardData cardData = (FlightCardData)getCardData();
		
		// Rows are appended in call order; the meal row also passes the meal-unavailable string as
		// an extra argument.
		List<BackItem> backItems = new ArrayList<Card.BackItem>();
		addBackItem(backItems, R.string.carrier, cardData.getDisplayAirlineInfo().airlineName);
		addBackItem(backItems, R.string.operated_by, cardData.getOperatedByInfo().airlineName);
		addBackScheduleDetails(getCardData(), backItems);
		addBackItem(backItems, R.string.meal, cardData.getMeal(), getResources().getString(R.string.mealUnavailable));
		addBackItem(backItems, R.string.plane_type, cardData.getAircraft());
		// The distance is the single format argument of miles_format.
		addBackItem(backItems, R.string.distance, R.string.miles_format, new Object[]{cardData.getDistance()});
		addBackItem(backItems, R.string.last_updated, cardData.getParentEntry().getLastUpdatedTimeString());
		
		return backItems;
	}
	
	private void populateHeader(View card, FlightCardData cardData) {
		populateAirlineLogo(card, cardData.getDisplayAirlineInfo());
		
		TextView flightDateText = (TextView)card.findViewById(R.id.hdr_lblFlightDate);
		// The header date field shows the parent entry's name, not a value from the flight.
		flightDateText.setText(cardData.getParentEntry().getName());
		
		TextView confNoText = (TextView)card.findViewById(R.id.hdr_lblConfNo);
		confNoText.setText(getContext().getString(R.string.conf_no_format, cardData.getConfirmationNumber()));
		
		// The flight number is turned into a string for the base class header overload, together
		// with duration and stops.
		populateHeader(card, String.valueOf(cardData.getDisplayAirlineInfo().flightNumber), 
				cardData.getFlightDuration(), cardData.getStops());
	}
	
	/** Handles the Passenger and Boarding Pass buttons
	 */
	private void populateButtons(View card, final FlightCardData cardData) {
		
		// If this trip is for multiple passengers, display the passenger buttons
		// Otherwise, the name of the traveller is shown
		if (cardData.isMultiPassenger()) {
			populateButtonsForMultiPax(card, cardData);
		} else {
			populateButtonsForSinglePax(card, cardData);
		}
	}
	
	private void populateButtonsForMultiPax(View card, final FlightCardData cardData) {
		card.findViewById(R.id.singlePax).setVisibility(View.GONE);
		card.findViewById(R.id.passengerBtn_grp).setVisibility(View.VISIBLE);
		
		// Passenger Button
		TextView btnPassengers = (TextView) card.findViewById(R.id.passengerButton);
		btnPassengers.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// The cast requires the card's context to be a MainActivity; the passenger screen
				// receives only the card UUID under "card_data_uuid".
				Intent intent = new Intent((MainActivity)getContext(), FlightPassengersActivity.class);
				intent.putExtra("card_data_uuid", getCardData().getUUID());
				getContext().startActivity(intent);
			}
		});
		
		// Get and set the number of total pax and boarding documents for this pass
		ReservationEntry reservation = (ReservationEntry)cardData.getParentEntry();
		ReservationEntry.PassengerInfo[] passengers = reservation.getAllPassengers();
		// Extras exclude the first passenger: three passengers give 2 extras. The code assumes the
		// array has at least one entry.
		int extraPassengers = passengers.length - 1;
		
		int boardinDocNum = cardData.getNumberOfBoardingDocuments();
		
		// Boarding Pass button
		TextView btnBoardingDocs = (TextView) card.findViewById(R.id.bpButton);
		// With one or more boarding documents, both buttons show counts. For example, 2 documents
		// and 3 passengers give the plural texts for 2 and 3. Without documents, the passenger
		// button shows the first passenger plus the extra count instead.
		if (boardinDocNum > 0) {				
			btnBoardingDocs.setVisibility(View.VISIBLE);
			btnBoardingDocs.setText(getResources().getQuantityString(R.plurals.bp_button_text, boardinDocNum, Integer.toString(boardinDocNum)));
			btnBoardingDocs.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					((MainActivity) getContext()).showBoardingPass((FlightCardData)getCardData());
				}
			});
			// Boarding passes stay visible but cannot be tapped once the flight has landed.
			btnBoardingDocs.setEnabled(!cardData.hasFlightLanded());
			btnPassengers.setText(getResources().getQuantityString(R.plurals.passenger_button, passengers.length, Integer.toString(passengers.length)));
			btnPassengers.setBackgroundResource(R.drawable.passenger_right_button);
		} else {
			btnBoardingDocs.setVisibility(View.GONE);
			// Gives, for example, the first passenger's text, then a space, then the plural
			// "extra" text for 2.
			StringBuffer passengerText = new StringBuffer(passengers[0].toString());
			passengerText.append(" ");
			passengerText.append(getResources().getQuantityString(R.plurals.passenger_button_extra, extraPassengers, Integer.toString(extraPassengers)));
			btnPassengers.setText(passengerText.toString());
			btnPassengers.setBackgroundResource(R.drawable.passenger_button);
		}
	}
	
	private void populateButtonsForSinglePax(View card, final FlightCardData cardData) {
		card.findViewById(R.id.passengerBtn_grp).setVisibility(View.GONE);
		View button = card.findViewById(R.id.singlePax);
		button.setVisibility(View.VISIBLE);
		
		// Get and set the number of total pax and boarding documents for this pass
		int boardinDocNum = cardData.getNumberOfBoardingDocuments();
		boolean landed = cardData.hasFlightLanded();
			
		ReservationEntry reservation = (ReservationEntry)cardData.getParentEntry();
		// The first passenger is treated as the only traveller on a single-passenger card.
		ReservationEntry.PassengerInfo passenger = reservation.getAllPassengers()[0];
		
		String loyalty = StringUtils.formatLoyaltyDisplay(passenger.getLoyaltyInformation(), passenger.getLoyaltyDisplayFormat(), true);
		TextView mpView = (TextView)card.findViewById(R.id.singlePaxMp);
		// An empty loyalty string from formatLoyaltyDisplay hides the loyalty line.
		if (loyalty.length() > 0) {
			mpView.setVisibility(View.VISIBLE);
			mpView.setText(loyalty);
		} else {
			mpView.setVisibility(View.GONE);
		}
		
		TextView nameView = (TextView)card.findViewById(R.id.singlePaxName);
		// With boarding documents, the whole single-passenger block becomes a button, with white
		// text on the button background.
		if (boardinDocNum > 0) {				
			nameView.setText(getResources().getString(R.string.single_bp_button, passenger.getFullName()));
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					((MainActivity) getContext()).showBoardingPass((FlightCardData)getCardData());
				}
			});
			button.setEnabled(!landed);
			button.setBackgroundResource(R.drawable.passenger_button);
			nameView.setTextColor(getResources().getColor(android.R.color.white));
			mpView.setTextColor(getResources().getColor(android.R.color.white));
		} else {
			nameView.setText(passenger.toString());
			// A recycled view may still hold the boarding pass button state, so the plain, untappable
			// name is set again as the layout gives it.
			button.setOnClickListener(null);
			button.setClickable(false);
			button.setEnabled(true);
			button.setBackgroundResource(0);
			// A new TextView gives the theme's default text colors, undoing the white set on an
			// earlier render of this view.
			nameView.setTextColor(new TextView(getContext()).getTextColors());
			mpView.setTextColor(nameView.getTextColors());
		}
	}

	
	/** Handles common footer items such as seat and checkin buttons
	 * 
	 */
	private void populateFooter(View card, final FlightCardData cardData) {
		super.populateFooter(card, cardData);

		// A flight that has departed or been canceled disables both seat selection and check-in.
		boolean departOrCancel = cardData.hasFlightDeparted() || cardData.isFlightCanceled();
		
		// Seats button
		Button seating = (Button)card.findViewById(R.id.btnSeating);
		// Seats can be chosen only if the flight has not departed or been canceled, the booking is
		// not non-rev, and the data allows seat selection.
		seating.setEnabled(!(departOrCancel || cardData.isNonRev() || !cardData.getCanSelectSeats()));

		// Seats text
		TextView seatNumberText = (TextView)card.findViewById(R.id.txtSeatNumber);
		FrameLayout seatGroup = (FrameLayout)card.findViewById(R.id.seatGrp);
		// A seat number shows only on single-passenger cards, looked up by the first passenger's
		// id; null or empty hides the badge and its foreground.
		if (!cardData.isMultiPassenger()) {
			ReservationEntry reservation = (ReservationEntry)cardData.getParentEntry();
			ReservationEntry.PassengerInfo passenger = reservation.getAllPassengers()[0];
			String seatNumber = cardData.getSeatNumber(passenger.getPassengerId());
			
			if ( !(seatNumber == null || seatNumber.length() == 0)) {
				seatGroup.setForeground(getResources().getDrawable(R.drawable.seat_badge_fore_2));
				seatNumberText.setVisibility(View.VISIBLE);
				seatNumberText.setText(seatNumber);
			} else {
				seatNumberText.setVisibility(View.GONE);
				seatGroup.setForeground(null);
			}
		} else {
			seatGroup.setForeground(null);
			seatNumberText.setVisibility(View.GONE);		
		}
		
		// The listener is set on every render, even when the button is disabled.
		seating.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AlaskaApplication.chooseSeat((MainActivity)getContext() , (FlightCardData)getCardData());
			}
		});
		
		// Check-In button
		Button btnCheckin = (Button)card.findViewById(R.id.btnCheckin);
		// The ternary reduces to: enabled only when neither departed nor canceled and available
		// for check-in.
		btnCheckin.setEnabled(departOrCancel || (!cardData.isAvailableForCheckIn()) ? 
				false : true);
		
		// Check-In button image
		if (cardData.allAreCheckedIn())
			btnCheckin.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.checkin_button_selector, 0, 0);
		else
			btnCheckin.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.checkin_yellow_button_selector, 0, 0);
		
		// Check-In button click
		btnCheckin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// The third argument is always false from this card.
				AlaskaApplication.startCheckin((MainActivity)getContext(), (FlightCardData)getCardData(), false);
			}
		});
	}
	
	// Feedback button: enable it only for Alaska Air (AS) and Horizon Air (QX) completed flights
	private boolean isFlightASorQX(final CardData.AirlineFlightInfo operatedByInfo) {
		// The comparison ignores case, so "as" and "qx" also match.
		return operatedByInfo.airlineCode.equalsIgnoreCase("AS") || operatedByInfo.airlineCode.equalsIgnoreCase("QX");
	}
	
	// Retrieve Last Name from Passenger Info and put it & CC in URL
	// otherwise start without params
	private String getAlaskaListensURL(final FlightCardData cardData) {
		String url;
		// Any exception while reading the first passenger or building the deep link, such as an
		// empty passenger array, falls back to the plain feedback URL.
		try {
			//get Last Name
			ReservationEntry reservation = (ReservationEntry)cardData.getParentEntry();
			ReservationEntry.PassengerInfo passenger = reservation.getAllPassengers()[0];
			String lastName = passenger.getLastName();
			
			//put into url
			url = getResources().getString(R.string.urlFeedbackTripDeeplink) +"?"	+ "lname=" + Uri.encode(lastName)
					+ "&ccode=" + cardData.getConfirmationNumber();	
 
		} catch (Exception e) {
			// The fallback URL carries no last name or confirmation code.
			url = getResources().getString(R.string.urlFeedbackTrip);
		}
	
	return url;
	}
}
