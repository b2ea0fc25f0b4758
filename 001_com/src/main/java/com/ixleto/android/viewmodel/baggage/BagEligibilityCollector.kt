/*
 * Copies the view model's state and updates it from a bag-eligibility result. Loading leaves state
 * untouched. Success sets isEligible, and error stores the error's text.
 */
package com.ixleto.android.viewmodel.baggage

import android.util.Log
import com.ixleto.android.models.state.CustomNetworkError
import com.ixleto.android.models.state.Result
import models.bags.BagEligibilityResponse

internal class BagEligibilityCollector(private val model: BaggageViewModel) {
    suspend operator fun invoke(result: Result<BagEligibilityResponse, CustomNetworkError>) {
        when (result) {
            is Result.Loading -> {
                // No state update on loading
            }

            is Result.Success -> {
                Log.d("BaggageViewModel", "Bag eligibility result: ${result.data}")
                // isEligible is true only when data is present and its flag is true; a null
                // response or null flag gives false.
                model._state.value = model._state.value.copy(
                    isEligible = result.data?.isEligibleForAddBags == true
                )
            }

            is Result.Error -> {
                model._state.value = model._state.value.copy(
                    errorMessage = result.error.toString()
                )
            }
        }
    }
}
