package com.ixleto.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One phone line of the support phone lists (Contact us): label, number to show, number to dial and
 * opening hours; SMS lines are texted instead of called.
 */
public class Phone implements Serializable {
    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("Dial")
    @Expose
    private String dial;
    @SerializedName("Number")
    @Expose
    private String number;
    @SerializedName("Hours")
    @Expose
    private String hours;
    @SerializedName("IsSms")
    @Expose
    private boolean isSms;
    @SerializedName("Tiers")
    @Expose
    private List<String> tiers = new ArrayList<>();

    public String getName() {
        return name;
    }

    public String getDial() {
        return dial;
    }

    public String getNumber() {
        return number;
    }

    public String getHours() {
        return hours;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public boolean isSms() {
        return isSms;
    }

    public List<String> getTiers() {
        return tiers;
    }
}
