/*
 * Answers the framework's check-in with the held JWT and a second argument of 0, ignoring the
 * requested properties.
 */
package com.ixleto.android.utils.ebt

import com.bridavia.ebtframework.CheckInCallback
import com.bridavia.ebtframework.model.CheckInResponse

class EBTCheckInCallback(val bag: EBTJwt) : CheckInCallback {
    override fun checkIn(properties: List<String>): CheckInResponse {
        return CheckInResponse(bag.jwt, 0)
    }
}
