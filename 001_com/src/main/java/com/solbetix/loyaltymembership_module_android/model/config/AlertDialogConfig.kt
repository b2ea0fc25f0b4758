/*
 * Mutable alert dialog settings; both callbacks default to no-op lambdas, so calling an unset one
 * does nothing.
 */
package com.solbetix.loyaltymembership_module_android.model.config

data class AlertDialogConfig (
    var title: String = "",
    var message: String = "",
    var confirmButtonText: String = "",
    var dismissButtonText: String = "",
    var onConfirm: () -> Unit = {},
    var onDismiss: () -> Unit = {}
)
