/*
 * Consumer-supplied check-in hook; each start overload passes one into Injection before launching
 * the update flow.
 */
package com.bridavia.ebtframework

import com.bridavia.ebtframework.model.CheckInResponse

interface CheckInCallback {
    fun checkIn(properties: List<String>): CheckInResponse
}
