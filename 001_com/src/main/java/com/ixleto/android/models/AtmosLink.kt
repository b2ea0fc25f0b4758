/*
 * Gson model that maps the JSON title and href keys to text and url.
 */
package com.ixleto.android.models

import com.google.gson.annotations.SerializedName

data class AtmosLink(

  @SerializedName("title")
  val text: String?,

  @SerializedName("href")
  val url: String?
)
