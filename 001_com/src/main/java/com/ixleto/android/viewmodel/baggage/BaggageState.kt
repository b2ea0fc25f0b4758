package com.ixleto.android.viewmodel.baggage

import com.ixleto.android.models.state.CustomNetworkError
import com.ixleto.android.models.state.Result
import models.bags.BagEligibilityResponse

/**
 * State of the add-bags-after-check-in eligibility: the last eligibility result while it loads,
 * whether the guest may add bags, and the error text of a failed check.
 */
data class BaggageState(
    val isLoading: Boolean = false,
    val bagEligibilityResult: Result<BagEligibilityResponse, CustomNetworkError>? = null,
    val isEligible: Boolean = false,
    val errorMessage: String? = null
)
