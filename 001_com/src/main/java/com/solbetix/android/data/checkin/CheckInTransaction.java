/*
 * Holds one check-in session's data (passengers, flights, document passengers, alternative flights
 * and reservation flags), built either from a JSON response or from a Parcel. The JSON constructor
 * requires six keys. It reads the optional flag and list keys only when they are present.
 * writeToParcel and readFromParcel must keep exactly the same field order, because Parcel values
 * are read by position. Query methods filter flights or look them up. The per-passenger flight
 * methods join each passenger's flight entries to the transaction's flights through
 * findCheckInFlight. Getters return the live lists, so a caller that changes them changes this
 * object and its equals and hashCode results.
 */
package com.solbetix.android.data.checkin;

import android.os.Parcel;
import android.os.Parcelable;

import com.solbetix.android.data.ConfirmationCode;
import com.solbetix.android.data.IJsonFieldNames;
import com.solbetix.android.data.Passenger;
import com.solbetix.android.util.JSONUtils;
import com.solbetix.android.util.ParcelUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckInTransaction implements IJsonFieldNames, Parcelable {
	/**
	 * These empty-string defaults remain only with the no-argument constructor; the JSON path
	 * overwrites the id and both carrier fields, and the Parcel path overwrites them all.
	 */
	private String transactionId = "";
	private String mostSignificantCarrier = "";
	private String carrierBaggageUrl = "";
	private ConfirmationCode confirmationCode;
	private boolean canAddFrequentFlyerNumbers;
	/**
	 * Stays 0 when the JSON carries no PnrType key.
	 */
	private int pnrType;
	private boolean changeFlightEligible;
	private boolean pnrWasDivided;
	private boolean isInternational = false;
	private boolean stopsInUS = false;
	private boolean allowPermResCard = false;
	private boolean allowUpgrade = false;

	/**
	 * The lists are created empty here and are only ever appended to, so the JSON constructor and
	 * readFromParcel can add to them without creating them first.
	 */
	private List<CheckInPassenger> passengers = new ArrayList<CheckInPassenger>();
	private List<CheckInFlight> flights = new ArrayList<CheckInFlight>();
	private List<DocumentPassenger> docPassengers = new ArrayList<DocumentPassenger>();
	private List<CheckInAvailableFlight> availableFlights = new ArrayList<CheckInAvailableFlight>();

	public CheckInTransaction() {
	}

	/**
	 * A missing TransactionId, ConfirmationCode, Passengers, Flights, CanAddFrequentFlyerNumbers
	 * or DocumentPassengers key makes the get call throw JSONException. PnrType and the later flag
	 * and available-flight keys are checked with has(), and each keeps its field default when
	 * absent.
	 */
	public CheckInTransaction(JSONObject json) throws JSONException {
		this();
		transactionId = json.getString("TransactionId");
		confirmationCode = new ConfirmationCode(json.getString("ConfirmationCode"));
		int i;
		JSONArray passengerArray = json.getJSONArray("Passengers");
		for (i = 0; i < passengerArray.length(); i++) {
			passengers.add(new CheckInPassenger(passengerArray.getJSONObject(i)));
		}

		JSONArray flightArray = json.getJSONArray("Flights");
		for (i = 0; i < flightArray.length(); i++) {
			flights.add(new CheckInFlight(flightArray.getJSONObject(i)));
		}

		// getString turns a JSON boolean into its text, and parseBoolean turns anything other than
		// a case-insensitive "true" into false, so "TRUE" gives true and "yes" gives false.
		canAddFrequentFlyerNumbers = Boolean.parseBoolean(json.getString("CanAddFrequentFlyerNumbers"));

		JSONArray docPassengerArray = json.getJSONArray("DocumentPassengers");
		for (i = 0; i < docPassengerArray.length(); i++) {
			docPassengers.add(new DocumentPassenger(docPassengerArray.getJSONObject(i)));
		}

		// getInt accepts a JSON number or a numeric string and throws JSONException for any other
		// value.
		if (json.has("PnrType")) {
			pnrType = json.getInt("PnrType");
		}
		mostSignificantCarrier = JSONUtils.getStringValue(json, "MostSignificantCarrier");
		carrierBaggageUrl = JSONUtils.getStringValue(json, "CarrierBaggageUrl");

		if (json.has("ChangeFlightEligible")) {
			changeFlightEligible = Boolean.parseBoolean(json.getString("ChangeFlightEligible"));
		}
		if (json.has("PnrWasDivided")) {
			pnrWasDivided = Boolean.parseBoolean(json.getString("PnrWasDivided"));
		}

		// Without AvailableFlights the list stays empty, and writeToParcel then writes it as a
		// zero-length array.
		if (json.has("AvailableFlights")) {
			JSONArray availFlightArray = json.getJSONArray("AvailableFlights");
			for (i = 0; i < availFlightArray.length(); i++) {
				availableFlights.add(new CheckInAvailableFlight(availFlightArray.getJSONObject(i)));
			}
		}

		if (json.has("IsInternational")) {
			this.isInternational = Boolean.parseBoolean(json.getString("IsInternational"));
		}

		if (json.has("StopsInUS")) {
			this.stopsInUS = Boolean.parseBoolean(json.getString("StopsInUS"));
		}

		if (json.has("AllowPermResCard")) {
			this.allowPermResCard = Boolean.parseBoolean(json.getString("AllowPermResCard"));
		}

		if (json.has("AllowUpgrade")) {
			// Unlike the other flags, this one uses getBoolean, which accepts a JSON boolean or
			// the strings "true"/"false" in any case and throws JSONException for other text such
			// as "yes".
			this.allowUpgrade = json.getBoolean("AllowUpgrade");
		}

	}

	/**
	 * Delegates to readFromParcel, which appends into the lists this object was just created with,
	 * so they start empty.
	 */
	public CheckInTransaction(Parcel parcel) {
		this();
		readFromParcel(parcel);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(transactionId);
		dest.writeString(confirmationCode.getCode());

		// toArray fills the array it is given, which is already the right size. The typed array is
		// then passed as a Parcelable[], which Java's covariant arrays allow.
		CheckInPassenger[] passengerArray = new CheckInPassenger[passengers.size()];
		Parcelable[] array = passengers.toArray(passengerArray);
		dest.writeParcelableArray(array, flags);

		CheckInFlight[] flightArray = new CheckInFlight[flights.size()];
		array = flights.toArray(flightArray);
		dest.writeParcelableArray(array, flags);

		dest.writeString(Boolean.toString(canAddFrequentFlyerNumbers));

		DocumentPassenger[] docPassengerArray = new DocumentPassenger[docPassengers.size()];
		array = docPassengers.toArray(docPassengerArray);
		dest.writeParcelableArray(array, flags);

		dest.writeInt(pnrType);
		dest.writeString(mostSignificantCarrier);
		dest.writeString(carrierBaggageUrl);

		dest.writeString(Boolean.toString(changeFlightEligible));
		dest.writeString(Boolean.toString(pnrWasDivided));

		CheckInAvailableFlight[] availFlightArray = new CheckInAvailableFlight[availableFlights.size()];
		array = availableFlights.toArray(availFlightArray);
		dest.writeParcelableArray(array, flags);

		dest.writeString(Boolean.toString(isInternational));
		dest.writeString(Boolean.toString(stopsInUS));
		dest.writeString(Boolean.toString(allowPermResCard));
		dest.writeString(Boolean.toString(allowUpgrade));
	}

	/**
	 * Appends to the lists rather than replacing them, so calling this on an already filled object
	 * duplicates entries. Each array is read with its element class's loader so those elements can
	 * be recreated, then each element is cast back one by one.
	 */
	public void readFromParcel(Parcel in) {
		transactionId = ParcelUtils.readString(in, null);
		confirmationCode = new ConfirmationCode(ParcelUtils.readString(in, null));

		Parcelable[] parcelables = in.readParcelableArray(CheckInPassenger.class.getClassLoader());
		Parcelable[] items = parcelables;
		int count = parcelables.length;

		int idx;
		Parcelable obj;
		for (idx = 0; idx < count; idx++) {
			obj = items[idx];
			this.passengers.add((CheckInPassenger) obj);
		}

		parcelables = in.readParcelableArray(CheckInFlight.class.getClassLoader());
		items = parcelables;
		count = parcelables.length;

		for (idx = 0; idx < count; idx++) {
			obj = items[idx];
			this.flights.add((CheckInFlight) obj);
		}

		// parseBoolean yields false for null as well as for any text other than "true", so a null
		// string reads as false.
		canAddFrequentFlyerNumbers = Boolean.parseBoolean(ParcelUtils.readString(in, "false"));

		ClassLoader docLoader = DocumentPassenger.class.getClassLoader();
		parcelables = in.readParcelableArray(docLoader);
		items = parcelables;
		count = parcelables.length;

		for (idx = 0; idx < count; idx++) {
			obj = items[idx];
			this.docPassengers.add((DocumentPassenger) obj);
		}

		pnrType = ParcelUtils.readInt(in, 0);
		mostSignificantCarrier = ParcelUtils.readString(in, null);
		carrierBaggageUrl = ParcelUtils.readString(in, null);

		changeFlightEligible = Boolean.parseBoolean(ParcelUtils.readString(in, "false"));
		pnrWasDivided = Boolean.parseBoolean(ParcelUtils.readString(in, "false"));

		ClassLoader availFlightLoader = CheckInAvailableFlight.class.getClassLoader();
		parcelables = in.readParcelableArray(availFlightLoader);
		items = parcelables;
		count = parcelables.length;

		for (idx = 0; idx < count; idx++) {
			obj = items[idx];
			this.availableFlights.add((CheckInAvailableFlight) obj);
		}

		isInternational = Boolean.parseBoolean(ParcelUtils.readString(in, "false"));
		stopsInUS = Boolean.parseBoolean(ParcelUtils.readString(in, "false"));
		allowPermResCard = Boolean.parseBoolean(ParcelUtils.readString(in, "false"));
		allowUpgrade = Boolean.parseBoolean(ParcelUtils.readString(in, "false"));

	}

	public String getTransactionId() {
		return transactionId;
	}

	public ConfirmationCode getConfirmationCode() {
		return confirmationCode;
	}

	public boolean canAddFrequentFlyerNumbers() {
		return canAddFrequentFlyerNumbers;
	}

	public List<CheckInPassenger> getPassengers() {
		return passengers;
	}

	public List<CheckInFlight> getFlights() {
		return flights;
	}

	/*
	 * Returns the first flight, or null if there are no flights.
	 */

	public CheckInFlight getFirstFlight() {
		return (flights != null && flights.size() > 0) ? getFlights().get(0) : null;
	}

	/**
	 * Returns null when there is no first flight or that flight has no operated-by object;
	 * otherwise returns the flight number from the first flight's operated-by object.
	 */
	public String getFirstFlightNumber() {
		CheckInFlight flt = getFirstFlight();
		return (flt != null && flt.getOperatedBy() != null) ? flt.getOperatedBy().getFlightNumber() : null;
	}

	public List<DocumentPassenger> getDocPassengers() {
		return docPassengers;
	}

	public int getPnrType() {
		return pnrType;
	}

	public String getMostSignificantCarrier() {
		return mostSignificantCarrier;
	}

	public String getCarrierBaggageUrl() {
		return carrierBaggageUrl;
	}

	/**
	 * Returns the fixed label "Checked Baggage" when the carrier name equals one particular
	 * airline name (ignoring case), and otherwise the carrier name itself. mostSignificantCarrier
	 * must be non-null when this is called.
	 */
	public String getCarrierBaggageUrlLabel() {
		return (mostSignificantCarrier.equalsIgnoreCase("Alaska Airlines")) ? "Checked Baggage" : mostSignificantCarrier;
	}

	public boolean isChangeFlightEligible() {
		return changeFlightEligible;
	}

	public boolean isPnrWasDivided() {
		return pnrWasDivided;
	}

	public boolean isInternational() {
		return isInternational;
	}

	public boolean isStopsInUS() {
		return stopsInUS;
	}

	public boolean isAllowPermResCard() {
		return allowPermResCard;
	}

	public boolean isAllowUpgrade() {
		return allowUpgrade;
	}

	public List<CheckInAvailableFlight> getAvailableFlights() {
		return availableFlights;
	}

	/**
	 * Stops at the first flight whose isOAL() is true; an empty flight list gives false.
	 */
	public boolean isAnyFlightOAL() {
		boolean found = false;
		for (CheckInFlight f : flights) {
			if (f.isOAL()) {
				found = true;
				break;
			}
		}

		return found;
	}

	/**
	 * Takes the last flight in list order. It needs at least one flight, since an empty list makes
	 * get(-1) throw IndexOutOfBoundsException.
	 */
	public String getFinalArrivalCity() {
		return flights.get(flights.size() - 1).getArrivalInfo().getAirportCode();
	}

	/**
	 * Together with getStandbyFlights this splits flights by isStandby(), and each keeps list
	 * order. Both return new lists, so editing them leaves this transaction unchanged.
	 */
	public List<CheckInFlight> getConfirmedFlights() {
		List<CheckInFlight> confirmedFlights = new ArrayList<CheckInFlight>();
		for (CheckInFlight flt : flights) {
			if (!flt.isStandby()) {
				confirmedFlights.add(flt);
			}
		}

		return confirmedFlights;
	}

	public List<CheckInFlight> getStandbyFlights() {
		List<CheckInFlight> standbyFlights = new ArrayList<CheckInFlight>();
		for (CheckInFlight flt : flights) {
			if (flt.isStandby()) {
				standbyFlights.add(flt);
			}
		}

		return standbyFlights;
	}

	/**
	 * passengerIndex is a position in the passengers list, and an out-of-range value throws
	 * IndexOutOfBoundsException. Each passenger flight is joined by its flight index, not list
	 * position. An entry whose index matches no flight is left out of this result and of
	 * getStandbyPassengerFlights. Example: entries indexed 1, 2 and 3, where flight 2 is standby
	 * and no flight has index 3, give [1] here and [2] from the standby method.
	 */
	public List<CheckInPassengerFlight> getConfirmedPassengerFlights(int passengerIndex) {
		List<CheckInPassengerFlight> confirmedFlights = new ArrayList<CheckInPassengerFlight>();
		for (CheckInPassengerFlight pflt : passengers.get(passengerIndex).getFlights()) {
			CheckInFlight flt = findCheckInFlight(pflt.getFlightIndex());
			if (flt != null && !flt.isStandby()) {
				confirmedFlights.add(pflt);
			}
		}
		return confirmedFlights;
	}

	public List<CheckInPassengerFlight> getStandbyPassengerFlights(int passengerIndex) {
		List<CheckInPassengerFlight> standbyFlights = new ArrayList<CheckInPassengerFlight>();
		for (CheckInPassengerFlight pflt : passengers.get(passengerIndex).getFlights()) {
			CheckInFlight flt = findCheckInFlight(pflt.getFlightIndex());
			if (flt != null && flt.isStandby()) {
				standbyFlights.add(pflt);
			}
		}
		return standbyFlights;
	}

	/**
	 * Sums each passenger's available upgrade total, and no passengers gives 0. Example: totals
	 * 49.0 and 59.5 give 108.5.
	 */
	public double getUpgradeToFirstClassTotalCostAllPax() {
		double total = 0;
		for (CheckInPassenger p : passengers) {
			total += p.getAvailableUpgradeTotal();
		}
		return total;
	}

	public static Creator<CheckInTransaction> getCreator() {
		return CREATOR;
	}

	/**
	 * Mixes the same fields that equals compares, so equal objects hash alike. 1231 and 1237 are
	 * the values Boolean.hashCode gives for true and false, and lists hash by their elements in
	 * order.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((canAddFrequentFlyerNumbers) ? 1231 : 1237);
		result = prime * result + ((confirmationCode == null) ? 0 : confirmationCode.hashCode());
		result = prime * result + ((docPassengers == null) ? 0 : docPassengers.hashCode());
		result = prime * result + ((flights == null) ? 0 : flights.hashCode());
		result = prime * result + ((passengers == null) ? 0 : passengers.hashCode());
		result = prime * result + pnrType;
		result = prime * result + ((transactionId == null) ? 0 : transactionId.hashCode());
		result = prime * result + ((mostSignificantCarrier == null) ? 0 : mostSignificantCarrier.hashCode());
		result = prime * result + ((carrierBaggageUrl == null) ? 0 : carrierBaggageUrl.hashCode());
		result = prime * result + ((changeFlightEligible) ? 1231 : 1237);
		result = prime * result + ((pnrWasDivided) ? 1231 : 1237);
		result = prime * result + ((availableFlights != null) ? availableFlights.hashCode() : 0);
		result = prime * result + ((isInternational) ? 1231 : 1237);
		result = prime * result + ((stopsInUS) ? 1231 : 1237);
		result = prime * result + ((allowPermResCard) ? 1231 : 1237);
		result = prime * result + ((allowUpgrade) ? 1231 : 1237);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		CheckInTransaction other = (CheckInTransaction) obj;
		if (canAddFrequentFlyerNumbers != other.canAddFrequentFlyerNumbers)
			return false;
		if (confirmationCode == null) {
			if (other.confirmationCode != null)
				return false;
		} else if (!confirmationCode.equals(other.confirmationCode))
			return false;

		if (docPassengers == null) {
			if (other.docPassengers != null)
				return false;
		} else if (!docPassengers.equals(other.docPassengers))
			return false;

		if (flights == null) {
			if (other.flights != null)
				return false;
		} else if (!flights.equals(other.flights))
			return false;

		if (passengers == null) {
			if (other.passengers != null)
				return false;
		} else if (!passengers.equals(other.passengers))
			return false;

		if (pnrType != other.pnrType)
			return false;
		if (!isEqual(transactionId, other.transactionId))
			return false;
		if (!isEqual(mostSignificantCarrier, other.mostSignificantCarrier))
			return false;
		if (!isEqual(carrierBaggageUrl, other.carrierBaggageUrl))
			return false;
		if (changeFlightEligible != other.changeFlightEligible)
			return false;
		if (pnrWasDivided != other.pnrWasDivided)
			return false;
		if (availableFlights == null) {
			if (other.availableFlights != null)
				return false;
		} else if (!availableFlights.equals(other.availableFlights)) {
			return false;
		}
		if (isInternational != other.isInternational)
			return false;
		if (stopsInUS != other.stopsInUS)
			return false;
		if (allowPermResCard != other.allowPermResCard)
			return false;
		if (allowUpgrade != other.allowUpgrade)
			return false;
		return true;
	}

	/**
	 * Two nulls are equal, a null and a non-null are not, and otherwise String.equals decides.
	 */
	boolean isEqual(String s1, String s2) {
		return (s1 == null) ? s2 == null : s1.equals(s2);
	}

	/**
	 * The Android framework uses this to rebuild instances from a Parcel, and createFromParcel
	 * goes through the Parcel constructor.
	 */
	public static final Parcelable.Creator<CheckInTransaction> CREATOR = new Parcelable.Creator<CheckInTransaction>() {
		public CheckInTransaction createFromParcel(Parcel in) {
			return new CheckInTransaction(in);
		}

		public CheckInTransaction[] newArray(int size) {
			return new CheckInTransaction[size];
		}
	};

	/**
	 * Returns the first document passenger that nameMatches accepts and never returns null. When
	 * nothing matches it throws RuntimeException, so callers must expect that exception.
	 */
	public DocumentPassenger findDocumentPassenger(Passenger passenger) {
		DocumentPassenger docPassenger = null;
		List<DocumentPassenger> passengers = getDocPassengers();
		for (DocumentPassenger dp : passengers) {
			if (dp.nameMatches(passenger)) {
				docPassenger = dp;
				break;
			}
		}

		if (docPassenger == null) {
			throw new RuntimeException("Did not find matching document for checkin passenger.");
		}
		return docPassenger;
	}

	/**
	 * Compares ids ignoring case and returns the first passenger that matches, or null when none
	 * does.
	 */
	public CheckInPassenger findPassenger(String passengerId) {
		for (CheckInPassenger passenger : passengers) {
			if (passenger.getPassengerId().equalsIgnoreCase(passengerId))
				return passenger;
		}
		return null;
	}

	/*
	 * Retrieve CheckInFlight by its flight index.
	 */
	public CheckInFlight findCheckInFlight(int index) {
		// Linear search compared against each flight's getIndex() value; the first match wins.
		for (CheckInFlight f : flights) {
			if (f.getIndex() == index) {
				return f;
			}
		}
		return null;
	}

}
