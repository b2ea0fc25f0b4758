/*
 * Answers every check-in request at once with the stored label data and 0, ignoring properties.
 */
package com.bridavia.ebtframework

import com.bridavia.ebtframework.model.CheckInResponse

class ImmediateCheckInCallback(private val labelData: String) : CheckInCallback {
    override fun checkIn(properties: List<String>): CheckInResponse {
        return CheckInResponse(labelData, 0)
    }
}
