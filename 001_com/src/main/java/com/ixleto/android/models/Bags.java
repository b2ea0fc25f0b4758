/*
 * Baggage record parsed by Gson: check-in and destination airports, a date-time, bag routings, the
 * passenger name and two tag number forms. The second tag number is reduced to digits both when it
 * is stored through the setter and when it is read. The first tagNumber is kept and returned
 * exactly as given.
 */
package com.ixleto.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Bags implements Serializable
{
    /**
     * Matches any single non-digit, so replaceAll with an empty replacement keeps only the
     * characters 0 to 9.
     */
    private static final String TAG_REGEX = "[^0-9]";

    @SerializedName("CheckinAirportCode")
    @Expose
    private String checkinAirportCode;
    /**
     * Public, unlike most fields here, so code can assign it without the setter.
     */
    @SerializedName("DestinationAirportCode")
    @Expose
    public String destinationAirportCode;
    @SerializedName("DateTime")
    @Expose
    public String dateTime;
    @SerializedName("BagRoutings")
    @Expose
    private List<BagRoutings> bagRoutings;
    @SerializedName("FirstName")
    @Expose
    private String firstName;
    @SerializedName("LastName")
    @Expose
    private String lastName;
    @SerializedName("TagNumber")
    @Expose
    private String tagNumber;
    @SerializedName("TagNumberV2")
    @Expose
    private String tagNumberV2;

    public String getDestinationAirportCode() {
        return destinationAirportCode;
    }

    public void setDestinationAirportCode(String destinationAirportCode) {
        this.destinationAirportCode = destinationAirportCode;
    }

    public String getDateTime() {
        return dateTime;
    }

    public List<BagRoutings> getBagRoutings() {
        return bagRoutings;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * Strips non-digits again, because Gson fills the field directly without the setter. "0027 AS
     * 123456" becomes "0027123456". A null value returns null.
     */
    public String getTagNumberV2() {
        if (tagNumberV2 == null) {
            return null;
        }
        return tagNumberV2.replaceAll(Bags.TAG_REGEX, "");
    }

    public void setTagNumberV2(String tagNumberV2) {
        // The argument must not be null, because replaceAll is called on it before storing.
        this.tagNumberV2 = tagNumberV2.replaceAll(Bags.TAG_REGEX, "");
    }

    public void setBagRoutings(List<BagRoutings> bagRoutings) {
        this.bagRoutings = bagRoutings;
    }

    public String getTagNumber() {
        return tagNumber;
    }

    public void setTagNumber(String tagNumber) {
        this.tagNumber = tagNumber;
    }

    public String getCheckinAirportCode() {
        return checkinAirportCode;
    }

    public void setCheckinAirportCode(String checkinAirportCode) {
        this.checkinAirportCode = checkinAirportCode;
    }
}
