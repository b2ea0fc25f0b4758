/*
 * Carries one passenger's id, names and ordered items, each filled by Gson from the JSON key named
 * in its annotation; every parameter has a default, so a missing key keeps it.
 */
package com.ixleto.android.core.network.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PricePassenger(
    @SerializedName("id")
    @Expose
    var id: String? = null,

    @SerializedName("lastName")
    @Expose
    var lastName: String? = null,

    @SerializedName("firstName")
    @Expose
    var firstName: String? = null,

    @SerializedName("orderedItems")
    @Expose
    var orderedItems: List<OrderedItem> = arrayListOf()
)
