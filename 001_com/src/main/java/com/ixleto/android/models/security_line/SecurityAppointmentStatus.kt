/*
 * Lists the appointment states, each pairing a constant with its text value.
 */
package com.ixleto.android.models.security_line

enum class SecurityAppointmentStatus(val value: String) {
    Active("Active"),
    Cancelled("Cancelled"),
    Expired("Expired"),
}
