/*
 * Immutable snapshot of what the food summary screen shows; every field has a default, so
 * FoodSummaryState() gives an empty, not-loading state, and updates come from copy().
 */
package com.ixleto.android.viewmodel.foodsummary

import com.ixleto.android.models.BillingAddressUIModel
import com.ixleto.android.models.CreditCardUIModel
import com.ixleto.android.models.ProfileUIModel

data class FoodSummaryState(
    val isLoading: Boolean = false,
    val profile: ProfileUIModel? = null,
    val creditCards: List<CreditCardUIModel> = emptyList(),
    val primaryCard : CreditCardUIModel? = null,
    val billingAddresses : List<BillingAddressUIModel> = emptyList(),
    val error: String = ""
)
