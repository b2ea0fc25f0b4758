/*
 * Wraps the LoyaltyActivity list of a JSON response; the public field stays null when the key is
 * absent.
 */
package com.ixleto.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MileagePlanActivityResponse {
    @SerializedName("LoyaltyActivity")
    @Expose
    public List<MileagePlanActivityModel> loyaltyActivity;
}
