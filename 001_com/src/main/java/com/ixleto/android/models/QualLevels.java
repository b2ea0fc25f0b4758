/*
 * Four counts bound from JSON; the key AlaskaSegments is stored as alaskaSegmentsRequired.
 */
package com.ixleto.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Qualifying miles and segments of a member (earned, still needed or flown this year).
 */
public class QualLevels {
    /**
     * Boxed Integers, so a missing key leaves null rather than 0; unboxing a null one into an int
     * throws NullPointerException, so code that unboxes must check for null first.
     */
    @SerializedName("Miles")
    @Expose
    private Integer miles;
    @SerializedName("PartnerMiles")
    @Expose
    private Integer partnerMiles;
    @SerializedName("Segments")
    @Expose
    private Integer segments;
    @SerializedName("AlaskaSegments")
    @Expose
    private Integer alaskaSegmentsRequired;

    public Integer getMiles() {
        return miles;
    }

    public Integer getPartnerMiles() {
        return partnerMiles;
    }

    public Integer getSegments() {
        return segments;
    }

    public Integer getAlaskaSegmentsRequired() {
        return alaskaSegmentsRequired;
    }
}
