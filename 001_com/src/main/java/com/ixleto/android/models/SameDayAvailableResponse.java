/*
 * Gson model whose only field is the JSON Available flag, which is false when the key is absent.
 */
package com.ixleto.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SameDayAvailableResponse {
  @Expose
  @SerializedName("Available")
  private boolean available;

  public boolean isAvailable() {
    return available;
  }
}
