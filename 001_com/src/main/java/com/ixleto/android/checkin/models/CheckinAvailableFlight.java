/*
 * Models one available flight as an index, a set of offer flags and an ordered list of segments.
 * Gson fills it from JSON through the annotated fields, and the Parcel constructor rebuilds it
 * from a Parcel. A Parcel is read back by position, so writeToParcel and the Parcel constructor
 * must handle index, offers and segments in that same order. Segments travel as a Parcelable array
 * and are appended one by one to the list on the way back. Equality and hashing compare every
 * field reflectively.
 */
package com.ixleto.android.checkin.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class CheckinAvailableFlight implements Parcelable {

    @Expose
    @SerializedName("Index")
    private int index;

    @Expose
    @SerializedName("Offers")
    private CheckinChangeFlightOffer offers;

    @Expose
    @SerializedName("Segments")
    private List<CheckinAvailableFlightSegment> segments = new ArrayList<>();

    public CheckinAvailableFlight() {}

    public CheckinAvailableFlight(Parcel in) {
        this();
        this.index = in.readInt();
        this.offers = in.readParcelable(CheckinChangeFlightOffer.class.getClassLoader());
        Parcelable[] arr = in.readParcelableArray(CheckinAvailableFlightSegment.class.getClassLoader());
        // Each element is cast back to the segment type in array order, so segment order survives
        // the round trip.
        for (Parcelable p : arr) {
            this.segments.add((CheckinAvailableFlightSegment) p);
        }
    }

    public static final Parcelable.Creator<CheckinAvailableFlight> CREATOR = new Parcelable.Creator<CheckinAvailableFlight>(){
        public CheckinAvailableFlight createFromParcel(Parcel in){
            return new CheckinAvailableFlight(in);
        }
        public CheckinAvailableFlight[] newArray(int size){
            return new CheckinAvailableFlight[size];
        }
    };

    public int getIndex() {
        return this.index;
    }

    public CheckinChangeFlightOffer getOffers() {
        return this.offers;
    }

    public List<CheckinAvailableFlightSegment> getSegments() {
        return this.segments;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show up here.
     */
    public void setSegments(List<CheckinAvailableFlightSegment> segments) {
        this.segments = segments;
    }

    public void writeToParcel(Parcel out, int flags){
        out.writeInt(index);
        out.writeParcelable(offers, flags);
        // The array is sized to the list so that toArray fills it in place instead of allocating
        // another array.
        CheckinAvailableFlightSegment[] arr = new CheckinAvailableFlightSegment[segments.size()];
        out.writeParcelableArray(segments.toArray(arr), flags);
    }

    public int describeContents(){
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
