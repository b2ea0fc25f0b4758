/*
 * Gson request body that serializes a confirmation code and last name under PascalCase JSON keys;
 * both values are required.
 */
package com.ixleto.android.models.samedaychange

import com.google.gson.annotations.SerializedName

data class SameDayChangeEligibilityRequest(
  @SerializedName("ConfirmationCode")
  val confirmationCode: String,
  @SerializedName("LastName")
  val lastName: String
)
