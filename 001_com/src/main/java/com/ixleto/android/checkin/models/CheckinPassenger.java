/*
 * Holds one passenger's check-in state, as Gson maps it from JSON keys such as "FirstName" and
 * "Flights", and carries it between Android components as a Parcelable. The Parcel constructor
 * reads fields in exactly the order writeToParcel writes them, so a field added, removed or moved
 * in one must be changed the same way in the other. Nested flights and upgrade segments travel as
 * Parcelable arrays and are rebuilt into the lists. equals and hashCode work by reflection, so the
 * nested types' own equality decides whether two passengers match.
 */
package com.ixleto.android.checkin.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixleto.android.models.Bags;
import com.ixleto.android.models.Infant;
import com.ixleto.android.models.LoyaltyInfo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class CheckinPassenger implements Parcelable {
    /**
     * Android calls createFromParcel to rebuild an instance from a Parcel; newArray only allocates
     * an empty array of the requested size.
     */
    public static final Creator<CheckinPassenger> CREATOR = new Creator<CheckinPassenger>() {
        @Override
        public CheckinPassenger createFromParcel(Parcel in) {
            return new CheckinPassenger(in);
        }

        @Override
        public CheckinPassenger[] newArray(int size) {
            return new CheckinPassenger[size];
        }
    };

    /**
     * Unlike the three lists further down, bags has no initializer, so it stays null unless Gson
     * or the Parcel fills it.
     */
    @SerializedName("Bags")  @Expose
    private List<Bags> bags;

    @SerializedName("FirstName")
    @Expose
    private String firstName;

    @SerializedName("LastName")
    @Expose
    private String lastName;

    @SerializedName("LoyaltyInfo")
    @Expose
    private LoyaltyInfo loyaltyInfo;

    @SerializedName("PassengerId")
    @Expose
    private String passengerId;

    @SerializedName("TicketNumber")
    @Expose
    private String ticketNumber;

    @SerializedName("FullName")
    @Expose
    private String fullName;

    @SerializedName("PassengerIndex")
    @Expose
    private int passengerIndex;

    @SerializedName("NumberOfBags")
    @Expose
    private int numberOfBags;

    @SerializedName("HasDangerousGoods")
    @Expose
    private boolean hasDangerousGoods;

    @SerializedName("HasInfant")
    @Expose
    private boolean hasInfant;

    @SerializedName("CanChangeBags")
    @Expose
    private boolean canChangeBags;

    @SerializedName("IsCheckedIn")
    @Expose
    private boolean isCheckedIn;

    @SerializedName("ChangeOrServiceFee")
    @Expose
    private CheckinChangeOrServiceFee changeOrServiceFee;

    @SerializedName("NeedsSecureFlightInfo")
    @Expose
    private boolean needsSecureFlightInfo;

    @SerializedName("NeedsInternationalTravelInfo")
    @Expose
    private boolean needsInternationalTravelInfo;

    @SerializedName("HasUSDestinationAddress")
    @Expose
    private boolean hasUSDestinationAddress;

    @SerializedName("HasPassport")
    @Expose
    private boolean hasPassport;

    @SerializedName("HasCountryOfResidence")
    @Expose
    private boolean hasCountryOfResidence;

    @SerializedName("Citizenship")
    @Expose
    private String citizenship;

    @SerializedName("DocumentType")
    @Expose
    private String documentType;

    @SerializedName("KnownTravelerNumber")
    @Expose
    private String knownTravelerNumber;

    @SerializedName("RedressNumber")
    @Expose
    private String redressNumber;

    @SerializedName("NumberOfExistingBags")
    @Expose
    private int numberOfExistingBags;

    public int getNumberOfExistingBags() {
        return numberOfExistingBags;
    }

    @SerializedName("Infant")
    @Expose
    private Infant infant;

    /**
     * These three lists start empty. Gson builds the object through the public no-arg constructor
     * and keeps the initializer's value, so a key absent from the JSON leaves an empty list rather
     * than null.
     */
    @SerializedName("PassengerExcessBagFees")
    @Expose
    private List<String> excessBagFees = new ArrayList<>();

    @SerializedName("Flights")
    @Expose
    private List<CheckinPassengerFlight> flights = new ArrayList<>();

    @SerializedName("UpgradeSegments")
    @Expose
    private List<CheckinUpgradeSegment> upgradeSegments = new ArrayList<>();

    /**
     * Reads in the same order writeToParcel wrote. A single mismatch shifts every later read onto
     * the wrong value.
     */
    public CheckinPassenger(Parcel in) {
        firstName = in.readString();
        lastName = in.readString();
        loyaltyInfo = in.readParcelable(LoyaltyInfo.class.getClassLoader());
        passengerId = in.readString();
        ticketNumber = in.readString();
        fullName = in.readString();
        passengerIndex = in.readInt();
        numberOfBags = in.readInt();
        // Booleans arrive as the strings "true" or "false". Boolean.parseBoolean gives false for
        // anything else, including null.
        hasDangerousGoods = Boolean.parseBoolean(in.readString());
        hasInfant = Boolean.parseBoolean(in.readString());
        canChangeBags = Boolean.parseBoolean(in.readString());
        isCheckedIn = Boolean.parseBoolean(in.readString());
        // Fills the list the field initializer already created, so excessBagFees is non-null after
        // this constructor.
        in.readStringList(excessBagFees);

        // writeToParcel always writes a non-null array, so this array is non-null. With zero
        // flights a length-0 array arrives and flights stays empty. Each element is cast back to
        // CheckinPassengerFlight, matching what the writer put in.
        Parcelable[] tmpPassengerFlights = in.readParcelableArray(CheckinPassengerFlight.class.getClassLoader());
        for (Parcelable tmpPassengerFlight : tmpPassengerFlights) {
            this.flights.add((CheckinPassengerFlight) tmpPassengerFlight);
        }

        changeOrServiceFee = in.readParcelable(CheckinChangeOrServiceFee.class.getClassLoader());

        needsSecureFlightInfo = Boolean.parseBoolean(in.readString());
        needsInternationalTravelInfo = Boolean.parseBoolean(in.readString());
        hasUSDestinationAddress = Boolean.parseBoolean(in.readString());
        hasPassport = Boolean.parseBoolean(in.readString());
        hasCountryOfResidence = Boolean.parseBoolean(in.readString());
        citizenship = in.readString();
        documentType = in.readString();

        // Upgrade segments are rebuilt the same way as flights and appended to the list the
        // initializer created.
        Parcelable[] tmpUpgradeSegments = in.readParcelableArray(CheckinUpgradeSegment.class.getClassLoader());
        for (Parcelable tmpUpgradeSegment : tmpUpgradeSegments) {
            this.upgradeSegments.add((CheckinUpgradeSegment) tmpUpgradeSegment);
        }

        knownTravelerNumber = in.readString();
        redressNumber = in.readString();
        numberOfExistingBags = in.readInt();

        //noinspection ConstantConditions
        infant = in.readParcelable(Infant.class.getClassLoader());
        // Reads each element back with the Bags class loader. A list written as null comes back as
        // null, so bags can be null after a round trip, just as when Gson finds no "Bags" key.
        bags = in.readArrayList(Bags.class.getClassLoader());
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public LoyaltyInfo getLoyaltyInfo() {
        return loyaltyInfo;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getPassengerId() {
        return passengerId;
    }

    public String getTicketNumber() {
        return ticketNumber;
    }

    public int getPassengerIndex() {
        return passengerIndex;
    }

    public int getNumberOfBags() {
        return numberOfBags;
    }

    public boolean hasDangerousGoods() {
        return hasDangerousGoods;
    }

    public boolean hasInfant() {
        return hasInfant;
    }

    public boolean canChangeBags() {
        return canChangeBags;
    }

    /**
     * Returns the live list, so a caller's changes show up in writeToParcel, equals and hashCode.
     */
    public List<CheckinPassengerFlight> getFlights() {
        return flights;
    }

    /**
     * The list passed here must be non-null by the time writeToParcel runs, since that method
     * calls size() on it.
     */
    public void setFlights(List<CheckinPassengerFlight> flights) {
        this.flights = flights;
    }

    public List<String> getExcessBagFees() {
        return excessBagFees;
    }

    public boolean isCheckedIn() {
        return isCheckedIn;
    }

    public CheckinChangeOrServiceFee getChangeOrServiceFee() {
        return changeOrServiceFee;
    }

    public boolean needsSecureFlightInfo() {
        return needsSecureFlightInfo;
    }

    public boolean needsInternationalTravelInfo() {
        return needsInternationalTravelInfo;
    }

    public boolean hasUSDestinationAddress() {
        return hasUSDestinationAddress;
    }

    public String getCitizenship() {
        return citizenship;
    }

    public String getDocumentType() {
        return documentType;
    }

    public List<CheckinUpgradeSegment> getUpgradeSegments() {return upgradeSegments;}

    public void setNumberOfBags(int numberOfBags) {
        this.numberOfBags = numberOfBags;
    }

    public String getKnownTravelerNumber() {
        return knownTravelerNumber;
    }

    public String getRedressNumber() {
        return redressNumber;
    }

    public List<Bags> getBags() { return bags;}

    /**
     * Left empty for Gson, which fills the fields after construction. The list initializers still
     * run here.
     */
    public CheckinPassenger() {
    }

    public Infant getInfant() {
        return infant;
    }

    public boolean getHasPassport() {
        return hasPassport;
    }

    public void setHasPassport(boolean hasPassport) {
        this.hasPassport = hasPassport;
    }

    public boolean getHasCountryOfResidence() {
        return hasCountryOfResidence;
    }

    public void setHasCountryOfResidence(boolean hasCountryOfResidence) {
        this.hasCountryOfResidence = hasCountryOfResidence;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument i is passed unchanged to every nested Parcelable.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(firstName);
        parcel.writeString(lastName);
        parcel.writeParcelable(loyaltyInfo, i);
        parcel.writeString(passengerId);
        parcel.writeString(ticketNumber);
        parcel.writeString(fullName);
        parcel.writeInt(passengerIndex);
        parcel.writeInt(numberOfBags);
        // Booleans are written as strings, which the Parcel constructor decodes with
        // Boolean.parseBoolean.
        parcel.writeString(Boolean.toString(hasDangerousGoods));
        parcel.writeString(Boolean.toString(hasInfant));
        parcel.writeString(Boolean.toString(canChangeBags));
        parcel.writeString(Boolean.toString(isCheckedIn));
        parcel.writeStringList(excessBagFees);

        // toArray returns the given array when it is large enough, so the presized array is the
        // one written. An empty list writes a length-0 array, not null.
        CheckinPassengerFlight[] tmpFlights = new CheckinPassengerFlight[flights.size()];
        tmpFlights = flights.toArray(tmpFlights);

        parcel.writeParcelableArray(tmpFlights, i);
        parcel.writeParcelable(changeOrServiceFee, i);

        parcel.writeString(Boolean.toString(needsSecureFlightInfo));
        parcel.writeString(Boolean.toString(needsInternationalTravelInfo));
        parcel.writeString(Boolean.toString(hasUSDestinationAddress));
        parcel.writeString(Boolean.toString(hasPassport));
        parcel.writeString(Boolean.toString(hasCountryOfResidence));
        parcel.writeString(citizenship);
        parcel.writeString(documentType);

        // The same presized-array step as for flights. The upgrade segments must be written after
        // documentType, because that is where the constructor reads them.
        CheckinUpgradeSegment[] tmpUpgradeSegments = new CheckinUpgradeSegment[upgradeSegments.size()];
        tmpUpgradeSegments = upgradeSegments.toArray(tmpUpgradeSegments);
        parcel.writeParcelableArray(tmpUpgradeSegments, i);

        parcel.writeString(knownTravelerNumber);
        parcel.writeString(redressNumber);
        parcel.writeInt(numberOfExistingBags);

        // writeParcelable stores the class name before the data, and readParcelable uses it with
        // the Infant class loader. A null infant is written as a marker and read back as null.
        parcel.writeParcelable(infant, i);
        // writeList writes each element through writeValue by its runtime type. readArrayList
        // reverses this with the Bags class loader.
        parcel.writeList(bags);
    }

    /**
     * Hashes every non-static, non-transient field by reflection, as equals compares them.
     * Changing any field, including list contents, changes the hash, so an instance held in a hash
     * set must not be mutated.
     */
    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    /**
     * Compares every field by reflection. Bags and Infant have no equals of their own, so an
     * instance with bags or an infant is not equal to its own Parcel copy.
     */
    @Override
    public boolean equals(Object obj) {
        return EqualsBuilder.reflectionEquals(this, obj);
    }

    public void setNumberOfExistingBags(int num) {
        numberOfExistingBags = num;
    }

    public void setCanChangeBags(boolean canChangeBags) {
        this.canChangeBags = canChangeBags;
    }

    /**
     * writeStringList in writeToParcel accepts a null list, and the Parcel constructor reads it
     * back into the empty list the initializer made.
     */
    public void setExcessBagFees(List<String> excessBagFees) {this.excessBagFees = excessBagFees;}
}
