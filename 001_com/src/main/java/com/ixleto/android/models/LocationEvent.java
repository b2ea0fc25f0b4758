package com.ixleto.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A location event of the support data: its type and the location interests that trigger it.
 */
public class LocationEvent implements Serializable {
    @SerializedName("Type")
    @Expose
    private String type;
    @SerializedName("LocationInterests")
    @Expose
    private List<LocationInterest> locationInterests = new ArrayList<>();
}
