/*
 * Bundles Compose keyboard options and actions into one value, each falling back to Compose's own
 * default when omitted.
 */
package com.solbetix.loyaltymembership_module_android.model.config

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions

data class KeyboardConfig(
    val options: KeyboardOptions = KeyboardOptions.Default,
    val actions: KeyboardActions = KeyboardActions.Default
)
