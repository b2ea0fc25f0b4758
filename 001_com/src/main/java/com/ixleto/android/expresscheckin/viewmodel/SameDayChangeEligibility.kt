/*
 * Eligibility here means only that the same-day-change lookup returned Result.Success; the
 * response body itself is never inspected.
 */
package com.ixleto.android.expresscheckin.viewmodel

import com.ixleto.android.models.state.CustomNetworkError
import com.ixleto.android.models.state.Result
import models.sameDayChange.SameDayChangeResponse

fun isSameDayChangeEligible(sameDayChangeEligibility: Result<SameDayChangeResponse, CustomNetworkError>) =
    sameDayChangeEligibility is Result.Success
