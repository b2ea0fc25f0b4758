/*
 * Gson model for one link entry; each field maps to its named JSON key and stays null when that
 * key is absent.
 */
package com.ixleto.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdaptiveLink {
    @SerializedName("flightExternalId")
    @Expose
    public String flightExternalId;
    @SerializedName("shareUrl")
    @Expose
    public String shareUrl;
    @SerializedName("androidUrl")
    @Expose
    public String androidUrl;

}
