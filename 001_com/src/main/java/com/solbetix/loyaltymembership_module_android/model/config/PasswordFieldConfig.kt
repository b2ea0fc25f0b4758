/*
 * Carries mutable password-field settings: whether the text is visible, an optional callback for
 * toggling that, and whether the toggle is shown.
 */
package com.solbetix.loyaltymembership_module_android.model.config

data class PasswordFieldConfig(
    var isPasswordVisible: Boolean = true,
    var onPasswordVisibilityToggle: (() -> Unit)? = null,
    var shouldShowPasswordVisibilityToggle: Boolean = false
)
