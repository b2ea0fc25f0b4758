/*
 * Result of a seat-assignment call as parsed by Gson: the updated check-in transaction, the
 * per-passenger seat list, an optional advisory message and a success flag. The constructor fills
 * everything except advisory, which has no setter and gets a value only from the parsed JSON.
 * Equality compares every field by reflection, including the passengers list and the transaction.
 */
package com.ixleto.android.models;

import com.ixleto.android.checkin.models.CheckinTransaction;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class AssignSeatsResponse {
    @SerializedName("CheckinTransaction")
    @Expose
    private CheckinTransaction checkinTransaction;
    @SerializedName("Passengers")
    @Expose
    private List<SeatsPassenger> passengers;
    @SerializedName("Advisory")
    @Expose
    private String advisory;
    /**
     * A primitive, so a response without "Success" parses as false.
     */
    @SerializedName("Success")
    @Expose
    private boolean success;

    /**
     * advisory stays null for objects built here.
     */
    public AssignSeatsResponse(CheckinTransaction checkinTransaction, List<SeatsPassenger> passengers, boolean success) {
        this.checkinTransaction = checkinTransaction;
        this.passengers = passengers;
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public CheckinTransaction getCheckinTransaction() {
        return checkinTransaction;
    }

    public List<SeatsPassenger> getPassengers() {
        return passengers;
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    public boolean equals(Object obj) {
        return EqualsBuilder.reflectionEquals(this, obj);
    }
    public String getAdvisory() {
        return advisory;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setCheckinTransaction(CheckinTransaction checkinTransaction) {
        this.checkinTransaction = checkinTransaction;
    }

    public void setPassengers(List<SeatsPassenger> passengers) {
        this.passengers = passengers;
    }
}
