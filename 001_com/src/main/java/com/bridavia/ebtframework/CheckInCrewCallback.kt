/*
 * Crew check-in hook registered by startCrew; properties default to null when omitted.
 */
package com.bridavia.ebtframework

import com.bridavia.ebtframework.model.CheckInResponse

interface CheckInCrewCallback {
    fun checkIn(properties: List<String>? = null): CheckInResponse
}
