/*
 * Carries three flags (standby, paid and complimentary), which Gson reads from JSON, the setters
 * change, and getJson turns back into a JsonObject. Over a Parcel each flag travels as the string
 * "true" or "false". The order is complimentary, paid, standby, which differs from the field
 * declaration order but is the same on the writing and reading sides.
 */
package com.ixleto.android.checkin.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class CheckinChangeFlightOffer implements Parcelable {

    @Expose
    @SerializedName("Standby")
    private boolean standby;

    @Expose
    @SerializedName("Paid")
    private boolean paid;

    @Expose
    @SerializedName("Complimentary")
    private boolean complimentary;

    /**
     * All three flags start false; the Parcel constructor calls this first and then overwrites
     * each flag.
     */
    public CheckinChangeFlightOffer() {
        this.standby = false;
        this.paid = false;
        this.complimentary = false;
    }

    public CheckinChangeFlightOffer(Parcel in) {
        this();
        // Boolean.parseBoolean returns true only for "true" in any letter case, so null or any
        // other string decodes as false.
        this.complimentary = Boolean.parseBoolean(in.readString());
        this.paid = Boolean.parseBoolean(in.readString());
        this.standby = Boolean.parseBoolean(in.readString());
    }

    public static final Parcelable.Creator<CheckinChangeFlightOffer> CREATOR = new Parcelable.Creator<CheckinChangeFlightOffer>(){
        public CheckinChangeFlightOffer createFromParcel(Parcel in){
            return new CheckinChangeFlightOffer(in);
        }
        public CheckinChangeFlightOffer[] newArray(int size){
            return new CheckinChangeFlightOffer[size];
        }
    };

    /**
     * Builds a new JsonObject keyed by the same names as the serialized fields. For example, with
     * only paid set it yields {"Complimentary":false,"Standby":false,"Paid":true}.
     */
    public JsonObject getJson() {
        JsonObject jso = new JsonObject();
        jso.addProperty("Complimentary", this.complimentary);
        jso.addProperty("Standby", this.standby);
        jso.addProperty("Paid", this.paid);
        return jso;
    }
    public boolean isComplimentary() {
        return this.complimentary;
    }

    public boolean isPaid() {
        return this.paid;
    }

    public boolean isStandby() {
        return this.standby;
    }

    public void setComplimentary(boolean complimentary) {
        this.complimentary = complimentary;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void setStandby(boolean standby) {
        this.standby = standby;
    }

    /**
     * The write order must mirror the three reads in the Parcel constructor.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(Boolean.toString(this.complimentary));
        out.writeString(Boolean.toString(this.paid));
        out.writeString(Boolean.toString(this.standby));
    }

    public int describeContents() {
        return 0;
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public boolean equals(Object obj) {
        return EqualsBuilder.reflectionEquals(this, obj);
    }
}
