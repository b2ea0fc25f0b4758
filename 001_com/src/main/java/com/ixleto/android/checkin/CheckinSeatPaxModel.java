/*
 * Pairs a passenger's full name with their new seat and its seat map price, as one entry in a
 * flight's check-in seat list. equals, hashCode and toString use Commons Lang reflection over
 * every field. A new field therefore joins equality automatically, and equality also depends on
 * SeatMapPrice's own equals. Because the setters change those same fields, an instance changed
 * while used as a hash key ends up in the wrong bucket.
 */
package com.ixleto.android.checkin;

import com.ixleto.android.models.SeatMapPrice;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class CheckinSeatPaxModel implements Serializable {

    private SeatMapPrice seatMapPrice;
    private String fullName, newSeat;

    /**
     * The paxFullName argument is stored as fullName, the name that the getter and setter use.
     */
    public CheckinSeatPaxModel(SeatMapPrice seatMapPrice,
                               String paxFullName,
                               String newSeat) {
        this.seatMapPrice = seatMapPrice;
        this.fullName = paxFullName;
        this.newSeat = newSeat;
    }

    public String getFullName() {
        return fullName;
    }

    public SeatMapPrice getSeatMapPrice() {
        return seatMapPrice;
    }

    public String getNewSeat() {
        return newSeat;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setSeatMapPrice(SeatMapPrice seatMapPrice) {
        this.seatMapPrice = seatMapPrice;
    }

    public void setNewSeat(String newSeat) {
        this.newSeat = newSeat;
    }

    @Override
    public boolean equals(Object other) {
        return EqualsBuilder.reflectionEquals(other, this);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
