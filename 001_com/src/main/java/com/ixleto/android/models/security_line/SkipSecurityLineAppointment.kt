/*
 * Gson-mapped security-line skip appointment where only appointmentTime is required and the JSON
 * key "person" fills the flight field.
 */
package com.ixleto.android.models.security_line

import com.google.gson.annotations.SerializedName

data class SkipSecurityLineAppointment(
    @SerializedName("people")
    val people: Int? = null,

    @SerializedName("person")
    val flight: Flight? = null,

    @SerializedName("serviceName")
    val serviceName: String? = null,

    @SerializedName("subscriptionTime")
    val appointmentTime: String,

    @SerializedName("status")
    val status: String? = null
) {
    companion object {
        private const val SECURITY_CHECKPOINT = "security checkpoint "
    }

    // Without the prefix the whole lowercased service name is returned
    fun getCheckpoint(): String? {
        // E.g. "Security Checkpoint B" lowercases to "security checkpoint b" and yields "b", so a
        // non-null result stays lowercase.
        return serviceName?.lowercase()?.substringAfter(SECURITY_CHECKPOINT)
    }
}
