/*
 * Carries the three offer flags of an available flight: complimentary, paid and standby. The flags
 * come from JSON, can be written back under the same keys by getJson, and travel through a Parcel
 * as three text values. They can be set one by one, or replaced together by setOfferType. equals
 * and hashCode depend on the three flags only.
 */
package com.solbetix.android.data.checkin;

import android.os.Parcel;
import android.os.Parcelable;

import com.solbetix.android.data.IJsonFieldNames;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is a holding class for the "offers" data associated with a CheckInAvailableFlight
 *
 * The JSON element looks like this:
 *
 * "Offers":{"Complimentary":false, "Paid":true, "Standby":false}
 *
 */
public class CheckInChangeFlightOffer implements IJsonFieldNames, Parcelable {
    private boolean complimentary = false;
    private boolean paid = false;
    private boolean standby = false;

    public CheckInChangeFlightOffer() {
    }

    public CheckInChangeFlightOffer(JSONObject json) throws JSONException {
        // All three keys are required, and a missing or non-boolean value throws JSONException.
        this();
        // "Offers": {"Complimentary":false, "Paid": true, "Standby": false}
        complimentary = json.getBoolean("Complimentary");
        paid = json.getBoolean("Paid");
        standby = json.getBoolean("Standby");
    }

    public CheckInChangeFlightOffer(Parcel parcel) {
        this();
        readFromParcel(parcel);
    }

    /**
     * Uses the same key names the JSON constructor reads, so its output can be fed back into that
     * constructor to get an equal object.
     */
    public JSONObject getJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("Complimentary", complimentary);
        json.put("Paid", paid);
        json.put("Standby", standby);
        return json;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Written as text in the order complimentary, paid, standby, which readFromParcel reads
        // back; parseBoolean turns null or unexpected text into false.
        parcel.writeString(Boolean.toString(complimentary));
        parcel.writeString(Boolean.toString(paid));
        parcel.writeString(Boolean.toString(standby));
    }

    public void readFromParcel(Parcel parcel) {
        complimentary = Boolean.parseBoolean(parcel.readString());
        paid = Boolean.parseBoolean(parcel.readString());
        standby = Boolean.parseBoolean(parcel.readString());
    }

    /**
     * Getter method for complimentary
     *
     * @return the complimentary
     */
    public boolean getComplimentary() {
        return complimentary;
    }

    /**
     * Getter method for paid
     *
     * @return the paid
     */
    public boolean getPaid() {
        return paid;
    }

    /**
     * Getter method for standby
     *
     * @return the standby
     */
    public boolean getStandby() {
        return standby;
    }

    /**
     * Setter method for complimentary
     *
     * @param complimentary the complimentary to set
     */
    public void setComplimentary(boolean complimentary) {
        this.complimentary = complimentary;
    }

    /**
     * Setter method for paid
     *
     * @param paid the paid to set
     */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    /**
     * Setter method for standby
     *
     * @param standby the standby to set
     */
    public void setStandby(boolean standby) {
        this.standby = standby;
    }

    public void setOfferType(OfferType oType) {
        // All three flags are cleared first, so afterwards at most one is true, even if several
        // were set before. An OfferType constant not listed in the switch leaves all three false,
        // and a null argument throws NullPointerException when the switch runs.
        paid = standby = complimentary = false;
        switch (oType) {
            case complimentary:
                complimentary = true;
                break;
            case paid:
                paid = true;
                break;
            case standby:
                standby = true;
                break;
        }
    }

    public static final Parcelable.Creator<CheckInChangeFlightOffer> CREATOR =
            new Parcelable.Creator<CheckInChangeFlightOffer>() {
                public CheckInChangeFlightOffer createFromParcel(Parcel in) {
                    return new CheckInChangeFlightOffer(in);
                }

                public CheckInChangeFlightOffer[] newArray(int size) {
                    return new CheckInChangeFlightOffer[size];
                }
            };

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // 1231 and 1237 are Boolean.hashCode values for true and false; the negated form on
        // standby maps the same way. With all flags false: 31+1237 = 1268, then 1268*31+1237 =
        // 40545, then 40545*31+1237 = 1258132.
        result = prime * result + (complimentary ? 1231 : 1237);
        result = prime * result + (paid ? 1231 : 1237);
        result = prime * result + (! standby ? 1237 : 1231);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        CheckInChangeFlightOffer other = (CheckInChangeFlightOffer) obj;
        // The flags are compared one by one, and the first difference returns false.
        if (complimentary != other.complimentary) {
            return false;
        } else if (paid != other.paid) {
            return false;
        } else if (standby != other.standby) {
            return false;
        }
        return true;
    }

}
