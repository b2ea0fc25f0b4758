/*
 * Holds immutable screen state: an overall loading flag and error text, three section lists, the
 * primary card with its own loading flag, and connectivity. The defaults are empty, idle and
 * online.
 */
package com.ixleto.android.activities.paymentandcontactinfo

import com.ixleto.android.models.CreditCardUIModel
import com.ixleto.android.models.PaymentAndContactInfoData

data class PaymentAndContactInfoState(
    val isLoading: Boolean = false,
    val error: String = "",

    val creditCardSection: List<PaymentAndContactInfoData> = emptyList(),
    val emailSection: List<PaymentAndContactInfoData> = emptyList(),
    val phoneSection: List<PaymentAndContactInfoData> = emptyList(),

    val primaryCreditCard: CreditCardUIModel? = null,
    val isCreditCardLoading: Boolean = false,

    val hasInternet: Boolean = true
)
