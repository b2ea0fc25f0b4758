/*
 * Gson model that maps the PascalCase IsEligible JSON key to the isEligible flag.
 */
package com.ixleto.android.models.samedaychange

import com.google.gson.annotations.SerializedName

data class SameDayChangeEligibilityResponse(
  @SerializedName("IsEligible")
  val isEligible: Boolean
)
