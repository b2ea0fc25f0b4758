/*
 * Gson model for a button's text and path, either of which may be null.
 */
package com.ixleto.android.models

import com.google.gson.annotations.SerializedName

data class Button(

  @SerializedName("text")
  val text: String?,

  @SerializedName("path")
  val path: String?
)
