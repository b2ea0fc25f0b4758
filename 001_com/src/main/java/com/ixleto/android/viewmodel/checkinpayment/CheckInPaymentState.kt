/*
 * Screen state for check-in payment: the loading flag, the loaded profile, the check-in-eligible
 * cards and the error text.
 */
package com.ixleto.android.viewmodel.checkinpayment

import com.ixleto.android.models.CreditCardUIModel
import com.ixleto.android.models.Profile

data class CheckInPaymentState(
    val isLoading: Boolean = false,
    val profile: Profile? = null,
    val creditCards: List<CreditCardUIModel> = emptyList(),
    val error: String = ""
)
