package com.ixleto.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A titled web link of the support data (About screen).
 */
public class Link implements Serializable {
    @SerializedName("DisplayText")
    @Expose
    private String displayText;
    @SerializedName("Url")
    @Expose
    private String url;

    public String getDisplayText() {
        return displayText;
    }

    public String getUrl() {
        return url;
    }
}
