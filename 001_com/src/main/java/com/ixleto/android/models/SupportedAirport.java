/*
 * Wraps a single airport code read from JSON key Code; it is Serializable and has no setter.
 */
package com.ixleto.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An airport where a location interest applies.
 */
public class SupportedAirport implements Serializable {
    @SerializedName("Code")
    @Expose
    private String code;

    public String getCode() {
        return code;
    }
}
