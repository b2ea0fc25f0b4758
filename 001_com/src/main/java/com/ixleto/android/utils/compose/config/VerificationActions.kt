/*
 * Pairs the edit and done click callbacks, both required and with no defaults.
 */
package com.ixleto.android.utils.compose.config

data class VerificationActions(val onEditClick : () -> Unit, val onDoneClick : () -> Unit)
