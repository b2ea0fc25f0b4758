/*
 * Holds the check-in state of one passenger on top of the inherited Passenger data: bag counts and
 * fees, flags for infants, dangerous goods and which travel documents are still needed, per-flight
 * check-in records and upgrade offers. An instance is built either from a server JSON object,
 * where some keys are required and the rest fall back to defaults, or from a Parcel, which must be
 * read back in exactly the order writeToParcel writes it. The nested flight, fee and upgrade
 * objects are created and parceled through their own constructors and writers. equals and hashCode
 * cover every field, so passengers compare and hash by value.
 */
package com.solbetix.android.data.checkin;

import android.os.Parcel;
import android.os.Parcelable;

import com.solbetix.android.data.IJsonFieldNames;
import com.solbetix.android.data.Passenger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckInPassenger extends Passenger implements IJsonFieldNames {

    /**
     * Empty by default; getFullName falls back to the inherited name while this stays null or
     * empty.
     */
    protected String fullName = ""; 
	/**
	 * Per-flight check-in records; findFlight searches this list by flight index.
	 */
	private List<CheckInPassengerFlight> flights = new ArrayList<CheckInPassengerFlight>();
    private List<String> excessBagFees = new ArrayList<String>();
    private String citizenship = "";
    private String documentType = "";
    private List<CheckinUpgradeSegment> upgradeSegments = new ArrayList<CheckinUpgradeSegment>();
    private int passengerIndex;
    private int numberOfBags;
    private boolean hasDangerousGoods;
    private boolean hasInfant;
	private boolean canChangeBags;
    private boolean isCheckedIn;
	/**
	 * Stays null when the JSON has no ChangeOrServiceFee or it is JSON null, so callers of
	 * getChangeOrServiceFee must allow for null.
	 */
	private CheckinChangeOrServiceFee changeOrServiceFee;
    private boolean needsSecureFlightInfo;
    private boolean needsInternationalTravelInfo;
    private boolean hasUSDestinationAddress;
    
    public static final Parcelable.Creator<CheckInPassenger> CREATOR = new Parcelable.Creator<CheckInPassenger>() {
        public CheckInPassenger createFromParcel(Parcel in) {
            return new CheckInPassenger(in);
        }

        public CheckInPassenger[] newArray(int size) {
            return new CheckInPassenger[size];
        }
    };
    
    /** Constructor called by createFromParcel(); reads fields in the order writeToParcel() writes them */
    public CheckInPassenger(Parcel in) {
    	super(in); // Read the Passenger information from the parcel
    	
    	// The parent's data has to be consumed first because writeToParcel calls
    	// super.writeToParcel before writing its own fields; a new field must go at the same
    	// position in both methods or every later read shifts.
    	fullName = in.readString();
		passengerIndex = in.readInt();
		numberOfBags = in.readInt();
	    // Booleans travel as the strings "true" and "false"; Boolean.parseBoolean turns anything
	    // else, including null, into false.
	    hasDangerousGoods = Boolean.parseBoolean(in.readString());
	    hasInfant = Boolean.parseBoolean(in.readString());
	    canChangeBags = Boolean.parseBoolean(in.readString());
	    isCheckedIn = Boolean.parseBoolean(in.readString());
		// Appends into the list made by the field initializer, so the list is never null after
		// unparceling.
		in.readStringList(excessBagFees);
		
		// The array comes back typed as Parcelable[], so each element is cast back to
		// CheckInPassengerFlight; the class loader lets Android find that class.
		Parcelable[] parcelList = in.readParcelableArray(CheckInPassengerFlight.class.getClassLoader());
		for (Parcelable obj : parcelList)
		{
			flights.add((CheckInPassengerFlight)obj);
		}
		// writeParcelable writes a null marker for a null fee and readParcelable turns it back
		// into null, so a missing fee survives the round trip.
		changeOrServiceFee = in.readParcelable(CheckinChangeOrServiceFee.class.getClassLoader());
		needsSecureFlightInfo = Boolean.parseBoolean(in.readString());
		needsInternationalTravelInfo = Boolean.parseBoolean(in.readString());
		hasUSDestinationAddress = Boolean.parseBoolean(in.readString());
		citizenship = in.readString();
		documentType = in.readString();
		
		// Same cast loop as for flights; the array variable is reused for the upgrade segments.
		parcelList = in.readParcelableArray(CheckinUpgradeSegment.class.getClassLoader());
		for (Parcelable obj : parcelList)
		{
			upgradeSegments.add((CheckinUpgradeSegment)obj);
		}
    }
    
	/**
	 * FullName, PassengerIndex, NumberOfBags, HasDangerousGoods, Flights and
	 * PassengerExcessBagFees are read with getX and throw JSONException when absent; every other
	 * key is optional.
	 */
	public CheckInPassenger(JSONObject credentialsJson) throws JSONException {
		super(credentialsJson);
		
		this.excessBagFees = new ArrayList<String>();

        fullName = credentialsJson.getString("FullName");

		passengerIndex = credentialsJson.getInt("PassengerIndex");
		numberOfBags = credentialsJson.getInt("NumberOfBags");	
        hasDangerousGoods = credentialsJson.getBoolean("HasDangerousGoods");
		if(credentialsJson.has("HasInfant"))
		{
			hasInfant = credentialsJson.getBoolean("HasInfant");
		}
		else
		{
			hasInfant = false;
		}
		// CanChangeBags is the only optional flag that defaults to true, so omitting it leaves bag
		// changes allowed; the other optional flags default to false.
		if(credentialsJson.has("CanChangeBags"))
		{
			canChangeBags = credentialsJson.getBoolean("CanChangeBags");
		}
		else
		{
			canChangeBags = true;
		}
		if(credentialsJson.has("IsCheckedIn"))
		{
			isCheckedIn = credentialsJson.getBoolean("IsCheckedIn");
		}
		else
		{
			isCheckedIn = false;
		}
		
		JSONArray flightArray = credentialsJson.getJSONArray("Flights");
		for(int i = 0; i < flightArray.length(); i++)
		{
			flights.add(new CheckInPassengerFlight(flightArray.getJSONObject(i)));
		}
		
		JSONArray BagFeeArray = credentialsJson.getJSONArray("PassengerExcessBagFees");
		for(int i = 0; i < BagFeeArray.length(); i++)
		{
			// toString keeps each fee as text whatever its JSON type, so the number 25.5 is stored
			// as "25.5".
			excessBagFees.add(BagFeeArray.get(i).toString());
		}
		
		// The isNull check also skips an explicit JSON null, which getJSONObject would reject with
		// an exception.
		if(credentialsJson.has("ChangeOrServiceFee") && !credentialsJson.isNull("ChangeOrServiceFee"))
		{
			JSONObject feesObject = credentialsJson.getJSONObject("ChangeOrServiceFee");
			changeOrServiceFee = new CheckinChangeOrServiceFee(feesObject);
		}
        if(credentialsJson.has("NeedsSecureFlightInfo"))
        {
            needsSecureFlightInfo = credentialsJson.getBoolean("NeedsSecureFlightInfo");
        }
        else
        {
            needsSecureFlightInfo = false;
        }
        if(credentialsJson.has("NeedsInternationalTravelInfo"))
        {
            needsInternationalTravelInfo = credentialsJson.getBoolean("NeedsInternationalTravelInfo");
        }
        else
        {
            needsInternationalTravelInfo = false;
        }
        if(credentialsJson.has("HasUSDestinationAddress"))
        {
            hasUSDestinationAddress = credentialsJson.getBoolean("HasUSDestinationAddress");
        }
        else
        {
            hasUSDestinationAddress = false;
        }
        
        // Without the key the field keeps its empty-string default rather than null; the same
        // holds for DocumentType.
        if(credentialsJson.has("Citizenship")) {
            citizenship = credentialsJson.getString("Citizenship");
        }
        
        if(credentialsJson.has("DocumentType")) {
            documentType = credentialsJson.getString("DocumentType");
        }
        
        // A missing UpgradeSegments key leaves the list empty, so getAvailableUpgradeTotal then
        // returns 0.0.
        if (credentialsJson.has("UpgradeSegments")) {
            JSONArray upgradeSegsArray = credentialsJson.getJSONArray("UpgradeSegments");
            for (int i = 0; i < upgradeSegsArray.length(); i++)
			{
				upgradeSegments.add(new CheckinUpgradeSegment(upgradeSegsArray.getJSONObject(i)));
			}
        }
	}
    
	/**
	 * Writes the parent's fields first, then this class's fields in the exact order the Parcel
	 * constructor reads them.
	 */
	public void writeToParcel(Parcel dest, int flags) {
    	super.writeToParcel(dest, flags);
    	
    	dest.writeString(fullName);
		dest.writeInt(passengerIndex);
		dest.writeInt(numberOfBags);
    	dest.writeString(Boolean.toString(hasDangerousGoods));
    	dest.writeString(Boolean.toString(hasInfant));
    	dest.writeString(Boolean.toString(canChangeBags));
    	dest.writeString(Boolean.toString(isCheckedIn));
		dest.writeStringList(excessBagFees);
		// The lists are copied into typed arrays because writeParcelableArray takes an array, not
		// a List.
		CheckInPassengerFlight[] flightArray = new CheckInPassengerFlight[flights.size()];
		flightArray = flights.toArray(flightArray);
		dest.writeParcelableArray(flightArray, flags);
		dest.writeParcelable(changeOrServiceFee, flags);
        dest.writeString(Boolean.toString(needsSecureFlightInfo));
        dest.writeString(Boolean.toString(needsInternationalTravelInfo));
        dest.writeString(Boolean.toString(hasUSDestinationAddress));
        dest.writeString(citizenship);
        dest.writeString(documentType);
        
		CheckinUpgradeSegment[] upgradeSegsArray = new CheckinUpgradeSegment[upgradeSegments.size()];
		upgradeSegsArray = upgradeSegments.toArray(upgradeSegsArray);
		dest.writeParcelableArray(upgradeSegsArray, flags);
    }
	
    public boolean needsSecureFlightInfo()
    {
        return needsSecureFlightInfo;
    }
    
    public boolean needsInternationalTravelInfo()
    {
        return needsInternationalTravelInfo;
    }
    
    public boolean hasUSDestinationAddress()
    {
        return hasUSDestinationAddress;
    }
	
	public int getPassengerIndex() {
		return passengerIndex;
	}
	
	/**
	 * Returns the live list, as getUpgradeSegments and getFlights also do, so a caller's edits
	 * change this passenger and its equality and hash.
	 */
	public List<String> getExcessBagFees() {
        return excessBagFees;
    }
	
	public int getNumberOfBags() {
		return numberOfBags;
	}
	
	public void setNumberOfBags(int numberOfBags) {
		this.numberOfBags = numberOfBags;
	}
	
	public boolean canChangeBags()
	{
		return canChangeBags;
	}
	
	public boolean hasDangerousGoods() {
		return hasDangerousGoods;
	}
	
	public boolean hasInfant() {
		return hasInfant;
	}
	
	public boolean isCheckedIn()
	{
		return isCheckedIn;
	}
	
	public String getCitizenship()
	{
	    return citizenship;
	}
	
	public String getDocumentType()
	{
	    return documentType;
	}
	
	public List<CheckinUpgradeSegment> getUpgradeSegments() {
	    return upgradeSegments;
	}
	
	/**
	 * Sums getUpgradableAmount over segments whose upgrade is available and skips the rest; for
	 * example amounts 40.0 (available), 25.0 (not) and 10.0 (available) give 50.0, and an empty
	 * list gives 0.0.
	 */
	public double getAvailableUpgradeTotal() {
	    double total = 0.0;
	    
	    for (CheckinUpgradeSegment upgSeg : upgradeSegments) {
	        if (upgSeg.isUpgradeAvailable()) {
	            total += upgSeg.getUpgradableAmount();
	        }
	    }

	    return total;
	}
	
	public List<CheckInPassengerFlight> getFlights()
	{
		return flights;
	}
    
    /**
     * Prefers the name from this class's FullName key; when that is null or empty, it returns the
     * inherited Passenger name instead.
     */
    public String getFullName() {
        if (fullName == null || fullName.length() == 0) {
        	String oldSchoolName = super.getFullName();
        	return oldSchoolName;
        }
        return fullName;
    }
    
    /**
     * Linear scan that returns the first flight with the given index, or null when none matches.
     */
    public CheckInPassengerFlight findFlight(int flightIndex)
	{
		CheckInPassengerFlight returnFlight = null;
		
		for(CheckInPassengerFlight flight : flights)
		{
			if(flight.getFlightIndex() == flightIndex)
			{
				returnFlight = flight;
				break;
			}
		}
		return returnFlight;
	}
	
	public CheckinChangeOrServiceFee getChangeOrServiceFee()
	{
		return changeOrServiceFee;
	}

	/**
	 * Starts from the parent's hash and mixes in every field that equals compares, multiplying by
	 * 31 at each step; booleans add 1231 for true and 1237 for false, the same values
	 * Boolean.hashCode uses.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + (canChangeBags ? 1231 : 1237);
		result = prime * result + ((flights == null) ? 0 : flights.hashCode());
		result = prime * result + (hasDangerousGoods ? 1231 : 1237);
		result = prime * result
				+ ((excessBagFees == null) ? 0 : excessBagFees.hashCode());
		result = prime * result + (hasInfant ? 1231 : 1237);
		result = prime * result + (isCheckedIn ? 1231 : 1237);
		result = prime * result + numberOfBags;
		result = prime * result + passengerIndex;
		result = prime * result
				+ ((changeOrServiceFee == null) ? 0 : changeOrServiceFee.hashCode());
		result = prime * result + (needsSecureFlightInfo ? 1231 : 1237);
		result = prime * result + (needsInternationalTravelInfo ? 1231 : 1237);
		result = prime * result + (hasUSDestinationAddress ? 1231 : 1237);
		result = prime * result + ((citizenship == null) ? 0 : citizenship.hashCode());
		result = prime * result + ((documentType == null) ? 0 : documentType.hashCode());
		result = prime * result + ((fullName == null) ? 0 : fullName.hashCode());
		result = prime * result + ((upgradeSegments != null) ? upgradeSegments.hashCode() : 0);
		
		return result;
	}

	/**
	 * The parent's equals runs before the class check, then the fields are compared; some
	 * mismatches return false at once and others set result, but any difference ends in false.
	 * Null lists and a null fee count as equal only to null.
	 */
	@Override
	public boolean equals(Object other) {
		boolean result = true;
		if (this == other) {
			result = true;
		} else if (!super.equals(other)) {
			result = false;
		} else if (getClass() != other.getClass()) {
			result = false;
		} else {
			CheckInPassenger otherCheckInPassenger = (CheckInPassenger) other;
			if (canChangeBags != otherCheckInPassenger.canChangeBags) {
				return false;
			}
			if (flights == null) {
				if (otherCheckInPassenger.flights != null) {
					return false;
				}
			} else if (!flights.equals(otherCheckInPassenger.flights)) {
				return false;
			}
			if (hasDangerousGoods != otherCheckInPassenger.hasDangerousGoods) {
				result = false;
			} else if (hasInfant != otherCheckInPassenger.hasInfant) {
				result = false;
			} else if (isCheckedIn != otherCheckInPassenger.isCheckedIn) {
				result = false;
			} else if (numberOfBags != otherCheckInPassenger.numberOfBags) {
				result = false;
			} else if (passengerIndex != otherCheckInPassenger.passengerIndex) {
				result = false;
			} else {
				if (excessBagFees == null) {
					if (otherCheckInPassenger.excessBagFees != null) {
						return false;
					}
				} else if (!excessBagFees.equals(otherCheckInPassenger.excessBagFees)) {
					return false;
				}
				if (changeOrServiceFee == null) {
					if (otherCheckInPassenger.changeOrServiceFee != null) {
						return false;
					}
				} else if (!changeOrServiceFee.equals(otherCheckInPassenger.changeOrServiceFee)) {
					return false;
				}
				if (needsSecureFlightInfo != otherCheckInPassenger.needsSecureFlightInfo) {
                            result = false;
            } else if (needsInternationalTravelInfo != otherCheckInPassenger.needsInternationalTravelInfo) {
                            result = false;
            } else if (hasUSDestinationAddress != otherCheckInPassenger.hasUSDestinationAddress) {
                            result = false;
            } else if (!isEqual(citizenship, otherCheckInPassenger.citizenship)) {
                            result = false;
            } else if (!isEqual(documentType, otherCheckInPassenger.documentType)) {
                            result = false;
            } else if (!isEqual(fullName, otherCheckInPassenger.fullName)) {
                            result = false;
            } else if (upgradeSegments == null) {
                if (otherCheckInPassenger.upgradeSegments != null) {
                    result = false;
                }
            } else if (!upgradeSegments.equals(otherCheckInPassenger.upgradeSegments)) {
                result = false;
            }
			}
		}
		return result;
	}
	
	
	/**
	 * Null-safe string comparison: two nulls are equal, a null and a non-null are not.
	 */
	boolean isEqual(String a, String b) {
	    if (a == null) {
	        return b == null;
	    }
	    
	    return a.equals(b);
	}

}
