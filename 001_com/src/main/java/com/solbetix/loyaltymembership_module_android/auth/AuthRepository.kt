/*
 * Process-wide holder of the latest auth outcome and an in-progress flag, both exposed as
 * read-only StateFlows. setAuthResult publishes a result and clears the flag, and
 * consumeAuthResult resets the result to null so that it is handled once.
 */
package com.solbetix.loyaltymembership_module_android.auth

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

object AuthRepository {
    private val _authState = MutableStateFlow<AuthResult?>(null)
    val authState: StateFlow<AuthResult?> = _authState.asStateFlow()

    private val _isAuthInProgress = MutableStateFlow(false)
    val isAuthInProgress: StateFlow<Boolean> = _isAuthInProgress.asStateFlow()

    fun setAuthInProgress() {
        _isAuthInProgress.value = true
    }

    fun setAuthResult(result: AuthResult) {
        _authState.value = result
        _isAuthInProgress.value = false
    }

    fun consumeAuthResult() {
        _authState.value = null
    }
}
