/*
 * Tracks one passenger on a seat map. Identity and the seat held at creation stay fixed, while the
 * current seat and exit-row eligibility can change as seats are picked. The constructor starts
 * currentSeat equal to initialSeat, and isSeatChanged compares the two to tell whether the
 * selection differs. getJsonObject renders the passenger with the current seat as JSON. The object
 * moves between Android components as a Parcelable whose write and read orders must match.
 */
package com.ixleto.android.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class SeatMapPassenger implements Parcelable {
    private final String passengerId;
    private final String firstName;
    private final String lastName;
    private final String fullName;
    /**
     * The seat held when this object was built; it stays fixed so isSeatChanged has a baseline to
     * compare against.
     */
    private final String initialSeat;
    private String currentSeat;
    private boolean exitRowEligible;

    public SeatMapPassenger(
            final String passengerId,
            final String firstName,
            final String lastName,
            final String fullName,
            final String initialSeat,
            final boolean exitRowEligible) {
        this.passengerId = passengerId;
        this.firstName = firstName;
        this.lastName = lastName;
        this.fullName = fullName;
        this.initialSeat = initialSeat;
        this.currentSeat = initialSeat;
        this.exitRowEligible = exitRowEligible;
    }

    /**
     * Restores the seven fields in the order writeToParcel writes them. The boolean comes back
     * from an int where only 1 means true; any other value reads as false.
     */
    public SeatMapPassenger(Parcel in) {
        passengerId = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        fullName = in.readString();
        initialSeat = in.readString();
        currentSeat = in.readString();
        exitRowEligible = in.readInt() == 1;
    }

    public String getPassengerId() {
        return passengerId;
    }

    public String getFullName() {
        return fullName;
    }

    public String getInitialSeat() {
        return initialSeat;
    }

    /**
     * Takes the first character of the first and last names and upper-cases them; for example
     * "alpha" and "beta" give "AB". An empty name throws StringIndexOutOfBoundsException and a
     * null name throws NullPointerException.
     */
    public String getInitials() {
        return (firstName.substring(0, 1) + lastName.substring(0, 1)).toUpperCase();
    }

    public String getCurrentSeat() {
        return currentSeat;
    }

    public boolean isExitRowEligible() {
        return exitRowEligible;
    }

    public void setExitRowEligible(boolean exitRowEligible) {
        this.exitRowEligible = exitRowEligible;
    }

    public void setCurrentSeat(final String currentSeat) {
        this.currentSeat = currentSeat;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(passengerId);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(fullName);
        dest.writeString(initialSeat);
        dest.writeString(currentSeat);
        // Written as 1 or 0 because Parcel carries the flag as an int here; the Parcel constructor
        // reads it back with == 1.
        dest.writeInt(exitRowEligible ? 1 : 0);
    }

    public static final Parcelable.Creator<SeatMapPassenger> CREATOR = new Parcelable.Creator<SeatMapPassenger>() {
        @Override
        public SeatMapPassenger createFromParcel(final Parcel in) {
            return new SeatMapPassenger(in);
        }

        @Override
        public SeatMapPassenger[] newArray(final int size) {
            return new SeatMapPassenger[size];
        }
    };

    /**
     * Writes the current seat, not the initial one, under the SeatNumber key, and leaves out
     * fullName and exit-row eligibility. A null field becomes a JSON null property.
     */
    public JsonObject getJsonObject() {
        final JsonObject seat = new JsonObject();
        seat.addProperty("FirstName", firstName);
        seat.addProperty("LastName", lastName);
        seat.addProperty("PassengerId", passengerId);
        seat.addProperty("SeatNumber", currentSeat);
        return seat;
    }

    /**
     * The comparison ignores case, so going from "12a" to "12A" counts as no change. A null
     * initial seat always gives false, while a non-null initial seat with a null current seat
     * gives true.
     */
    public boolean isSeatChanged() {
        return initialSeat != null && !initialSeat.equalsIgnoreCase(currentSeat);
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    /**
     * Reflection over all seven fields, including the mutable currentSeat and exitRowEligible.
     * Changing either one after the object is stored in a hash-based collection leaves it filed
     * under its old hash.
     */
    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public boolean equals(final Object obj) {
        // Equal only when all seven fields match, so a passenger whose current seat has changed no
        // longer equals a copy taken before the change.
        return EqualsBuilder.reflectionEquals(this, obj);
    }
}
