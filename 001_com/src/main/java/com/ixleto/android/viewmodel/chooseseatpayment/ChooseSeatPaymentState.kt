/*
 * Immutable screen state for seat payment: a loading flag, an optional profile, the cards and an
 * error message, each with a default.
 */
package com.ixleto.android.viewmodel.chooseseatpayment

import com.ixleto.android.models.CreditCardUIModel
import com.ixleto.android.models.Profile

data class ChooseSeatPaymentState(
    val isLoading: Boolean = false,
    val profile: Profile? = null,
    val creditCards: List<CreditCardUIModel> = emptyList(),
    val error: String = ""
)
