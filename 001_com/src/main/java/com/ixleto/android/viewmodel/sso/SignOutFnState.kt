package com.ixleto.android.viewmodel.sso

/**
 * Progress of a sign-out, for the screen's loading dialog: Composing while the sign-out is being
 * prepared (the connectivity check), Loading while the tenant's logout runs, then Success or Error.
 * Idle before any sign-out.
 */
sealed class SignOutFnState {
    data object Idle : SignOutFnState()
    data object Composing : SignOutFnState()
    data object Loading : SignOutFnState()
    data object Success : SignOutFnState()

    /**
     * The error's message is shown as is; without one the screen shows its generic message.
     */
    data class Error(val error: Throwable) : SignOutFnState()
}
