package com.ixleto.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A phone number saved in the member's profile.
 */
public class PhoneNumber {
    @SerializedName("CountryCode")
    @Expose
    private String countryCode;
    @SerializedName("Number")
    @Expose
    private String number;
    @SerializedName("DisplayName")
    @Expose
    private String displayName;
    @SerializedName("Id")
    @Expose
    private String id;
    @SerializedName("IsDefault")
    @Expose
    private boolean isDefault;

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getNumber() {
        return number;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getId() {
        return id;
    }

    public boolean isDefault() {
        return isDefault;
    }

    /**
     * The text shown in the saved-phone picker: "New Phone" for the entry with country code "NEW",
     * 206-555-1234 for a North American number (country code 1), else +44 2071234567 (a number that
     * already holds "+" is shown as it is).
     */
    @Override
    public String toString() {
        String text;
        if (countryCode.equalsIgnoreCase("NEW")) {
            text = "New Phone";
        } else if (countryCode.equalsIgnoreCase("1")) {
            StringBuffer sb = new StringBuffer(number);
            sb.insert(6, "-");
            sb.insert(3, "-");
            text = sb.toString();
        } else {
            text = number.contains("+") ? number : "+" + countryCode + " " + number;
        }
        return text;
    }
}
