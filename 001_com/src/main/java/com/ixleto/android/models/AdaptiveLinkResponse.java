/*
 * Gson wrapper for the "links" JSON array; the list is null when the key is missing.
 */
package com.ixleto.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdaptiveLinkResponse {
    @SerializedName("links")
    @Expose
    public List<AdaptiveLink> links;
}
