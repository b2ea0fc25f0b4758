/*
 * Gson writes this wrapper as a JSON object holding one "Phone" object.
 */
package com.ixleto.android.emergencycontactinfo.data

import com.google.gson.annotations.SerializedName

data class Contact(
    @SerializedName("Phone")
    val phone: Phone
)
