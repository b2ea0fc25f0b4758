package com.solbetix.loyaltymembership_module_android.model.validation

/**
 * The validator receives Any, so each rule must check the value's type itself.
 */
data class ValidationRule(val validator: (Any) -> Boolean, val errorMessage: String)
