/*
 * Models one booking: a confirmation code, status flags, a last-modified timestamp and three lists
 * holding passenger-flight links, passengers and trips, where the trips hold the actual flights. A
 * reservation is built either from a JSON object with the constructor below or from a Parcel
 * through CREATOR. writeToParcel and readFromParcel must handle the fields in the same order. The
 * lookup methods join the lists: a passenger's id picks out PassengerFlight links, and the flight
 * ids in those links pick Flight objects out of all trips. Equality and hashing cover every field,
 * list contents included.
 */
package com.solbetix.android.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.solbetix.android.carddata.FlightCardData;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Reservation implements IJsonFieldNames, Parcelable {
	
	/**
	 * Android uses this to rebuild a Reservation from a Parcel; it delegates to the Parcel
	 * constructor, which reads fields in the order writeToParcel wrote them.
	 */
	public static final Parcelable.Creator<Reservation> CREATOR = new Parcelable.Creator<Reservation>() {
        public Reservation createFromParcel(Parcel in) {
            return new Reservation(in);
        }

        public Reservation[] newArray(int size) {
            return new Reservation[size];
        }
    };
	
	private ConfirmationCode confirmationCode;
	private String highestTierStatus;
	private boolean award = false;
	private boolean guestPass = false;
	private boolean nonRevenue = false;
	private boolean purchased = false;
	private boolean revenue = false;
	private boolean umnr = false;
	
	/**
	 * The lists start empty rather than null, so parsing and parcel reading can append to them
	 * directly and the lookups can iterate a reservation that has no data.
	 */
	private List<PassengerFlight> passengerFlights = new ArrayList<PassengerFlight>();
	private List<Passenger> passengers = new ArrayList<Passenger>();
	private List<Trip> trips = new ArrayList<Trip>();
	private AlaskaDate lastModifiedDate;
	/**
	 * Not part of the JSON; the caller of the JSON constructor supplies it, and it is carried
	 * through the parcel.
	 */
	private String lastName;

	public Reservation() {}
	public Reservation(Parcel parcel) { readFromParcel(parcel); }
	
	/**
	 * Every key read here is required: a missing key or a value of the wrong type makes getString,
	 * getBoolean or getJSONArray throw JSONException, so no partly filled reservation is returned.
	 */
	public Reservation(JSONObject json, String lastName) throws JSONException, ParseException {
		this();
		this.lastName = lastName;
		this.confirmationCode = new ConfirmationCode(json.getString("ConfirmationCode"));
		this.highestTierStatus = json.getString("HighestTierStatus");
		this.award = json.getBoolean("IsAward");
		this.guestPass = json.getBoolean("IsGuestPass");
		this.nonRevenue = json.getBoolean("IsNonRev");
		this.purchased = json.getBoolean("IsPurchased");
		this.revenue = json.getBoolean("IsRevenue");
		this.umnr = json.getBoolean("IsUMNR");
		
		// The timestamp pattern has a literal T between the date and the time, and minutes but no
		// seconds.
		this.lastModifiedDate = new AlaskaDate(json.getString("LastModifiedDateTime"),
				"yyyy-MM-dd'T'HH:mm", false);
		
		// Each array keeps the server's element order, and an empty array leaves the list empty.
		JSONArray passengerFlightArray = json.getJSONArray("PassengerFlights");
		for (int i = 0; i < passengerFlightArray.length(); i++) {
			this.passengerFlights.add(new PassengerFlight(passengerFlightArray.getJSONObject(i)));
		}
		
		JSONArray passengerArray = json.getJSONArray("Passengers");
		for (int i = 0; i < passengerArray.length(); i++) {
			this.passengers.add(new Passenger(passengerArray.getJSONObject(i)));
		}
		
		JSONArray tripArray = json.getJSONArray("Trips");
		for (int i = 0; i < tripArray.length(); i++) {
			this.trips.add(new Trip(tripArray.getJSONObject(i)));
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(confirmationCode.getCode());
		dest.writeString(this.lastName);
		dest.writeString(this.highestTierStatus);
		// Flags travel as "true"/"false" strings, and Boolean.parseBoolean on reading turns them
		// back into the same values.
		dest.writeString(Boolean.toString(this.award));
		dest.writeString(Boolean.toString(this.guestPass));
		dest.writeString(Boolean.toString(this.nonRevenue));
		dest.writeString(Boolean.toString(this.purchased));
		dest.writeString(Boolean.toString(this.revenue));
		dest.writeString(Boolean.toString(this.umnr));
		dest.writeParcelable(lastModifiedDate, flags);
		
		// Each list is copied into an array because Parcel.writeArray takes an Object[]; every
		// element has to be a type that Parcel can write.
		PassengerFlight[] passengerFlightsArray = new PassengerFlight[passengerFlights.size()];
		passengerFlightsArray = passengerFlights.toArray(passengerFlightsArray);
		dest.writeArray(passengerFlightsArray);
		
		Passenger[] passengerArray = new Passenger[passengers.size()];
		passengerArray = passengers.toArray(passengerArray);
		dest.writeArray(passengerArray);
		
		Trip[] tripArray = new Trip[trips.size()];
		tripArray = trips.toArray(tripArray);
		dest.writeArray(tripArray);
	}
	
	/**
	 * Reads in exactly the order writeToParcel wrote, so swapping any two reads assigns values to
	 * the wrong fields. Entries are appended to the current lists, so on a fresh instance the
	 * lists mirror what was written.
	 */
	public void readFromParcel(Parcel in) {
		this.confirmationCode = new ConfirmationCode(in.readString());
		this.lastName = in.readString();
		this.highestTierStatus = in.readString();
		this.award = Boolean.parseBoolean(in.readString());
		this.guestPass = Boolean.parseBoolean(in.readString());
		this.nonRevenue = Boolean.parseBoolean(in.readString());
		this.purchased = Boolean.parseBoolean(in.readString());
		this.revenue = Boolean.parseBoolean(in.readString());
		this.umnr = Boolean.parseBoolean(in.readString());
		// AlaskaDate's class loader is passed so that Parcel can resolve the class it reads back.
		this.lastModifiedDate = in.readParcelable(AlaskaDate.class.getClassLoader());
		
		Object[] passengerFlightsArray = in.readArray(PassengerFlight.class.getClassLoader());
		for (Object o : passengerFlightsArray) {
			this.passengerFlights.add((PassengerFlight)o);
		}
		
		Object[] passengerArray = in.readArray(Passenger.class.getClassLoader());
		for (Object o : passengerArray) {
			this.passengers.add((Passenger)o);
		}
		
		Object[] tripArray = in.readArray(Trip.class.getClassLoader());
		for (Object o : tripArray) {
			this.trips.add((Trip)o);
		}
	}

	public ConfirmationCode getConfirmationCode() {
		return this.confirmationCode;
	}
	
	public void setConfirmationCode(ConfirmationCode code) {
		this.confirmationCode = code;
	}
	
	public String getHighestTierStatus() {
		return this.highestTierStatus;
	}
	
	public void setHighestTierStatus(String highestTierStatus) {
		this.highestTierStatus = highestTierStatus;
	}
	
	public String getLastName() {
		return this.lastName;
	}

	public boolean isAward() {
		return this.award;
	}

	public void setAward(boolean award) {
		this.award = award;
	}

	public boolean isGuestPass() {
		return this.guestPass;
	}

	public void setGuestPass(boolean guestPass) {
		this.guestPass = guestPass;
	}
	
	public boolean isNonRevenue() {
        return this.nonRevenue;
    }

    public void setNonRevenue(boolean nonRevenue) {
        this.nonRevenue = nonRevenue;
    }

    public boolean isPurchased() {
        return this.purchased;
    }

    public void setPurchased(boolean purchased) {
        this.purchased = purchased;
    }

    public boolean isRevenue() {
        return this.revenue;
    }

    public void setRevenue(boolean revenue) {
        this.revenue = revenue;
    }

    public boolean isUmnr() {
        return this.umnr;
    }

    public void setUmnr(boolean umnr) {
        this.umnr = umnr;
    }
    
    /**
     * Returns null when there is no timestamp, while the formatted overload returns an empty
     * string in that case, so its result can be displayed without a null check.
     */
    public Date getLastModifiedDate() {
		return lastModifiedDate == null ? null : lastModifiedDate.getDate();
	}
    
    public String getLastModifiedDate(String outputFormat) {
    	return lastModifiedDate == null ? "" : lastModifiedDate.getDateText(outputFormat);
    }
    
    /**
     * Searches only this passenger's flights and returns the first one that matches the card data,
     * in trip order, or null if none match.
     */
    public Flight findFlight(Passenger passenger, FlightCardData cardData) {
    	for (Flight f : getFlights(passenger)) {
    		if (f.matchesCardData(cardData)) {
    			return f;
    		}
    	}
    	
    	return null;
    }

	/**
	 * Runs a two-step join from passenger id to PassengerFlight links to Flights in the trips.
	 * Example: if passenger P1 has links for flight ids 10 and 12 and the trips hold flights 10,
	 * 11 and 12, the result is flights 10 and 12.
	 */
	public List<Flight> getFlights(Passenger passenger) {
		return getFlightsForPassenger(getPassengerFlightsForPassenger(passenger));
	}

	/**
	 * Returns the live list rather than a copy, so a caller's changes alter this reservation and
	 * its hash.
	 */
	public List<PassengerFlight> getPassengerFlights() {
		return passengerFlights;
	}

	public void setPassengerFlights(List<PassengerFlight> passengerFlights) {
		this.passengerFlights = passengerFlights;
	}
    
    public List<Passenger> getPassengers() {
    	return passengers;
    }

	/**
	 * Matches ids ignoring case and returns the first passenger that matches, or null.
	 */
	public Passenger findPassenger(String passengerId) {
		for (Passenger p : passengers) {
			if (p.getPassengerId().equalsIgnoreCase(passengerId)) {
				return p;
			}
		}

		return null;
	}

	public List<Trip> getTrips() {
		return trips;
	}

	/**
	 * Builds a new list on every call by joining the flights of each trip in trip order.
	 */
	public List<Flight> getAllFlights() {
		List<Flight> flights = new ArrayList<Flight>();
		for (Trip t : trips) {
			flights.addAll(t.getFlights());
		}
		
		return flights;
	}
	
	/**
	 * Keeps the links whose passenger id matches ignoring case; the result is a new list, empty
	 * when the passenger has no links.
	 */
	public List<PassengerFlight> getPassengerFlightsForPassenger(Passenger passenger) {
		List<PassengerFlight> lpf = new ArrayList<PassengerFlight>();
		for (PassengerFlight pf : getPassengerFlights()) {
			if (pf.getPassengerId().equalsIgnoreCase(passenger.getPassengerId())) {
				lpf.add(pf);
			}
		}
		
		return lpf;
	}
	
	/**
	 * Iterates the flights rather than the links, so the result follows trip order and each flight
	 * from getAllFlights is added at most once, even if lpf holds several links to it.
	 */
	public List<Flight> getFlightsForPassenger(List<PassengerFlight> lpf) {
		List<Flight> flights = new ArrayList<Flight>();
		
		for (Flight flight : getAllFlights()) {
			PassengerFlight pf = PassengerFlight.findFlight(lpf, flight.getFlightId());
			if (pf != null) {
				flights.add(flight);
			}
		}
		
		return flights;
	}
	
	/**
	 * Both the flight id and the passenger id (ignoring case) must match; returns the first such
	 * link or null.
	 */
	public PassengerFlight getPassengerFlightForFlight(Flight f, Passenger passenger) {
		for (PassengerFlight pf : getPassengerFlights()) {
			if (f.getFlightId() == pf.getFlightId()) {
				if (pf.getPassengerId().equalsIgnoreCase(passenger.getPassengerId())) {
					return pf;
				}
			}
		}
		
		return null;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (award ? 1231 : 1237);
		result = prime * result
				+ ((confirmationCode == null) ? 0 : confirmationCode.hashCode());
		result = prime * result + (guestPass ? 1231 : 1237);
		result = prime
				* result
				+ ((highestTierStatus == null) ? 0 : highestTierStatus
						.hashCode());
		result = prime * result
				+ ((lastModifiedDate == null) ? 0 : lastModifiedDate.hashCode());
		result = prime * result + ((lastName == null) ? 0 : lastName.hashCode());
		result = prime * result + (nonRevenue ? 1231 : 1237);
		result = prime * result
				+ ((passengerFlights == null) ? 0 : passengerFlights.hashCode());
		result = prime * result
				+ ((passengers == null) ? 0 : passengers.hashCode());
		result = prime * result + (purchased ? 1231 : 1237);
		result = prime * result + (revenue ? 1231 : 1237);
		result = prime * result + ((trips == null) ? 0 : trips.hashCode());
		result = prime * result + (umnr ? 1231 : 1237);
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
		Reservation other = (Reservation) obj;
		if (award != other.award)
			return false;
		if (confirmationCode == null) {
			if (other.confirmationCode != null)
				return false;
		} else if (!confirmationCode.equals(other.confirmationCode))
			return false;
		if (guestPass != other.guestPass)
			return false;
		if (highestTierStatus == null) {
			if (other.highestTierStatus != null)
				return false;
		} else if (!highestTierStatus.equals(other.highestTierStatus))
			return false;
		if (lastModifiedDate == null) {
			if (other.lastModifiedDate != null)
				return false;
		} else if (!lastModifiedDate.equals(other.lastModifiedDate))
			return false;
		if (lastName == null) {
			if (other.lastName != null)
				return false;
		} else if (!lastName.equals(other.lastName))
			return false;
		if (nonRevenue != other.nonRevenue)
			return false;
		if (passengerFlights == null) {
			if (other.passengerFlights != null)
				return false;
		} else if (!passengerFlights.equals(other.passengerFlights))
			return false;
		if (passengers == null) {
			if (other.passengers != null)
				return false;
		} else if (!passengers.equals(other.passengers))
			return false;
		if (purchased != other.purchased)
			return false;
		if (revenue != other.revenue)
			return false;
		if (trips == null) {
			if (other.trips != null)
				return false;
		} else if (!trips.equals(other.trips))
			return false;
		if (umnr != other.umnr)
			return false;
		return true;
	}
}
