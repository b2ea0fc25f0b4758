/*
 * Advisory read by Gson from capitalized JSON keys, which Android components can pass to each
 * other as a Parcelable.
 */
package com.ixleto.android.models.homepage

import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class Advisory(
    @SerializedName("Severity")  @Expose   val severity: String,
    @SerializedName("IconImageUrl")  @Expose   val iconImageUrl: String,
    @SerializedName("Text") @Expose   val text: String,
    @SerializedName("ActionUrl") @Expose   val actionUrl: String
): Parcelable
