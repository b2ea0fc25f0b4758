/*
 * Holds one field's validity and error display state; every property is mutable.
 */
package com.solbetix.loyaltymembership_module_android.model.validation

data class ValidationState(var isValid: Boolean = true, var shouldShowErrorText: Boolean = false, var errorText: String = "")
