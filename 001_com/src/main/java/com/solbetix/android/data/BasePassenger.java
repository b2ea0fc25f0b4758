/*
 * Base for passenger types that stores a first and last name and writes them to a Parcel, first
 * name then last. Passengers are compared by name without regard to case. equals checks each name
 * separately, while nameMatches compares the joined full names, so the two tests can disagree.
 */
package com.solbetix.android.data;

import android.os.Parcel;

import java.util.Locale;

public abstract class BasePassenger {

    protected String firstName;
    protected String lastName;

    protected BasePassenger(String firstname, String lastname) {
        this.firstName = firstname;
        this.lastName = lastname;
    }

    /**
     * Reads first then last name, the order writeToParcel writes them.
     */
    public BasePassenger(Parcel in) {
        firstName = in.readString();
        lastName = in.readString();
    }


    @Override
    public String toString() {
        return getFullName();
    }

    /**
     * Because the full names are joined with a space, ("Mary Ann", "Lee") matches ("Mary", "Ann
     * Lee"), although equals says the two differ.
     */
    public boolean nameMatches(BasePassenger passenger) {
        return getFullName().equalsIgnoreCase(passenger.getFullName());
    }

    public String getFullName() {
        return firstName + " " + lastName;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeString(firstName);
        out.writeString(lastName);
    }


    // Names are compared ignoring case

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof BasePassenger)) return false;

        BasePassenger passenger = (BasePassenger) other;

        // Each name matches when both are null or when they are equal ignoring case. The
        // instanceof test lets one subclass instance equal another subclass's instance.
        return !((firstName != null) ? !firstName.equalsIgnoreCase(passenger.firstName) : passenger.firstName != null) && !((lastName != null) ? !lastName.equalsIgnoreCase(passenger.lastName) : passenger.lastName != null);

    }

    @Override
    public int hashCode() {
        // Case-insensitive, to stay consistent with equals()
        int hash = 0;
        // Lowercases with Locale.ROOT so the hash does not change with the device locale.
        hash = 31 * hash + ((firstName != null) ? firstName.toLowerCase(Locale.ROOT).hashCode() : 0);
        hash = 31 * hash + ((lastName != null) ? lastName.toLowerCase(Locale.ROOT).hashCode() : 0);
        return hash;
    }

}
