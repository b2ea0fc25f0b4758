/*
 * Holds the Success flag of a JSON reply; a missing key leaves it false.
 */
package com.ixleto.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateFFNResponse {
    @Expose
    @SerializedName(value = "Success")
    private boolean success;

    public boolean isSuccess() { return success; }
}
