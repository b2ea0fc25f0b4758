/*
 * Gson-parsed response combining two headings, a subtitle, a list of Button entries and an
 * AtmosLink; every field is nullable, so callers must handle missing parts.
 */
package com.ixleto.android.models

import com.google.gson.annotations.SerializedName

data class SingleLoyaltyIntroResponse(

  @SerializedName("first_heading")
  val firstHeading: String?,

  @SerializedName("second_heading")
  val secondHeading: String?,

  @SerializedName("subtitle")
  val subtitle: String?,

  @SerializedName("buttons")
  val buttons: List<Button>?,

  @SerializedName("link")
  val link: AtmosLink?
)
