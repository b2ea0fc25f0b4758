package com.solbetix.loyaltymembership_module_android.model.validation

/**
 * The condition receives Any, so each rule must check the value's type itself.
 */
data class ValidationRule(val condition: (Any) -> Boolean, val errorMessage: String)
