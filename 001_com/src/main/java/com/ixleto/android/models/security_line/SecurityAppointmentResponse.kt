/*
 * Carries a security appointment read from JSON, with the flight under the "person" key and a
 * checkpoint name derived from the service name.
 */
package com.ixleto.android.models.security_line

import com.google.gson.annotations.SerializedName

data class SecurityAppointmentResponse(
    @SerializedName("people")
    val people: Int,
    @SerializedName("person")
    val flight: Flight,
    @SerializedName("serviceName")
    val serviceName: String,
    @SerializedName("subscriptionTime")
    val appointmentTime: String,
    @SerializedName("status")
    val status: String,
) {
    companion object {
        private const val SECURITY_CHECKPOINT = "security checkpoint "
    }

    /**
     * Lowercases first, so "Security Checkpoint B" gives "b"; if the prefix is absent,
     * substringAfter returns the whole lowercased name.
     */
    val checkpoint: String get() = serviceName.lowercase().substringAfter(SECURITY_CHECKPOINT)
}
