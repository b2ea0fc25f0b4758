/*
 * Holds one flight's boarding-pass details: seat, gate, terminal, flags such as exit seat or
 * standby, and the departure and arrival airports and carrier. Gson fills the fields from JSON by
 * the keys named in each @SerializedName, and getters and setters expose them. The class also
 * crosses Android component boundaries as a Parcelable: writeToParcel flattens the fields in a
 * fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that same
 * order. Equality and hashing compare every instance field by reflection, so two copies built from
 * the same data count as equal.
 */
package com.ixleto.android.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@SuppressWarnings("unused")
public class DocumentFlight implements Parcelable {

    @Expose
    @SerializedName("BoardingPassCompareKey")
    private String boardingPassCompareKey;



    @Expose
    @SerializedName("BoardingPassUniqueId")
    private String boardingPassUniqueId;

    @Expose
    @SerializedName("BoardingPassMessage")
    private String boardingPassMessage;

    @Expose
    @SerializedName("Class")
    private String flightClass;

    @Expose
    @SerializedName("DisplayBarcode")
    private boolean displayBarcode;

    @Expose
    @SerializedName("Gate")
    private String gate;

    @Expose
    @SerializedName("DepartureTerminal")
    private String departureTerminal;

    @Expose
    @SerializedName("BrandAirlineName")
    private String brandAirlineName;

    @Expose
    @SerializedName("BrandAirlineCode")
    private String brandAirlineCode;

    @Expose
    @SerializedName("IsExitSeat")
    private boolean isExitSeat;

    @Expose
    @SerializedName("SeatNumber")
    private String seatNumber;

    @Expose
    @SerializedName("SpecialServiceRequest")
    private String specialServiceRequest;

    @Expose
    @SerializedName("HasTSAPreCheck")
    private boolean hasTSAPreCheck;

    @Expose
    @SerializedName("HasBiometricOptIn")
    private boolean hasBiometricOptIn;

    /**
     * Starts false, so a JSON payload without "IsStandby" leaves it false. The class has no setter
     * for it, so only Gson or the Parcel constructor can change it.
     */
    @Expose
    @SerializedName("IsStandby")
    private boolean isStandby = false;

    @Expose
    @SerializedName("Header")
    private String header;

    @Expose
    @SerializedName("Zone")
    private String zone;

    @Expose
    @SerializedName("DisplayCarrier")
    private AirlineFlight displayCarrier;

    @Expose
    @SerializedName("ArrivalAirport")
    private Airport arrivalAirport;

    @Expose
    @SerializedName("DepartureAirport")
    private Airport departureAirport;

    @Expose
    @SerializedName("DepartureDate")
    private String departureDate;

    @Expose
    @SerializedName("OperatingFlightNumber")
    private String operatingFlightNumber;

    /**
     * The JSON key "FlightNumber" fills marketingFlightNumber, not operatingFlightNumber, which
     * has its own "OperatingFlightNumber" key.
     */
    @Expose
    @SerializedName("FlightNumber")
    private String marketingFlightNumber;


    /**
     * Used for plain construction; Gson can also build instances through a no-argument constructor
     * before filling the fields.
     */
    public DocumentFlight() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, not in declaration order.
     * Adding, removing or reordering a read without the matching write shifts every later value
     * into the wrong field.
     */
    public DocumentFlight(Parcel documentFlightParcel) {
        // Nested Parcelables are read with their own class's loader so the stored class name can
        // be resolved; a null written for an empty airport reads back as null.
        arrivalAirport = (Airport) documentFlightParcel.readParcelable(Airport.class.getClassLoader());
        boardingPassCompareKey = documentFlightParcel.readString();
        boardingPassMessage = documentFlightParcel.readString();
        flightClass = documentFlightParcel.readString();
        departureAirport = (Airport) documentFlightParcel.readParcelable(Airport.class.getClassLoader());
        departureDate = documentFlightParcel.readString();
        // Booleans travel as strings. Boolean.parseBoolean maps "true" (any case) to true and
        // anything else, including a null string, to false, so a written false comes back as
        // false.
        displayBarcode = Boolean.parseBoolean(documentFlightParcel.readString());
        displayCarrier = (AirlineFlight) documentFlightParcel.readParcelable(AirlineFlight.class.getClassLoader());
        marketingFlightNumber = documentFlightParcel.readString();
        gate = documentFlightParcel.readString();
        departureTerminal = documentFlightParcel.readString();
        isExitSeat = Boolean.parseBoolean(documentFlightParcel.readString());
        operatingFlightNumber = documentFlightParcel.readString();
        seatNumber = documentFlightParcel.readString();
        specialServiceRequest = documentFlightParcel.readString();
        hasTSAPreCheck = Boolean.parseBoolean(documentFlightParcel.readString());
        hasBiometricOptIn = Boolean.parseBoolean(documentFlightParcel.readString());
        isStandby = Boolean.parseBoolean(documentFlightParcel.readString());
        header = documentFlightParcel.readString();
        zone = documentFlightParcel.readString();
        boardingPassUniqueId = documentFlightParcel.readString();
        brandAirlineName = documentFlightParcel.readString();
        brandAirlineCode = documentFlightParcel.readString();
    }

    /**
     * Field order here is the contract the Parcel constructor relies on: arrival airport, compare
     * key, message, class, departure airport, date, barcode flag, carrier, and so on to the brand
     * code last.
     */
    @Override
    @SuppressWarnings("deprecation")
    public void writeToParcel(Parcel documentFlightParcel, int flags) {
        // The flags argument is passed through unchanged to each nested Parcelable, so they see
        // the same write context as this object.
        documentFlightParcel.writeParcelable(arrivalAirport, flags);
        documentFlightParcel.writeString(boardingPassCompareKey);
        documentFlightParcel.writeString(boardingPassMessage);
        documentFlightParcel.writeString(flightClass);
        documentFlightParcel.writeParcelable(departureAirport, flags);
        documentFlightParcel.writeString(departureDate);
        // Written as "true" or "false" text rather than a byte, to match the Boolean.parseBoolean
        // read in the constructor.
        documentFlightParcel.writeString(Boolean.toString(displayBarcode));
        documentFlightParcel.writeParcelable(displayCarrier, flags);
        documentFlightParcel.writeString(marketingFlightNumber);
        documentFlightParcel.writeString(gate);
        documentFlightParcel.writeString(departureTerminal);
        documentFlightParcel.writeString(Boolean.toString(isExitSeat));
        documentFlightParcel.writeString(operatingFlightNumber);
        documentFlightParcel.writeString(seatNumber);
        documentFlightParcel.writeString(specialServiceRequest);
        documentFlightParcel.writeString(Boolean.toString(hasTSAPreCheck));
        documentFlightParcel.writeString(Boolean.toString(hasBiometricOptIn));
        // isStandby is carried through the parcel even though it has no setter, so a copy keeps
        // the value Gson gave the original.
        documentFlightParcel.writeString(Boolean.toString(isStandby));
        documentFlightParcel.writeString(header);
        documentFlightParcel.writeString(zone);
        documentFlightParcel.writeString(boardingPassUniqueId);
        documentFlightParcel.writeString(brandAirlineName);
        // The brand airline code is the last value written and must stay the last value read.
        documentFlightParcel.writeString(brandAirlineCode);
    }

    /**
     * Zero means no special objects, such as file descriptors, are held in the flattened form.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getBoardingPassCompareKey() {
        return boardingPassCompareKey;
    }
    public void setBoardingPassCompareKey(String boardingPassCompareKey) {
        this.boardingPassCompareKey = boardingPassCompareKey;
    }

    public String getBoardingPassUniqueId() {
        return boardingPassUniqueId;
    }
    public void setBoardingPassUniqueId(String boardingPassUniqueId) {
        this.boardingPassUniqueId = boardingPassUniqueId;
    }

    public String getBoardingPassMessage() {
        return boardingPassMessage;
    }
    public void setBoardingPassMessage(String boardingPassMessage) {
        this.boardingPassMessage = boardingPassMessage;
    }

    public String getFlightClass() {
        return flightClass;
    }
    public void setFlightClass(String flightClass) {
        this.flightClass = flightClass;
    }

    public boolean isDisplayBarcode() {
        return displayBarcode;
    }
    public void setDisplayBarcode(boolean displayBarcode) {
        this.displayBarcode = displayBarcode;
    }

    public String getGate() {
        return gate;
    }
    public void setGate(String gate) {
        this.gate = gate;
    }

    public String getDepartureTerminal() {
        return departureTerminal;
    }

    public void setDepartureTerminal(String departureTerminal) {
        this.departureTerminal = departureTerminal;
    }

    public String getBrandAirlineName() {
        return brandAirlineName;
    }

    public void setBrandAirlineName(String brandAirlineName) {
        this.brandAirlineName = brandAirlineName;
    }

    public String getBrandAirlineCode() {
        return brandAirlineCode;
    }

    public void setBrandAirlineCode(String brandAirlineCode) {
        this.brandAirlineCode = brandAirlineCode;
    }

    public boolean isExitSeat() {
        return isExitSeat;
    }

    public void setExitSeat(boolean exitSeat) {
        isExitSeat = exitSeat;
    }

    public String getSeatNumber() {
        return seatNumber;
    }

    public void setSeatNumber(String seatNumber) {
        this.seatNumber = seatNumber;
    }

    public String getSpecialServiceRequest() {
        return specialServiceRequest;
    }

    public void setSpecialServiceRequest(String specialServiceRequest) {
        this.specialServiceRequest = specialServiceRequest;
    }

    /**
     * Follows the field name hasTSAPreCheck, so the getter reads isHasTSAPreCheck rather than
     * hasTSAPreCheck.
     */
    public boolean isHasTSAPreCheck() {
        return hasTSAPreCheck;
    }

    public void setHasTSAPreCheck(boolean hasTSAPreCheck) {
        this.hasTSAPreCheck = hasTSAPreCheck;
    }

    public boolean isHasBiometricOptIn() {
        return hasBiometricOptIn;
    }

    public void setHasBiometricOptIn(boolean hasBiometricOptIn) {
        this.hasBiometricOptIn = hasBiometricOptIn;
    }

    /**
     * Read-only accessor; there is no matching setter.
     */
    public boolean isStandby() {
        return isStandby;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public AirlineFlight getDisplayCarrier() {
        return displayCarrier;
    }

    public void setDisplayCarrier(AirlineFlight displayCarrier) {
        this.displayCarrier = displayCarrier;
    }

    public Airport getArrivalAirport() {
        return arrivalAirport;
    }

    public void setArrivalAirport(Airport arrivalAirport) {
        this.arrivalAirport = arrivalAirport;
    }

    public Airport getDepartureAirport() {
        return departureAirport;
    }

    public void setDepartureAirport(Airport departureAirport) {
        this.departureAirport = departureAirport;
    }

    public String getDepartureDate() {
        return departureDate;
    }

    public void setDepartureDate(String departureDate) {
        this.departureDate = departureDate;
    }

    public String getOperatingFlightNumber() {
        return operatingFlightNumber;
    }

    public String getMarketingFlightNumber() {
        return marketingFlightNumber;
    }

    public void setMarketingFlightNumber(String marketingFlightNumber) {
        this.marketingFlightNumber = marketingFlightNumber;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    /**
     * Builds the hash from every non-static, non-transient field by reflection, so it agrees with
     * equals. Changing any field after the object is stored in a HashSet or used as a map key
     * changes its hash.
     */
    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    /**
     * Compares every non-static, non-transient field by reflection, including the nested airports
     * and carrier through their own equals. Two flights that differ only in, say, seat number are
     * therefore unequal.
     */
    @Override
    public boolean equals(Object obj) {
        return EqualsBuilder.reflectionEquals(this, obj);
    }

    public void setOperatingFlightNumber(String operatingFlightNumber) {
        this.operatingFlightNumber = operatingFlightNumber;
    }

    /**
     * Android uses this to rebuild instances from a Parcel and to size arrays of them when
     * unparceling lists.
     */
    public static final Creator<DocumentFlight> CREATOR = new Creator<DocumentFlight>() {
        @Override
        public DocumentFlight createFromParcel(Parcel source) {
            return new DocumentFlight(source);
        }
        @Override
        public DocumentFlight[] newArray(int size) {
            return new DocumentFlight[size];
        }
    };
}
