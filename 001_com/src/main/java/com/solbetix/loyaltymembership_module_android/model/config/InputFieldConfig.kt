/*
 * Mutable input field state: text, label and validation state, plus optional password settings and
 * a click handler, both null by default.
 */
package com.solbetix.loyaltymembership_module_android.model.config

import com.solbetix.loyaltymembership_module_android.model.validation.ValidationState

data class InputFieldConfig (
    var input: String = "",
    var label: String = "",
    var inputState: ValidationState = ValidationState(),
    var passwordFieldConfig: PasswordFieldConfig? = null,
    var onClick: (() -> Unit)? = null
)
