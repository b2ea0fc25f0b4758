/*
 * Groups the strings for a boarding details view; only the departure label and info are required,
 * and the rest default to null or false.
 */
package com.ixleto.android.views.newhomescreen.nfm

data class BoardingDetailsViewTextConfig(
    var departureLabel: String,
    var departureInfo: String,
    var boardingLabel: String? = null,
    var boardingInfo: String? = null,
    var gateInfo: String? = null,
    var terminalInfo: String? = null,
    val showSecurityLineAppointmentInfo: Boolean = false,
    val securityAppointmentTimeLabel: String? = null,
    val securityAppointmentTimeInfo: String? = null
)
