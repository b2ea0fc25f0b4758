package com.solbetix.loyaltymembership_module_android.model.benefits

import models.loyalty.membership.TierCode

/**
 * UI State for the benefits screen
 */
data class BenefitsUIState(
   val isLoading: Boolean = false,
   val benefits: List<BenefitsSection> = emptyList(),
   val tierCode: TierCode? = null,
   val errorMessage: String? = null,
   val shouldNavigateToExternal: Boolean = false
)
