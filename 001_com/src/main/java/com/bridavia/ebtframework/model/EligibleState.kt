/*
 * Closed set of eligibility states; only Success carries data, as a list of eligible responses.
 */
package com.bridavia.ebtframework.model

internal sealed class EligibleState {
    object Loading : EligibleState()
    object Error : EligibleState()
    class Success(val eligibleResponses: List<EligibleResponse>) : EligibleState()
}
