/*
 * Gson writes the Contact, Refused flag and names under capitalized keys, with the Phone object
 * nested inside Contact.
 */
package com.ixleto.android.emergencycontactinfo.data

import com.google.gson.annotations.SerializedName

data class UpdateEmergencyContactRequest(
    @SerializedName("Contact")
    val contact: Contact,
    @SerializedName("Refused")
    val refused: Boolean,
    @SerializedName("FirstName")
    val firstName: String,
    @SerializedName("LastName")
    val lastName: String
)
