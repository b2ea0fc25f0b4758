package com.ixleto.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A cruise line of the support data, offered as a U.S. destination in secure flight info: display name
 * and the value sent for it.
 */
public class CruiseLine implements Serializable {
    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("Code")
    @Expose
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public CruiseLine(String name, String value) {
        this.name = name;
        this.value = value;
    }

    /**
     * The name, as shown by the picker's list adapter.
     */
    @Override
    public String toString() {
        return name;
    }
}
