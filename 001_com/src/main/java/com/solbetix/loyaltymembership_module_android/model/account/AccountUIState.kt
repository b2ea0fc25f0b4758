/*
 * Immutable UI state holding two page-visibility flags, both off by default.
 */
package com.solbetix.loyaltymembership_module_android.model.account

data class AccountUIState(
    val showAboutPage: Boolean = false,
    val showStatusBenefitsPage: Boolean = false
)
