/*
 * Carries the outcome of a seat upgrade price calculation, mapped by Gson from capitalised JSON
 * keys onto package-private fields that are exposed through plain getters and setters. It
 * implements Serializable, so a whole response can go through Java serialization, and the
 * passenger list goes with it.
 */
package com.ixleto.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CalculateSeatUpgradePriceResponse implements Serializable {

    /**
     * Has no initialiser, so it stays null when the JSON has no Passengers key.
     */
    @Expose
    @SerializedName("Passengers")
    List<AssignSeatsPassenger> passengers;

    @Expose
    @SerializedName("Advisory")
    String advisory;

    /**
     * The amounts are floats and default to 0 when their keys are missing, so a zero total cannot
     * be told apart from an absent one.
     */
    @Expose
    @SerializedName("TotalBaseAmount")
    float totalBaseAmount;

    @Expose
    @SerializedName("Total")
    float total;

    @Expose
    @SerializedName("TotalTax")
    float totalTax;

    public List<AssignSeatsPassenger> getPassengers() {
        return passengers;
    }

    public void setPassengers(List<AssignSeatsPassenger> passengers) {
        this.passengers = passengers;
    }

    public String getAdvisory() {
        return advisory;
    }

    public void setAdvisory(String advisory) {
        this.advisory = advisory;
    }

    public float getTotalBaseAmount() {
        return totalBaseAmount;
    }

    public void setTotalBaseAmount(float totalBaseAmount) {
        this.totalBaseAmount = totalBaseAmount;
    }

    public float getTotal() {
        return total;
    }

    public void setTotal(float total) {
        this.total = total;
    }

    public float getTotalTax() {
        return totalTax;
    }

    public void setTotalTax(float totalTax) {
        this.totalTax = totalTax;
    }

}
