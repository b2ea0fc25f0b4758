/*
 * Holds one check-in transaction as read from JSON through Gson, with each @SerializedName key
 * mapping to a field, and lets it move between Android components as a Parcelable. writeToParcel
 * and readFromParcel must stay in lockstep: each field is written and read back in the same fixed
 * sequence, with strings, typed Parcelable arrays and booleans encoded as 1 or 0 ints. The Parcel
 * constructor starts from the empty lists set by the field initializers and fills them through
 * readFromParcel, and CREATOR calls that constructor. Getters return the stored lists themselves,
 * so changes made through them alter this transaction, and equals and hashCode compare field by
 * field through reflection.
 */
package com.ixleto.android.checkin.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixleto.android.models.DocumentPassenger;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@SuppressWarnings("RedundantIfStatement")
public class CheckinTransaction implements Parcelable
{
    @Expose
    @SerializedName("TransactionId")
    private String transactionId;

    @Expose
    @SerializedName("ConfirmationCode")
    private String confirmationCode;

    @Expose
    @SerializedName("Advisory")
    private String advisory;

    @Expose
    @SerializedName("MostSignificantCarrier")
    private String mostSignificantCarrier;

    @Expose
    @SerializedName("CarrierBaggageUrl")
    private String carrierBaggageUrl;

    @Expose
    @SerializedName("ChangeFlightEligible")
    private boolean changeFlightEligible;

    @Expose
    @SerializedName("CanAddFrequentFlyerNumbers")
    private boolean canAddFrequentFlyerNumbers;

    @Expose
    @SerializedName("IsInternational")
    private boolean isInternational = false;

    @Expose
    @SerializedName("IsNewHazmatRestriction")
    private boolean isNewHazmatRestriction = false;

    @Expose
    @SerializedName("StopsInUS")
    private boolean stopsInUS = false;

    @Expose
    @SerializedName("AllowPermResCard")
    private boolean allowPermResCard = false;

    @Expose
    @SerializedName("AllowUpgrade")
    private boolean allowUpgrade = false;

    @Expose
    @SerializedName("IsSaverFare")
    private boolean isSaverFare;

	@Expose
	@SerializedName("IsInternationalCodeShare")
	private boolean isInternationalCodeShare;

    /**
     * Starting as an empty list lets readFromParcel append to it directly, and a getter returns an
     * empty list rather than null until something is added or a setter replaces it.
     */
    @Expose
    @SerializedName("Passengers")
    private List<CheckinPassenger> passengers = new ArrayList<>();

    @Expose
    @SerializedName("Flights")
    private List<CheckinFlight> flights = new ArrayList<>();

    @SuppressWarnings("MismatchedReadAndWriteOfArray")
    @Expose
    @SerializedName("DocumentPassengers")
    private List<DocumentPassenger> docPassengers = new ArrayList<>();

    @Expose
    @SerializedName("AvailableFlights")
    private List<CheckinAvailableFlight> availableFlights = new ArrayList<>();

    public String getTransactionId()
    {
        return transactionId;
    }

    public String getConfirmationCode()
    {
        return confirmationCode;
    }

    public String getAdvisory()
    {
        return advisory;
    }

    /**
     * Returns the live list, not a copy; adding or removing through it changes what writeToParcel,
     * equals and hashCode see.
     */
    public List<CheckinPassenger> getPassengers()
    {
        return passengers;
    }

    public List<CheckinFlight> getFlights()
    {
        return flights;
    }

    /**
     * Stores the given list by reference. A caller passing an ArrayList binds to the ArrayList
     * overload further down instead, which does the same assignment.
     */
    public void setFlights(List<CheckinFlight> flights) {
        this.flights = flights;
    }

    public boolean canAddFrequentFlyerNumbers()
    {
        return canAddFrequentFlyerNumbers;
    }

    public List<DocumentPassenger> getDocPassengers()
    {
        return docPassengers;
    }

    public String getMostSignificantCarrier()
    {
        return mostSignificantCarrier;
    }

    public String getCarrierBaggageUrl()
    {
        return carrierBaggageUrl;
    }

    public boolean isChangeFlightEligible()
    {
        return changeFlightEligible;
    }

    public List<CheckinAvailableFlight> getAvailableFlights()
    {
        return availableFlights;
    }

    public boolean isInternational()
    {
        return isInternational;
    }

    public boolean isNewHazmatRestriction()
    {
        return isNewHazmatRestriction;
    }

    public boolean isStopsInUS()
    {
        return stopsInUS;
    }

    public boolean isAllowPermResCard()
    {
        return allowPermResCard;
    }

    public boolean isAllowUpgrade()
    {
        return allowUpgrade;
    }

    public boolean isSaverFare()
    {
        return isSaverFare;
	}

	public boolean isInternationalCodeShare() {
        return isInternationalCodeShare;
    }

    /**
     * Field initializers have run by the time this returns, so the four lists are empty and
     * non-null.
     */
    public CheckinTransaction()
    {
        super();
    }

    /**
     * this() runs first so the lists exist before readFromParcel appends to them.
     */
    public CheckinTransaction(Parcel in)
    {
        this();
        readFromParcel(in);
    }

    /**
     * Writes every field in an order that readFromParcel repeats exactly; adding or moving a write
     * without the matching read shifts every later value and corrupts the rebuilt object.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(transactionId);
        dest.writeString(confirmationCode);

        // toArray is given an array of exactly size() elements so it fills that typed array;
        // writeParcelableArray then stores each element with its class name so the reader can
        // rebuild the right type.
        CheckinPassenger[] passengersArray = new CheckinPassenger[this.passengers.size()];
        dest.writeParcelableArray(this.passengers.toArray(passengersArray), flags);

        CheckinFlight[] flightsArray = new CheckinFlight[this.flights.size()];
        dest.writeParcelableArray(this.flights.toArray(flightsArray), flags);

        // Booleans travel as ints: true becomes 1 and false 0, and the reader treats only 1 as
        // true.
        dest.writeInt(this.canAddFrequentFlyerNumbers ? 1 : 0);
        DocumentPassenger[] docPassArray = new DocumentPassenger[this.docPassengers.size()];
        dest.writeParcelableArray(this.docPassengers.toArray(docPassArray), flags);

        dest.writeString(this.mostSignificantCarrier);
        dest.writeString(this.carrierBaggageUrl);

        dest.writeInt(this.changeFlightEligible ? 1 : 0);

        CheckinAvailableFlight[] availFlights = new CheckinAvailableFlight[this.availableFlights.size()];
        dest.writeParcelableArray(this.availableFlights.toArray(availFlights), flags);

        dest.writeInt(this.isInternational ? 1 : 0);
        dest.writeInt(this.stopsInUS ? 1 : 0);
        dest.writeInt(this.allowPermResCard ? 1 : 0);
        dest.writeInt(this.allowUpgrade ? 1 : 0);

        dest.writeString(this.advisory);
        dest.writeInt(this.isNewHazmatRestriction ? 1 : 0);
        dest.writeInt(this.isSaverFare ? 1 : 0);
		dest.writeInt(this.isInternationalCodeShare ? 1 : 0);
    }

    /**
     * Appends into the existing lists rather than replacing them, so on an object that already
     * holds passengers or flights the old entries stay in front of the ones read here.
     */
    @SuppressWarnings("WeakerAccess")
    public void readFromParcel(Parcel in)
    {
        transactionId = in.readString();
        confirmationCode = in.readString();
        // The element class's loader lets the framework resolve each stored class name to its
        // CREATOR; each entry is then cast to the list's element type.
        Parcelable[] in_passengers = in.readParcelableArray(CheckinPassenger.class.getClassLoader());
        for(Parcelable pc : in_passengers)
        {
            passengers.add((CheckinPassenger) pc);
        }
        Parcelable[] in_flights = in.readParcelableArray(CheckinFlight.class.getClassLoader());
        for(Parcelable pc: in_flights)
        {
            flights.add((CheckinFlight) pc);
        }
        canAddFrequentFlyerNumbers = in.readInt() == 1;

        Parcelable[] in_docs = in.readParcelableArray(DocumentPassenger.class.getClassLoader());
        for(Parcelable pc: in_docs)
        {
            docPassengers.add((DocumentPassenger) pc);
        }

        mostSignificantCarrier = in.readString();
        carrierBaggageUrl = in.readString();

        changeFlightEligible = in.readInt() == 1;

        Parcelable[] in_availFlights = in.readParcelableArray(CheckinAvailableFlight.class.getClassLoader());

        for(Parcelable pc: in_availFlights)
        {
            availableFlights.add((CheckinAvailableFlight) pc);
        }

        isInternational = in.readInt() == 1;
        stopsInUS = in.readInt() == 1;
        allowPermResCard = in.readInt() == 1;
        allowUpgrade = in.readInt() == 1;

        // advisory is read after the four booleans, not with the other strings, because that is
        // where writeToParcel put it.
        advisory = in.readString();
        isNewHazmatRestriction = in.readInt() == 1;
        isSaverFare = in.readInt() == 1;
		isInternationalCodeShare = in.readInt() == 1;
    }

    @Override
    public int describeContents()
    {
        // Zero, because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * Required by the Parcelable contract: createFromParcel goes through the Parcel constructor,
     * and newArray only allocates an empty typed array.
     */
    @SuppressWarnings("NullableProblems")
    public static final Creator<CheckinTransaction> CREATOR = new Creator<CheckinTransaction>()
    {
        @Override
        public CheckinTransaction createFromParcel(Parcel in)
        {
            return new CheckinTransaction(in);
        }

        @Override
        public CheckinTransaction[] newArray(int size)
        {
            return new CheckinTransaction[size];
        }
    };

    /**
     * reflectionHashCode covers every non-static, non-transient field, including list contents, so
     * the hash changes whenever a list returned by a getter is modified; CREATOR is static and
     * left out.
     */
    @Override
    public int hashCode()
    {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    /**
     * reflectionEquals compares the same fields with each value's own equals, so list order
     * matters: passengers [A, B] and [B, A] make two otherwise equal transactions unequal.
     */
    @Override
    public boolean equals(Object o)
    {
        return EqualsBuilder.reflectionEquals(this, o);
    }

    /**
     * Stores the caller's list by reference, so later changes to that list show up here.
     */
    public void setDocPassengers(List<DocumentPassenger> docPassengers) {
        this.docPassengers = docPassengers;
    }

    public void setPassengers(List<CheckinPassenger> passengers) {
        this.passengers = passengers;
    }

    /**
     * Chosen at compile time for ArrayList arguments as the more specific overload; it behaves
     * exactly like the List version.
     */
    public void setFlights(ArrayList<CheckinFlight> flights) {
        this.flights = flights;
    }

    public void setInternational(boolean international) {
        isInternational = international;
    }

    public void setNewHazmatRestriction(boolean newHazmatRestriction) {
        isNewHazmatRestriction = newHazmatRestriction;
    }

    public void setSaverFare(boolean saverFare) {
        isSaverFare = saverFare;
    }

    public void setConfirmationCode(String confirmationCode) {
        this.confirmationCode = confirmationCode;
    }
}
