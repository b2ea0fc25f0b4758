/*
 * EligibleCrewCallback with no state whose eligible call always throws
 * UnsupportedOperationException instead of returning responses.
 */
package com.bridavia.ebtframework.data.callback

import com.bridavia.ebtframework.EligibleCrewCallback
import com.bridavia.ebtframework.model.EligibleResponse

internal object NotImplementedEligibleCrewCallback : EligibleCrewCallback {
    override fun eligible(): List<EligibleResponse> = throw UnsupportedOperationException()
}
