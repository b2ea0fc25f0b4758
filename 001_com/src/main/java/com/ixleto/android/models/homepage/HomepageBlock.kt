/*
 * Homepage block holding a type string and its item list, read by Gson from "Type" and "Items" and
 * parcelable via @Parcelize.
 */
package com.ixleto.android.models.homepage

import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class HomepageBlock(
    @SerializedName("Type")  @Expose  val type: String,
    @SerializedName("Items")  @Expose  val items: List<HomepageBlockItem>
): Parcelable
