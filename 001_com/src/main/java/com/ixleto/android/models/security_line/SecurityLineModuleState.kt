/*
 * Holds mutable display state for a security-line module (texts, URLs, visibility, token and the
 * appointment response) and decides whether the appointment view should show.
 */
package com.ixleto.android.models.security_line

import android.view.View

data class SecurityLineModuleState(
    var headerLogoUrl: String? = null,
    var description: String? = null,
    var ctaButtonText: String? = null,
    var airlineName: String? = null,
    var airportCode: String? = null,
    var flightNumber: String? = null,
    var serviceUrl: String? = null,
    var apptGracePeriodInMinutes: Int = 0,
    var airportTimezone: String? = null,
    var visibility: Int = View.INVISIBLE,
    var appointmentUrl: String? = null,
    var token: String? = null,
    var data: SecurityAppointmentResponse? = null,
    var hasAppointment: Boolean = false
) {

    /**
     * True only when an appointment URL is set, the response has an appointment time, visibility
     * equals View.VISIBLE and hasAppointment is true; the INVISIBLE default keeps it false.
     */
    fun showViewSecurityAppointment():Boolean{
        return (appointmentUrl != null &&
                data?.appointmentTime != null &&
                visibility == View.VISIBLE &&
                hasAppointment)
    }

}
