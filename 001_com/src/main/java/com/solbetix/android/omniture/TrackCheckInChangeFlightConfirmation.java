/*
 * Reports a same-day flight change confirmed during check-in as a purchase. The constructor copies
 * the PNR, transaction id, route and passenger count out of the CheckinSession. addProps, run by
 * trackEvent after the base setup, builds the product string from the offer type, route, count and
 * fee.
 */
package com.solbetix.android.omniture;

import com.solbetix.android.CheckinSession;
import com.solbetix.android.data.checkin.OfferType;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class TrackCheckInChangeFlightConfirmation extends TrackPnrEvent {

	private static final String PAGENAME_CHANGE_FLIGHT_CONFIRMATION = "Checkin Change Flight Confirmation";

	private String pnr;
	private String transactionId;
	private String departAirportCode;
	private String arrivalAirportCode;
	private String stateCode;
	private String zip;
	private double feeAmount;
	private int numPaxChanged;
	private OfferType offerType;

	public TrackCheckInChangeFlightConfirmation(CheckinSession session, OfferType offerType,
			String stateCode, String zip) {
		// The session must already hold a transaction, because its id and passenger list are read
		// here.
		super(session.getPNR());
		addEvent(OMNITURE_EVENT_PURCHASE);
		this.pnr = session.getPNR();
		this.transactionId = session.getTransaction().getTransactionId();
		this.departAirportCode = session.getDepartureCity();
		this.arrivalAirportCode = session.getArrivalCity();
		this.stateCode = stateCode;
		this.zip = zip;
		this.numPaxChanged = session.getTransaction().getPassengers().size(); // Number of pax changing flights
		this.offerType = offerType;
		// Only a paid offer carries the session's change cost; complimentary and standby offers
		// report a zero fee.
		if (offerType == OfferType.paid) {
			this.feeAmount = session.getTotalCostForChangeFlight();
		} else {
			this.feeAmount = 0;
		}

	}

	/**
	 * Adds the property Props to the Omniture event, inlcuding the purchase variables.
	 */
	@Override
	protected void addProps() {
		super.addProps();
		omni.channel = "Checkin";
		omni.eVar7 = pnr;
		omni.purchaseID = transactionId;
		omni.state = stateCode;
		omni.zip = zip;

		String productTypeDetails = "";
		
		// An offer type not listed here leaves the fee label empty, so the product string starts
		// with ";:OW:".
		switch (offerType) {
		case complimentary:
			productTypeDetails = "Fee:Same Day Change - Complimentary";
			break;
		case paid:
			productTypeDetails = "Fee:Same Day Change - Purchase";
			break;
		case standby:
			productTypeDetails = "Fee:Same Day Change - Standby";
			break;
		default:
			break;
		}

		// Example: a paid change from SEA to LAX for 2 passengers with fee 150.0 gives ";Fee:Same
		// Day Change - Purchase:OW:SEA-LAX;2;150.00".
		StringBuilder productString = new StringBuilder();
		productString.append(";");
		productString.append(productTypeDetails);
		productString.append(":OW:");
		productString.append(departAirportCode);
		productString.append("-");
		productString.append(arrivalAirportCode);
		productString.append(";");
		productString.append(numPaxChanged);
		productString.append(";");
		// A zero fee is written as 0 because the #.00 pattern would print it as .00. That pattern
		// also drops the leading zero for fees under one, so 0.5 becomes .50.
		if (feeAmount == 0) {
			productString.append("0");
		} else {
			DecimalFormat formatter = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
			String feeAsString = formatter.format(feeAmount);
			productString.append(feeAsString);
		}
		
		// Format: ;<fee type>:OW:<from>-<to>;<passenger count>;<fee amount>
		omni.products = productString.toString();
	}

	@Override
	protected String getPageName() {
		return PAGENAME_CHANGE_FLIGHT_CONFIRMATION;
	}

}
