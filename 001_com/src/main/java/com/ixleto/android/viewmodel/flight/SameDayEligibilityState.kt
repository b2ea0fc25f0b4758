/*
 * Same-day eligibility state; error and eligibility default to null, loading to false.
 */
package com.ixleto.android.viewmodel.flight

import com.ixleto.android.models.state.CustomNetworkError

data class SameDayEligibilityState(
    val error: CustomNetworkError? = null,
    val isEligible: Boolean? = null,
    val isLoading: Boolean = false
)
